/*
 * Keeps the last city data and search keyword in static fields for the whole process, so search
 * screens can restore and share them. The city data is a slash-separated string of name and id
 * fields, and the getters split it into a display name or the first name/id pair.
 */
package com.daldatia.search114;

public class SearchDataInfo {

    /**
     * Format is name/id/ and may carry a second name/id pair, as produced by the city picker.
     */
    private static String m_strDatas = "北京市/110000/";

    private static String m_strKeyWorld = "请输入关键字 ";

    /**
     * 设置全局变量
     * @param strKeyWorld
     */
    public static void setKeyWorld(String strKeyWorld) {
        m_strKeyWorld = strKeyWorld;
    }

    /**
     * 取得全局变量
     * @return
     */
    public static String getKeyWorld() {
        return m_strKeyWorld;
    }

    /**
     * 设置全局变量
     * @param strDatas
     */
    public static void setData(String strDatas) {
        m_strDatas = strDatas;
    }

    /**
     * 取得全局变量
     * @return
     */
    public static String getData() {
        return m_strDatas;
    }

    /**
     * 取得城市名称
     * @return
     */
    public static String getCity() {
        // Takes only the fields at even positions, because i advances twice per pass. "A/1/B/2/"
        // gives "AB", and the default gives 北京市.
        String[] astrDataInfo = m_strDatas.split("/");
        String strCity = "";

        int iLength = astrDataInfo.length;
        for (int i = 0; i < iLength; i++) {
            strCity = strCity + astrDataInfo[i];
            i++;
        }

        return strCity;

    }

    /**
     * 取得城市名称
     * @return
     */
    public static String getBusCity() {
        String[] astrDataInfo = m_strDatas.split("/");

        return astrDataInfo[0];

    }

    /**
     * 取得城市名称和ID
     * @return
     */
    public static String getBusInfo() {
        // Needs at least two fields; it re-joins the first name and id with slashes, e.g.
        // "A/1/B/2/" gives "A/1/".
        String[] astrDataInfo = m_strDatas.split("/");
        String strInfo = astrDataInfo[0];
        strInfo = strInfo + "/";
        strInfo = strInfo + astrDataInfo[1];
        strInfo = strInfo + "/";
        return strInfo;
    }

}
