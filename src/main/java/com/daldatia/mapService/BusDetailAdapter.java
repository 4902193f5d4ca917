/*
 * Adapter for a bus route's stop list: it wraps the given list without copying it and picks each
 * row's icon from the row's position alone, reusing rows the list hands back.
 */
package com.daldatia.mapService;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatia.R;

import java.util.ArrayList;

/**
 * Rows of a bus line's detail: the start marker, each passed station, then the end marker. The
 * first row gets the start icon, the last the end icon, all others the station icon.
 */
public class BusDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> items;

	public BusDetailAdapter(Context context, ArrayList<String> data) {
		items = data;
		mInflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.busdetaillistitem, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.detailImg);
		TextView tv = (TextView) convertView.findViewById(R.id.detailitem);
		// With three items the rows get the start, pass and end icons; with two, start and end;
		// with one, only the start icon, since position 0 is tested first. The icon is set on
		// every branch, so a reused row never keeps another row's icon.
		if (position == 0) {
			iv.setImageResource(R.drawable.qidian); // 起点
		} else if (position == items.size() - 1) {
			iv.setImageResource(R.drawable.zhongdian); // 终点
		} else {
			iv.setImageResource(R.drawable.pass); // 途经站点
		}
		tv.setText(items.get(position));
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
}
