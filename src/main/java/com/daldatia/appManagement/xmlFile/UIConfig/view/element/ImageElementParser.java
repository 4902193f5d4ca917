/*
 * Reads an image element's fileName, frame and id attributes into a style map, keeping only
 * non-blank values. ImageStyleParser then builds an MImage from that map and the scene, and the
 * image is added to the scene.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view.element;

import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.platform.view.MImage;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementBase;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementNameDefine;
import com.daldatia.appManagement.xmlFile.UIConfig.view.style.ImageStyleParser;

import java.util.HashMap;

import org.w3c.dom.Element;

public class ImageElementParser extends ElementBase{

	public Scene m_oScene;
	public Element element;
	
	public ImageElementParser(Object parent,Object child, Scene scene,Element element)
	{
		super(parent,child);
		this.m_oScene = scene;
		this.element = element;
	}
	
	public void parser()
	{
		HashMap styleDic = new HashMap();
		String itemValue;
		// Missing and whitespace-only values are dropped, but a value with surrounding spaces is
		// stored untrimmed.
		itemValue = this.element.getAttribute(ElementNameDefine.fileNameStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.fileNameStyle, itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.frameStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.frameStyle, itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.idStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.idStyle, itemValue);
		}
		
		// Unlike the text, tab and list parsers, this one also passes the scene to the style
		// parser.
		MImage image = ImageStyleParser.getUIObject(styleDic, m_oScene);
		this.m_oScene.addView(image);
	}
	
}
