/*
 * Runs one search request off the UI thread and reports the outcome to a Handler. The caller sets
 * the page, search type, region and type-specific fields through the setters, then calls start().
 * run() builds the request for that type, posts it and parses the response into a RecordList; on
 * success it stores the total count and records before sending MESSAGE_TYPE_SUCCESS. getCnt and
 * getResult are read after that message arrives. A one-second pause followed by an interrupt check
 * lets a cancel from the progress dialog turn the outcome into MESSAGE_TYPE_FAIL or
 * MESSAGE_TYPE_CANCEL.
 */
package com.daldatia.search114;

import com.daldatia.common.Constants;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.daldatia.common.urlAccess.search114.RecordBean;
import com.daldatia.common.urlAccess.search114.RecordList;
import com.daldatia.common.urlAccess.search114.SearchArounds;
import com.daldatia.common.urlAccess.search114.SearchClass;
import com.daldatia.common.urlAccess.search114.SearchList;
import com.daldatia.common.urlAccess.searchKeyword.SearchKeyword;

import java.util.ArrayList;

public class SearchResultThread extends Thread
{

	/**
	 * SearchResult's handler closes the dialog for all three codes and shows a toast only for
	 * FAIL.
	 */
	public static final int MESSAGE_TYPE_SUCCESS = 1;
	public static final int MESSAGE_TYPE_FAIL = 2;
	public static final int MESSAGE_TYPE_CANCEL = 3;

	/**
	 * Each search type posts to its own endpoint under the same server base from Constants.
	 */
	private final static String search114Url = Constants.NiapfServerIP + "niapf/interfaces/WAPPhoneQueryList.do";

	private final static String searchClassUrl = Constants.NiapfServerIP + "niapf/interfaces/WAPPhoneQueryClass.do";

	private final static String searchKeyUrl = Constants.NiapfServerIP + "niapf/server/business/TransferServlet";

	private final static String searchAroundUrl = Constants.NiapfServerIP + "niapf/interfaces/RangeQueryList.do";

	private int page_in_type = 0;
	private Activity act = null;
	private ArrayList<RecordBean> result = null;
	private int page = 0;

	private String type_value = "";

	private String pointX = "";
	private String pointY = "";
	private String range = "";

	private String type_code = "";

	private String provName = "";
	private String cityName = "";
	private String districtName = "";

	private Handler handler = null;
	/**
	 * Written on this thread and read by the UI thread after the handler message; it holds the
	 * total match count, not the page size.
	 */
	private int cnt = 0;

	public void setPage_in_type(int page_in_type)
	{
		this.page_in_type = page_in_type;
	}

	public void setAct(Activity act)
	{
		this.act = act;
	}

	public ArrayList<RecordBean> getResult()
	{
		return result;
	}

	public int getPage()
	{
		return page;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public void setType_value(String type_value)
	{
		this.type_value = type_value;
	}

	public void setPointX(String pointX)
	{
		this.pointX = pointX;
	}

	public void setPointY(String pointY)
	{
		this.pointY = pointY;
	}

	public void setRange(String range)
	{
		this.range = range;
	}

	public void setType_code(String type_code)
	{
		this.type_code = type_code;
	}

	public void setProvName(String provName)
	{
		this.provName = provName;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public void setDistrictName(String districtName)
	{
		this.districtName = districtName;
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	public int getCnt()
	{
		return cnt;
	}

	@Override
	public void run()
	{
		super.run();

		int searchResultType = 0;
		Message msg_listData = new Message();
		String response = "";

		try
		{
			RecordList recordList = null;

			// 1:114搜索；2:周边信息搜索；3:分类信息搜索；4:关键词搜索
			switch (page_in_type)
			{
				case 1:
					// Types 1 and 3 both parse with list format 1 and nearby searches with format
					// 2; keyword searches use genKeywordLst instead.
					searchResultType = 1;

					SearchList searchList = null;
					searchList = new SearchList(search114Url, cityName, districtName, type_value, page);
					searchList.genParam();
					response = searchList.sendPost(act);
					break;

				case 2:
					searchResultType = 2;

					SearchArounds searchAround = null;
					searchAround = new SearchArounds(searchAroundUrl, cityName, districtName, type_value, page, pointX,
							pointY, range);

					searchAround.genParam();
					response = searchAround.sendPost(act);
					break;
				case 3:
					searchResultType = 1;

					SearchClass searchClass = null;
					searchClass = new SearchClass(searchClassUrl, cityName, districtName, type_code, type_value, page);

					searchClass.genParam();
					response = searchClass.sendPost(act);
					break;
				case 4:
					SearchKeyword searchKeyword = null;
					searchKeyword = new SearchKeyword(searchKeyUrl, provName, cityName, districtName, type_value, page);

					searchKeyword.genParam();
					response = searchKeyword.sendPost(act);
					break;
			}

			// For a page_in_type outside 1 to 4 the response stays empty and is still parsed.
			recordList = new RecordList(response);

			boolean isOK = false;
			if (page_in_type != 4)
				isOK = recordList.genLst(searchResultType);
			else
				isOK = recordList.genKeywordLst();

			Log.e("ttttttttttt", "AI am running!");

			// The pause gives a cancel a window to act: an interrupt during the sleep throws
			// InterruptedException, and one raised before or after it makes Thread.interrupted()
			// true, which also clears the flag.
			Thread.sleep(1000);

			if (isOK && (!Thread.interrupted()))
			{
				// 取到List
				cnt = recordList.getCount();
				result = recordList.getLst();
				msg_listData.what = MESSAGE_TYPE_SUCCESS;
			}
			else
			{
				Log.e("ttttttttttt", "ATask.run() interrupted!");
				// 没有搜索结果
				result = null;
				msg_listData.what = MESSAGE_TYPE_FAIL;
			}

			// 更新完成后，通知handler
			handler.sendMessage(msg_listData);
		}
		catch (InterruptedException e)
		{
			Log.e("ttttttttttt", "ATask.run() interrupted!");
			msg_listData.what = MESSAGE_TYPE_CANCEL;

			handler.sendMessage(msg_listData);
		}
		catch (Exception e)
		{
			// Any other exception, such as a network or parse error, also reports CANCEL rather
			// than FAIL, so the user sees no toast.
			msg_listData.what = MESSAGE_TYPE_CANCEL;
			handler.sendMessage(msg_listData);
		}
	}
}
