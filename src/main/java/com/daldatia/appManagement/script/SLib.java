/*
 * Static helpers that classify script tokens by their characters and map operator text to the
 * numeric codes in ScriptFlag. The character tests isDec, isOct, isHex and isWord are the building
 * blocks: isEffKey combines isWord with isDec, and isNumber relies on isDec. The token tests look
 * only at the characters they need, so most of them are quick prefix or presence checks rather
 * than full validation.
 */
package com.daldatia.appManagement.script;

public class SLib
{
	// ////////////////////////////////////////////////////////////////////
	// 判断字符串类型
	// //////////////////////////////////////////////////////////////////

	/**
	 * 判断字符串是否符合有效的变量名要求
	 * 
	 * @param sKey
	 *            字符串
	 * @return true为符合有效的变量名要求，false为不符合
	 */
	public static boolean isEffKey(String sKey)
	{
		boolean bIs = false;
		if (sKey != null)
		{
			int wLen = sKey.length();
			// A name must start with a letter or underscore and continue with letters, underscores
			// or digits. For example, "_a1" passes, "1a" fails at index 0 and "a-b" fails at index
			// 1. Only ASCII letters count.
			for (int i = 0; i < wLen; i++)
			{
				if (i == 0)
				{
					if (!isWord(sKey.charAt(i)))
					{
						return false;
					}
				}
				else
				{
					if (!(isWord(sKey.charAt(i)) || isDec(sKey.charAt(i))))
					{
						return false;
					}
				}
			}
			// Reached once every character has passed, and that includes the empty string: with no
			// characters the loop never runs, so "" gives true. A null name gives false.
			bIs = true;
		}
		return bIs;
	}

	/**
	 * 判断字符串是否为字符串常量
	 * 
	 * @param sKey
	 *            脚本中的字符串
	 * @return true为字符串常量，false为不为字符串常量
	 */
	public static boolean isString(String sKey)
	{
		boolean bIs = false;
		if (sKey != null)
		{
			// Only the first character is checked, so any text opening with a double or single
			// quote counts as a string constant. The text must be non-empty, or charAt(0) throws
			// StringIndexOutOfBoundsException.
			char cKey = sKey.charAt(0);
			if (cKey == '\"' || cKey == '\'')
			{
				bIs = true;
			}
		}
		return bIs;
	}

	// 判断字符串是否为浮点
	public static boolean isFloat(String sKey)
	{
		boolean bIs = false;
		if (sKey != null)
		{
			int wLen = sKey.length();
			// A dot anywhere is enough, so "3.5", ".5" and even "a.b" return true. Tokens without
			// a dot, including the empty string, give false.
			for (int i = 0; i < wLen; i++)
			{
				// float
				if (sKey.charAt(i) == '.')
				{
					return true;
				}
			}
		}
		return bIs;
	}

	// 判断是不是数字
	public static boolean isNumber(String sKey)
	{
		boolean bIs = false;
		if (sKey != null)
		{
			// Only the leading character decides, so "3abc" counts as a number while "-3" and ".5"
			// do not. An empty string throws at charAt(0).
			char cKey = sKey.charAt(0);
			bIs = isDec(cKey);
		}
		return bIs;
	}

	/**
	 * 判断字符是否为十进制字符
	 * 
	 * @param uChar
	 *            输入的字符
	 * @return true为十进制字符，false为非十进制字符
	 */
	public static boolean isDec(char uChar)
	{
		return uChar >= '0' && uChar <= '9';
	}

	/**
	 * 判断字符是否为八进制字符
	 * 
	 * @param uChar
	 *            输入的字符
	 * @return true为八进制字符，false为非八进制字符
	 */
	public static boolean isOct(char uChar)
	{
		return uChar >= '0' && uChar <= '7';
	}

	/**
	 * 判断字符是否为16进制字符
	 * 
	 * @param uChar
	 *            输入的字符
	 * @return true为16进制字符，false为非16进制字符
	 */
	public static boolean isHex(char uChar)
	{
		// Both cases of A to F are accepted, so 'f' and 'F' pass while 'g' fails.
		return (uChar >= '0' && uChar <= '9') || (uChar >= 'A' && uChar <= 'F') || (uChar >= 'a' && uChar <= 'f');
	}

