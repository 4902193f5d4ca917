/*
 * ListView adapter over a list of string-keyed maps. Each row reads "item_text", "flag", "row_key"
 * and "item_image" from its map and fills a recycled or newly inflated countielistitem view
 * through a cached ViewHolder. Count, item and id come straight from the list, with the position
 * used as the id.
 */
package com.daldatia.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter  extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> items;
	private Bitmap icon;
	private Context context;
	
	public MyAdapter(Context context, ArrayList<HashMap<String, Object>> it) {
		items = it;
		mInflater = LayoutInflater.from(context);
		this.context=context;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A fresh view is inflated and its three child views are looked up once and stored as the
		// tag; recycled views get them back from the tag instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.countielistitem, null);
			
			holder.row_text = (TextView)convertView.findViewById(R.id.item_text);
			holder.row_key = (TextView) convertView.findViewById(R.id.row_key);
			holder.row_image=(ImageView)convertView.findViewById(R.id.item_image);
    		convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Clearing the recycled image first stops the previous row's picture from lingering
			// until the new bitmap is set.
			holder.row_image.setImageBitmap(null);
		}
		
		// 设置FLAG
		String str_itemtext = (items.get(position).get("item_text")).toString();
		// flag is parsed from the value's toString, so both Integer 1 and "1" select the blue-grey
		// colour, any other number gives black, and a non-numeric value throws.
		int flag=Integer.parseInt((items.get(position).get("flag")).toString());
		if( flag== 1) {
			holder.row_text.setTextColor(0xff47658e);// set the color of current
		} else {
			holder.row_text.setTextColor(0xff000000);
		}
	
		holder.row_text.setTextSize(15);
		holder.row_text.setText(str_itemtext);
		String str_key = (items.get(position).get("row_key")).toString();
		holder.row_key.setText(str_key);
		// The item_image value is parsed into a resource id on every call, though it only matters
		// while icon is still null.
		int image_id = Integer.parseInt((items.get(position)
				.get("item_image")).toString());
		
		// icon is decoded only once, from the image id of the first row rendered, and that same
		// bitmap is then shown on every row whatever its own item_image says.
		if (icon == null)
			icon = BitmapFactory.decodeResource(
					context.getResources(), image_id);
		holder.row_image.setImageBitmap(icon);		
		return convertView;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		TextView row_text = null;
		TextView row_key = null;
		ImageView row_image=null;
	}

}
