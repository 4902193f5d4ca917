/*
 * Feeds the list one row per MItem from the flat list that setData installs. For each row, getView
 * pushes values into the item's child views and returns the item's own row view.
 */
package com.daldatia.appManagement.platform.view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MListAdapter extends BaseAdapter {

	public ArrayList<MItem> items = null;

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	public MListAdapter() {
	}

	public void setData(ArrayList<MItem> it) {
		items = it;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The convertView passed in is not reused; it comes back only if building the row throws.
		Log.e("dddddddddddd", "getView");
		try {
			MItem item = items.get(position);
			ArrayList<String> ids = item.getIDs();
			HashMap oViewList = item.getViews();

			// Each child view gets the shared image loader before setValue, so images load through
			// the loader that this adapter holds.
			for (int i = 0; i < ids.size(); i++) {
				MView oView = (MView) oViewList.get(ids.get(i));
				if (oView != null) {
					oView.setAsyncImageLoader(asyncImageLoader);
					oView.setValue();
				}
			}
			item.reSetCell();
			convertView =item.getRowView();
			return convertView;
		}
		catch(Exception e){
			return convertView;
		}
	}

	@Override
	public int getCount() {
		// A null list, before setData, counts as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
