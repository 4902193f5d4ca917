/*
 * Shows a screen with a single button for calling a fixed service number. The background image
 * follows screen orientation. At creation it is chosen by comparing display width and height. When
 * the activity receives a configuration change, it is chosen from the reported orientation.
 * Tapping the button opens a confirmation dialog, which either places the call or just closes.
 */
package com.daldatia.voiceService;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.UnicomBaseActivity;
import com.daldatia.R;

/**
 * 语音服务
 */
public class VoiceService extends UnicomBaseActivity {

    private static final String voiceServerNumber = "116114";

    private ImageButton btn_call;
    private Intent telIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this call has to stay ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.voiceservice);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.widget28);

        Display display = getWindowManager().getDefaultDisplay();
        // 屏幕宽度
        int width = display.getWidth();
        // 屏幕高度
        int height = display.getHeight();
        // Width greater than height counts as landscape; a square display, where both are equal,
        // gets the portrait image.
        if (width > height) {
            // 横屏
            layout.setBackgroundResource(R.drawable.callservice2);

        } else {
            // 竖屏
            layout.setBackgroundResource(R.drawable.callservice);
        }

        btn_call = (ImageButton) findViewById(R.id.voice_call_button);
        btn_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception while building or showing the dialog is only logged, so a failed
                // tap leaves the screen as it was.
                try {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(VoiceService.this);

                    dlg.setTitle("提示");
                    String messsage = String.format("即将拨打号码：%s", voiceServerNumber);

                    dlg.setMessage(messsage);

                    // The intent is kept in a field so the positive-button listener can start it
                    // later. ACTION_CALL places the call without the dialer asking again, so this
                    // dialog is the user's only confirmation step.
                    telIntent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + voiceServerNumber));

                    // 确定，取消 按钮监听接口,及响应事件
                    dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });
                    dlg.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(telIntent);
                        }
                    });
                    dlg.show();

                } catch (Exception e) {
                    // 异常信息处理
                    e.printStackTrace();
                    Log.e("voice service page telephone button click:", "error message is "
                            + e.getMessage());
                }

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.widget28);
        // Orientations other than portrait or landscape match neither check and keep the current
        // background.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            layout.setBackgroundResource(R.drawable.callservice);

        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            layout.setBackgroundResource(R.drawable.callservice2);
        }
    }
}
