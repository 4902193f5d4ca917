/*
 * Splits a trimmed script string into tokens on demand, using one cursor, m_dwIndex, that every
 * read advances. getNextAndMoveToken recognises quoted strings, decimal, octal and hex numbers,
 * identifiers, two-character operators and single characters. getNextToken peeks by restoring the
 * cursor afterwards, and the skip helpers loop over the same read while counting nesting depth.
 * The saved-position list works as a stack: pushPosition adds the cursor, movePreviousPosition
 * jumps back to the last entry without removing it, and popPreviousPosition discards that entry.
 */
package com.daldatia.appManagement.script;

import java.util.ArrayList;

// 脚本流类，用于读写脚本数据流
public class ScriptStream {
	public String m_oCode;						// 原代码
	public long m_dwMax;						// 大小
	public long m_dwIndex = 0;					// 当前位置
	/**
	 * Set at the start of every getNextAndMoveToken call, before spaces are skipped, so
	 * movePreviousToken rewinds to just before the last token's leading spaces.
	 */
	public long m_dwPreviousIndex;				// 上一个标示的位置
	/**
	 * Holds boxed Long cursor values, which movePreviousPosition casts back to Long.
	 */
	public ArrayList m_oSaveIndex;				// 保存过的位置
	public boolean m_bSpace;					// 是否可以跳过空格
	
	// 构造函数，保存代码
	public ScriptStream(String sCode, boolean bSpace)
	{
		m_oCode = sCode;
		// Positions from getPosition and the bounds taken by sub refer to this trimmed text, and
		// m_dwMax counts only its characters.
		m_oCode = m_oCode.trim();
		m_dwMax = m_oCode.length();
		m_bSpace = bSpace;
		
		m_oSaveIndex = new ArrayList();
	}
	
	// 获取下一个TOKEN，但是不移动返回
	public String getNextToken()
	{
		// Even a peek updates m_dwPreviousIndex, because the inner call records it.
		long dwOldIndex = m_dwIndex;
		String sToken = getNextAndMoveToken();
		m_dwIndex = dwOldIndex;
		return sToken;
	}
	
