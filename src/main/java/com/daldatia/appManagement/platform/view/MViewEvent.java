/*
 * Declares the three touch callbacks that MView implements and that its MControlView holds as its
 * event target.
 */
package com.daldatia.appManagement.platform.view;

public interface MViewEvent
{
	public void touchDown();

	public void touchMove();

	public void touchUp();
}
