/*
 * Serves a three-level category tree read from raw resource pairs (class1/codeclass1,
 * class2/codeclass2, class3/codeclass3), with line i of each name file paired with line i of its
 * code file. Each level is read once and cached in a static list. Level 1 is returned whole;
 * levels 2 and 3 are filtered by a six-character parent code, matching its first two or first four
 * characters. Any read failure, line-count mismatch, malformed code or empty match returns null.
 */
package com.daldatia.common.fileReader;

import android.app.Activity;

import com.daldatia.R;

import java.util.ArrayList;
import java.util.List;

public class ClassValues{
	private static ArrayList<ClassBean> ClassLevel1 = null;
	private static ArrayList<ClassBean> ClassLevel2 = null;
	private static ArrayList<ClassBean> ClassLevel3 = null;

	//得到一级分类
	public static ArrayList<ClassBean> getClassLevel1(Activity activity) {
		// Cached after the first successful load; a failed load leaves it null so the next call
		// retries.
		if(ClassLevel1 != null) {
			return ClassLevel1;
		}

		ArrayList<ClassBean> res = null;

		ReadFileToList readFileForName = new ReadFileToList(R.raw.class1, activity);
		List<String> nameLst = new ArrayList<String>();
		if (readFileForName.read() != 0) {
			return null;
		}
		nameLst = readFileForName.getLst();

		ReadFileToList readFileForCode = new ReadFileToList(R.raw.codeclass1, activity);
		List<String> codeLst = new ArrayList<String>();
		if (readFileForCode.read() != 0) {
			return null;
		}
		codeLst = readFileForCode.getLst();
		if(nameLst.size() != codeLst.size()) {
			return null;
		}

		res = new ArrayList<ClassBean>();

		for(int i=0; i< nameLst.size(); i++) {
			ClassBean classBean = new ClassBean();
			classBean.setClassCode(codeLst.get(i));
			classBean.setClassName(nameLst.get(i));
			classBean.setClassLevel(1);
			// Every level-1 entry is marked as having subcategories.
			classBean.setHasSubClass(true);
			res.add(classBean);
		}

		ClassLevel1 = res;
		return ClassLevel1;
	}

	//加载所有的二级分类，然后返回属于code对应的一级分类的二级分类
	public static ArrayList<ClassBean> getClassLevel2(Activity activity, String code) {
		// The full level-2 list loads before code is checked, so even a bad code fills the cache.
		if(ClassLevel2 == null) {
			ReadFileToList readFileForName = new ReadFileToList(R.raw.class2, activity);
			List<String> nameLst = new ArrayList<String>();
			if (readFileForName.read() != 0) {
				return null;
			}
			nameLst = readFileForName.getLst();

			ReadFileToList readFileForCode = new ReadFileToList(R.raw.codeclass2, activity);
			List<String> codeLst = new ArrayList<String>();
			if (readFileForCode.read() != 0) {
				return null;
			}
			codeLst = readFileForCode.getLst();

			//加载二级分类中没有三级分类的
			ReadFileToList readFileForCodeNoSub = new ReadFileToList(R.raw.codeclass2nosub, activity);
			List<String> codeNoSubLst = new ArrayList<String>();
			if (readFileForCodeNoSub.read() != 0) {
				return null;
			}
			codeNoSubLst = readFileForCodeNoSub.getLst();

			if(nameLst.size() != codeLst.size()) {
				return null;
			}

			ArrayList<ClassBean> tmp = new ArrayList<ClassBean>();

			for(int i=0; i< nameLst.size(); i++) {
				ClassBean classBean = new ClassBean();
				classBean.setClassCode(codeLst.get(i));
				classBean.setClassName(nameLst.get(i));
				classBean.setClassLevel(2);
				// A level-2 entry has subcategories unless its code appears in codeclass2nosub.
				classBean.setHasSubClass(hasSub(codeNoSubLst, classBean.getClassCode()));
				tmp.add(classBean);
			}

			ClassLevel2 = tmp;
		}

		//到此二级分类已经加载完毕
		if(code == null || code.length() != 6) {
			return null;
		}

		//开始过滤二级分类
		ArrayList<ClassBean> tmp = new ArrayList<ClassBean>();
		for(int i=0; i< ClassLevel2.size(); i++) {
			ClassBean classBean = ClassLevel2.get(i);
			// Prefix 2: for parent "010000", every level-2 code starting with "01" is kept.
			if(belongToParent(code, classBean, 2)) {
				tmp.add(classBean);
			}
		}

		//没有二级分类时返回null
		if(tmp.size() == 0) {
			return null;
		}

		return tmp;
	}

	public static ArrayList<ClassBean> getClassLevel3(Activity activity, String code) {
		if(ClassLevel3 == null) {
			ReadFileToList readFileForName = new ReadFileToList(R.raw.class3, activity);
			List<String> nameLst = new ArrayList<String>();
			if (readFileForName.read() != 0) {
				return null;
			}
			nameLst = readFileForName.getLst();

			ReadFileToList readFileForCode = new ReadFileToList(R.raw.codeclass3, activity);
			List<String> codeLst = new ArrayList<String>();
			if (readFileForCode.read() != 0) {
				return null;
			}
			codeLst = readFileForCode.getLst();

			if(nameLst.size() != codeLst.size()) {
				return null;
			}

			ArrayList<ClassBean> tmp = new ArrayList<ClassBean>();

			for(int i=0; i< nameLst.size(); i++) {
				ClassBean classBean = new ClassBean();
				classBean.setClassCode(codeLst.get(i));
				classBean.setClassName(nameLst.get(i));
				classBean.setClassLevel(3);
				classBean.setHasSubClass(false);	//三级分类是没有子分类的
				tmp.add(classBean);
			}

			ClassLevel3 = tmp;
		}

		if(code == null || code.length() != 6) {
			return null;
		}

		//比对code的前四位，过滤出所属的三级分类，没有时返回null

		ArrayList<ClassBean> tmp = new ArrayList<ClassBean>();
		for(int i=0; i< ClassLevel3.size(); i++) {
			ClassBean classBean = ClassLevel3.get(i);
			// Prefix 4: for parent "010200", codes starting with "0102" are kept.
			if(belongToParent(code, classBean, 4)) {
				tmp.add(classBean);
			}
		}

		if(tmp.size() == 0) {
			return null;
		}

		return tmp;
	}

	/**
	 * Linear scan; returns true when code is absent from the no-subcategory list.
	 */
	private static boolean hasSub(List<String> codeNoSubLst, String code) {
		boolean res = true;

		for(int i=0; i < codeNoSubLst.size(); i++) {
			if(code.equals(codeNoSubLst.get(i))) {
				res = false;
				break;
			}
		}

		return res;
	}

	//判断分级项是否属于父项
	private static boolean belongToParent(String parentCode, ClassBean classBean, int preFix) {
		boolean res = false;
		// preFix must not exceed the parent code's length; both callers pass a six-character code.
		String pre = parentCode.substring(0, preFix);
		if(classBean.getClassCode().startsWith(pre)) {
			res = true;
		}
		return res;
	}
}
