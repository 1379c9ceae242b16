/*
 * Starts a Douyin login. It fetches the Douyin app id if XYSdkPresenter.DY_APPID is still empty,
 * and on a tap of the login button first makes sure a device identifier is loaded. That step may
 * ask for READ_PHONE_STATE, reloads StringUtils.imei from preferences and sends an activeSecond
 * request once per successful call. Only then does it open Douyin's authorization with the
 * user_info scope, with DouYinEntryActivity as the receiving entry. Destroying the screen clears
 * XYLoginCenter's running flag.
 */
package com.xy.common.xysdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.PermissionRequester;
import com.xy.common.xysdk.util.PermissionTimeChecker;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

public class XYDouYinLoginActivity extends BaseControlActivity {

    private LinearLayout dyLoginButton;

    /**
     * Left empty so the system back key cannot close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_xydouyin_login"));
        // The app id is requested only while DY_APPID is empty. The request is asynchronous and
        // does not hold up the view setup below.
        if (TextUtils.isEmpty(XYSdkPresenter.DY_APPID)) {
            fetchDyAppId();
        }
        bindViews();
        setupPlaceholder();
        bindLoginClick();
    }

    private void bindViews() {
        dyLoginButton = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_login_dy_login"));
    }

    private void setupPlaceholder() {
    }

    private void bindLoginClick() {
        dyLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authorization starts only from the success path; the onFail body is empty, and
                // every path through ensureImei and initImei shown here ends in onSuccess.
                ensureImei(XYDouYinLoginActivity.this, new XYCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(String data) {
                        authorizeDouyin();
                    }
                });
            }
        });
    }

    private void fetchDyAppId() {
        // No query parameters are added; the reply goes to AppIdCallback with this activity.
        String requestUrl = StringUtils.AESencryption(this, new StringBuilder()
                , "https://www.xy.com/sdkv3/dyminisdk/getDyAppid");

        Soul.loopGet(requestUrl)
                .execute(new AppIdCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, this));
    }

    private void ensureImei(Context context, XYCallback callback) {
        Logger2.log("StringUtils.imei = " + StringUtils.imei);
        // A non-empty StringUtils.imei skips the permission and activation steps entirely.
        if (TextUtils.isEmpty(StringUtils.imei)) {
            // READ_PHONE_STATE is asked for only when the presenter flag is set and
            // PermissionTimeChecker reports the read time as expired. Grant and denial both
            // continue into initImei, so a refusal never blocks login. The cast requires context
            // to be an Activity.
            if (XYSdkPresenter.isRequestImeiPermission && PermissionTimeChecker.getInstance().isReadTimeExpired(context)) {
                PermissionRequester.getInstance().requestPermission((Activity) context, Manifest.permission.READ_PHONE_STATE, XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE, new XYCallback() {
                    @Override
                    public void onSuccess(String data) {
                        initImei(context, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        initImei(context, callback);
                    }
                });
            } else {
                initImei(context, callback);
            }
        } else {
            callback.onSuccess(null);
        }
    }

    private void initImei(Context context, XYCallback callback) {
        // Reloads the identifier from PreferenceUtils into the shared StringUtils.imei before the
        // activation request URL is built.
        StringUtils.imei = PreferenceUtils.getIMEI(context);
        Logger2.log("PreferenceUtils.getIMEI = " + StringUtils.imei);
        // Only a successful activeSecond response sets this shared flag, so after a failure the
        // request is sent again on the next tap.
        if (XYSdkPresenter.activeSecondSucceeded) {
            callback.onSuccess(null);
        } else {
            String requestUrl = StringUtils.AESencryption(context, new StringBuilder()
                    , "https://www.xy.com/sdkv3/sdkinit/activeSecond");
            Soul.loopGet(requestUrl)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            XYSdkPresenter.activeSecondSucceeded = true;
                            callback.onSuccess(null);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // An error is also reported as success, so authorization proceeds even
                            // when activation fails.
                            callback.onSuccess(null);
                        }
                    });
        }
    }

    private void authorizeDouyin() {
        // Builds the authorization request; the result comes back to the entry named below, not to
        // this activity.
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(this);
        Authorization.Request request = new Authorization.Request();
        // Only basic user info is requested from Douyin.
        request.scope = "user_info";

        // Activity that receives the authorization result
        request.callerLocalEntry = "com.xy.common.xysdk.ui.DouYinEntryActivity";

        douYinOpenApi.authorize(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared running flag on every destroy, whether the screen closed normally or
        // not.
        XYLoginCenter.instance().isRunning = false;
    }
}
