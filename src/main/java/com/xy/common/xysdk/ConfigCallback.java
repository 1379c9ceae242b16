package com.xy.common.xysdk;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.model.Response;

/**
 * Reply to ydGetConf, asked for when the anti-cheat init reports 400: the configuration the
 * server holds for this game is logged.
 */
class ConfigCallback extends XYJsonCallback<XYCommonResp<GameInfo>> {
    final RiskControl risk;

    ConfigCallback(RiskControl risk, TypeToken<XYCommonResp<GameInfo>> typeToken, Context context) {
        super(typeToken, context);
        this.risk = risk;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<GameInfo>> response) {
        XYCommonResp<GameInfo> body = response.body();
        if (body.isSuccess() && body.result != null) {
            Logger2.debug("yidun conf = " + StringUtils.AESdecrypt(body.result.key, body.result.data));
        }
    }
}
