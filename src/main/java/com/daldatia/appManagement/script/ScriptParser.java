/*
 * Runs a small C-like script language straight from its token stream, with no syntax tree for
 * statements. The String constructor strips comments and line breaks with scanCode, moves
 * top-level function and class definitions into a ScriptDomain with findFuncAndClass, and wraps
 * the leftover code in a ScriptStream that parser() then runs. parserWithCode hands each statement
 * to declearVar, doIf, doFor, doWhile, doDoWhile or doExpression, and these call parserWithCode
 * back for their blocks, rewinding the stream through pushPosition and movePreviousPosition to
 * repeat a loop. Expressions become an OptNode tree reduced by accountResultWithOpt and
 * accountResult. break and continue travel up as IntegerType signals with m_bIsReturn false, and a
 * return value carries m_bIsReturn true.
 */
package com.daldatia.appManagement.script;

import com.daldatia.appManagement.script.dataType.ArrayType;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.BoolType;
import com.daldatia.appManagement.script.dataType.FloatType;
import com.daldatia.appManagement.script.dataType.IntegerType;
import com.daldatia.appManagement.script.dataType.ObjectType;
import com.daldatia.appManagement.script.dataType.OptNode;
import com.daldatia.appManagement.script.dataType.OptType;
import com.daldatia.appManagement.script.dataType.ScriptClassType;
import com.daldatia.appManagement.script.dataType.ScriptFuncType;
import com.daldatia.appManagement.script.dataType.StringType;
import com.daldatia.appManagement.script.dataType.SysObjType;
import com.daldatia.appManagement.script.dataType.TypeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Each instance works on one stream and one domain, held in m_oStream and m_oDomain. The keyword
 * set g_oKey is static and shared by all instances.
 */
public class ScriptParser {	
	/**
	 * Top-level states of findFuncAndClass. doWhile and doDoWhile reuse SF_NORMAL, SF_IS_FUNC and
	 * SF_IS_CLASS as their own step markers.
	 */
	public static final int SF_NORMAL = 					0;
	public static final int SF_IS_FUNC = 					1;
	public static final int SF_IS_CLASS = 					2;

	/**
	 * Steps of newObject: class name, then the "(" of the argument list, then an optional "{"
	 * block run against the new instance.
	 */
	public static final int SF_NEW_NAME = 					0;
	public static final int SF_NEW_PARAMS = 				1;
	public static final int SF_NEW_CODE = 					2;

	/**
	 * declearVar alternates between reading a name and reading what follows it ("=", "," or ";").
	 */
	public static final int SF_DECLEAR_NAME = 				0;
	public static final int SF_DECLEAR_VALUE = 				1;	

	/**
	 * Steps of doIf: expect "(", expect ")", then look for a following elseif or else after a
	 * false condition.
	 */
	public static final int SF_IF_BEGIN =					0;	
	public static final int SF_IF_END = 					1;	
	public static final int SF_IF_NEXT = 					2;	

	public static final int SF_WHILE_KEY =					0;	
	public static final int SF_WHILE_INIT =					1;	
	public static final int SF_WHILE_EXEC =					2;	
	public static final int SF_WHILE_CONDIATION =			3;		

	/**
	 * doFor reads the "(" and the init expression in SF_FOR_INIT, then loops in SF_FOR_EXEC on the
	 * ";" that comes before the condition.
	 */
	public static final int SF_FOR_INIT =					0;	
	public static final int SF_FOR_EXEC =					1;	

	/**
	 * Sub-states used while a function header is read: name, "(", a parameter name, "," or ")"
	 * after a parameter, the opening "{", then the body.
	 */
	public static final int SU_FUNC_NAME =					0;	
	public static final int SU_FUNC_LP =					1;	
	public static final int SU_FUNC_PARAMS =				2;	
	public static final int SU_FUNC_PD =					3;	
	public static final int SU_FUNC_LB =					4;	
	public static final int SU_FUNC_CODE =					5;	

	/**
	 * Sub-states used while a class header is read: name, optional ":", inherited names separated
	 * by ",", then the body.
	 */
	public static final int SU_CLASS_NAME =					0;	
	public static final int SU_CLASS_IS_INHERIT =			1;	
	public static final int SU_CLASS_INHERIT =				2;	
	public static final int SU_CLASS_PD =					3;	
	public static final int SU_CLASS_SUPER =				4;
	public static final int SU_CLASS_CODE =					5;	

	/**
	 * Values placed in an IntegerType with m_bIsReturn false, so the loop handlers can tell break
	 * from continue.
	 */
	public static final int SF_RE_CONTINUE =				0;	
	public static final int SF_RE_BREAK =					1;	
	public static final int SF_RE_RETURN =					2;
	
	/**
	 * Stays null until initEnv runs; until then isKey returns false for every token, so keywords
	 * are accepted as variable names.
	 */
	public static HashSet g_oKey = null;	
	
	/**
	 * The order matters: findFuncAndClass expects input that scanCode has already cleaned, and
	 * only the code left after definitions are removed goes into the stream that parser() runs.
	 */
	public ScriptParser(String sCode){
		if(sCode != null){
			m_oDomain = new ScriptDomain();
			String sScanCode = scanCode(sCode);			
			String sScriptCode = findFuncAndClass(sScanCode, m_oDomain, null);			
			m_oStream = new ScriptStream(sScriptCode, true);					
		} else {
			// A null source is reported through ScriptException.throwError with
			// ERROR_NO_INPUT_CODE.
			ScriptException.throwError(ExceptionInfo.ERROR_NO_INPUT_CODE);						
		}
	}
	
	/**
	 * Lets a new parser run code in an existing domain; newObject uses it to run a class body with
	 * "self" declared in that class's domain.
	 */
	public ScriptParser(ScriptStream oStream, ScriptDomain oDomain){
		if (oStream != null && oDomain != null){
			m_oStream = oStream;
			m_oDomain = oDomain;
		} else {
			ScriptException.throwError(ExceptionInfo.ERROR_NO_INPUT_SRC);
		}
	}
	
	public boolean isKey(String sKey){ //是脚本关键字
		boolean bExist = false;
		if(g_oKey != null && sKey != null){
			bExist = g_oKey.contains(sKey);
		}
		return bExist;
	}
	
