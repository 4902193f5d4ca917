/*
 * Builds an MTab when the map has an "id". It adds one title per comma-separated entry of "title",
 * in order, and then selects the tab given by the integer in "index".
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view.style;

import com.daldatia.appManagement.platform.view.MTab;

import java.util.HashMap;

public class TabStyleParser {
	public static MTab getUIObject(HashMap param){
		
		MTab TabObj=null;
		String TabId=(String)param.get("id");//得到TabId
		if(null!=TabId){
			TabObj=new MTab(TabId);
			TabObj.initTab();
						
			String tabTitle=(String)param.get("title"); //得到TAB中子对象配置信息
			if(null!=tabTitle){
				String[] title=tabTitle.split(",");
				int i;
				for( i=0;i<title.length;i++){
					TabObj.addTitle(title[i]);
				}
							
			}
			String sindex=(String)param.get("index"); //得到该TAB选中的子对象的位置信息
			if(null!=sindex){
				// A non-numeric index such as "x" makes Integer.parseInt throw
				// NumberFormatException, which escapes this method after the titles are already
				// added.
				int index=Integer.parseInt(sindex);
				TabObj.setSelected(index);
				
			}
						
		}
		
		return TabObj;
	}

}
