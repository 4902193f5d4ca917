/*
 * Reads a line-oriented text response and builds a NaviInfo, or a BusCHGInfo for bus transfers,
 * from it. Lines must come in a fixed order: a header of tab-separated key/value lines, one
 * comma-separated summary line per section, start, goal, distance and arrival, then a polyline
 * whose point lines are skipped. After that come icon lines, counted up to EndNaviInfo, and one
 * keyed block per section that ends at EndNaviSection. Both methods close the reader in finally,
 * whether they return normally, return null or throw.
 */
package com.daldatia.mapService.navi;

import java.io.BufferedReader;
import java.util.ArrayList;

public class NaviInfoParser {

	public NaviInfo ParseNaviInfo(BufferedReader recvData)throws Exception{
		// A tab separates a key from its value on header lines; the single space held in pMark2
		// separates the coordinates on point and icon lines.
		String pMark3 = "\t";
		char mark = 0x20;
		String pMark2 = String.valueOf(mark);
		NaviInfo naviInfo = new NaviInfo();
		
		// Returns before the try, so a null reader is never closed and the new NaviInfo is
		// discarded.
		if(recvData == null) return null;
		
		try
		{
			/***************************************************************
			 * 导航路线信息
			 ***************************************************************/
			String tmp = recvData.readLine();

			// The header must begin at the very start of the first line; a missing line or any
			// other text gives null.
			if (tmp == null|| tmp.indexOf("BeginNaviInfo")!= 0 )
				return null;

			// 此导航路线的编号
			tmp = recvData.readLine();
			String[] m_psecID = tmp.split(pMark3);
			// A line without a tab has no index 1 and throws; the catch block prints it, the
			// finally block closes the reader, and the exception reaches the caller.
			naviInfo.setM_sNaviInfoID(m_psecID[1]);

			// 用于标记此导航路线的信息
			tmp = recvData.readLine();
			// The whole line is kept as is, without splitting.
			naviInfo.setM_sHandler(tmp);

			// 此导航路线的范围
			tmp = recvData.readLine();
			m_psecID = tmp.split(pMark3);
			// The value must hold four comma-separated strings, stored in the order x1, y1, x2,
			// y2.
			String[] m_sBoundingBox = m_psecID[1].split(",");
			naviInfo.setM_sBoundingBoxX1(m_sBoundingBox[0]);
			naviInfo.setM_sBoundingBoxY1(m_sBoundingBox[1]);
			naviInfo.setM_sBoundingBoxX2(m_sBoundingBox[2]);
			naviInfo.setM_sBoundingBoxY2(m_sBoundingBox[3]);

			// 划分路线段的数量
			tmp = recvData.readLine();
			m_psecID = tmp.split(pMark3);
			// The same count drives both the summary loop here and the detailed block loop further
			// down, so the text must carry exactly that many of each.
			naviInfo.setM_iNumSection(Integer.parseInt(m_psecID[1]));
			/***************************************************************
			 * 划分路线段信息
			 ***************************************************************/
			if (naviInfo.getM_iNumSection() < 0) return null;
			ArrayList<SectionInfo> tmpList = new ArrayList<SectionInfo>();

			// Each summary line needs nine comma fields. For example, "a,b,c,d,1,200,40,t,L" gives
			// road type 1, distance 200 and speed 40, and an empty numeric field keeps the
			// default. String.split drops trailing empty fields, so an empty last field leaves
			// fewer than nine and index 8 throws.
			for (int i = 0; i < naviInfo.getM_iNumSection(); i++) {
				tmp = recvData.readLine();
				m_sBoundingBox = tmp.split(",");
				SectionInfo secInfo = new SectionInfo();

				secInfo.m_sMinX = m_sBoundingBox[0];
				secInfo.m_sMinY = m_sBoundingBox[1];
				secInfo.m_sMaxX = m_sBoundingBox[2];
				secInfo.m_sMaxY = m_sBoundingBox[3];

				if (m_sBoundingBox[4].length() > 0)
					secInfo.m_iRoadType = Integer.parseInt(m_sBoundingBox[4]);
				if (m_sBoundingBox[5].length() > 0)
					secInfo.m_iDistance = Integer.parseInt(m_sBoundingBox[5]);
				if (m_sBoundingBox[6].length() > 0)
					secInfo.m_iSpeed = Integer.parseInt(m_sBoundingBox[6]);
				secInfo.m_sTime = m_sBoundingBox[7];
				secInfo.m_sDirection = m_sBoundingBox[8];

				tmpList.add(secInfo);
			}
			naviInfo.setM_pSectionInfo(tmpList);

			/***************************************************************
			 * 起点、终点、行程
			 ***************************************************************/
			// 起点、( StartInfo _
			tmp = recvData.readLine();
			String[] temp = tmp.split(pMark3);

			// A line without a value after the tab stores an empty string instead of throwing.
			if (temp.length > 1)
				naviInfo.setM_sStartInfo(temp[1]);
			else
				naviInfo.setM_sStartInfo("");

			// 终点ID、( GoalInfo _
			tmp = recvData.readLine();
			temp = tmp.split(pMark3);
			if (temp.length > 1)
				naviInfo.setM_sGoalInfo(temp[1]);
			else
				naviInfo.setM_sGoalInfo("");

			// 剩余的行程、( DistanceToGoal _
			tmp = recvData.readLine();
			m_psecID = tmp.split(pMark3);
			naviInfo.setM_iDistanceToGoal(Integer.parseInt(m_psecID[1]));

			// 预期到达时间、( ArrivalTime _
			tmp = recvData.readLine();
			m_psecID = tmp.split(pMark3);
			naviInfo.setM_sArrivalTime(m_psecID[1]);

			/***************************************************************
			 * 下一路线段用构成基本图形,PointCount、( BeginPolyline _ Linecor :
			 *
			 ***************************************************************/
			PolylineInfo DLineVC = new PolylineInfo();

			tmp = recvData.readLine();
			m_psecID = tmp.split(pMark3);
			// Field 1 is the point count and field 3 the line colour; field 2 is skipped.
			DLineVC.m_iPointCount = Integer.parseInt(m_psecID[1]);
			DLineVC.m_sLineCor = m_psecID[3];

			// 点 PointD、( X,Y
			for (int i = 0; i < DLineVC.m_iPointCount; i++) {

				// These point lines are read only to move the reader past them; their values are
				// not kept.
				tmp = recvData.readLine();

			}
			naviInfo.setM_PolylineInfo(DLineVC);

			/***************************************************************
			 * 图标信息
			 ***************************************************************/
			// ( EndPolyline _DItemsArray

			tmp = recvData.readLine();
			m_psecID = tmp.split(pMark3);
			// Every line read before EndNaviInfo adds one to the icon count, including the first
			// line after the polyline points.
			while (!tmp.equalsIgnoreCase("EndNaviInfo")) {
				naviInfo.increaseMapIcoCount();
				tmp = recvData.readLine();
				m_psecID = tmp.split(pMark3);

			}
			/***************************************************************
			 * 导航路线段信息
			 ***************************************************************/

			// 分析每一个导航路线段
			ArrayList<SectionData> secData = new ArrayList<SectionData>();

			String[] tmpSecData;
			for (int i = 0; i < naviInfo.getM_iNumSection(); i++) {

				SectionData data = new SectionData();
				// SectID 、( BeginNaviSection _
				tmp = recvData.readLine();
				tmpSecData = tmp.split(pMark3);

				// The first line of each block is read before this loop and is not checked. Keys
				// that match none of the checks are ignored, and the EndNaviSection line itself
				// matches none, so the loop then ends.
				while (!tmpSecData[0].equals("EndNaviSection")) {

					// 导航路线段ID
					tmp = recvData.readLine();
					tmpSecData = tmp.split(pMark3);

					if (tmpSecData[0].equals("SectID")) {
						data.m_sSectionID = tmpSecData[1];
						continue;
					}
					if (tmpSecData[0].equals("Caption")) {
						// A Caption line with no value gets the fixed default name.
						if (tmpSecData.length > 1)
							data.m_sSectionName = tmpSecData[1];
						else
							data.m_sSectionName = "引导路径";
						continue;
					}
					if (tmpSecData[0].equals("DLine")) {
						data.m_DLine.m_iPointCount = Integer
								.parseInt(tmpSecData[1]);
						data.m_DLine.m_sLineCor = tmpSecData[3];

						// Each following line is a space-separated pair. getNaviInfo treats the
						// first pair as a base and later pairs as deltas.
						for (int j = 0; j < data.m_DLine.m_iPointCount; j++) {
							// 每一个点( X,Y
							tmp = recvData.readLine();
							String[] tmpPoint = tmp.split(pMark2);

							DLineDifInfo lineInfo = new DLineDifInfo();
							lineInfo.m_sOffsetX = tmpPoint[0];
							lineInfo.m_sOffsetY = tmpPoint[1];
							data.m_pDLineDifInfo.add(lineInfo);
						}
						continue;
					}

					if (tmpSecData[0].equals("MapIcon")) {
						// The value holds x, y and type, separated by spaces.
						String[] tmpIcon = tmpSecData[1].split(pMark2);
						data.m_MapIcon.m_sX = tmpIcon[0];
						data.m_MapIcon.m_sY = tmpIcon[1];
						data.m_MapIcon.m_sType = tmpIcon[2];
						continue;
					}

					if (tmpSecData[0].equals("CrossName")) {
						data.m_sCrossName = tmpSecData[1];
						continue;
					}

					if (tmpSecData[0].equals("Image")) {
						data.m_sImageUrl = tmpSecData[1];
						continue;
					}

				}
				secData.add(data);
			}
			naviInfo.setM_pSectionData(secData);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// The exception is printed and then rethrown, so the caller still sees the failure
			// after the reader is closed.
			throw e;
		}
		finally
		{
			recvData.close();
		}
		return naviInfo;



	}