	/**
	 * Copies the source character by character: comments are dropped, each run of spaces and tabs
	 * becomes one space, and CR and LF are removed without a replacement space, so text on two
	 * lines joins directly. For example "a  =\t1; // x\nb" becomes "a = 1; b".
	 */
	public String scanCode(String sCode){ //排查代码
		int wLenght = sCode.length();
		int wPos = 0;
		char uBegin;
		String czCode = "";
		String czSrc = sCode;
		while(wPos < wLenght){
			// A lone "/" that starts no comment is copied, so the division operator survives.
			if(czSrc.charAt(wPos) == '/'){ 	//注释处理	
				if(wPos + 1 < wLenght){						
					if(czSrc.charAt(wPos + 1) == '/'){	//单行注释
						wPos++;
						while(wPos < wLenght && czSrc.charAt(wPos) != '\n'){
							wPos++;	
						}
						// Steps past the '\n' that ends a single-line comment, which drops it
						// together with the comment.
						wPos++;
					} else if(czSrc.charAt(wPos + 1) == '*'){	//多行注释
						wPos++;
						while(wPos < wLenght && wPos+1 < wLenght && (czSrc.charAt(wPos) != '*' || czSrc.charAt(wPos + 1) != '/')){
							wPos++;	
						}
						wPos += 2;						
					} else {				
						czCode += czSrc.charAt(wPos);
						wPos++;
					}
				} else {
					czCode += czSrc.charAt(wPos);
					wPos++;
				}
			} else if(czSrc.charAt(wPos) == '"' || czSrc.charAt(wPos) == '\''){ //字符串不过滤
				uBegin = czSrc.charAt(wPos);
				czCode += czSrc.charAt(wPos);
				wPos++;
				while(wPos < wLenght){
					// A backslash copies itself and the next character, so an escaped quote does
					// not end the literal.
					if(czSrc.charAt(wPos) == '\\'){
						czCode += czSrc.charAt(wPos);
						wPos++;
						czCode += czSrc.charAt(wPos);
						wPos++;
					} else if(czSrc.charAt(wPos) == uBegin){
						czCode += czSrc.charAt(wPos);
						wPos++;
						break;
					} else {
						czCode += czSrc.charAt(wPos);
						wPos++;				
					}	
				}					
			} else if (czSrc.charAt(wPos) == ' ' || czSrc.charAt(wPos) == '\t') { //去空格，换行
				czCode += ' ';
				wPos++;
				while(wPos < wLenght){
					if(czSrc.charAt(wPos) != ' ' && czSrc.charAt(wPos) != '\t'){
						break;
					} else {
						wPos++;
					}					
				}
			} else if (czSrc.charAt(wPos) == '\r' || czSrc.charAt(wPos) == '\n') { //去空格，换行;
				wPos++;
			} else{
				czCode += czSrc.charAt(wPos);
				wPos++;
			}			
		}
		return czCode;
	}
	
	/**
	 * Returns the code left after every top-level function and class definition is removed.
	 * Functions go to oDomain.declearFunc, or into oStaticFunc when the name has a "$" prefix,
	 * which needs a non-null map, so it is allowed only while a class body is processed. A class
	 * body is processed by a recursive call with its own domain and static map and is then
	 * declared in oDomain. Kept tokens are appended back to back, so the separating spaces are the
	 * " " tokens from the stream.
	 */
	public String findFuncAndClass(String sCode, ScriptDomain oDomain, HashMap oStaticFunc){	//执行代码段，找出函数与类定义
		int wLayout = 0;
		int wSubLayout = 0;
		int wState = SF_NORMAL;
		int wSubState = 0;
		
		boolean bIsStatic = false;
		
		StringBuffer oScript = new StringBuffer();		
			
		if(sCode != null && oDomain != null){	
			ScriptStream oStream = new ScriptStream(sCode, false);
			String sToken, sName = "";
			ArrayList oParamsList = new ArrayList();
			
			ScriptFuncType oFunc;
			StringBuffer oSubCode = new StringBuffer();
			
			ScriptClassType oClass;
			while(true){
				sToken = oStream.getNextAndMoveToken();					
				if(sToken == null){
					break;
				}	
				
				if(wState == SF_NORMAL){	// 正常状态
					// Brace depth is tracked only here, so "function" or "class" inside a braced
					// block stays as ordinary code in the returned script.
					if(sToken.equals("{")){
						wLayout++;
					} else if(sToken.equals("}")){
						wLayout--;
					} else if(wLayout == 0){
						if(sToken.equals("function")){
							wState = SF_IS_FUNC;
							wSubLayout = 0;
							wSubState = SU_FUNC_NAME;
						} else if (sToken.equals("class")){							
							wState = SF_IS_CLASS;
							wSubLayout = 0;
							wSubState = SU_CLASS_NAME;
						}
					}
					// The "function" or "class" keyword that switched the state is not appended,
					// nor is any later token of the definition.
					if(wState == SF_NORMAL){					
						oScript.append(sToken);						
					}
				} else if(wState == SF_IS_FUNC){	// 函数状态
					// Spaces are ignored in the header but kept in the body so the body text stays
					// tokenizable.
					if(wSubState != SU_FUNC_CODE && sToken.equals(" ")){	//忽略空格
						continue;
					} else {							
						switch(wSubState){
						case SU_FUNC_NAME:{
							// The "$" comes before the name and marks the function as static; it
							// is an error when no static map was passed.
							if(sToken.equals("$")){
								if(oStaticFunc != null){
									bIsStatic = true;									
								} else {
									ScriptException.throwError(ExceptionInfo.ERROR_NO_STATIC);
								}
							} else if(SLib.isEffKey(sToken)){
								sName = sToken;
								wSubState = SU_FUNC_LP;
							} else {
								ScriptException.throwError(ExceptionInfo.ERROR_NO_EFF_FUNC);									
							}								
						}break;
						case SU_FUNC_LP:{
							if(sToken.equals("(")){
								wSubState = SU_FUNC_PARAMS;
							} else {
								ScriptException.throwError(ExceptionInfo.ERROR_LOSE_LK);										
							}
						}break;
						case SU_FUNC_PARAMS:{	// ，）
							if(sToken.equals(")")){
								wSubState = SU_FUNC_LB;
							} else if(SLib.isEffKey(sToken)){
								oParamsList.add(sToken);
								wSubState = SU_FUNC_PD;
							} else {
								ScriptException.throwError(ExceptionInfo.ERROR_SYNTAX);									
							}
						}break;
						case SU_FUNC_PD:{
							if(sToken.equals(")")){
								wSubState = SU_FUNC_LB;
							} else if(sToken.equals(",")){
								wSubState = SU_FUNC_PARAMS;
							} else {
								ScriptException.throwError(ExceptionInfo.ERROR_SYNTAX);									
							}							
						}break;
						case SU_FUNC_LB:{
							if(sToken.equals("{")){
								oSubCode = new StringBuffer();
								// Depth starts at 1 for the opening brace, which is not stored; in
								// "{ if(a){b} }" the depth goes 1, 2, 1, 0, and the final "}" is
								// not stored either.
								wSubLayout = 1;
								wSubState = SU_FUNC_CODE;
							} else {
								ScriptException.throwError(ExceptionInfo.ERROR_LOSE_LB);									
							}
						}break;
						case SU_FUNC_CODE:{
							if(sToken.equals("{")){
								wSubLayout++;
							} else if(sToken.equals("}")){
								wSubLayout--;
							}
							// The closing brace completes the definition; the body is registered
							// trimmed, under the name read earlier.
							if(wSubLayout == 0){
								if(bIsStatic){
									oFunc = new ScriptFuncType(oParamsList, oSubCode.toString().trim(), sName);
									oStaticFunc.put(sName, new TypeNode(oFunc, false));
								} else {
									oDomain.declearFunc(oParamsList, oSubCode.toString().trim(), sName);									
								}
								// A new list is needed because the previous one now belongs to the
								// registered function.
								oParamsList = new ArrayList();
								bIsStatic = false;
								wState = SF_NORMAL;									
							} else {
								oSubCode.append(sToken);
							}
						}break;
						}
					}							
				} else if(wState == SF_IS_CLASS){	// Class状态
					if(wSubState == SU_CLASS_CODE || !sToken.equals(" ")){	//忽略空格	
						switch(wSubState){
						case SU_CLASS_NAME:{
							// Any non-space token is taken as the class name.
							sName = sToken;
							wSubState = SU_CLASS_IS_INHERIT;
						}break;														
						case SU_CLASS_IS_INHERIT:{
							if(sToken.equals(":")){
								wSubState = SU_CLASS_INHERIT;
							} else if(sToken.equals("{")){
								wSubState = SU_CLASS_CODE;
								oSubCode = new StringBuffer();
								wSubLayout = 1;				
							} else {
								ScriptException.throwError(ExceptionInfo.ERROR_LOSE_LB);
							}
						}break;
						case SU_CLASS_INHERIT:{
							// Each name after ":" must pass SLib.isEffKey; further names follow
							// ",".
							if(SLib.isEffKey(sToken)){
								wSubState = SU_CLASS_PD;
							} else {
								ScriptException.throwError(ExceptionInfo.ERROR_CLASS_INHERIT);
							}
						}break;
						case SU_CLASS_PD:{
							if(sToken.equals("{")){
								oSubCode = new StringBuffer();
								wSubLayout = 1;
								wSubState = SU_CLASS_CODE;
							} else if(sToken.equals(",")){
								wSubState = SU_CLASS_INHERIT;
							} else {
								ScriptException.throwError(ExceptionInfo.ERROR_LOSE_LB);									
							}
						}break;
						case SU_CLASS_CODE:{
							if(sToken.equals("{")){
								wSubLayout++;
							} else if(sToken.equals("}")){
								wSubLayout--;
							}
							// The collected body is processed like a script of its own, so methods
							// go to oClassDomain, "$" methods to oClassFuncList, and the remaining
							// statements become the class code.
							if(wSubLayout == 0){
								ScriptDomain oClassDomain = new ScriptDomain();
								HashMap oClassFuncList = new HashMap();
								String sClassCode = findFuncAndClass(oSubCode.toString(), oClassDomain, oClassFuncList);
								oClass = new ScriptClassType(sClassCode, oClassDomain, oClassFuncList);								
								oDomain.declearClass(oClass, sName);
								wState = SF_NORMAL;									
							} else {
								oSubCode.append(sToken);
							}
						}break;								
						}
					}
				}
			}				
		}		
		return oScript.toString();
	}
	
