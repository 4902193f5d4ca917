/*
 * Wraps an EditText as a script-visible text field. onCreateClass maps the script names setText,
 * getText and setTextSize to underscore methods, which unpack ParamInfo arguments and call the
 * plain accessors on the EditText; getText comes back as trimmed text in a StringType.
 */
package com.daldatia.appManagement.platform.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.StringType;
import com.daldatia.appManagement.script.dataType.SysClassType;

public class MInput extends MView
{   
	private EditText m_oText;
	public MInput(ParamInfo oParams)
	{
		super(oParams);
		initInput();
	}
	public MInput(String sid)
	{
		super(sid);
		initInput();
	}
	
	/**
	 * Creates the EditText on the scene activity with wrap-content size; both constructors call it
	 * after the base constructor.
	 */
	public void initInput( )
	{
		m_oText = new EditText(PlatFormUtil.senceViewAct);
		m_oText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
    public static SysClassType createClass()
    {
        return new SysClassType(MInput.class);
    }

    public static void onCreateClass(SysClassType oClass)
    {
    	try
    	{
    		oClass.registerSysFunc(MInput.class.getMethod("_setText", ParamInfo.class), "setText", false);
    		oClass.registerSysFunc(MInput.class.getMethod("_getText", ParamInfo.class), "getText", false);
    		oClass.registerSysFunc(MInput.class.getMethod("_setTextSize", ParamInfo.class), "setTextSize", false);
    		MView.onCreateClass(oClass);
        }
    	catch(Exception e)
        {e.printStackTrace();}
    }

    /**
     * Returns the width from the layout params set in initInput, WRAP_CONTENT unless they are
     * replaced, so the layout gets a content-sized request rather than a pixel count;
     * getAutoHeight does the same for height.
     */
    @Override
	public int getAutoWidth(int wHeight)
    {
    	ViewGroup.LayoutParams oParams = m_oText.getLayoutParams();
    	return oParams.width;
    }

    @Override
	public int getAutoHeight(int wWidth)
    {
    	ViewGroup.LayoutParams oParams = m_oText.getLayoutParams();
    	return oParams.height;
    }
    
    @Override
	public View getView()
    {
        return m_oText;
	}

    public void setText(String oText)
    {
        m_oText.setText(oText);
    }
    public String getText()
    {
		// Leading and trailing spaces are dropped, so "  ab " reads back as "ab".
		return m_oText.getText().toString().trim();
    }
    public void setTextSize(int wSize)
    {
    	// Zero or negative sizes are ignored and the current size kept; EditText.setTextSize
    	// treats the value as scaled pixels.
    	if (wSize>0)
            m_oText.setTextSize(wSize);
    }

    /**
     * Disables the field so it stops taking input, and returns true.
     */
    public boolean textFieldShouldReturn(EditText theTextField)
    {
    	m_oText.setEnabled(false);
    	return true;
    }
    
    public BaseType _setText(ParamInfo oParams)
    {
    	if (oParams.getCount()>0)
    		setText(oParams.getString(0));
    	return null;
    }
    public BaseType _getText(ParamInfo oParams)
    {
        return new StringType(getText());
    }
    public BaseType _setTextSize(ParamInfo oParams)
    {
    	// Missing arguments leave the size unchanged; the script integer is cast to int before
    	// setTextSize filters out non-positive values.
    	if (oParams.getCount()>0)
    		setTextSize((int)(oParams.getInteger(0)));
    	return null;
    }
    
    public String getClassType()
    {
    	return "Input";
    }
}
