/*
 * Wraps an ImageView as a script-visible view whose picture is fetched over the network. A script
 * call to setImage passes a URL to downloadImage, which drops any held bytes and calls setValue.
 * With no bytes held, setValue builds a Handler and queues a request through UniNetServer, keeping
 * its serial number. When the request succeeds, netApp_Callback stores the bytes and posts to that
 * Handler, which decodes them, shows the bitmap stretched to the view and re-centres the view if
 * the alignment asks for it. deactive cancels a request that is still pending.
 */
package com.daldatia.appManagement.platform.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.platform.layout.MUnit;
import com.daldatia.appManagement.script.dataType.BaseType;
import com.daldatia.appManagement.script.dataType.ParamInfo;
import com.daldatia.appManagement.script.dataType.SysClassType;
import com.daldatia.common.Util;
import com.daldatia.net.INetAppCallback;
import com.daldatia.net.UniNetRequest;
import com.daldatia.net.UniNetServer;

import java.net.URL;

public class MImage extends MView implements INetAppCallback
{   	
	private ImageView m_oImageView;
	/**
	 * URL of the picture; setValue sends a request for it whenever no bytes are held.
	 */
	private String m_oValue="";
	private Bitmap m_oBitmap=null;
	/**
	 * Position and width handed in by the layout; setLayout reads its x, y and width to build
	 * centred params, so it must be set before a centred image is decoded.
	 */
	private AbsoluteLayout.LayoutParams oLayoutParams = null;
	/**
	 * Raw bytes of the last download; null makes setValue fetch them, non-null makes it decode
	 * them at once.
	 */
	private byte[] contents =null;
	/**
	 * Serial number of the pending request as returned by AddRequest; 0 means none, which deactive
	 * relies on.
	 */
	private int m_sn=0;
	/**
	 * Built in setValue on the calling thread; netApp_Callback posts to it so decoding and view
	 * updates run on that thread's looper.
	 */
	private Handler handler = null;

	public MImage(ParamInfo oParams)
	{
		super(oParams);
		initImage();
	}
	public MImage(String sId)
	{
		super(sId);
		initImage();
	}
	
	/**
	 * Creates the ImageView on the scene activity with wrap-content size; both constructors call
	 * it after the base constructor.
	 */
	public void initImage( )
	{
		m_oImageView = new ImageView(PlatFormUtil.senceViewAct);
        ViewGroup.LayoutParams oParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        m_oImageView.setLayoutParams(oParams);
	}
    public static SysClassType createClass()
    {
        return new SysClassType(MImage.class);
    }

