/*
 * Shows the same favorite rows as FavoritesAdapter, using a layout that adds a delete button, and
 * reuses FavoritesAdapter.ViewHolder for its cached views. getView fills the text fields, wires
 * the button to a confirmation dialog, and then draws the map tiles from private files when both
 * coordinates are present. Confirming calls FavoritesUtil.delFavorite with the favorite's index
 * string. Only when that returns true does it remove the entry from the caller's list and call
 * notifyDataSetChanged so the list redraws. The context must be an Activity because the delete
 * path casts it.
 */
package com.daldatia.favorites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.common.favorites.FavoritesAndHistoryUtil;
import com.daldatia.common.favorites.FavoritesBean;
import com.daldatia.common.favorites.FavoritesUtil;
import com.daldatia.mapService.MapLib;
import com.daldatia.mapService.MeshCode;
import com.daldatia.mapService.PointD;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for favorites with a map preview and a delete button per row.
 */
public class FavoritesAdapterWithDelButton extends BaseAdapter {
	//The data of FavoritesBean
	private ArrayList<HashMap<String, Object>> items;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * Keeps the caller's list itself, so a confirmed delete also removes the entry from that list.
	 */
	public FavoritesAdapterWithDelButton(Context context, ArrayList<HashMap<String, Object>> list) {
		this.items = list;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Copied into a final local so the dialog callback can use the position this row was bound
		// with.
		final int itemPosition = position;
		FavoritesAdapter.ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.favoriteslistitemwithdelbutton, null);
			holder = new FavoritesAdapter.ViewHolder();
			holder.companyMap = (AbsoluteLayout) convertView.findViewById(R.id.companyMap);
			holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
			holder.companyID = (TextView) convertView.findViewById(R.id.companyID);
			holder.favoritesIndex = (TextView) convertView.findViewById(R.id.favoriteIndex);
			holder.favoritesCityName = (TextView) convertView.findViewById(R.id.favoriteCityName);
			holder.favoritesType = (TextView) convertView.findViewById(R.id.favoriteType);
			holder.favoritesPosX = (TextView) convertView.findViewById(R.id.favoritePosX);
			holder.favoritesPosY = (TextView) convertView.findViewById(R.id.favoritePosY);
			convertView.setTag(holder);
		} else {
			holder = (FavoritesAdapter.ViewHolder) convertView.getTag();
			// drop map tiles left over from the recycled row
			if (holder.companyMap != null) {
				holder.companyMap.removeAllViews();
			}
			// holder.imageView only points to the most recently added tile, so it is cleared
			// together with the tiles.
			holder.imageView = null;
		}

		// Every list entry must hold a FavoritesBean under this key; a missing key yields null and
		// the getter calls below then throw.
		FavoritesBean favoritesBean = (FavoritesBean) items.get(position).get("FavoritesBean");

		String nameStr = favoritesBean.getCompanyName();
		holder.companyName.setText(nameStr);
		String idStr = favoritesBean.getCompanyID();
		holder.companyID.setText(idStr);
		// Final so the click callback captures the index of the favorite shown when the row was
		// bound.
		final String indexStr = favoritesBean.getIndex();
		holder.favoritesIndex.setText(indexStr);
		String cityName = favoritesBean.getCityName();
		holder.favoritesCityName.setText(cityName);
		String type = favoritesBean.getType();
		holder.favoritesType.setText(type);
		
		// The button is looked up on each call rather than cached, and its listener is replaced
		// every time, so a recycled row deletes the favorite it currently shows.
		Button delButton = (Button)convertView.findViewById(R.id.button_del_favorite);
		delButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new dialog is built on each click from the adapter's context, with Unicode
				// literals for the title, message and button labels.
				AlertDialog.Builder dlg = new AlertDialog.Builder(context);
				dlg.setTitle("\u63d0\u793a");
				dlg.setMessage("\u786e\u8ba4\u5220\u9664\uff1f");
				
				dlg.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The context is cast to Activity here, so a non-Activity context fails
						// with ClassCastException when the user confirms.
						boolean result = FavoritesUtil.delFavorite((Activity) context, indexStr);
						// A failed delete leaves the list and screen unchanged. On success, the
						// entry at the captured position is removed and the adapter redraws, which
						// shifts the positions of later rows.
						if (result) {
							items.remove(itemPosition);
							FavoritesAdapterWithDelButton.this.notifyDataSetChanged();
						}
					}
				});
				
				dlg.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling only dismisses the dialog; nothing is deleted.
						dialog.cancel();
					}
				});
				dlg.show();
			}
		});
		
		String xStr = favoritesBean.getPos_x();
		String yStr = favoritesBean.getPos_y();
		holder.favoritesPosX.setText(xStr);
		holder.favoritesPosY.setText(yStr);

		// Without both coordinates, the row is returned with its text and delete button but no
		// preview; unlike FavoritesAdapter, no background color is set on any path.
		if (xStr == null || xStr.equals("") || yStr == null || yStr.equals("")) {
			return convertView;
		}

		PointD centerPT = new PointD();
		centerPT.x = Double.parseDouble(xStr);
		double movex = centerPT.x;
		centerPT.y = Double.parseDouble(yStr);

		int Level = 2;
		// Converts the favorite's center to a pixel position at level 2, passing y before x; tile
		// offsets below are measured against it.
		Point curSourcePixel = MapLib.LatLong2PixelPt(centerPT.y, movex, Level);

		// Entry i of the mesh list gives the top-left pixel of the tile stored in picFileNames
		// entry i.
		ArrayList<MeshCode> meshCodeList = FavoritesAndHistoryUtil.getMyMeshCode(xStr, yStr);

		for (int i=0; i<favoritesBean.picFileNames.size(); i++) {
			FileInputStream fis = null;
			try {
				// place each 256x256 tile relative to the favorite's pixel position
				int mapMeshLeft = meshCodeList.get(i).LeftTopPixel.x - curSourcePixel.x + 64;
				int mapMeshTop = meshCodeList.get(i).LeftTopPixel.y - curSourcePixel.y + 64;
				fis = context.openFileInput(favoritesBean.picFileNames.get(i));
				Drawable d = Drawable.createFromStream(fis, String.valueOf(i));
				// Each new tile overwrites holder.imageView, so after the loop it holds the last
				// tile added.
				holder.imageView = new ImageView(context);
				holder.imageView.setImageDrawable(d);
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(256, 256, mapMeshLeft, mapMeshTop);
				holder.imageView.setLayoutParams(lp);
				holder.companyMap.addView(holder.imageView);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return convertView;
			} catch (Exception e) {
				e.printStackTrace();
				return convertView;
			} finally {
				// Runs on the early returns too, so each opened stream is closed; close errors are
				// ignored.
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so after a delete the ids of later rows shift down by one.
		return position;
	}

}
