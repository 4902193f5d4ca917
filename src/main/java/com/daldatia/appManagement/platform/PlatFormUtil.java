/*
 * Static slots that start null and keep the last screen assigned until another replaces it.
 */
package com.daldatia.appManagement.platform;

import android.app.Activity;

/**
 * Screens the script runtime works on: the home screen (main) and the running app's SceneView.
 * Each sets itself here when it is created.
 */
public class PlatFormUtil {
	public static Activity mainAct = null;
	public static SceneView senceViewAct = null;
}
