/*
 * Help-center screen with four buttons, each of which starts one of MapServiceIntroduce,
 * SearchCategorIntroduce, UsefulNumberIntroduce or Search114Introduce through an explicit Intent.
 * The buttons are looked up after the layout is set, and each one gets its own listener. If
 * starting a screen throws, the stack trace is printed and the user stays on this screen.
 */
package com.daldatia.helpCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.UnicomBaseActivity;
import com.daldatia.R;

public class HelpCenter extends UnicomBaseActivity {
	
	private Button btn_map_service;
	private Button btn_number_service;
	private Button btn_search_service;
	private Button btn_categor_service;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		/** Called when the activity is first created. */
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must be called before setContentView, because Android throws once
		// content has been added; every screen shown here keeps that order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        setContentView(R.layout.helpcenter);	
        
        // These ids must exist in the helpcenter layout. A missing id makes findViewById return
        // null, and the setOnClickListener call below would then throw.
        btn_map_service=(Button)findViewById(R.id.helpcenter_map_button);
        btn_number_service=(Button)findViewById(R.id.helpcenter_number_button);
        btn_search_service=(Button)findViewById(R.id.helpcenter_search_button);
        btn_categor_service=(Button)findViewById(R.id.helpcenter_categor_button);
        
        btn_map_service.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent it = new Intent();
				try{
				    it.setClass(HelpCenter.this, MapServiceIntroduce.class);
				    startActivity(it);
				}
				catch(Exception e){
				    e.printStackTrace();//打印异常的堆栈跟踪
				}		
			}
        	
        });
        
        btn_categor_service.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent it = new Intent();
				try{
				    it.setClass(HelpCenter.this, SearchCategorIntroduce.class);
				    startActivity(it);
				}
				catch(Exception e){
				    e.printStackTrace();//打印异常的堆栈跟踪
				}		
			}
        	
        });
        
        btn_number_service.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent it = new Intent();
				try{
				    it.setClass(HelpCenter.this, UsefulNumberIntroduce.class);
				    startActivity(it);
				}
				catch(Exception e){
				    e.printStackTrace();//打印异常的堆栈跟踪
				}		
			}
        	
        });
        
        btn_search_service.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent it = new Intent();
				try{
				    it.setClass(HelpCenter.this, Search114Introduce.class);
				    startActivity(it);
				}
				catch(Exception e){
				    e.printStackTrace();//打印异常的堆栈跟踪
				}		
			}
        	
        });
	}

}
