/*
 * Runs the SDK's forced-update check, or skips it. When XYSdkPresenter.isCheckUpdate is off,
 * checkUpdate reports "no update" to the pay center's update callback, clears that callback and
 * counts down the login center's initCountDownLatch. Otherwise it builds a query with the app
 * version and type, turns it into an encrypted URL and passes the response to
 * UpdateResponseCallback along with this checker. startDownloadActivity opens DownloadUpActivity
 * with the download URL and file MD5 as extras.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYVersionResult;
import com.xy.common.xysdk.ui.DownloadUpActivity;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYPayCenter;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.VersionUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

/**
 * sdk强更辅助类
 */
public class UpdateChecker {

    /**
     * 强制更新回调
     */
    public interface UpdateCallback {
        /**
         * 更新完成
         */
        public void onComplete();

        /**
         * 更新出错
         */
        public void onError(int what, String msg, String paramString);

        /**
         * 下载进度
         */
        public void onProgress(int progress, int max);
    }

    /**
     * Used to read the app version, to build the encrypted URL and to start the download activity.
     */
    Context context;
    boolean forceUpdate = false;

    public UpdateChecker(Context context, boolean forceUpdate) {
        this.context = context;
        this.forceUpdate = forceUpdate;
    }

    final void startDownloadActivity(String down_url, String md5) {
        Intent intent = new Intent(context, DownloadUpActivity.class);
        intent.putExtra("downloadUrl", down_url);
        intent.putExtra("fileMd5", md5);
        context.startActivity(intent);
    }

    public void checkUpdate(String id, String type) {
        // This branch makes no request, so no response will arrive later to signal completion.
        if (!XYSdkPresenter.isCheckUpdate) {
            if (XYPayCenter.instance().xyUpdateCallback != null) {
                XYPayCenter.instance().xyUpdateCallback.onUpdateStatus(false);
                // The callback is cleared after reporting, so it fires only once for this check.
                XYPayCenter.instance().xyUpdateCallback = null;
            }
            // Counts down the latch so a thread waiting on it is not held back by the skipped
            // check.
            XYLoginCenter.instance().initCountDownLatch.countDown();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("&request_version=" + VersionUtils.getVersion(context));
            sb.append("&type=" + type);

            String imy = "";
            // For these six channel locks, "0" is passed to the URL builder; any other channel
            // passes an empty string.
            if (TextUtils.equals("TT", StringUtils.channelLock) || TextUtils.equals("KS", StringUtils.channelLock) ||
                    TextUtils.equals("BD", StringUtils.channelLock) || TextUtils.equals("BDSS", StringUtils.channelLock) ||
                    TextUtils.equals("UC", StringUtils.channelLock) || TextUtils.equals("GDT", StringUtils.channelLock)) {
                imy = "0";
            }
            // Encrypts the collected query for this endpoint, and the result is the full request
            // URL.
            String url = StringUtils.noImeiAESencryption(context, sb, "https://www.sdkhost.example/sdkv3/forcedupdate/hanlder", imy);

            // The type token tells the response handler to parse the body as XYCommonResp wrapping
            // XYVersionResult.
            Soul.loopGet(url).execute(new UpdateResponseCallback(UpdateChecker.this, new TypeToken<XYCommonResp<XYVersionResult>>() {
            }));

        }
    }
}
