/*
 * Binds each favorite, stored in a map under the key "FavoritesBean", into a list row of text
 * fields plus a small map preview. getView reuses rows through the nested ViewHolder and fills the
 * text fields. When both coordinates are present, it then places tile images read from app-private
 * files on an AbsoluteLayout, offset around the favorite's pixel position. The caller's list is
 * used directly rather than copied.
 */
package com.daldatia.favorites;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.common.favorites.FavoritesAndHistoryUtil;
import com.daldatia.common.favorites.FavoritesBean;
import com.daldatia.mapService.MapLib;
import com.daldatia.mapService.MeshCode;
import com.daldatia.mapService.PointD;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for favorites, each row showing a small map preview.
 */
public class FavoritesAdapter extends BaseAdapter {
	//The data of FavoritesBean
	private ArrayList<HashMap<String, Object>> items;
	private LayoutInflater mInflater;
	/**
	 * Needed both to open the tile files with openFileInput and to build each tile's ImageView.
	 */
	private Context context;

	/**
	 * Keeps the caller's list itself, not a copy, so getCount and getView read its current
	 * contents.
	 */
	public FavoritesAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		this.items = list;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent; the child views are looked up once here and cached in
			// the holder stored as the row's tag.
			convertView = mInflater.inflate(R.layout.favoriteslistitem, null);
			holder = new ViewHolder();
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
			holder = (ViewHolder) convertView.getTag();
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
		String indexStr = favoritesBean.getIndex();
		holder.favoritesIndex.setText(indexStr);
		String cityName = favoritesBean.getCityName();
		holder.favoritesCityName.setText(cityName);
		String type = favoritesBean.getType();
		holder.favoritesType.setText(type);
		
		String xStr = favoritesBean.getPos_x();
		String yStr = favoritesBean.getPos_y();
		holder.favoritesPosX.setText(xStr);
		holder.favoritesPosY.setText(yStr);

		// A favorite without both coordinates gets its text and a black background but no map
		// preview, and the tile steps below are skipped.
		if (xStr == null || xStr.equals("") || yStr == null || yStr.equals("")) {
			convertView.setBackgroundColor(Color.rgb(0, 0, 0));
			return convertView;
		}

		PointD centerPT = new PointD();
		centerPT.x = Double.parseDouble(xStr);
		double movex = centerPT.x;
		centerPT.y = Double.parseDouble(yStr);

		int Level = 2;
		// Converts the favorite's center to a pixel position at level 2, passing y before x; tile
		// positions below are measured against this pixel.
		Point curSourcePixel = MapLib.LatLong2PixelPt(centerPT.y, movex, Level);

		// The mesh list is read in step with picFileNames: entry i supplies the top-left pixel of
		// the tile stored in file i.
		ArrayList<MeshCode> meshCodeList = FavoritesAndHistoryUtil.getMyMeshCode(xStr, yStr);

		for (int i=0; i<favoritesBean.picFileNames.size(); i++) {
			FileInputStream fis = null;
			try {
				// place each 256x256 tile relative to the favorite's pixel position
				int mapMeshLeft = meshCodeList.get(i).LeftTopPixel.x - curSourcePixel.x + 64;
				int mapMeshTop = meshCodeList.get(i).LeftTopPixel.y - curSourcePixel.y + 64;
				// Reads the tile image from the app's private file storage by its stored name.
				fis = context.openFileInput(favoritesBean.picFileNames.get(i));
				Drawable d = Drawable.createFromStream(fis, String.valueOf(i));
				ImageView tempImageView = new ImageView(context);
				tempImageView.setImageDrawable(d);
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(256, 256, mapMeshLeft, mapMeshTop);
				tempImageView.setLayoutParams(lp);
				// After the loop, holder.imageView refers to the last tile added.
				holder.imageView = tempImageView;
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
		convertView.setBackgroundColor(Color.rgb(0, 0, 0));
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
		// The id is just the position, so ids shift when entries are removed from the list.
		return position;
	}

	/**
	 * Caches a row's looked-up views as the row's tag; package-private so the delete-button
	 * adapter reuses it.
	 */
	static class ViewHolder {
		TextView companyName = null;
		TextView companyID = null;
		TextView favoritesIndex = null;
		TextView favoritesCityName = null;
		TextView favoritesType = null;
		TextView favoritesPosX = null;
		TextView favoritesPosY = null;
		ImageView imageView = null;
		AbsoluteLayout companyMap = null;
	}

}
