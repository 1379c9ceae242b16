/*
 * Base callback for SDK requests. onSuccess is empty, so subclasses override it with their own
 * handling, while onError gives every request the same toast.
 */
package com.xy.common.xysdk.network;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.data.XYCommonResp;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * SDK 请求的回调：解析为 T，失败时提示服务器的 msg，没有 msg 时提示网络异常。
 */
public class XYJsonCallback<T> extends JsonCallback<T> {
    protected final Context context;

    public XYJsonCallback(TypeToken<T> typeToken, Context context) {
        super(typeToken);
        this.context = context;
    }

    @Override
    public void onSuccess(Response<T> response) {
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        T body = response.body();
        // Only XYCommonResp bodies carry a msg. A body of another type, or a null body, fails
        // instanceof and falls back to the fixed message.
        String msg = body instanceof XYCommonResp ? ((XYCommonResp<?>) body).msg : null;
        if (TextUtils.isEmpty(msg)) {
            msg = "网络异常，请稍后再试";
        }
        // A null context skips the toast but not the base error handling.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
