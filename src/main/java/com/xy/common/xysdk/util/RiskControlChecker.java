/*
 * Asks the server whether a login with this account and password is flagged, and lets it go on
 * only if it is not. The password is URL-encoded, StringUtils.AESencryption builds the encrypted
 * request URL, and a GET is sent. On a successful body, the payload is decrypted and its "list"
 * scanned; the first entry of type "1" stops the login by opening XYAllopatryRiskActivity with the
 * bound phone, or a toast if none exists. Otherwise riskCallback.onSuccess("") is called. The
 * callback is never called on a network error, on a non-success body, or when an entry is flagged.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.ui.XYAllopatryRiskActivity;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Class: RiskControlChecker.java
 * @Description: 风控检测工具类
 */

public class RiskControlChecker {

    public static XYCallback riskCallback;
    public static String commonLoginLocations = "";
    public static String uid = "";

    public static void checkRiskControl(Activity activity, String account, String password,XYCallback callback) {
        // Reset at the start of each check so that values from an earlier check do not remain.
        uid = "";
        commonLoginLocations = "";
        riskCallback = callback;
        //校验有无异地登录操作
        try {
            // Encoded so that characters such as & or = cannot break the query string; "a&b"
            // becomes "a%26b".
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            // If encoding fails, an empty password is sent.
            password = "";
        }
        // The query string and endpoint go to StringUtils.AESencryption, which returns the URL
        // actually requested.
        String url = StringUtils.AESencryption(activity, new StringBuilder().append("&account=" + account).append("&password=" +password), "https://sdk.example/sdkv3/remotelogin/riskControl");
        Soul.<XYCommonResp<EncryptedPayload>>loopGet(url).execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
        },activity) {

            @Override
            public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
                // Only the base class handles errors; riskCallback is not called, so the caller
                // gets no result.
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                if (response.body().isSuccess()) {
                    XYCommonResp<EncryptedPayload> body = response.body();
                    String decrypted = null;

                    JSONArray list = null;
                    try {
                        // If decryption or parsing fails, list stays null and is treated like an
                        // empty list below, which reports success.
                        decrypted = StringUtils.AESdecrypt(body.result.data, body.result.key);
                        JSONObject object = new JSONObject(decrypted);
                        list = object.optJSONArray("list");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (list != null && list.length() > 0) {
                            boolean isRiskControl = false;
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject jsonObject = list.optJSONObject(i);
                                String type = jsonObject.optString("type");
                                // Overwritten by every entry visited, so after the loop uid and
                                // commonLoginLocations hold the flagged entry's values or, if none
                                // is flagged, the last entry's.
                                uid = jsonObject.optString("uid");
                                String bindPhone = jsonObject.optString("bindPhone");
                                commonLoginLocations = jsonObject.optString("setCommonLoginLocations");
                                // Only type "1" counts as a flagged login.
                                if (TextUtils.equals("1", type)) {
                                    isRiskControl = true;
                                    // The server may send the literal text "null" for a missing
                                    // phone, so that value counts as empty.
                                    if (!TextUtils.isEmpty(bindPhone) && !TextUtils.equals("null", bindPhone)) {
                                        Intent intent = new Intent(activity, XYAllopatryRiskActivity.class);
                                        intent.putExtra("phone", bindPhone);
                                        activity.startActivity(intent);
                                    } else {
                                        Toast.makeText(activity, "风控拒绝：1021，请联系客服。", Toast.LENGTH_SHORT).show();
                                    }
                                    // Stops at the first flagged entry; the callback is not
                                    // called, so the caller's login does not continue.
                                    break;
                                }
                            }
                            if (!isRiskControl) {
                                if (riskCallback != null) {
                                    riskCallback.onSuccess("");
                                }
                            }
                        } else {
                            if (riskCallback != null) {
                                riskCallback.onSuccess("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else{
                    // A non-success body shows the server message and leaves the callback
                    // uncalled.
                    ToastHelper.showTipWithGravity(activity, response.body().msg, 2);
                }
            }
        });
    }





}
