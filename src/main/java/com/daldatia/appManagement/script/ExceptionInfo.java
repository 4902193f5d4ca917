/*
 * Holds the Chinese message texts that the script engine reports, with one public static String
 * for each case. The ERROR_ fields cover empty input, bad declarations, unsupported operators,
 * missing brackets and syntax failures. The WARN_ fields cover extra parameters and break or
 * continue statements in the wrong place. The fields are static but not final, so an assignment
 * anywhere changes the text that every later reader sees.
 */
package com.daldatia.appManagement.script;

public class ExceptionInfo
{
	public static String ERROR_NO_INPUT_CODE = "输入的代码不能为空";
	public static String ERROR_NO_INPUT_SRC = "输入源不能为空";
	public static String ERROR_NO_STATIC = "该函数不是类的成员，不能声明为静态方法";
	public static String ERROR_NO_EFF_FUNC = "非法的函数名";
	public static String ERROR_NO_OBJECT = "该对象不支持该方法";
	public static String ERROR_NO_FUNC = "该对象不是函数";
	public static String ERROR_NO_SELF = "该对象不支持自加或自减操作";
	public static String ERROR_NO_MINUE = "该对象不支持取反操作";
	public static String ERROR_NO_NOT = "该对象不支持非操作";
	public static String ERROR_IS_CONST_EVAL = "该值为常量，不能进行赋值";
	public static String ERROR_IS_LEFT_EVAL = "该值不是左值，不能进行赋值";
	public static String ERROR_IS_CONST_SELF = "该值为常量，不能进行自加或自减操作";
	public static String ERROR_LOSE_PARAMS = "该函数缺少参数";
	public static String ERROR_DECLEAR_IS_KEY = "不能使用关键字作为变量名";
	public static String ERROR_DECLEAR_REPEAT = "该变量已经声明";
	public static String ERROR_DECLEAR_NAME = "变量名非法";
	public static String ERROR_LOSE_LK = "缺少'('";
	public static String ERROR_LOSE_RK = "缺少')'";
	public static String ERROR_LOSE_LB = "缺少'{'";
	public static String ERROR_LOSE_RB = "缺少'}'";
	public static String ERROR_SYNTAX = "语法错误";
	public static String ERROR_CLASS_INHERIT = "语法错误，非法的基类";

	public static String WARN_MORE_PARAMS = "该函数有多余的参数";
	public static String WARN_BREAK = "该程序段不支持break语句";
	public static String WARN_CONTINUE = "该程序段不支持continue语句";

}
