/*
 * Drives the screen-recording RTMP push and the dialog that starts a live session. showLiveDialog
 * sets the recorder's frame rate and resolution, then offers to revoke authorization or to start
 * live. Starting runs initLive, the RECORD_AUDIO permission request and startLive, in that order.
 * DouYinLiveManager's broadcast listener calls startStream when the room goes online and
 * stopAndReset when it closes, and these keep isLive and streamUrl in step with the recorder.
 */
package com.xy.common.xysdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.PermissionRequester;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

import net.yrom.screenrecorder.ScreenRecordUtil;
import net.yrom.screenrecorder.rtmp.RESFlvData;

public class LiveStreamHelper {



    /**
     * Passes activity results straight to ScreenRecordUtil; the host activity has to call this
     * from its own onActivityResult.
     */
    public static void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        ScreenRecordUtil.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Set to true by startStream and to false by stopAndReset.
     */
    public static boolean isLive;
    /**
     * Holds the last RTMP URL given to startStream so the handler can restart the push;
     * stopAndReset empties it.
     */
    private static String streamUrl = "";
    /**
     * Created at class load with the Handler(Callback) constructor, so it binds to the looper of
     * the thread that first loads this class. Any message restarts the push to streamUrl on
     * StringUtils.gameActivity. Returning false lets the Handler's own handleMessage run too.
     */
    public static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Logger2.log("继续推流 = " + streamUrl);
            ScreenRecordUtil.getInstance().startLive(StringUtils.gameActivity, streamUrl);
            return false;
        }
    });

    static void startStream(Activity activity, String rtmpUrl) {
        streamUrl = rtmpUrl;
        ScreenRecordUtil.getInstance().startLive(activity, rtmpUrl);
        isLive = true;
    }

    /**
     * Stops the recorder only; unlike stopAndReset, it leaves isLive and streamUrl unchanged.
     */
    public static void stopLive2(Activity activity) {
        ScreenRecordUtil.getInstance().stopLive(activity);
    }

    /**
     * Clears the stored authorization through clearAuthInfo and confirms with a toast; the dialog
     * stays open.
     */
    private static void revokeAuth(Context context) {
        DouYinLiveManager.clearAuthInfo(context);
        Toast.makeText(context, "已解除抖音账号授权", Toast.LENGTH_SHORT).show();
    }

    public static void showLiveDialog(Activity activity) {

        // Recorder settings are static and are set before the dialog opens. Portrait gives
        // 1080x1920, and any other orientation gives 1920x1080, both at 30 fps.
        RESFlvData.FPS = 30;
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            RESFlvData.VIDEO_WIDTH = 1080;
            RESFlvData.VIDEO_HEIGHT = 1920;
        } else {
            RESFlvData.VIDEO_WIDTH = 1920;
            RESFlvData.VIDEO_HEIGHT = 1080;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, ResourceUtils.getResourceId(activity, "style", "XYyouTranslucentDialogTheme"));
        final AlertDialog dialog = builder.create();
        dialog.show();

        DialogUtils.setupDialog(dialog);

        // On tablets with a listed theme, the window is fixed at 450x370 dp; on phones, a listed
        // theme instead drops the background image below.
        if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && DeviceUtils.isPad(activity)) {
            dialog.getWindow().setLayout(DensityUtils.dp2px(activity, 450.0F), DensityUtils.dp2px(activity, 370.0F));
        }

        dialog.setContentView(ResourceUtils.getResourceId(activity, "layout", "xyyou_dialog_select"));
        // The back key and outside touches do not close it, so only the close icon or the start
        // button dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout rl_dialog_back = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getResourceId(activity, "id", "rl_dialog_back"));
        RelativeLayout xyyou_lly_content_dialog = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getResourceId(activity, "id", "xyyou_lly_content_dialog"));

        TextView xyyou_tv_content_dialog = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResourceId(activity, "id", "xyyou_tv_content_dialog"));
        ImageView xyyou_iv_dialogclose = (ImageView) dialog.getWindow().findViewById(ResourceUtils.getResourceId(activity, "id", "xyyou_iv_dialogclose"));

        xyyou_iv_dialogclose.setVisibility(View.VISIBLE);


        String img = "xyyou2_bigdialogbackground.png";
        if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && !DeviceUtils.isPad(activity)) {
            img = "";
        }
        ViewStyleUtils.setBackgroundImage(activity, rl_dialog_back, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, img);

        xyyou_lly_content_dialog.setBackground(ViewStyleUtils.createBackground(activity, xyyou_lly_content_dialog, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));

        TextView xyyou_tv_ok_dialog = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResourceId(activity, "id", "xyyou_tv_ok_dialog"));
        TextView xyyou_tv_cancel_dialog = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResourceId(activity, "id", "xyyou_tv_cancel_dialog"));

        // The layout's ok button carries the revoke action and its cancel button the start action,
        // and the start button gets the filled main-colour style.
        xyyou_tv_ok_dialog.setText("解除抖音账号授权");
        xyyou_tv_cancel_dialog.setText("立即直播");

        ViewStyleUtils.applyTextStyle(xyyou_tv_cancel_dialog, XYTheme.buttonSize, XYTheme.buttonColor);
        xyyou_tv_cancel_dialog.setBackground(ViewStyleUtils.createBackground(activity, xyyou_tv_cancel_dialog, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));

        xyyou_tv_ok_dialog.setBackground(ViewStyleUtils.createBackground(activity, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
        ViewStyleUtils.applyTextStyle(xyyou_tv_ok_dialog, XYTheme.buttonSize, XYTheme.mainColor);

        xyyou_tv_content_dialog.setText("欢迎使用抖音直播");
        ViewStyleUtils.applyTextStyle(xyyou_tv_content_dialog, XYTheme.loginTipSize, XYTheme.primaryColor);

        xyyou_tv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Broadcasts close_all 14 on the activity_control action before starting, then
                // runs the flow on StringUtils.gameActivity rather than on the dialog's activity.
                Intent intent = new Intent("activity_control");
                intent.putExtra("close_all", 14);
                activity.sendBroadcast(intent);
                startAudioPermissionFlow(StringUtils.gameActivity);
            }
        });
        xyyou_tv_ok_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //解除抖音账号授权
                revokeAuth(activity);
            }
        });
        xyyou_iv_dialogclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }
    private static void startAudioPermissionFlow(Activity activity) {
        // Order is init first, then RECORD_AUDIO (request code 4117), then startLive. A failed
        // init ends the flow silently.
        DouYinLiveManager.initLive(activity, new XYCallback() {
            @Override
            public void onSuccess(String s) {
                PermissionRequester.getInstance().requestPermission(activity, Manifest.permission.RECORD_AUDIO, 4117, new XYCallback() {
                    @Override
                    public void onSuccess(String s) {
                        DouYinLiveManager.startLive(activity);
                    }

                    @Override
                    public void onFail(int i, String s) {
                        Toast.makeText(activity, "录音权限未授权", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }

    /**
     * Counterpart of startStream: stops the recorder and clears both fields.
     */
    static void stopAndReset(Activity activity) {
        ScreenRecordUtil.getInstance().stopLive(activity);
        isLive = false;
        streamUrl = "";
    }
}
