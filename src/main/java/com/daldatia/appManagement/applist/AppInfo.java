/*
 * Shows the details of one entry of AppManagement.g_AppLists, chosen by the string extra "index".
 * If isAppExists finds it fully present, the install button is disabled. Otherwise a click shows a
 * progress dialog and starts a worker thread that calls AppManagement.installApp. The worker posts
 * what=1 (success) or what=2 (failure) to a Handler built on the UI thread. Success moves to main
 * and closes this page, and failure shows a message. isAppExists also deletes the listed files of
 * an incomplete app.
 */
package com.daldatia.appManagement.applist;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Util;
import com.daldatia.main.main;

import java.io.File;
import java.util.ArrayList;

public class AppInfo extends UnicomBaseActivity 
{
	private AppListItemBean bean;
	private Button btnInstall;
	private TextView infoText;
	private boolean bfinished = true;
	/**
	 * Non-null while an install worker runs, which blocks a second start; the worker clears it on
	 * exit.
	 */
	private Thread threadwork=null;
	private Handler handler=null;
	private ProgressDialog waitDialog = null;
	public void onCreate(Bundle savedInstanceState) 
	{  
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appinfo);
		btnInstall = (Button) this.findViewById(R.id.app_install_button);
		infoText = (TextView) findViewById(R.id.app_info);
		infoText.setMaxLines(1000);
		//获取bundle中的参数
		Bundle bundle = this.getIntent().getExtras();  
		String index = bundle.getString("index");  
		//提供一个显示应用详细信息的方法
		loadAppInfo(index);
	}

	public void loadAppInfo(String indexText)
	{
		// The index is a list position as text, e.g. "3" selects g_AppLists.get(3). Non-numeric
		// text or an out-of-range position throws here.
		int index = Integer.valueOf(indexText).intValue();
		
		bean = AppManagement.g_AppLists.get(index);
		if(bean !=  null)
		{//重新装载应用的信息
			infoText.setText(bean.getInfo());
			//检测当前的应用是否存在
			boolean res = AppInfo.isAppExists("/unisallet script source/app/"+bean.getDir()+"/"+bean.getConfig());
			//如果应用已存在
			if(res==true)
			{
				btnInstall.setEnabled(false);
				btnInstall.setText("已安装");
			}
			else
			{//重新设置安装
			    btnInstall.setOnClickListener( new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						//禁止按钮点击
						btnInstall.setEnabled(false);
						
						 bfinished =false;
						 // Created inside the click, on the UI thread, so handleMessage runs there
						 // and may touch views. Each click replaces the field, and the worker
						 // reads the field when it finishes.
						 handler=new Handler(){
								public void handleMessage(Message message) 
								{
									switch (message.what)
									{
										case 1:
											try
											{
												// The dismiss is skipped once the activity is
												// finishing, e.g. after onPause has already
												// dismissed it.
												if (waitDialog!=null && AppInfo.this!=null && !AppInfo.this.isFinishing())
												{
													waitDialog.dismiss();
												}
											}
											catch(Exception e)
											{
												e.printStackTrace();
											}
											try
											{
								    	          Intent it = new Intent();
								                  it.setClass(AppInfo.this, main.class);
								                  Util.prepareStartActivity(it);
								                  startActivity(it);
								                  AppInfo.this.finish();
								    		}
								    	    catch(Exception e)
								    	    {
								    			e.printStackTrace();
								    	    }
											break;
										case 2:
											// On failure the page stays open, and the button was
											// already re-enabled after the worker started.
											waitDialog.dismiss();
											Util.showMsg(AppInfo.this, "应用程序安装失败！");
											break;
									}
								}
							};
							waitDialog = new ProgressDialog(AppInfo.this); 
							waitDialog.setTitle("请稍后"); 
						    waitDialog.setMessage("应用："+bean.getName()+" 下载中..."); 
						    waitDialog.setCancelable(true);
						    // Consuming Back here keeps the key from cancelling the dialog while
						    // the download runs.
						    waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
							{ 
								 @Override
						         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
						         {
					                 boolean processed =false;//true ,processed no longer. false ,will keep on processing! 
					                 if (keyCode == KeyEvent.KEYCODE_BACK)
					                 {
						                
						                  Log.d("AppInfo:waitDialog","setOnKeyListener KEYCODE_BACK");
						                  processed = true;
					                 }
					                 return(processed);
						         }
					        });
						    waitDialog.show(); 
						    // Only one worker at a time. A click during an install still shows a
						    // new dialog but starts no thread.
						    if (threadwork==null)
						    {
						    	threadwork= new Thread()
								{
									public void run()
									{	
										try
										{
											// Runs off the UI thread, and any exception is
											// reported as what=2 like a false result.
											boolean res = AppManagement.installApp(AppInfo.this,bean);
	
											if(res)
											{
												Message msg_listData = new Message();
												msg_listData.what = 1;
												handler.sendMessage(msg_listData);
											}
											else
											{
												Message msg_listData = new Message();
												msg_listData.what = 2;
												handler.sendMessage(msg_listData);
											}
										
										}catch (Exception e) 
										{
												Message msg_listData = new Message();
												msg_listData.what = 2;
												handler.sendMessage(msg_listData);
										}
							
									    bfinished =true;
									    threadwork=null;
									}
								};
								threadwork.start();
						    }

							// Re-enabled as soon as the worker starts, not when the install ends.
							btnInstall.setEnabled(true);
						
					}
				});
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		 // A repeat count of 0 means only the first event of a held Back closes the page. Other
		 // keys return false without calling super.
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		 {
			 Log.d("AppInfo:onKeyDown","onKeyDown KEYCODE_BACK");
			 AppInfo.this.finish();
			 return true; //prevent event further propagated
	     }
		 return false;
	}
	
	/**
	 * Returns true only if the config file exists, parses, lists at least one file, and every
	 * listed file exists under the script source directory. E.g. with files x and y where y is
	 * missing, the result is false and x is deleted.
	 */
	public static boolean  isAppExists(String name)
	{		
		boolean res =false;
		 // name is relative to the app data directory. For example, "/unisallet script
		 // source/app/d/c" becomes "/data/data/com.daldatia/unisallet script source/app/d/c".
		 File file = new File("/data/data/com.daldatia"+name);
		 if(!file.exists())
		 {//如果配置文件不存在
			 res = false;
		 }
		 else
		 {//如果配置文件存在
		      res = true;
		      // Declared outside the try so the cleanup below can still see a list read before a
		      // later failure.
		      ArrayList<String> files = null;
		      try
		      {
		    	  //得到配置文件
		    	  AppInfoBean bean = AppManagement.getAppDetail("/data/data/com.daldatia"+name);
		    	
	    		  //装载应用的配置文件
		    	  files = bean.getFiles();
			      if(files != null && files.size()>0)
				  {
					  for(int i=0;i<files.size();i++)
					  {
						  File file1 = new File("/data/data/com.daldatia/unisallet script source/"+files.get(i));
						  if(!file1.exists())
						  {
							  res = false;
							  break;
						  }
					  }
				  }
			      else
			      {
			    	  // An empty or null file list counts as not installed, and nothing is
			    	  // deleted.
			    	  res = false;
			      }
		      }
		      catch (Exception e) 
		      {

		    	  // If getAppDetail throws, files stays null and the cleanup is skipped.
		    	  res = false;
		      }
		      //如果应用不完整并且文件列表存在，删除已有的文件
		      if(res == false && files!=null)
				  {
				  try
				  {
					  if(files.size()>0)
					  {
						  for(int i=0;i<files.size();i++)
						  {
							  File file1 = new File("/data/data/com.daldatia/unisallet script source/"+files.get(i));
							  if(file1.exists())
							  {
								  // The delete result is ignored, so a file that can't be removed
								  // is left in place.
								  file1.delete();
							  }
						  }
					  }
				  }
				  catch(Exception e)
				  {
					  
				  }
			  }
		}
		return res;
	}
	
	@Override
	protected void onPause() 
	{
		// Dismisses the dialog whenever the page pauses. The worker keeps running, and its message
		// still reaches the handler.
		if (waitDialog!=null)
		{
			waitDialog.dismiss();
		}

		super.onPause();
	}
}