	// 返回下一个TOKEN
	public String getNextAndMoveToken()
	{
		String sToken;
		// 代码为空或者已经结束
		if (m_oCode == null || m_dwMax <= 0)
			return null;
		m_dwPreviousIndex = m_dwIndex;
		if (m_dwIndex < m_dwMax)
		{
			int wDotCount = 0;
			// 跳过起始空字符
			if (m_bSpace)
				while (m_oCode.charAt((int) m_dwIndex) == ' ')
					++m_dwIndex;
			// Only ' ' is skipped. The constructor's trim() leaves no trailing whitespace, so the
			// skip loop above always stops on a non-space before the end.
			long dwBegin = m_dwIndex;
			// 处理字符串
			if (m_oCode.charAt((int) m_dwIndex) == '"' || m_oCode.charAt((int) m_dwIndex) == '\'')
			{
				// The closing quote must match the opening one, and a backslash makes the loop
				// skip the next character. For example, 'a\'b' comes out as one token with its
				// quotes. An unterminated string runs to the end of the code.
				char uMid = m_oCode.charAt((int) m_dwIndex);
				while (++m_dwIndex < m_dwMax) {
					if (m_oCode.charAt((int) m_dwIndex) == '\\') {
						++m_dwIndex;
						continue;
					}
					if (m_oCode.charAt((int) m_dwIndex) == uMid) {
						++m_dwIndex;
						break;
					}
				}
			}
			// 处理数值
			else if (SLib.isDec(m_oCode.charAt((int) m_dwIndex)))
			{
				// A number not starting with 0 takes digits and dots, so "12.5+" yields "12.5". A
				// letter directly after the digits raises an error instead of splitting the token.
				if (m_oCode.charAt((int) m_dwIndex) != '0')
				{
					while (++m_dwIndex < m_dwMax)
					{
						if (m_oCode.charAt((int) m_dwIndex) == '.')
						{
							++wDotCount;
							continue;
						}
						if (SLib.isDec(m_oCode.charAt((int) m_dwIndex)) == false)
						{
							if (SLib.isWord(m_oCode.charAt((int) m_dwIndex)))
								ScriptException.throwError("非法的数值，数值中不能包含字母字符。");
							break;
						}
					}
				}
				else
				{
					// A leading 0 selects the base. "0x1F" is read as hex and "017" as octal, and
					// a dot is counted in either. A lone "0" at the end of the code yields just
					// "0".
					++m_dwIndex;
					// 以0开头时，0可能是代码的最后一个字符
					if (m_dwIndex < m_dwMax && m_oCode.charAt((int) m_dwIndex) == 'x')
					{
						while (++m_dwIndex < m_dwMax)
						{
							if (m_oCode.charAt((int) m_dwIndex) == '.')
							{
								++wDotCount;
								continue;
							}
							if (SLib.isHex(m_oCode.charAt((int) m_dwIndex)) == false)
							{
								if (SLib.isWord(m_oCode.charAt((int) m_dwIndex)))
									ScriptException.throwError("非法的数值，十六进制数值中包含非法的字母字符。");
								break;
							}
						}
					}
					else if (m_dwIndex < m_dwMax)
					{
						do {
							if (m_oCode.charAt((int) m_dwIndex) == '.')
								++wDotCount;
							else if (SLib.isOct(m_oCode.charAt((int) m_dwIndex)) == false)
							{
								if (SLib.isWord(m_oCode.charAt((int) m_dwIndex)) || SLib.isDec(m_oCode.charAt((int) m_dwIndex)))
									ScriptException.throwError("非法的数值，八进制数值中不能包含大于8的数字或字母字符。");
								break;
							}
						} while (++m_dwIndex < m_dwMax);
					}
				}
				// Dots are counted across whichever branch ran, so "1.2.3" is rejected here after
				// the whole run has been consumed.
				if (wDotCount > 1)
					ScriptException.throwError("非法的数值，数值中不能包含多个小数点。");
			}
			// 处理标示符
			else if (SLib.isWord(m_oCode.charAt((int) m_dwIndex)))
			{
				while (++m_dwIndex < m_dwMax && (SLib.isWord(m_oCode.charAt((int) m_dwIndex)) || SLib.isDec(m_oCode.charAt((int) m_dwIndex))));
			}
			// 处理操作符
			else if ((m_dwIndex + 1) < m_dwMax &&
					((m_oCode.charAt((int) m_dwIndex) == '+' || m_oCode.charAt((int) m_dwIndex) == '-' || m_oCode.charAt((int) m_dwIndex) == '*' || m_oCode.charAt((int) m_dwIndex) == '/' || m_oCode.charAt((int) m_dwIndex) == '=' || m_oCode.charAt((int) m_dwIndex) == '!'
							|| m_oCode.charAt((int) m_dwIndex) == '>' || m_oCode.charAt((int) m_dwIndex) == '<' || m_oCode.charAt((int) m_dwIndex) == '^') && m_oCode.charAt((int) m_dwIndex + 1) == '=' ||
					m_oCode.charAt((int) m_dwIndex) == '+' && m_oCode.charAt((int) m_dwIndex + 1) == '+' ||
					m_oCode.charAt((int) m_dwIndex) == '-' && m_oCode.charAt((int) m_dwIndex + 1) == '-' ||
					m_oCode.charAt((int) m_dwIndex) == '&' && m_oCode.charAt((int) m_dwIndex + 1) == '&' ||
					m_oCode.charAt((int) m_dwIndex) == '|' && m_oCode.charAt((int) m_dwIndex + 1) == '|' ||
					m_oCode.charAt((int) m_dwIndex) == '.' && m_oCode.charAt((int) m_dwIndex + 1) == '.'))
				m_dwIndex += 2;
			else
				m_dwIndex += 1;				
			// 如果返回结果不为空
			if (m_dwIndex != dwBegin) {
				// Every branch above moves the cursor at least one character. Pairs such as "+=",
				// "++", "&&", "||" and ".." come out as one two-character token, and anything else
				// as a single character.
				sToken = m_oCode.substring((int) dwBegin, (int) m_dwIndex);
				return sToken;
			}
		}
		// Reached once the cursor is at the end; callers treat null as end of stream.
		return null;
	}
	
