/*
 * Fetches one map tile image for a zoom, x, y and tile number and keeps it in the app's private
 * files directory. genParam must run first. saveMap then either reuses a file already stored for
 * the same tile or queues an asynchronous request with UniNetServer, and netApp_Callback later
 * writes the reply bytes under the file name chosen in saveMap. getFileName reports that name,
 * which may not exist on disk until the callback has run.
 */
package com.daldatia.common.urlAccess.mapService;

import android.app.Activity;
import android.content.Context;

import com.daldatia.common.Util;
import com.daldatia.common.urlAccess.BaseUrl;
import com.daldatia.net.INetAppCallback;
import com.daldatia.net.UniNetRequest;
import com.daldatia.net.UniNetServer;

import java.io.File;
import java.io.OutputStream;
import java.util.Date;

public class SearchMap extends BaseUrl implements INetAppCallback {
	private static final String PARA_NAME_X = "x";
	private static final String PARA_NAME_Y = "y";
	private static final String PARA_NAME_ZOOM = "zoom";
	private static final String PARA_NAME_TITLENUM = "tileNum";

	private String x;
	private String y;
	private String zoom;
	private String titleNum;
	private Activity m_act = null;
	UniNetRequest mreq = null;
	private String fileName;

	public SearchMap(String url, String x, String y, String zoom, String titleNum) {
		super(url);
		this.x = x;
		this.y = y;
		this.zoom = zoom;
		this.titleNum = titleNum;
	}

	/**
	 * Builds the tile address the same way saveMap does. Before genParam runs, param is null and
	 * the result ends in "?null".
	 */
	public String getUrl() {
		StringBuilder stringBuffer = new StringBuilder();
		stringBuffer.append(url).append("?").append(param);
		return stringBuffer.toString();
	}

	public void genParam() {
		StringBuffer sb = new StringBuffer();
		sb.append("cmd=MobileMapTileDomain&");
		sb.append(PARA_NAME_X);
		sb.append("=");
		sb.append(x);
		sb.append("&");
		sb.append(PARA_NAME_Y);
		sb.append("=");
		sb.append(y);
		sb.append("&");
		sb.append(PARA_NAME_ZOOM);
		sb.append("=");
		sb.append(zoom);
		sb.append("&");
		sb.append(PARA_NAME_TITLENUM);
		sb.append("=");
		sb.append(titleNum);
		param = sb.toString();
	}

	/**
	 * Cached files are matched by suffix, so zoom 12, x 3, y 5 and tile 1 match any name ending in
	 * "_12_3_5_1.png".
	 */
	public boolean saveMap(Activity act) {

		boolean res = false;
		String fileNamePart = new StringBuilder().append(zoom).append("_").append(x).append("_").append(y).append("_")
				.append(titleNum).append(".png").toString();
		File gotFile = getSavedMapFile(act.getFilesDir(), fileNamePart);
		File rstFile = this.getSavedMapFile(act.getFilesDir(), fileNamePart);
		// On a hit, the file is renamed with a fresh time stamp prefix and true is returned at
		// once; if the rename fails, the old name is kept.
		if (rstFile != null) {
			String nowStr = Util.getDateFormat(new Date(), "yyyyMMddHHmmssSSSSSS");
			String newFileName = new StringBuilder().append(nowStr).append("_").append(zoom).append("_").append(x)
					.append("_").append(y).append("_").append(titleNum).append(".png").toString();
			File nameChangedFile = new File(act.getFilesDir().getPath() + "/" + newFileName);
			if (gotFile.renameTo(nameChangedFile)) {
				res = true;
				this.fileName = nameChangedFile.getName();
			} else {
				res = true;
				this.fileName = gotFile.getName();
			}
		} else {
			// On a miss, false is returned, and the file exists only after the queued request
			// succeeds.
			m_act = act;
			String nowStr = Util.getDateFormat(new Date(), "yyyyMMddHHmmssSSSSSS");
			this.fileName = new StringBuilder().append(nowStr).append("_").append(zoom).append("_").append(x)
					.append("_").append(y).append("_").append(titleNum).append(".png").toString();
			mreq = new UniNetRequest();
			mreq.url = new StringBuilder().append(url).append("?").append(param).toString();
			mreq.m_callback = this;
			UniNetServer.AddRequest(mreq);
		}
		return res;
	}

	/**
	 * Always queues a download to the given name without a cache lookup, and returns true before
	 * anything is written.
	 */
	public boolean saveMap(Activity act, String fileName) {
		m_act = act;
		this.fileName = fileName;

		mreq = new UniNetRequest();
		mreq.url = new StringBuilder().append(url).append("?").append(param).toString();
		mreq.m_callback = this;
		UniNetServer.AddRequest(mreq);
		return true;
	}

	/**
	 * Returns the first file in directory listing order whose name ends with the suffix, or null
	 * when none does.
	 */
	private File getSavedMapFile(File filePath, String fileNamePart) {
		File rstFile = null;
		String fileName = "_" + fileNamePart;
		File[] fileList = filePath.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].getName().endsWith(fileName)) {
				rstFile = fileList[i];
				break;
			}
		}
		return rstFile;
	}

	public String getFileName() {
		return this.fileName;
	}

	@Override
	public void netApp_Callback(int reqsn, int result, byte[] body) {
		// Writes only for this object's latest request, with status 0 and a non-empty body. A
		// write error is swallowed and leaves m_act set, while any other reply clears it.
		if (result == 0 && mreq != null && reqsn == mreq.sn && body != null && body.length > 0) {
			if (m_act != null) {
				try {
					OutputStream bos = m_act.openFileOutput(this.fileName, Context.MODE_PRIVATE);
					bos.write(body);
					bos.close();
					m_act = null;
				} catch (Exception e) {
				}
			}
		} else {
			m_act = null;
		}
	}
}
