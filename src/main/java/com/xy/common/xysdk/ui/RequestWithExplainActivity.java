/*
 * Requests one runtime permission chosen by the intent's "type" extra and reports the outcome to
 * the callback held by PermissionRequester. Type 1 asks for phone state and type 2 for storage,
 * each with an explanation shown, while type 3 asks for audio recording with no explanation set
 * up. onCreate issues the request on API 23 and above. onRequestPermissionsResult checks the
 * grant, records request times, passes the result to BaiduAdUtils when the Baidu config matches,
 * and finishes the activity.
 */
package com.xy.common.xysdk.ui;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.util.BaiduAdUtils;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.PermissionRequester;
import com.xy.common.xysdk.util.PermissionTimeChecker;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;

public class RequestWithExplainActivity extends BaseControlActivity {
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Stays 0 when the extra is missing, which matches no branch, so no request is made.
     */
    private int permissionType =0;
    private RelativeLayout contentLayout;
    /**
     * Both storage permissions are requested for type 2, but the result handler checks only the
     * write permission.
     */
    private final String[] storagePermissions = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this,"layout","activity_request_with_explain"));
        // An error while reading the extra is printed and leaves the type at 0.
        try {
            permissionType = getIntent().getIntExtra("type",0);
        }catch (Exception e){
            e.printStackTrace();
        }

        Logger2.log("RequestWithExplainActivity type:"+permissionType);
        iconView = findViewById(ResourceUtils.getResId(this,"id","iv_shebei"));
        titleView = findViewById(ResourceUtils.getResId(this,"id","tv_title_request"));
        contentView = findViewById(ResourceUtils.getResId(this,"id","tv_content_request"));
        contentLayout = findViewById(ResourceUtils.getResId(this,"id","ll_content_request"));

        if (permissionType==1){
            contentLayout.setVisibility(View.VISIBLE);
            titleView.setText("设备权限");
            contentView.setText(getString(ResourceUtils.getResId(this,"string","xyyou2_permission_phone")));
            iconView.setImageResource(ResourceUtils.getResId(this,"drawable","xyyou3_shebei"));
            // Runtime requests exist from API 23; on earlier versions no request is made.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                // All three types use request code 12498; the result handler goes by
                // permissionType, not by the code.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 12498);
            }
        }else if (permissionType==2){
            contentLayout.setVisibility(View.VISIBLE);
            titleView.setText("存储权限");
            contentView.setText(getString(ResourceUtils.getResId(this,"string","xyyou2_permission_storage")));
            iconView.setImageResource(ResourceUtils.getResId(this,"drawable","xyyou3_save"));
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                requestPermissions(storagePermissions, 12498);
            }
        }else if (permissionType==3){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 12498);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant comes from hasPermission after the dialog rather than from grantResults, and
        // any type other than 1 to 3 is reported as denied.
        boolean granted =false;
        if (permissionType==1){
            //权限结果回调
            granted = PermissionRequester.getInstance().hasPermission(this, Manifest.permission.READ_PHONE_STATE);
            // Type 1 records its request time through PermissionTimeChecker and type 2 through
            // PreferenceUtils; type 3 records none.
            PermissionTimeChecker.getInstance().saveRequestTime(this);
        }else if (permissionType==2){
            granted = PermissionRequester.getInstance().hasPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PreferenceUtils.setPermissionsWriteTime(this);
        }else if (permissionType==3){
            granted = PermissionRequester.getInstance().hasPermission(this,Manifest.permission.RECORD_AUDIO);
        }
        Logger2.log("RequestWithExplainActivity result:"+granted);
        if (granted){
            // The callback is read from the PermissionRequester singleton; if none is set, the
            // result is only logged.
            if (PermissionRequester.getInstance().callback!=null){
                Logger2.log("RequestWithExplainActivity result  222");
                PermissionRequester.getInstance().callback.onSuccess("granted");
            }
        }else {
            if (PermissionRequester.getInstance().callback!=null){
                PermissionRequester.getInstance().callback.onFail(-1,"denied");
            }
        }
        // The same result goes to BaiduAdUtils once for each matching app id and name pair, so it
        // is passed twice when both pairs match.
        if (XYSdkPresenter.config!=null){
            if (XYSdkPresenter.config.isBaiduAppid() && XYSdkPresenter.config.isBaiduAppname()) {
                Logger2.log("baidu onRequestPermissionsResult");
                BaiduAdUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
            if (XYSdkPresenter.config.isBaidusosoAppid() && XYSdkPresenter.config.isBaidusosoAppname()) {
                Logger2.log("baidu onRequestPermissionsResult");
                BaiduAdUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
        // The activity finishes after every result, whether the permission was granted or not.
        finish();
    }
}
