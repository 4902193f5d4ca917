/*
 * Script Log class. createClass builds the class object, registers the static print method under
 * print, and registers the integer 111 as the class value test. print writes its first argument,
 * read as a string, to the Android debug log under the tag "my log" and returns null to the
 * script.
 */
package com.daldatia.appManagement.platform;

import android.util.Log;

import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.IntegerType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SystemLib;

public class MLog extends SystemLib {
	protected static final int LOG_TYPE_SC = 0;
	protected static final int LOG_TYPE_DEBUG = 1;
	protected static final int LOG_TYPE_ERROR = 2;
	protected int k;

	public MLog(ParamInfo oParams) {
		super(oParams);
	}
	
	public static SysClassType createClass(){
		SysClassType oClass = null;
		//创建类型
		try{
				oClass = new SysClassType(MLog.class);
				//注册方法
				oClass.registerSysFunc(MLog.class.getMethod("print", ParamInfo.class), "print", false);
				//注册标识
				oClass.registerClassValue(new IntegerType(111), "test", false);
		} catch(Exception ex){
			ex.printStackTrace();
		}
		// Returns null if the reflection lookup or a registration throws, after the stack trace
		// has been printed.
		return oClass;
	}
	
	public BaseType testFunc(ParamInfo p){
		return null;
	}
	
	public static BaseType print(ParamInfo oParams){
		Log.d("my log",oParams.getString(0));

		return null;
	}



	public String getClassType() {
		return LibFlg.CLASS_LOG;
	}

}
