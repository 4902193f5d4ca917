package com.daldatia.appManagement.xmlFile.UIConfig.view.element;

import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.platform.view.MGroup;
import com.daldatia.appManagement.platform.view.MList;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementBase;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementNameDefine;
import com.daldatia.appManagement.xmlFile.UIConfig.view.style.GroupStyleParser;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GroupElementParser extends ElementBase{

	public Scene m_oScene;
	public Element element;
	public MGroup m_oGroup;
	
	public GroupElementParser(Object parent,Object child, Scene scene,Element element)
	{
		super(parent,child);
		this.m_oScene = scene;
		this.element = element;
	}
	
	/**
	 * Builds the group from its id and title, then adds its Item children to it. The finished
	 * group is added to the MList held in child, when there is one.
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
		
		// The group must exist before the children are parsed, because each ItemElementParser
		// receives it as its container.
		this.m_oGroup = GroupStyleParser.getUIObject(styleDic);
		
		
		NodeList nodeLst = element.getChildNodes();
		for(int i=0;i<nodeLst.getLength();i++)
		{
			try{
				// Non-element nodes fail the cast and are skipped. Children other than Item are
				// ignored.
				Element e = (Element)nodeLst.item(i);
				if(e.getNodeName().equals("Item"))
				{
					ItemElementParser itemElementParser = new ItemElementParser(this,this.m_oGroup,this.m_oScene,e);
					itemElementParser.parser();
				}
			}
			catch(ClassCastException e){}
		}
		
		// A group directly under View has no list (child is null) and is added to none.
		if(this.child != null)
			((MList)this.child).addGroup(m_oGroup);
		
	}
	
	/**
	 * Returns null until parser() has run.
	 */
	public MGroup getGroup()
	{
		return this.m_oGroup;
	}
	
}
