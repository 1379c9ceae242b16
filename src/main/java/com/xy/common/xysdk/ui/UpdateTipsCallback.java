package com.xy.common.xysdk.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.GameInfo;
import com.xy.common.xysdk.data.UpdateTipsData;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.model.Response;

/**
 * Reply to getUpdateTips: the tips go to the download screen that asked for them, which uses them
 * for its help link.
 */
class UpdateTipsCallback<T> extends XYJsonCallback<T> {

    UpdateTipsCallback(TypeToken<T> typeToken, Context context) {
        super(typeToken, context);
    }

    @Override
    public void onSuccess(Response<T> response) {
        XYCommonResp<?> body = (XYCommonResp<?>) response.body();
        if (!body.isSuccess() || !(body.result instanceof GameInfo) || !(context instanceof DownloadUpActivity)) {
            return;
        }
        GameInfo info = (GameInfo) body.result;
        ((DownloadUpActivity) context).tipsData = new Gson().fromJson(StringUtils.AESdecrypt(info.key, info.data), UpdateTipsData.class);
    }
}
