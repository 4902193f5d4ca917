/*
 * String constants naming the client script runtime's classes, methods and class-level symbols.
 * Platform classes return a CLASS_ value from getClassType and pass method and symbol values as
 * the name argument of SysClassType.registerSysFunc or registerClassValue, so changing a value
 * changes the name that member is registered under. Each prefix groups the constants of one script
 * class. Several groups reuse the same text, such as setText, setTitle or popScene, and each
 * registration shown goes through that class's own SysClassType object. The class holds no state.
 */
package com.daldatia.appManagement.platform;

/**
 * 类函数列表
 */
public class LibFlg {

	//类
	public static final String CLASS_LOG					= "Log";
	/**
	 * Class type names: MControl, MEvent, MLayer and MLog return CLASS_CONTROL, CLASS_EVENT,
	 * CLASS_LAYER and CLASS_LOG from getClassType. MEvent also passes getClassType() into each
	 * SysObjType it wraps around an event source, so editing one of these strings changes the type
	 * text those wrapped objects carry.
	 */
	public static final String CLASS_BUTTON				= "Button";
	public static final String CLASS_TEXT					= "Text";
	public static final String CLASS_CANVAS				= "Canvas";
	public static final String CLASS_SYSTEM				= "System";
	public static final String CLASS_NET					= "Net";
	public static final String CLASS_GRAPHICS				= "Graphics";
	public static final String CLASS_UNIT					= "Unit";
	public static final String CLASS_VIEW					= "View";
	public static final String CLASS_SCENE				= "Scene";
	public static final String CLASS_LAYOUT				= "Layout";
	public static final String CLASS_LAYER				= "Layer";
	public static final String CLASS_TOUCH     			= "Touch";
	public static final String CLASS_TOUCHARRAY 			= "TouchArray";
	public static final String CLASS_CONTROL   			= "Control";
	public static final String CLASS_EVENT   				= "Event";
	public static final String CLASS_GROUP   				= "Group";
	public static final String CLASS_LIST   				= "List";
	public static final String CLASS_ITEM   				= "Item";
	public static final String CLASS_PADDING 				= "Padding";
	public static final String CLASS_DATETIME 				= "DateTime";
	public static final String CLASS_NATIVEAPPMANAGER 	= "NativeAppManager";
	public static final String CLASS_COMBOBOX			= "ComboBox";	
	public static final String CLASS_IMAGE				= "Image";	
	public static final String CLASS_DIALOG				= "Dialog";	
	public static final String CLASS_SWITCH				= "Switch";
	public static final String CLASS_MAP					= "Map";
	public static final String CLASS_TAB					= "Tab";
	public static final String CLASS_INPUT				= "Input";
	public static final String CLASS_LABEL				= "Label";
	public static final String CLASS_LINEAR_LAYOUT		= "LinearLayout";
	public static final String CLASS_PROVINCECITYINFO 	= "ProvinceCityInfoCenter";
	public static final String CLASS_PHONE				= "Phone";
	public static final String CLASS_ISCLASSTWONOSUB		= "isClassTwoNoSub"; 	
	public static final String CLASS_GETCLASSONECODELIST	= "getClassOneCodeList";		
	public static final String CLASS_GETCLASSONELIST		= "getClassOneList"; 			
	public static final String CLASS_GETCLASSTWOCODELIST	= "getClassTwoCodeList"; 	    
	public static final String CLASS_GETCLASSTWOLIST		= "getClassTwoList"; 		
	public static final String CLASS_GETCLASSTWONOSUBLIST	= "getClassTwoNoSubList"; 	
	public static final String CLASS_GETCLASSTHREECODELIST= "getClassThreeCodeList"; 	 
	public static final String CLASS_GETCLASSTHREELIST	= "getClassThreeList"; 		
	public static final String CLASS_SETCLASSNAME			= "setClassName"; 		
	public static final String CLASS_GETCURRENTNAME		= "getCurrentName"; 	 	 	
	public static final String CLASS_SETCURRENTNAME       = "setCurrentName";
	public static final String CLASS_SETCLASSCODE			= "setClassCode";
	public static final String CLASS_GETCLASSTWONAME      = "getClassTwoName"; 
	public static final String CLASS_GETCLASSNAME         ="getClassName";
	public static final String CLASS_SETCLASSTWOCODE 		= "setClassTwoCode"; 
	public static final String CLASS_SETCLASSTHREECODE	= "setClassThreeCode"; 
	public static final String CLASS_SETCLASSTWONAME		= "setClassTwoName"; 
	public static final String CLASS_SETCLASSTHREENAME	= "setClassThreeName"; 
	/**
	 * The value TelInfoCenter is the class-name counterpart of the TELINFOCENTER_ group further
	 * down, which the file's own heading labels as phone lookup.
	 */
	public static final String CLASS_TELINFOCENTER		= "TelInfoCenter"; 
	