    public static void onCreateClass(SysClassType oClass)
    {
    	try
    	{    		
            // Exposes _setImage and _setFixRatio to scripts as setImage and setFixRatio, then adds
            // the inherited MView functions; a lookup failure is only printed.
            oClass.registerSysFunc(MImage.class.getMethod("_setImage", ParamInfo.class), "setImage", false);
            oClass.registerSysFunc(MImage.class.getMethod("_setFixRatio", ParamInfo.class), "setFixRatio", false);
            MView.onCreateClass(oClass);
        }
    	catch(Exception e)
        {e.printStackTrace();}
    }
    /**
     * Pixel width of m_oBitmap when it is set, otherwise WRAP_CONTENT so the layout sizes the view
     * to its content; getAutoHeight does the same for height.
     */
    @Override
	public int getAutoWidth(int wHeight)
    {
		return (m_oBitmap!=null?m_oBitmap.getWidth():ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
	public int getAutoHeight(int wWidth)
    {
		return (m_oBitmap!=null?m_oBitmap.getHeight():ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Only stores the params; the view receives new params later, in setLayout, and only when the
     * alignment is centred.
     */
    @Override
	public void setLayoutParams(AbsoluteLayout.LayoutParams oParams)
    {
    	oLayoutParams = oParams;
    }
    @Override
	public View getView()
    {
        return m_oImageView;
	}

    /**
     * Replaces the wrapped view, so getView and later image updates use the given ImageView.
     */
    public void setImage(ImageView oImg)
    {
    	m_oImageView=oImg;
    }
    public void downloadImage(String imageUrl)
    {
    	// Stores the URL and fetches it; the bytes of an earlier URL are dropped first.
    	m_oValue = imageUrl;
    	contents = null;
    	setValue();
    }
    
    @Override
    public void setValue()
    {
    	// With no bytes held the download starts and display waits for the handler; otherwise the
    	// held bytes are decoded and shown right away.
    	if(contents==null){
    		// the downloaded bytes are shown once netApp_Callback signals this handler
    		handler = new Handler()
    		{
    			@Override
    			public void handleMessage(Message message)
    			{
    				Bitmap bmp = BitmapFactory.decodeByteArray(contents,
    						0, contents.length);
    				m_oImageView.setImageBitmap(bmp);
    				m_oImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    				setLayout(bmp);
    			}
    		};
    		UniNetRequest req = new UniNetRequest();
    		req.url = this.m_oValue;
    		req.m_callback = this;
    		// The serial number is kept so deactive can cancel the request.
    		m_sn = UniNetServer.AddRequest(req);
    	}else{
    		
    		Bitmap bmp = BitmapFactory.decodeByteArray(contents,
					0, contents.length);
    		m_oImageView.setImageBitmap(bmp);
    		m_oImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    		setLayout(bmp);
    	}
    }
	
	/**
	 * Centres the view horizontally when the low four bits of align equal UNIT_ALIGN_CENTER: x =
	 * (screen width - bitmap width) / 2, so a 1080-pixel screen and a 400-pixel bitmap give x =
	 * 340. The new params keep the stored width and y and fill the parent's height. A null bitmap,
	 * as from bytes that do not decode, leaves the layout unchanged.
	 */
	private void setLayout(Bitmap bm)
	{
		if (bm != null) {
			if ((align & 0x0F) == MUnit.UNIT_ALIGN_CENTER) {
				int x = Util.getScreanPX_X(PlatFormUtil.senceViewAct);
				oLayoutParams.x = (x - bm.getWidth()) / 2;
				AbsoluteLayout.LayoutParams playoutParams = new AbsoluteLayout.LayoutParams(
						oLayoutParams.width,
						ViewGroup.LayoutParams.MATCH_PARENT,
						oLayoutParams.x, oLayoutParams.y);
				m_oImageView.setLayoutParams(playoutParams);
			}
		}
			}
	/**
	 * For a centred alignment this variant reuses the stored x, y and width without recomputing x,
	 * and it sets FIT_XY for any non-null drawable.
	 */
	private void setLayout(Drawable d)
	{
		if (d != null) {
			if ((align & 0x0F) == MUnit.UNIT_ALIGN_CENTER) {
				AbsoluteLayout.LayoutParams playoutParams = new AbsoluteLayout.LayoutParams(
						oLayoutParams.width,
						ViewGroup.LayoutParams.MATCH_PARENT,
						oLayoutParams.x, oLayoutParams.y);
				m_oImageView.setLayoutParams(playoutParams);
			}
			m_oImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
	/**
	 * Script entry for setImage: the first argument is the URL; with no arguments nothing happens.
	 * Returns null to the script.
	 */
	public BaseType _setImage(ParamInfo oParams)
    {
    	if (oParams.getCount()>0)
    		downloadImage(oParams.getString(0));
    	return null;
    }
	public BaseType _setFixRatio(ParamInfo oParams) {
		return null;
	}
    public String getClassType()
    {
    	return "Image";
    }
	
	/**
	 * Cancels the outstanding request, if any, and resets m_sn so a second call does nothing.
	 */
	public void deactive(){
		if(m_sn!=0){
			com.daldatia.net.UniNetServer.CancelRequest(m_sn);
			m_sn=0;
		}
	}
	@Override
	public void netApp_Callback(int sn, int result, byte[] contents) {
		// The serial is cleared whatever the result; only result 0 stores the bytes and wakes the
		// handler, so any other result leaves the view showing what it had.
		m_sn = 0;
		if(result==0){
			this.contents = contents;
			 Message message = new Message();
			 handler.sendMessage(message);
		}
	}

    public interface BitmapCallback
    {
        public void imageLoaded(Bitmap imageBitmap, String imageUrl);
    }
	
	/**
	 * Starts a thread that opens a stream on m_oValue and decodes it; the bitmap, or null on any
	 * exception, goes through a Handler to imageCallback.imageLoaded along with imageUrl. The
	 * method itself returns null at once.
	 */
	public Drawable loadBitmap(final String imageUrl, final BitmapCallback imageCallback)
	{
		Handler handler = new Handler()
		{
            @Override
            public void handleMessage(Message message)
            {
                imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
            }
        };
        new Thread()
        {
            @Override
            public void run()
            {
                Bitmap pngBM = null;
                try
                {
                    URL picUrl = new URL(m_oValue);
                    pngBM = BitmapFactory.decodeStream(picUrl.openStream());
                }
                catch (Exception e)
                {
                }
                
                Message message = handler.obtainMessage(0, pngBM);
                handler.sendMessage(message);
            }
        }.start();
        
        return null;
	}
}