	/**
	 * Consumes tokens until the brace depth, starting from wLevel, falls to 0, or the stream ends.
	 * With wLevel 2 it stops after the second "}" that is not matched by a "{".
	 */
	public void skipSpareCode(ScriptStream oStream, int wLevel){
		String sToken;
		while(true){
			sToken = oStream.getNextAndMoveToken();
			if(sToken == null){
				break;
			} else if(sToken.equals("{")){
				wLevel++;
			} else if(sToken.equals("}")){
				wLevel--;
				if(wLevel == 0){
					break;
				}
			}
		}
	}
	
		
	/**
	 * Runs the whole stored script with break and continue not allowed, so those only raise
	 * warnings at this level.
	 */
	public BaseType parser(){
		return parserWithCode(m_oStream, m_oDomain, false);
	}
	
	/**
	 * Runs statements until the stream ends or until the "}" that closes the first "{" read here,
	 * so a call started on a block's opening brace runs exactly that block. Each "{" pushes a
	 * scope and each "}" pops one. Returns null on normal completion, a break or continue signal
	 * when bIsCanReturn is true, or a return value with m_bIsReturn set. Every exit through a
	 * signal pops the scopes opened in this call.
	 */
	public BaseType parserWithCode(ScriptStream oStream, ScriptDomain oDomain, boolean bIsCanReturn){
		BaseType oRe = null;
		if(oStream != null && oDomain != null){
			String sToken;
			int wLevel = 0;
			while(true){
				sToken = oStream.getNextAndMoveToken();		//获取下一个脚本代码，并移动流		
				if(sToken == null){
					break;
				} else if (sToken.equals("{")){
					oDomain.push();
					wLevel++;
				} else if (sToken.equals("}")){
					oDomain.pop();
					wLevel--;
					if(wLevel == 0){	//只有最后一个}退出
						break;
					}
				} else if (sToken.equals("var")){ //var声明变量				
					declearVar(oStream, oDomain, false);
				} else if (sToken.equals("const")){ //const声明常量 			
					declearVar(oStream, oDomain, true);
				} else if (sToken.equals("if")){ // if语句
					oRe = doIf(oStream, oDomain);
					// A break, continue or return in the if body must leave this block too. break
					// skips the rest of the block, and every scope opened here is popped before the
					// signal is passed up.
					if(oRe != null){
						if(!oRe.m_bIsReturn && oRe.getInteger() == SF_RE_BREAK){
							skipSpareCode(oStream, wLevel);
						}
						oDomain.pop(wLevel);
						break;	//中止循环
					} 
				} else if (sToken.equals("elseif")){ 
					sToken = oStream.getNextAndMoveToken();		//获取下一个脚本代码，并移动流
					if(sToken != null && sToken.equals("(")){
						// Skips to the ")" that matches the condition's "(", counting nested
						// parentheses, then skips the block.
						oStream.moveToTokenWithRecursion(")", "(");
						oStream.skipSegment();
					}
				} else if (sToken.equals("else")){
					oStream.skipSegment();
				} else if (sToken.equals("for")){ // for语句
					oRe = doFor(oStream, oDomain);
					// Only a return goes on up; the loop's own break or continue ends with it.
					if(oRe != null && oRe.m_bIsReturn){
						oDomain.pop(wLevel);
						break;
					}
					// The loop's own break or continue signal is dropped so it does not end the
					// enclosing block.
					oRe = null;
				} else if (sToken.equals("while")){ // while语句
					oRe = doWhile(oStream, oDomain);
					if(oRe != null && oRe.m_bIsReturn){
						oDomain.pop(wLevel);
						break;
					}
					oRe = null;
				} else if (sToken.equals("do")){ // do while语句
					oRe = doDoWhile(oStream, oDomain);
					if(oRe != null && oRe.m_bIsReturn){
						oDomain.pop(wLevel);
						break;
					}
					oRe = null;
				} else if (sToken.equals("break")){ //跳出循环
					// Pops the scopes and skips to the end of the current block so the enclosing
					// loop resumes after the body; outside a loop body it is only a warning and
					// parsing continues.
					if(bIsCanReturn){
						oDomain.pop(wLevel);	
						skipSpareCode(oStream, wLevel);
						oRe = new IntegerType(SF_RE_BREAK);
						oRe.m_bIsReturn = false;
						break;
					} else {
						ScriptException.throwWarning(ExceptionInfo.WARN_BREAK);
					}
				} else if (sToken.equals("continue")){ //继续循环
					// The rest of the block is not skipped because the loop handler rewinds the
					// stream to its saved position.
					if(bIsCanReturn){
						oDomain.pop(wLevel);	
						oRe = new IntegerType(SF_RE_CONTINUE);
						oRe.m_bIsReturn = false;
						break;
					} else {
						ScriptException.throwWarning(ExceptionInfo.WARN_CONTINUE);
					}
				} else if (sToken.equals("return")){
					// doExpression stops at ";" or the block end; with nothing to read it returns
					// null.
					oRe = doExpression(oStream, oDomain);
					// A bare return gives an empty value.
					if(oRe == null){
						oRe = new ObjectType(null);
					}
					// The flag marks a return value, so doIf, doFor, doWhile and doDoWhile pass it
					// straight up.
					oRe.m_bIsReturn = true;
					oDomain.pop(wLevel);
					break;
				} else if (sToken.equals(";")){
					// Nothing ！跳过分号
				} else { //表达式，函数
					// The token is put back so doExpression reads it as the first operand.
					oStream.movePreviousToken();	//向前移动一位
					doExpression(oStream, oDomain);
				}
			}
		}
		return oRe;
	}
	
