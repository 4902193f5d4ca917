/*
 * Builds an MUnit from a Unit element with a non-blank id, sets its bind type, bind id and
 * two-part size from the attributes, and adds it to the layout of the enclosing
 * LinerLayoutElementParser.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.layer;

import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.platform.layout.MUnit;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.xmlFile.UIConfig.view.ElementBase;

import org.w3c.dom.Element;

public class UnitElementParser  extends ElementBase{
	public Scene scene;
	public Element element;

	public UnitElementParser( Object parent, Object child, Scene scene, Element element) {
		
		super(parent, child);
		
		this.scene = scene;
		
		this.element = element;
	}

	public void parser() {
		
		ParamInfo info;
		
		String itemValue = element.getAttribute("id");
		
		if(itemValue != null && !"".equals(itemValue.trim())){
			
			MUnit unit = new MUnit(itemValue);
			itemValue = element.getAttribute("bindType");
			if(itemValue != null && !"".equals(itemValue.trim())){
				unit.setBindType(itemValue);
			}
			itemValue = element.getAttribute("bindId");
			if(itemValue != null && !"".equals(itemValue.trim())){
				unit.setBindId(itemValue);
			}
			itemValue = element.getAttribute("size");
			if(itemValue != null && !"".equals(itemValue.trim())){
				info = new ParamInfo();
				String[] oArray = itemValue.split(",");
				// Sizes need exactly two comma-separated parts; anything else leaves the unit's
				// size unset.
				if(oArray.length == 2){
					setParaInfoValue(oArray[0], info);
					setParaInfoValue(oArray[1], info);
					unit._setSize(info);
				}
			}
			((LinerLayoutElementParser) this.parent).getCurLayout().addUnit(unit);
		}
	}
	
	private void setParaInfoValue(String param, ParamInfo info){
		// A value ending in % is kept as a string without parsing, so "50%" stays a string and
		// "120" becomes the integer 120; the result matches what a failed parse would give.
		if(param.endsWith("%")){
			info.addString(param);
		}else{
			try{
				int i = Integer.parseInt(param);
				info.addInteger(i);
			}catch(Exception e){
				info.addString(param);
			}
		}
	}
	
}
