/*
 * Singleton that decides, per request code, whether a permission prompt is shown or an answer is
 * given straight away. Below Android M it always reports success. For the phone-state code 4097
 * and the storage codes 4098, 4104, 4105 and 4112, it prompts only if requests of that kind are
 * enabled and PermissionTimeChecker finds the 48-hour window expired; otherwise it answers at
 * once. When a prompt is needed and the permission is missing, it keeps the callback in the public
 * callback field, starts an explanation activity with a type extra, and returns without calling
 * the callback itself.
 */
package com.xy.common.xysdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.ui.PermissionAlertDialogActivity;
import com.xy.common.xysdk.ui.RequestWithExplainActivity;
import com.xy.common.xysdk.ui.XYPermisonActivity;
import com.xy.common.xysdk.ui.XYSdkPresenter;

/**
 * @Class: PermissionRequester.java
 * @Description: 权限请求工具类
 */

public class PermissionRequester {
    private static PermissionRequester instance;

    /**
     * Only the latest pending callback is kept; a second prompt before the first resolves replaces
     * it.
     */
    public XYCallback callback;

    public static PermissionRequester getInstance() {
        if (instance == null){
            instance = new PermissionRequester();
        }
        return instance;
    }

    public void requestPermission(Activity context, String permission, int requestCode, XYCallback callback) {
        Logger2.log("PermissionRequester result  111");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // For 4097 the prompt is used only when IMEI requests are enabled and the read window
            // has expired; otherwise success is reported without checking the actual grant.
            if (requestCode == 4097) {
                Logger2.log("PermissionRequester XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE request PERMISSION_GRANTED = " + requestCode);
                // The empty branch falls through to the prompt logic below.
                if (XYSdkPresenter.isRequestImeiPermission && PermissionTimeChecker.getInstance().isReadTimeExpired(context)) {

                } else {
                    Logger2.log("PermissionRequester granted");
                    callback.onSuccess("granted");
                    return;
                }

            } else if (requestCode == 4105
                    || requestCode == 4104
                    || requestCode == 4112
                    || requestCode == 4098) {

                // For storage codes inside the window, or with requests disabled, the real grant
                // state is reported: onSuccess("granted") or onFail(-1, "denied").
                if (XYSdkPresenter.isRequestWriteStoragePermission  && PermissionTimeChecker.getInstance().isWriteTimeExpired(context)) {

                } else {
                    Logger2.log("PermissionRequester  request PERMISSION_GRANTED = " + requestCode);
                    if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        callback.onSuccess("granted");
                        return;
                    } else {
                        callback.onFail(-1, "denied");
                        return;
                    }
                }
            }
            // Other request codes come here directly, with no time window.
            if (!hasPermission(context, permission)){
                Logger2.log("PermissionRequester  request ACTIVITY_REQUEST_PERMISSIONS = " + requestCode);
                this.callback = callback;
                // Type 0 covers any permission not listed below; WRITE_EXTERNAL_STORAGE, for
                // example, gives type 2.
                int type = 0;
                if (TextUtils.equals(Manifest.permission.READ_PHONE_STATE, permission)){
                    type = 1;
                }else if (TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, permission)||
                        TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission)){
                    type = 2;
                }else if(TextUtils.equals(Manifest.permission.RECORD_AUDIO, permission)){
                    type = 3;
                }

                Intent intent =new Intent();
                Class popupClass = RequestWithExplainActivity.class;
                // RequestWithExplainActivity is the default; only strategy "2" together with a pop
                // strategy of 0 switches to XYPermisonActivity.
                if(XYSdkPresenter.config != null && !TextUtils.isEmpty(XYSdkPresenter.config.permission_strategy)){
                    String permission_strategy = XYSdkPresenter.config.permission_strategy;
                    if(TextUtils.equals("2", permission_strategy)){
                        int popStrategy = OaidStore.getPopStrategy(context);
                        Logger2.log("getPopStrategy = "+popStrategy);
                        if(popStrategy == 0){
                            popupClass =  XYPermisonActivity.class;
                        }
                    }
                }
                intent.setClass(context, popupClass);
                intent.putExtra("type", type);
                context.startActivity(intent);
                return;
            }
        }
        // Reached below Android M, or when the permission is already granted.
        callback.onSuccess("granted");
    }

    public void showPermissionAlert(Context context){
        Intent intent = new Intent(context, PermissionAlertDialogActivity.class);
        context.startActivity(intent);
    }

    public boolean hasPermission(Activity context, String permission){
        // Before Android M, permissions are granted at install time, so this reports true.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }else if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED){
            return true;
        }else {
            return false;
        }
    }

}
