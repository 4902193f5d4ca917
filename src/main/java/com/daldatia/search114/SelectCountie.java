/*
 * Lets the user drill down through area levels (province, then city or district) read from
 * AreaValues, and hands the chosen path back to the launching activity as a "name/key/" string.
 * The stack `path` records each pick on top of a root entry, `current_key` names the level on
 * screen, and `load_list_data` refills the list and titles for that key. The numeric "type" extra
 * selects the return rule. Type 0 returns after the second pick, or after the first for the four
 * listed codes. Other types return when a key has no child data or a row repeats the current key.
 */
package com.daldatia.search114;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.fileReader.AreaValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

public class SelectCountie extends UnicomBaseActivity{
	private TextView page_title,list_title;
	private ListView list;
	/**
	 * returnID counts list loads, with one extra step for the listed codes. It is passed to
	 * AreaValues.getValues and picks the page titles; page_in_type holds the parsed "type" extra.
	 */
	private int returnID=0,page_in_type=0; 
	/**
	 * Static, so it outlives a single activity instance; onCreate resets it. Index 0 is always the
	 * root ("0",""), so index 1 is the first real pick.
	 */
	private static Stack<ItemBean> path = new Stack<ItemBean>();
	private static String current_key = "0";
	private class ItemBean{
		public String key,name;
		public ItemBean(String key,String name){
			this.key=key;
			this.name=name;
		}
	}
	// area codes of the directly administered municipalities
	private static final String[] zxCity = {"110000","120000","310000","500000"};
	/**
	 * Replaced on every load that returns data; the list shows whichever adapter was set last.
	 */
	SimpleAdapter listItemAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectcountie);
		
		page_title = (TextView) this.findViewById(R.id.countie_page_title);
		list_title = (TextView) this.findViewById(R.id.list_title);
		list = (ListView) this.findViewById(R.id.countie_list_view);
		
		Bundle bunde=this.getIntent().getExtras();
		// Requires the launching intent to carry extras with a numeric "type" string; otherwise
		// this line throws.
		page_in_type=Integer.parseInt(bunde.getString("type"));
		
		
		Log.i("selectcountie page oncreate:","the type is"+bunde.getString("type"));
		
		
		// Both static fields are reset here so a new launch does not inherit the previous
		// selection path.
		current_key = "0";
		if(!path.isEmpty()){
			path.empty();
			path.clear();
		}
		path.push(new ItemBean("0",""));
		
		load_list_data(current_key);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> list,View v,int position,long arg){
				// Rows are built in load_list_data: item_text is the display name and row_key the
				// area key.
				HashMap<String,Object> map = (HashMap<String, Object>) list.getAdapter().getItem(position);
				final String data = map.get("item_text").toString();
				final String select_key = map.get("row_key").toString();
				
				if(page_in_type == 0){
					if(is_zxCity(select_key)){
						return_bussearch_page(data+"/"+select_key);
						return;
					}else if(!current_key.equals("0")){
						String value = path.elementAt(1).name+"/"+path.elementAt(1).key;
						return_bussearch_page(value+"/"+data+"/"+select_key);
						return;
					}
					path.push(new ItemBean(select_key,data));
					current_key = select_key;
					load_list_data(current_key);
				}else {
					if (page_in_type == 2)// the business page
					{
						// A row whose key equals the level being shown ends the walk with the path
						// collected so far.
						if (select_key.equals(current_key)) {
							String value = get_stack_data();
							return_bussearch_page(value);
							return;
						} else {
							path.push(new SelectCountie.ItemBean(select_key, data));
							current_key = select_key;
							int ret = load_list_data(current_key);
							// A return of 0 means AreaValues had no children for this key, so the
							// stack already holds the full choice.
							if (ret == 0) {
								String value = get_stack_data();
								return_bussearch_page(value);
								return;
							}
						}
					} else {
						if (select_key.equals(current_key)) {
							String value = get_stack_data();
							return_search_page(value);
							return;
						} else {
							path.push(new SelectCountie.ItemBean(select_key, data));
							current_key = select_key;
							int ret = load_list_data(current_key);
							if (ret == 0) {
								String value = get_stack_data();
								return_search_page(value);
								return;
							}
						}
					}

				}
			}
		});
	}
	
	private void return_bussearch_page(String data) {
		try{
			int resultCode = 999;
			// An empty selection is sent with code 998 and the value " /"; anything else goes back
			// with 999.
			if (data.equals("")) {
				resultCode = 998;
				data = " /";
			}
			Bundle myBundle = new Bundle();
			myBundle.putString("value", data);
			Intent mIntent = new Intent();
			mIntent.putExtras(myBundle);
			this.setResult(resultCode, mIntent);
			this.finish();
		}catch(Exception e){
			e.printStackTrace();
			Log.e("search countie page return businfo page :","error message is "+e.getMessage());
		}
	}

	private void return_search_page(String data) {
		try{
			// SearchCategory reads RESULT_OK as an area result.
			// SearchCategory does not handle 998.
			int resultCode = RESULT_OK;
			// An empty path yields 998 with an empty value.
			if (data.equals("")) {
				resultCode = 998;
			}
			Bundle myBundle = new Bundle();
			myBundle.putString("value", data);
			Intent mIntent = new Intent();
			mIntent.putExtras(myBundle);
			this.setResult(resultCode, mIntent);
			this.finish();
		}catch(Exception e){
			e.printStackTrace();
			Log.e("search countie page return search page :","error message is "+e.getMessage());
		}
	}

	private boolean is_zxCity(String key_value){
		boolean res=false;
		if(key_value.equals(zxCity[0]) || key_value.equals(zxCity[1]) || key_value.equals(zxCity[2]) || key_value.equals(zxCity[3])){
			res=true;
		}
		return res;
	}
	/**
	 * Needs at least two stack entries, which the click handler guarantees by pushing before
	 * calling. Each entry adds "name/key/". Type 2 always includes the first pick; other types
	 * include it only for the four listed codes. Example: root, M/110000, D/d gives
	 * "M/110000/D/d/"; for a non-listed first pick P/p followed by C/c it gives "C/c/".
	 */
	private String get_stack_data(){
		StringBuffer sb = new StringBuffer();
		ItemBean item = path.elementAt(1);
		if(page_in_type == 2){
			sb.append(item.name+"/"+item.key);
			sb.append("/");
		}else if (is_zxCity(item.key)) {
			sb.append(item.name + "/" + item.key);
			sb.append("/");
		}
		for (int i = 2; i < path.size(); i++) {
			item = path.elementAt(i);
			sb.append(item.name + "/" + item.key);
			sb.append("/");
		}
		Log.i("selectcountie page get stack data:","the value is"+sb.toString());
		return sb.toString();
	}

	
	/**
	 * Only type 0 passes isAllCity as false to AreaValues.
	 */
	private int load_list_data(String key) {
		boolean isAllCity=true;
		if(this.page_in_type == 0){
			isAllCity=false;
		}
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		Hashtable<String,String> provinceData = AreaValues.getValues(this, key,isAllCity,this.returnID);
		
		// Titles follow the incremented count: 1 is the province list. At 2 a listed code skips to
		// district titles and bumps the count to 3; otherwise city titles are used.
		returnID++;
		
		if(1 == this.returnID){
			this.page_title.setText(R.string.select_province_title);
			this.list_title.setText(R.string.search_list_province_title);
		}else if(2 == this.returnID){
			if(is_zxCity(key)){
				this.returnID++;
				this.page_title.setText(R.string.select_district_title);
				this.list_title.setText(R.string.search_list_district_title);
			}else{
				this.page_title.setText(R.string.select_city_title);
				this.list_title.setText(R.string.search_list_city_title);
			}
		}else{
			// For type 0, a third or later load returns 0 without fetching rows into the list.
			if(this.page_in_type == 0){
				return 0;
			}
			this.page_title.setText(R.string.select_district_title);
			this.list_title.setText(R.string.search_list_district_title);
		}
		
		
		// Titles are already changed at this point; when no data comes back, the old rows stay on
		// screen and 0 is returned.
		if(provinceData!=null){
			// Rows appear in the key order returned by sortHashTable.
			List<String> res =  AreaValues.sortHashTable(provinceData);
			for(int i =0;i<res.size();i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_text", provinceData.get(res.get(i)).toString());
				map.put("row_key", res.get(i).toString());
				map.put("item_image", R.drawable.regionsearch);
				listItem.add(map);
			}
			
			listItemAdapter = new SimpleAdapter(this, listItem, R.layout.countielistitem,
					new String[] {"item_text","row_key", "item_image"},
					new int[] { R.id.item_text,R.id.row_key, R.id.item_image}
					);
			list.setAdapter(listItemAdapter);
			return 1;
		}else{
			return 0;
		}
			
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(list != null){
			list.setAdapter(null);
		}
		list=null;
		listItemAdapter=null;
		page_title=null;
		list_title=null;
	}

	
}