	//系统方法
	public static final String SYSTEM_STARTHELP			= "startHelp";
	/**
	 * System-level operations. SYSTEM_POPSCENE and PROVINCE_POPSCENE both hold popScene, so the
	 * two can only coexist when each is registered on a different class object.
	 */
	public static final String SYSTEM_STARTMAP 			= "startMap";
	public static final String SYSTEM_STARTINFOFIND 		= "startInfoFind";
	public static final String SYSTEM_STARTTELFIND 		= "startTelFind";
	public static final String SYSTEM_STARTCALLSERVICE	= "startCallService";
	public static final String SYSTEM_STARTBOOKMARKS		= "startBookmarks";
	public static final String SYSTEM_STARTAPPMANAGEMENT	= "startAppManagement";
	public static final String SYSTEM_PUSHSCENE			= "pushScene";
	public static final String SYSTEM_POPSCENE			= "popScene";
	public static final String SYSTEM_GETSYSTEMTYPE		= "getSystemType";
	public static final String SYSTEM_GETSYSTEMVER		= "getSystemVer";
	public static final String SYSTEM_GETVMVER			= "getVMVer";
	public static final String SYSTEM_EXEC				= "exec";
	public static final String SYSTEM_EXIT				= "exit";
	/**
	 * Date and time getters split into separate fields, each with its own method name rather than
	 * one combined call.
	 */
	public static final String SYSTEM_GETDATE				= "getDate";
	public static final String SYSTEM_GETMONTH			= "getMonth";
	public static final String SYSTEM_GETYEAR			    = "getYear";
	public static final String SYSTEM_GETTIME				= "getTime";
	public static final String SYSTEM_GETHOUR				= "getHour";
	public static final String SYSTEM_GETMINUTE			= "getMinute";
	public static final String SYSTEM_GETSECOND			= "getSecond";
	public static final String SYSTEM_GETDAY				= "getDay";
	public static final String SYSTEM_GETSWAPDATA			= "getSwapData";
	public static final String SYSTEM_GETCURSCENE			= "getCurScene";
	public static final String SYSTEM_SETCURSCENE			= "setCurScene";
	public static final String SYSTEM_SLEEP				= "sleep";

	/**
	 * Per-unit layout operations: margin, padding, size, alignment, view binding and visibility.
	 * These are distinct names from the SCENE_ and LAYOUT_ groups even where the concepts overlap.
	 */
	public static final String UNIT_SETMARGIN				= "setMargin";
	public static final String UNIT_SETPADDING            = "setPadding";
	public static final String UNIT_SETSIZE               ="setSize";
	public static final String UNIT_SETALIGN              = "setAlign";
	public static final String UNIT_BINDVIEW              = "bindView";
	public static final String UNIT_BINDVIEWTYPE          = "bindViewType";
	public static final String UNIT_SETVISIBLE            = "setVisible";
	
