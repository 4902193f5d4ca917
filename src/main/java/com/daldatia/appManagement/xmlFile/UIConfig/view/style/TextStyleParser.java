/*
 * Builds an MText when the map has an "id": createText runs first, then "text" and "textSize" are
 * applied only when present.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view.style;

import com.daldatia.appManagement.platform.view.MText;

import java.util.HashMap;

public class TextStyleParser {
	public static MText getUIObject(HashMap param){
		
		MText tResObj=null;
		String textId=(String)param.get("id");//得到id；
		
		if(null!=textId){
			tResObj=new MText(textId);
			tResObj.createText();
			String textTitle=(String)param.get("text"); //得到文本内容
			if(null!=textTitle){
				tResObj.setText(textTitle);
					
			}
			String textSize=(String)param.get("textSize"); //得到文本字体大小
			if(null!=textSize){
				// textSize must be a plain decimal integer: "14" becomes 14, while "14sp" throws
				// NumberFormatException out of this method.
				int willsize=Integer.parseInt(textSize);
				tResObj.setTextSize(willsize);
				
			}
						
		}
		
		return tResObj;
	}

}
