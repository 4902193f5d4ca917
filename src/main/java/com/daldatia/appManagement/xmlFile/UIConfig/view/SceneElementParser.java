/*
 * Applies a scene element's title, backTitle and backImage attributes to a Scene. It then walks
 * the element's direct children in document order, handing each View child to ViewElementParser
 * and each Layer child to LayoutElementParser. Each child parser gets itself as parent and the
 * same Scene, so nested parsers all build into that one scene.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view;

import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.xmlFile.UIConfig.layer.LayoutElementParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SceneElementParser extends ElementBase {
	public Scene m_oScene; 
	public Element element;
	
	public SceneElementParser(Object parent,Object child, Scene scene,Element element)
	{
		super(parent,child);
		this.m_oScene = scene;
		this.element = element;
	}
	
	public void parser()
	{
		String itemValue;
		// A blank or whitespace-only value leaves the scene's current setting untouched. An absent
		// attribute comes back from DOM getAttribute as "", which this check also skips.
		itemValue = this.element.getAttribute(ElementNameDefine.titleStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			this.m_oScene.setTitle(itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.backTitleStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			this.m_oScene.setBackTitle(itemValue);
		}
		
		itemValue = this.element.getAttribute(ElementNameDefine.backImageStyle);
		if(itemValue!=null&&!"".equals(itemValue.trim()))
		{
			this.m_oScene.setBackImage(itemValue);
		}
		
		NodeList nodeLst = element.getChildNodes();
		for(int i=0;i<nodeLst.getLength();i++)
		{
			try{
				// Text, comment and other non-element children fail this cast, and the empty catch
				// skips them, so only elements are dispatched.
				Element e = (Element)nodeLst.item(i);
				if(e.getNodeName().equals("View"))
				{
					ViewElementParser viewElementParser = new ViewElementParser(this,null,this.m_oScene,e);
					viewElementParser.parser();
				}
				if(e.getNodeName().equals("Layer"))
				{
					LayoutElementParser layoutElementParser = new LayoutElementParser(this,null,this.m_oScene,e);
					layoutElementParser.parser();
				}
				
			}
			catch(ClassCastException e){}
		}
		
	}
}
