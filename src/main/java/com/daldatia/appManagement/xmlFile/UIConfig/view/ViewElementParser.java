/*
 * Dispatches each direct child element of a view element to the parser for its tag: Button, Image,
 * List, Text, Tab or Group. Each child parser gets the same Scene, this parser as parent and a
 * null child. Button, Image, List, Text and Tab parsers add what they build to the scene. With no
 * list above it, a Group is built but added to nothing.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view;

import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.xmlFile.UIConfig.view.element.ButtonElementParser;
import com.daldatia.appManagement.xmlFile.UIConfig.view.element.GroupElementParser;
import com.daldatia.appManagement.xmlFile.UIConfig.view.element.ImageElementParser;
import com.daldatia.appManagement.xmlFile.UIConfig.view.element.ListElementParser;
import com.daldatia.appManagement.xmlFile.UIConfig.view.element.TabElementParser;
import com.daldatia.appManagement.xmlFile.UIConfig.view.element.TextElementParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ViewElementParser extends ElementBase{

	public Scene m_oScene; 
	public Element element;
	
	public ViewElementParser(Object parent,Object child, Scene scene,Element element)
	{
		super(parent,child);
		this.m_oScene = scene;
		this.element = element;
	}
	
	public void parser()
	{
		NodeList nodeLst = element.getChildNodes();
		for(int i=0;i<nodeLst.getLength();i++)
		{
			try{
				// Non-element nodes such as whitespace text fail this cast, and the catch below
				// skips them.
				Element e = (Element)nodeLst.item(i);
				// Tag names are compared case-sensitively, so a lowercase button tag matches none
				// of these branches.
				if(e.getNodeName().equals("Button"))
				{
					ButtonElementParser viewElementParser = new ButtonElementParser(this,null,this.m_oScene,e);
					viewElementParser.parser();
				}else
				if(e.getNodeName().equals("Image"))
				{
					ImageElementParser viewElementParser = new ImageElementParser(this,null,this.m_oScene,e);
					viewElementParser.parser();
				}else
				if(e.getNodeName().equals("List"))
				{
					ListElementParser viewElementParser = new ListElementParser(this,null,this.m_oScene,e);
					viewElementParser.parser();
				}else
				if(e.getNodeName().equals("Text"))
				{
					TextElementParser viewElementParser = new TextElementParser(this,null,this.m_oScene,e);
					viewElementParser.parser();
				}
				if(e.getNodeName().equals("Input"))
				{
					
				}
				// Tab and Group sit outside the else-if chain, but each node has one name and so
				// matches at most one branch, which gives the same result.
				if(e.getNodeName().equals("Tab"))
				{
					TabElementParser oTab = new TabElementParser(this,null,this.m_oScene,e);
					oTab.parser();
				}
				if(e.getNodeName().equals("Padding"))
				{
					
				}
				if(e.getNodeName().equals("Group"))
				{
					// A null child means the group gets its items attached but is not added to any
					// list or to the scene.
					GroupElementParser oGroup = new GroupElementParser(this,null,this.m_oScene,e);
					oGroup.parser();
				}
				if(e.getNodeName().equals("Switch"))
				{
					
				}
				if(e.getNodeName().equals("Canvas"))
				{
					
				}
				if(e.getNodeName().equals("DateTime"))
				{
					
				}
				if(e.getNodeName().equals("ComboBox"))
				{
					
				}
				
			}
			catch(ClassCastException e){}
		}
	}
	
}