	/**
	 * Scene operations. SCENE_SETTITLE shares setTitle with DIALOG_SETTITLE and GROUP_SETTITLE,
	 * and each constant still needs its own registration on its own class.
	 */
	public static final String SCENE_REFRESH				= "refresh";
	public static final String SCENE_EXTENDCURSCENE		= "extendCurScene";
	public static final String SCENE_LOAD					= "load";
	public static final String SCENE_GETLAYOUT			= "getLayout";
	public static final String SCENE_ISMAINSCENE			= "isMainScene";
	public static final String SCENE_ADDVIEW				= "addView";
	public static final String SCENE_GETVIEW				= "getView";
	public static final String SCENE_ADDLAYER  			= "addLayer";
	public static final String SCENE_SETBACKGROUNDLAYOUT	= "setBackgroundLayout";
	public static final String SCENE_SETBG               = "setBg";
	public static final String SCENE_GETCURSCENECOPY		= "getCurSceneCopy";
	public static final String SCENE_SETCONTENTSIZE       = "setContentSize";
	public static final String SCENE_SETTOOLBAR           = "setToolBar";
	public static final String SCENE_SETTITLE             = "setTitle";
	public static final String SCENE_SETBACKTITLE         = "setBackTitle";
	public static final String SCENE_SETNEXTTITLE         = "setNextTitle";
	
	
	//地图列表
	public static final String MAP_GO                     = "go";
	
	//按钮列表
	public static final String BUTTON_SETTEXT				= "setText";
	/**
	 * setTextSize also appears as TEXT_SETTEXTSIZE and INPUT_SETTEXTSIZE, and setText likewise
	 * under BUTTON_, TEXT_ and INPUT_, so a search by value finds all three groups.
	 */
	public static final String BUTTON_SETTEXTSIZE			= "setTextSize";
	public static final String BUTTON_SETBACKGROUNDIMAGE 	= "setBackgroundImage";
	/**
	 * These two carry the IMAGE_ prefix although they sit under the button heading; the prefix
	 * ties them to CLASS_IMAGE.
	 */
	public static final String IMAGE_SETIMAGE            	= "setImage";
	public static final String IMAGE_SETFIXRATIO            = "setFixRatio";
	//文字列表
	public static final String TEXT_SETTEXT				= "setText";
	/**
	 * Text exposes paired getters and setters for content and size, unlike the button group, which
	 * has setters only.
	 */
	public static final String TEXT_GETTEXT				= "getText";
	public static final String TEXT_SETTEXTSIZE			= "setTextSize";
	public static final String TEXT_GETTEXTSIZE			= "getTextSize";
	
	//画布列表
	public static final String CANVAS_REPAINT				= "repaint"; 
	
	//触笔列表
	public static final String TOUCH_GETX					= "getX";
	/**
	 * Coordinates of one touch point, read separately for x and y.
	 */
	public static final String TOUCH_GETY					= "getY";
	
	//触笔数组列表
	public static final String TOUCHARRAY_GETCOUNT		= "getCount";
	/**
	 * Count and element access for a touch collection, used together to walk each touch by
	 * position.
	 */
	public static final String TOUCHARRAY_GETTOUCH		= "getTouch";
	
	//样式列表
	public static final String VIEW_SETSTYLE				= "setStyle";
		
	//图形列表
	public static final String GRAPHICS_SETPENWIDTH		= "setPenWidth";
	/**
	 * Drawing primitives come in draw and fill pairs for arcs and rectangles. Pen width and colour
	 * are set as separate calls before drawing.
	 */
	public static final String GRAPHICS_SETCOLOR			= "setColor";
	public static final String GRAPHICS_DRAWLINE  		= "drawLine";
	public static final String GRAPHICS_DRAWARC			= "drawArc";
	public static final String GRAPHICS_FILLARC			= "fillArc";
	public static final String GRAPHICS_DRAWRECT 			= "drawRect";
	public static final String GRAPHICS_FILLRECT 			= "fillRect";
	public static final String GRAPHICS_CLEAR     		= "clear";
	public static final String GRAPHICS_GETWIDTH  		= "getWidth";
	public static final String GRAPHICS_GETHEIGHT 		= "getHeight";
	
	//网络列表
	public static final String NET_GET					= "get";
	public static final String NET_POST					= "post";
	
