/*
 * Resolves an access chain such as a.b[i](x) at run time by reading tokens from a shared stream.
 * The first token is looked up in the domain, or builds an object when it is "new". Each following
 * "(", "[" or "." then applies a call, an index or a member lookup to the current value. getValue
 * consumes tokens from the stream it was given.
 */
package com.daldatia.appManagement.script;

import com.daldatia.appManagement.script.dataType.BaseType;

/**
 * 脚本中间计算的数据类型类，用于当脚本的类型无法在解析时确定的时候（基本上遇到使用.与[的情况都要使用TempType类）</br>
 * <ul>
 * <li>a=m.a; 适用情况</li>
 * <li>a.b=5; 不适用情况</li>
 * <li>var temp = a.b; 当对象中无该成员调用时返回传递属性对象</li>
 * <li>temp = 5 取temp中的a函数执行两个动作，获得a函数并保存，随后使temp=5这样就达到赋值的作用，也是修改了a对象的空间但是并没有修改a中b的空间</li>
 * </ul>
 */
public class TempType 
extends BaseType
{
	// 代码块
	ScriptStream m_oStream;
	// 脚本域
	ScriptDomain m_oDomain;
	// 脚本语法分析器
	ScriptParser m_oParser;
	
	// 构造函数，保存代码块和脚本域
	public TempType(ScriptParser oParser, ScriptStream oStream, ScriptDomain oDomain)
	{
		m_oDomain = oDomain;
		m_oParser = oParser;
		m_oStream = oStream;
	}
	
	// 计算表达式的值
	public BaseType getValue() 
	{
		// 代码块或脚本域为空时返回空
		BaseType oValue = null;
		if (m_oStream == null || m_oDomain == null)
			return oValue;
		String sToken;
		boolean bIsObj = false;
		// 循环取[.][()]进行调用
		while ((sToken = m_oStream.getNextAndMoveToken()) != null)
		{
			// 当前还未取到实例
			if (oValue == null) {
				// The first token picks the starting value: either an object built by the parser
				// or a domain variable.
				if (sToken.equals("new"))
					oValue = m_oParser.newObject(m_oStream, m_oDomain);
				else
					oValue = m_oDomain.getVar(sToken);
			}
			// 已有实例时取调用
			// 调用函数
			else if (sToken.equals("("))
				oValue = oValue.exec(m_oDomain, m_oParser.readFuncParams(m_oStream, m_oDomain));
			// 获取类型
			else if (sToken.equals("["))
			{
				// The parser evaluates the index expression, then the next token is read as the
				// closing "]" without being checked.
				oValue = oValue.getIndex(m_oParser.doExpression(m_oStream, m_oDomain));
				// 读取“]”符号，不做检查
				sToken = m_oStream.getNextAndMoveToken();
				if (sToken == null || sToken != null && sToken.equals("]") == false);
			}
			// 获取成员
			else if (sToken.equals("."))
				bIsObj = true;
			// 未获取到有效字段
			else if (bIsObj == false)
				break;
			else
			{
				// A name is taken as a member only right after ".". Any other token ends the
				// chain, and that token has already been read from the stream.
				oValue = oValue.getObject(sToken);
				bIsObj = false;
			}	
		}
		// 连接自操作指令
		if (oValue != null) {
			// A pending ++ or -- flag moves onto the resolved value and is cleared here, so it is
			// applied only once.
			oValue.m_wSelfOpt = m_wSelfOpt;
			m_wSelfOpt = ScriptFlag.SU_OPT_NOR;
		}
		return oValue;
	}
	
	// 获取流
	public ScriptStream getStream() {
		return m_oStream;
	}
}
