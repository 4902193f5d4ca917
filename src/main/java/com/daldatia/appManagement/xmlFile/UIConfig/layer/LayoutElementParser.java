/*
 * Builds one scene layer from a layer element: a non-blank id creates an MLayer, adds it to the
 * scene and keeps it as the current layer. Each LinearLayout child is then parsed with this object
 * as its parent and reads getCurLayer to attach itself.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.layer;

import com.daldatia.appManagement.platform.MLayer;
import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.xmlFile.UIConfig.CommonDataDefine;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementBase;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LayoutElementParser extends ElementBase{
	
	public String m_curLayerId;
	public MLayer m_oCurLayer;
	public Scene m_oScene;
	
	public Element element;

	public LayoutElementParser(Object parent, Object child, Scene scene, Element element) {
		super(parent, child);
		this.m_oScene = scene;
		this.element = element;
	}

	public void parser() {
		NodeList nodeLst;
		String layerId = element.getAttribute("id");
		// DOM getAttribute returns an empty string for a missing attribute, so an absent or blank
		// id skips the layer, but the children are still parsed.
		if(layerId != null && !"".equals(layerId.trim())){
			MLayer layer = new MLayer(layerId);
			m_oScene.addLayer(layer);
			m_curLayerId = layerId;
			m_oCurLayer = layer;
		}
		nodeLst = element.getChildNodes();
		for(int i=0;i<nodeLst.getLength();i++){
			// non-element child nodes fail the cast and are skipped
			try {
				Element e = (Element)nodeLst.item(i);
				if(e.getNodeName().equals(CommonDataDefine.LINERLAYOUT_TAG)){
					LinerLayoutElementParser linerLayoutElementParser = new LinerLayoutElementParser(this, null, m_oScene, e);
					// The catch also covers this call, so a ClassCastException raised anywhere in
					// the nested parse ends that child silently.
					linerLayoutElementParser.parser();
				}
			}catch(ClassCastException e1){
			}
		}
	}
	
	public String getCurLayerId(){
		return m_curLayerId;
	}
	
	public MLayer getCurLayer(){
		return m_oCurLayer;
	}

}
