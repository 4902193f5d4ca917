/*
 * Gives scripts a class function "go" that opens the map screen at a given coordinate. _go reads a
 * name, a longitude and a latitude, and saves the position through MapUtil. It then fills the
 * static fields of InfoData and starts MapProvider from PlatFormUtil.senceViewAct, passing the
 * values in a Bundle. PlatFormUtil.senceViewAct must hold a running activity before the call.
 */
package com.daldatia.appManagement.platform.map;

import java.lang.reflect.Method;

import android.content.Intent;
import android.os.Bundle;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.appManagement.script.dataType.SystemLib;
import com.daldatia.mapService.InfoData;
import com.daldatia.mapService.MapProvider;
import com.daldatia.mapService.MapUtil;
import com.daldatia.mapService.PrePosData;

public class MMap extends SystemLib {

    public MMap(ParamInfo params) {
        super(params);
    }

    public static SysClassType createClass() {
        return new SysClassType(MMap.class);
    }

    /**
     * Binds the script name "go" to the static _go through registerSysClassFunc; if getMethod
     * throws, the trace is printed and nothing is registered.
     */
    public static void onCreateClass(SysClassType oClass) {
        try {
            Method oFn;

            oFn = MMap.class.getMethod("_go", ParamInfo.class);
            oClass.registerSysClassFunc(oFn, "go", false);


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * With fewer than three arguments the name and both coordinates stay empty strings, yet the
     * position is still saved and the screen still opens. Coordinates are passed on as text, so a
     * longitude of 116.4 is stored as "116.4".
     */
    public static BaseType _go(ParamInfo oParams) {
        String pointX = "", pointY = "", name = "";
        if (oParams.getCount() > 2) {
            name = oParams.getString(0);
            double wLong = oParams.getFloat(1);
            double wLat = oParams.getFloat(2);
            pointX = String.valueOf(wLong);
            pointY = String.valueOf(wLat);
        }
        PrePosData pos = new PrePosData(pointX, pointY, String.valueOf(2));
        MapUtil.savePosData(PlatFormUtil.senceViewAct, pos);
        try {
            Intent it = new Intent(PlatFormUtil.senceViewAct, MapProvider.class);
            Bundle bundle = new Bundle();
            bundle.putString("card_long", pointX);
            bundle.putString("card_lat", pointY);
            bundle.putString("card_title", name);
            bundle.putString("card_type", "5");
            // InfoData holds static state that MapProvider can read. It gets the caller's name,
            // and the region, address and phone get fixed default text.
            InfoData.iFlg = 1;
            InfoData.strRegion = "未知名地区";
            InfoData.strAddress = "未知名地址";
            InfoData.strTel = "未知电话";
            InfoData.strName = name;
            it.putExtras(bundle);
            // Any exception from building the Intent or starting the activity is printed; the
            // method always returns null.
            PlatFormUtil.senceViewAct.startActivity(it);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