	/**
	 * Reads tokens up to ",", "]", ";", the end of the stream, or a ")" that closes a parenthesis
	 * opened before the expression. It then steps back so the caller sees that terminator: in
	 * "if(a>1)" doIf consumes "(", this reads a, > and 1, the ")" drops the level to -1, and doIf
	 * then reads the ")". Operands and operators are added to an OptNode tree, which is then
	 * evaluated.
	 */
	public BaseType doExpression(ScriptStream oStream, ScriptDomain oDomain){
		String sToken;
		int wLevel = 0;
		int wOptState = SF_NORMAL;
		OptNode oRoot = new OptNode();		
		OptNode oNode = new OptNode();
		while(true){
			sToken = oStream.getNextAndMoveToken();
			if(sToken == null){			
				break;
			} else if(sToken.equals("(")){
				// Parentheses add no node; the nesting level is stored on operator and prefix
				// entries, and OptNode uses it when placing them.
				wLevel++;
			} else if(sToken.equals(")")){
				wLevel--;
				if(wLevel < 0){
					break;
				}
			} else if(sToken.equals(",") || sToken.equals("]") || sToken.equals(";")){	//, ] ;退出表达式结束读取！
				break;
			} else {
				// An empty node means an operand is expected, so ++, --, ! and - here are
				// prefixes.
				if(oNode.m_oValue == null){ //读取数值					
					// A prefix ++ or -- waits in wOptState and is set on the next operand's
					// m_wSelfOpt below.
					if(sToken.equals("++")){
						wOptState = ScriptFlag.SU_OPT_ADD_F;
						continue;
					} else if(sToken.equals("--")){
						wOptState = ScriptFlag.SU_OPT_DEC_F;
						continue;
					} else if(sToken.equals("!")){
						oNode.addNotOpt(wLevel);
						continue;
					} else if(sToken.equals("-")){
						oNode.addMinusOpt(wLevel);
						continue;
					} 
					if(SLib.isString(sToken)){ //字符串
						oNode.m_oValue = new StringType(sToken);
					} else if(SLib.isFloat(sToken)){ //浮点
						oNode.m_oValue = new FloatType(sToken);	
					} else if(SLib.isNumber(sToken)){ //整型
						oNode.m_oValue = new IntegerType(sToken);
					} else if(sToken.equals("true")){
						oNode.m_oValue = new BoolType(true);
					} else if(sToken.equals("false")){
						oNode.m_oValue = new BoolType(false);
					} else if(sToken.equals("null")){
						oNode.m_oValue = new ObjectType(null);
					} else if(SLib.isEffKey(sToken)){ //标识符
						// An identifier is not read here; readTemp captures its whole access chain
						// as a TempType.
						oNode.m_oValue = readTemp(sToken, oStream, oDomain);					
					} else {
						ScriptException.throwError("不能识别该数据。");
					}
					if(wOptState != SF_NORMAL){
						oNode.m_oValue.m_wSelfOpt |= wOptState;
						wOptState = SF_NORMAL;
					}
					OptNode.addNode(oRoot, oNode);
				} else {
					if(sToken.equals("++")){
						oNode.m_oValue.m_wSelfOpt |= ScriptFlag.SU_OPT_ADD;
					} else if(sToken.equals("--")){
						oNode.m_oValue.m_wSelfOpt |= ScriptFlag.SU_OPT_DEC;
					} else {
						OptNode oOptNode = new OptNode();
						oOptNode.m_wLevel = wLevel;
						oOptNode.m_oValue = new OptType(sToken);						
						OptNode.addOpt(oRoot, oOptNode);											
						// A fresh node makes the next token be read as an operand.
						oNode = new OptNode();					
					}
				}
			}
		}
		oStream.movePreviousToken();
		// The tree hangs off the right child of the empty root; an expression with no tokens gives
		// a null result.
		return accountResultWithOpt(oRoot.getRightSubNode(), oDomain);
	}
	
