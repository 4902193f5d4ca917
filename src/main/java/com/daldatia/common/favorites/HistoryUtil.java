/*
 * Keeps a history of visited points in memory and in an app-private text file with one
 * tab-separated line per point, and stores map tile images for each point. The static historyLst
 * mirrors the file line for line, with index 0 the oldest line; it is loaded from the file when it
 * is empty. addHistory cleans the text columns, saves the point's map images, drops the oldest
 * records while there are 30 or more, then appends the new line. Each removal rewrites the whole
 * file, so list and file stay in the same order.
 */
package com.daldatia.common.favorites;

import com.daldatia.common.Constants;
import android.app.Activity;
import android.content.Context;

import com.daldatia.common.Util;
import com.daldatia.common.urlAccess.mapService.SearchMap;
import com.daldatia.mapService.MeshCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

public class HistoryUtil {
	public static final String HISTORY_FILE_NAME = "history.txt";
	public static final String HISTORY_MAP_FILE_NAME = "history_map_file_";//地图图片文件名前缀

	private static final int MAX_COUNT = 30; //存储的历史记录的条数
	private static Vector<FavoritesBean> historyLst = new Vector<FavoritesBean>();

	public static Vector<FavoritesBean> getHistoryLst(Activity activity) {
		// An empty list triggers a load from the file, and an empty file leaves it empty, so every
		// call re-reads until a record exists; a read failure returns null.
		if(historyLst.size() == 0) {
			if(!initHistoryLst(activity)) {
				return null;
			}
		}

		return historyLst;
	}

