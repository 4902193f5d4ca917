/*
 * Describes one route section with its name, colour, image and mp3 sources, a MapIcon, and start
 * and end point indexes; the constructor sets each string to empty rather than null.
 */
package com.daldatia.mapService.navi;

public class RouteSecInfo {
	public RouteSecInfo()
	{
		secName = "";
		lineColor = "";
		imageUrl = "";
		imageFileName = "";
		mp3Url = "";
		mp3ID = "";
		icon = new MapIcon();
		startPtIdx = 0;
		endPtIdx = 0;
	}
	public String secName;// 경로구간명
	public String lineColor;// 경로구간색상
	public String imageUrl;// 경로구간이미지url
	public String imageFileName;// 이미지파일명
	public String mp3Url;// 경로안내음성 mp3 url
	public String mp3ID;// 경로안내음성 ID
	public MapIcon icon;

	public int startPtIdx;
	public int endPtIdx;

}
