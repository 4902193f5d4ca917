/*
 * Reads a tab element's id, title and index attributes into a style map, skipping any that are
 * absent or blank. The MTab that TabStyleParser builds from that map is added to the scene.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view.element;

import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.platform.view.MTab;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementBase;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementNameDefine;
import com.daldatia.appManagement.xmlFile.UIConfig.view.style.TabStyleParser;

import java.util.HashMap;

import org.w3c.dom.Element;

public class TabElementParser extends ElementBase{

	public Scene m_oScene;
	public Element element;
	
	public TabElementParser(Object parent,Object child, Scene scene,Element element)
	{
		super(parent,child);
		this.m_oScene = scene;
		this.element = element;
	}
	
	/**
	 * A tab element with no usable attributes still produces a tab built from an empty map.
	 */
	public void parser()
	{
		HashMap styleDic = new HashMap();
		String itemValue;
		itemValue = this.element.getAttribute(ElementNameDefine.idStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.idStyle, itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.titleStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.titleStyle, itemValue);
		}
		
		// index is kept as the attribute's untrimmed string, like every other value here, and no
		// number is parsed at this point.
		itemValue = this.element.getAttribute(ElementNameDefine.indexStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.indexStyle, itemValue);
		}
		
		MTab tab = TabStyleParser.getUIObject(styleDic);
		m_oScene.addView(tab);
		
	}
	
}
