/*
 * Shows a search menu with two buttons that both open SearchBusAndKey, passing "type" as "0" for
 * the bus button and "1" for the key button.
 */
package com.daldatia.mapService;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.UnicomBaseActivity;
import com.daldatia.R;

public class MapSearch extends UnicomBaseActivity{

	private Button btn_search_bus;
	private Button btn_search_key;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView, so this order must
		// stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mapsearch);
		btn_search_bus = (Button)this.findViewById(R.id.mapsearch_bus_button);
		btn_search_key = (Button)this.findViewById(R.id.mapsearch_key_button);
		
		btn_search_bus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goto_findsearch_page("0");
			}
		});
		
		btn_search_key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goto_findsearch_page("1");
			}
		});
	}
	
	/**
	 * Any failure to start the activity is printed and logged but not rethrown, so the click then
	 * does nothing.
	 */
	private void goto_findsearch_page(String type){
		Intent it = new Intent();
		try{
			it.setClass(this, SearchBusAndKey.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			it.putExtras(bundle);
			startActivity(it);
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e("map search page go find search page:", "error message is "+e.getMessage());
		}
	}
}
