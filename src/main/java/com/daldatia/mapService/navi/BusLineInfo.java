/*
 * One bus transfer option: its summary text and the stations it passes.
 */
package com.daldatia.mapService.navi;

import java.util.ArrayList;

public class BusLineInfo {
	public String routeInfo=""; //举个例子：506路(盅屯路)－->787路(枣苑东里公交首末站)
	public ArrayList<String> pPassStation=new ArrayList<String>();//途径的站点名称
}
