/*
 * Keeps a capped list of favourite places in a static in-memory Vector mirrored to favorites.txt,
 * along with map tile images saved for each favourite. The list is loaded from the file when it is
 * found empty. addFavorite saves the tiles, evicts the oldest entries, then appends one line
 * through writeFavoritesFile. delFavorite and eviction both rewrite the whole file from the list
 * with coverFavoritesFile, so the list order and the file's line order have to stay the same.
 */
package com.daldatia.common.favorites;

import com.daldatia.common.Constants;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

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

/**
 * Favourites persist in favorites.txt in the app's files directory, one line per entry,
 * tab-separated: index, companyID, companyName, pos_x, pos_y, cityName, type, picture count, then
 * one picture file name per column. A tab or line break in the place id, name or city is written
 * as a space, so the line keeps its columns on reload.
 */
public class FavoritesUtil {

    public static final String FAVORITES_FILE_NAME = "favorites.txt";
    /**
     * Prefix for the tile image names; saveFavoritesMap appends a timestamp, the tile number and
     * .png.
     */
    public static final String FAVORITES_MAP_FILE_NAME = "favorites_map_file_";
    /**
     * Cap on the list. addFavorite evicts from the front until there is room for one more, so the
     * list never exceeds this after an add.
     */
    private static final int MAX_COUNT = 30;
    /**
     * Shared in-memory copy, oldest entry first, so index 0 is evicted first. An empty list is
     * read as "not loaded yet".
     */
    private static Vector<FavoritesBean> favoriteLst = new Vector<FavoritesBean>();

    /**
     * Returns the shared Vector itself, so changes a caller makes affect this class directly.
     * Returns null only when loading the file failed.
     */
    public static Vector<FavoritesBean> getFavoriteLst(Activity activity) {
        if (favoriteLst.size() == 0) {
            if (!initFavoriteLst(activity)) {
                return null;
            }
        }
        return favoriteLst;
    }

