/*
 * Constants for the XML element names that the UI configuration parsers compare against DOM node
 * names; the comparisons use equals, so each value must match the tag's exact case.
 */
package com.daldatia.appManagement.xmlFile.UIConfig;

public class CommonDataDefine {
	public static final String RES_TAG = "res";
	public static final String INFO_TAG = "info";

	public static final String NAME_TAG = "name";
	public static final String ICONNAME_TAG = "iconName";
	public static final String ICONFILENAME_TAG = "iconFileName";
	public static final String VER_TAG = "ver";
	public static final String UID_TAG = "uid";
	public static final String MAIN_TAG = "main";

	public static final String DIR_TAG = "dir";
	public static final String FILE_TAG = "file";

	public static final String CONFIG_TAG = "config";
	public static final String LINK_TAG = "link";

	public static final String OPERATION_TAG = "operation";
	public static final String MAINPROGRAM_TAG = "mainProgram";

	public static final String ICON_TAG = "icon";
	public static final String APP_LIST_TAG = "app_list";
	public static final String APPLICATION_TAG = "application";
	public static final String APP_TAG = "app";

	/**
	 * Scene is the only root element that XMLFileReader hands to a scene parser; a document with
	 * any other root is not parsed further.
	 */
	public static final String SCENE_TAG = "Scene";
	public static final String PADDING_TAG = "Padding";
	public static final String LAYOUT_TAG = "Layout";
	public static final String LAYER_TAG = "Layer";
	/**
	 * The value is "LinearLayout", spelled differently from the constant's name; both the layer
	 * parser and the layout parser dispatch on it, so changing it changes which child elements
	 * they build.
	 */
	public static final String LINERLAYOUT_TAG = "LinearLayout";
	/**
	 * Unit elements are parsed only when they sit directly inside a LinearLayout element.
	 */
	public static final String UNIT_TAG = "Unit";
	
	public static final String VIEW_TAG = "View";
	public static final String CANVAS_TAG = "Canvas";
	public static final String INPUT_TAG = "Input";
	public static final String DATETIME_TAG = "DateTime";
	public static final String SWITCH_TAG = "Switch";
	public static final String COMBOBOX_TAG = "ComboBox";
	public static final String TEXT_TAG = "Text";
	public static final String BUTTON_TAG = "Button";
	public static final String IMAGE_TAG = "Image";
	public static final String GROUP_TAG = "Group";
	
	public static final String TAB_TAG = "Tab";
	public static final String ITEM_TAG = "Item";
	public static final String LIST_TAG = "List";
}
