/*
 * Constants shared by the script engine: reserved words, built-in method names and numeric
 * operator codes. SLib.getOptValue turns operator text into the OPT_ codes, and the comment list
 * above OPT_NOT gives the full mapping. Written in hexadecimal, the codes in each commented group
 * share their high digit. Assignments run 0x01 to 0x05, logic 0x11 to 0x13, comparisons 0x21 to
 * 0x26, and 49 and 50 are 0x31 and 0x32. The additive codes run 0x41 to 0x43 and the
 * multiplicative ones 0x53 to 0x55.
 */
package com.daldatia.appManagement.script;

public class ScriptFlag
{
	// ///////////////////////////////////////////////////////////////////////////////
	// 标记和标识
	// ///////////////////////////////////////////////////////////////////////////////

	// 语言预留字
	public final static String TOKEN_SELF = "self";
	public final static String TOKEN_NEW = "new";
	/**
	 * 常量声明
	 */
	public final static String TOKEN_CONST = "const";
	/**
	 * 变量声明
	 */
	public final static String TOKEN_VAR = "var";
	/**
	 * 函数声明
	 */
	public final static String TOKEN_FUNCTION = "function";
	/**
	 * 类声明
	 */
	public final static String TOKEN_CLASS = "class";
	/**
	 * 流程控制
	 */
	public final static String TOKEN_IF = "if";
	/**
	 * 流程控制
	 */
	public final static String TOKEN_ELSE = "else";
	/**
	 * 流程控制
	 */
	public final static String TOKEN_ELSEIF = "elseif";
	/**
	 * 循环控制
	 */
	public final static String TOKEN_DO = "do";
	/**
	 * 循环控制
	 */
	public final static String TOKEN_WHILE = "while";
	/**
	 * 循环控制
	 */
	public final static String TOKEN_FOR = "for";
	/**
	 * 循环控制
	 */
	public final static String TOKEN_FOREACH = "foreach";
	/**
	 * 循环控制
	 */
	public final static String TOKEN_BREAK = "break";
	/**
	 * 循环控制
	 */
	public final static String TOKEN_CONTINUE = "continue";
	/**
	 * 流程控制
	 */
	public final static String TOKEN_RETURN = "return";
	/**
	 * 逻辑控制
	 */
	public final static String TOKEN_NULL = "null";
	/**
	 * 逻辑控制
	 */
	public final static String TOKEN_TRUE = "true";
	/**
	 * 逻辑控制
	 */
	public final static String TOKEN_FALSE = "false";
	/**
	 * 类型
	 */
	public final static String TOKEN_ARRAY = "Array";
	/**
	 * Plain text keys, grouped by their STRING and ARRAY prefixes.
	 */
	public final static String FUNC_STRING_LENGTH = "length";
	public final static String FUNC_STRING_SUB = "sub";
	public final static String FUNC_STRING_TOLINES = "toLines";
	public final static String FUNC_STRING_TOTOKEN = "toToken";
	public final static String FUNC_ARRAY_SIZE = "size";

	/*************************************************************************
	 * 运算符定义
	 *************************************************************************/
	// 赋值运算符
	public final static int OPT_EVAL = 1;
	/**
	 * Together with OPT_EVAL, the compound assignments fill the codes 1 to 5 with no gaps.
	 */
	public final static int OPT_EVAL_ADD = 2;
	public final static int OPT_EVAL_DEC = 3;
	public final static int OPT_EVAL_MULT = 4;
	public final static int OPT_EVAL_DIV = 5;

	// 逻辑运算符
	public final static int OPT_AND = 18;
	/**
	 * OPT_OR is 17 and OPT_AND is 18, so the numeric order differs from the order of declaration.
	 */
	public final static int OPT_OR = 17;
	public final static int OPT_XOR = 19;

	// 比较符
	public final static int OPT_EQUAL = 33;
	public final static int OPT_EQUAL_NOT = 34;
	public final static int OPT_B = 35;
	public final static int OPT_L = 36;
	public final static int OPT_EQUAL_B = 37;
	public final static int OPT_EQUAL_L = 38;
	// 自加或自减
	public final static int SU_OPT_NOR = 0;
	/**
	 * Apart from SU_OPT_NOR (0), these values are distinct powers of two: 1, 2, 16 and 32.
	 */
	public final static int SU_OPT_ADD_F = 1;
	public final static int SU_OPT_DEC_F = 2;
	public final static int SU_OPT_ADD = 16;
	public final static int SU_OPT_DEC = 32;
	// 运算符
	// 1 = ,2+=,3-=,4*=,5/=,
	// 17||,18&&,19^,
	// 33==,34!=,35>,36<,37>=,38<=,
	// 49!,
	// 65+,66-,67..,
	// 83*,84/,85%

	public final static int OPT_NOT = 49;
	/**
	 * SLib.getOptValue maps "-" to OPT_DEC, so OPT_MINUS (50) never comes from that lookup.
	 */
	public final static int OPT_MINUS = 50;
	public final static int OPT_ADD = 65;
	public final static int OPT_DEC = 66;
	public final static int OPT_JOIN = 67;
	public final static int OPT_MULT = 83;
	public final static int OPT_DIV = 84;
	public final static int OPT_REM = 85;
}
