package com.xy.common.xysdk.ui;

import android.content.Context;
import android.widget.Toast;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DouYinMiniGameUtil;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the getDyLoginOpenid response. It decrypts the payload, stores the unionid on the
 * activity and the nickname in DouYinMiniGameUtil, then chooses how to log in.
 */
class LoginCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYDouYinListActivity activity;

    LoginCallback(XYDouYinListActivity activity, TypeToken<XYCommonResp<EncryptedPayload>> token, Context context) {
        super(token, context);
        this.activity = activity;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        super.onError(response);
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        super.onSuccess(response);
        XYCommonResp<EncryptedPayload> resp = response.body();
        if (response.body().isSuccess()) {
            EncryptedPayload secretMap = resp.result;
            String data = StringUtils.AESdecrypt(secretMap.data, secretMap.key);
            try {
                JSONObject object = new JSONObject(data);
                activity.unionId = object.optString("unionid");
                DouYinMiniGameUtil.nickname = object.optString("dy_nickname");
                JSONArray array = object.optJSONArray("openid_list");
                if (array != null && array.length() > 0) {
                    // A single openid logs in at once, while two or more go to the chooser logic.
                    if (array.length() == 1) {
                        String openid = array.optJSONObject(0).optString("openid");
                        activity.requestDyLogin(activity.unionId, openid);
                    } else {
                        activity.handleAccountList(array);
                    }
                    // Returning skips the toast and finish below. A failure flag, a decrypt or
                    // parse exception, or an empty or missing openid_list all show resp.msg and
                    // close the activity.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(activity, resp.msg, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
