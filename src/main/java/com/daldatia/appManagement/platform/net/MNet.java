/*
 * Fetches a URL over HTTP and returns the body as a string, which scripts reach as the class
 * function "get". get opens one connection only to read the advertised content length. It then
 * opens a second connection with longer timeouts that downloads the body, and keeps the body only
 * on a 200 reply at least that long. Every failure returns null and, when
 * PlatFormUtil.senceViewAct is set, raises its bexceptionquit flag. _get wraps the result for the
 * script engine.
 */
package com.daldatia.appManagement.platform.net;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.StringType;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SystemLib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class MNet extends SystemLib {

	public MNet(ParamInfo oParams) {
		super(oParams);
	}

	public static SysClassType createClass() {
		return new SysClassType(MNet.class);
	}
	
	/**
	 * Registration uses reflection, so renaming _get makes getMethod throw; the exception is
	 * printed and SystemLib.onCreateClass is then skipped as well.
	 */
	public static void onCreateClass(SysClassType oClass) {
		try {
			oClass.registerSysClassFunc(MNet.class.getMethod("_get",
					ParamInfo.class), "get", true);
			SystemLib.onCreateClass(oClass);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String get(String sUrl) {
		String sRet = null;
		// Strings shorter than nine characters return null with no network access and without
		// touching bexceptionquit.
		if (sUrl.length() >= 9) {
			
			HttpURLConnection url_con = null;
			try {
				
				URL url = new URL(sUrl);
				// separate connection used only to read the expected content length
				URLConnection con = url.openConnection();
				con.setConnectTimeout(10 * 1000);
				con.setReadTimeout(10 * 1000);
				// Reading the length makes this first connection contact the server; the value is
				// -1 when the server gives no length.
				long file_length = con.getContentLength();
				url_con = (HttpURLConnection)url.openConnection();
				url_con.setConnectTimeout(30 * 1000);
				url_con.setReadTimeout(30 * 1000);
				url_con.setRequestProperty("Content_Language","utf-8");
				url_con.setRequestProperty("User-Agent", "Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
				
				if (HttpURLConnection.HTTP_OK == url_con.getResponseCode()) {
					
					InputStream in = url_con.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int rc = 0;
					byte[] buff = new byte[100];
					while ((rc = in.read(buff, 0, 100)) > 0) {
						bos.write(buff, 0, rc);
					}

					final byte decode[] = bos.toByteArray();
					// The body must be at least the advertised length; with an unknown length of
					// -1 even an empty body passes (0 >= -1) and yields "", while an advertised
					// length of 0 always fails.
					if ((decode.length >= file_length) && (file_length != 0)) {
						sRet = new String(decode, "utf-8");
					}
					else {
						if (PlatFormUtil.senceViewAct != null) {
							PlatFormUtil.senceViewAct.bexceptionquit = true;
						}
					}
				}
				else {
					if (PlatFormUtil.senceViewAct != null) {
						PlatFormUtil.senceViewAct.bexceptionquit = true;
					}
				}
			} 
			catch (Exception e) {
				if (PlatFormUtil.senceViewAct != null) {
					PlatFormUtil.senceViewAct.bexceptionquit = true;
				}
				e.printStackTrace();
			} finally {
				if (url_con != null) {
					try {
						url_con.disconnect();
					} catch (Exception e) {
						if (PlatFormUtil.senceViewAct != null) {
							PlatFormUtil.senceViewAct.bexceptionquit = true;
						}
						e.printStackTrace();
					}
				}
			}
			// strip a leading byte order mark
			if (sRet != null && !sRet.equals("") && sRet.charAt(0) == BYTE_ORDER_MARK) {
				sRet = sRet.substring(1);
			}
		}
		return sRet;
	}
	
	public static BaseType _get(ParamInfo oParams) {
		StringType oValue = null;
		if (oParams.getCount() > 0) {
			// A failed fetch still yields a StringType, wrapping null; only a call with no
			// arguments returns null itself.
			String source = get(oParams.getString(0));
			oValue = new StringType(source);
		}
		return oValue;
	}
	
	public static BaseType _post(ParamInfo oParams) {
		return null;
	}
	
	private static final int BYTE_ORDER_MARK = 65279;
}
