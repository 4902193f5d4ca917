/*
 * Splash activity: it shows the unicom layout and does the slow startup on a new thread, running
 * AppManagement.initAppManagement and then the version check, before posting the start of main to
 * the UI thread and finishing itself.
 */
package com.daldatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldatia.appManagement.applist.AppManagement;
import com.daldatia.common.Constants;
import com.daldatia.common.PostMortemReportExceptionHandler;
import com.daldatia.main.main;
import com.daldatia.net.UniNetServer;
import com.daldatia.update.CheckVertion;

/**
 * Program entry: starts the network workers and the crash handler once, then loads the app index
 * and checks the version off the UI thread, and opens the home screen when both are done.
 */
public class Unicom116114 extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unicom);
		// 在程序入口处初始化一次
		if (!UniNetServer.bInitialize) {
			UniNetServer.Initialize();
			Thread.setDefaultUncaughtExceptionHandler(new PostMortemReportExceptionHandler(this));
		}
		new Thread() {
			public void run() {
				// 下载应用列表
				AppManagement.initAppManagement();
				// 检查是否有新版本
				main.checkversionret = 1;
				int ret = CheckVertion.getVertion(Constants.UpdateServerIP
						+ "wapdown/CheckVersion?phone=" + Constants.UpdateKeyWord);
				// checkversionret is 1 while the check runs; afterwards it is 2 when getVertion
				// returned 2, and 0 for any other result.
				main.checkversionret = (ret == 2) ? 2 : 0;
				runOnUiThread(new Runnable() {
					public void run() {
						Intent it = new Intent();
						it.setClass(Unicom116114.this, main.class);
						startActivity(it);
						finish();
					}
				});
			}
		}.start();
	}
}
