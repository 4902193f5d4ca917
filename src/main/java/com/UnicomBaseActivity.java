/*
 * Base activity that, if UniNetServer is not yet initialized, sets brestore and relaunches
 * Unicom116114 in a new task, then finishes itself.
 */
package com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldatia.Unicom116114;
import com.daldatia.net.UniNetServer;

public class UnicomBaseActivity extends Activity{
	public boolean brestore = false;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{  
		super.onCreate(savedInstanceState); 
		if(!UniNetServer.bInitialize)
		{
			brestore =true;
						
			 Intent it = new Intent();
			try
			{
			 	it.setClass(this,  Unicom116114.class);	
			 	it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
				// finish() only queues closing, so a subclass onCreate still runs to its end after
				// super returns.
				finish();
	    	 }
	    	 catch(Exception e)
	    	 {
	    		 e.printStackTrace();
	    		 finish();
	    	 }
		}
	}

}
