/*
 * Hosts the interactive map screen: it builds a MapView from the last saved position, wires the
 * toolbar buttons to the map, search, settings and route screens, and draws or fetches a route
 * according to the launching intent's extras. Car routes are fetched on a NaviInfoThread, whose
 * result arrives as a message on the handler field; that handler dismisses the progress dialog and
 * draws MapData.ROUTEINFO. Bus routes are decoded from a string and drawn at once. The static
 * flags isCarRoute, isCarNavi and isNaving, together with MapData's static route data, carry
 * navigation state across instances and lifecycle calls. onStop and onRestart undo and redo the
 * GPS watch, the orientation lock and the map settings, and delRoute is the shared teardown for an
 * active route.
 */
package com.daldatia.mapService;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Util;
import com.daldatia.main.main;
import com.daldatia.mapService.navi.NaviInfoThread;
import com.daldatia.mapService.navi.NaviProgressBar;
import com.daldatia.mapService.navi.NaviVoiceService;

import java.util.ArrayList;

public class MapProvider extends UnicomBaseActivity implements
      OnGestureListener {

  /**
   * Message code that makes the handler build and show the routing progress dialog. It shares a
   * switch with the NaviInfoThread result codes, so its value has to differ from them for the
   * switch to compile.
   */
  public static final int SHOW_ROUTING_PROGRESS = 251;

  /**
   * Progress dialog shown while a car route is fetched. Each handler result case that dismisses it
   * also sets it back to null, so a later result does not dismiss it twice.
   */
  public ProgressDialog waitDialog = null;

  /**
   * Start and end labels passed to every route drawing call. They are static, so finishNavi and
   * the handler still see the names stored by onCreate or onActivityResult.
   */
  public static String startName = "", endName = "";

  private MapView vi;
  private RelativeLayout total;

  private ImageButton bactToMenu;
  private ImageButton backToLocation;
  private ImageButton zoomIn;
  private ImageButton zoomOut;
  private ImageButton freeCardBtn;
  private ImageButton searchBtn;
  private ImageButton mapSttingBtn;
  private ImageButton gpsBtn;
  private ImageButton startNaviBtn;
  private ImageButton routeSearchBtn;

  private GestureDetector mGestureDetector;

  public RelativeLayout naviInfoLayout;
  public TableLayout naviInfoBar;
  public TextView disToGoal;
  public TextView arriveTime;
  public NaviProgressBar naviProgressBar;
  public TextView secName;
  public TextView disToNextSec;
  public ImageView secMap;
  public ImageView closeSecMapBtn;

  private NaviInfoThread naviHandle = null;
  /**
   * These static navigation flags outlive this activity instance, so a new MapProvider or
   * onRestart sees the mode chosen by the last route request. isCarNavi is copied into
   * vi.isCarNavi whenever it changes.
   */
  private static boolean isCarNavi = true;
  private static boolean isCarRoute = true;
  private static boolean isNaving = false;
  /**
   * Gate for refreshNewLocation; while it is true, every fix from the navigation listener moves
   * the current-location marker.
   */
  private boolean refreshLocation = true;
  /**
   * True while no card is open; freeCardBtn and toolBarHideShow flip it together with
   * m_keyDownCardFlg.
   */
  private boolean m_bCardShowHideFlag = true;
  /**
   * Goes false when a car route loads or navigation starts, and true again when finishNavi or
   * delRoute ends it. gpsBtn only acts while this is true or isCarNavi is true.
   */
  private boolean isFinishNavi = true;
  /**
   * Set on the first route button click; only later clicks call Util.prepareStartActivity before
   * starting RouteSearch.
   */
  private boolean isMapLoaded = false;

  // 地图的触摸事件交给手势识别处理
  private View.OnTouchListener touchListener = new View.OnTouchListener() {
    public boolean onTouch(View v, MotionEvent event) {
      return mGestureDetector.onTouchEvent(event);
    }
  };

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, since Android only accepts window feature requests before
    // the content is set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    try {
      // GPS watching starts before the layout is set, and any exception is swallowed, so the map
      // still opens without a location source.
      GPSUtil.getInstance().startWhatch(MapProvider.this);
    } catch (Exception e1) {
    }
    setContentView(R.layout.mapprovider);
    // Settings are loaded into the shared MapUtil.mapSettingBean before the view exists;
    // dealMapSetting reloads them later.
    MapUtil.mapSettingBean = MapUtil.getMapSetting(MapProvider.this);

    // The activity itself is the listener, so among the gesture callbacks only onScroll moves the
    // map.
    mGestureDetector = new GestureDetector(this);

    PrePosData pos = MapUtil.getPosData(MapProvider.this);
    Double DLongitude; // 经度
    Double DLatitude; // 纬度
    int zoom;
    // A missing or malformed saved value makes all three fall back together: the fixed coordinates
    // and zoom 2 replace every value, not just the bad one.
    try {

      DLongitude = Double.parseDouble(pos.getLongitude());
      DLatitude = Double.parseDouble(pos.getLatitude());
      zoom = Integer.parseInt(pos.getZoom());
    } catch (Exception e) {
      DLongitude = 116.3976;
      DLatitude = 39.9116;
      zoom = 2;
      e.printStackTrace();
    }
    vi = new MapView(MapProvider.this, DLongitude, DLatitude, zoom);

    // The touch listener returns the detector's result, which is false for ACTION_DOWN because
    // onDown returns false. The view's own handling then runs, and because the view is clickable
    // it consumes the down event, so later MOVE events still reach the detector and drive
    // onScroll.
    vi.setClickable(true);
    vi.setOnTouchListener(touchListener);
    total = (RelativeLayout) findViewById(R.id.gestureview);
    total.addView(vi);

    naviInfoLayout = (RelativeLayout) findViewById(R.id.naviInfoLayout);
    naviInfoBar = (TableLayout) findViewById(R.id.naviInfobar);
    disToGoal = (TextView) findViewById(R.id.distoGoal);
    arriveTime = (TextView) findViewById(R.id.arriveTime);

    secName = (TextView) findViewById(R.id.secName);
    disToNextSec = (TextView) findViewById(R.id.distoSec);
    secMap = (ImageView) findViewById(R.id.secMap);
    closeSecMapBtn = (ImageView) findViewById(R.id.closeSecMap);
    naviProgressBar = (NaviProgressBar) findViewById(R.id.naviProcessBar);
    // Closing the enlarged section image hides both the image and its own close button.
    closeSecMapBtn.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        closeSecMapBtn.setVisibility(View.INVISIBLE);
        secMap.setVisibility(View.INVISIBLE);
      }
    });

    bactToMenu = (ImageButton) findViewById(R.id.backtomenu);
    bactToMenu.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        try {
          Intent it = new Intent();
          it.setClass(MapProvider.this, main.class);
          Util.prepareStartActivity(it);
          startActivity(it);
          // The map is finished right after main is started, so back does not return to it.
          finish();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    backToLocation = (ImageButton) findViewById(R.id.backtolocation);
    backToLocation.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        vi.handleCarLoc();
      }
    });

    zoomIn = (ImageButton) findViewById(R.id.zoomIn);
    zoomIn.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        // zoomIn passes -1 and zoomOut passes 1; what each sign does is decided inside handleZoom.
        vi.handleZoom(-1);
      }
    });

    zoomOut = (ImageButton) findViewById(R.id.zoomOut);
    zoomOut.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        vi.handleZoom(1);
      }
    });

    freeCardBtn = (ImageButton) findViewById(R.id.freeCardBtn);
    freeCardBtn.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        // The first press opens a card, with InfoData.iFlg reset to 0, and sends D-pad keys to the
        // card through m_keyDownCardFlg = 1. The second press hides the card and gives the keys
        // back to map scrolling.
        if (m_bCardShowHideFlag) {
          m_bCardShowHideFlag = false;
          InfoData.iFlg = 0;
          vi.handleAddCard();
          m_keyDownCardFlg = 1;
        } else {
          vi.hideCard();
          m_bCardShowHideFlag = true;
          m_keyDownCardFlg = 0;
        }
      }
    });

    // 查询
    searchBtn = (ImageButton) findViewById(R.id.search);
    searchBtn.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        Intent it = new Intent();
        try {
          it.setClass(MapProvider.this, MapSearch.class);
          startActivity(it);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    // 设置
    mapSttingBtn = (ImageButton) findViewById(R.id.mapsetting);
    mapSttingBtn.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        Intent it = new Intent();
        try {
          it.setClass(MapProvider.this, MapSetting.class);
          startActivity(it);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    // GPS开关按钮事件
    gpsBtn = (ImageButton) findViewById(R.id.gpsBtn);
    gpsBtn.setOnClickListener(new OnClickListener() {

      public void onClick(View v) {
        // While navigation is unfinished, only car navigation mode lets this run. A null fix or a
        // GPSUtil exception both end in the toast instead of a recenter.
        if (isFinishNavi || isCarNavi) {
          ((ImageButton) v).setImageResource(R.drawable.locationon);
          Location location = null;
          try {
            location = GPSUtil.getInstance().getCurPos();
          } catch (Exception e) {
          }
          if (location != null) {
            // Center mode is switched on before the location is applied, so the map recenters on
            // the fix.
            vi.setCenterMode(true);
            updateWithNewLocation(location);
          } else {
            Toast.makeText(MapProvider.this, "无法确定您的位置！",
                Toast.LENGTH_SHORT).show();
          }
          ((ImageButton) v).setImageResource(R.drawable.locationoff);
        }
      }
    });

    // 开始导航
    startNaviBtn = (ImageButton) findViewById(R.id.naviBtn);
    startNaviBtn.setOnClickListener(new OnClickListener() {

      public void onClick(View v) {
        // Only a car route with fetched data can be navigated; bus routes leave isCarRoute false,
        // so this button does nothing for them.
        if (isCarRoute && MapData.ROUTEINFO != null) {
          if (naviInfoLayout.getVisibility() != View.VISIBLE)
            naviInfoLayout.setVisibility(View.VISIBLE);
          isFinishNavi = false;
          // Acts as a toggle: the map's current navigating state is inverted, then read back to
          // pick the icon and copied into the static isNaving, which onRestart uses to resume
          // simulated movement.
          vi.handleStartPauseNavi(!vi.isNaving());
          if (vi.isNaving()) {
            ((ImageButton) v).setImageResource(R.drawable.navistop);
          } else {
            ((ImageButton) v).setImageResource(R.drawable.navistart);
          }
          isNaving = vi.isNaving();
        }
      }
    });

    routeSearchBtn = (ImageButton) findViewById(R.id.routeBtn);
    routeSearchBtn.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        try {

          // RouteSearch reads this static flag to decide whether its delete button is active, so
          // it is set from the map's current route data before launch.
          if (vi.hasRouteData() || vi.hasBusRouteData()) {
            RouteSearch.delBtnEnable = true;
          } else {
            RouteSearch.delBtnEnable = false;
          }

          Intent it = new Intent();
          it.setClass(MapProvider.this, RouteSearch.class);
          Bundle bundle = new Bundle();
          bundle.putString("BUNDLE_FROM_MAP", "BUNDLE_FROM_MAP");
          it.putExtras(bundle);

          if (MapProvider.this.isMapLoaded) {
            Util.prepareStartActivity(it);
          } else {
            MapProvider.this.isMapLoaded = true;
          }

          // Request code 1001 is not checked in onActivityResult, which switches on the result
          // code only.
          startActivityForResult(it, 1001);

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    // Runs after all views are found, because dealMapSetting changes the visibility of secMap,
    // naviInfoBar and naviProgressBar and enables the zoom buttons.
    this.dealMapSetting();

    Bundle bundle = new Bundle();
    // Every launcher of this activity has to put extras on the intent, because the returned bundle
    // is used directly below.
    bundle = this.getIntent().getExtras();

    // A card_long extra opens a card at the given point. If either coordinate fails to parse, both
    // fall back to the fixed coordinates. The other card fields pass through as strings, with
    // favIdx left empty when no FavoritesIndex is given.
    if (bundle.containsKey("card_long")) {
      String favIdx = "";
      if (bundle.containsKey("FavoritesIndex")) {
        favIdx = bundle.getString("FavoritesIndex");
      }
      try {
        DLongitude = Double.parseDouble(bundle.getString("card_long"));
        DLatitude = Double.parseDouble(bundle.getString("card_lat"));
      } catch (Exception e) {
        DLongitude = 116.3976;
        DLatitude = 39.9116;
        e.printStackTrace();
      }
      vi.handleAddCard(DLongitude.doubleValue(), DLatitude.doubleValue(), bundle
          .getString("card_title"), bundle.getString("card_id"), bundle
          .getString("card_city"), bundle.getString("card_type"), bundle
          .getString("ActionType"), favIdx);
    }

    // 打开路线查询路线
    startName = bundle.getString("StartName");
    endName = bundle.getString("EndName");

    // RouteType 0 starts a background car route search; any other value draws a bus route straight
    // from the BusRouteInfo string.
    if (bundle.containsKey("RouteType")) {
      if (bundle.getInt("RouteType") == 0) {
        // Here the dialog is built inline; the handler's SHOW_ROUTING_PROGRESS path is used only
        // from onActivityResult. This cancel button interrupts the thread, while the handler's
        // version only detaches it.
        waitDialog = new ProgressDialog(this);
        waitDialog.setTitle("请稍候");
        waitDialog.setMessage("路线检索中...");
        waitDialog.setCancelable(true);
        waitDialog.setButton("取消搜索", new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {
            if (naviHandle != null) {
              naviHandle.interrupt();
              naviHandle = null;
            }
            MapData.clearRouteInfo();
            dialog.cancel();
          }
        });
        waitDialog.show();

        isCarRoute = bundle.getInt("RouteType") == 0;
        // NaviType 0 makes isCarNavi false. onRestart then resumes simulated movement while
        // navigation is on, and the location listener ignores real fixes.
        isCarNavi = bundle.getInt("NaviType") != 0;
        vi.isCarNavi = isCarNavi;
        // Route data is cleared before the thread starts; the success message later draws whatever
        // MapData.ROUTEINFO holds at that point.
        MapData.clearRouteInfo();

        // The thread gets the handler and the start and end coordinates from the extras. Its
        // result comes back as one of the NaviInfoThread codes handled in handler.
        naviHandle = new NaviInfoThread();
        naviHandle.setHandler(handler);
        naviHandle.setNaviParam(MapProvider.this, bundle.getDouble("StartX"),
            bundle.getDouble("StartY"), bundle.getDouble("EndX"), bundle
                .getDouble("EndY"));
        // 启动线程
        naviHandle.start();

      } else {
        isCarRoute = false;
        isCarNavi = true;
        vi.isCarNavi = isCarNavi;
        // getBusLineInfo splits the string into coordinate pairs; a malformed string makes it
        // throw NumberFormatException or ArrayIndexOutOfBoundsException out of onCreate.
        vi.handleDrawBusRoute(getBusLineInfo(bundle.getString("BusRouteInfo")),
            startName, endName);
        // Orientation is locked only after a route is drawn, following the isRouteRoll setting.
        dealScreenOrientationControl();
        RouteSearch.delBtnEnable = true;
      }
    }

    // Coming back from main with a route still held in MapData redraws it, and the car route wins
    // when both exist. isNaving is reset so that onRestart does not resume simulated movement.
    if (bundle.containsKey("fromMain") && MapData.ROUTEINFO != null) {
      isNaving = false;
      vi.handleDrawRoute(MapData.ROUTEINFO, startName, endName);
      dealScreenOrientationControl();
      RouteSearch.delBtnEnable = true;
    } else if (bundle.containsKey("fromMain") && MapData.BUS_ROUTEINFO != null) {
      isNaving = false;
      vi.handleDrawBusRoute(MapData.BUS_ROUTEINFO, startName, endName);
      dealScreenOrientationControl();
      RouteSearch.delBtnEnable = true;
    }

    Log.i("MapProvider", "finish oncreate");
  }

  private void updateWithNewLocation(Location location) {
    double mlat = location.getLatitude();
    double mlong = location.getLongitude();
    // MapView takes longitude first, then latitude.
    vi.handleCurrentLoc(mlong, mlat);
  }

  private void refreshNewLocation(Location location) {
    if (refreshLocation) {
      if (location != null) {
        double mlat = location.getLatitude();
        double mlong = location.getLongitude();
        // Fixes with zero or negative latitude or longitude are rejected with a toast, so only
        // positive coordinates move the marker.
        if (mlat > 0 && mlong > 0) {

          vi.handleCurrentLoc(mlong, mlat);
        } else {
          Toast.makeText(MapProvider.this, "出发地经纬度有误！",
              Toast.LENGTH_SHORT).show();
        }
      } else {

        // A null fix shows a modal alert that the position could not be found, rather than a
        // toast.
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setMessage("对不起！\n无法定位您的位置");
        dlg.setNegativeButton("确定", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        });
        dlg.show();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    AlertDialog.Builder dlg;
    Log.i("MAPPROVIDER", "on result");
    super.onActivityResult(requestCode, resultCode, data);
    // The map is restarted before any result is handled, including a canceled one.
    vi.handleRestart();
    // RESULT_CANCELED removes the open card, RESULT_FIRST_USER replaces the route with a new
    // search, and result code 2 only deletes the current route. Other codes do nothing further.
    switch (resultCode) {
    case RESULT_CANCELED:
      vi.handleRemoveCard();
      break;
    case RESULT_FIRST_USER:
      try {
        // The old route, thread and GPS listener are torn down first, so the new search starts
        // from an empty state.
        this.delRoute();

        Bundle bundle = new Bundle();
        // A null data intent or bundle, or a malformed bus string, ends in the catch and shows the
        // retrieval failure alert.
        bundle = data.getExtras();

        startName = bundle.getString("StartName");
        endName = bundle.getString("EndName");

        if (bundle.containsKey("RouteType")) {
          if (bundle.getInt("RouteType") == 0) {
            isCarRoute = bundle.getInt("RouteType") == 0;
            isCarNavi = bundle.getInt("NaviType") != 0;
            vi.isCarNavi = isCarNavi;

            naviHandle = new NaviInfoThread();
            naviHandle.setHandler(handler);
            naviHandle.setNaviParam(MapProvider.this, bundle
                .getDouble("StartX"), bundle.getDouble("StartY"), bundle
                .getDouble("EndX"), bundle.getDouble("EndY"));
            naviHandle.start();
            // Unlike onCreate, the progress dialog is shown by posting SHOW_ROUTING_PROGRESS, so
            // it is built inside the handler on the main thread after this callback returns.
            Message msg_listData = new Message();
            msg_listData.what = SHOW_ROUTING_PROGRESS;
            handler.sendMessage(msg_listData);
          } else {
            isCarRoute = false;
            isCarNavi = true;
            vi.isCarNavi = isCarNavi;
            vi.handleDrawBusRoute(getBusLineInfo(bundle
                .getString("BusRouteInfo")), startName, endName);
            dealScreenOrientationControl();
            RouteSearch.delBtnEnable = true;
          }
        }
      } catch (Exception e) {
        dlg = new AlertDialog.Builder(this);
        dlg.setMessage("路线检索失败");
        dlg.setNegativeButton("确定", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        });
        dlg.show();
      }

      break;
    case 2:
      this.delRoute();
      break;
    }
  }

  @Override
  public void onStop() {
    Log.i("MAPPROVIDER", "on onStop");
    super.onStop();
    try {
      // GPS watching stops with the activity; exceptions are ignored, as in onCreate.
      GPSUtil.getInstance().endWhatch(MapProvider.this);
    } catch (Exception e) {
    }
    this.stopService(new Intent(this, NaviVoiceService.class));
    // The route thread is left running but no longer holds this activity's handler, and it is not
    // interrupted.
    if (naviHandle != null) {
      naviHandle.setHandler(null);
      naviHandle = null;
    }
    // Orientation is unlocked and the navigation location listener is removed while the activity
    // is stopped.
    resumeScreenOrientationControl();
    disableGps();
    vi.BusPtclear();
  }

  @Override
  public void onRestart() {
    super.onRestart();
    try {
      // Reverses onStop: GPS watching, map state and settings are restored, and the orientation
      // lock is applied again only while MapData still holds a car or bus route.
      GPSUtil.getInstance().startWhatch(MapProvider.this);
    } catch (Exception e) {
    }
    vi.BusPtclear();
    vi.handleRestart();
    this.dealMapSetting();
    if (MapData.ROUTEINFO == null && MapData.BUS_ROUTEINFO == null) {
      resumeScreenOrientationControl();
    } else {
      this.dealScreenOrientationControl();
    }
    // Simulated movement resumes only for a non-car navigation that was running.
    if (isNaving && !isCarNavi) {
      vi.startSimMove();
    }
    Log.v("loader", "restart!!!!");

  }


  @Override
  public void onDestroy() {
    // The map is reset and its simulated movement stopped before vi is released.
    vi.reset();
    vi.stopSimMove();
    vi = null;
    super.onDestroy();
    Log.i("MAPPROVIDER", "on destroy");
  }

  @Override
  public void onPause() {
    super.onPause();
    Log.i("MAPPROVIDER", "on pause");
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The map is restarted after every configuration change delivered here.
    vi.handleRestart();
  }

  @Override
  public boolean onDown(MotionEvent arg0) {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
      float arg3) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent arg0) {

  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      float distanceY) {
    // Scroll distances are truncated to whole pixels, so 2.7 becomes 2 and a drag of under one
    // pixel per event does not move the map.
    vi.handleScroll((int) distanceX, (int) distanceY);
    return true;
  }

  @Override
  public void onShowPress(MotionEvent arg0) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent arg0) {
    return false;
  }

  public void playNaviVoice(String mp3ID) {
    Intent it = new Intent(this, NaviVoiceService.class);
    Bundle bundle = new Bundle();
    // The phrase ID must be numeric or parseInt throws. The service is stopped first, so each call
    // starts it again with the new intent.
    bundle.putInt("GuideVoicePhraseID", Integer.parseInt(mp3ID));
    it.putExtras(bundle);
    this.stopService(it);
    this.startService(it);
  }

  public void playStartNaviVoice() {
    String mp3ID = "16";
    playNaviVoice(mp3ID);
  }

  public void playEndNaviVoice() {
    String mp3ID = "17";
    playNaviVoice(mp3ID);
    // Besides playing the end phrase, this detaches the route thread, as onStop does.
    if (naviHandle != null) {
      naviHandle.setHandler(null);
      naviHandle = null;
    }
  }

  public void stopNaviVoice() {
    Intent it = new Intent(this, NaviVoiceService.class);
    this.stopService(it);
  }

  /**
   * Asks whether to end navigation near the destination. Both buttons first click the navigation
   * button, which toggles it, so running car navigation is paused. The negative button keeps the
   * route drawn and orientation locked; the positive one removes the route, hides the info panel
   * and stops voice and GPS. The thread is detached at once, before either button is pressed.
   */
  public void finishNavi() {
    String messsage = "已到达目的地附近\n是否终止导航？";
    AlertDialog.Builder dlg = new AlertDialog.Builder(this);
    dlg.setTitle("提示");
    dlg.setMessage(messsage);
    dlg.setNegativeButton("继续", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        startNaviBtn.performClick();
        isNaving = false;
        vi.handleDrawRoute(MapData.ROUTEINFO, startName, endName);
        dealScreenOrientationControl();
        RouteSearch.delBtnEnable = true;
        isFinishNavi = true;
        dialog.cancel();
      }
    });
    dlg.setPositiveButton("终止", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        startNaviBtn.performClick();
        naviInfoLayout.setVisibility(View.INVISIBLE);
        resumeScreenOrientationControl();
        vi.handleDelRoute();
        stopService(new Intent(MapProvider.this, NaviVoiceService.class));
        disableGps();
        isFinishNavi = true;
      }
    });
    dlg.show();
    if (naviHandle != null) {
      naviHandle.setHandler(null);
      naviHandle = null;
    }
  }

  private void dealMapSetting() {
    // Settings are read again on every call, so changes made in MapSetting take effect when
    // onRestart calls this.
    MapUtil.mapSettingBean = MapUtil.getMapSetting(MapProvider.this);
    if (MapUtil.mapSettingBean.isRoutePointBig()) {
      secMap.setVisibility(View.VISIBLE);
    } else {
      secMap.setVisibility(View.INVISIBLE);
    }
    if (MapUtil.mapSettingBean.isRouteInfoShow()) {
      naviInfoBar.setVisibility(View.VISIBLE);
    } else {
      naviInfoBar.setVisibility(View.INVISIBLE);
    }
    if (MapUtil.mapSettingBean.isRouteProcess()) {
      naviProgressBar.setVisibility(View.VISIBLE);
    } else {
      naviProgressBar.setVisibility(View.INVISIBLE);
    }
    if (MapUtil.mapSettingBean.isControlKey()) {
      zoomIn.setEnabled(true);
      zoomOut.setEnabled(true);
    } else {
      zoomIn.setEnabled(false);
      zoomOut.setEnabled(false);
    }
    vi.handleCarFlg();
  }

  private void dealScreenOrientationControl() {
    // With isRouteRoll on, orientation is locked to its current value; for example, a phone held
    // in portrait stays portrait. Any other configuration, or the setting off, leaves rotation to
    // the user.
    if (MapUtil.mapSettingBean.isRouteRoll()) {
      switch (getResources().getConfiguration().orientation) {
      case Configuration.ORIENTATION_LANDSCAPE:
        // 横屏
      {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
        break;
      case Configuration.ORIENTATION_PORTRAIT:
        // 竖屏
      {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
        break;
      default:
        // 自动
      {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
      }
        break;

      }
    } else {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }
  }

  private void resumeScreenOrientationControl() {
    // Releases the lock set by dealScreenOrientationControl; onStop, delRoute, finishNavi and
    // onRestart without a route all call it.
    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
  }

  /**
   * Created while the activity is constructed on the main thread, so its messages, including those
   * posted by NaviInfoThread, run on the UI thread, where the dialogs and views can be touched.
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      // 消息处理
      if (msg != null) {
        AlertDialog.Builder dlg;
        switch (msg.what) {
        case SHOW_ROUTING_PROGRESS:
          waitDialog = new ProgressDialog(MapProvider.this);
          waitDialog.setTitle("请稍候");
          waitDialog.setMessage("路线检索中...");
          waitDialog.setCancelable(true);
          waitDialog.setButton("取消搜索",
              new DialogInterface.OnClickListener() {

                // This cancel only detaches the thread and clears route data; the thread itself is
                // not interrupted.
                public void onClick(DialogInterface dialog, int which) {
                  if (naviHandle != null) {
                    naviHandle.setHandler(null);
                    naviHandle = null;
                  }
                  MapData.clearRouteInfo();
                  dialog.cancel();
                }
              });
          waitDialog.show();
          break;
        case NaviInfoThread.GET_NAVI_INFO_SUCCESS: // 导航信息获取成功
          if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
          }
          // Success shows the info panel, draws the fetched MapData.ROUTEINFO and marks navigation
          // as unfinished, which limits the GPS button to car navigation mode.
          naviInfoLayout.setVisibility(View.VISIBLE);
          vi.handleDrawRoute(MapData.ROUTEINFO, startName, endName);
          dealMapSetting();
          isFinishNavi = false;
          dealScreenOrientationControl();
          RouteSearch.delBtnEnable = true;
          break;
        case NaviInfoThread.GET_NAVI_INFO_FAIL: // 导航信息获取失败
          // The no-result case dismisses the dialog, clears partial route data, alerts the user
          // and detaches the thread.
          if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
          }
          // 清除查询相关信息
          MapData.clearRouteInfo();

          dlg = new AlertDialog.Builder(MapProvider.this);
          dlg.setMessage("未查询到结果");
          dlg.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
            }
          });
          dlg.show();

          if (naviHandle != null) {
            naviHandle.setHandler(null);
            naviHandle = null;
          }
          break;
        case NaviInfoThread.GET_NAVI_POS_FAIL: // 定位失败
          // A position failure only shows a toast; the dialog and the thread stay in place.
          Toast.makeText(MapProvider.this, "无法取得您的当前位置!",
              Toast.LENGTH_SHORT).show();
          break;
        case NaviInfoThread.GET_NAVI_NET_FAIL: // 网络连接失败
          // A network failure is handled like the no-result case, with its own message.
          if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
          }
          // 清除查询相关信息
          MapData.clearRouteInfo();

          dlg = new AlertDialog.Builder(MapProvider.this);
          dlg.setMessage("网络连接失败，请检查网络连接。");
          dlg.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
            }
          });
          dlg.show();

          if (naviHandle != null) {
            naviHandle.setHandler(null);
            naviHandle = null;
          }
          break;
        default:
          break;
        }
      }
    }
  };

  private final LocationListener locationListenerNavi = new LocationListener() {
    public void onLocationChanged(Location location) {
      // Fixes are forwarded only in car navigation mode, and refreshNewLocation then rejects null
      // or non-positive fixes.
      if (vi.isCarNavi)
        refreshNewLocation(location);
    }

    public void onProviderDisabled(String provider) {

    }

    public void onProviderEnabled(String provider) {

    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

  };

  public boolean enableGPS() {
    // Always returns true; the result does not reflect whether GPSUtil registered the listener.
    boolean bool = true;

      try {
        GPSUtil.getInstance().regListenner(MapProvider.this,
            locationListenerNavi);
      } catch (Exception e) {
      }


    return bool;
  }

  public void disableGps() {
      try {
        // onStop, finishNavi and delRoute all call this; exceptions from GPSUtil are ignored.
        GPSUtil.getInstance().removeListenner(MapProvider.this, locationListenerNavi);
      } catch (Exception e) {
      }

  }

  public ArrayList<PointD> getBusLineInfo(String lineInfo) {
    String pMark3 = String.valueOf(" ");
    ArrayList<PointD> infoArr = new ArrayList<PointD>();
    // Splits a space-separated list of integers into x,y pairs and divides each value by
    // 3,600,000. For "419580000 143676000" it returns one point (116.55, 39.91). An odd token
    // count makes tmpArr2[j + 1] go out of range, and a non-integer token throws
    // NumberFormatException.
    String[] tmpArr2 = lineInfo.split(pMark3);

    PointD pt = null;
    for (int j = 0; j < tmpArr2.length; j += 2) {
      pt = new PointD();
      pt.x = (Integer.parseInt(tmpArr2[j]) / 3600. / 1000.);
      pt.y = (Integer.parseInt(tmpArr2[j + 1]) / 3600. / 1000.);
      infoArr.add(pt);
    }
    return infoArr;
  }

  private void delRoute() {
    // The full route teardown shared by the back key and by route results. It detaches the thread,
    // clears car and bus data, pauses navigation, unlocks orientation, resets the UI, and stops
    // voice and GPS. It then returns the flags to their idle values, so RouteSearch disables its
    // delete button.
    if (naviHandle != null) {
      naviHandle.setHandler(null);
      naviHandle = null;
    }
    MapData.clearRouteInfo();
    MapData.clearBusRouteInfo();
    vi.handleStartPauseNavi(false);
    resumeScreenOrientationControl();
    startNaviBtn.setImageResource(R.drawable.navistart);
    naviInfoLayout.setVisibility(View.INVISIBLE);
    vi.handleDelRoute();
    stopService(new Intent(this, NaviVoiceService.class));
    disableGps();
    isNaving = false;
    isFinishNavi = true;
    RouteSearch.delBtnEnable = false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean kback = false;
    // Only the first press of the search key counts; auto-repeats fall through.
    if ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0)) {
      Intent it = new Intent();
      try {
        it.setClass(MapProvider.this, SearchBusAndKey.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        it.putExtras(bundle);
        startActivity(it);
        return true;
      } catch (Exception e) {
        e.printStackTrace();
        Log.e("map search page go find search page:", "error message is "
            + e.getMessage());
      }
    }

    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      kback = true;
      // Back deletes the route before returning to main, so a later fromMain launch finds no route
      // in MapData to redraw.
      this.delRoute();
      Intent intent = new Intent();
      intent.setClass(MapProvider.this, main.class);
      Util.prepareStartActivity(intent);
      startActivity(intent);
      finish();
    }
    // Returns true only for a handled back press. Other keys, and a failed search launch, return
    // false and get default handling.
    return kback;
  }

  public void toolBarHideShow() {
    // Each call flips m_focusFlag. When it becomes true, the toolbars are hidden and disabled and
    // keyDownMapMove starts acting; when it becomes false, the toolbars come back and any open
    // card is closed.
    m_focusFlag ^= true;
    RelativeLayout tbTop = (RelativeLayout) findViewById(R.id.mapzoombar);
    TableLayout tbBt = (TableLayout) findViewById(R.id.maptoolbar);

    if (m_focusFlag) {
      tbTop.setVisibility(View.INVISIBLE);
      tbTop.setEnabled(false);
      tbBt.setVisibility(View.INVISIBLE);
      tbBt.setEnabled(false);
    } else {
      tbBt.setEnabled(true);
      tbTop.setEnabled(true);
      tbTop.setVisibility(View.VISIBLE);
      tbBt.setVisibility(View.VISIBLE);
      if (m_bCardShowHideFlag == false) {
        vi.hideCard();
        m_bCardShowHideFlag = true;
        m_keyDownCardFlg = 0;
      }
    }
  }

  public void toolBarShowInit() {
    // Unlike toolBarHideShow, this and toolBarHideInit set the toolbars directly and leave
    // m_focusFlag unchanged.
    RelativeLayout tbTop = (RelativeLayout) findViewById(R.id.mapzoombar);
    TableLayout tbBt = (TableLayout) findViewById(R.id.maptoolbar);

    tbBt.setEnabled(true);
    tbTop.setEnabled(true);
    tbTop.setVisibility(View.VISIBLE);
    tbBt.setVisibility(View.VISIBLE);
  }

  public void toolBarHideInit() {
    RelativeLayout tbTop = (RelativeLayout) findViewById(R.id.mapzoombar);
    TableLayout tbBt = (TableLayout) findViewById(R.id.maptoolbar);

    tbTop.setVisibility(View.INVISIBLE);
    tbTop.setEnabled(false);
    tbBt.setVisibility(View.INVISIBLE);
    tbBt.setEnabled(false);
  }

  public void keyDownMapMove(int keyCode, KeyEvent event) {
    int disY, disX;

    // Works only while the toolbars are hidden and ignores auto-repeat. Each press moves by
    // TRACKBALL_SCALE_FACTOR: DPAD_UP gives handleScroll(0, 36), or KeyDownCardMove(0, -36) when a
    // card has the keys, because the card move takes the opposite Y sign.
    if (m_focusFlag && (event.getRepeatCount() == 0)) {
      switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        disX = 0;
        disY = TRACKBALL_SCALE_FACTOR;
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        disX = 0;
        disY = -TRACKBALL_SCALE_FACTOR;
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        disX = -TRACKBALL_SCALE_FACTOR;
        disY = 0;
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        disX = TRACKBALL_SCALE_FACTOR;
        disY = 0;
        break;
      default:
        // Keys other than the four directions return without moving anything.
        return;
      }
      if (m_keyDownCardFlg == 1) {
        vi.KeyDownCardMove(disX, -disY);
      } else {
        vi.handleScroll(disX, disY);
      }
    }
  }

  public void keyDownOpenCard(int keyCode, KeyEvent event) {
    // The center key clicks the open card only under the same conditions that let the D-pad move
    // it.
    if (m_focusFlag && (event.getRepeatCount() == 0)) {
      if (m_keyDownCardFlg == 1) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
          vi.KeyDownCardClick();
        }
      }
    }

  }

  @Override
  public boolean onTrackballEvent(MotionEvent e) {
    float val1 = 0, val2 = 0;
    int disY = 0, disX = 0;
    val1 = e.getX();
    // Trackball offsets are fractional, so they are scaled before truncation: an X of 0.5 becomes
    // 18, and any value under 1/36 in size becomes 0.
    disX = (int) (val1 * TRACKBALL_SCALE_FACTOR);
    val2 = e.getY();
    disY = (int) (val2 * TRACKBALL_SCALE_FACTOR);

    vi.handleScroll(disX, disY);

    return true;
  }

  /**
   * Step size shared by trackball scaling and by each D-pad press.
   */
  private int TRACKBALL_SCALE_FACTOR = 36;
  private boolean m_focusFlag = false;
  /**
   * 1 while a card opened by freeCardBtn takes D-pad input, 0 otherwise.
   */
  private int m_keyDownCardFlg = 0;
}
