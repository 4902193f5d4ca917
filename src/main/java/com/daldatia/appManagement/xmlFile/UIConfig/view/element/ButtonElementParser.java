package com.daldatia.appManagement.xmlFile.UIConfig.view.element;

import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementBase;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementNameDefine;
import com.daldatia.appManagement.xmlFile.UIConfig.view.style.ButtonStyleParser;

import java.util.HashMap;

import org.w3c.dom.Element;

public class ButtonElementParser extends ElementBase{

	public Scene m_oScene;
	public Element element;
	
	public ButtonElementParser(Object parent,Object child, Scene scene,Element element)
	{
		super(parent,child);
		this.m_oScene = scene;
		this.element = element;
	}
	
	/**
	 * Collects the non-blank id, title, backImage and buttonStyle attributes. A missing or blank
	 * attribute leaves its key out of the map rather than mapping it to "". The resulting button is
	 * added to the scene.
	 */
	public void parser()
	{
		HashMap styleDic = new HashMap();
		String itemValue;
		itemValue = this.element.getAttribute(ElementNameDefine.idStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			// The stored value is the raw attribute, not the trimmed one; trimming is used only
			// for the blank test.
			styleDic.put(ElementNameDefine.idStyle, itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.titleStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.titleStyle, itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.backImageStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.backImageStyle, itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.buttonStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.buttonStyle, itemValue);
		}
		
		this.m_oScene.addView(ButtonStyleParser.getUIObject(styleDic));
	}
	
}
