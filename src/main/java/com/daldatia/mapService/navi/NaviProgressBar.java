/*
 * Custom-drawn layout: setProgress clamps and stores a percentage and invalidates, and onDraw
 * paints the frame over the whole view, then splits the padded inner area at that percentage
 * between the done and rest drawables.
 */
package com.daldatia.mapService.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.daldatia.R;

/**
 * Route progress bar of the map screen: the outer frame, then the driven part (0..100 percent of
 * the inner width) and the part still to go. Held by the map layout, so it may contain views of
 * its own, which are drawn over the bar.
 */
public class NaviProgressBar extends RelativeLayout {
	private Drawable outBg; // 外框
	private Drawable doneBg; // 已行驶部分
	private Drawable restBg; // 剩余部分
	private int progress = 0;

	public NaviProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		outBg = context.getResources().getDrawable(R.drawable.naviprocessbaroutbg);
		doneBg = context.getResources().getDrawable(R.drawable.naviprocessbarinbg01);
		restBg = context.getResources().getDrawable(R.drawable.naviprocessbarinbg02);
		// A layout skips onDraw by default; without this call the bar would never be painted.
		setWillNotDraw(false);
	}

	public void setProgress(int progress) {
		// Values outside 0..100 are clamped: 150 gives 100, -5 gives 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		outBg.setBounds(0, 0, w, h);
		outBg.draw(canvas);
		int left = getPaddingLeft();
		int right = w - getPaddingRight();
		int top = getPaddingTop();
		int bottom = h - getPaddingBottom();
		// Integer math: width 200, padding 10 on each side and progress 25 give left 10, right 190
		// and mid 10 + 180 * 25 / 100 = 55.
		int mid = left + (right - left) * progress / 100;
		doneBg.setBounds(left, top, mid, bottom);
		doneBg.draw(canvas);
		restBg.setBounds(mid, top, right, bottom);
		restBg.draw(canvas);
	}
}
