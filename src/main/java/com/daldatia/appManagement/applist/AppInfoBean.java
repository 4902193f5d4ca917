/*
 * Holds the values read from one application's config file: every field starts null and keeps the
 * string its setter last received, with no parsing or checks.
 */
package com.daldatia.appManagement.applist;

import java.util.ArrayList;

/*
 * 应用配置文件(application)的内容
 */
public class AppInfoBean {
	private String config;
	private String dir;
	private String name;
	private String uid;
	private String ver;
	private String info;
	private String icon;
	private String res;
	private String mainProgram;
	private String iconName;
	// <main>中的文件，没有<main>时为null
	private ArrayList<String> files = null;

	public void setConfig(String config) {
		this.config = config;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getMainProgram() {
		return mainProgram;
	}

	public void setMainProgram(String mainProgram) {
		this.mainProgram = mainProgram;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	/**
	 * May return null, so callers test before iterating.
	 */
	public ArrayList<String> getFiles() {
		return files;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getFiles; passing null brings back the no-<main> state.
	 */
	public void setFiles(ArrayList<String> files) {
		this.files = files;
	}
}