	//区域信息列表
	public static final String PROVINCE_GETPROVINCELIST	    = "getProvinceList";
	/**
	 * Region lookups come in pairs: a display-name list and a matching code list for each of
	 * province, city and district.
	 */
	public static final String PROVINCE_GETPROVINCECODELIST  = "getProvinceCodeList";
	public static final String PROVINCE_GETCITYLIST		    = "getCityList";
	public static final String PROVINCE_GETCITYCODELIST 	    = "getCityCodeList"; 
	public static final String PROVINCE_GETDISTRICTLIST 	    = "getDistrictList";
	public static final String PROVINCE_GETDISTRICTCODELIST  = "getDistrictCodeList";
	public static final String PROVINCE_ISMUNICIPALITY		= "isMunicipality";
	public static final String PROVINCE_POPVIEW				= "popView";
	public static final String PROVINCE_POPSCENE				= "popScene";
	public static final String PROVINCE_SETCITYNAME  			= "setCityName";
	public static final String PROVINCE_SETCITYCODE          = "setCityCode";
	public static final String PROVINCE_SETPROVINCECODE      = "setProvinceCode";
	public static final String PROVINCE_SETDISTRICTNAME      = "setDistrictName";
	public static final String PROVINCE_SETDISTRICTCODE      = "setDistrictCode";
	public static final String PROVINCE_SETKEYWORD           = "setKeyword"; 
	public static final String RPOVINCE_SETCURCONTROL        = "setCurControl"; 

	//应用管理列表
	public static final String APPMANAGEMENT_GETAPPFROMSERVER = "getAppFromServer";
	/**
	 * App management names: a fetch call, a completion check and list and page-count readers.
	 */
	public static final String APPMANAGEMENT_ISFINISHED		= "isFinished";
	public static final String APPMANAGEMENT_GETAPPLIST		= "getAppList";
	public static final String APPMANAGEMENT_GETNEWAPPLIST	= "getNewAppList";
	public static final String APPMANAGEMENT_GETAPPPAGECOUNT	= "getAppPageCount";

	//对话框列表
	public static final String DIALOG_ADDBUTTON               = "addButton";
	/**
	 * Dialog names: addButton, show, setTitle and setMessage. The title text is shared with other
	 * groups, as noted at the scene constants.
	 */
	public static final String DIALOG_SHOW                    = "show";
	public static final String DIALOG_SETTITLE                = "setTitle";
	public static final String DIALOG_SETMESSAGE              = "setMessage";

	
	//时间列表
	public static final String DATETIME_GETDATETEXT           = "getDateText";
	//框架列表
	public static final String LAYOUT_ADDUNIT                 ="addUnit";
	/**
	 * Layout names. VERAL and HORAL are upper case and differ by case from MLayer's map keys varal
	 * and horal, so the two sets are not interchangeable as strings.
	 */
	public static final String LAYOUT_SETTYPE 				  ="setType";
	public static final String LAYOUT_STATIC_VERAL			  ="VERAL";
	public static final String LAYOUT_STATIC_HORAL 			  ="HORAL";
	//通用列表
	public static final String GENERAL_SETEVENT				= "setEvent";	
	
	//layer层列表
	public static final String LAYER_SETLAYOUT                ="setLayout";
	/**
	 * MLayer.onCreateClass registers VSCREEN with integer value 2 and HSCREEN with integer value
	 * 1. A script that passes VSCREEN as the second argument of setLayout therefore stores its
	 * layout under the varal key.
	 */
	public static final String LAYER_STATIC_VSCREEN			="VSCREEN";
	public static final String LAYER_STATIC_HSCREEN 		="HSCREEN";
	
	
//分组列表
	public static final String GROUP_ADDITEM  ="addItem";
	/**
	 * Group names. GROUP_ADDITEM and LIST_ADDITEM hold the same addItem text, each for its own
	 * class.
	 */
	public static final String GROUP_SETTITLE ="setTitle";
	public static final String GROUP_CLEARITEM              ="clearItem";
	
//列表
	public static final String LIST_ADDGROUP ="addGroup";
	/**
	 * List names: adding and reading groups and items, plus reloadData.
	 */
	public static final String LIST_GETGROUP ="getGroup";
	public static final String LIST_GETITEM  ="getItem";
	public static final String LIST_ADDITEM  ="addItem";
	public static final String LIST_RELOADDATA = "reloadData";
	
//列表项
	public static final String ITEM_SETENABLE ="setEnable";
	/**
	 * ITEM_SETLAYOUT has the same setLayout text that MLayer registers through LAYER_SETLAYOUT.
	 */
	public static final String ITEM_SETLAYOUT ="setLayout";
	
//下拉框列表
	public static final String COMBOBOX_SETDATA  ="setData";
	/**
	 * Combo box names: a data setter and a text getter.
	 */
	public static final String COMBOBOX_GETTEXT ="getText";
	
