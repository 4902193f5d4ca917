/*
 * Builds an MImage from an attribute map. An ImageView is created on the main activity and filled
 * through Util.LoadImageFromWeb when "fileName" is given. It is then wrapped in a new MImage only
 * when "id" is present.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view.style;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.daldatia.appManagement.platform.PlatFormUtil;
import com.daldatia.appManagement.platform.Scene;
import com.daldatia.appManagement.platform.view.MImage;
import com.daldatia.common.Util;

import java.util.HashMap;

public class ImageStyleParser {
	public static MImage getUIObject(HashMap param,Scene scene){
		
		MImage iView=null;
		String imageFileName=(String)param.get("fileName"); //得到该图片文件名
		ImageView iv=new ImageView(PlatFormUtil.mainAct);
		if(null!=imageFileName){
			Drawable drawableCard =Util.LoadImageFromWeb(PlatFormUtil.mainAct, imageFileName);
			iv.setImageDrawable(drawableCard);
		}
		
		String imageId=(String)param.get("id");//得到imageId
		// With no id the result is null and the ImageView built above is simply dropped.
		if(null!=imageId){
			iView=new MImage(imageId);
			iView.initImage();
			iView.setImage(iv);
		}
		
		return iView;
		
		
	}
	

}
