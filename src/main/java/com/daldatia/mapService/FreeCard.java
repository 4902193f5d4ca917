/*
 * Draws a draggable map marker: a title bar with a text tag and a search button, placed above a
 * pin image and tied to a geographic point at a given zoom. The constructor converts the
 * longitude/latitude in geoLoc into map pixel coordinates in pixelLoc through MapLib. Every later
 * move shifts pixelLoc and recomputes geoLoc from it, so the two stay in step. Dragging the pin or
 * calling onKeyMove moves the card and clears its search info, while dragging the tag scrolls the
 * parent MapView instead. The search button and onKeyClick either hand the point back to the
 * calling activity or open SearchDetail, depending on mActionType.
 */
package com.daldatia.mapService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.search114.SearchDetail;

public class FreeCard extends RelativeLayout {
	public PointD geoLoc; // geoLoc.x为经度，geoLoc.y为纬度
	/**
	 * Map pixel position for iZoom. The constructor and reCalcPos recompute it from geoLoc, and
	 * drag and key moves shift it by their pixel delta.
	 */
	private Point pixelLoc;
	private ImageView mCard;
	private RelativeLayout mTitleBar;
	private ImageView mSearch;
	private TextView mTag;
	/**
	 * Set by any move step during a pin drag and read on release to tell a tap from a drag; it is
	 * reset after each release.
	 */
	private boolean moved = false;
	public String mTitle;
	public int iZoom;
	private final static int ID_TAG = 1;
	private final static int ID_TITLE_BAR = 2;
	public String mId; // 信息ID web service 搜索使用
	public String mCity; // 信息所在城市 web service 搜索使用
	public String mFavIdx; // 收藏索引

	/**
	 * When it equals "RouteSearchType", a click returns the point to the calling activity instead
	 * of opening the detail page.
	 */
	public String mActionType;
	/**
	 * Blocks a second click from starting another result or detail launch before the first has
	 * been handed off; both paths clear it.
	 */
	private boolean mSearchOnClick = false;

