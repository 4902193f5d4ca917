package com.daldatia.mapService;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

public class ViewForBusRoute extends View{

    public int iZoom = 0; // 缩放级别

    /**
     * Pixel offset at iZoom that is subtracted from every converted point before drawing.
     */
    public Point leftTop = new Point();

    /**
     * 构造函数
     *
     * @param context context
     */
    public ViewForBusRoute(Context context) {
        super(context);
    }

    /**
     * 绘制公交路线
     *
     * @param dc dc
     */
    @Override
    protected void onDraw(Canvas dc) {
        // A null or empty route draws nothing, and a single point also draws nothing because the
        // loop starts at 1.
        if (MapData.BUS_ROUTEINFO == null
                || MapData.BUS_ROUTEINFO.size() == 0) {
            return;
        }

        Point ptNow = new Point();
        Point ptNext = new Point();
        Paint pen01 = new Paint();
        pen01.setStrokeWidth(3);
        pen01.setColor(Color.GREEN);

        int ptNum = MapData.BUS_ROUTEINFO.size();
        ptNow = MapLib.LatLong2PixelPt(
                MapData.BUS_ROUTEINFO.get(0).y,
                MapData.BUS_ROUTEINFO.get(0).x, iZoom);
        // Segments join consecutive points from index 0 up to the last. For example, 5 points draw 4
        // segments.
        for (int i = 1; i < ptNum; i++) {
            ptNext = MapLib.LatLong2PixelPt(
                    MapData.BUS_ROUTEINFO.get(i).y,
                    MapData.BUS_ROUTEINFO.get(i).x, iZoom);
            dc.drawLine(ptNow.x - leftTop.x, ptNow.y - leftTop.y, ptNext.x - leftTop.x,
                    ptNext.y - leftTop.y, pen01);
            // Copying the end point makes the next segment start where this one ended.
            ptNow.x = ptNext.x;
            ptNow.y = ptNext.y;
        }
    }
}
