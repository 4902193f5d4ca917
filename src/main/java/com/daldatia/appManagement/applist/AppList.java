/*
 * Lists every entry of AppManagement.g_AppLists with its name and icon. Tapping a row opens
 * AppInfo with the row position as the string extra "index". AppInfo uses that value to index the
 * same list, so row order and list order must match.
 */
package com.daldatia.appManagement.applist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.UnicomBaseActivity;
import com.daldatia.R;

import java.util.ArrayList;

public class AppList extends UnicomBaseActivity 
{

	private ListView list=null;
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.applist);
		list = (ListView) findViewById(R.id.app_list_view);
		//读取和装载应用列表
		loadAppList();

		//设置列表的点击事件
		list.setOnItemClickListener( 
				new AdapterView.OnItemClickListener() 
				{
					public void onItemClick(AdapterView<?> parent,
							View view, 
							int position,
							long id) 
							{
								try 
								{
									//被点击了哪一行
									Intent intent = new Intent();
									intent.setClass(AppList.this,AppInfo.class);
									Bundle bundle = new Bundle();
									// The position equals the g_AppLists index because the adapter
									// holds that same list object, not a copy.
									bundle.putString("index", String.valueOf(position));
									intent.putExtras(bundle);
									
									startActivity(intent);
								} catch (Exception e) 
								{
									e.printStackTrace();
									Log.e("AppList page list item click:",
											"error message is "
													+ e.getMessage());
								}
							}
				});

	}
	
	public void loadAppList()
	{
		//装载应用程序列表，从AppManagement.g_AppLists中读取
		AppAdapter adapter = new AppAdapter(AppList.this,AppManagement.g_AppLists); 
		list.setAdapter(adapter); 
	}
	/**
	 * Adapter over the given list, in which each row position is also its item id.
	 */
	public class AppAdapter extends BaseAdapter 
	{  
		private ArrayList<AppListItemBean> items;
		private LayoutInflater mInflater;
		private Activity act;
		private Bitmap icon;
		public AppAdapter(Activity act,ArrayList<AppListItemBean> items) 
		{ 
			//初始化数据和布局加载器
			this.items=items;
			mInflater = LayoutInflater.from(act); 
			this.act=act;
		} 


		public int  getCount()
		{
			return items.size();
		}

		public Object getItem(int position) 
		{  
			return items.get(position); 
	    }  
	  
	    public long getItemId(int position) { 
	    	return position;
		    //在这里，position和id是相同的值 
	    }  
	  
	    public View getView(int position, View convertView, ViewGroup parent) 
	    { 
	    	
	    	// A fresh row view is inflated on every call and convertView is ignored, so no views
	    	// are reused while scrolling.
	    	View view = mInflater.inflate(R.layout.applistitem,null);
	    	
	    	TextView row_text = (TextView)view.findViewById(R.id.app_item_text);
	    	ImageView row_image = (ImageView)view.findViewById(R.id.app_item_image);
	    	
	    	String text =items.get(position).getName();
	    	row_text.setText(text);
	    	// The icon file name is resolved under the app folder of the script source directory.
	    	String imageUrl = "/data/data/com.daldatia/unisallet script source/app/"+items.get(position).getIconFileName();

	    	// createFromPath returns null when the file is missing or can't be decoded, which
	    	// leaves the row without an image.
	    	Drawable d = Drawable.createFromPath(imageUrl); 
	    	row_image.setImageDrawable(d);

	    	return view;
	    }
	}
}
