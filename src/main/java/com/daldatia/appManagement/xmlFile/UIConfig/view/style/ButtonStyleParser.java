/*
 * Builds an MButton from a map of configuration attributes, passing the style and id to the
 * constructor and applying the title and background image only when those entries are present.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view.style;

import com.daldatia.appManagement.platform.view.MButton;

import java.util.HashMap;

public class ButtonStyleParser {
	public static MButton getUIObject(HashMap param){
		
		MButton bResObj=null;
		String buttonId=(String)param.get("id");//得到按钮id；
		String buttonStyle=(String)param.get("buttonStyle");
		String buttonTitle=(String)param.get("title");
		String buttonBack=(String)param.get("backImage");
		
		// Returns null without an id.
		if(null!=buttonId){
			// buttonStyle goes to the constructor as read, so it may be null when the map has no
			// "buttonStyle" entry.
			bResObj=new MButton(buttonStyle, buttonId);
			if(null!=buttonTitle)
				bResObj.setText(buttonTitle);
			if(null!=buttonBack)
				bResObj.setBackgroundImage(buttonBack);
		}
		return bResObj;
	}

}
