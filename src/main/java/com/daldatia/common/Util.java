/*
 * Static helpers used across the app: starting an activity with a cleared back stack, reading the
 * screen size, formatting dates and phone numbers, downloading an image over HTTP into a Drawable,
 * deleting cached IMG*.png files, showing a one-button alert and hiding the soft keyboard. The
 * methods share no state beyond the constants and the static mapFileDelTimer field, and none needs
 * another to be called first. The two image loaders follow the same path: open the connection,
 * copy the whole body into memory, decode it, and close everything in finally.
 */
package com.daldatia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class Util {
    /**
     * Absolute path of the package's private data directory; createDir builds its target by
     * appending to it.
     */
    public static final String packDir = "/data/data/com.daldatia";
    /**
     * Public static slot that starts null; no method in this class reads or writes it.
     */
    public static Timer mapFileDelTimer = null;
    /**
     * Fixed list of four city names that is_zxCity checks against; their order does not matter
     * because all four are tested.
     */
    private static final String[] zxCity = {"北京市","天津市","上海市","重庆市"};

    public static void prepareStartActivity(Intent it){
        // FLAG_ACTIVITY_CLEAR_TOP makes starting this intent finish the activities above an
        // existing instance of the target in the task, rather than stacking a second copy.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    public static int getScreanPX_X(Activity activity){
        // Reads the default display's metrics afresh on each call, so the width follows the
        // current orientation; the result is in pixels, not dp.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    public static int getScreanPX_Y(Activity activity){
        // Same lookup as getScreanPX_X, but returns the height in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static String getDateFormat(Date date, String format){
        // A new SimpleDateFormat is built on each call because SimpleDateFormat is not
        // thread-safe. It uses the default locale and time zone, and an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(date);
    }

    public static void delImgPngFile(Activity activity){

        // A null activity makes the method do nothing; otherwise every file in the app's files
        // directory whose name starts with IMG and ends with .png is removed.
        if(activity != null){
            File[] files = activity.getFilesDir().listFiles();
            // Matches are gathered first and deleted in a second pass, so deletion runs over a
            // fixed list. deleteFile takes a bare file name, which is why getName() is passed.
            ArrayList<File> mapFiles = new ArrayList<File>();
            for(int i = 0;i < files.length ; i++){
                String fileName = files[i].getName();
                if(fileName.startsWith("IMG") && fileName.endsWith(".png")) {
                    mapFiles.add(files[i]);
                }
            }
            Log.i("Deletefiletimer:",mapFiles.size() + " map files exist");
            for(int i = 0; i < mapFiles.size(); i++){
                activity.deleteFile(mapFiles.get(i).getName());
            }
        }
    }

    /**
     * Downloads url with 30-second connect and read timeouts, buffers the whole body in memory and
     * decodes it into a Drawable. On any IOException, including a malformed URL, the error is
     * swallowed and null is returned.
     */
    public static Drawable LoadImageFromForThread(String url) {
        BufferedInputStream bis = null;
        HttpURLConnection conn = null;
        Drawable d = null;
        try {
            URL m = new URL(url);
            conn = (HttpURLConnection) m.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Sends a fixed mobile-browser User-Agent string instead of the platform default.
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
            bis = new BufferedInputStream(conn.getInputStream());

            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            byte[] buff = new byte[100];
            int rc = 0;
            // read returns -1 at end of stream; the > 0 test also ends the loop on a zero-length
            // read.
            while ((rc = bis.read(buff, 0, 100)) > 0) {
                swapStream.write(buff, 0, rc);
            }

            // Decoding from the in-memory copy means the connection has been read to the end
            // before decoding starts. "src name" is only the source label passed to
            // createFromStream.
            d = Drawable.createFromStream(new ByteArrayInputStream(swapStream.toByteArray()),
                    "src name");


        } catch (IOException ioe) {

        }finally{
            // The stream and the connection are each closed in their own try, so a failure closing
            // one still lets the other be disconnected.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {

                }
            }
            if (conn != null){
                try {
                    conn.disconnect();
                } catch (Exception e) {

                }
            }
        }
        return d;
    }
    /**
     * Same download-and-decode path as LoadImageFromForThread, with three differences: 15-second
     * timeouts, an IOException prints its stack trace, and the read loop can be cancelled by
     * interrupting the calling thread.
     */
    public static Drawable LoadImageFromWeb(Activity activity,String url) {
        BufferedInputStream bis = null;
        HttpURLConnection conn = null;
        Drawable d = null;
        try {
            URL m = new URL(url);
            conn = (HttpURLConnection) m.openConnection();
            conn.setConnectTimeout(15000);

            conn.setReadTimeout(15000);
            conn.setRequestProperty("User-Agent","Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
            bis = new BufferedInputStream(conn.getInputStream());
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            byte[] buff = new byte[100];
            int rc = 0;
            while ((rc = bis.read(buff, 0, 100)) > 0) {
                // The interrupt flag is checked after each 100-byte chunk, so an interrupted
                // worker returns null partway through the download. The finally block still closes
                // the stream and disconnects, and isInterrupted leaves the flag set.
                if(Thread.currentThread().isInterrupted()){
                    buff = null;
                    return null;
                }
                swapStream.write(buff, 0, rc);
            }


            d = Drawable.createFromStream(new ByteArrayInputStream(swapStream.toByteArray()),"src name");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }finally{
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
            if (conn != null){
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
        return d;
    }

    /**
     * Shows an alert with a fixed title and one confirm button whose listener is empty, so tapping
     * the button only dismisses the dialog. Like any dialog, it must be shown from the UI thread.
     */
    public static void showMsg(Activity activity, String msg){
        AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
        dlg.setTitle("提示");
        dlg.setMessage(msg);
        dlg.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dlg.show();
    }
    public static boolean is_zxCity(String key_value){
        boolean res = false;
        // Returns true only on an exact match with one of the four names; a null key_value throws
        // NullPointerException because equals is called on it.
        if(key_value.equals(zxCity[0]) || key_value.equals(zxCity[1]) || key_value.equals(zxCity[2]) || key_value.equals(zxCity[3])){
            res = true;
        }
        return res;
    }

    public static void createDir(String path){
        // path is appended to packDir with no separator, so it must start with "/": "/maps" gives
        // "/data/data/com.daldatia/maps". A failed mkdirs is ignored.
        File destDir = new File(packDir +path);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    /**
     * Splits a digit string into dash-separated groups chosen by its length. For example,
     * "13812345678" (11 digits, starting with 1) gives "138-1234-5678", and "075512345678" (12
     * digits) gives "0755-1234-5678".
     */
    public static  String FormatTelNum(String tel){
        String rt = "";
        int len = tel.length();
        int areaCodeLen = 0;
        int firstpartlen = 0;
        // Any length not listed leaves both sizes at 0, so the whole string comes back unchanged:
        // "12345" → "12345". An 8-digit "12345678" has no area code and gives "1234-5678".
        switch(len){
            case 12:
                areaCodeLen = 4;
                firstpartlen = 4;
                break;
            case 11:
                if(tel.startsWith("1") || tel.startsWith("01") || tel.startsWith("02")){//手机号 or 010、020等固话
                    areaCodeLen = 3;
                    firstpartlen = 4;
                }else{
                    areaCodeLen = 4;
                    firstpartlen = 3;
                }
                break;
            case 10:
                areaCodeLen = 3;
                firstpartlen = 3;
                break;
            case 8:
                areaCodeLen = 0;
                firstpartlen = 4;
                break;
            case 7:
                areaCodeLen = 0;
                firstpartlen = 3;
                break;
        }
        if(areaCodeLen != 0){
            rt += tel.substring(0,areaCodeLen);
            rt += "-";
        }
        if(firstpartlen != 0){
            rt += tel.substring(areaCodeLen,areaCodeLen + firstpartlen);
            rt += "-";
        }
        // For every listed length the last group is four digits; for example, 10 digits split as 3
        // + 3 + 4.
        rt += tel.substring(areaCodeLen + firstpartlen,tel.length());
        return rt;
    }

    /**
     * Formats each comma-separated number with FormatTelNum and rejoins the results with bare
     * commas: "13812345678,1234567" → "138-1234-5678,123-4567". String.split drops trailing empty
     * pieces, so a trailing comma does not appear in the result.
     */
    public static  String FormatMultiTelNum(String tel){
        String rt = "";
        String[] telarray = tel.split(",");
        for(int i = 0; i < telarray.length; i++){
            rt += FormatTelNum(telarray[i]);

            if(i < telarray.length-1) rt += ",";
        }
        return rt;
    }

    public static void HideIMM(Activity activity,TextView textview){
        // The window token is taken from textview, so the keyboard is hidden only while that view
        // is attached to a window; flags 0 passes no extra hide conditions.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textview.getWindowToken(), 0);
    }
}
