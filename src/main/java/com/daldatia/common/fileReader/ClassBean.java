/*
 * Holds one category; nothing checks the level, so it is 0 until set and may hold any int, and
 * hasSubClass is false until set.
 */
package com.daldatia.common.fileReader;

/*
 * 分类信息：编码、名称、级别(1~3)
 */
public class ClassBean {
	private String classCode;
	private String className;
	private int classLevel;
	private boolean hasSubClass;

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getClassLevel() {
		return classLevel;
	}

	public void setClassLevel(int classLevel) {
		this.classLevel = classLevel;
	}

	public void setHasSubClass(boolean hasSubClass) {
		this.hasSubClass = hasSubClass;
	}
}
