/*
 * Hosts a scripted app's scenes in one activity. onCreate binds the title, client and tab views
 * into static fields, reads the main program and directory from the intent, and publishes this
 * instance in PlatFormUtil. On first creation it shows a wait dialog, and a worker thread then
 * posts a message so the handler starts the app on the UI thread. Other code fills the screen
 * through setWindow and setTab, which also resize the client and tab areas from the screen size.
 * The back key pops scenes from MSystem.g_oSceneList and finishes the activity on the last one,
 * and onDestroy deactivates whatever is left.
 */
package com.daldatia.appManagement.platform;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Util;

public class SceneView extends UnicomBaseActivity
{
    /**
     * Handler code for starting the app; the value plus one (2) is the second code, which closes
     * the error dialog and finishes the activity.
     */
    private static final int MESSAGE_TYPE_SUCCESS = 0x1;

    /**
     * Static, so it outlives this instance; onCreate rebinds it each time, and setWindow,
     * setBgColor, setBgImage and setClientHeight all act on it.
     */
    public static LinearLayout clientLayout = null;

    /**
     * Holds the tab bar; setClientHeight shrinks it to 1x1 pixels when no tab is shown.
     */
    public static LinearLayout tabLayout = null;

    /**
     * Its layout height is subtracted from pageHeight in getClientHeight, and it is null until the
     * first onCreate.
     */
    private static TextView viewTitle = null;

    /**
     * Passed with dir to SalletManager.startApp; both are cleared to "" on the exit paths so later
     * launches read new intent extras.
     */
    public static String mainProgram = "";

    public static String dir = "";

    /**
     * Screen size in pixels, read in onCreate and again after a configuration change; getAbsHeight
     * matches these values against known screen sizes.
     */
    public static int pageHeight = 0;

    public static int pageWidght = 0;

    /**
     * A value of 1 takes the startup path in onCreate, and above 1 the old layouts are emptied and
     * the view is only refreshed.
     */
    private static int changeCnt = 1;

    /**
     * Created inside onCreate on the main thread, so handleMessage runs on the UI thread, where
     * the dialogs and finish() are called.
     */
    private Handler handler = null;

    public ProgressDialog waitDialog = null;

