/*
 * Plain holder of a tile's mesh indices, zoom and top-left pixel.
 */
package com.daldatia.mapService;

import android.graphics.Point;

public class MeshCode {

	public int iMeshCode_x = 0;
	public int iMeshCode_y = 0;
	public int iZoom = 0;
	public Point LeftTopPixel = new Point(0,0);
	public int iFlag = 0;
}
