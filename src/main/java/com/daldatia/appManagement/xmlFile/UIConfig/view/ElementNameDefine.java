/*
 * Holds the string constants for XML tag names and attribute keys used by the UI config parsers.
 * The element parsers read attributes through Element.getAttribute with these names. They then use
 * the same strings as keys in the style maps they hand to the style parsers, so one constant ties
 * an XML attribute to the map key a style parser looks up.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view;

public class ElementNameDefine {
	/**
	 * Tag names, all lowercase.
	 */
	public static final String SystemElement = "system";
	public static final String SceneElement = "scene";
	public static final String ViewElement = "view";
	public static final String ButtonElement = "button";
	public static final String ImageElement = "image";
	public static final String LabelElement = "label";
	public static final String TextElement = "text";
	public static final String ListElement = "list";
	public static final String ItemElement = "item";
		
	/**
	 * Attribute names; each value is the exact attribute spelling in the XML, so changing a value
	 * changes both what is read from the document and the key under which the style parsers find
	 * it.
	 */
	public static final String idStyle = "id";
	public static final String titleStyle = "title";
	public static final String backTitleStyle = "backTitle";
	public static final String backImageStyle = "backImage";
	public static final String indexStyle = "index";
	public static final String fileNameStyle = "fileName";
	public static final String frameStyle = "frame";
	public static final String textSizeStyle = "textSize";
	public static final String typeStyle = "type";
	public static final String textAlignStyle = "textAlign";
	public static final String textColorStyle = "textColor";
	public static final String backgroundColorStyle = "backgroundColor";
	public static final String paddingStyle = "padding";
	public static final String sizeStyle = "size";
	public static final String borderStyle = "borderStyle";
	public static final String titleColorStyle = "titleColor";
	public static final String fontStyle = "font";
	public static final String alignStyle = "align";
	public static final String buttonStyle = "buttonStyle";
	/**
	 * Same string as TextElement, but used as an attribute name rather than a tag name.
	 */
	public static final String textStyle = "text";
	public static final String layoutIdStyle = "layoutId";
	public static final String unitIdStyle = "unitId";
	public static final String bindIdStyle = "bindId";
	public static final String bindTypeStyle = "bindType";
}
