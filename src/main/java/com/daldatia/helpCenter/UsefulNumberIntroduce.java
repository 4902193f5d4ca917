/*
 * Presents the usefulnumberintroduce layout without a title bar, with its heading drawn in
 * simulated bold.
 */
package com.daldatia.helpCenter;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.Window;
import android.widget.TextView;

import com.UnicomBaseActivity;
import com.daldatia.R;

public class UsefulNumberIntroduce extends UnicomBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {

		/** Called when the activity is first created. */
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        setContentView(R.layout.usefulnumberintroduce);
        
        TextView tv=(TextView)findViewById(R.id.userful_introduce_title);
        TextPaint tp=tv.getPaint(); 
    	// Only the title view's paint is changed, so the rest of the screen's text keeps its
    	// regular weight.
    	tp.setFakeBoldText(true);  
	}
}
