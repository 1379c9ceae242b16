/*
 * Ends the update check on one of two paths. Only a successful body whose result has is_update
 * equal to "1" reports true and starts the download. Every other outcome, including a null body, a
 * null result or a transport error, reports false and counts down XYLoginCenter's
 * initCountDownLatch.
 */
package com.xy.common.xysdk;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYVersionResult;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYPayCenter;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * Reply to the update check. A newer version opens the download screen; otherwise, or when the
 * check fails, the game is told there is no update and the login latch is released.
 */
class UpdateResponseCallback extends JsonCallback<XYCommonResp<XYVersionResult>> {
    final UpdateChecker checker;

    UpdateResponseCallback(UpdateChecker checker, TypeToken<XYCommonResp<XYVersionResult>> typeToken) {
        super(typeToken);
        this.checker = checker;
    }

    /**
     * Clearing the field after the call makes the notification one-shot. A null callback skips
     * both steps, so a second report does nothing.
     */
    private void report(boolean update) {
        if (XYPayCenter.instance().xyUpdateCallback != null) {
            XYPayCenter.instance().xyUpdateCallback.onUpdateStatus(update);
            XYPayCenter.instance().xyUpdateCallback = null;
        }
    }

    @Override
    public void onError(Response<XYCommonResp<XYVersionResult>> response) {
        super.onError(response);
        report(false);
        XYLoginCenter.instance().initCountDownLatch.countDown();
    }

    @Override
    public void onSuccess(Response<XYCommonResp<XYVersionResult>> response) {
        XYCommonResp<XYVersionResult> body = response.body();
        XYVersionResult version = body == null ? null : body.result;
        // TextUtils.equals accepts null, so a missing is_update counts as no update. The body and
        // version checks come first, so a null body never reaches isSuccess.
        if (body != null && body.isSuccess() && version != null && TextUtils.equals("1", version.is_update)) {
            report(true);
            // The latch is not counted down on this path, only on the no-update and error paths.
            checker.startDownloadActivity(version.down_url, version.md5);
        } else {
            report(false);
            XYLoginCenter.instance().initCountDownLatch.countDown();
        }
    }
}
