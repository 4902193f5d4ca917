/*
 * Script view type "Canvas" whose only registered script function of its own is "repaint". Both
 * constructors call initCanvas after the MView setup, and onCreateClass then adds MView's shared
 * functions.
 */
package com.daldatia.appManagement.platform.view;

import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;

public class MCanvas extends MView {

	public MCanvas(ParamInfo oParams) {
		super(oParams);
		initCanvas();
	}
	public MCanvas(String sId) {
		super(sId);
		initCanvas();
	}
	
	public void initCanvas() {
		
	}
	
	public static SysClassType createClass() {
		return new SysClassType(MCanvas.class);
	}

	public static void onCreateClass(SysClassType oClass) {
		try {
			// getMethod picks the overload that takes ParamInfo, not the no-argument repaint,
			// matching the signature of the other registered entry points.
			oClass.registerSysFunc(
					MCanvas.class.getMethod("repaint", ParamInfo.class),
					"repaint", false);
			MView.onCreateClass(oClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void repaint() {
		
	}
	
	public BaseType repaint(ParamInfo oParams) {
		repaint();
		return null;
	}
	
	@Override
	public String getClassType() {
		return "Canvas";
	}

}