	public BusCHGInfo ParseBusCHGInfo(BufferedReader br)throws Exception
	{
		BusCHGInfo chgInfo = new BusCHGInfo();

		// Pipes are escaped because split takes a regular expression, so this matches a literal
		// "||".
		String pMark2 = "\\|\\|";
		String pMark3 = "\t";
		try
		{
			String tmp = br.readLine();

			String[] m_psecID = tmp.split(pMark3);
			// "00000" in the first tab field means there is no result, and the method returns
			// null.
			if(m_psecID[0].equals("00000"))
			{
				return null;
			}
			else
			{
				// The total is taken from the last tab field of the first line.
				chgInfo.iTotalCount = Integer.parseInt(m_psecID[m_psecID.length - 1]);
				if(chgInfo.iTotalCount > 5)  chgInfo.iTotalCount = 5; // 最多为5套
				for(int i =0; i<chgInfo.iTotalCount; i++)
				{
					BusLineInfo line = new BusLineInfo();
					tmp = br.readLine();
					m_psecID = tmp.split(pMark2);

					// Drops the last character of the first "||" part and splits the rest on the
					// full-width comma "，". For example, "A，B，" becomes ["A", "B"].
					String[] psPass = m_psecID[0].substring(0, m_psecID[0].length() - 1).split("，");
					for(int ii = 0; ii< psPass.length; ii++)
					{
						line.pPassStation.add(psPass[ii]);
					}

					// The second "||" part is kept whole as the route text.
					line.routeInfo = m_psecID[1];
					chgInfo.Lines.add(line);
				}
			}

		}
		catch(Exception e)
		{
			 throw e;
		}
		finally
		{
			br.close();
		}

		return chgInfo;
	}
}