	//标签列表
	public static final String TAB_ADDTITLE  ="addTitle";
	/**
	 * Tab names: addTitle, plus a setter and getter for the selection.
	 */
	public static final String TAB_SETSELECTED ="setSelected";
	public static final String TAB_GETSELECTED ="getSelected";
	
	//输入框列表
    public static final String INPUT_SETTEXT ="setText";
    /**
     * Input box names reuse the text names of the TEXT_ group: setText, getText and setTextSize.
     */
    public static final String INPUT_GETTEXT ="getText";
    public static final String INPUT_SETTEXTSIZE ="setTextSize";
    //电话查询列表
    public static final String TELINFOCENTER_ISHAVEPRODUCTINFO="isHaveProductInfo";
    /**
     * Phone lookup names. Their casing is mixed, with AddToStartSpot, AddToEndSpot, AddToBookmarks
     * and FindPositionInMap starting upper case, and each value must be used exactly as written.
     */
    public static final String TELINFOCENTER_ISHAVECOMPANYINFO="isHaveCompanyInfo";
    public static final String TELINFOCENTER_GETCUSTUMERNAMELIST="getCustumerNameList";
    public static final String TELINFOCENTER_GETCUSTUMERNAME="getCustumerName";
    public static final String TELINFOCENTER_GETCUSTUMERPHONENUMBER="getCustumerPhoneNumber";
    public static final String TELINFOCENTER_GETCUSTUMERINFO="getCustumerInfo";
    public static final String TELINFOCENTER_GETCUSTUMERAREA="getCustumerArea";
    public static final String TELINFOCENTER_GETCUSTUMERADDRESS="getCustumerAddress";
    public static final String TELINFOCENTER_GETSEARCHAREA="getSearchArea";
    public static final String TELINFOCENTER_SETSEARCHTYPE="setSearchType";
    public static final String TELINFOCENTER_SETCUSTUMERID="setCustumerID";
    public static final String TELINFOCENTER_GETCUSTUMERWEBREGLIST="getCustumerWebRegList";
    public static final String TELINFOCENTER_SETPRODUCTIMAGE="setProductImage";
    public static final String TELINFOCENTER_GETPRODUCTINFODETAIL="getProductInfoDetail";
    public static final String TELINFOCENTER_SETRANGEINDEX="setRangeIndex";
    public static final String TELINFOCENTER_GETPRODUCTINFOLIST="getProductInfoList";
    public static final String TELINFOCENTER_GETPRODUCTINFO="getProductInfo";
    public static final String TELINFOCENTER_ISGETPICFAIL="isGetPicFail";
    public static final String TELINFOCENTER_ADDTOSTARTSPOT="AddToStartSpot";
    public static final String TELINFOCENTER_ADDTOENDSPOT="AddToEndSpot";
    public static final String TELINFOCENTER_GETCUSTUMERIDLIST="getCustumerIdList";
    public static final String TELINFOCENTER_SETCOMPANYPICTURE="setCompanyPicture";
    public static final String TELINFOCENTER_GETCOMPANYPROFILE="getCompanyProfile";
    public static final String TELINFOCENTER_GETPAGEINFO="getPageInfo";
    public static final String TELINFOCENTER_ADDTOBOOKMARKS="AddToBookmarks";
    public static final String TELINFOCENTER_TELSEARCH="telSearch";
    public static final String TELINFOCENTER_ISTELSEARCHFINISHED="isTelSearchFinished";
    public static final String TELINFOCENTER_FINDPOSITIONINMAP="FindPositionInMap";
    public static final String TELINFOCENTER_REQUESTPREVPAGE="requestPrevPage";
    public static final String TELINFOCENTER_REQUESTNEXTPAGE="requestNextPage";
    public static final String TELINFOCENTER_SETCURRENTPRODUCTINDEX="setCurrentProductIndex";
	//简易拨号
	public static final String PHONE_CALL					="call";
	
	/**
	 * Every member is static, so an instance carries no data.
	 */
	public LibFlg(){		
	}
	
}