	/**
	 * Saves the body start, runs the body, then expects "while (cond)". If the condition is true,
	 * the stream returns to the saved start. If it is false, the saved start is dropped, the stream
	 * moves past ';' and the loop ends. continue jumps to the 'while' token and steps back so the condition is read next.
	 * break drops the saved position and skips to ';'.
	 */
	public BaseType doDoWhile(ScriptStream oStream, ScriptDomain oDomain){
		int wState;
		BaseType oRe;
		boolean bIsExit;
		
		bIsExit = false;	//默认循环退出
		// Marks the start of the body, the place the stream returns to while the condition holds.
		oStream.pushPosition();
		while(true){		
			oRe = parserWithCode(oStream, oDomain, true);
			if(oRe != null){
				if(oRe.m_bIsReturn){
					break;
				} else if(oRe.getInteger() == SF_RE_CONTINUE){
					// Moves to the "while" token and steps back so the condition reader below
					// reads "while" first.
					oStream.moveToToken("while");
					oStream.movePreviousToken();
				} else if(oRe.getInteger() == SF_RE_BREAK){
					oStream.popPreviousPosition();
					oStream.moveToToken(";");					
					break;
				}				
			}		
			// The inner loop handles one token per pass because of the break at its end; only the
			// "while" token goes on to read the "(" in the same loop.
			wState = SF_NORMAL;		
			while(true){
				String sToken;
				sToken = oStream.getNextAndMoveToken();	
				if(sToken == null){
					break;
				}
				switch(wState){
				case SF_NORMAL:{
					if(sToken.equals("while")){	//while
						wState = SF_IS_FUNC;
						continue;
					} else {
						bIsExit = true;
					}
				}break;	
				case SF_IS_FUNC:{
					if(sToken.equals("(")){	//(
						// A true condition returns to the saved body start; a false one drops the
						// saved position and moves past the ";" that ends the statement.
						if(doExpression(oStream, oDomain).getBool()) {
							oStream.movePreviousPosition();
						} else {
							oStream.popPreviousPosition();
							oStream.moveToToken(";");
							bIsExit = true;
						}				
					} else {
						bIsExit = true;
					}
				}break;
				}
				break;								
			}		
			if(bIsExit == true){
				break;
			}
		}
		return oRe;		
	}
	
	/**
	 * Called just after the "while" token, so the saved position is at the "(" and each rewind
	 * re-reads and re-evaluates the condition. SF_IS_FUNC means "(" is expected and SF_IS_CLASS
	 * means ")" is expected. The body runs through parserWithCode; a normal end or continue
	 * rewinds, break drops the saved position and returns the signal, and a false condition skips
	 * the body. For "while(i<3){i++;}" starting with i 0, the body runs three times and the fourth
	 * check skips it.
	 */
	public BaseType doWhile(ScriptStream oStream, ScriptDomain oDomain){
		String sToken;
		
		int wState = SF_IS_FUNC;
		BaseType oRe = null;
		boolean bRun = false;
		oStream.pushPosition();
		while(true){
			sToken = oStream.getNextAndMoveToken();				
			if(sToken == null){
				break;	
			}			
			switch(wState){	
			case SF_IS_FUNC:{
				if(sToken.equals("(")){
					bRun = doExpression(oStream, oDomain).getBool();
					wState = SF_IS_CLASS;
				} else {
					ScriptException.throwError("while循环语法错误，缺少‘(’;");
				}
			}break;
			case SF_IS_CLASS:{
				if(sToken.equals(")")){
					if(bRun){
						oRe = parserWithCode(oStream, oDomain, true);
						if(oRe == null){							
							oStream.movePreviousPosition();
							wState = SF_IS_FUNC;
						} else if(oRe.m_bIsReturn){
							return oRe;
						} else {
							if(oRe.getInteger() == SF_RE_CONTINUE){ //继续循环
								oStream.movePreviousPosition();
								wState = SF_IS_FUNC;
							} else if(oRe.getInteger() == SF_RE_BREAK){
								oStream.popPreviousPosition();
								return oRe;
							}				
						}
					} else {
						oStream.skipSegment();
						oStream.popPreviousPosition();
						return oRe;
					}
				} else {
					ScriptException.throwError("while循环语法错误，缺少‘)’;");
				}			
			}break;
			}
		}
		return oRe;
	}
	
	public BaseType doForeach(ScriptStream oStream, ScriptDomain oDomain){
		BaseType oRe = null;
		
		
		return oRe;	
	}
	
	/**
	 * Runs the init expression once, then saves the position at the ";" before the condition. Each
	 * later ";" pass reads the condition; bIsVote alternates between two kinds of pass. When true,
	 * the stream skips past ")" and the body runs if the condition held, then rewinds. When false,
	 * the stream moves to the second ";", runs the step expression and rewinds. For
	 * "for(i=0;i<2;i++){...}" the passes go: check, body, step, check, body, step, check, skip the
	 * body.
	 */
	public BaseType doFor(ScriptStream oStream, ScriptDomain oDomain){
		String sToken;
		int wState = SF_FOR_INIT;
		BaseType oRe = null;
		boolean bIsVote = true;
		while(true){
			sToken = oStream.getNextAndMoveToken();				
			if(sToken == null){
				return oRe;	
			}					
			if(wState == SF_FOR_INIT){ //初始状态
				if(sToken.equals("(")){ // (
					doExpression(oStream, oDomain);					
					oStream.pushPosition(); //保存现场
					wState = SF_FOR_EXEC;
				} else {
					ScriptException.throwError(ExceptionInfo.ERROR_LOSE_LK);	//for循环语法错误，缺少‘(’;
				}				
			} else if(wState == SF_FOR_EXEC){
				if(sToken.equals(";")){ // ;
					// doExpression stops at the next ";" and puts it back, so the stream sits
					// before the step expression.
					boolean bRun = doExpression(oStream, oDomain).getBool();					
					if(!bIsVote){
						oStream.moveToToken(";");
						doExpression(oStream, oDomain);
						oStream.movePreviousPosition(); //继续循环
						bIsVote = true;
					} else{
						oStream.moveToTokenWithRecursion(")", "(");
						bIsVote = false;
						if(bRun){
							oRe = parserWithCode(oStream, oDomain, true);
							if(oRe == null){							
								oStream.movePreviousPosition();
							} else if(oRe.m_bIsReturn){
								return oRe;
							} else {
								if(oRe.getInteger() == SF_RE_CONTINUE){ //继续循环
									oStream.movePreviousPosition();
								} else if(oRe.getInteger() == SF_RE_BREAK){
									// A break leaves the loop; the saved position is dropped
									// below, and parserWithCode has already skipped the rest of
									// the body.
									break;
								}				
							}
						} else {
							oStream.skipSegment();
							oStream.popPreviousPosition();
							return oRe;
						}
					}
				} else {
					ScriptException.throwError(ExceptionInfo.ERROR_SYNTAX);
				}
			}
		}
		oStream.popPreviousPosition();
		return oRe;
	}
	
