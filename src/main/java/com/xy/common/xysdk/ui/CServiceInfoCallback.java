/*
 * Handles the reply to the service-info request started by VipServiceCenter.loadServiceInfo. The
 * encrypted result is decrypted with the key carried in the same payload, parsed with Gson and
 * stored in the shared VipServiceCenter.serviceInfo, which jumpToUserCenter and checkFloatingBall
 * later read. When retryOnFail is set, every outcome (success, failed status or transport error)
 * moves on to the cached-time check or to loadLoginGift, so the login-gift step still runs when
 * this request fails. A successful reply also recomputes the static StringUtils.vipType from
 * showType and the settings' is_show_gm value.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.data.CServiceInfo;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class CServiceInfoCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final VipServiceCenter outer;
    /**
     * Receives loadServiceInfo's isLoadLoginGift argument; true turns on the follow-up step for
     * every outcome.
     */
    final boolean retryOnFail;
    /**
     * Context used for the follow-up calls; it is cast to Activity when isAutomatic is "1", so
     * that path needs an Activity.
     */
    final Context context;
    final XYCallback callback;

    CServiceInfoCallback(VipServiceCenter vipServiceCenter, TypeToken typeToken, Context context, boolean retryOnFail, Context targetContext, XYCallback callback) {
        super(typeToken, context);
        outer = vipServiceCenter;
        this.retryOnFail = retryOnFail;
        this.context = targetContext;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> rsp) {
        XYCommonResp<EncryptedPayload> rs = rsp.body();
        if (rsp.body().isSuccess()) {
            EncryptedPayload encData = rs.result;
            String backencrypted = encData.data;
            backencrypted = StringUtils.AESdecrypt(backencrypted, encData.key);
            Gson t = new Gson();
            outer.serviceInfo = t.fromJson(backencrypted, CServiceInfo.class);
            // 判断是否自动触发 isAutomatic
            if (retryOnFail) {
                // The follow-up starts before vipType is updated below, and a null serviceInfo
                // falls through to loadLoginGift.
                if (outer.serviceInfo != null && outer.serviceInfo.isAutomatic.equals("1")) {
                    XYLoginCenter.instance().getCacheTime((Activity) context, 0);
                } else {
                    outer.loadLoginGift(context, callback);
                }
            }
            if (outer.serviceInfo != null) {
                if (!TextUtils.isEmpty(outer.serviceInfo.showType)) {
                    Log.e("xysdk", "get getCServiceInfo  success is showTyp: " + outer.serviceInfo.showType);
                    // Example: is_show_gm "1" with showType "1" gives vipType "3", and with "2"
                    // gives "2"; any other non-"0" showType leaves vipType as it was. is_show_gm
                    // "0" or showType "0" gives "1", and an empty showType skips this block
                    // entirely.
                    if (!XYSdkPresenter.getSettings(context).is_show_gm.equals("0") && !outer.serviceInfo.showType.equals("0")) {
                        if (outer.serviceInfo.showType.equals("1")) {
                            StringUtils.vipType = "3";
                        } else if (outer.serviceInfo.showType.equals("2")) {
                            StringUtils.vipType = "2";
                        }
                    } else {
                        StringUtils.vipType = "1";
                    }
                }
            }
        } else {
            if (retryOnFail) {
                outer.loadLoginGift(context, callback);
            }
            Log.e("xysdk", "get getCServiceInfo is fail :" + rs.msg);
        }
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        super.onError(response);
        Log.e("xysdk", "get getCServiceInfo is onError ");
        if (retryOnFail) {
            outer.loadLoginGift(context, callback);
        }
    }
}
