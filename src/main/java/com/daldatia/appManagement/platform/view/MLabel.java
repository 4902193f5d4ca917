/*
 * Wraps a TextView as a script-visible label. onCreateClass maps setText, getText, setTextSize and
 * getTextSize to underscore methods that read ParamInfo arguments and call the plain accessors on
 * the TextView. Its size reporting matches MInput: the layout params' width and height,
 * wrap-content by default.
 */
package com.daldatia.appManagement.platform.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.StringType;
import com.daldatia.appManagement.script.dataType.SysClassType;

public class MLabel extends MView
{   
	private TextView mLabel;
	public MLabel(ParamInfo oParams)
	{
		super(oParams);
		createLabel();
	}
	public MLabel( String sid )
    {
		super(sid);
		createLabel();
	}
	
	/**
	 * Creates the TextView on the scene activity with wrap-content size; both constructors call it
	 * after the base constructor.
	 */
	public void createLabel( )
	{
		mLabel = new TextView(PlatFormUtil.senceViewAct);
		mLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
    public static SysClassType createClass()
    {
        return new SysClassType(MLabel.class);
    }

    public static void onCreateClass(SysClassType oClass)
    {
    	try
    	{
    		oClass.registerSysFunc(MLabel.class.getMethod("_setText", ParamInfo.class), "setText", false);
    		oClass.registerSysFunc(MLabel.class.getMethod("_getText", ParamInfo.class), "getText", false);
    		oClass.registerSysFunc(MLabel.class.getMethod("_setTextSize", ParamInfo.class), "setTextSize", false);
    		oClass.registerSysFunc(MLabel.class.getMethod("_getTextSize", ParamInfo.class), "getTextSize", false);
    		MView.onCreateClass(oClass);
        }
    	catch(Exception e)
        {e.printStackTrace();}
    }

    /**
     * Returns the layout-param width, WRAP_CONTENT as set in createLabel, rather than a measured
     * pixel width; getAutoHeight does the same for height.
     */
    @Override
	public int getAutoWidth(int wHeight)
    {
    	ViewGroup.LayoutParams oParams = mLabel.getLayoutParams();
    	return oParams.width;
    }

    @Override
	public int getAutoHeight(int wWidth)
    {
    	ViewGroup.LayoutParams oParams = mLabel.getLayoutParams();
    	return oParams.height;
    }

    @Override
	public View getView()
    {
        return mLabel;
	}

    public void setText(String sText)
    {
        mLabel.setText(sText);
    }
    public String getText()
    {
		// The returned text is trimmed, so it can differ from what setText stored.
		return mLabel.getText().toString().trim();
    }
    /**
     * Values of 0 or below are ignored; positive values go to setTextSize as scaled pixels.
     */
    public void setTextSize(int wSize)
    {
    	if (wSize>0)
    		mLabel.setTextSize(wSize);
    }
    /**
     * TextView.getTextSize reports raw pixels, so after setTextSize(14) on a display whose
     * scaled-pixel factor is 2.0 this returns 28, cut to an int.
     */
    public int getTextSize()
    {
		return (int)mLabel.getTextSize();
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
    /**
     * Missing arguments leave the size unchanged; the script integer is cast to int first.
     */
    public BaseType _setTextSize(ParamInfo oParams)
    {
    	if (oParams.getCount()>0)
    		setTextSize((int)(oParams.getInteger(0)));
    	return null;
    }
    public BaseType _getTextSize(ParamInfo oParams)
    {
    	return null;
    }
    
    public String getClassType()
    {
    	return "Label";
    }

}