	/**
	 * Evaluates the condition after "("; a true result runs the block and returns what it gives. A
	 * false result skips the block and checks the next token: "elseif" starts over at "(", "else"
	 * runs its block, and any other token is put back. The elseif and else parts that follow a
	 * branch that ran are skipped later by parserWithCode.
	 */
	public BaseType doIf(ScriptStream oStream, ScriptDomain oDomain){	//if语句	
		String sToken;
		int wState;
		boolean bRun;
		BaseType oRe;
		wState = SF_IF_BEGIN;
		bRun = false;
		oRe = null;
		while(true){
			sToken = oStream.getNextAndMoveToken();					
			if(sToken == null){
				break;	
			}			
			if(wState == SF_IF_BEGIN){ //初始状态
				if(sToken.equals("(")){ // (
					bRun = doExpression(oStream, oDomain).getBool(); //执行读取IF表达式
					wState = SF_IF_END;
				} else {
					ScriptException.throwError(ExceptionInfo.ERROR_LOSE_LK);
				}				
			} else if(wState == SF_IF_END){
				if(sToken.equals(")")){ // ）
					if(!bRun){
						oStream.skipSegment();	//跳过分段
						wState = SF_IF_NEXT;
					} else {
						oRe = parserWithCode(oStream, oDomain, true);
						break;
					}					
				} else {
					ScriptException.throwError(ExceptionInfo.ERROR_LOSE_RK);
				}
			} else if (wState == SF_IF_NEXT){
				if(sToken.equals("elseif")){ 
					wState = SF_IF_BEGIN;
				} else if(sToken.equals("else")){
					oRe = parserWithCode(oStream, oDomain, true);
					break;
				} else {
					oStream.movePreviousToken();
					break;
				}
			}
		}
		return oRe;
	}
	
	/**
	 * Handles "var a = 1, b;": each name is checked against keywords and the top scope, declared
	 * with a null value, and optionally set from the expression after "=". doExpression stops at
	 * "," or ";" and puts it back, so this loop reads it next.
	 */
	public void declearVar(ScriptStream oStream, ScriptDomain oDomain, boolean isConst){
		String sToken, sKey = null;;
		int wState = SF_DECLEAR_NAME;		
		while(true){
			sToken = oStream.getNextAndMoveToken();	//获取下一个脚本代码，并移动流
			if(sToken == null){
				break;	
			}			
			if(wState == SF_DECLEAR_NAME){ //获取名称状态
				// Only names not already in the top scope pass, so a name from an outer scope can
				// be declared again.
				if(isKey(sToken)){
					ScriptException.throwError(ExceptionInfo.ERROR_DECLEAR_IS_KEY);
				} else if(oDomain.isHasKeyInTop(sToken)){
					ScriptException.throwError(ExceptionInfo.ERROR_DECLEAR_REPEAT);
				} else if(SLib.isEffKey(sToken)){
					sKey = sToken;
					if(isConst){
						oDomain.declearConst(null, sToken);
					} else{
						oDomain.declearVar(null, sToken);
					}	
					wState = SF_DECLEAR_VALUE;	//转至读取值的状态
				} else {
					ScriptException.throwError(ExceptionInfo.ERROR_DECLEAR_NAME);						
				}
			} else if (wState == SF_DECLEAR_VALUE){
				if(sToken.equals(";")){ // ;
					break;
				} else if(sToken.equals("=")){ // =
					oDomain.setVar(doExpression(oStream, oDomain), sKey);
				} else if(sToken.equals(",")){  // ,
					wState = SF_DECLEAR_NAME;
				} else {
					ScriptException.throwError(ExceptionInfo.ERROR_SYNTAX);
				}
			}
		}		
	}
	
	/**
	 * Captures the tokens of an identifier and what is attached to it, such as a call or an index,
	 * into a TempType that is evaluated later. The stream first steps back to include the
	 * identifier doExpression already read. Counters start at 1 so a ")" or "]" of an enclosing
	 * expression brings them to 0 and ends the capture. At parenthesis depth 1, a ",", an
	 * operator, ++, -- or ";" also ends it, and nothing ends it inside braces. In "f(a, b) + 1"
	 * the "," falls at depth 2 and is kept, and "+" ends the capture at depth 1.
	 */
	public BaseType readTemp(String sKey, ScriptStream oStream, ScriptDomain oDomain){
		String sToken;
		int wLevel = 1;	//()
		int wLevelB = 1;	//[]
		int wLevelL = 0;	//{}		
		oStream.movePreviousToken();
		int wBegin = (int) oStream.getPosition();	//保存读取位置
		while(true){
			sToken = oStream.getNextAndMoveToken(); //获取下一个脚本代码，并移动流		
			if(sToken == null) {
				break;
			} else if (sToken.equals("(")){
				wLevel++;				
			} else if (sToken.equals(")")){
				wLevel--;				
			} else if (sToken.equals("[")){
				wLevelB++;				
			} else if (sToken.equals("]")){
				wLevelB--;				
			} else if (sToken.equals("{")){
				wLevelL++;				
			} else if (sToken.equals("}")){
				wLevelL--;				
			}
			if(wLevelL == 0 && (wLevel == 0 || wLevelB == 0 || (wLevel == 1 && 
				(sToken.equals(",") || SLib.getOptValue(sToken) != -1 || sToken.equals("++") || sToken.equals("--") || sToken.equals(";"))))) {
				break;
			}
		}	
		// The terminator is put back so doExpression reads it as the next operator or end mark.
		oStream.movePreviousToken();
		int wEnd = (int) oStream.getPosition();		
		ScriptStream oTempStream = oStream.sub(wBegin, wEnd); //保存临时读取流
		TempType oTemp = new TempType(this, oTempStream, oDomain); //生成临时对象
		return oTemp;
	}
	
	/**
	 * Evaluates the tree bottom-up. A node lacking either child yields its own value, with any
	 * pending ++ or -- applied through selfOpt; a node with both children applies its operator
	 * through accountResult. Both sides are evaluated before the operator is applied, so && and ||
	 * do not skip the right side's side effects. An odd count of "!" negates the truth value and
	 * an even count keeps it. A null node gives null.
	 */
	public BaseType accountResultWithOpt(OptNode oRoot, ScriptDomain oDomain){
		BaseType oResult = null;	//当前计算得到的数据
		BaseType oLeftValue = null, oRightValue = null;	//左右子节点数据
		OptNode oNode;			
		if(oRoot != null){
			oNode = oRoot.getLeftSubNode(); 	//获取左子节点数据
			if(oNode != null){
				oLeftValue = accountResultWithOpt(oNode, oDomain);
			}
			oNode = oRoot.getRightSubNode();	//获取右子节点数据
			if(oNode != null){
				oRightValue = accountResultWithOpt(oNode, oDomain);
			}
			if(oLeftValue == null || oRightValue == null){
				oResult = oRoot.m_oValue.getValue();
				if(oResult != null && oResult.m_wSelfOpt != ScriptFlag.SU_OPT_NOR){
					oResult = oResult.selfOpt();
				}
			} else {
				oResult = accountResult((OptType) oRoot.m_oValue, oLeftValue, oRightValue, oDomain);
			}
			if(oRoot.getNotCount() > 0){
				boolean bRe = oResult.getBool();
				for(int i = 0; i < oRoot.getNotCount(); i++){					
					if(bRe){
						bRe = false;
					} else {
						bRe = true;
					}
				}				
				oResult = new BoolType(bRe);
			}
			if(oRoot.getMinusCount() > 0) {
				oResult = oResult.getMinus(oRoot.getMinusCount());
			}					
		}		
		return oResult;
	}
	