	// 重置指针到开头
	public void reset()
	{
		// The saved-position stack is left untouched.
		m_dwIndex = 0;
	}
	
	// 记录当前指针
	public void pushPosition()
	{
		m_oSaveIndex.add(m_dwIndex);
	}
	
	// 回到记录点
	public void movePreviousPosition()
	{
		// An empty stack makes get throw. An entry of -1 leaves the cursor where it is.
		long dwIndex = (Long) m_oSaveIndex.get(m_oSaveIndex.size() - 1);
		if (dwIndex != -1)
			m_dwIndex = dwIndex;
	}
	
	// 弹出记录点
	public void popPreviousPosition()
	{
		m_oSaveIndex.remove(m_oSaveIndex.size() - 1);
	}
	
	// 清空记录点
	public void clearPosition()
	{
		m_oSaveIndex.clear();
	}
	
	// 直到等于该Token停止
	public void moveToToken(String sToken)
	{
		if (sToken == null)
			return;
		String sMidToken;
		do {
			// Leaves the cursor just after the first matching token, or at the end of the code if
			// none is found.
			sMidToken = getNextAndMoveToken();
		} while (sMidToken != null && sMidToken.equals(sToken) == false);
	}
	
	// 直到等于该Token停止，同时向后跳过每组skip的起始token与终结token
	public void moveToTokenWithRecursion(String sToken, String sSkip)
	{
		if (sToken == null || sSkip == null)
			return;
		String sMidToken;
		// The count starts at 1 because the opening token is assumed already read. After "(" in "a
		// ( b ) c )", the count goes 1, 2, 1, then 0 at the final ")", where the loop stops.
		int wTokenCount = 1;
		do {
			sMidToken = getNextAndMoveToken();
			if (sMidToken == null)
				break;
			if (sMidToken.equals(sSkip))
				++wTokenCount;
			else if (sMidToken.equals(sToken))
				--wTokenCount;
		} while (wTokenCount != 0);
	}
	
	// 移动到前一个token
	public void movePreviousToken() {
		// Only one step back is kept, so calling this twice lands on the same place.
		if (m_dwPreviousIndex >= 0)
			m_dwIndex = m_dwPreviousIndex;	
	}
	
	// 跳过一个<{}>对之间的内容
	public void skipSegment() {
		String sMidToken = getNextAndMoveToken();
		// Only a segment that opens with "{" is skipped; any other token is pushed back.
		if (sMidToken.equals("{") == false) {
			movePreviousToken();
			return;
		}
		int wTokenCount = 1;
		do {
			sMidToken = getNextAndMoveToken();
			if (sMidToken == null)
				break;
			if (sMidToken.equals("{"))
				++wTokenCount;
			else if (sMidToken.equals("}"))
				--wTokenCount;
		} while (wTokenCount != 0);
	}
	
	// 获取当前指针位置
	public long getPosition() {
		return m_dwIndex;
	}
	
	// 截取部分代码作为新流的代码
	public ScriptStream sub(long wBegin, long wEnd) {
		ScriptStream oStream = null;
		// wEnd must be strictly below m_dwMax and above wBegin, otherwise null is returned. The
		// new stream skips spaces and is trimmed again.
		if (wEnd < m_dwMax && wBegin < wEnd) {
			String sStr = m_oCode.substring((int) wBegin, (int) wEnd);
			oStream = new ScriptStream(sStr, true);
		}
		return oStream;
	}
}