	/**
	 * 判断字符是否为字母或下划线
	 * 
	 * @param uChar
	 *            输入的字符
	 * @return true为字母或下划线，false为其他字符
	 */
	public static boolean isWord(char uChar)
	{
		return (uChar >= 'A' && uChar <= 'Z') || (uChar >= 'a' && uChar <= 'z') || uChar == '_';
	}

	/**
	 * 获取运算符对应的编码
	 * 
	 * @param sOpt
	 *            符号类型字符串
	 * @return <p>
	 *         运算符返回值<br>
	 *         1 ----- =<br>
	 *         2 ----- +=<br>
	 *         3 ----- -=<br>
	 *         4------ *=<br>
	 *         5------ /=<br>
	 *         17------ ||<br>
	 *         18------ &&<br>
	 *         19------ ^<br>
	 *         33------ ==<br>
	 *         34------ !=<br>
	 *         35------ ><br>
	 *         36------ <<br>
	 *         37------ >=<br>
	 *         38------ <=<br>
	 *         49------ !<br>
	 *         65------ +<br>
	 *         66------ -<br>
	 *         67------ ..<br>
	 *         83------ *<br>
	 *         84------ /<br>
	 *         85------ %<br>
	 *         其他 -1为未定义
	 *         </p>
	 */
	public static int getOptValue(String sOpt)
	{
		// Operators are matched by exact equality, so a multi-character form never falls into its
		// one-character prefix. For example, "+=" yields OPT_EVAL_ADD (2) and "+" yields OPT_ADD
		// (65), while "++", "" or null yield -1. OPT_MINUS is never returned here.
		int wOpt = -1;
		if (sOpt != null)
		{
			if (sOpt.equals("="))
			{
				wOpt = ScriptFlag.OPT_EVAL;
			}
			else if (sOpt.equals("+="))
			{
				wOpt = ScriptFlag.OPT_EVAL_ADD;
			}
			else if (sOpt.equals("-="))
			{
				wOpt = ScriptFlag.OPT_EVAL_DEC;
			}
			else if (sOpt.equals("*="))
			{
				wOpt = ScriptFlag.OPT_EVAL_MULT;
			}
			else if (sOpt.equals("/="))
			{
				wOpt = ScriptFlag.OPT_EVAL_DIV;
			}
			else if (sOpt.equals("&&"))
			{
				wOpt = ScriptFlag.OPT_AND;
			}
			else if (sOpt.equals("||"))
			{
				wOpt = ScriptFlag.OPT_OR;
			}
			else if (sOpt.equals("^"))
			{
				wOpt = ScriptFlag.OPT_XOR;
			}
			else if (sOpt.equals("=="))
			{
				wOpt = ScriptFlag.OPT_EQUAL;
			}
			else if (sOpt.equals("!="))
			{
				wOpt = ScriptFlag.OPT_EQUAL_NOT;
			}
			else if (sOpt.equals(">"))
			{
				wOpt = ScriptFlag.OPT_B;
			}
			else if (sOpt.equals("<"))
			{
				wOpt = ScriptFlag.OPT_L;
			}
			else if (sOpt.equals(">="))
			{
				wOpt = ScriptFlag.OPT_EQUAL_B;
			}
			else if (sOpt.equals("<="))
			{
				wOpt = ScriptFlag.OPT_EQUAL_L;
			}
			else if (sOpt.equals("!"))
			{
				wOpt = ScriptFlag.OPT_NOT;
			}
			else if (sOpt.equals("+"))
			{
				wOpt = ScriptFlag.OPT_ADD;
			}
			else if (sOpt.equals("-"))
			{
				wOpt = ScriptFlag.OPT_DEC;
			}
			else if (sOpt.equals(".."))
			{
				wOpt = ScriptFlag.OPT_JOIN;
			}
			else if (sOpt.equals("*"))
			{
				wOpt = ScriptFlag.OPT_MULT;
			}
			else if (sOpt.equals("/"))
			{
				wOpt = ScriptFlag.OPT_DIV;
			}
			else if (sOpt.equals("%"))
			{
				wOpt = ScriptFlag.OPT_REM;
			}
		}
		return wOpt;
	}
}
