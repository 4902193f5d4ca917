/*
 * Logs script errors and warnings to the Android log under fixed tags instead of throwing, and
 * ignores null text.
 */
package com.daldatia.appManagement.script;

import android.util.Log;

public class ScriptException
{
	public static void throwError(String sText)
	{
		if (sText != null)
		{
			Log.e("Script Error", sText);
		}
	}

	public static void throwWarning(String sText)
	{
		if (sText != null)
		{
			Log.w("Script Warning", sText);
		}
	}
}
