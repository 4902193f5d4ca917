package com.daldatia.mapService;

// 地图查询控制类
public class MapControl {
}
