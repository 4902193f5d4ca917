/*
 * Downloads script apps from a store server into a fixed source directory under the app's private
 * data area, and removes them again. initAppManagement clears the shared static lists, fetches an
 * index XML, parses it through getAppList and parserApp into g_AppLists, then downloads each
 * listed icon. installApp fetches one app's entry config, parses it with getAppDetail into an
 * AppInfoBean kept in g_AppInfos, then fetches every file that config lists; uninstallApp deletes
 * them. Paths built from XML values pass through isInsideSourceDir before files are written or
 * deleted. initAppManagement must run before getUninstallCount or installApp, which read
 * g_AppLists.
 */
package com.daldatia.appManagement.applist;

import com.daldatia.common.Constants;
import android.app.Activity;
import android.util.Log;

import com.daldatia.appManagement.platform.net.MNet;
import com.daldatia.appManagement.xmlFile.XMLFileReader;
import com.daldatia.common.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AppManagement {
	/**
	 * Index entries in document order; appended by parserApp and cleared only by
	 * initAppManagement.
	 */
	public static ArrayList<AppListItemBean> g_AppLists = new ArrayList<AppListItemBean>();
	/**
	 * Details of apps whose entry config is on disk; rebuilt by getUninstallCount and appended by
	 * installApp, so installing the same app twice without a recount leaves two entries.
	 */
	public static ArrayList<AppInfoBean> g_AppInfos = new ArrayList<AppInfoBean>();

	/**
	 * Clearing both lists first keeps repeated calls from duplicating entries. Download results
	 * are not checked: if the index download fails, getAppList parses whatever app_index.xml is
	 * already on disk, or none, leaving g_AppLists empty.
	 */
	public static void initAppManagement() {
		g_AppLists.clear();
		g_AppInfos.clear();

		// 下载app_index.xml
		Util.createDir("/unisallet script source");
		new File(
				"/data/data/com.daldatia/unisallet script source/app_index.xml");
		// downLoadXmlFile prefixes the app data root itself, so its target is given relative to
		// that root, while downLoadIconFile takes a full path.
		downLoadXmlFile("app_index.xml",
				"/unisallet script source/app_index.xml");

		// 获取应用列表
		getAppList();

		for (int i = 0; i < g_AppLists.size(); i++) {
			AppListItemBean row = g_AppLists.get(i);

			// 下载app中的图标文件
			Util.createDir("/unisallet script source/app/");
			String iconPath = "/data/data/com.daldatia/"
					+ "unisallet script source/app/" + row.getIconFileName();
			// Icon names come from the index XML; a name such as "../x" resolves outside the
			// source directory, and that icon is skipped rather than written.
			if (!isInsideSourceDir(iconPath))
				continue;
			downLoadIconFile(row.getIcon(), iconPath);
		}
	}

	/**
	 * Canonicalising both sides resolves "..", "." and symlinks before comparing. The trailing
	 * separator makes the base directory itself and a sibling such as "unisallet script source2"
	 * fail. Example: ".../unisallet script source/app/../../x" becomes ".../x", which lacks the
	 * prefix, so false. Any IOException counts as outside.
	 */
	private static boolean isInsideSourceDir(String fileName) {
		try {
			String base = new File("/data/data/com.daldatia/"
					+ "unisallet script source").getCanonicalPath();
			String target = new File(fileName).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the text after the last "/", or "" for null or empty input. String.split drops
	 * trailing empty strings, so "a/b/" yields "b", and "/" gives a zero-length array, which the
	 * len check turns into "".
	 */
	public static String getPathName(String path) {
		String pathName = "";
		if (path != null && !path.equals("")) {
			String strsplit = "/";
			String[] pathNames = path.split(strsplit);
			int len = pathNames.length;
			if (len > 0) {
				pathName = pathNames[len - 1];
			}
		}
		return pathName;
	}

	// 获取未下载的个数
	public static int getUninstallCount() {
		// Counts index entries whose entry config is absent and, as a side effect, rebuilds
		// g_AppInfos from the configs that are present. isAppExists gets a path relative to the
		// app data root, while getAppDetail gets the full path.
		int uninstallCount = 0;
		g_AppInfos.clear();

		for (int i = 0; i < g_AppLists.size(); i++) {
			AppListItemBean itemBean = g_AppLists.get(i);
			boolean res = AppInfo.isAppExists("/unisallet script source/app/"
					+ itemBean.getDir() + "/" + itemBean.getConfig());
			if (!res) {
				uninstallCount++;
			} else {
				AppInfoBean bean = AppManagement.getAppDetail("/data/data/com.daldatia/"
						+ "unisallet script source/app/" + itemBean.getDir()
						+ "/" + itemBean.getConfig());

				g_AppInfos.add(bean);
			}
		}
		return uninstallCount;
	}

	/**
	 * The steps run in order: check the entry path, download the entry config, parse it, then
	 * fetch each listed file. The method returns false at the first failure, and files already
	 * fetched and the bean already added to g_AppInfos stay in place.
	 */
	public static boolean installApp(Activity act, AppListItemBean itemBean) {
		if (!isInsideSourceDir("/data/data/com.daldatia/"
				+ "unisallet script source/app/" + itemBean.getDir() + "/"
				+ itemBean.getConfig()))
			return false;
		Util.createDir("/unisallet script source/app/" + itemBean.getDir());

		String path = "/unisallet script source/app/" + itemBean.getDir()
				+ "/" + itemBean.getConfig();
		boolean res = downLoadXmlFile(itemBean.getAppLink(), path);
		if (!res)
			return false;

		AppInfoBean bean = AppManagement.getAppDetail("/data/data/com.daldatia"
				+ path);
		// getAppDetail leaves files null when the config is missing, unparsable or has no main
		// element, so this is the failed-config signal.
		if (bean.getFiles() == null)
			return false;
		g_AppInfos.add(bean);

		Util.createDir("/unisallet script source/app/tour/"); // 创建文件夹
		ArrayList<String> files = bean.getFiles();
		for (int i = 0; i < files.size(); i++) {
			// File entries are relative to the source directory, not to the app's dir. Each entry
			// is checked just before its download, so one escaping entry aborts the install after
			// earlier entries have been written.
			if (!isInsideSourceDir("/data/data/com.daldatia/"
					+ "unisallet script source/" + files.get(i)))
				return false;
			// Entries ending in .png are streamed as raw bytes. All others go through
			// downLoadXmlFile, which writes the fetched string back with the platform default
			// charset, so it suits text content.
			if (files.get(i).endsWith(".png")) {
				res = downLoadIconFile(files.get(i),
						"/data/data/com.daldatia/"
								+ "unisallet script source/" + files.get(i));
			} else {
				res = downLoadXmlFile(files.get(i),
						"/unisallet script source/" + files.get(i));
			}

			if (!res)
				return false;
		}
		return true;
	}

	/**
	 * Deletes the entry config, then each listed file, then the app directory; every delete is
	 * guarded by the containment check and its result is ignored, so this always returns true.
	 * bean.getFiles() must be non-null, and g_AppInfos is left unchanged.
	 */
	public static boolean uninstallApp(Activity act, AppListItemBean itembean, AppInfoBean bean) {
		// 卸载应用
		File f = new File("/data/data/com.daldatia/"
				+ "unisallet script source/app/" + itembean.getDir()
				+ "/" +  // 入口
				 itembean.getConfig());
		if (isInsideSourceDir(f.getPath()))
			f.delete(); // 删除入口文件

		// 删除这些文件
		ArrayList<String> files = bean.getFiles();
		for (int i = 0; i < files.size(); i++) {
			if (files.get(i).endsWith(".png")) {
				String fileName = "/data/data/com.daldatia/"
						+ "unisallet script source/" + files.get(i);

				File f1 = new File(fileName);
				if (isInsideSourceDir(fileName))
					f1.delete();
			} else {
				String fileName = "/data/data/com.daldatia/"
						+ "unisallet script source/" + files.get(i);
				File f1 = new File(fileName);
				if (isInsideSourceDir(fileName))
					f1.delete();
			}
		}
		// This directory name comes from the app's own config (bean), while the entry path above
		// used the index entry (itembean). File.delete removes a directory only when it is empty,
		// so any leftover file keeps it.
		File f1 = new File("/data/data/com.daldatia/"
				+ "unisallet script source/app/" + bean.getDir());
		if (isInsideSourceDir(f1.getPath()))
			f1.delete();
		return true;
	}

	/**
	 * path is appended to the store server's download URL, and name is the full local target.
	 * setDoOutput makes HttpURLConnection send a POST, here with an empty body, and the response
	 * is copied in 1024-byte chunks. Any IOException, including an error status where
	 * getInputStream throws, yields false.
	 */
	public static boolean downLoadIconFile(String path, String name) {
		boolean res = true;
		BufferedInputStream bis = null;
		OutputStream bos = null;

		File file = new File(name);

		try {
			URL url = new URL(
					Constants.StoreServerIP + "NStar-Server_GN/filedownload/clientfile/"
							+ path);
			HttpURLConnection url_con = (HttpURLConnection) url
					.openConnection();
			// With 15-second connect and read limits, a stalled server fails the download instead
			// of blocking the caller indefinitely.
			url_con.setConnectTimeout(15000);
			url_con.setReadTimeout(15000);
			url_con.setRequestProperty("Content_Language", "utf-8");
			url_con
					.setRequestProperty(
							"User-Agent",
							"Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
			url_con.setDoOutput(true);

			String param = "";

			url_con.getOutputStream().write(param.getBytes());
			url_con.getOutputStream().flush();
			url_con.getOutputStream().close();

			bis = new BufferedInputStream(url_con.getInputStream());

			byte[] bytes = new byte[1024];
			int len = 0;
			// The target file is opened and truncated only after the response stream is open, so a
			// failed request leaves an existing file untouched.
			FileOutputStream os = new FileOutputStream(file);

			while ((len = bis.read(bytes)) > 0) {
				os.write(bytes, 0, len);
			}

			os.flush();
			os.close();

		} catch (FileNotFoundException e) {
			res = false;
			e.printStackTrace();
		} catch (IOException e) {
			res = false;
		} finally {
			try {
				if (bis != null)
					bis.close();
				if (bos != null)
					bos.close();
			} catch (IOException e) {
			}
		}
		return res;
	}

	/**
	 * Uses the same URL scheme as downLoadIconFile, but reads through MNet.get as a string and
	 * writes it to the app data root plus strfileName, so strfileName must start with "/". A null
	 * result returns false without creating a file, and any exception also returns false.
	 */
	public static boolean downLoadXmlFile(String path, String strfileName) {
		boolean res = false;
		FileOutputStream fos = null;
		try {
			String str = MNet
					.get(Constants.StoreServerIP + "NStar-Server_GN/filedownload/clientfile/"
							+ path);
			if (str != null) {
				// 创建文件
				File myFilePath = new File("/data/data/com.daldatia"
						+ strfileName);

				fos = new FileOutputStream(myFilePath);

				// getBytes() with no argument encodes using the platform default charset.
				byte[] buf = str.getBytes();

				fos.write(buf);
				fos.flush();
				res = true;
			}
		} catch (Exception e) {
			res = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return res;
	}

	/**
	 * Takes a path relative to the app data root, in the same form as downLoadXmlFile's second
	 * argument.
	 */
	public static boolean isFileExists(String fileName) {
		File f = new File("/data/data/com.daldatia" + fileName);
		return f.exists();
	}

	/**
	 * True only when every non-.png listed file exists; .png entries are skipped. An empty list,
	 * or one holding only .png entries, gives false. Example: ["a.xml","b.png"] is true when a.xml
	 * exists, and false as soon as a.xml is found missing.
	 */
	public static boolean isFileExists(AppInfoBean bean) {
		boolean res = false;
		ArrayList<String> files = bean.getFiles();

		for (int i = 0; i < files.size(); i++) {
			String fileName = files.get(i);
			fileName = "/data/data/com.daldatia/unisallet script source/" + fileName;

			if (!fileName.endsWith(".png")) {
				File f = new File(fileName);
				if (f.exists()) {
					res = true;
				} else {
					res = false;
					break;
				}
			}
		}
		return res;
	}

	// 解析app_index.xml中的应用列表
	public static boolean getAppList() {
		boolean res = true;
		try {
			String strFilePath = "/data/data/com.daldatia/"
					+ "unisallet script source/app_index.xml";
			File myFilePath = new File(strFilePath);
			if (myFilePath.exists()) {
				// 获得DOM解析器工厂
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				try {
					// Rejecting any DOCTYPE rules out DTD entity expansion and external entities.
					// A parser without this feature throws, which is caught, and parsing continues
					// without it.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// 解析器不支持该特性
				}
				// 获得DOM解析器
				DocumentBuilder db = dbf.newDocumentBuilder();
				// 得到一个DOM并返回给document对象
				Document dt = db.parse(myFilePath);
				// 得到一个元素的根结点
				Element root = dt.getDocumentElement();

				// 读取根节点属性
				root.getAttribute("id");

				// 解析子节点
				String strTitle = root.getNodeName();
				if (strTitle.equals("app_list")) {
					AppManagement.parserApp(root);
				}
			}
		} catch (ParserConfigurationException e) {
			Log.e(XMLFileReader.class.toString(), e.getMessage());
			res = false;
		} catch (SAXException e) {
			Log.e(XMLFileReader.class.toString(), e.getMessage());
			res = false;
		} catch (IOException e) {
			Log.e(XMLFileReader.class.toString(), e.getMessage());
			res = false;
		} catch (Exception e) {
			Log.e(XMLFileReader.class.toString(), e.getMessage());
			res = false;
		}
		return res;
	}

	/**
	 * Each app child becomes one AppListItemBean, added even if fields are missing. The link
	 * attribute is set only when not blank. Whitespace text nodes fail the Element cast and are
	 * skipped through the ClassCastException handler. A repeated tag overwrites the earlier value,
	 * and unknown tags are ignored.
	 */
	public static void parserApp(Element element) {
		NodeList nodeLst = element.getChildNodes();
		for (int i = 0; i < nodeLst.getLength(); i++) {
			try {
				Element e = (Element) nodeLst.item(i);
				String strSubElementName = e.getNodeName();
				if (strSubElementName.equals("app")) {
					AppListItemBean bean = new AppListItemBean();

					String itemValue = e.getAttribute("link");
					if (itemValue != null && !"".equals(itemValue.trim())) {
						bean.setAppLink(itemValue);
					}

					NodeList nodeLst1 = e.getChildNodes();
					for (int j = 0; j < nodeLst1.getLength(); j++) {
						try {
							Element e1 = (Element) nodeLst1.item(j);

							if (e1 == null)
								continue;

							if (e1.getNodeName().equals("config")) {
								// An empty element such as <config/> has no child node, so the
								// field stays unset; only the first child's value is read.
								if (e1.getFirstChild() == null)
									continue;
								bean.setConfig(e1.getFirstChild()
										.getNodeValue());
							}

							if (e1.getNodeName().equals("name")) {
								if (e1.getFirstChild() == null)
									continue;
								bean.setName(e1.getFirstChild().getNodeValue());
							}

							if (e1.getNodeName().equals("dir")) {
								if (e1.getFirstChild() == null)
									continue;
								bean.setDir(e1.getFirstChild().getNodeValue());
							}

							if (e1.getNodeName().equals("mainProgram")) {
								if (e1.getFirstChild() == null)
									continue;
								bean.setMainProgram(e1.getFirstChild()
										.getNodeValue());
							}

							if (e1.getNodeName().equals("uid")) {
								if (e1.getFirstChild() == null)
									continue;
								bean.setUid(e1.getFirstChild().getNodeValue());
							}

							if (e1.getNodeName().equals("ver")) {
								if (e1.getFirstChild() == null)
									continue;
								bean.setVer(e1.getFirstChild().getNodeValue());
							}

							if (e1.getNodeName().equals("info")) {
								if (e1.getFirstChild() == null)
									continue;
								bean.setInfo(e1.getFirstChild().getNodeValue());
							}

							if (e1.getNodeName().equals("icon")) {
								if (e1.getFirstChild() == null)
									continue;
								bean.setIcon(e1.getFirstChild().getNodeValue());
							}

							if (e1.getNodeName().equals("iconFileName")) {
								if (e1.getFirstChild() == null)
									continue;
								bean.setIconFileName(e1.getFirstChild()
										.getNodeValue());
							}

							if (e1.getNodeName().equals("operation")) {
								if (e1.getFirstChild() == null)
									continue;
								bean.setOperation(e1.getFirstChild()
										.getNodeValue());
							}
						} catch (ClassCastException ex) {
							continue;
						}
					}
					g_AppLists.add(bean);
				}
			} catch (ClassCastException e) {
				continue;
			}
		}
	}

	/**
	 * Always returns a non-null bean: a missing file or a parse failure yields an empty bean with
	 * null files. Only a root named application is read. The file children of main are collected
	 * in order, and a later main element replaces the earlier list.
	 */
	public static AppInfoBean getAppDetail(String xmlName) {
		AppInfoBean bean = new AppInfoBean();
		try {
			File myFilePath = new File(xmlName);
			if (myFilePath.exists()) {
				// 获得DOM解析器工厂
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// 解析器不支持该特性
				}
				// 获得DOM解析器
				DocumentBuilder db = dbf.newDocumentBuilder();
				// 得到一个DOM并返回给document对象
				Document dt = db.parse(myFilePath);
				// 得到一个元素的根结点
				Element root = dt.getDocumentElement();

				// 读取根节点属性
				root.getAttribute("id");

				// 解析子节点
				String strTitle = root.getNodeName();
				if (strTitle.equals("application")) {
					NodeList nodeLst = root.getChildNodes();

					for (int i = 0; i < nodeLst.getLength(); i++) {
						try {
							Element e = (Element) nodeLst.item(i);

							if (e == null)
								continue;

							if (e.getNodeName().equals("config")) {
								if (e.getFirstChild() == null)
									continue;
								bean.setConfig(e.getFirstChild().getNodeValue());
							}

							if (e.getNodeName().equals("dir")) {
								if (e.getFirstChild() == null)
									continue;
								bean.setDir(e.getFirstChild().getNodeValue());
							}

							if (e.getNodeName().equals("name")) {
								if (e.getFirstChild() == null)
									continue;
								bean.setName(e.getFirstChild().getNodeValue());
							}

							if (e.getNodeName().equals("uid")) {
								if (e.getFirstChild() == null)
									continue;
								bean.setUid(e.getFirstChild().getNodeValue());
							}

							if (e.getNodeName().equals("ver")) {
								if (e.getFirstChild() == null)
									continue;
								bean.setVer(e.getFirstChild().getNodeValue());
							}

							if (e.getNodeName().equals("info")) {
								if (e.getFirstChild() == null)
									continue;
								bean.setInfo(e.getFirstChild().getNodeValue());
							}

							if (e.getNodeName().equals("icon")) {
								if (e.getFirstChild() == null)
									continue;
								bean.setIcon(e.getFirstChild().getNodeValue());
							}

							if (e.getNodeName().equals("res")) {
								if (e.getFirstChild() == null)
									continue;
								bean.setRes(e.getFirstChild().getNodeValue());
							}

							if (e.getNodeName().equals("mainProgram")) {
								if (e.getFirstChild() == null)
									continue;
								bean.setMainProgram(e.getFirstChild()
										.getNodeValue());
							}

							if (e.getNodeName().equals("iconName")) {
								if (e.getFirstChild() == null)
									continue;
								bean.setIconName(e.getFirstChild()
										.getNodeValue());
							}

							// An empty main element still sets an empty list, so installApp
							// proceeds with nothing further to fetch.
							if (e.getNodeName().equals("main")) {
								NodeList nodeLst1 = e.getChildNodes();
								ArrayList<String> files = new ArrayList<String>();
								for (int j = 0; j < nodeLst1.getLength(); j++) {
									try {
										Element e1 = (Element) nodeLst1
												.item(j);
										if (e1 == null)
											continue;

										if (e1.getNodeName().equals("file")) {
											if (e1.getFirstChild() == null)
												continue;

											files.add(e1.getFirstChild()
													.getNodeValue());
										}
									} catch (ClassCastException ex) {
									}
								}
								bean.setFiles(files);
							}
						} catch (ClassCastException ex) {
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			Log.e(XMLFileReader.class.toString(), e.getMessage());
		} catch (SAXException e) {
			Log.e(XMLFileReader.class.toString(), e.getMessage());
		} catch (IOException e) {
			Log.e(XMLFileReader.class.toString(), e.getMessage());
		} catch (Exception e) {
			Log.e(XMLFileReader.class.toString(), e.getMessage());
		}
		return bean;
	}
}
