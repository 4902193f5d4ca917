/*
 * Integer codes for guidance prompts. Values 0 to 7 are turn directions and 16 and 17 mark the
 * start and end of navigation. Values 8 to 15 are not defined here.
 */
package com.daldatia.mapService.navi;

// 导航常量类
public class NaviConstants {
	/*----------------提示代码-------------------*/
	public static final int GUIDE_CODE_STRAIGHT=0;	//直行
	public static final int GUIDE_CODE_TURN_RIGHT=1;	//右转
	public static final int GUIDE_CODE_TURN_LEFT=2;	//左转
	public static final int GUIDE_CODE_TURN_RIGHT_FRONT=3;	//前方向右转
	public static final int GUIDE_CODE_TURN_LEFT_FRONT=4;	//前方向左转
	public static final int GUIDE_CODE_TURN_RIGHT_BACK=5;	//向右掉头
	public static final int GUIDE_CODE_TURN_LEFT_BACK=6;	//向左掉头
	public static final int GUIDE_CODE_BACK=7;				//掉头
	
	public static final int GUIDE_CODE_StartNavi=16;	//开始导航
	public static final int GUIDE_CODE_EndNavi=17;		//结束导航
	
}