	/**
	 * Maps an operator code to a result; combinations of types that no branch matches leave the
	 * result null. For == and !=, strings compare by content only when both are StringType, and a
	 * FloatType on either side makes both compare as floats. Compound assignments compute first
	 * and then store through setValue, so "a += 2" with a 3 stores IntegerType 5. Division always
	 * yields FloatType, so 7 / 2 gives 3.5. % gives an integer remainder when neither side is
	 * FloatType.
	 */
	public BaseType accountResult(OptType oOpt, BaseType oLeft, BaseType oRight, ScriptDomain oDomain){	
		BaseType oValue = null;
		if(oOpt != null){
			switch(oOpt.m_wOpt){
			case ScriptFlag.OPT_EVAL:{	// =			
				oValue = evalValue(oLeft, oRight);			
			}break;
			case ScriptFlag.OPT_EVAL_ADD:{	// +=
				oValue = evalValue(oLeft, addValue(oLeft, oRight));			
			}break;
			case ScriptFlag.OPT_EVAL_DEC:{	// -=
				oValue = evalValue(oLeft, decValue(oLeft, oRight));			
			}break;
			case ScriptFlag.OPT_EVAL_MULT:{	// *=
				oValue = evalValue(oLeft, multValue(oLeft, oRight));			
			}break;
			case ScriptFlag.OPT_EVAL_DIV:{	// /=			
				oValue = evalValue(oLeft, divValue(oLeft, oRight));
			}break;			
			case ScriptFlag.OPT_EQUAL:{	// ==
				if(oLeft.getClass() == StringType.class && oRight.getClass() == StringType.class){
					oValue = new BoolType(oLeft.getString().equals(oRight.getString()));
				} else if(oLeft.getClass() == IntegerType.class && oRight.getClass() == IntegerType.class){
					oValue = new BoolType(oLeft.getInteger() == oRight.getInteger());
				} else if(oLeft.getClass() == FloatType.class || oRight.getClass() == FloatType.class){
					oValue = new BoolType(oLeft.getFloat() == oRight.getFloat());
				} else if(oLeft.getClass() == BoolType.class && oRight.getClass() == BoolType.class){
					oValue = new BoolType(oLeft.getBool() == oRight.getBool());
				}
			}break;
			case ScriptFlag.OPT_EQUAL_NOT:{	// !=
				if(oLeft.getClass() == StringType.class && oRight.getClass() == StringType.class){
					oValue = new BoolType(!oLeft.getString().equals(oRight.getString()));
				} else if(oLeft.getClass() == IntegerType.class && oRight.getClass() == IntegerType.class){
					oValue = new BoolType(oLeft.getInteger() != oRight.getInteger());
				} else if(oLeft.getClass() == FloatType.class || oRight.getClass() == FloatType.class){
					oValue = new BoolType(oLeft.getFloat() != oRight.getFloat());
				} else if(oLeft.getClass() == BoolType.class && oRight.getClass() == BoolType.class){
					oValue = new BoolType(oLeft.getBool() ^ oRight.getBool());
				}
			}break;
			case ScriptFlag.OPT_B:{	// >
				if(oLeft.getClass() == FloatType.class || oRight.getClass() == FloatType.class){
					oValue = new BoolType(oLeft.getFloat() > oRight.getFloat());
				} else if(oLeft.getClass() == IntegerType.class && oRight.getClass() == IntegerType.class){
					oValue = new BoolType(oLeft.getInteger() > oRight.getInteger());
				}
			}break;
			case ScriptFlag.OPT_L:{	// <
				if(oLeft.getClass() == FloatType.class || oRight.getClass() == FloatType.class){
					oValue = new BoolType(oLeft.getFloat() < oRight.getFloat());
				} else if(oLeft.getClass() == IntegerType.class && oRight.getClass() == IntegerType.class){
					oValue = new BoolType(oLeft.getInteger() < oRight.getInteger());
				}
			}break;
			case ScriptFlag.OPT_EQUAL_B:{	// >=
				if(oLeft.getClass() == FloatType.class || oRight.getClass() == FloatType.class){
					oValue = new BoolType(oLeft.getFloat() >= oRight.getFloat());
				} else if(oLeft.getClass() == IntegerType.class && oRight.getClass() == IntegerType.class){
					oValue = new BoolType(oLeft.getInteger() >= oRight.getInteger());
				}
			}break;		
			case ScriptFlag.OPT_EQUAL_L:{	// <=
				if(oLeft.getClass() == FloatType.class || oRight.getClass() == FloatType.class){
					oValue = new BoolType(oLeft.getFloat() <= oRight.getFloat());
				} else if(oLeft.getClass() == IntegerType.class && oRight.getClass() == IntegerType.class){
					oValue = new BoolType(oLeft.getInteger() <= oRight.getInteger());
				}
			}break;		
			case ScriptFlag.OPT_ADD:{	// +			
				oValue = addValue(oLeft, oRight);
			}break;
			case ScriptFlag.OPT_DEC:{	// -			
				oValue = decValue(oLeft, oRight);
			}break;			
			case ScriptFlag.OPT_JOIN:{	// .
				// Joins the string forms of both sides into a new StringType.
				oValue = new StringType(oLeft.getString(), oRight.getString());
			}break;
			case ScriptFlag.OPT_MULT:{	// *			
				oValue = multValue(oLeft, oRight);
			}break;
			case ScriptFlag.OPT_DIV:{	// /			
				oValue = divValue(oLeft, oRight);				
			}break;
			case ScriptFlag.OPT_REM:{	// %				
				if(oLeft.getClass() == FloatType.class || oRight.getClass() == FloatType.class){
				} else {
					oValue = new IntegerType(oLeft.getInteger() % oRight.getInteger());					
				}
			}break;				
			case ScriptFlag.OPT_AND:{	// &&
				if(oLeft.getBool() && oRight.getBool()){
					oValue = new BoolType(true);							
				} else {
					oValue = new BoolType(false);	
				}				
			}break;
			case ScriptFlag.OPT_OR:{	// ||
				if(oLeft.getBool() || oRight.getBool()){
					oValue = new BoolType(true);							
				} else {
					oValue = new BoolType(false);	
				}				
			}break;
			case ScriptFlag.OPT_XOR:{	// ^
				if(oLeft.getBool() ^ oRight.getBool()){
					oValue = new BoolType(true);							
				} else {
					oValue = new BoolType(false);	
				}				
			}break;
			}
		}
		return oValue;
	}
	
