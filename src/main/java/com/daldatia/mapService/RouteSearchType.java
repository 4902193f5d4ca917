/*
 * Lets the user pick a route point in one of five ways and returns the choice to whichever screen
 * started this one. The current-position button answers at once with a finish type and X/Y
 * coordinates. The other four buttons each open a chooser screen with startActivityForResult and
 * REQUEST_ASK. When a chooser returns RESULT_OK, onActivityResult copies its extras into a new
 * result Intent and finishes, so the caller gets its result the same way whichever path was taken.
 * Each click handler catches and prints any exception, leaving the screen open.
 */
package com.daldatia.mapService;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.favorites.MyFavorites;

/**
 *
 * @Title: RouteSearchType.java
 * @Description: 选择形式界面
 *
 */

public class RouteSearchType extends UnicomBaseActivity {

    // 当前位置按钮
    private Button btnCurPos;

    // 收藏夹按钮
    private Button btnFavorite;

    // 浏览历史按钮
    private Button btnHistory;

    // 地图删选按钮
    private Button btnFromMap;

    // 检索关键字按钮
    private Button btnSearchKeyword;

    // StartActivityForResult的参数
    protected static final int REQUEST_ASK = 1550;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title request below has to come before setContentView, because Android throws if
        // a window feature is requested after content has been added.
        super.onCreate(savedInstanceState);

        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载界面
        setContentView(R.layout.navisettingtype);


        // Each lookup is cast to Button, so the navisettingtype layout must define these five ids
        // as Buttons. A missing id leaves the field null, and the setOnClickListener calls below
        // would then throw.
        btnCurPos = (Button) findViewById(R.id.btnCurPos);
        btnFavorite = (Button) findViewById(R.id.btnFavorite);
        btnHistory = (Button) findViewById(R.id.btnHistory);
        btnFromMap = (Button) findViewById(R.id.btnFromMap);
        btnSearchKeyword = (Button) findViewById(R.id.btnSearchKeyword);

