/*
 * Turns an attribute map into an MGroup: the "id" entry is required, and the result is null
 * without it, while "title" is applied only when present.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view.style;

import com.daldatia.appManagement.platform.view.MGroup;

import java.util.HashMap;

public class GroupStyleParser {
	
	public static MGroup getUIObject(HashMap param){
		MGroup gResObj=null;
		String groupId=(String)param.get("id"); //得到group的id
		if(null!=groupId){
			gResObj=new MGroup(groupId);
			String groupTitle=(String)param.get("title"); //得到group的标题
			if(null!=groupTitle){
				gResObj.setTitle(groupTitle);
			}
		}
		return gResObj; 
	}

}
