/*
 * Category picker that walks ClassValues level by level and returns the final choice to its
 * caller. Each row stores "level/code"; a tap keeps that level and code and uses them to load the
 * next list. When no list comes back for the tapped row, the activity finishes with result 999 and
 * the value "name/code".
 */
package com.daldatia.searchCategory;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.fileReader.ClassBean;
import com.daldatia.common.fileReader.ClassValues;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCategory extends UnicomBaseActivity{
	private EditText txt_catetory;
	private TextView title;
	private ListView list;
	/**
	 * Code of the last tapped row; getClassLevel2 and getClassLevel3 use it to fetch that row's
	 * children.
	 */
	private String typeCode="";
	/**
	 * Level number of the last tapped row, which selects the list to load next.
	 */
	private int currentLevel=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectcategory);
		
		txt_catetory  =(EditText) this.findViewById(R.id.select_category);
		title = (TextView) this.findViewById(R.id.category_title);
		list = (ListView) this.findViewById(R.id.catetory_list_view);
		
		currentLevel=0;
		load_list_data(0);

		txt_catetory.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}
			
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> list, View v, int position, long arg) {
				HashMap<String,Object> map = (HashMap<String, Object>) list.getAdapter().getItem(position);
				String text = map.get("item_text").toString(); 
				String[] row_key = map.get("row_key").toString().split("/");
				// Example: row_key "1/A01" sets level 1 and code "A01", so the next load calls
				// getClassLevel2 with "A01".
				currentLevel = Integer.parseInt(row_key[0]);
				typeCode=row_key[1];
				
				// The field shows the last tapped name even when a deeper list follows.
				txt_catetory.setText(text);
				
				int ret =load_list_data(currentLevel);
				// 0 means no deeper list exists, or the level is outside 0 to 2, so the tapped row
				// is the final choice.
				if(ret==0){
					return_search_category_page(text+"/"+typeCode);
				}
			}
		});
		
	}
	
	private void return_search_category_page(String data) {
		try {
			// Any non-empty value goes back as 999, the code SearchCategory treats as a category
			// result.
			int resultCode = 999;
			if (data.equals("")) {
				resultCode = 998;
			}
			Bundle myBundle = new Bundle();
			myBundle.putString("value", data);
			Intent mIntent = new Intent();
			mIntent.putExtras(myBundle);
			this.setResult(resultCode, mIntent);
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("select category page return button click:",
					"error message is " + e.getMessage());
		}
	}
	
	
	private int load_list_data(int level){
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		ArrayList<ClassBean> arrType= null;
		
		// Only levels 0, 1 and 2 load data; any other level leaves arrType null.
		switch(level){
		case 0:
			arrType = ClassValues.getClassLevel1(this);
			if(arrType!=null){
				// The title changes only when data was found, so a final tap leaves the previous
				// title in place.
				title.setText("分类选择");
			}
			break;
		case 1:
			arrType = ClassValues.getClassLevel2(this,typeCode);
			if(arrType!=null){
				title.setText("中分类");
			}
			break;
		case 2:
			arrType = ClassValues.getClassLevel3(this,typeCode);
			if(arrType!=null){
				title.setText("小分类");
			}
			break;
		}
		
		if(arrType != null){
			
			for(int i=0;i<arrType.size();i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				map.put("item_text", arrType.get(i).getClassName());
				// Packs level and code as "level/code", which the click handler splits back apart.
				map.put("row_key", String.format("%d", arrType.get(i).getClassLevel())+"/"+arrType.get(i).getClassCode());
				map.put("item_image", R.drawable.regionsearch);
				listItem.add(map);
			}
			
			SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, R.layout.countielistitem,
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
	}
	
}