        // 当前位置
        btnCurPos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read right after watching starts, in the same click, so whatever
                // getCurPos holds at that moment is used.
                try {
                    // 开始获取当前位置
                    GPSUtil.getInstance().startWhatch(RouteSearchType.this);
                    // 获取获取当前位置
                    Location kLocation = GPSUtil.getInstance()
                            .getCurPos();

                    // X carries longitude and Y latitude, the same way the fallback reads the map
                    // centre's x and y.
                    double dX = 0, dY = 0;
                    // 有值则取出来
                    if (kLocation != null) {
                        dY = kLocation.getLatitude();
                        dX = kLocation.getLongitude();
                    } else {
                        // 否则使用地图中心点并弹出错误提示
                        dX = MapView.CenterGeoLoc.x;
                        // Even without a fix the handler carries on and returns the map centre's
                        // coordinates with RESULT_OK. Only this toast marks that the fallback was
                        // used.
                        dY = MapView.CenterGeoLoc.y;
                        Toast.makeText(RouteSearchType.this, "无法确定您的位置！",
                                Toast.LENGTH_SHORT).show();
                    }

                    Bundle bundle = new Bundle();
                    // The finish type marks the point as coming from the current position. The
                    // chooser paths instead pass back whatever extras their screens return.
                    int iFinishType = RouteSearch.BUNDLE_VALUE_CUR;// 返回类型:完成
                    bundle.putInt("BUNDLE_NAME_FINISH_TYPE",
                            iFinishType);
                    bundle.putDouble("BUNDLE_NAME_X", dX);
                    bundle.putDouble("BUNDLE_NAME_Y", dY);
                    Intent kResultIntent = new Intent();
                    kResultIntent.putExtras(bundle);
                    // Returning RESULT_OK is what lets a caller relay or accept the coordinates.
                    int iResultCode = Activity.RESULT_OK;
                    // setResult has to come before finish so the caller receives this Intent when
                    // the screen closes.
                    setResult(iResultCode, kResultIntent);

                    // 隐藏此界面
                    finish();

                } catch (Exception e) {
                    // Any exception thrown before finish is only printed, and the screen stays
                    // open.
                    e.printStackTrace();
                }
            }
        });

        // 收藏夹
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 从收藏夹选择
                    Intent kIntent = new Intent();
                    // The favourites and history buttons open the same MyFavorites screen under
                    // the same key; only the number, 1 here and 2 below, picks the list.
                    kIntent.setClass(RouteSearchType.this,
                            MyFavorites.class);
                    // 新建一个bundle
                    Bundle kBundle = new Bundle();
                    // 收藏夹类型:目的地模块
                    int iFavoriteType = 1;
                    kBundle.putInt(
                            "BUNDLE_NAME_FROM_ROUTE_SEARCH",
                            iFavoriteType);
                    kIntent.putExtras(kBundle);


                    // The answer arrives in onActivityResult, which passes it on only for
                    // RESULT_OK.
                    startActivityForResult(kIntent, REQUEST_ASK);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 浏览历史
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 从浏览历史选择
                    Intent kIntent = new Intent();
                    kIntent.setClass(RouteSearchType.this,
                            MyFavorites.class);
                    // 新建一个bundle
                    Bundle kBundle = new Bundle();
                    // 收藏夹类型:浏览历史
                    int iFavoriteType = 2;
                    // Value 2 selects browsing history in the same screen the favourites button
                    // uses.
                    kBundle.putInt(
                            "BUNDLE_NAME_FROM_ROUTE_SEARCH",
                            iFavoriteType);
                    kIntent.putExtras(kBundle);


                    startActivityForResult(kIntent, REQUEST_ASK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 地图
        btnFromMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 从地图选择
                    Intent kIntent = new Intent();
                    kIntent.setClass(RouteSearchType.this,
                            MapProvider.class);
                    // 新建一个bundle
                    Bundle kBundle = new Bundle();
                    // 当前位置
                    PrePosData posData = MapUtil
                            .getPosData(RouteSearchType.this);
                    // The map chooser starts from the last stored position taken from MapUtil,
                    // tagged with ActionType RouteSearchType and card type 5, with an empty id and
                    // city.
                    kBundle.putString("ActionType", "RouteSearchType");
                    kBundle.putString("card_long", posData.getLongitude());
                    kBundle.putString("card_lat", posData.getLatitude());
                    kBundle.putString("card_title", "按住可以移动");
                    kBundle.putString("card_id", "");
                    kBundle.putString("card_city", "");
                    kBundle.putString("card_type", "5");
                    kIntent.putExtras(kBundle);

                    startActivityForResult(kIntent, REQUEST_ASK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 关键字搜索
        btnSearchKeyword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // 从关键字搜索选择
                    Intent kIntent = new Intent();
                    kIntent.setClass(RouteSearchType.this,
                            SearchBusAndKey.class);
                    // 新建一个bundle
                    Bundle kBundle = new Bundle();
                    // The flag's value is its own key. SearchBusAndKey only checks whether the key
                    // is present, and its presence makes that screen wait for a keyword result and
                    // pass it back.
                    kBundle.putString(SearchBusAndKey.BUNDLE_FROM_ROUTE_SEARCH,
                            SearchBusAndKey.BUNDLE_FROM_ROUTE_SEARCH);
                    // Type 1 makes SearchBusAndKey start in keyword mode and search through
                    // searchKeyInfo; 0 would select bus search.
                    kBundle.putString("type", "1");

                    kIntent.putExtras(kBundle);
                    startActivityForResult(kIntent, REQUEST_ASK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 界面返回值
     *
     * @see com.UnicomBaseActivity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent kIntent) {
        super.onActivityResult(requestCode, resultCode, kIntent);

        // Dispatches on the result code alone. requestCode is not checked, so a RESULT_OK from any
        // of the four chooser screens is passed on the same way.
        switch (resultCode) {

            // 选择完成，将结果返回上一界面
            case Activity.RESULT_OK:
                // The child's extras are copied unchanged into a fresh Intent and sent up with the
                // same RESULT_OK, so this screen adds nothing to the chosen point.
                Bundle bundle = kIntent.getExtras();
                Intent kResultIntent = new Intent();
                kResultIntent.putExtras(bundle);
                setResult(resultCode, kResultIntent);
                // 隐藏此界面
                finish();

                break;

            // A cancel or any other code leaves this screen open so the user can pick another way.
            default:
                break;
        }
    }
}
