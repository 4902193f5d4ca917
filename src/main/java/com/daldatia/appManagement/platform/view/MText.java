package com.daldatia.appManagement.platform.view;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.StringType;
import com.daldatia.appManagement.script.dataType.SysClassType;

/**
 * Shows script text in a TextView and keeps its own copy of the value in m_oValue. setValue, which
 * the list adapter calls, re-applies that copy. setLayoutParams measures the stored text at the
 * given width and reports the wrapped height to the layout unit. Scripts use setText, getText,
 * setTextSize and getTextSize.
 */
public class MText extends MView
{
	private TextView m_oTextView = null;
	/**
	 * The value that setValue and the height estimate use; only setText changes it.
	 */
	private String m_oValue = "";
	public MText(ParamInfo params)
	{
		super(params);
		createText();
	}
	public MText(String sId)
	{
		super(sId);
		createText();
	}
	public void createText()
	{
		m_oTextView = new TextView(PlatFormUtil.senceViewAct);
		m_oTextView.setTextSize(14);
		// Kept equal to the view's initial size so mutableCopyWithZone can reproduce it.
		isize = 14;
		// Opaque black text.
		m_oTextView.setTextColor(0xff000000);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		m_oTextView.setLayoutParams(params);
	}
	
	public static SysClassType createClass()
	{
		return new SysClassType(MText.class);
	}
	public static void onCreateClass( SysClassType oClass)
	{
		try
		{
			oClass.registerSysFunc(MText.class.getMethod("_setText",new Class[]{ ParamInfo.class }),"setText", false);
			oClass.registerSysFunc(MText.class.getMethod("_setTextSize",new Class[]{ ParamInfo.class }),"setTextSize", false);
			oClass.registerSysFunc(MText.class.getMethod("_getTextSize",new Class[]{ ParamInfo.class }),"getTextSize", false);
			oClass.registerSysFunc(MText.class.getMethod("_getText",new Class[]{ ParamInfo.class }),"getText", false);
			// Any exception during registration is dropped without being printed.
			MView.onCreateClass(oClass);
		}
		catch( Exception e )
		{
		}
	}
	@Override
	public int getAutoWidth(int wHeight) {
		ViewGroup.LayoutParams txtParams = m_oTextView.getLayoutParams();
		return txtParams.width;
	}
	@Override
	public int getAutoHeight(int wWidth) {
		ViewGroup.LayoutParams txtParams = m_oTextView.getLayoutParams();
		return txtParams.height;
	}
	@Override
	public View getView() {
		return m_oTextView;
	}
	@Override
	public void setCenter() {
		m_oTextView.setGravity(Gravity.CENTER_HORIZONTAL);
	}
	@Override
	public int getTextViewWidth() {
		// Always 30, whatever the text.
		return 30;
	}
	/**
	 * Stores the text and shows it in the view.
	 */
	public void setText(String sText){
		m_oValue = sText;
		m_oTextView.setText(sText);
	}
	@Override
	public void setValue(){
		// Re-applies the stored value, replacing whatever the view currently shows.
		m_oTextView.setText(m_oValue);
	}
	/**
	 * Reads the view, trimmed.
	 */
	public String getText(){
		return m_oTextView.getText().toString().trim();
	}
	/**
	 * The last size passed to setTextSize, in the same units as that call; used only for copies.
	 */
	int isize = 0;
	public void setTextSize(int wSize){
		m_oTextView.setTextSize(wSize);
		isize = wSize;
	}
	public int getTextSize(){
		// The view's text size in pixels, cast down, so it can differ from isize once scaled.
		return (int)(m_oTextView.getTextSize());
	}
	
	@Override
	public void setLayoutParams(AbsoluteLayout.LayoutParams oLayoutParams) {
		// Keeps the given width and position but always wraps the height.
		AbsoluteLayout.LayoutParams playoutParams = new AbsoluteLayout.LayoutParams(oLayoutParams.width, ViewGroup.LayoutParams.WRAP_CONTENT, oLayoutParams.x, oLayoutParams.y);
		m_oTextView.setLayoutParams(playoutParams);
		m_oTextView.refreshDrawableState();
		Log.d("m_oValue",m_oValue);
		String strText = m_oValue;
		int iWidth = oLayoutParams.width;		
		int iHeight;
		Paint pFont = m_oTextView.getPaint();
		Rect rect = new Rect();		 
		int ilenth = strText.length();
		pFont.getTextBounds(strText, 0, ilenth, rect);
		int lineCount = 0;
		
		// 按可用宽度逐字折行，统计行数以算出高度
		iHeight = rect.height()+2;
		// 20 px is kept as margin. For example, with width 200 and text 250 px wide, characters
		// are added until width + 20 reaches 200. That counts a new line, and the same character
		// restarts the next one. A character too wide alone keeps its own line.
		if( rect.width() + 20 >=iWidth ){
			String strTemp = "";
			lineCount = 1;
			for( int i =0;i<ilenth; i++ ){
				strTemp += m_oValue.charAt(i);
				pFont.getTextBounds(strTemp, 0, strTemp.length(), rect);
				if( rect.width() + 20 >=iWidth && strTemp.length() > 1 ){
					lineCount++;
					strTemp = "";
					i--;
					continue;
				}
			}
		}
		else{
			lineCount = 1;
		}
		// Line height is the text bounds height plus 2. For example, bounds 16 px tall and 3 lines
		// give (16+2)*3 = 54.
		iHeight = iHeight * lineCount;
		// Without a layout unit the estimate is computed but not passed on.
		if(m_MUnit != null)
			m_MUnit.setyheight(iHeight);
	}
	public BaseType _setText(ParamInfo oParams){
		// With no parameter, nothing changes; null is always returned.
		if( oParams.getCount() > 0 ) setText( oParams.getString(0) );
		return null;
	}
	public BaseType _getText(ParamInfo oParams){
		return new StringType( getText() );
	}
	public BaseType _setTextSize(ParamInfo oParams){	
	if( oParams.getCount() > 0 ) setTextSize( (int)oParams.getInteger(0) );
	return null;
	}
	public BaseType _getTextSize(ParamInfo oParams){
		return null;
	}
	public MText mutableCopyWithZone() {
		// The copy gets the same id and text size, but not the text, so it starts empty.
		ParamInfo info = new ParamInfo();
		info.addString(m_sId);
		MText text = new MText( info );
		text.setTextSize(isize);
		
		return text;
	}	
	
	@Override
	public String getClassType() {
		return "Text";
	}	
}
