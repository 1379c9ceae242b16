/*
 * Shows a dialog asking the user to install a service package and sends the user to a market
 * details page or, on unsupported devices, to a download URL in a browser. It tracks install
 * progress through a broadcast receiver. The dialog and the receiver sit in static fields shared
 * with the other classes of this package, so each new one replaces the one the class refers to.
 * Callers enter through showInstallServiceDialog, which posts an InstallDialogTask to the UI
 * thread; that task's buttons then call jumpToInstallService and dismissGuideDialog here. Status
 * broadcasts can reopen a hidden dialog or report completion to the caller's callback.
 */
package com.xiaomi.ecosys.base.vcctrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.utils.RomUtils;

public class GuideController {
    /**
     * Current guide dialog. InstallDialogTask writes it; the receiver and the click listeners read
     * it. It becomes null when closed here or when the activity was already finishing.
     */
    static AlertDialog dialog;

    /**
     * One receiver reused across registrations; cleared when the registering activity is
     * destroyed.
     */
    private static InstallStatusReceiver receiver;

    static void dismissGuideDialog(){
        closeGuideDialog();
    }

    private static void closeGuideDialog() {
        // The field is nulled only when a showing dialog is dismissed. A dialog that exists but is
        // hidden, for example after the install button dismissed it, stays referenced so the
        // receiver can show it again.
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            dialog=null;
        }
    }

    /**
     * 跳转至服务包安装界面
     */
    static void jumpToInstallService(Activity activity) {
        // Supported devices open the market details page through its URI scheme. Others get a
        // browser on a config URL, and the staging host is used when Logger reports a test
        // environment.
        if(RomUtils.isDeviceSupport()){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mimarket://details?id=com.xiaomi.gamecenter.sdk.service&detailStyle=3"));
            activity.startActivity(intent);
        }else{
            String url = Logger.isTestEnv()? "http://staging.game-sdk.example/sdkservice/api/sdkconfig/game/url"
            : "https://game-sdk.example/sdkservice/api/sdkconfig/game/url";
            openBrowser(activity.getApplicationContext(),
                    url);
        }
    }

    /**
     * 跳转至服务包安装界面,并据此注册安装完成监听
     */
    static void jumpToInstallService(Activity activity, ServiceInstalledCallback call) {
        // Same branching as the one-argument overload. On the market path it also listens for
        // install status, so the callback can hear of completion; the browser path registers
        // nothing.
        if(RomUtils.isDeviceSupport()){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mimarket://details?id=com.xiaomi.gamecenter.sdk.service&detailStyle=3"));
            activity.startActivity(intent);
            registerReceiverSafely(activity,call);
        }else{
            String url = Logger.isTestEnv()? "http://staging.game-sdk.example/sdkservice/api/sdkconfig/game/url"
                    : "https://game-sdk.example/sdkservice/api/sdkconfig/game/url";
            openBrowser(activity.getApplicationContext(),
                    url);
        }
    }

    /**
     * If no activity can handle the URL, startActivity throws. The exception is caught here, the
     * trace is logged and a toast is shown, so the caller sees no error.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // NEW_TASK is needed because callers pass an application context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(Logger.DEF_TAG, "openBrowser异常" + Log.getStackTraceString(e));
            Toast.makeText(context, "需要浏览器才能打开链接", Toast.LENGTH_SHORT).show();
        }
    }


    private static void registerReceiverSafely(final Activity activity, ServiceInstalledCallback callback){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiaomi.market.DIRECT_MAIL_STATUS");//检测安装服务包
        // A second call only swaps in the new callback, so an earlier caller's callback is no
        // longer told of completion.
        if(receiver==null) {
            receiver = new InstallStatusReceiver(callback);
        } else {
            receiver.callback = callback;
        }
        // With the exported flag, status broadcasts sent by other apps can reach the receiver.
        if(Build.VERSION.SDK_INT >= 26) activity.registerReceiver(receiver,intentFilter, Context.RECEIVER_EXPORTED);
        else activity.registerReceiver(receiver,intentFilter);
        // Activity.registerActivityLifecycleCallbacks exists from API 29; it scopes the cleanup to
        // the activity that registered the receiver.
        if (Build.VERSION.SDK_INT >= 29) {
            activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity destroyedActivity) {
                    // Uses the captured activity, the one the receiver was registered on, rather
                    // than the parameter. Nulling the field makes the next registration build a
                    // new receiver.
                    dismissGuideDialog();
                    if(receiver!=null){
                        activity.unregisterReceiver(receiver);
                        receiver=null;
                    }
                }
            });
        }
    }


    public static void showInstallServiceDialog(final Activity activity, final long minVersionCode, final String appName, ServiceInstalledCallback callback) {
        // A null, finishing or destroyed activity cannot host a dialog. In that case any old
        // dialog is closed and the callback hears a cancel instead.
        if(activity == null || activity.isFinishing() || activity.isDestroyed()){
            Logger.e(Logger.DEF_TAG,"showInstallGuide but context NULL!!!");
            closeGuideDialog();
            if(callback!=null){
                callback.onServiceInstallCanceled();
            }
            return;
        }
        // Building the dialog touches views, so it runs on the UI thread; runOnUiThread runs it at
        // once when already there.
        activity.runOnUiThread(new InstallDialogTask(activity,appName,minVersionCode,callback));
    }

    public static class InstallStatusReceiver extends BroadcastReceiver {

        /**
         * Whether a 1003 status may reopen the dialog. Codes 3007 and 3008 clear it, and any other
         * status for the service package sets it again.
         */
        private boolean reShowDialog = true;
        private ServiceInstalledCallback callback;
        /**
         * Last status seen for the service package, used only in the log line.
         */
        private int lastStatusCode;

        InstallStatusReceiver(ServiceInstalledCallback callback){
            this.callback=callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.xiaomi.market.DIRECT_MAIL_STATUS".equals(action)) {
                Bundle extras  =intent.getExtras();
                // A broadcast without extras carries no status and is dropped.
                if(extras==null) return;
                // Bundle.getInt returns 0 for a missing key. Such a broadcast for the service
                // package falls to the final else and re-enables reopening.
                int statusCode = extras.getInt("statusCode");
                String pkgName = extras.getString("packageName");
                Logger.e(Logger.DEF_TAG,"onStateReceive statusCode--> "+statusCode);
                // A status of -1 and broadcasts about other packages leave reShowDialog and
                // lastStatusCode unchanged.
                if(statusCode != -1 && "com.xiaomi.gamecenter.sdk.service".equals(pkgName)){
                    if(statusCode == 1003){ // 再次展示安装弹窗
                        Logger.e(Logger.DEF_TAG, "GameUpdate-onStateReceive statusCode-->"+ lastStatusCode+", reShowDialog-->"+ reShowDialog);
                        // Reopens only a dialog that still exists but is hidden.
                        if(reShowDialog && dialog!=null && !dialog.isShowing()){
                            dialog.show();
                        }
                    } else if(statusCode == 3007){ // 不再重新展示安装弹窗
                        reShowDialog=false;
                    }else if(statusCode == 3008){ // 客户端安装完成
                        reShowDialog=false;
                        if(callback!=null){
                            callback.onServiceInstalled();
                        }
                    } else{
                        reShowDialog = true;
                    }
                    lastStatusCode = statusCode;
                } else {
                    Logger.e(Logger.DEF_TAG,"GameUpdate-onStateReceive OTHER pkgName-->"+pkgName);
                }
            }
        }
    }

}
