/*
 * Handles the reply to VipServiceCenter.loadLoginGift. The decrypted JSON becomes a LoginGift
 * whose list replaces the shared giftList, and currentIndex is reset to 0 whenever that list is
 * non-empty. With no caller callback, the first gift is shown at once through showVipType, which
 * opens the matching gift screen; with a callback present, the list is only stored. Failures and
 * errors are only logged and leave the previous list in place.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.util.Log;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class LoginGiftCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final VipServiceCenter outer;
    final XYCallback callback;
    final Context context;

    /**
     * The first Context goes to the base JSON callback; targetContext is the one handed to
     * showVipType, which casts it to Activity.
     */
    LoginGiftCallback(VipServiceCenter vipServiceCenter, TypeToken typeToken, Context context, XYCallback callback, Context targetContext) {
        super(typeToken, context);
        outer = vipServiceCenter;
        this.callback = callback;
        this.context = targetContext;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> rsp) {
        XYCommonResp<EncryptedPayload> rs = rsp.body();
        if (rsp.body().isSuccess()) {
            EncryptedPayload encData = rs.result;
            String backencrypted = encData.data;
            backencrypted = StringUtils.AESdecrypt(backencrypted, encData.key);
            Logger2.debug("vip getLoginGift " + backencrypted);
            LoginGift rspData = new Gson().fromJson(backencrypted, LoginGift.class);
            outer.giftList = rspData.list;
            int size = outer.giftList.size();
            Logger2.debug("vip getLoginGift giftList.size:" + size);
            // An empty list shows nothing and leaves currentIndex unchanged.
            if (size > 0) {
                if (callback == null) {
                    // 取第一个数据
                    LoginGift.MLoginGift gift = outer.giftList.get(0);
                    Logger2.debug("vip getLoginGift gift:" + gift.toString());
                    // 显示数据的内容
                    outer.showVipType(gift.id, context, false);
                }
                outer.currentIndex = 0;
            }
        } else {
            Log.e("xysdk", "get getLoginGift is fail " + rs.msg);
        }
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        Log.e("xysdk", "get getLoginGift is onError ");
        super.onError(response);
    }
}
