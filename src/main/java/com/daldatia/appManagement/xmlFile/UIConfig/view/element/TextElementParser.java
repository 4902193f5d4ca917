/*
 * Reads a text element's id, text and textSize attributes, keeping only non-blank ones. The MText
 * that TextStyleParser builds from them is added to the scene.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view.element;

import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.platform.view.MText;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementBase;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementNameDefine;
import com.daldatia.appManagement.xmlFile.UIConfig.view.style.TextStyleParser;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Each parser() call ends in one addView call, so calling it twice adds a view twice.
 */
public class TextElementParser extends ElementBase{
	public Scene m_oScene;
	public Element element;
	
	public TextElementParser(Object parent,Object child, Scene scene,Element element)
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
		
		// textSize stays a string such as "14", and nothing here checks that it is numeric, so a
		// value like "large" is passed on unchanged.
		itemValue = this.element.getAttribute(ElementNameDefine.textSizeStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.textSizeStyle, itemValue);
		}
		
		MText text = TextStyleParser.getUIObject(styleDic);
		this.m_oScene.addView(text);
	}
	
	
}
