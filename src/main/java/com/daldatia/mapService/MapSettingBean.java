/*
 * Holds six on/off map options, starting from public defaults that are all true. MapUtil reads and
 * writes the bean as one tab-separated line, and the settings screen uses it to load, save and
 * reset those options.
 */
package com.daldatia.mapService;

/*
 * 地图相关设置数据实体
 */
public class MapSettingBean {
	/**
	 * A reset builds a bean with no arguments, which picks up these values, and so does loading
	 * when the file is missing or unreadable. Changing a default changes both results.
	 */
	public static final boolean controlKey_default = true; //是否支持左右按键地图前后移动默认值
	public static final boolean routeRoll_default = true; //路线图滚动默认值
	public static final boolean routeProcess_default = true; //自驾路线规划时节点分布默认值
	public static final boolean routeInfoShow_default = true; //自驾路线导航时提示信息展示默认值
	public static final boolean routePointBig_default = true; //路线导航时路径节点大小默认值
	public static final boolean routeCarFlag_default = true; //路线导航时路径节点图标默认值
	private boolean controlKey = controlKey_default; //是否支持左右按键地图前后移动
	private boolean routeRoll = routeRoll_default; //路线图滚动
	private boolean routeProcess = routeProcess_default; //自驾路线规划时节点分布
	private boolean routeInfoShow = routeInfoShow_default; //自驾路线导航时提示信息展示
	private boolean routePointBig = routePointBig_default; //路线导航时路径节点大小
	private boolean routeCarFlag = routeCarFlag_default; //路线导航时路径节点图标
	
	/**
	 * Leaves every field at its _default value.
	 */
	public MapSettingBean(){
		
	}
	
	/**
	 * The parameter order matches the column order that MapUtil writes, so a parsed line maps
	 * straight into this call.
	 */
	public MapSettingBean(boolean _controlKey, boolean _routeRoll,
			boolean _routeProcess, boolean _routeInfoShow, boolean _routePointBig,
			boolean _routeCarFlag){
		controlKey = _controlKey;
		routeRoll = _routeRoll;
		routeProcess = _routeProcess;
		routeInfoShow = _routeInfoShow;
		routePointBig = _routePointBig;
		routeCarFlag = _routeCarFlag;
	}

	public boolean isControlKey() {
		return controlKey;
	}

	public void setControlKey(boolean controlKey) {
		this.controlKey = controlKey;
	}

	public boolean isRouteRoll() {
		return routeRoll;
	}

	public void setRouteRoll(boolean routeRoll) {
		this.routeRoll = routeRoll;
	}

	public boolean isRouteProcess() {
		return routeProcess;
	}

	public void setRouteProcess(boolean routeProcess) {
		this.routeProcess = routeProcess;
	}

	public boolean isRouteInfoShow() {
		return routeInfoShow;
	}

	public void setRouteInfoShow(boolean routeInfoShow) {
		this.routeInfoShow = routeInfoShow;
	}

	public boolean isRoutePointBig() {
		return routePointBig;
	}

	public void setRoutePointBig(boolean routePointBig) {
		this.routePointBig = routePointBig;
	}
	
	public boolean isRouteCarFlag() {
		return routeCarFlag;
	}

	public void setRouteCarFlag(boolean routeCarFlag) {
		this.routeCarFlag = routeCarFlag;
	}
}