	private static boolean initHistoryLst(Activity activity) {
		FileInputStream is = null;
		boolean res = true;
		try {
			// 判断文件是否存在
			String dir = activity.getFilesDir().getPath();
			String filename = dir + "/" +  HISTORY_FILE_NAME;
			File f = new File(filename);
			// A missing file is not an error: loading succeeds and the list stays empty.
			if(!f.exists()) { // 如果文件不存在
				return true;
			}

			is = activity.openFileInput(HISTORY_FILE_NAME); 
			// 获得输入管道
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isr);
			String inputLine = null;  
			
			List<String> lst = new ArrayList<String>();
			while ((inputLine = reader.readLine()) != null) {
				lst.add(inputLine);
			}
			
			for(int i = 0; i< lst.size(); i++) {
				String line = lst.get(i);
				// Blank lines are skipped rather than parsed.
				if("".equals(line.trim())) {
					continue;
				}
				// Columns: 0 UUID, 1 company ID, 2 company name, 3 x, 4 y, 5 city, 6 type, 7 image
				// count, then one column per image file; a record with two images has 10 columns.
				String[] cols = line.split("\t");
				FavoritesBean favoritesBean = new FavoritesBean();
				favoritesBean.setIndex(cols[0]);
				favoritesBean.setCompanyID(cols[1]);
				favoritesBean.setCompanyName(cols[2]);	
				favoritesBean.setPos_x(cols[3]);
				favoritesBean.setPos_y(cols[4]);
				favoritesBean.setCityName(cols[5]);
				favoritesBean.setType(cols[6]);
				favoritesBean.setPicCount(Integer.parseInt(cols[7]));
				if(cols.length > 8) {
					for(int j = 8; j< cols.length; j++) {
						favoritesBean.picFileNames.add(cols[j]);	
					}
				}
				
				// Records are appended in file order, so the first line of the file becomes
				// historyLst.get(0), the first one removed when trimming.
				historyLst.add(favoritesBean);
			}
		}catch(FileNotFoundException fileNotFoundException) {
			res = false;
		}catch(IOException ie) {
			res = false;
		}finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return res;
	}

	/**
	 * Returns one saved image file name per mesh code from getMyMeshCode, in mesh order, or null
	 * when there are no mesh codes or any image fails to save.
	 */
	private static ArrayList<String> saveHistoryMap( Activity activity, String pos_x, String pos_y, int index) {
		ArrayList<MeshCode> meshCodes = FavoritesAndHistoryUtil.getMyMeshCode(pos_x, pos_y);
		ArrayList<String> res = new ArrayList<String>();
		if (meshCodes != null) {
			for (int i = 0; i < meshCodes.size(); i++) {
				MeshCode meshCode = meshCodes.get(i);
				SearchMap searchMap = new SearchMap(
						Constants.NiapfServerIP + "niapf/MobileMapTileDomain",
						String.valueOf(meshCode.iMeshCode_x),
						String.valueOf(meshCode.iMeshCode_y),
						String.valueOf(2), "");
				searchMap.genParam();
				String nowStr = Util.getDateFormat(new Date(),
						"yyyyMMddHHmmssSSSSSS");
				// The _i suffix keeps names apart when two meshes in one call get the same
				// timestamp, e.g. history_map_file_<timestamp>_0.png and _1.png.
				String fileName = HISTORY_MAP_FILE_NAME + nowStr + "_" + i + ".png";
				if (!searchMap.saveMap(activity, fileName)) {
					return null;
				}
				res.add(fileName);
			}
		} else {
			return null;
		}

		return res;
	}

	/**
	 * Appends one line with a fresh UUID as its index, in the same column order initHistoryLst
	 * parses. The record is added to historyLst only after the write and flush succeed; any
	 * exception returns false.
	 */
	private static boolean writeHistoryFile(Activity activity, String companyID, 
			String companyName, String pos_x, String pos_y, String cityName, 
			String type, ArrayList<String> picFileNames) {
		boolean res = false;
		FileOutputStream os = null;
		try {
			os = activity.openFileOutput(HISTORY_FILE_NAME, Context.MODE_APPEND); // 附加内容
			StringBuffer sb = new StringBuffer();
			String index = UUID.randomUUID().toString();
			sb.append(index); 
			sb.append("\t");
			sb.append(companyID);
			sb.append("\t");
			sb.append(companyName);
			sb.append("\t");
			sb.append(pos_x);
			sb.append("\t");
			sb.append(pos_y);
			sb.append("\t");
			sb.append(cityName);
			sb.append("\t");
			sb.append(type);
			sb.append("\t");
			// The count goes before the names so the reader knows column 7 is numeric and columns
			// 8 onward are file names.
			sb.append(String.valueOf(picFileNames.size()));
			for(int i = 0; i < picFileNames.size(); i ++) {			
				sb.append("\t");	
				sb.append(picFileNames.get(i));			
			}
			sb.append("\n");

			byte[] bytes = sb.toString().getBytes();
			os.write(bytes);
			os.flush();

			FavoritesBean favoritesBean = new FavoritesBean();
			favoritesBean.setIndex(index);
			favoritesBean.setCompanyID(companyID);
			favoritesBean.setCompanyName(companyName);	
			favoritesBean.setPos_x(pos_x);
			favoritesBean.setPos_y(pos_y);
			favoritesBean.setCityName(cityName);
			favoritesBean.setType(type);
			favoritesBean.setPicCount(picFileNames.size());
			// The bean holds the caller's list itself, here the list returned by saveHistoryMap.
			favoritesBean.picFileNames = picFileNames;
			historyLst.add(favoritesBean);

			res = true;
		}catch (Exception e) {

		} finally {
			if(os != null) {
				try {
					os.close();
				} catch (IOException e) {
					
				}
			}
		}

		return res;
	}

	/*
	当点击某条记录点，“点详情”时，需要记录历史日志，当文件数
	超过最大值的后，需要把历史最早的记录删除，腾出空间出来。
	参数：
			companyID	点的标识
			companyName	点的名称
			pos_x, pos_y	点的横坐标，纵坐标值
			cityName		点所在的城市的名称
			type		是点的属性
	返回值：
			成功：true
			错误： false
	*/
	public static boolean addHistory(Activity activity, String companyID, 
			String companyName, String pos_x, String pos_y, String cityName, String type) {
		// Only these three fields are cleaned; coordinates and type are written as given.
		companyID = oneColumn(companyID);
		companyName = oneColumn(companyName);
		cityName = oneColumn(cityName);
		if(historyLst.size() == 0) {
			if(!initHistoryLst(activity)) {
				return false;
			}
		}

		ArrayList<String> saveRes = new ArrayList<String>();
		// Without both coordinates, saveRes stays an empty list, so the record is still written,
		// with an image count of 0.
		if (pos_x == null || pos_x.equals("") || pos_y == null
				|| pos_y.equals("")) {
			//没有坐标时不保存地图
		} else {
			int lastIndex = historyLst.size();
			saveRes = saveHistoryMap(activity, pos_x, pos_y,lastIndex);
		}

		//开始清理历史版历史日志
		// only once the new record's maps are saved, so a failed map keeps the oldest record
		while(saveRes != null && historyLst.size() >= MAX_COUNT) {
			// Each pass removes the oldest record and its images. With 30 records, one is removed,
			// leaving 29, and the new line brings it back to 30.
			FavoritesBean favoritesBean = historyLst.get(0);

			//删除该历史日志中的地图
			for(int i = 0; i< favoritesBean.picFileNames.size(); i++) {
				activity.deleteFile(favoritesBean.picFileNames.get(i));
			}
			historyLst.remove(0);

			// The file is rewritten after every removal so that it never holds a record the list
			// has dropped.
			if(!coverHistoryFile(activity)) {//覆盖历史文件
				return false;
			}
		}

		// A null saveRes means the map images failed, so no line is written and false is returned.
		if (saveRes == null) {
			return false;
		}else {
			return writeHistoryFile(activity, companyID, companyName,
					pos_x, pos_y, cityName, type, saveRes);
		}
	}

	/**
	 * A value takes one column of its line: a tab or line break in it would split the line, so it
	 * becomes a space.
	 */
	static String oneColumn(String value) {
		// Null passes through unchanged; for example "a\tb" becomes "a b".
		return value == null ? null : value.replaceAll("[\t\r\n]", " ");
	}

	/*
	清空已经存储的历史日志
	参数：
		无
	返回值：
		成功：true
		错误：false
	*/
	public static boolean clearHistory(Activity activity) {
		// Empties the list, deletes the history file, and deletes every file in the app's files
		// directory whose name starts with the image prefix. It always returns true.
		historyLst.clear();
		activity.deleteFile(HISTORY_FILE_NAME);
		File[] files = activity.getFilesDir().listFiles();
		for(int i = 0; i< files.length; i++) {
			if (!files[i].getName().startsWith(HISTORY_MAP_FILE_NAME)) {
        	    continue;
            }
           
            activity.deleteFile(files[i].getName());
		}

		return true;
	}

	/**
	 * MODE_PRIVATE truncates the file, which is then rebuilt from historyLst in list order with
	 * the same column layout that writeHistoryFile uses. Any exception returns false.
	 */
	private static boolean coverHistoryFile(Activity activity) {
		boolean res = false;
		FileOutputStream os = null;
		try {
			os = activity.openFileOutput(HISTORY_FILE_NAME, Context.MODE_PRIVATE); // 覆盖内容
			for(int i = 0; i < historyLst.size(); i++) {
				FavoritesBean favoritesBean = historyLst.get(i);
				StringBuffer sb = new StringBuffer();
				sb.append(String.valueOf(favoritesBean.getIndex())); 
				sb.append("\t");
				sb.append(favoritesBean.getCompanyID());
				sb.append("\t");
				sb.append(favoritesBean.getCompanyName());
				sb.append("\t");
				sb.append(favoritesBean.getPos_x());
				sb.append("\t");
				sb.append(favoritesBean.getPos_y());
				sb.append("\t");
				sb.append(favoritesBean.getCityName());
				sb.append("\t");
				sb.append(favoritesBean.getType());
				sb.append("\t");
				// The stored picCount is written, not the size of picFileNames.
				sb.append(String.valueOf(favoritesBean.getPicCount()));
				for(int j = 0; j < favoritesBean.picFileNames.size(); j++) {
					sb.append("\t");
					sb.append(favoritesBean.picFileNames.get(j));
				}
				sb.append("\n");

				byte[] bytes = sb.toString().getBytes();
				os.write(bytes);
				os.flush();
			}

			res = true;
		}catch (Exception e) {

		}finally {
			if(os != null) {
				try {
					os.close();
				} catch (IOException e) {
					
				}
			}
		}

		return res;
	}
}
