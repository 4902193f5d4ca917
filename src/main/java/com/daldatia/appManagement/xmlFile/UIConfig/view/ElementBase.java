/*
 * Holds the parent and child links that every element parser receives.
 */
package com.daldatia.appManagement.xmlFile.UIConfig.view;

public class ElementBase {
	public Object parent;
	public Object child;
	
	
	public ElementBase(Object parent,Object child)
	{
		this.parent = parent;
		this.child = child;
	}
}
