/*
 * Holds one application entry of the app index: each field starts null and is stored exactly as
 * set, and no field is derived from another, so setting appLink leaves config unchanged and
 * setIcon leaves iconFileName unchanged.
 */
package com.daldatia.appManagement.applist;

/*
 * app_index.xml中的一个应用
 */
public class AppListItemBean {
	private String appLink; // 应用配置文件在服务器上的路径
	private String config; // 配置文件名
	private String name;
	private String dir;
	private String mainProgram;
	private String uid;
	/**
	 * ver is kept as text; nothing here compares or parses it.
	 */
	private String ver;
	private String info;
	private String icon; // 图标在服务器上的路径
	private String iconFileName;
	private String operation;

	public String getAppLink() {
		return appLink;
	}

	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setMainProgram(String mainProgram) {
		this.mainProgram = mainProgram;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}
}
