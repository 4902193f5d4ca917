/*
 * Turns resource names into locations relative to one global base URL and loads them. createUrl
 * prefixes relative paths with the base and passes only absolute http/https URLs through;
 * getUrlData sends that result to MNet.get and wraps the reply as a StringType. getCode reads a
 * local file named relative to the base, after isInsideBaseFolder checks that the resolved path
 * stays under the base's directory. setBaseUrl must run first, because every method concatenates
 * onto g_sBaseUrl.
 */
package com.daldatia.appManagement.platform;

import com.daldatia.appManagement.platform.net.MNet;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.StringType;
import com.daldatia.common.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MRes {
	/**
	 * Joined to names with no separator added, so it needs its trailing slash: base "/data/app/"
	 * with "main.ns" gives "/data/app/main.ns", while "/data/app" would give "/data/appmain.ns".
	 */
	public static String g_sBaseUrl = "";
	
	public static void setBaseUrl(String sUrl) { g_sBaseUrl = sUrl; }
	public static String getBaseUrl() { return g_sBaseUrl; }
	
	public static String createUrl(String sUrl) {
		String sResult = null;
		if (sUrl == null) {
			return sResult;
		}
		
		String sRrimmedStr = sUrl.trim();
		if (sRrimmedStr == null || sRrimmedStr.length() == 0) {
			return sResult;
		}
		
		// No scheme: treat as a path relative to the base URL.
		int oSchemeMarkerRange = sRrimmedStr.indexOf("://");
		if (oSchemeMarkerRange == -1) {
			sResult = String.format("%s%s", g_sBaseUrl, sRrimmedStr);
		}
		else {
			// Could be a valid scheme.
			String sScheme = sRrimmedStr.substring(0, oSchemeMarkerRange);
			//surl could be javascript or telto and other scheme, but we do not support this
			if(sScheme.equals("http") || sScheme.equals("https")) {
				sResult = sRrimmedStr;
			}
			else
				sResult = null;
		}
		
		return sResult;		
	}
	
	public static String getCode(String sFile) {
		try {
			String sCode = "";
			if (sFile != null) {
				String sUrl = getLocalFileUrl(sFile);
				
				File file = new File(sUrl); 
				// Comparing canonical paths rejects names such as "../other/x.ns", which resolve
				// outside the base directory even though they start from it.
				if (!isInsideBaseFolder(file)) {
					return null;
				}
			       BufferedReader reader = new BufferedReader(new FileReader(file)); 
			       String inputLine; 
			       while ((inputLine = reader.readLine()) != null)   
			       { 
			    	   // Every line, the last one included, gets "\n" appended, so the result ends
			    	   // with a newline even when the file does not.
			    	   sCode = sCode +  inputLine + "\n"; 
			       } 
			       reader.close(); 
			       return sCode;
				
			}
		}
		catch(Exception e) {
		}
		// Reached for a null name, and also when reading throws, because the empty catch falls
		// through to here.
		return null;
	}
	
	private static boolean isInsideBaseFolder(File file) throws IOException {
		// Keeps the base up to and including its last '/', so "/data/app/index.ns" gives the
		// directory "/data/app/".
		String sBaseDir = g_sBaseUrl.substring(0, g_sBaseUrl.lastIndexOf('/') + 1);
		String sBase = new File(sBaseDir).getCanonicalPath();
		String sPath = file.getCanonicalPath();
		// The separator is appended so that the base "/data/app" does not match a sibling path
		// such as "/data/application/x".
		String sPrefix = sBase.endsWith(File.separator) ? sBase : sBase + File.separator;
		return sPath.startsWith(sPrefix);
	}
	
	public void handleError(Exception e) {
		String errorMessage = e.getMessage();
		Util.showMsg(PlatFormUtil.mainAct, errorMessage);
	}
	
	public static BaseType getUrlData(String sFile) {
		StringType type = null;
		
		// sFile must be non-null; an empty name returns null instead of a StringType.
		if (!sFile.equals("")) {
			String oUrl = createUrl(sFile);
			String oData = MNet.get(oUrl);
			type = new StringType(oData);
		}
		
		return type;		
	}
	
	public static String getLocalFileUrl(String sFileName) {
		String url = "";
		if (!g_sBaseUrl.equals("")) {
			url = g_sBaseUrl + sFileName;
		}
		return url;
	}
}
