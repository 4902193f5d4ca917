/*
 * Plain mutable holder: the constructor and setters store the values as given with no null checks,
 * and the getters return the stored references directly.
 */
package com.daldatia.common;

import android.graphics.drawable.Drawable;

/**
 * Pairs a name with a Drawable.
 */
public class GridInfo{
    private Drawable image;
    private String	 name;
    public GridInfo(String name,Drawable image){
    	this.name			= name;
        this.image		= image;
    }
    
    public Drawable getImage(){
        return image;
    }
   
    public void setImage (Drawable image){
    	this.image		= image;
    }
    
    public String getName(){
        return name;
    }
   
    public void setName (String name){
    	this.name		= name;
    }
}
