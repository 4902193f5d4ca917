/*
 * Builds an MLinearLayout from a LinearLayout element: a non-blank id is required, after which the
 * type, size, align and padding attributes configure it, the layout is attached to its parent, and
 * Unit and nested LinearLayout children are parsed with this object as their parent. One ParamInfo
 * is reused and cleared before each attribute.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.layer;

import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.platform.layout.MLayout;
import com.daldatia.appManagement.platform.layout.MLinearLayout;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.xmlFile.UIConfig.CommonDataDefine;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementBase;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LinerLayoutElementParser extends ElementBase{
	
	public static final String HORIZONTAL = "HORAL";
	public static final String VERTICAL = "VERAL";
	public MLinearLayout m_oLayout;
	public Scene m_oScene;
	
	public Element element;

	public LinerLayoutElementParser(Object parent, Object child, Scene scene, Element element) {
		super(parent, child);
		this.m_oScene = scene;
		this.element = element;
	}

	public void parser() {
		ParamInfo info = new ParamInfo();
		NodeList nodeLst;
		
		String itemValue = element.getAttribute("id");
		
		if(itemValue != null && !"".equals(itemValue.trim())){
			MLinearLayout linearLayout = new MLinearLayout(itemValue);
			m_oLayout = linearLayout;
			itemValue = element.getAttribute("type");
			if(itemValue != null && !"".equals(itemValue.trim())){
				// "HORAL" gives 1 - 1 = 0; any other non-blank value, including "VERAL", gives 2 -
				// 1 = 1.
				int type = HORIZONTAL.equals(itemValue)?1:2;
				linearLayout.setType(type-1);
			}
			itemValue = element.getAttribute("size");
			if(itemValue != null && !"".equals(itemValue.trim())){
				info.clear();
				String[] oArray = itemValue.split(",");
				// Exactly two parts are required; String.split drops trailing empty parts, so
				// "10," yields one part and the size is ignored.
				if(oArray.length == 2){
					setParaInfoValue(oArray[0], info);
					setParaInfoValue(oArray[1], info);
					m_oLayout._setSize(info);
				}
			}
			itemValue = element.getAttribute("align");
			if(itemValue != null && !"".equals(itemValue.trim())){
				info.clear();
				String[] oArray = itemValue.split(",");
				// Extra parts are dropped, so "left,top,x" passes left and top; a value without a
				// comma is passed whole as one string.
				if(oArray.length > 1){
					info.addString(oArray[0]);
					info.addString(oArray[1]);
				}else{
					info.addString(itemValue);
				}
				m_oLayout._setAlign(info);
			}
			itemValue = element.getAttribute("padding");
			if(itemValue != null && !"".equals(itemValue.trim())){
				info.clear();
				String[] oArray = itemValue.split(",");
				// Exactly four parts are needed, otherwise the padding is left unset.
				if(oArray.length == 4){
					setParaInfoValue(oArray[0], info);
					setParaInfoValue(oArray[1], info);
					setParaInfoValue(oArray[2], info);
					setParaInfoValue(oArray[3], info);
					m_oLayout._setPadding(info);
				}
			}
			// The layout is attached before its children are parsed, so child units find m_oLayout
			// already set. Any parent that is not this class is cast to LayoutElementParser; a
			// layer without an id made no layer, so its layouts are attached to none.
			if(this.parent.getClass() == this.getClass()){
				((LinerLayoutElementParser)this.parent).m_oLayout.addUnit(m_oLayout);
			}else if(((LayoutElementParser)this.parent).getCurLayer() != null){// parent is a LayoutElementParser
				((LayoutElementParser)this.parent).getCurLayer().addLayout(m_oLayout);
			}
			nodeLst = element.getChildNodes();
			for(int i=0;i<nodeLst.getLength();i++){
				// non-element child nodes fail the cast and are skipped
				try {
					Element e = (Element)nodeLst.item(i);
					if(e.getNodeName().equals(CommonDataDefine.UNIT_TAG)){
						UnitElementParser unitElementParser = new UnitElementParser(this,null, m_oScene, e);
						unitElementParser.parser();
					}
					if(e.getNodeName().equals(CommonDataDefine.LINERLAYOUT_TAG)){
						// The catch around the loop body also covers this nested parse, so a
						// ClassCastException from any deeper level ends that child quietly and the
						// loop moves on to the next node.
						LinerLayoutElementParser linerLayoutElementParser = new LinerLayoutElementParser(this,null, m_oScene, e);
						linerLayoutElementParser.parser();
					}
				}catch(ClassCastException e1){
				}
			}
		}
	}
	
	private void setParaInfoValue(String param, ParamInfo info){
		try{
			// Parts are not trimmed: "200" becomes the integer 200, while " 200" or "50%" fail to
			// parse and are added as strings.
			int i = Integer.parseInt(param);
			info.addInteger(i);	
		}catch(Exception e){
			info.addString(param);
		}
	}
	
	public MLayout getCurLayout(){
		return m_oLayout;
	}
	
}