    /**
     * When true after the startApp attempt, the handler shows an error dialog and closes the
     * activity two seconds later.
     */
    public boolean bexceptionquit = false;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.senceview);
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Log.i("info", "landscape");
        }
        else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            Log.i("info", "portrait");
        }
        // The static layouts still point at the previous instance's views here, so their children
        // are removed before the fields are rebound below.
        if (changeCnt > 1)
        {
            clientLayout.removeAllViews();
            tabLayout.removeAllViews();
        }
        clientLayout = (LinearLayout) findViewById(R.id.view_id);
        tabLayout = (LinearLayout) findViewById(R.id.tab_bar);
        viewTitle = (TextView) findViewById(R.id.view_title);
        PlatFormUtil.senceViewAct = this;
        Bundle bunde = getIntent().getExtras();
        // Only empty values are read from the intent extras, so a running program keeps its paths.
        // Back and onDestroy reset both to "" so the next launch reads the extras again.
        if (mainProgram.equals(""))
        {
            mainProgram = bunde.getString("main_program");
        }
        if (dir.equals(""))
        {
            dir = bunde.getString("dir");
        }

        // Both sizes feed getClientHeight, getAbsHeight and setClientHeight.
        pageHeight = Util.getScreanPX_Y(SceneView.this);
        pageWidght = Util.getScreanPX_X(SceneView.this);
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message message)
            {
                switch (message.what)
                {
                    case MESSAGE_TYPE_SUCCESS:
                        // An exception from startApp or refreshView is only logged, so the finally
                        // block still dismisses the wait dialog.
                        try
                        {
                            SalletManager.startApp(dir, mainProgram);
                            MSystem.refreshView();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            // The dismiss is skipped once the activity is finishing, and any error
                            // it raises is only logged.
                            if (SceneView.this != null && waitDialog != null && !SceneView.this.isFinishing())
                            {
                                try
                                {
                                    waitDialog.dismiss();
                                    waitDialog = null;
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // Shows a network-error dialog, then waits two seconds on a worker
                            // thread before posting code 2, so the user sees the message before
                            // the activity closes.
                            if (bexceptionquit)
                            {
                                waitDialog = new ProgressDialog(SceneView.this);
                                waitDialog.setTitle("网络错误");
                                waitDialog.setMessage("网络访问错误，无法下载应用脚本。请检查网络连接后重试！");
                                waitDialog.setCancelable(true);
                                waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
                                {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                                    {
                                        // Back is consumed so the error dialog stays up until the
                                        // timed message closes it.
                                        if (keyCode == KeyEvent.KEYCODE_BACK)
                                        {
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                waitDialog.show();
                                new Thread()
                                {
                                    public void run()
                                    {
                                        try
                                        {
                                            sleep(2000);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        Message msg_listData = new Message();
                                        msg_listData.what = MESSAGE_TYPE_SUCCESS + 1;
                                        handler.sendMessage(msg_listData);
                                    }
                                }.start();
                            }
                        }
                        break;
                    // The scene list is cleared here without deactivating its scenes, and then the
                    // activity finishes.
                    case MESSAGE_TYPE_SUCCESS + 1:
                        waitDialog.dismiss();
                        MSystem.g_oSceneList.removeAllElements();
                        finish();
                        break;
                }
            }
        };
        // First creation: the wait dialog is shown, and after 500 ms the worker posts code 1, so
        // startApp runs on the UI thread only after the dialog is already showing.
        if (changeCnt == 1)
        {

            waitDialog = new ProgressDialog(SceneView.this);
            waitDialog.setTitle("请稍后");
            waitDialog.setMessage("应用解析中...");
            waitDialog.setCancelable(true);

            waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {

                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        return true;
                    }
                    return false;
                }
            });
            waitDialog.show();
            new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        sleep(500);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    Message m = new Message();
                    m.what = MESSAGE_TYPE_SUCCESS;
                    handler.sendMessage(m);
                }
            }.start();
        }
        else
        {
            // Recreation path: the app is not started again; refreshView redraws into the newly
            // bound layouts.
            MSystem.refreshView();
            Log.e("SceneView", "the screen is changed");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A repeat count of 0 means holding back acts only once, popping a single scene.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            Log.e("onKeyDown", "onKeyDown ggggggggggggggggg");
            int count = MSystem.g_oSceneList.size();
            // With 3 scenes popScene leaves 2; with 1 the scene is deactivated and the activity
            // finishes; with 0 the key is only consumed.
            if (count > 1)
            {
                MSystem.popScene();
            }
            else if (count == 1)
            {
                Scene oScene = MSystem.g_oSceneList.lastElement();
                if (oScene != null)
                {
                    oScene.deactive();
                }
                mainProgram = "";
                dir = "";
                SalletManager.determinApp();
                finish();
            }
            // Back is always consumed, so the system never finishes the activity on its own and
            // only the code above decides.
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            // Menu and search keys are swallowed and do nothing.
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            return true;
        }
        return false;
    }

    /**
     * Screen height minus the title's layout height; for example, 800 minus a 50-pixel title gives
     * 750. It returns 0 before onCreate has bound the title.
     */
    public int getClientHeight()
    {
        if (viewTitle == null)
        {
            return 0;
        }
        ViewGroup.LayoutParams oLayout = viewTitle.getLayoutParams();
        return pageHeight - oLayout.height;
    }

    /**
     * The full screen width, because the title takes no width.
     */
    public int getClientWidgh()
    {
        return pageWidght;
    }

    public void setTitle(String sTitle)
    {
        if (viewTitle != null)
        {
            viewTitle.setText(sTitle);
        }
    }

    public void setBgColor(int wColor)
    {
        if (clientLayout != null)
        {
            clientLayout.setBackgroundColor(wColor);
        }
    }

    public void setBgImage(Drawable oImage)
    {
        if (clientLayout != null)
        {
            clientLayout.setBackgroundDrawable(oImage);
        }
    }

    /**
     * setClientHeight(false) collapses the tab area, so a tab bar set earlier is hidden; call
     * setTab after setWindow to keep both.
     */
    public void setWindow(AbsoluteLayout oClientView)
    {
        if (clientLayout != null)
        {
            try
            {
                clientLayout.removeAllViews();
                clientLayout.addView(oClientView);
                clientLayout.requestFocus();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            setClientHeight(false);
        }
    }

    /**
     * Replaces the tab bar with a single view and gives the tab area its fixed height from
     * getAbsHeight.
     */
    public void setTab(AbsoluteLayout olineTabBar)
    {
        if (tabLayout != null)
        {
            tabLayout.removeAllViews();
            tabLayout.addView(olineTabBar);
            setClientHeight(true);
        }
    }

    // Tab bar height for the known screen sizes, in either orientation
    public int getAbsHeight()
    {

        // Each size is listed in both orders, so rotation keeps the same tab height; for example,
        // 480x800 gives 80, and an unlisted 600x1024 falls through to 55.
        if ((pageHeight == 800 && pageWidght == 480) || (pageHeight == 480 && pageWidght == 800)
                || (pageHeight == 640 && pageWidght == 480) || (pageHeight == 480 && pageWidght == 640)
                || (pageHeight == 480 && pageWidght == 854) || (pageHeight == 854 && pageWidght == 480)
                || (pageHeight == 1024 && pageWidght == 768) || (pageHeight == 768 && pageWidght == 1024))
        {
            return 80;
        }
        else if ((pageHeight == 320 && pageWidght == 240) || (pageHeight == 240 && pageWidght == 320))
        {
            return 45;
        }
        else if ((pageHeight == 480 && pageWidght == 320) || (pageHeight == 320 && pageWidght == 480))
        {
            return 55;
        }
        else if ((pageHeight == 960 && pageWidght == 540) || (pageHeight == 540 && pageWidght == 960))
        {
            return 90;
        }
        else if ((pageHeight == 720 && pageWidght == 1280) || (pageHeight == 1280 && pageWidght == 720))
        {
            return 120;
        }
        return 55;
    }

    /**
     * Relies on both layouts being bound, which onCreate does together. Example with a tab: screen
     * 800x480 and a 50-pixel title give a client of 750-80=670 and a tab of 80; without a tab the
     * client fills the parent and the tab shrinks to 1x1.
     */
    private void setClientHeight(boolean blineTabBar)
    {
        ViewGroup.LayoutParams oClient = clientLayout.getLayoutParams();
        ViewGroup.LayoutParams oTab = tabLayout.getLayoutParams();
        int wHeight = getClientHeight() - getAbsHeight();
        if (blineTabBar)
        {
            oClient.width = ViewGroup.LayoutParams.FILL_PARENT;
            oClient.height = wHeight;
            oTab.height = getAbsHeight();
            oTab.width = ViewGroup.LayoutParams.FILL_PARENT;
        }
        else
        {
            oClient.height = ViewGroup.LayoutParams.FILL_PARENT;
            oClient.width = ViewGroup.LayoutParams.FILL_PARENT;
            oTab.height = 0x1;
            oTab.width = 0x1;
        }
        // Changing the fields of the returned params does not relayout by itself, so they are set
        // back on each view.
        clientLayout.setLayoutParams(oClient);
        tabLayout.setLayoutParams(oTab);
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        // Width and height swap on rotation, so both are reread before the scenes are redrawn.
        pageHeight = Util.getScreanPX_Y(SceneView.this);
        pageWidght = Util.getScreanPX_X(SceneView.this);
        MSystem.refreshView();

    }

    public void Eceptionqiut()
    {
        // Only sets the interrupt flag of the calling thread; nothing else happens here.
        Thread.currentThread().interrupt();
    }

    @Override
    public void onDestroy()
    {
        // Every remaining scene is deactivated before the activity goes away. Resetting
        // mainProgram and dir makes the next launch read the intent again.
        if (MSystem.g_oSceneList != null && MSystem.g_oSceneList.size() > 0)
        {
            while (MSystem.g_oSceneList.size() > 0)
            {
                // pop removes the top scene on each pass until the list is empty, deactivating
                // each non-null one.
                Scene s = MSystem.g_oSceneList.pop();
                if (s != null)
                {
                    s.deactive();
                }
            }
        }
        mainProgram = "";
        dir = "";
        SalletManager.determinApp();
        super.onDestroy();
    }

}
