/*
 * Adapter for the home grid: item k of the list from setList is bound to a griditem cell, which is
 * inflated only when the grid offers none to reuse.
 */
package com.daldatia.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatia.R;

import java.util.List;

/**
 * The home grid's cells: each GridInfo shows its image above its name, in list order.
 */
public class GridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<GridInfo> list;

	public GridAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Must be called before the grid asks for a count; until then list is null and getCount
	 * throws. The list is held, not copied.
	 */
	public void setList(List<GridInfo> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both views are set on every call because a reused cell still shows its previous item.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.griditem, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.grid_item_image);
		TextView text = (TextView) convertView.findViewById(R.id.grid_item_text);
		GridInfo info = list.get(position);
		image.setImageDrawable(info.getImage());
		text.setText(info.getName());
		return convertView;
	}
}