	/**
	 * The result is whatever setValue on the left operand returns.
	 */
	public BaseType evalValue(BaseType oLeft, BaseType oRight){
		return oLeft.setValue(oRight);
	}
	
	/**
	 * A FloatType on either side makes the result float: 1 + 2.5 gives 3.5, and 3 + 4 gives
	 * IntegerType 7.
	 */
	public BaseType addValue(BaseType oLeft, BaseType oRight){
		BaseType oValue;;
		if(oLeft.getClass() == FloatType.class || oRight.getClass() == FloatType.class){
			oValue = new FloatType(oLeft.getFloat() + oRight.getFloat());
		} else {
			oValue = new IntegerType(oLeft.getInteger() + oRight.getInteger());					
		}
		return oValue;
	}
	
	public BaseType decValue(BaseType oLeft, BaseType oRight){
		BaseType oValue;
		if(oLeft.getClass() == FloatType.class || oRight.getClass() == FloatType.class){
			oValue = new FloatType(oLeft.getFloat() - oRight.getFloat());
		} else {
			oValue = new IntegerType(oLeft.getInteger() - oRight.getInteger());					
		}
		return oValue;
	}
	
	public BaseType multValue(BaseType oLeft, BaseType oRight){
		BaseType oValue;
		if(oLeft.getClass() == FloatType.class || oRight.getClass() == FloatType.class){
			oValue = new FloatType(oLeft.getFloat() * oRight.getFloat());
		} else {
			oValue = new IntegerType(oLeft.getInteger() * oRight.getInteger());					
		}
		return oValue;
	}
	
	/**
	 * Always divides as floats, so 1 / 2 gives 0.5 rather than 0.
	 */
	public BaseType divValue(BaseType oLeft, BaseType oRight){
		BaseType oValue;
		oValue = new FloatType(oLeft.getFloat() / oRight.getFloat());
		return oValue;
	}
	
	/**
	 * Called after the "(" of a call; an immediate ")" gives an empty list. Otherwise each
	 * argument is read with doExpression, which stops before "," or the closing ")", and the
	 * separator is then consumed; ")" ends the list. Null results are not added, so the list can
	 * be shorter than the argument text.
	 */
	public ArrayList readFuncParams(ScriptStream oStream, ScriptDomain oDomain){
		ArrayList oArray = new ArrayList();
		BaseType oValue;
		String sKey = oStream.getNextAndMoveToken();
		if(!sKey.equals(")")){
			oStream.movePreviousToken();	//恢复流
			while(true){
				oValue = doExpression(oStream, oDomain);
				if(oValue != null){
					oArray.add(oValue);
				}
				sKey = oStream.getNextAndMoveToken();
				if(sKey.equals(")")){
					break;
				} else if(sKey.equals(",")){
				} 			
			}
		}		
		return oArray;	
	}
	
	/**
	 * Handles "new Name(args)" with an optional "{ ... }" block after it. "Array" makes an
	 * ArrayType; any other name is looked up in the domain, and createObject builds the instance
	 * from the arguments.
	 */
	public BaseType newObject(ScriptStream oStream, ScriptDomain oDomain){
		int wState = SF_NEW_NAME;
		String sToken;
		
		BaseType oValue = null;		
		
		while(true){
			sToken = oStream.getNextAndMoveToken();
			if(sToken == null){
				return oValue;
			}
			if(wState == SF_NEW_NAME){				
				if(SLib.isEffKey(sToken)){		
					if(sToken.equals("Array")){
						oValue = new ArrayType();
					} else {
						oValue = oDomain.getVar(sToken);
					}
					wState = SF_NEW_PARAMS;
				}
			} else if(wState == SF_NEW_PARAMS){
				if(sToken.equals("(")){	//参数
					oValue = oValue.createObject(readFuncParams(oStream, oDomain));					
					wState = SF_NEW_CODE;
				}
			} else if(wState == SF_NEW_CODE){
				if(sToken.equals("{")){	//执行class剩余代码
					// The block's tokens are joined with spaces, "self" is declared as the
					// instance in its class domain, definitions are removed with no static map
					// allowed, and the rest runs with a new parser on that domain.
					if(oValue.getClass() == ObjectType.class || oValue.getClass() == SysObjType.class){	//脚本类实例
						int wLevel = 1;
						StringBuffer oScript = new StringBuffer();
						while(true){
							sToken = oStream.getNextAndMoveToken();
							if(sToken == null){
								break;
							} else if(sToken.equals("{")){
								wLevel++;
							} else if(sToken.equals("}")){
								wLevel--;
							}
							if(wLevel == 0){
								break;
							} else {
								oScript.append(sToken);
								oScript.append(" ");
							}
						}
						ScriptDomain oClassDomain = ((SysObjType)oValue).getLib().getDomain();
						oClassDomain.declearVar(oValue, "self");
						String sCode = findFuncAndClass(oScript.toString(), oClassDomain, null);	
						ScriptStream oClassStream = new ScriptStream(sCode.trim(), true);
						ScriptParser oParser = new ScriptParser(oClassStream, oClassDomain);
						oParser.parser();
					}
				} else {
					// A token that is not "{" ends the expression and is put back for
					// doExpression.
					break;
				}
			}
		}
		oStream.movePreviousToken();
		return oValue;
	}
	
	/**
	 * Fills the keyword set only on the first call, while the StringType and ArrayType built-ins
	 * are set up on each call; it should run before any parsing so declearVar rejects keywords as
	 * names.
	 */
	public static void initEnv(){ //初始化全局敷项脚本环境
		if(g_oKey == null){	//初始化关键字
			g_oKey = new HashSet();
			g_oKey.add("var");
			g_oKey.add("const");
			g_oKey.add("if");
			g_oKey.add("else");
			g_oKey.add("elseif");
			g_oKey.add("for");
			g_oKey.add("foreach");
			g_oKey.add("do");
			g_oKey.add("while");
			g_oKey.add("break");
			g_oKey.add("continue");
			g_oKey.add("new");
			g_oKey.add("return");	//流程控制
			g_oKey.add("function");
			g_oKey.add("class");		
			g_oKey.add("true");
			g_oKey.add("false");
			g_oKey.add("null");		
			g_oKey.add(null);		
		}	
		StringType.initFunc();
		ArrayType.initFunc();
	}	
	
	
	/**
	 * Stream and domain that parser() runs on, set by either constructor.
	 */
	public ScriptStream m_oStream;
	public ScriptDomain m_oDomain;	
}