    //初始化收藏夹
    private static boolean initFavoriteLst(Activity activity) {
        // Appends each non-blank line of favorites.txt to favoriteLst as a bean. It adds rather
        // than replaces, so callers invoke it only while the list is empty, otherwise entries
        // would be doubled. Returns false on a read error.
        FileInputStream is = null;
        boolean res = false;
        try {
            File favoriteFile = new File(activity.getFilesDir().getPath() + "/" + FAVORITES_FILE_NAME);
            // Checking exists() first means a missing file is not an error, whereas openFileInput
            // would throw FileNotFoundException for it.
            if (favoriteFile.exists()) {
                is = activity.openFileInput(FAVORITES_FILE_NAME);
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                String inputLine = "";
                List<String> lst = new ArrayList<String>();
                while ((inputLine = reader.readLine()) != null) {
                    lst.add(inputLine);
                }

                String line;
                for (int i = 0; i < lst.size(); i++) {
                    line = lst.get(i);
                    if (!"".equals(line.trim())) {
                        // Each line needs at least eight tab-separated columns. For example,
                        // "uuid\t42\tCafe\t116.39\t39.90\tCity\tpoi\t1\tfavorites_map_file_x_0.png"
                        // gives seven fields, a count of 1 and one picture name.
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
                        // Every column from index 8 onward is taken as a picture file name; the
                        // count read from column 7 is stored but does not bound this loop.
                        if (cols.length > 8) {
                            for (int j = 8; j < cols.length; j++) {
                                favoritesBean.picFileNames.add(cols[j]);
                            }
                        }
                        favoriteLst.add(favoritesBean);
                    }
                }

            }
            // Also reached when the file does not exist, so a first run loads an empty list and
            // counts as success.
            res = true;
        } catch (FileNotFoundException e) {
            res = false;
        } catch (IOException e) {

            res = false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return res;
    }

    //存储收藏添加时的地图截图文件，可能为多张图
    public static ArrayList<String> saveFavoritesMap(Activity activity, String pos_x, String pos_y, int index) {
        ArrayList<MeshCode> meshCodes = FavoritesAndHistoryUtil.getMyMeshCode(pos_x, pos_y);
        ArrayList<String> res = new ArrayList<String>();
        if (null != meshCodes) {
            for (int i = 0; i < meshCodes.size(); i++) {
                MeshCode meshCode = meshCodes.get(i);
                SearchMap searchMap = new SearchMap(Constants.NiapfServerIP + "niapf/MobileMapTileDomain", String.valueOf(meshCode.iMeshCode_x), String.valueOf(meshCode.iMeshCode_y), String.valueOf(2), "");
                searchMap.genParam();
                // "SSSSSS" zero-pads milliseconds to six digits, so 42 ms gives "000042"; the tile
                // number keeps the tiles of one millisecond apart.
                String nowStr = Util.getDateFormat(new Date(), "yyyyMMddHHmmssSSSSSS");
                // The tile number i keeps tiles saved in the same millisecond apart; for example,
                // tile 0 at 42 ms gets a name ending in 000042_0.png.
                String fileName = FAVORITES_MAP_FILE_NAME + nowStr + "_" + i + ".png";
                if (searchMap.saveMap(activity, fileName)) {
                    res.add(fileName);
                } else {
                    res = null;
                    break;
                }

            }
        } else {
            res = null;
        }
        return res;
    }

    /**
     * Appends one line for a new favourite, then adds the matching bean to favoriteLst. The bean
     * is added only after the write and flush succeed, so an exception thrown while writing leaves
     * the list unchanged.
     */
    private static boolean writeFavoritesFile(Activity activity, String companyID, String companyName,
                                              String pos_x, String pos_y, String cityName, String type, ArrayList<String> picFileNames) {

        FileOutputStream os = null;
        boolean res = false;
        try {
            // MODE_APPEND creates the file if it is absent and writes at its end, leaving existing
            // lines untouched.
            os = activity.openFileOutput(FAVORITES_FILE_NAME, Context.MODE_APPEND);
            StringBuffer sb = new StringBuffer();
            // A fresh random UUID becomes the entry's index, the key delFavorite matches on; the
            // place id and position alone can repeat across entries.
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
            sb.append(String.valueOf(picFileNames.size()));

            for (int i = 0; i < picFileNames.size(); i++) {
                sb.append("\t");
                sb.append(picFileNames.get(i));
            }
            sb.append("\n");
            // getBytes() uses the platform default charset, the same one the InputStreamReader in
            // initFavoriteLst uses when reading.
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
            // The bean keeps the caller's list object, so it shares that list with the result of
            // saveFavoritesMap.
            favoritesBean.picFileNames = picFileNames;
            favoriteLst.add(favoritesBean);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        } finally {

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }

    /**
     * Compares companyID, pos_x and pos_y, as exact strings, so "116.3" and "116.30" differ; the
     * other arguments are ignored. A null coordinate passed in throws.
     */
    public static boolean checkFileExit(String companyID, String companyName,
                                        String pos_x, String pos_y, String cityName, String type) {
        boolean isExit = false;
        // Called after the list is loaded; an empty list always gives false.
        if (favoriteLst.size() > 0) {
            int iCount = favoriteLst.size();
            for (int i = 0; i < iCount; i++) {
                FavoritesBean favoritItem = favoriteLst.elementAt(i);
                String spos_x = favoritItem.getPos_x();
                String spos_y = favoritItem.getPos_y();
                if (spos_x.compareTo(pos_x) == 0 && spos_y.compareTo(pos_y) == 0 && favoritItem.getCompanyID().equals(companyID)) {
                    isExit = true;
                    break;
                }
            }
        }

        return isExit;
    }

    /**
     * Normalises the place id, name and city with HistoryUtil.oneColumn and loads the list if it
     * is empty. If the same id and position are already saved, it stops with a toast and returns
     * true. Otherwise it saves the tiles, evicts old entries and appends the new one. For example,
     * with 30 entries one is evicted, leaving 29, and the new entry brings the list back to 30.
     * Returns false if loading, a tile save, an eviction rewrite or the append fails.
     */
    public static boolean addFavorite(Activity activity, String companyID, String companyName,
                                      String pos_x, String pos_y, String cityName, String type) {
        boolean res = false;
        // Cleaned before the duplicate check, so the comparison uses the same text that would be
        // stored.
        companyID = HistoryUtil.oneColumn(companyID);
        companyName = HistoryUtil.oneColumn(companyName);
        cityName = HistoryUtil.oneColumn(cityName);
        // Short-circuit: the file is read only while the list is empty, and a failed read skips
        // straight to returning false.
        if (FavoritesUtil.favoriteLst.size() != 0 || initFavoriteLst(activity)) {
            if (!checkFileExit(companyID, companyName, pos_x, pos_y, cityName, type)) {
                // A blank x or y skips tile fetching and keeps this empty list, so the favourite
                // is stored with zero pictures. A null result from saveFavoritesMap means tile
                // saving failed, and then nothing is written.
                ArrayList<String> saveRes = new ArrayList<String>();
                if (pos_x != null && !pos_x.equals("")) {
                    if (pos_y != null && !pos_y.equals("")) {
                        int lastIndex = FavoritesUtil.favoriteLst.size();
                        saveRes = saveFavoritesMap(activity, pos_x, pos_y, lastIndex);
                    }
                }
                //超过30个则最早收藏的一条将永久删除
                // only once the new entry's tiles are saved, so a duplicate or a failed tile keeps it
                while (saveRes != null && FavoritesUtil.favoriteLst.size() >= MAX_COUNT) {
                    // Each eviction deletes the oldest entry's images and rewrites the file at
                    // once. If a rewrite fails, the method returns false without adding the new
                    // entry.
                    FavoritesBean favoritesBean = FavoritesUtil.favoriteLst.get(0);
                    for (int i = 0; i < favoritesBean.picFileNames.size(); i++) {
                        activity.deleteFile(favoritesBean.picFileNames.get(i));
                    }
                    FavoritesUtil.favoriteLst.remove(0);
                    if (!coverFavoritesFile(activity)) {
                        return false;
                    }
                }
                res = saveRes == null ? false : writeFavoritesFile(activity, companyID, companyName, pos_x, pos_y, cityName, type, saveRes);
            } else {
                // A duplicate counts as success, so callers see the same result as for a fresh
                // add.
                Toast.makeText(activity, "此条记录已收藏", Toast.LENGTH_SHORT).show();
                res = true;
            }
        }
        return res;
    }


    /**
     * Removes the entry whose UUID index matches, rewrites the file from the list, then deletes
     * that entry's images. Returns true even when no entry matched; returns false only when the
     * list cannot be loaded or the rewrite fails.
     */
    public static boolean delFavorite(Activity activity, String index) {
        boolean res = false;
        boolean found = false;
        ArrayList<String> fileLst = null;
        if (FavoritesUtil.favoriteLst.size() != 0 || initFavoriteLst(activity)) {
            for (int i = 0; i < FavoritesUtil.favoriteLst.size(); i++) {
                if (index.equals(FavoritesUtil.favoriteLst.get(i).getIndex())) {
                    fileLst = FavoritesUtil.favoriteLst.get(i).picFileNames;
                    FavoritesUtil.favoriteLst.remove(i);
                    found = true;
                }
            }
            if (true == found) {
                // The file is rewritten only when an entry was removed. Images are deleted only
                // after a successful rewrite, so a failed rewrite returns before any image is
                // removed.
                if (!coverFavoritesFile(activity)) {
                    return false;
                }
            }
            if (fileLst != null) {
                for (int i = 0; i < fileLst.size(); i++) {
                    activity.deleteFile(fileLst.get(i));
                }
            }
            res = true;
        }
        return res;
    }

    /**
     * Replaces favorites.txt with the current list in order. Each bean becomes one line in the
     * same column layout writeFavoritesFile uses, and keeps its stored index. MODE_PRIVATE
     * truncates the file on opening, so an empty list leaves an empty file.
     */
    private static boolean coverFavoritesFile(Activity activity) {
        FileOutputStream os = null;
        boolean res = false;
        try {
            os = activity.openFileOutput(FAVORITES_FILE_NAME, Context.MODE_PRIVATE);
            for (int i = 0; i < FavoritesUtil.favoriteLst.size(); i++) {
                FavoritesBean favoritesBean = FavoritesUtil.favoriteLst.get(i);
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
                // Writes the count stored in the bean, followed by the bean's picture names as the
                // remaining columns.
                sb.append(String.valueOf(favoritesBean.getPicCount()));
                for (int j = 0; j < favoritesBean.picFileNames.size(); j++) {
                    sb.append("\t");
                    sb.append(favoritesBean.picFileNames.get(j));
                }
                sb.append("\n");
                byte[] bytes = sb.toString().getBytes();
                os.write(bytes);
                os.flush();
            }
            res = true;
        } catch (Exception e) {
            res = false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        return res;
    }
}