	public FreeCard(Context context, double mlong, double mlat, String mtitle,
			int mzoom) {
		super(context);
		geoLoc = new PointD(mlong, mlat);
		this.mTitle = mtitle;
		iZoom = mzoom;
		// MapLib takes latitude first, so y is passed before x.
		pixelLoc = MapLib
				.LatLong2PixelPt(geoLoc.y, geoLoc.x, this.iZoom);
		Log.v("card", "==============");
		Log.v("card", "x, y: " + pixelLoc.x + ", " + pixelLoc.y);

		Log.v("card", "==============");
		mCard = new ImageView(context);
		mCard.setBackgroundResource(R.drawable.card);
		mSearch = new ImageView(context);
		mSearch.setBackgroundResource(R.drawable.mapsearch);
		mSearch.setMaxHeight(25);
		mSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mSearchOnClick) {
					mSearchOnClick = true;
					Bundle bundle = new Bundle();
					bundle.putInt("BUNDLE_NAME_FINISH_TYPE", RouteSearch.BUNDLE_VALUE_MAP);
					bundle.putDouble("BUNDLE_NAME_X", geoLoc.x);
					bundle.putDouble("BUNDLE_NAME_Y", geoLoc.y);
					bundle.putString("point_x", String.valueOf(geoLoc.x));
					bundle.putString("point_y", String.valueOf(geoLoc.y));
					bundle.putString("zoom", String.valueOf(iZoom));
					bundle.putString("title", mTitle);
					bundle.putString("FavoritesIndex", mFavIdx);
					// Route mode returns the bundle as RESULT_OK and closes the hosting activity;
					// the flag is cleared before finish.
					if (mActionType != null
							&& mActionType.equals("RouteSearchType")) {
						Intent it = new Intent();
						// 将计算出来的点传递到调用的页面
						it.putExtras(bundle);
						((Activity) getContext()).setResult(Activity.RESULT_OK,
								it);
						mSearchOnClick = false;
						((Activity) getContext()).finish();
					} else {
						// Detail mode sends the same bundle plus the search type, the info id and
						// the city; after the card has been moved, the id and city are empty
						// strings.
						Intent it = new Intent(getContext(),
								SearchDetail.class);
						bundle.putString("type", "5"); // 地图搜索
						bundle.putString("report_id", mId);
						bundle.putString("city_name", mCity);
						it.putExtras(bundle);
						// Launch failures are printed and swallowed, so the flag below still
						// resets.
						try { // 跳转详细页面
							((Activity) getContext()).startActivityForResult(
									it, 1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						mSearchOnClick = false;
					}
				}
			}
		});
		mTitleBar = new RelativeLayout(context);
		mTitleBar.setBackgroundResource(R.drawable.cardtitlebg);
		mTitleBar.setPadding(5, 0, 5, 0);
		mTitleBar.setId(ID_TITLE_BAR);

		mTag = new TextView(context);
		mTag.setText(mTitle);
		mTag.setId(ID_TAG);
		mTag.setEllipsize(TextUtils.TruncateAt.END);
		mTag.setSingleLine();
		mTag.setTextSize(11);

		// Dragging the tag pans the map rather than the card. The delta is the previous position
		// minus the current one, so a finger moving 10 px right gives dx = -10. The cast requires
		// the parent to be a MapView.
		mTag.setOnTouchListener(new View.OnTouchListener() {
			int lastX;
			int lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction();
				switch (ea) {
				case MotionEvent.ACTION_DOWN:
					// 按下

					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// 移动 地图随着手指滚动
					int dx = lastX - (int) event.getRawX();
					int dy = lastY - (int) event.getRawY();

					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					((MapView) FreeCard.this.getParent()).handleScroll(dx, dy);
					break;
				case MotionEvent.ACTION_UP:
					// 松开
					break;

				}
				// Returning true consumes every event, so the rest of the gesture keeps coming to
				// this listener.
				return true;
			}
		});
		// The tag (110x33 px) and the search icon (28x28 px) sit in one horizontal row inside the
		// 150x35 title bar.
		LinearLayout linl = new LinearLayout(context);
		RelativeLayout.LayoutParams lp_ = new RelativeLayout.LayoutParams(110,
				33); // 注意单位是像素
		lp_.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		mTag.setGravity(Gravity.CENTER);
		linl.addView(mTag, lp_);
		RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(28,
				28); // 注意单位是像素
		lp_1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		linl.addView(mSearch, lp_1);
		lp_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(150,
				35); // 注意单位是像素
		mTitleBar.addView(linl, lp_2);

		// The whole card is 150x90 px, with the title bar on top and the 55x50 pin image below it;
		// the BELOW rule depends on the bar's id being set earlier.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(150,
				35); // 注意单位是像素
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		this.addView(mTitleBar, lp);

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(55,
				50);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		lp1.addRule(RelativeLayout.BELOW, ID_TITLE_BAR);
		this.addView(mCard, lp1);

		this.setLayoutParams(new RelativeLayout.LayoutParams(150, 90));

		// Dragging the pin moves the whole card, because v is replaced by its parent, which is
		// this FreeCard.
		mCard.setOnTouchListener(new View.OnTouchListener() {
			int lastX;
			int lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v = (View) v.getParent();
				int ea = event.getAction();
				int width;
				switch (ea) {
				case MotionEvent.ACTION_DOWN:
					// 按下

					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// 移动 图片随着手指移动
					moved = true;

					// Since layout runs last, l - v.getLeft() is just dx. For example, if the
					// finger moves from rawX 200 to 212, then dx = 12, the card shifts 12 px
					// right, pixelLoc.x grows by 12, and geoLoc is recomputed from the new pixel
					// point.
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;

					int l = v.getLeft() + dx;
					int b = v.getBottom() + dy;
					int r = v.getRight() + dx;
					int t = v.getTop() + dy;

					// Updating lastX/lastY makes each move step apply only the delta since the
					// previous event.
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					geoLoc = MapLib.Pixels2LatLong(pixelLoc.x + l
							- v.getLeft(), pixelLoc.y + t - v.getTop(),
							iZoom);
					pixelLoc.x += l - v.getLeft();
					pixelLoc.y += t - v.getTop();
					v.layout(l, t, r, b);

					InfoData.iFlg = 0;
					break;
				case MotionEvent.ACTION_UP:
					width = v.getWidth();
					Log.v("card", "width:" + width);
					// No movement counts as a tap and toggles the title bar. After a drag, the
					// search id and city are cleared and the tag shows the hint text.
					if (!moved) {
						if (mTitleBar.getVisibility() == View.VISIBLE)
							mTitleBar.setVisibility(View.INVISIBLE);
						else
							mTitleBar.setVisibility(View.VISIBLE);
					} else {
						mId = ""; // 清空并恢复默认状态
						mCity = "";
						mTag.setText("按住可以移动");
						mTag.invalidate();
					}
					mTag.setTextSize(11);

					// Fixes the dropped spot in AbsoluteLayout params so a later layout pass keeps
					// the card there. The x value is shifted by half the gap to 150: a width of
					// 130 gives left - 10, and a width of 150 leaves left unchanged.
					v.measure(0, 0);
					v.setLayoutParams(new AbsoluteLayout.LayoutParams(150, 90,
							v.getLeft() - (150 - width) / 2, v.getTop()));
					v.invalidate();

					moved = false;
					break;

				}
				return true;
			}
		});

	}

	/**
	 * Returns null when either coordinate is negative, so callers must handle a null point.
	 */
	public PointD getPoint() {
		if (geoLoc.x >= 0 && geoLoc.y >= 0)
			return this.geoLoc;
		else
			return null;
	}

	/**
	 * Moves the card by x, y pixels with the same pixel and geo bookkeeping as a pin drag. It then
	 * clears the search info and fixes the position the way a drag release does, and always
	 * returns true.
	 */
	public boolean onKeyMove(int x, int y) {
		int dx = x;
		int dy = y;

		int l = this.getLeft() + dx;
		int b = this.getBottom() + dy;
		int r = this.getRight() + dx;
		int t = this.getTop() + dy;

		geoLoc = MapLib.Pixels2LatLong(pixelLoc.x + l - this.getLeft(),
				pixelLoc.y + t - this.getTop(), iZoom);
		pixelLoc.x += l - this.getLeft();
		pixelLoc.y += t - this.getTop();
		this.layout(l, t, r, b);

		// The width is read after layout and feeds the same x offset used on a drag release.
		int width = this.getWidth();

		mId = ""; // 清空并恢复默认状态
		mCity = "";
		mTag.setText("按住可以移动");
		mTag.setTextSize(11);
		mTag.invalidate();
		this.measure(0, 0);
		this.getMeasuredWidth();
		this.setLayoutParams(new AbsoluteLayout.LayoutParams(150, 90,
				this.getLeft() - (150 - width) / 2, this.getTop()));
		this.invalidate();

		InfoData.iFlg = 0;

		return true;
	}

	/**
	 * Key-driven counterpart of the search-button click; it builds the same bundle and takes the
	 * same route or detail path under the same re-entry guard.
	 */
	public void onKeyClick() {
		if (!mSearchOnClick) {
			mSearchOnClick = true;
			Bundle bundle = new Bundle();
			bundle.putInt("BUNDLE_NAME_FINISH_TYPE", RouteSearch.BUNDLE_VALUE_MAP);
			bundle.putDouble("BUNDLE_NAME_X", geoLoc.x);
			bundle.putDouble("BUNDLE_NAME_Y", geoLoc.y);
			bundle.putString("point_x", String.valueOf(geoLoc.x));
			bundle.putString("point_y", String.valueOf(geoLoc.y));
			bundle.putString("zoom", String.valueOf(iZoom));
			bundle.putString("FavoritesIndex", mFavIdx);
			bundle.putString("title", mTitle);
			if (mActionType != null && mActionType.equals("RouteSearchType")) {
				Intent it = new Intent();
				// 将计算出来的点传递到调用的页面
				it.putExtras(bundle);
				((Activity) getContext()).setResult(Activity.RESULT_OK, it);
				mSearchOnClick = false;
				((Activity) getContext()).finish();
			} else {
				Intent it = new Intent(getContext(), SearchDetail.class);
				bundle.putString("type", "5"); // 地图搜索
				bundle.putString("report_id", mId);
				bundle.putString("city_name", mCity);
				it.putExtras(bundle);
				try { // 跳转详细页面
					((Activity) getContext()).startActivityForResult(it, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mSearchOnClick = false;
			}
		}
	}

	/**
	 * geoLoc is kept and re-projected at the new zoom, so the stored pixel position follows zoom
	 * changes; the view itself is not moved here.
	 */
	public void reCalcPos(int newZoom) {
		iZoom = newZoom;
		pixelLoc = MapLib.LatLong2PixelPt(geoLoc.y, geoLoc.x, iZoom);
	}

}
