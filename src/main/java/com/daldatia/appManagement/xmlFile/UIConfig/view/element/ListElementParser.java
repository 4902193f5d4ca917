/*
 * Builds an MList from a list element's type and id attributes and adds it to the scene before
 * reading its children. Each Item child is then parsed straight into the list, and each Group
 * child becomes a group that is added to the list. Passing m_oList as child tells the Item and
 * Group parsers where to attach.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view.element;

import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.platform.view.MList;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementBase;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementNameDefine;
import com.daldatia.appManagement.xmlFile.UIConfig.view.style.ListStyleParser;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ListElementParser extends ElementBase{

	public Scene m_oScene;
	public Element element;
	/**
	 * Set by parser() and null until it runs.
	 */
	public MList m_oList;
	
	public ListElementParser(Object parent,Object child, Scene scene,Element element)
	{
		super(parent,child);
		this.m_oScene = scene;
		this.element = element;
	}
	
	public void parser()
	{
		HashMap styleDic = new HashMap();
		String itemValue;
		itemValue = this.element.getAttribute(ElementNameDefine.typeStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.typeStyle, itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.idStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			styleDic.put(ElementNameDefine.idStyle, itemValue);
		}
		
		// Added to the scene first, so items and groups attached afterwards go into a list the
		// scene already holds.
		m_oList = ListStyleParser.getUIObject(styleDic);
		this.m_oScene.addView(m_oList);
		
		NodeList nodeLst = element.getChildNodes();
		for(int i=0;i<nodeLst.getLength();i++)
		{
			try{
				Element e = (Element)nodeLst.item(i);
				if(e.getNodeName().equals("Item"))
				{
					ItemElementParser itemElementParser = new ItemElementParser(this,this.m_oList,this.m_oScene,e);
					itemElementParser.parser();
				}
				if(e.getNodeName().equals("Group"))
				{
					GroupElementParser groupElementParser = new GroupElementParser(this,this.m_oList,this.m_oScene,e);
					groupElementParser.parser();
				}
				
			}
			catch(ClassCastException e){}
		}
		
		
		
		
	}
	
	
	
}
