package com.daldatia.appManagement.platform.view;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.daldatia.appManagement.platform.MControl;
import com.daldatia.appManagement.platform.layout.MUnit;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;

/**
 * Base script view holding an id and a MControlView that routes touch events back to this object.
 * Sizing, position and touch methods do nothing here, but setLayoutParams hands the params to the view.
 */
public class MView extends MControl implements MViewEvent
{
	protected MControlView m_oView = null;
	public String m_sId = "";
	public MUnit m_MUnit = null;
	public AsyncImageLoader asyncImageLoader;
	public int align;

	/**
	 * The first parameter, when present, is the id; otherwise the id stays "".
	 */
	public MView(ParamInfo oParams)
	{
		super(oParams);
		if (oParams.getCount() > 0)
		{
			m_sId = oParams.getString(0);
		}
		m_oView = new MControlView(this);
	}

	public MView(String sId)
	{
		// No script parameters reach MControl on this path.
		super(null);
		m_sId = sId;
		m_oView = new MControlView(this);
	}

	public void setValue()
	{
	}

	public View getView()
	{
		return null;
	}

	public String getId()
	{
		return m_sId;
	}

	public void setX(int wX)
	{
	}

	public void setY(int wY)
	{
	}

	public void setWidth(int wWidth)
	{
	}

	public void setHeight(int wHeight)
	{
	}

	public void setCenter()
	{
	}

	public int getTextViewWidth()
	{
		return 0;
	}

	/**
	 * The layout params go to the view, when there is one; then the size-change hook runs.
	 */
	public void setLayoutParams(AbsoluteLayout.LayoutParams oLayoutParams)
	{
		if (getView() != null)
			getView().setLayoutParams(oLayoutParams);
		onSizeChange();
	}

	public int getAutoWidth(int wHeight)
	{
		return 0;
	}

	public int getAutoHeight(int wWidth)
	{
		return 0;
	}

	public int getWidth()
	{
		return 0;
	}

	public int getHeight()
	{
		return 0;
	}

	public void onSizeChange()
	{
	}

	public void setUnitStyle(MUnit oUnit)
	{
	}

	public class MControlView
	{
		public MViewEvent m_oEvent;

		public MControlView(MViewEvent oEvent)
		{
			m_oEvent = oEvent;
		}

	}

	public void setAsyncImageLoader(AsyncImageLoader asyncImageLoader)
	{
		this.asyncImageLoader = asyncImageLoader;
	}

	public int getAlign()
	{
		return align;
	}

	public void setAlign(int align)
	{
		this.align = align;
	}

	/**
	 * Needs at least two parameters, width then height, each cast to int; with fewer nothing
	 * changes. Always returns null.
	 */
	public BaseType _setSize(ParamInfo oParams)
	{
		if (oParams.getCount() > 1)
		{
			setWidth((int) oParams.getInteger(0));
			setHeight((int) oParams.getInteger(1));
		}
		return null;
	}

	@Override
	public void touchDown()
	{
	}

	@Override
	public void touchMove()
	{
	}

	@Override
	public void touchUp()
	{
	}

	@Override
	public String getClassType()
	{
		return "View";
	}

	public void deactive()
	{
	}
}
