/*
 * Creates an MList from the "type" and "id" entries of an attribute map; unlike the other parsers
 * here it builds the object even when either value is null.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view.style;

import com.daldatia.appManagement.platform.view.MList;

import java.util.HashMap;

public class ListStyleParser {
	
	public static MList getUIObject(HashMap param){
		String listId=(String)param.get("id"); //得到该list的id 
		String listType=(String)param.get("type");	//得到list的type值
		MList mListObj=new MList(listType,listId);
		return mListObj;
		
	}

}
