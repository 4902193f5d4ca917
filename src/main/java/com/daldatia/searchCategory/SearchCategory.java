/*
 * Search form that collects an area and a category, then starts SearchResult with them. The city
 * button opens SelectCountie with type "1", and the category button opens SelectCategory. Both use
 * the same request code, so onActivityResult tells the replies apart only by result code:
 * RESULT_OK carries an area and 999 a category. The initial area comes from SearchDataInfo, and
 * each search writes the area value and keyword back there.
 */
package com.daldatia.searchCategory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.search114.SearchDataInfo;
import com.daldatia.search114.SearchResult;
import com.daldatia.search114.SelectCountie;

public class SearchCategory extends UnicomBaseActivity {
	private ImageButton btn_city,btn_category;
	private Button btn_search;
	private EditText search_city,search_catetory;
	/**
	 * Shared by both pickers; the request code is never checked on return.
	 */
	protected static final int REQUEST_ASK=1550;
	/**
	 * Category code from the last 999 result; stays empty until a category has been picked in this
	 * instance.
	 */
	private String type_code="";
	/**
	 * Raw area string sent to SearchResult: first from SearchDataInfo, then replaced by each
	 * RESULT_OK reply.
	 */
	private String m_sValue = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchcategory);
		
		btn_city=(ImageButton) this.findViewById(R.id.searchcategory_city_button);
		btn_category=(ImageButton) this.findViewById(R.id.select_category_button);
		btn_search=(Button) this.findViewById(R.id.searchcategory_search_button);
		
		search_city=(EditText) this.findViewById(R.id.catetory_city);
		search_catetory=(EditText) this.findViewById(R.id.search_catetory);
		
		String strDataInfo = SearchDataInfo.getData();
		String strCity = SearchDataInfo.getCity();
		search_city.setText(strCity);
		m_sValue = strDataInfo;
		
		btn_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					Intent myIntent = new Intent();
					myIntent.setClass(SearchCategory.this, SelectCountie.class);
					Bundle myBundle = new Bundle();
					myBundle.putString("type", "1");
					myIntent.putExtras(myBundle);
					SearchCategory.this.startActivityForResult(myIntent,
							REQUEST_ASK);
				}catch(Exception e){
					e.printStackTrace();
					Log.e("search category page city button click:","error message is "+e.getMessage());
				}
			}
		});
		
		// Returning true consumes the long press, so the field's default long-press handling does
		// not run.
		search_city.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}});
		
		search_catetory.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}});
	
		btn_category.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				try{
					Intent myIntent = new Intent();
					myIntent.setClass(SearchCategory.this, SelectCategory.class);
					startActivityForResult(myIntent, REQUEST_ASK);
				}catch(Exception e){
					e.printStackTrace();
					Log.e("search category page category button click:","error message is "+e.getMessage());
				}
			}
			
		});
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String city = search_city.getText().toString().trim();
					String key = search_catetory.getText().toString().trim();
					// Validation reads the visible city text, while the value actually sent is
					// m_sValue.
					if (city.equals("")) {
						Toast.makeText(SearchCategory.this,
								R.string.search114_message1, Toast.LENGTH_SHORT)
								.show();
					} else {
						if (key.equals("")) {
							Toast.makeText(SearchCategory.this,
									R.string.search114_message3,
									Toast.LENGTH_SHORT).show();
						} else {
							Intent myIntent = new Intent();
							myIntent.setClass(SearchCategory.this,
									SearchResult.class);

							Bundle myBundle = new Bundle();
							myBundle.putString("content_value", m_sValue);
							myBundle.putString("type_value", key);
							myBundle.putString("type_code", type_code);

							myBundle.putString("type", "3");

							// Saved so the next SearchCategory instance restores this area in
							// onCreate.
							SearchDataInfo.setData(m_sValue);
							SearchDataInfo.setKeyWorld(key);
							myIntent.putExtras(myBundle);

							SearchCategory.this.startActivity(myIntent);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					Log.e("search category page search button click:","error message is "+e.getMessage());
				}
			}
		});
		
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String value="";
		// Other result codes, including a cancelled picker, fall through and change nothing.
		switch(resultCode){
		case Activity.RESULT_OK:
			value=data.getExtras().getString("value");
			m_sValue = value;
			// The trailing "/" yields no element, so "C/c/" splits to 2 parts and shows "C", while
			// "M/110000/D/d/" splits to 4 and shows "MD". Any other length keeps the old text but
			// still updates m_sValue.
			String[] datas = value.split("/");
			if(datas.length == 2){
				search_city.setText(datas[0]);
			}else if(datas.length == 4){
				search_city.setText(datas[0]+datas[2]);
			}
			
			Log.i("search category page result_ok:","the value is"+value);
			break;
		case 999:
			value=data.getExtras().getString("value");
			
			Log.i("search category page 999:","the value is"+value);
			
			// SelectCategory replies with "name/code", so index 0 fills the field and index 1
			// becomes type_code.
			if(!value.equals("")){
				String[] values = value.split("/");
				search_catetory.setText(values[0]);
				type_code  = values[1];
			}
			
			break;
		}
	}
}
