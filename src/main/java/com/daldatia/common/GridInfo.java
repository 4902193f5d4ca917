package com.daldatia.common;

import android.graphics.drawable.Drawable;

/**
 * Pairs a name with a Drawable. Despite the accessor names, it holds the image itself, not an id.
 */
public class GridInfo{
    private Drawable resoureID;
    private String	 name;
    public GridInfo(String name,Drawable imageID){
    	this.name			= name;
        this.resoureID		= imageID;
    }
    
    public Drawable getResourceID(){
        return resoureID;
    }
   
    public void setResourceID (Drawable imageID){
    	this.resoureID		= imageID;
    }
    
    public String getName(){
        return name;
    }
   
    public void setName (String name){
    	this.name		= name;
    }
}
