/*
 * Manages the authorization and live broadcast services taken from GBCommonSDK for an in-game live
 * stream. initLive must succeed first: it restores a cached token and openId from
 * SharedPreferences if they have not expired, registers the plugin and broadcast listeners, and
 * moves liveState from 0 through 1 to 2. startLive then installs an auth delegate that hands the
 * SDK the static accessToken and openId. When asked to refresh, the delegate calls authorize,
 * which trades an auth code for them through fetchOpenIdAndToken. When the room goes online or
 * closes, the broadcast listener starts or stops the RTMP push in LiveStreamHelper.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGetDouYinAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastInitCallBack;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastState;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastStopType;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.ILiveBroadcastService;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.IPluginStateListener;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.LiveBroadcastInitConfig;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.LiveSdkBroadcastListener;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.RoomInfo;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.data.DyAuthorizeInfo;
import com.xy.common.xysdk.data.EData;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.SharedPreferencesUtil;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class DouYinLiveManager {

    /**
     * Shared by the delegate, the server exchange, initLive and clearAuthInfo; an empty value here
     * means there is no usable authorization.
     */
    private static String accessToken = "";
    /**
     * Written together with accessToken; the delegate reports failure unless both are non-empty.
     */
    private static String openId = "";
    /**
     * Guards initLive. It is set to 1 before the SDK call and changed to 2 or back to 0 only by
     * the init callbacks, so a failed init can be retried.
     */
    private static int liveState = 0; // 0 未初始化，1 初始化中， 2 初始化成功


    /**
     * 设置抖音授权的代理
     *
     * @param activity
     */
    public static void registerAuthDelegate(Activity activity) {
        Logger2.log("setDouYinAuthInfoDelegate");
        // The token is masked as *** in logs, while the openId is logged as is.
        Logger2.log("setDouYinAuthInfoDelegate token = " + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        Logger2.log("setDouYinAuthInfoDelegate openid = " + openId);
        // The delegate captures activity so that later refresh requests from the SDK can open
        // authorization on it; startLive calls this method before every start.
        GBCommonSDK.getService(IAwemeService.class).setDouYinAuthInfoDelegate(new IDouYinAuthInfoDelegate() {
            @Override
            public void getDouYinAuthInfo(IGetDouYinAuthCallback callback) {
                Logger2.log("getDouYinAuthInfo");
                // Answers only from the statics, with no network call, and reports code -1 when
                // either value is empty.
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                    Logger2.log("getDouYinAuthInfo onFailed");
                    callback.onFailed(-1, "从服务端获取授权信息失败");
                } else {
                    callback.onSuccess(new DouYinAuthInfo(accessToken, openId));
                    Logger2.log("getDouYinAuthInfo onSuccess");
                    return;
                }
            }

            @Override
            public void updateDouYinAuthInfo(IGetDouYinAuthCallback callback) {
                Logger2.log("updateDouYinAuthInfo");
                // authorize calls onSuccess(null) for success, cancel and failure alike. The
                // result passed to the SDK is therefore decided by checking the statics again
                // afterwards, not by which callback fires.
                authorize(activity, new XYCallback() {
                    @Override
                    public void onSuccess(String s) {
                        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                            Logger2.log("getDouYinAuthInfo onFailed");
                            callback.onFailed(-1, "从服务端获取授权信息失败");
                        } else {
                            callback.onSuccess(new DouYinAuthInfo(accessToken, openId));
                            Logger2.log("getDouYinAuthInfo onSuccess");
                            return;
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {

                    }
                });
            }
        });
    }


    /**
     * Requests the user_info scope. On success the auth code goes to fetchOpenIdAndToken, and the
     * caller is told only after that exchange finishes. Cancel and failure leave the statics
     * untouched and still call onSuccess(null), with a toast on failure. A return value of 1 from
     * the SDK is shown as authorization being unavailable.
     */
    public static void authorize(Activity activity, XYCallback callback) {
        String scopeStr = "user_info";
        int result = GBCommonSDK.getService(IAwemeService.class).authorize(activity, scopeStr, new AwemeAuthCallback() {

            final XYCallback resultCallback = callback;

            @Override
            public void onResponse(AuthResponse response) {
                Logger2.log("authorize = " + response.errorCode);
                Logger2.log("authorize = " + response.errorMsg);
                if (response.isSuccess()) {
                    //拿到 authCode之后请通过 authcode换取token
                    fetchOpenIdAndToken(activity, response.authCode, new XYCallback() {
                        @Override
                        public void onSuccess(String s) {
                            if (resultCallback != null) {
                                resultCallback.onSuccess(null);
                            }
                            Logger2.log(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId) ? "没有获取到token和openid了" : "获取到token和openid了，去注入");
                        }

                        @Override
                        public void onFail(int i, String s) {

                        }
                    });
                } else if (response.isCancel()) {
                    Logger2.log("用户取消授权");
                    if (resultCallback == null) return;
                    resultCallback.onSuccess(null);
                } else {
                    Toast.makeText(activity, "授权失败，请重新再试！", Toast.LENGTH_SHORT).show();
                    if (resultCallback == null) return;
                    resultCallback.onSuccess(null);
                }
            }
        });
        if (result == 1) {
            Toast.makeText(activity, "授权功能不可用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 清除抖音授权信息
     *
     * @param context
     */
    public static void clearAuthInfo(Context context) {
        // Reports a click event for the current user before clearing; XYSdkPresenter.userInfo is
        // dereferenced here, so it must not be null.
        StringUtils.openisclick(context, "1", XYSdkPresenter.userInfo.id, "douyin_clear", "1");

        // Clears the SDK-side authorization, the in-memory statics and the three keys persisted by
        // fetchOpenIdAndToken, so the next initLive has nothing to restore.
        GBCommonSDK.getService(IAwemeService.class).clearDouYinAuthInfo();
        accessToken = "";
        openId = "";
        SharedPreferencesUtil.removeKey(context, "douYinAccessToken");
        SharedPreferencesUtil.removeKey(context, "douYinOpenId");
        SharedPreferencesUtil.removeKey(context, "douYinExpiresTime");
        Logger2.log("抖音开始直播 clearDouYinAuthInfo");
    }

    /**
     * 使用auth_code 获取token和openid
     * @param context
     * @param authCode
     * @param listener
     */
    public static void fetchOpenIdAndToken(final Context context, String authCode, final XYCallback listener) {
        String url = "https://api.example/sdkv3/dyzbauth/getOpenidAndToken";
        // The code parameter is passed through StringUtils.AESencryption together with the URL,
        // and Soul.loopGet runs the request asynchronously.
        Soul.loopGet(StringUtils.AESencryption(context, new StringBuilder().append("&code=" + authCode), url))
                .execute(new JsonCallback<XYCommonResp<EData>>(new TypeToken<XYCommonResp<EData>>() {
                }) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EData>> response) {
                        XYCommonResp<EData> data = response.body();
                        if (response.body().isSuccess()) {
                            try {
                                // The payload is carried in result.o, decrypted with result.t, and
                                // then parsed as DyAuthorizeInfo.
                                String json = StringUtils.AESdecrypt(data.result.o, data.result.t);
                                DyAuthorizeInfo authorizeInfo = new Gson().fromJson(json, DyAuthorizeInfo.class);
                                // The statics are overwritten even when the parsed values are
                                // empty, and empty values make the delegate report failure.
                                accessToken = authorizeInfo.accessToken;
                                openId = authorizeInfo.openId;

                                // The pair is persisted only when both strings are present and
                                // expiresTime is non-zero; initLive later compares that stored
                                // value against the current time in seconds.
                                if ((!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) && authorizeInfo.expiresTime != 0) {
                                    SharedPreferencesUtil.setParam(context, "douYinAccessToken", accessToken);
                                    SharedPreferencesUtil.setParam(context, "douYinOpenId", openId);
                                    SharedPreferencesUtil.setParam(context, "douYinExpiresTime", authorizeInfo.expiresTime);
                                }

                            } catch (Exception e) {
                                // A decryption or parse error is only printed. If it happens
                                // before the assignments, the statics keep their previous values.
                                e.printStackTrace();
                            }
                        }
                        // The listener gets onSuccess(null) whether or not the exchange worked,
                        // and onError below does the same.
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Response<XYCommonResp<EData>> response) {
                        super.onError(response);
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }
                });
    }


    /**
     * 直播初始化，必须要初始化成功后才可以去直播
     * @param activity
     * @param initCompleteBack
     */
    public static void initLive(Activity activity, XYCallback initCompleteBack) {
        // State 2 reports success at once. State 1 returns without calling initCompleteBack, so a
        // second caller during an init that is still running gets no callback.
        if (liveState != 0) {
            Logger2.log("直播初始化状态 = " + liveState);
            if (liveState == 2) {
                if (initCompleteBack != null) initCompleteBack.onSuccess(null);
            }
            return;
        }
        liveState = 1;
        Logger2.log("liveInit");


        //本地缓存 Token和OpenId
        String douYinAccessTokenTemp = (String) SharedPreferencesUtil.getParam(activity, "douYinAccessToken", "");
        String douYinOpenIdTemp = (String) SharedPreferencesUtil.getParam(activity, "douYinOpenId", "");
        long douYinExpiresTimeTemp = (Long) SharedPreferencesUtil.getParam(activity, "douYinExpiresTime", 0L);
        Logger2.log("douYinAccessTokenTemp = " + (TextUtils.isEmpty(douYinAccessTokenTemp) ? "" : "***"));
        Logger2.log("douYinOpenIdTemp = " + douYinOpenIdTemp);
        Logger2.log("douYinExpiresTimeTemp = " + douYinExpiresTimeTemp);
        if ((!TextUtils.isEmpty(douYinAccessTokenTemp) && !TextUtils.isEmpty(douYinOpenIdTemp))) {
            // expiresTime is treated as seconds. A stored 5000 with the clock at 4000 s restores
            // the pair; at 5000 s or later the three keys are removed and the statics are left as
            // they were.
            if (douYinExpiresTimeTemp > System.currentTimeMillis() / 1000) {
                //在有效期内
                Logger2.log("在有效期内,直接去注入即可");
                accessToken = douYinAccessTokenTemp;
                openId = douYinOpenIdTemp;
            } else {
                Logger2.log("token过期，请清除缓存");
                SharedPreferencesUtil.removeKey(activity, "douYinAccessToken");
                SharedPreferencesUtil.removeKey(activity, "douYinOpenId");
                SharedPreferencesUtil.removeKey(activity, "douYinExpiresTime");
            }
        }


        ILiveBroadcastService liveService = GBCommonSDK.getService(ILiveBroadcastService.class);
        // Links broadcast events to the RTMP push. Going online starts
        // LiveStreamHelper.startStream with the room's RTMP URL, and a stop calls stopAndReset;
        // errors and state changes are only logged.
        LiveSdkBroadcastListener listener = new LiveSdkBroadcastListener() {

            @Override
            public void onLiveBroadcastError(int i, String s) {
                Logger2.log("回调直播过程中的错误 i = " + i + "   s = " + s);
            }

            @Override
            public void onLiveBroadcastStateChange(BroadcastState broadcastState) {
                Logger2.log("回调直播状态变化 = " + liveService.getCurrentLiveState());
            }

            @Override
            public void onLiveBroadcastOnLine(RoomInfo roomInfo) {
                Logger2.log("回调开播成功时直播间信息：" + roomInfo.getRoomId());
                Logger2.log("回调开播成功时直播间信息：" + roomInfo.getRtmpUrl());
                LiveStreamHelper.startStream(activity, roomInfo.getRtmpUrl());
            }

            @Override
            public void onLiveBroadcastStop(BroadcastStopType broadcastStopType) {
                Logger2.log("回调直播间关闭");
                LiveStreamHelper.stopAndReset(activity);
            }

        };


        // Shows a short toast while the plugin loads (state 8) or downloads (states 1 and 2); any
        // other state is only logged.
        liveService.setPluginStateListener(new IPluginStateListener() {
            @Override
            public void onPluginStateChange(int state, String msg) {
                Logger2.log("插件状态回调 state = " + state + "   msg = " + msg);
                switch (state) {
                    case 8: //插件加载中
                        Toast.makeText(activity, "抖音开播插件加载中，请稍后...", Toast.LENGTH_SHORT).show();
                        break;
                    case 1: //插件下载中
                    case 2: //插件下载中
                        Toast.makeText(activity, "抖音开播插件下载中，请稍后...", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });

        // Failure resets liveState to 0 so initLive can run again, and it reports onFail(0, "")
        // without passing on the SDK's code.
        liveService.initLiveBroadcast(new LiveBroadcastInitConfig.Builder().build(), listener, new BroadcastInitCallBack() {
            @Override
            public void onFail(int errCode, String errMsg) {
                Logger2.log("抖音初始化 errCode = " + errCode + "    errMsg = " + errMsg);
                liveState = 0;
                if (initCompleteBack != null) initCompleteBack.onFail(0, "");
            }

            @Override
            public void onSuccess() {
                Logger2.log("抖音初始化成功");
                liveState = 2;
                if (initCompleteBack != null) initCompleteBack.onSuccess(null);
            }
        });
    }


    /**
     * 开始直播
     * @param activity
     */
    public static void startLive(Activity activity) {
        // The auth delegate is registered just before starting, so the SDK can fetch or refresh
        // authorization during startLive.
        StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "douyin_startLive", "1");

        registerAuthDelegate(activity);
        Logger2.log("抖音开始直播 startLive = " + GBCommonSDK.getService(ILiveBroadcastService.class).getCurrentLiveState());
        GBCommonSDK.getService(ILiveBroadcastService.class).startLive(activity);
    }
}
