/*
 * Resolves a configured item into an MItem bound to a layout found among the scene's layers. It
 * then pushes per-unit text and text size into the item's children through their script "setText"
 * and "setTextSize" functions. The map supplies the Scene under "scene" and parallel
 * comma-separated lists under "unitId", "text" and "textSize".
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view.style;

import com.daldatia.appManagement.platform.MLayer;
import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.platform.layout.MLayout;
import com.daldatia.appManagement.platform.view.MItem;
import com.daldatia.appManagement.script.dataType.BaseType;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemStyleParser {
	
	/**
	 * Scans layers in list order and returns the first layout that a layer reports for sId, so an
	 * earlier layer wins over a later one; an empty list or no match yields null.
	 */
	public static MLayout  getLayoutById(String sId,ArrayList<MLayer> layers){	

		MLayout tmpLayout;
    	MLayout rtnLayout=null;
    	MLayer tmpLayer;
		for(int i=0;i<layers.size();i++){
			tmpLayer=layers.get(i);
    		tmpLayout=tmpLayer.getLayoutById(sId);
    		if(tmpLayout!=null){
    			rtnLayout=tmpLayout;
    			break;
    		}
    	}		
		return rtnLayout;
		
	}
	
	public static MItem getUIObject(HashMap param){
			MItem itemResObj=null;
			Scene scene=(Scene)param.get("scene");
			// Without a scene there is nothing to bind to, so null is returned before any item is
			// built; the same holds below when no layout matches.
			if(null==scene)
				return itemResObj;
			String layoutId=(String)param.get("layoutId");//得到layoutId 
			MLayout layout=getLayoutById(layoutId,scene.getLayers()); //得到对应layout单元
			if(null==layout)
				return itemResObj;
			String unitId=(String)param.get("unitId");//得到layoutId之下unitId，item是多个此类对象的集合 
			String[] unitIds=null;
			if(null!=unitId){
				unitIds=unitId.split(",");
			}
			String itemId=(String)param.get("id"); //得到该元素的id
			if(null!=itemId){
				itemResObj=new MItem(itemId);
				itemResObj.initItem();
				itemResObj.setLayout(layout);
			
				String itemText=(String)param.get("text"); //得到该元素的文本
				if(null!=itemText && null!=unitIds){
					String[] itemText_array=itemText.split(",");
					// Texts are applied only when both lists have the same length, pairing entries
					// by position: unitId "u1,u2" with text "Home,Back" sends "Home" to u1 and
					// "Back" to u2, while a count mismatch skips every text.
					if(itemText_array.length==unitIds.length){
						for(int i=0;i<itemText_array.length;i++){					
							BaseType itemTmp=itemResObj.getIndex(unitIds[i]); 												
							// Units the item cannot resolve, or that have no setText function, are
							// skipped without error.
							if(itemTmp!=null){
								ArrayList<Object> itemParamsArray=new ArrayList<Object>();
								itemParamsArray.add(itemText_array[i]);																
								BaseType setTextFunc=itemTmp.getObject("setText");
								if(setTextFunc!=null){
									setTextFunc.exec(null, itemParamsArray);
								}
								
							}
						}	
					}				
				}							
				//process text size
				String itemTextSize=(String)param.get("textSize"); //得到该元素的文本字体大小
				if(null!=itemTextSize && null!=unitIds){
					String[] itemTextSize_array=itemTextSize.split(",");
					if(unitIds.length==itemTextSize_array.length){
						for(int i=0;i<unitIds.length;i++){
							ArrayList<Object> itemParamsArray=new ArrayList<Object>();
							// The size stays a string here, for example "14"; any conversion is
							// left to the setTextSize function it is passed to.
							itemParamsArray.add(itemTextSize_array[i]);
							BaseType itemTmp=itemResObj.getIndex(unitIds[i]);
							if(itemTmp!=null){
								BaseType setTextSizeFunc=itemTmp.getObject("setTextSize");
								if(setTextSizeFunc!=null){
									setTextSizeFunc.exec(null, itemParamsArray);
								}
							}

						}

					}

				}
											
			}				
		
		
		return itemResObj;
		
	}
	
}
