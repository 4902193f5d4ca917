/*
 * Loads and starts one script application. startApp keeps the running loader in a static field,
 * the constructor registers the platform classes with the script domain, and runApp reads the
 * whole script file into a string and hands it to ScriptParser. runApp derives the base URL from
 * the directory before it resolves the script name, and it calls MSystem.onStart after reading but
 * before parsing. determinApp drops the static reference and empties the system scene list.
 * Failures during registration or loading are printed and swallowed, so callers get no failure
 * signal.
 */
package com.daldatia.appManagement.platform;

import com.daldatia.appManagement.platform.layout.MLayout;
import com.daldatia.appManagement.platform.layout.MLinearLayout;
import com.daldatia.appManagement.platform.layout.MUnit;
import com.daldatia.appManagement.platform.map.MMap;
import com.daldatia.appManagement.platform.net.MNet;
import com.daldatia.appManagement.platform.view.MButton;
import com.daldatia.appManagement.platform.view.MCanvas;
import com.daldatia.appManagement.platform.view.MComboBox;
import com.daldatia.appManagement.platform.view.MDateTime;
import com.daldatia.appManagement.platform.view.MDialog;
import com.daldatia.appManagement.platform.view.MGroup;
import com.daldatia.appManagement.platform.view.MImage;
import com.daldatia.appManagement.platform.view.MInput;
import com.daldatia.appManagement.platform.view.MItem;
import com.daldatia.appManagement.platform.view.MLabel;
import com.daldatia.appManagement.platform.view.MList;
import com.daldatia.appManagement.platform.view.MPadding;
import com.daldatia.appManagement.platform.view.MSwitch;
import com.daldatia.appManagement.platform.view.MTab;
import com.daldatia.appManagement.platform.view.MText;
import com.daldatia.appManagement.script.ScriptDomain;
import com.daldatia.appManagement.script.ScriptParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

//小应用装载类
public class SalletManager
{
	private String m_sDir;
	private String m_sName;
	//全局系统应用
	private static SalletManager g_oSalletApp=null;
	//构造方法
	public SalletManager(String sDir,String sName)
	{
		m_sDir=sDir;
		m_sName=sName;
		// initEnv is static and runs again on every construction, so each startApp repeats system
		// and parser setup and registers every class again.
		initEnv();
	}

	public void runApp()
	{
		try {
			// This is set first, so the base directory is in place before the script name is
			// resolved and before the script runs.
			MRes.setBaseUrl(getBaseUrl(m_sDir));
			//读取小应用代码
			
			String oUrl=MRes.getLocalFileUrl(m_sName);
			File oFile=new File(oUrl);
			BufferedReader fs;
			fs=new BufferedReader(new FileReader(oFile));
			String sCode="";
			while(true)
			{
				String sLine = fs.readLine();
				if(sLine==null)
					break;
				// readLine strips each line terminator and a newline is appended back, so a file
				// with lines "a" and "b", ended by CRLF or LF, becomes "a\nb\n".
				sCode += sLine;
				sCode+="\n";
			}
			fs.close();
			//更新系统状态
			MSystem.onStart();
			//编译小应用文件
			ScriptParser oParser=new ScriptParser(sCode);
			oParser.parser();
		} 
		catch(Exception e)
		{
			// Any read or parse failure ends here: the stack trace is printed and runApp returns
			// normally.
			e.printStackTrace();
		}
	}
	public String getBaseUrl(String appName){
		// m_sDir is passed in here, so a directory "demo" gives
		// "/data/data/com.daldatia/unisallet script source/app/demo/".
		return ("/data/data/com.daldatia/unisallet script source/app/"+appName+"/");
	}
	//初始化环境
	public static void initEnv()
    {
    	// The system and parser are set up before any class is registered. Each registration maps
    	// a Java class to the name scripts use, so MLayer.class is reachable as Layer. An
    	// exception from any step skips every registration after it.
    	try {
    		//初始化系统
    		MSystem.initEnv();
    		//初始化解析器
    		ScriptParser.initEnv();
    		//添加类型
    		ScriptDomain.addSysClass(MSystem.class,"System");
    		
    		ScriptDomain.addSysClass(Scene.class,"Scene");
    		ScriptDomain.addSysClass(MLayer.class,"Layer");
    		ScriptDomain.addSysClass(MLayout.class,"Layout");
    		ScriptDomain.addSysClass(MLinearLayout.class,"LinearLayout");
    		ScriptDomain.addSysClass(MUnit.class,"Unit");
    		ScriptDomain.addSysClass(MLog.class,"Log");
    		ScriptDomain.addSysClass(MEvent.class,"Event");
    		//添加内置对象
    		ScriptDomain.addSysClass(MText.class,"Text");
    		ScriptDomain.addSysClass(MImage.class,"Image");
    		ScriptDomain.addSysClass(MList.class,"List");
    		ScriptDomain.addSysClass(MGroup.class,"Group");
    		ScriptDomain.addSysClass(MItem.class,"Item");
    		ScriptDomain.addSysClass(MTab.class,"Tab");
    		ScriptDomain.addSysClass(MNet.class,"Net");
    		ScriptDomain.addSysClass(MPhone.class,"Phone");
   			ScriptDomain.addSysClass(MMap.class,"Map");
    		ScriptDomain.addSysClass(MButton.class,"Button");
    		ScriptDomain.addSysClass(MLabel.class,"Label");
    		ScriptDomain.addSysClass(MInput.class,"Input");
    		ScriptDomain.addSysClass(MComboBox.class,"ComboBox");
    		ScriptDomain.addSysClass(MDateTime.class,"DateTime");
    		ScriptDomain.addSysClass(MSwitch.class,"Switch");
    		ScriptDomain.addSysClass(MDialog.class,"Dialog");
    		ScriptDomain.addSysClass(MCanvas.class,"Canvas");
    		ScriptDomain.addSysClass(MPadding.class,"Padding");
    	}
    	catch(Exception e)
    	{	
    		e.printStackTrace();
    	}
    }
	//启动小应用，将小应用装载对象指针赋值给g_oSalletApp,使其不被系统销毁
	public static void startApp(String sDir,String sName)
	{
		// The previous loader is only dropped; nothing here stops the earlier application before
		// the new one is built and run.
		if (g_oSalletApp!=null)
			g_oSalletApp=null;
		g_oSalletApp = new SalletManager(sDir,sName);
		g_oSalletApp.runApp();
	}
	//释放小应用 将G_oSalletApp的指针清空
	public static void determinApp()
	{
		// Clearing the static reference does not remove scenes, so the system scene list is
		// emptied as well.
		g_oSalletApp=null;
		MSystem.g_oSceneList.removeAllElements();
	}
}
