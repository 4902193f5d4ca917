/*
 * Turns an item element into an MItem and attaches it to the list or group passed in as child. The
 * id, text, textSize, layoutId and unitId attributes go into a style map when non-blank. The scene
 * goes into the same map under the key "scene", and ItemStyleParser builds the item from that map.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view.element;

import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.platform.view.MGroup;
import com.daldatia.appManagement.platform.view.MItem;
import com.daldatia.appManagement.platform.view.MList;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementBase;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementNameDefine;
import com.daldatia.appManagement.xmlFile.UIConfig.view.style.ItemStyleParser;

import java.util.HashMap;

import org.w3c.dom.Element;

public class ItemElementParser extends ElementBase{

	public Scene m_oScene;
	public Element element;
	
	public ItemElementParser(Object parent,Object child, Scene scene,Element element)
	{
		super(parent,child);
		this.m_oScene = scene;
		this.element = element;
	}
	
	public void parser()
	{
		HashMap styleDic = new HashMap();
		String itemValue;
		itemValue = this.element.getAttribute(ElementNameDefine.idStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.idStyle, itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.textStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.textStyle, itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.textSizeStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.textSizeStyle, itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.layoutIdStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.layoutIdStyle, itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.unitIdStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.unitIdStyle, itemValue);
		}
		
		// The scene travels in the map beside the string attributes rather than as a parameter, so
		// the map holds mixed value types.
		styleDic.put("scene", m_oScene);
		MItem item = ItemStyleParser.getUIObject(styleDic);
		// An exact class comparison, so child must be an MList or MGroup itself, not a subclass,
		// or the item is built and attached to nothing. A null child throws NullPointerException
		// here.
		if(child.getClass()==MList.class)
		{
			((MList)child).addItem(item);
		}
		if(child.getClass()==MGroup.class)
		{
			((MGroup)child).addItem(item);
		}
		
	}
	
}
