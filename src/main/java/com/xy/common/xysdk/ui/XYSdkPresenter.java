/*
 * Acts as the static front end of the SDK for a host game: it starts up, handles login, reports
 * role and payment events, and tracks activity lifecycle. init(Application, gameId, isLog) reads
 * asset flags and installs lifecycle counting. It then fetches the remote config on a background
 * thread and blocks the caller until that fetch ends, while a one-second timer releases latches at
 * 2, 10, 20 and 30 seconds so a network-unstable toast can appear. onCreate on the game activity
 * then loads the OAID, settings and verification images, and registers network, sensor and
 * broadcast listeners; onDestroy removes the receiver and network callback again. State is shared
 * through static fields such as config, settings, userInfo and the login callbacks, which the
 * login, cloud-login, reporting and recharge paths all read.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.hume.readapk.HumeSDK;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.kwai.monitor.payload.TurboHelper;
import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.LiveStreamHelper;
import com.xy.common.xysdk.RiskControl;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.UpdateChecker;
import com.xy.common.xysdk.Interface.XY2UserAgreementCallback;
import com.xy.common.xysdk.Interface.XYRealNameFusion;
import com.xy.common.xysdk.Interface.XYRealNameThirdCallback;
import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.DyGameCode;
import com.xy.common.xysdk.data.DyUserInfo;
import com.xy.common.xysdk.data.EData;
import com.xy.common.xysdk.data.XY2Config;
import com.xy.common.xysdk.data.XY2Pics;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.AdTrackUtils;
import com.xy.common.xysdk.util.AppInfoUtils;
import com.xy.common.xysdk.util.AssetUtils;
import com.xy.common.xysdk.util.BaiduAdUtils;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceInfoCollector;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.DouYinMiniGameUtil;
import com.xy.common.xysdk.util.LifecycleStats;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.MiniGameLoginHelper;
import com.xy.common.xysdk.util.OaidStore;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.SdkStarter;
import com.xy.common.xysdk.util.SharedPreferencesUtil;
import com.xy.common.xysdk.util.SimulatorDetector;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.TouTiaoReporter;
import com.xy.common.xysdk.util.UcUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.util.oaid.OaidListener;
import com.xy.common.xysdk.util.oaid.OaidManager;
import com.xy.common.xysdk.widget.AccountDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.Response;
import com.ys.floatingitem.FloatingPermission;
import com.ys.floatingitem.XYFloatingItems;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import net.yrom.screenrecorder.ScreenRecordUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class XYSdkPresenter {
    /**
     * Remote config parsed by requestSdkConfig; it stays null until that fetch succeeds. The
     * ad-tracking branches in initServices, init, onRequestPermissionsResult and setBaiduOaid
     * check it for null first.
     */
    public static XY2Config config;
    /**
     * Verification images decoded by getVerifyCodeImages; it keeps its last value when a later
     * response fails to parse.
     */
    public static XY2Pics XY2Pics;
    public static String gameId;
    public static String gameType;
    /**
     * Set by the cloud login path in loginDyCloud. The role, recharge and event methods read its
     * id first and fall back to the uid they were given when reading it throws.
     */
    public static XYUserInfo userInfo;
    public static XYRealNameThirdCallback xyRealNameCallback;
    public static XYRealNameFusion xyRealNameFusion;
    public static boolean isPCLogin = false;
    public static boolean isOtherLogin = false;
    public static boolean isFirstOtherLogin = true;
    public static boolean isSdkSettings = false; //sdkSetting接口是否获取成功
    /**
     * Remote settings from requestSdkSettings or setSettings; getSettings starts a new fetch when
     * this is null.
     */
    private static XY2Settings settings;
    /**
     * Set only by the success callback of the extra request that requestSdkSettings sends when a
     * saved newimei value exists.
     */
    protected static boolean activeSecondSucceeded = false;
    public static String FORGET_ACCOUNT_LIST_DATA = "";
    public static String DY_APPID = "";
    public static boolean isDouYinCloud = false;
    public static boolean hideAccountLogin = false; //是否隐藏账号登录
    public static boolean isCheckUpdate = true;
    public static boolean isPermissionExplain = true;
    public static boolean isRequestImeiPermission = true;
    public static boolean isRequestWriteStoragePermission = true;
    /**
     * Set together with the permission flags whenever the remote permission_strategy is empty, "3"
     * or "4".
     */
    protected static boolean skipPermissionRequest = false;
    public static final int REQUEST_ALERT_WINDOW_PERMISSION = 272;
    public static final int XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE = 4097;
    public static final int XYYOU_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 4098;
    public static final int XYYOU_PERMISSIONS_REQUEST_INSTALL_STORAGE = 4099;
    public static final int XYYOU_PERMISSIONS_REQUEST_OR_CODE_LOGIN = 4102;
    public static final int XYYOU_PERMISSIONS_REQUEST_READE_EXTERNAL_STORAGE = 4103;
    public static final int XYYOU_PERMISSIONS_REQUEST_READE_EXTERNAL_STORAGE_SAVEDATA = 4104;
    public static final int XYYOU_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_SAVEDATA = 4105;
    public static final int XYYOU_PERMISSIONS_REQUEST_GROUP_STORAGE_SAVEDATA = 4112;
    /**
     * Number of started but not yet stopped activities, kept by the lifecycle callbacks installed
     * in init. Its change from 0 to 1 and from 1 to 0 is what triggers StringUtils.gameonlineout
     * with "1" and "0".
     */
    private static int activityCount = 0;
    /**
     * Keyed by Activity.toString(), so onDestroy can find and unregister the receiver that
     * onCreate registered for the same activity instance.
     */
    private static final Map<String, BroadcastReceiver> receivers = new HashMap<>(); //Activity销毁需要取消这些
    /**
     * Held so onDestroy can unregister it, and set to null afterwards so a second onDestroy skips
     * the unregister call.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Used only by the cloud login chain: login sets it when isDouYinCloud is true, and each
     * success or failure branch from loginCloudGame to completeCloudGameLogin reports to it.
     */
    private static XYLoginCallback loginCallback;
    private static boolean logEnabled = true;
    /**
     * The switch and threshold set by setSubQdLevel. updateRoleGrade reports a level only when the
     * switch is on and the parsed level is at least subQdLevel.
     */
    private static boolean subQdEnabled = false;
    private static int subQdLevel = 0;
    /**
     * Accelerometer registration made in onStart; both fields are cleared and replaced on each
     * later onStart.
     */
    static SensorManager sensorManager;
    static Sensor sensor;
    private static XY2UserAgreementCallback userAgreementCallback;
    private static ConnectivityManager connectivityManager;
    public static final int FLAG_SCANQCODE = 20109;
    /**
     * Flips between the two showNotice calls around a notice: true after the notice is opened,
     * false after the follow-up call.
     */
    private static boolean noticeShown;
    /**
     * Network type seen at the last stream restart. Because it starts empty, the first capability
     * change during a live stream always counts as a switch.
     */
    private static String lastNetworkType = "";

    /**
     * Runs only when StringUtils.isCheckSimulator is set. It stores the detector result both as a
     * boolean and as "1"/"0" for the config request's is_simulator parameter. A detector exception
     * leaves both values as they were.
     */
    private static void checkSimulator(Context context) {
        if (StringUtils.isCheckSimulator) {
            try {
                StringUtils.isSimulator = SimulatorDetector.getInstance().isSimulator(context, 0);
                StringUtils.isSimulatorid = StringUtils.isSimulator ? "1" : "0";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the active network to "WIFI", "MOBILE" or "NONE". On API 23+ WiFi is tested first, so a
     * network with both WiFi and cellular transport reaches the final "WIFI" return, and a network
     * with neither returns "NONE". Older APIs use NetworkInfo, where a missing or disconnected
     * network, or any type other than mobile or WiFi, returns "NONE".
     */
    private static String getNetworkType(ConnectivityManager connectivityManager) {
        if (Build.VERSION.SDK_INT >= 23) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities == null) {
                return "NONE";
            } else if (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return "MOBILE";
                } else {
                    return "NONE";
                }
            }
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return "NONE";
            }
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return "MOBILE";
                case ConnectivityManager.TYPE_WIFI:
                    // WiFi leaves the switch so it reaches the shared "WIFI" return at the end.
                    break;
                default:
                    return "NONE";
            }
        }
        return "WIFI";
    }

    /**
     * Brings the floating ball back when a logged-in user shakes the device. An X or Y reading
     * above 27 in absolute value counts as a shake, for example x = -30, but only if
     * StringUtils.isFastClick(2000) also returns true. The persisted and in-memory hide flags are
     * cleared before showFloatball runs, so the ball is not hidden again by them.
     */
    private static void onShake(Activity activity, SensorEvent event) {
        if (StringUtils.isLogined && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            final int UPTHRESHOLD = 27;
            if ((Math.abs(x) > UPTHRESHOLD || Math.abs(y) > UPTHRESHOLD) && StringUtils.isFastClick(2000)) {
                try {
                    Log.e("xysdk", "onSensorChangeds 触发摇一摇");
                    SharedPreferencesUtil.setParam(activity, "isForeverHideFloat", false);
                    StringUtils.isMobileShakeActivity = false;
                    StringUtils.isHideFloat = false;
                    XYLoginCenter.showFloatball(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registered by onStart. It reads StringUtils.gameActivity at event time, so it acts on
     * whichever activity onCreate stored last.
     */
    private static SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onShake(StringUtils.gameActivity, event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Fetches and parses the remote config on the calling thread. init calls it on a background
     * thread with isCountdown true, and checkNetworkAndRoute calls it with false. The finally
     * block releases sdkConfigLatch on every path, exceptions included, so the waiters in init do
     * not depend on the request succeeding.
     */
    private static void requestSdkConfig(Application application, boolean isCountdown) {
        // The timer ticks once per second after a one-second delay. While the config is still
        // missing, it releases init's waits at ticks 2, 10, 20 and 30. Once sdkConfigLatch is at
        // zero, it releases all four at the next tick and cancels itself; at tick 31 it cancels
        // without releasing anything. Example: if the config arrives at 5 s, the two-second latch
        // opened at tick 2 and the other three open at tick 6.
        if (isCountdown) {
            timerTicks = 0;
            Timer timer = new Timer();
            // 每秒检查一次，到达各时间节点时释放对应的等待
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerTicks++;
                    Logger2.debug("sdkConfigNumber = " + timerTicks);
                    Logger2.debug("countDownLatch.getCount() = " + sdkConfigLatch.getCount());
                    // The milestone ticks and all other ticks return early and keep the timer
                    // running. Only tick 31 and the config-loaded branch reach cancel().
                    if (sdkConfigLatch.getCount() != 0) {
                        if (timerTicks == 2) {
                            Logger2.debug("2秒了");
                            twoSecondLatch.countDown();
                            return;
                        } else if (timerTicks == 10) {
                            Logger2.debug("10秒了");
                            tenSecondLatch.countDown();
                            return;
                        } else if (timerTicks == 20) {
                            Logger2.debug("20秒了");
                            twentySecondLatch.countDown();
                            return;
                        } else if (timerTicks == 30) {
                            Logger2.debug("30秒了");
                            thirtySecondLatch.countDown();
                            return;
                        } else if (timerTicks == 31) {
                            Logger2.debug("31秒了，直接取消");
                        } else {
                            return;
                        }
                    } else {
                        Logger2.debug("sdkconfig已获取，直接取消");
                        twoSecondLatch.countDown();
                        tenSecondLatch.countDown();
                        twentySecondLatch.countDown();
                        thirtySecondLatch.countDown();
                    }
                    cancel();
                }
            }, 1000, 1000);
        }
        // Query parameters are joined as &key=value pairs with no escaping. Java string
        // concatenation turns a null field into the text "null".
        StringBuilder sdkConfigUrl = new StringBuilder();

        try {
            sdkConfigUrl.append("&bd_vid=" + StringUtils.bdVid);
            sdkConfigUrl.append("&design_id=" + StringUtils.desginId);
            sdkConfigUrl.append("&aid=" + StringUtils.aid);
            sdkConfigUrl.append("&appid=" + StringUtils.appid);
            sdkConfigUrl.append("&version=15.36");
            sdkConfigUrl.append("&package=" + StringUtils.packageName);
            sdkConfigUrl.append("&packageVersion=" + DeviceUtils.getPackageVersion(application));
            sdkConfigUrl.append("&gameid=" + gameId);
            sdkConfigUrl.append("&etype=android");
            sdkConfigUrl.append("&oaid=" + StringUtils.oaid);
            sdkConfigUrl.append("&total_memory=" + StringUtils.total_memory);
            sdkConfigUrl.append("&run_memory=" + StringUtils.run_memory);
            sdkConfigUrl.append("&is_simulator=" + StringUtils.isSimulatorid);
            sdkConfigUrl.append("&zd_wx_user_openid=" + MiniGameLoginHelper.openId);
            sdkConfigUrl.append("&xattach=" + StringUtils.xattach);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Response response = null;
        try {
            // The response is read synchronously, its result object's "o" and "t" fields go to
            // StringUtils.AESdecrypt, and Gson maps the returned JSON onto XY2Config. A missing
            // result object or malformed JSON throws into the catch and leaves config null.
            response = Soul.loopGet(StringUtils.AESencryption(application, sdkConfigUrl.toString(), "https://api.example/sdkv3/sdkinit/sdkConfig")).execute();
            JSONObject strResult = new JSONObject(response.body().string()).optJSONObject("result");
            Gson gsonS = new Gson();
            String json = StringUtils.AESdecrypt(strResult.optString("o"), strResult.optString("t"));
            Logger2.info("config info:" + json);
            config = gsonS.fromJson(json, XY2Config.class);
            // The permission flags start as true, and this block can only turn them off. A null
            // config, an empty strategy or strategy "3" disables both the IMEI and write-storage
            // requests; "4" disables only write storage; any other value leaves both on. All three
            // disabling cases also set skipPermissionRequest.
            if (config == null || TextUtils.isEmpty(config.permission_strategy)) {
                isRequestImeiPermission = false;
                isRequestWriteStoragePermission = false;
                skipPermissionRequest = true;
            } else {
                if (TextUtils.equals("3", config.permission_strategy)) {
                    isRequestImeiPermission = false;
                    isRequestWriteStoragePermission = false;
                    skipPermissionRequest = true;
                } else if (TextUtils.equals("4", config.permission_strategy)) {
                    isRequestWriteStoragePermission = false;
                    skipPermissionRequest = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Counting down in finally, not after parsing, means init's final await and the
            // timer's release-all branch both fire even when the request throws.
            sdkConfigLatch.countDown();
        }

    }

    /**
     * Each latch starts at one and is never recreated, so once released it stays open for every
     * later await.
     */
    private static CountDownLatch sdkConfigLatch = new CountDownLatch(1);
    private static CountDownLatch twoSecondLatch = new CountDownLatch(1);
    private static CountDownLatch tenSecondLatch = new CountDownLatch(1);
    private static CountDownLatch twentySecondLatch = new CountDownLatch(1);
    private static CountDownLatch thirtySecondLatch = new CountDownLatch(1);
    private static Timer timer;
    /**
     * Seconds counted by the config timer; reset to zero each time a countdown starts.
     */
    private static int timerTicks = 0;

    /**
     * Fetches the remote settings unless isSdkSettings is already true. That flag is set only
     * after a successful body, so getSettings can retry after a failure. The callbacks cast the
     * context to Activity, so callers must pass an Activity. Both success and failure paths end
     * with XYPayCenter.initConfig, so payment setup runs whether or not the settings arrive.
     */
    private static void requestSdkSettings(Context context) {
        if (!isSdkSettings) {
            StringBuilder sdkSettingsUrl = new StringBuilder();
            // A non-empty saved newimei value is copied into StringUtils.imei and sends an extra
            // request built from an empty parameter builder. Its only effect is setting
            // activeSecondSucceeded on success.
            String savedImei = PreferenceUtils.getStrngSharPrefence(context, "newimei", "");
            if (!StringUtils.isEmpty(savedImei)) {
                StringUtils.imei = savedImei;

                StringBuilder activeSecondUrl = new StringBuilder();
                Logger2.debug("PreferenceUtils.getIMEI = " + StringUtils.imei);
                String url = StringUtils.AESencryption(context, activeSecondUrl, "https://api.example/sdkv3/sdkinit/activeSecond");
                Soul.loopGet(url).execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.ys.soul.model.Response<String> response) {
                        activeSecondSucceeded = true;
                    }
                });
            }

            String url = StringUtils.AESencryption(context, sdkSettingsUrl, "https://api.example/sdkv3/sdkinit/sdkSettings");
            Logger2.debug("sdkSettings = " + url);
            Soul.loopGet(url).execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
            }, context) {
                @Override
                public void onSuccess(com.ys.soul.model.Response<XYCommonResp<EncryptedPayload>> response) {
                    XYCommonResp<EncryptedPayload> result = response.body();
                    // A successful body applies the server theme unless a theme was already set.
                    // It starts risk control only when risk_control_status is "1" and the platform
                    // is "yidun", then sets the trigger flags and handles auto login.
                    if (response.body().isSuccess()) {
                        XYSdkPresenter.isSdkSettings = true;
                        EncryptedPayload strResult = result.result;
                        String json = StringUtils.AESdecrypt(strResult.b, strResult.a);
                        Gson gsonS = new Gson();
                        settings = gsonS.fromJson(json, XY2Settings.class);
                        if (!XYLoginCenter.instance().isXYTheme) {
                            XYLoginCenter.instance().XYTheme(context, settings.XYTheme);
                        }

                        if (settings != null && TextUtils.equals("1", settings.risk_control_status) && TextUtils.equals("yidun", StringUtils.risk_control_plat)) {
                            Logger2.debug("yidun走入了");
                            RiskControl.getInstance().riskStatus = settings.yd_risk_init.verify_type;
                            RiskControl.getInstance().initRisk(context);
                        }

                        initShowWindow();
                        handleAutoLogin((Activity) context);

                        try {
                            // Flags a new user agreement only when agreementSet is present and not
                            // "0", a version was stored locally, and the server version differs. A
                            // device with no stored version is not flagged. Exceptions here are
                            // logged and do not undo the steps above.
                            if (settings != null && settings.agreementSet != null && !settings.agreementSet.equals("0")) {
                                if (!TextUtils.isEmpty(PreferenceUtils.getAgreementVersion(context)) && settings.agreementVersion != null) {
                                    if (!PreferenceUtils.getAgreementVersion(context).equals(settings.agreementVersion)) {
                                        StringUtils.isNewUserAgreem = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!XYLoginCenter.instance().isXYTheme) {
                            XYLoginCenter.instance().XYTheme(context, "xy3default");
                        }

                        OneClickLoginManager.getInstance().releaseInitLatch();
                    }
                    XYPayCenter.instance().initConfig((Activity) context, gameId);
                }

                // Transport errors take the same fallback as an unsuccessful body: the latch is
                // released, the default theme is applied and payment config runs.
                @Override
                public void onError(com.ys.soul.model.Response<XYCommonResp<EncryptedPayload>> response) {
                    super.onError(response);
                    OneClickLoginManager.getInstance().releaseInitLatch();
                    if (!XYLoginCenter.instance().isXYTheme) {
                        XYLoginCenter.instance().XYTheme(context, "xy3default");
                    }

                    XYPayCenter.instance().initConfig((Activity) context, gameId);
                }
            });

        }
    }

    /**
     * Creates a new UpdateChecker on every call, using the gameId and gameType stored by init, so
     * init must run first for those to be set.
     */
    public static void checkUpdate(Activity activity) {
        new UpdateChecker(activity, false).checkUpdate(gameId, gameType);
    }

    /**
     * Stores the game identifiers and reads the version name, app id, aid and channel lock. The
     * two-argument-flag init calls this with an empty gameType. A failure while reading app info
     * is logged, and the fields not yet assigned keep their earlier values.
     */
    public static void init(Application application, String gameId, String gameType) {
        XYSdkPresenter.gameId = gameId;
        XYSdkPresenter.gameType = gameType;
        try {
            StringUtils.appVersionName = DeviceUtils.getVersionName(application);
            StringUtils.appid = AppInfoUtils.getAppId(application);
            StringUtils.aid = AppInfoUtils.getAid(application);
            StringUtils.channelLock = AppInfoUtils.getChannelLock(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on the pop-up trigger flags listed in settings.trigger, but only when public_show is
     * "1". Codes "1", "2" and "3" set the pay, login and float-ball flags; other codes are
     * ignored; nothing is reset to false here. Example: trigger ["3", "1"] sets
     * isFloatBallShowWindow and isPayShowWindow.
     */
    public static void initShowWindow() {
        if (settings.trigger != null) {
            if (settings.public_show.equals("1") && settings.trigger.size() > 0) {
                for (int i = 0; i < settings.trigger.size(); i++) {
                    switch (settings.trigger.get(i)) {
                        case "1":
                            StringUtils.isPayShowWindow = true;
                            break;
                        case "2":
                            StringUtils.isLoginShowWindow = true;
                            break;
                        case "3":
                            StringUtils.isFloatBallShowWindow = true;
                            break;
                    }
                }
            }
        }

    }

    /**
     * Called twice around a notice. The first call, with notice_show "1", opens the notice through
     * getNotice and sets noticeShown. The next call clears noticeShown and, if
     * StringUtils.isUserAgreem is set, starts login and clears that flag. With no notice
     * configured, login starts on the first call. Locking on the class keeps the flip and the flag
     * consistent across threads.
     */
    public static void showNotice(Activity activity) {
        synchronized (XYSdkPresenter.class) {
            if (noticeShown) {
                if (StringUtils.isUserAgreem) {
                    XYLoginCenter.instance().isStartLoging = true;
                    XYLoginCenter.instance().startLogin(activity, null);
                    StringUtils.isUserAgreem = false;
                }
                noticeShown = false;
            } else if (settings != null && settings.notice_show != null && settings.notice_show.equals("1")) {
                XYLoginCenter.instance().getNotice(activity, false);
                noticeShown = true;
            } else if (StringUtils.isUserAgreem) {
                XYLoginCenter.instance().isStartLoging = true;
                XYLoginCenter.instance().startLogin(activity, null);
                StringUtils.isUserAgreem = false;
            }
        }
    }

    /**
     * Shows the user agreement only when agreementSet is "2" and PreferenceUtils.getUserAgreem
     * returns 0. Any other state, including settings not yet loaded, goes straight to showNotice.
     */
    public static void showUserArengt(Activity activity, String gameId) {
        if (settings != null && settings.agreementSet != null && settings.agreementSet.equals("2") && PreferenceUtils.getUserAgreem(activity) == 0) {
            XYLoginCenter.instance().userAgreement(activity, gameId);
        } else {
            showNotice(activity);
        }
    }

    /**
     * Destroys any existing floating item first, so each call starts from a new one created and
     * displayed for this activity.
     */
    public static void getFloatBall(Activity activity) {
        XYFloatingItems.destroy();
        XYFloatingItems.create(activity);
        XYFloatingItems.display();
    }


    public static void getFloatBallPermsion(Activity activity) {
    }

    /**
     * Loads the verification images into the static XY2Pics field. Only successful bodies are
     * decoded, and a Gson failure keeps the previous value.
     */
    public static void getVerifyCodeImages(Context context) {
        StringBuilder loginUrl = new StringBuilder();
        Soul.loopGet(StringUtils.AESencryption(context, loginUrl, "https://api.example/sdkv3/sdkinit/getVerifyCodeImages"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, context) {
                    @Override
                    public void onSuccess(com.ys.soul.model.Response<XYCommonResp<EncryptedPayload>> response) {
                        XYCommonResp<EncryptedPayload> result = response.body();
                        if (response.body().isSuccess()) {
                            EncryptedPayload strResult = result.result;
                            String json = StringUtils.AESdecrypt(strResult.b, strResult.a);
                            try {
                                Gson gsonP = new Gson();
                                XY2Pics = gsonP.fromJson(json, XY2Pics.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Sets up per-activity services in this order: the network callback; simulator and device info
     * collection; ad SDK setup for whichever IDs the config carries; the network check that starts
     * the settings and image fetches; login-centre init; and the saved-account migration. It runs
     * from onCreate and again when the phone-state permission result arrives.
     */
    private static void initServices(Activity activity) {
        // 注册网络变化监听
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only networks with internet capability over WiFi or cellular transport reach the
        // callback below.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                Logger2.verbose("ConnectivityManager监听 onAvailable = " + getNetworkType(connectivityManager));
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                Logger2.verbose("ConnectivityManager监听 onLost = " + getNetworkType(connectivityManager));
            }

            // Only capability changes restart streaming. While LiveStreamHelper.isLive is true and
            // the type differs from the last one seen, the stream stops, a toast announces the
            // restart, and message 0 is rescheduled for 5000 ms. Removing the pending message
            // first leaves only one message 0 pending, timed from the last switch, when several
            // switches happen within five seconds.
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                Logger2.verbose("ConnectivityManager监听 onCapabilitiesChanged = " + getNetworkType(connectivityManager));
                String nowNetworkType = getNetworkType(connectivityManager);
                if (LiveStreamHelper.isLive && !TextUtils.equals(lastNetworkType, nowNetworkType)) {
                    Log.e("xysdk", "切换网络啦，重新推流");
                    lastNetworkType = nowNetworkType;
                    ScreenRecordUtil.getInstance().stopLive(StringUtils.gameActivity);
                    Toast.makeText(activity, "当前网络已切换，5秒后重新录制屏幕", Toast.LENGTH_SHORT).show();
                    LiveStreamHelper.handler.removeMessages(0);
                    LiveStreamHelper.handler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        };
        connectivityManager.registerNetworkCallback(request, networkCallback);

        StringUtils.AESencryption(activity, new StringBuilder(), "https://api.example/sdkv3/sdkinit/blackApp");
        checkSimulator(activity);
        DeviceInfoCollector.collect(activity);
        // Each ad SDK is set up only when config is loaded and its own id and name pair is
        // present. The TouTiaoReporter also needs channelLock "TT" and is keyed by appid joined
        // with aid, so appid "100" and aid "7" give "1007".
        if (config != null) {
            if (TextUtils.equals("TT", StringUtils.channelLock)) {
                TouTiaoReporter.init(activity, config.tappid, StringUtils.appid + StringUtils.aid);
                TouTiaoReporter.status = 0;
                TouTiaoReporter.start(activity);
            }
            if (isGDT()) {
                AdTrackUtils.initGdt(activity, config.gdtappid, config.gdtappname);
            }
            if (config.isUCAppid() && config.isUCAppname()) {
                UcUtils.init(activity, config.ucappid, config.ucappname);
                UcUtils.start();
            }
            if (config.isKappid() && config.isKappname()) {
                LifecycleStats.init(activity, config.kappid, config.kappname);
            }
            //百度初始化
            if (config != null) {
                if (config.isBaiduAppid() && config.isBaiduAppname()) {
                    BaiduAdUtils.activate();
                }
                if (config.isBaidusosoAppid() && config.isBaidusosoAppname()) {
                    BaiduAdUtils.activate();
                }
            }
        }

        // Type "1" means that once the network is up, the check requests settings, verification
        // images and, if still missing, the config.
        checkNetworkAndRoute(activity, "1");

        XYLoginCenter.instance().init(activity);

        // Copies each account saved in preferences into AccountDao with the current time, then
        // saves an empty list, so the same accounts are not copied again on the next call.
        ArrayList<XYAccount> arrayList = PreferenceUtils.getAccountList(activity);
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                AccountDao dao = new AccountDao(activity);
                String account = arrayList.get(i).account;
                String password = arrayList.get(i).password;
                dao.insert(new AccountRecord(account, password, System.currentTimeMillis(), "", "", "0"));
            }
        }
        PreferenceUtils.setAccountList(activity, new ArrayList<XYAccount>());
    }

    /**
     * 检查网络，网络正常时按type执行后续操作
     */
    private static void checkNetworkAndRoute(Activity activity, String type) {
        // While offline, shows a dialog that cannot be dismissed. Its retry button runs this check
        // again with the same type, so the dialog returns until the network is up; its exit button
        // finishes the activity and ends the process. Once connected, type "1" starts the startup
        // fetches, type "2" shows the user agreement with the callback saved by showUserAgrement,
        // and other types do nothing.
        if (!StringUtils.isNetworkConnected(activity)) {
            AlertDialog dialog = (new android.app.AlertDialog.Builder(activity, ResourceUtils.getId(activity, "style", "XYyouTranslucentDialogTheme")))
                    .create();
            dialog.show();
            DialogUtils.setupDialog(dialog);
            // Themed layouts in landscape get a fixed 450 x 370 dp window, matching the background
            // image size set below.
            if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(activity)) {
                dialog.getWindow().setLayout(DensityUtils.dp2px(activity, 450f), DensityUtils.dp2px(activity, 370f));
            }
            dialog.setCancelable(false);
            dialog.setContentView(ResourceUtils.getId(activity, "layout", "xyyou_dialog_select"));
            RelativeLayout rllBg = dialog.getWindow().findViewById(ResourceUtils.getId(activity, "id", "rl_dialog_back"));
            RelativeLayout rllContent = dialog.getWindow().findViewById(ResourceUtils.getId(activity, "id", "xyyou_lly_content_dialog"));
            TextView tvContent = dialog.getWindow().findViewById(ResourceUtils.getId(activity, "id", "xyyou_tv_content_dialog"));
            TextView tvOkButton = dialog.getWindow().findViewById(ResourceUtils.getId(activity, "id", "xyyou_tv_ok_dialog"));
            TextView tvNoButton = dialog.getWindow().findViewById(ResourceUtils.getId(activity, "id", "xyyou_tv_cancel_dialog"));
            // The confirm button exits and the cancel button reconnects. The styles below give
            // reconnect a filled main-colour background and exit an outline.
            tvOkButton.setText("退出");
            tvNoButton.setText("重连");

            // Themed portrait dialogs get an empty background image name; landscape or unthemed
            // dialogs use the big dialog image.
            String bgImage;
            if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(activity)) {
                bgImage = "";
            } else {
                bgImage = "xyyou2_bigdialogbackground.png";
            }
            // Themed landscape uses the fixed 450 x 370 size and a transparent content fill. Every
            // other case takes the background size from XYTheme and fills the content with
            // XYTheme.backgroundColor.
            if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(activity)) {
                ViewStyleUtils.setBackgroundImage(activity, rllBg, 450, 370, bgImage);
                rllContent.setBackground(ViewStyleUtils.createBackground(activity, rllContent, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius)); // 内容View加边框切圆角
            } else {
                ViewStyleUtils.setBackgroundImage(activity, rllBg, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bgImage);
                rllContent.setBackground(ViewStyleUtils.createBackground(activity, rllContent, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius)); // 内容View加边框切圆角
            }
            Logger2.debug("======checkNet XYTheme.bigdialogbackgroundColorWidth:" + XYTheme.bigdialogbackgroundColorWidth + "XYTheme.bigdialogbackgroundColorHeight:" + XYTheme.bigdialogbackgroundColorHeight);

            ViewStyleUtils.setTextStyle(tvNoButton, XYTheme.buttonSize, XYTheme.buttonColor);
            tvNoButton.setBackground(ViewStyleUtils.createBackground(activity, tvNoButton, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
            // 按钮背景
            tvOkButton.setBackground(ViewStyleUtils.createStrokeBackground(activity, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
            ViewStyleUtils.setTextStyle(tvOkButton, XYTheme.buttonSize, XYTheme.mainColor);

            tvContent.setText("网络断开，请打开网络");
            ViewStyleUtils.setTextStyle(tvContent, XYTheme.loginTipSize, XYTheme.primaryColor);

            tvNoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    checkNetworkAndRoute(activity, type);
                }
            });

            tvOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.finish();
                    System.exit(0);
                }
            });

        } else { //网络正常
            if (type.equals("1")) {
                requestSdkSettings(activity);
                getVerifyCodeImages(activity);

                // The config is fetched here only if it is still null, on a new thread because
                // requestSdkConfig blocks, and without the countdown timer.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (config == null) {
                            requestSdkConfig(activity.getApplication(), false);
                        }
                    }
                }).start();

            } else if (type.equals("2")) {
                StringUtils.showUserAgrement(activity, userAgreementCallback);
            }

        }
    }

    /**
     * Shows the toast only while sdkConfigLatch has not reached zero, that is, while the config
     * request is still running.
     */
    private static void showNetworkUnstableToast(Context context) {
        if (sdkConfigLatch.getCount() != 0) {
            Toast.makeText(context, "网络不稳定", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Main entry point. It loads flags, stores identifiers and installs lifecycle counting, then
     * fetches the config on a background thread and blocks the calling thread until that request
     * finishes. While waiting, it wakes at each of the 2, 10, 20 and 30 second marks released by
     * the timer and shows the unstable-network toast if the config has not arrived. The config it
     * loads is what onCreate's initServices later reads.
     */
    public static void init(Application application, String gameId, Boolean isLog) {
        logEnabled = isLog;
        try {
            StringUtils.total_memory = String.valueOf(StringUtils.getTotalMemory(application));
            StringUtils.run_memory = String.valueOf(StringUtils.getAvailMemory(application));
            StringUtils.packageName = DeviceUtils.getPackageName(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Flags come from the bundled xyconfig.json, and optBoolean gives false for any missing
        // key. An unreadable file or invalid JSON leaves every flag not yet assigned at its
        // previous value.
        try {
            String json = AssetUtils.readAssetFile(application, "xyconfig.json");
            Logger2.debug("json = " + json);
            JSONObject jsonObject = new JSONObject(json);
            TouTiaoReporter.eventEnabled = jsonObject.optBoolean("TTEvent");
            Logger2.debug("TouTiaoUtils.onEvent = " + TouTiaoReporter.eventEnabled);
            MiniGameLoginHelper.miniGameEnabled = jsonObject.optBoolean("WechatMiniGame");
            Logger2.debug("WechatZdUtil.isMiniGame = " + MiniGameLoginHelper.miniGameEnabled);
            DouYinMiniGameUtil.douYinMiniGame = jsonObject.optBoolean("DouYinMiniGame");
            Logger2.debug("DouYinMiniGameUtil.douYinMiniGame = " + DouYinMiniGameUtil.douYinMiniGame);
            hideAccountLogin = jsonObject.optBoolean("HideAccountLogin");
            Logger2.debug("hideAccountLogin = " + hideAccountLogin);
            MiniGameLoginHelper.oneKeyEnabled = jsonObject.optBoolean("WechatMiniGameWithAccountLogin");
            Logger2.debug("WechatZdUtil.isMiniGameWithAccountLogin = " + MiniGameLoginHelper.oneKeyEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // gameType becomes an empty string.
        init(application, gameId, "");

        Soul.litBonfire(application, false);

        // For channelLock "DY", the cloud check sets isDouYinCloud, which later switches login,
        // recharge and role reporting to their cloud paths; running in the cloud also closes the
        // float ball. An exception leaves isDouYinCloud false.
        if (TextUtils.equals("DY", StringUtils.channelLock)) {
            try {
                isDouYinCloud = GBCommonSDK.isRunningCloud();
                if (isDouYinCloud) {
                    XYSdk.setCloseFloatBall();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callbacks call gameonlineout with "1" when the first activity starts and "0" when
        // the last one stops, but only while a user is logged in. Example: A starts (count 0 to 1,
        // reports "1"), B starts (2), A stops (1), B stops (0, reports "0").
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activityCount == 0) {
                    if (XYLoginCenter.getUser() != null) {
                        StringUtils.gameonlineout(activity, "1", userInfo.id, userInfo.token, false);
                    }
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    if (XYLoginCenter.getUser() != null) {
                        StringUtils.gameonlineout(activity, "0", userInfo.id, userInfo.token, false);
                    }
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // The fetch runs on its own thread with the countdown timer, because this thread is about
        // to block on the latches that timer releases.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestSdkConfig(application, true);
            }
        }).start();

        // The awaits run in order, and each returns at once when its latch is already open. After
        // the config arrives, the remaining waits pass straight through once the next timer tick
        // releases them.
        try {
            twoSecondLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        showNetworkUnstableToast(application);

        try {
            tenSecondLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        showNetworkUnstableToast(application);

        try {
            twentySecondLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        showNetworkUnstableToast(application);

        try {
            thirtySecondLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        showNetworkUnstableToast(application);

        // This last wait covers a request still running after the timer cancelled at tick 31. It
        // returns when the finally block in requestSdkConfig counts down.
        try {
            sdkConfigLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        DeviceInfoCollector.collect(application);
        // For channel "TT" with aid "0" and configured tapp values, the aid is replaced by the
        // channel HumeSDK reads, provided the class exists at runtime. Only a non-empty, all-digit
        // channel is used: "4521" replaces "0", while "" or "abc" leave it unchanged.
        if (config != null) {
            if (TextUtils.equals("TT", StringUtils.channelLock)) {
                if (TextUtils.equals("0", StringUtils.aid)) {
                    if (config.isTappname() && config.isTappid()) {
                        boolean isFoundHume = false;
                        try {
                            Class.forName("com.bytedance.hume.readapk.HumeSDK");
                            isFoundHume = true;
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (isFoundHume) {
                            String channel = "";
                            try {
                                channel = HumeSDK.getChannel(application);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e("xysdk", "HumeSDK channel = " + channel);
                            if (!TextUtils.isEmpty(channel) && TextUtils.isDigitsOnly(channel)) {
                                StringUtils.aid = channel;
                            }
                        }
                    }
                }
            }
            // The same replacement for channel "KS", using TurboHelper and the kapp values.
            if (TextUtils.equals("KS", StringUtils.channelLock)) {
                if (TextUtils.equals("0", StringUtils.aid)) {
                    if (config.isKappid() && config.isKappname()) {
                        boolean isFoundHume = false;
                        try {
                            Class.forName("com.kwai.monitor.payload.TurboHelper");
                            isFoundHume = true;
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (isFoundHume) {
                            String channel = "";
                            try {
                                channel = TurboHelper.getChannel(application);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e("xysdk", "TurboHelper channel = " + channel);
                            if (!TextUtils.isEmpty(channel) && TextUtils.isDigitsOnly(channel)) {
                                StringUtils.aid = channel;
                            }
                        }
                    }
                }
            }
            // Each configured pair initializes BaiduAdUtils with its app id parsed as a long, so
            // both can run.
            if (config.isBaiduAppid() && config.isBaiduAppname()) {
                Logger2.debug("上报百度 init");
                BaiduAdUtils.init(application, Long.valueOf(Long.parseLong(config.baiduappid)), config.baiduappname);
            }
            if (config.isBaidusosoAppid() && config.isBaidusosoAppname()) {
                Logger2.debug("上报百度凤巢 init");
                BaiduAdUtils.init(application, Long.valueOf(Long.parseLong(config.baidusosoappid)), config.baidusosoappname);
            }
        }


    }

    /**
     * Per-activity setup for the game activity: OAID, the mini-game app id fetch, gameActivity,
     * initServices, quick login and an activity_control receiver. The shake listener and the
     * live-stream restart both use the gameActivity stored here.
     */
    public static void onCreate(Activity activity) {
        Log.e("xysdk", "onCreate");
        SdkStarter.start(activity, logEnabled);
        AppInfoUtils.init(activity);
        initOaid(activity);
        // In the cloud, StringUtils.imei is taken from the IMEI saved in preferences.
        if (isDouYinCloud) {
            StringUtils.imei = PreferenceUtils.getIMEI(activity);
        }
        // The response's dyappid is stored in DY_APPID before DouYinMiniGameUtil.init runs. A
        // failed or unsuccessful response leaves DY_APPID empty and skips that init.
        StringBuilder dyAppid = new StringBuilder();
        String dyAppidUrl = StringUtils.AESencryption(activity, dyAppid, "https://api.example/sdkv3/dyminisdk/getDyAppid");
        Soul.loopGet(dyAppidUrl).execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
        }, activity) {
            @Override
            public void onSuccess(com.ys.soul.model.Response<XYCommonResp<EncryptedPayload>> response) {
                super.onSuccess(response);
                XYCommonResp<EncryptedPayload> result = response.body();
                if (response.body().isSuccess()) {
                    EncryptedPayload strResult = result.result;
                    String json = StringUtils.AESdecrypt(strResult.b, strResult.a);
                    try {
                        JSONObject obj = new JSONObject(json);
                        DY_APPID = obj.optString("dyappid");
                        DouYinMiniGameUtil.init(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        Soul.getUserAgent(activity.getApplication());
        StringUtils.gameActivity = activity;
        initServices(activity);
        OneClickLoginManager.getInstance().initQuickLogin(activity);
        // The receiver is stored under activity.toString(), so onDestroy can unregister exactly
        // this instance.
        ActivityControlReceiver activityControlReceiver = new ActivityControlReceiver(activity);
        IntentFilter mIntentFilterL = new IntentFilter("activity_control");
        activity.registerReceiver(activityControlReceiver, mIntentFilterL);
        receivers.put(activity.toString(), activityControlReceiver);
    }

    /**
     * Skips XYSplashActivty. For other activities on API 23+ outside a simulator, it removes any
     * earlier accelerometer registration and registers sensorListener again, so one registration
     * exists at a time. On older APIs or a simulator it clears isHadShake and registers nothing.
     */
    public static void onStart(Activity activity) {
        Log.e("xysdk", "onStart 1");
        if (activity instanceof XYSplashActivty) {
            Logger2.debug("onStart  activity instanceof XYSplashActivty");
        } else {
            Log.e("xysdk", "onStart  activity.isDestroyed " + (activity.isDestroyed()) + "||isHadShake:" + StringUtils.isHadShake);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !StringUtils.isSimulator) {
                StringUtils.isHadShake = true;
                if (sensorManager != null && sensor != null) {
                    sensorManager.unregisterListener(sensorListener);
                    sensorManager = null;
                    sensor = null;
                }
                sensorManager = (SensorManager) (activity.getSystemService(Context.SENSOR_SERVICE));
                if (sensorManager != null) {
                    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (sensor != null) {
                        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
                    }
                }
                Log.e("xysdk", "onStart  end");
            } else {
                StringUtils.isHadShake = false;
            }
        }
    }

    /**
     * Forwards resume to the stats and ad reporters and shows the floating ball, which onPause
     * hides again.
     */
    public static void onResume(Activity activity) {
        LifecycleStats.onResume(activity);
        Log.e("xysdk", "onResume");
        XYLoginCenter.showFloatball(activity);
        AdTrackUtils.onResume(activity);
        TouTiaoReporter.onResume(activity);
    }

    /**
     * True only when config has both the GDT app name and the app id; config must already be
     * loaded.
     */
    public static boolean isGDT() {
        return (config.isGDTAppname() && config.isGDTAppid()) ? true : false;
    }

    /**
     * Opens the user centre only when the static userInfo is non-null; otherwise it only logs.
     */
    public static void getXYUserCenter(Activity activity) {
        if (userInfo != null) {
            activity.startActivity(new Intent(activity, XYUserCenterActivity.class));
        } else {
            Log.e("xysdk", "userInfo is null");
        }
    }

    /**
     * Undoes what onCreate set up. For a logged-in user it reports the offline state with the
     * final flag true. It then cancels the static timer if set, removes the activity's toast,
     * receiver and login-centre state, stops live streaming, and unregisters the network callback
     * on API 24+. A missing receiver throws inside the try and is only logged.
     */
    public static void onDestroy(Activity activity) {
        Logger2.debug("===onDestroy");
        if (XYLoginCenter.getUser() != null) {
            StringUtils.gameonlineout(activity, "0", userInfo.id, userInfo.token, true);
        }
        if (timer != null) {
            timer.cancel();
        }
        ToastHelper.cancelActivityToast(activity);

        try {
            String key = activity.toString();
            activity.unregisterReceiver(receivers.get(key));
            receivers.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XYLoginCenter.instance().onDestroy(activity);
        LiveStreamHelper.stopLive2(activity);

        // Setting networkCallback to null after unregistering stops a second onDestroy from
        // unregistering it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
        }
    }

    /**
     * Forwards pause to the reporters and hides the floating ball shown in onResume.
     */
    public static void onPause(Activity activity) {
        Log.e("xysdk", "onPause");
        LifecycleStats.onPause(activity);
        XYLoginCenter.hideFloatball(activity);
        TouTiaoReporter.onPause(activity);
    }

    /**
     * A Douyin mini-game logs in on the Douyin login screen, which reports to the stored callback.
     * Otherwise login waits on a background thread until the login centre's init latch opens, then
     * continues on the UI thread.
     */
    public static void login(Activity activity, XYLoginCallback callback) {
        if (DouYinMiniGameUtil.isMiniGameLogin(activity)) {
            XYLoginCenter.callback = callback;
            activity.startActivity(new Intent(activity, XYDouYinLoginActivity.class));
            return;
        }
        // An interrupted await is logged and login goes ahead anyway. The thread is needed because
        // await blocks until the login centre finishes init.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("tysdk", "login await");
                    XYLoginCenter.instance().initCountDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If StringUtils.isFastClick(2000) returns false, the call is dropped and
                        // the callback is never invoked. Cloud runs save the callback in
                        // loginCallback, which the loginCloudGame chain reports to.
                        if (StringUtils.isFastClick(2000)) {
                            Log.e("tysdk", "login await  222");
                            if (isDouYinCloud) {
                                loginCallback = callback;
                                XYLoginCenter.callback = callback;
                                Toast.makeText(activity, "登录中，请稍候...", Toast.LENGTH_LONG).show();
                                loginCloudGame(activity);
                            } else {
                                XYLoginCenter.instance().startLogin(activity, callback);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * First step of the cloud login chain. It asks the cloud service for a GP token and passes it
     * to loginDyCloud; on failure it reports the service's error string. The chain continues
     * through loginDyCloud, requestDyGameCode and completeCloudGameLogin, and a failure at any
     * step ends in onLoginError.
     */
    private static void loginCloudGame(Activity activity) {
        GBCommonSDK.getService(ICloudGameService.class)
                .loginByGameAccountGPTokenBefore(new CloudGameGetGPTokenCallback() {
                    @Override
                    public void onSuccess(String gpToken, Map<String, Object> otherParams) {
                        loginDyCloud(activity, gpToken);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorString) {
                        if (loginCallback != null) {
                            loginCallback.onLoginError(errorString);
                        }
                    }
                });
    }

    /**
     * Exchanges the cloud token for a user and builds userInfo from the decoded DyUserInfo, with
     * type "1" and empty defaults for a missing account or isreg. The early return after
     * requesting the game code skips the shared failure report. An unsuccessful body, or any
     * exception while decoding, falls through to onLoginError("登录失败").
     */
    private static void loginDyCloud(Activity activity, String dy_token) {
        StringBuilder loginUrl = new StringBuilder();
        loginUrl.append("&dy_token=" + dy_token);
        String sendLogin = StringUtils.AESencryption(activity, loginUrl, "https://api.example/sdkv3/dycloudgame/login");
        Logger2.debug("sendLogin = " + sendLogin);
        Soul.loopGet(sendLogin).execute(new JsonCallback<XYCommonResp<EData>>(new TypeToken<XYCommonResp<EData>>() {
        }) {
            @Override
            public void onSuccess(com.ys.soul.model.Response<XYCommonResp<EData>> response) {
                XYCommonResp<EData> result = response.body();
                if (response.body().isSuccess()) {
                    try {
                        EData data = result.result;
                        String json = StringUtils.AESdecrypt(data.o, data.t);
                        DyUserInfo dyUserInfo = new Gson().fromJson(json, DyUserInfo.class);
                        userInfo = new XYUserInfo(dyUserInfo.uid, dyUserInfo.nickname, dyUserInfo.sex, dyUserInfo.headimgurl, dyUserInfo.over_time, dyUserInfo.access_token);
                        userInfo.account = TextUtils.isEmpty(dyUserInfo.account) ? "" : dyUserInfo.account;
                        userInfo.type = "1";

                        userInfo.isreg = !TextUtils.isEmpty(dyUserInfo.isreg) ? dyUserInfo.isreg : "";
                        StringUtils.addMobile(activity, userInfo.account);
                        requestDyGameCode(activity, dyUserInfo.uid, dyUserInfo.access_token);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (loginCallback != null) {
                    loginCallback.onLoginError("登录失败");
                }
            }

            @Override
            public void onError(com.ys.soul.model.Response<XYCommonResp<EData>> response) {
                super.onError(response);
                if (loginCallback != null) {
                    loginCallback.onLoginError("登录失败");
                }
            }
        });
    }

    /**
     * Sends uid, token and the cloud service's risk info, decodes game_code, and passes it with
     * userInfo.id to completeCloudGameLogin. Failures take the same fall-through to the generic
     * error.
     */
    private static void requestDyGameCode(Context context, String uid, String token) {
        String riskInfo = GBCommonSDK.getService(ICloudGameService.class).getRiskControlInfo();
        StringBuilder sendResult = new StringBuilder();
        sendResult.append("&uid=" + uid)
                .append("&token=" + token)
                .append("&risk_info=" + riskInfo);
        Soul.loopGet(StringUtils.AESencryption(context, sendResult, "https://api.example/sdkv3/dycloudgame/getDyGameCode")).execute(new JsonCallback<XYCommonResp<EData>>(new TypeToken<XYCommonResp<EData>>() {
                                                                                                        }) {
                                                                                                            @Override
                                                                                                            public void onSuccess(com.ys.soul.model.Response<XYCommonResp<EData>> response) {
                                                                                                                XYCommonResp<EData> result = response.body();
                                                                                                                if (response.body().isSuccess()) {
                                                                                                                    try {
                                                                                                                        EData data = result.result;
                                                                                                                        String json = StringUtils.AESdecrypt(data.o, data.t);
                                                                                                                        DyGameCode dataBean = new Gson().fromJson(json, DyGameCode.class);
                                                                                                                        completeCloudGameLogin(context, userInfo.id, dataBean.game_code);
                                                                                                                        return;
                                                                                                                    } catch (Exception e) {
                                                                                                                        e.printStackTrace();
                                                                                                                    }

                                                                                                                }
                                                                                                                if (loginCallback != null) {
                                                                                                                    loginCallback.onLoginError("登录失败");
                                                                                                                }
                                                                                                            }

                                                                                                            @Override
                                                                                                            public void onError(com.ys.soul.model.Response<XYCommonResp<EData>> response) {
                                                                                                                super.onError(response);
                                                                                                                if (loginCallback != null) {
                                                                                                                    loginCallback.onLoginError("登录失败");
                                                                                                                }
                                                                                                            }
                                                                                                        }
        );

    }

    /**
     * Finishes cloud login. Error 0 means success: a registered user is logged as a register event
     * and anyone else as a login, then onLoginSuccess receives userInfo. Any other error code
     * passes errorStr to onLoginError.
     */
    private static void completeCloudGameLogin(Context context, String uid, String code) {
        CloudGameLoginInfo loginInfo = new CloudGameLoginInfo(uid, code);
        GBCommonSDK.getService(ICloudGameService.class)
                .loginByGameAccountGPTokenAfter(loginInfo, new CloudGameLoginCallback() {
                    @Override
                    public void onResult(int error, String errorStr, CloudGameLoginData data) {
                        if (error == 0) {//成功
                            if (userInfo.isRegistered()) {
                                XYLoginCenter.instance().appLogRegister(context, userInfo, "register");
                            } else {
                                XYLoginCenter.instance().appLogLogin(context, userInfo);
                            }
                            if (loginCallback != null) {
                                loginCallback.onLoginSuccess(userInfo);
                            }
                        } else {
                            if (loginCallback != null) {
                                loginCallback.onLoginError(errorStr);
                            }
                        }
                    }
                });
    }

    /**
     * Reloads the account list on the UI thread, so callers on any thread can use it.
     */
    public static void logout(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XYLoginCenter.instance().loadAccounts(activity);
            }
        });

    }

    /**
     * yd_autologin "0" releases the one-click latch at once and "4" opens XYEmptyActivity. Any
     * other value leaves the latch untouched here.
     */
    private static void handleAutoLogin(Activity activity) {
        // 一键登录处理
        if (settings.yd_autologin.equals("0")) {
            OneClickLoginManager.getInstance().releaseInitLatch();
        } else if (settings.yd_autologin.equals("4")) {
            activity.startActivity(new Intent(activity, XYEmptyActivity.class));
        }
    }

    /**
     * Reports a role level change. The user comes from the login centre, or from userInfo in the
     * cloud or when the centre has none. A bind dialog check runs, then a level report if enabled
     * and reached, then an update_level event. Example: with setSubQdLevel(true, 30), roleLevel
     * "35" is reported and "20" is not; "abc" fails to parse, skips the level report and sends
     * level 0 in the event.
     */
    public static void updateRoleGrade(Activity activity, String serverId, String serverName, String roleLevel, String roleId,
                                       String roleName, int itemType, String itemId, String ext1) {
        XYUserInfo user = XYLoginCenter.instance().getUserInfo();
        if (isDouYinCloud || user == null) {
            user = userInfo;
        }
        XYLoginCenter.instance().showBindDialog(activity, user != null ? user.id : "", gameId, serverId, serverName, roleId, roleName, roleLevel);

        double roleLevelNumeric = 0;
        try {
            roleLevelNumeric = Double.parseDouble(roleLevel);
            if (subQdEnabled && roleLevelNumeric >= subQdLevel) {
                Log.e("xysdk", (user != null ? user.id : "") + "   updateRoleGrade  = " + roleLevel);
                TouTiaoReporter.reportLevel(activity, user != null ? user.id : "", roleLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("level", roleLevelNumeric);
            jsonObject.put("item_type", itemType);
            jsonObject.put("item_id", itemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TouTiaoReporter.reportEvent(activity, "update_level", user != null ? user.id : "", serverId, roleId, roleName, jsonObject);
    }

    /**
     * userid starts as the given uid and is replaced by userInfo.id; a null userInfo throws inside
     * the try, which leaves uid. The dialog prefers the login-centre user's id, while the
     * create_gamerole event always uses userid.
     */
    public static void createRole(Activity activity, String uid, String serverId, String serverName, String roleId, String roleName, String createRoleTime, int roleSum) {
        String userid = uid;
        try {
            userid = userInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        XYUserInfo user = XYLoginCenter.instance().getUserInfo();
        if (isDouYinCloud) {
            user = userInfo;
        }
        XYLoginCenter.instance().showLoginDialog(activity, user != null ? user.id : userid, gameId, serverId, serverName, roleId, roleName);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gamerole_id", roleId);
            jsonObject.put("gamerole_sum", roleSum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TouTiaoReporter.reportEvent(activity, "create_gamerole", userid, serverId, roleId, roleName, jsonObject);
        AdTrackUtils.reportCreateRole(roleName);
    }

    /**
     * Uses the same userid fallback as createRole. The login report prefers the login-centre user,
     * while the complete_tutorial event uses userid with is_success true.
     */
    public static void gameTutorial(Activity activity, String uid, String serverId, String serverName, String roleId, String roleName,
                                    String createRoleTime, String ext1) {
        String userid = uid;
        try {
            userid = userInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        XYUserInfo user = XYLoginCenter.instance().getUserInfo();
        XYLoginCenter.instance().reportLogin(activity, user != null ? user.id : userid, gameId, serverId, serverName, roleId, roleName);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TouTiaoReporter.reportEvent(activity, "complete_tutorial", userid, serverId, roleId, roleName, jsonObject);
        AdTrackUtils.reportTutorial();
    }

    /**
     * Uses the same userid fallback. In the cloud the bind dialog uses userInfo, and the role is
     * also reported to risk control.
     */
    public static void playLog(Activity activity, String uid, String serverId, String serverName, String roleId, String roleName,
                               String roleLevel) {
        String userid = uid;
        try {
            userid = userInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        XYUserInfo user = XYLoginCenter.instance().getUserInfo();
        if (isDouYinCloud) {
            user = userInfo;
        }
        XYLoginCenter.instance().showBindDialog(activity, user != null ? user.id : userid, gameId, serverId, serverName, roleId, roleName, roleLevel);
        RiskControl.getInstance().reportRoleInfo(activity, roleId, roleName, serverId);
    }

    /**
     * Hands exit handling to DeviceUtils together with the game's callback.
     */
    public static void exit(Activity activity, XYExitCallback exitCallback) {
        DeviceUtils.exit(activity, exitCallback);
    }

    /**
     * In the cloud, payment is refused with a toast and onPayError. Otherwise userid (userInfo.id
     * when set, else uid) and the order details go to XYPayCenter.startPay along with the stored
     * gameId.
     */
    public static void recharge(Activity activity, XYPayCallback payCallback, String
            price, String orderId, String productId, String productName, String serverId, String
                                        serverName, String uid, String roleId, String roleName, String level, String callbackUrl, String extra1, String extra2) {
        String userid = uid;
        try {
            userid = userInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isDouYinCloud) {
            Toast.makeText(activity, "云端不支持支付", Toast.LENGTH_SHORT).show();
            payCallback.onPayError("云端不支持支付");
        } else {
            XYPayCenter.instance().startPay(activity, payCallback, price, userid, roleName, productId, productName, roleId, serverId, orderId, callbackUrl, gameId, extra1, extra2);
        }

    }

    /**
     * 请求显示悬浮球权限
     */
    public static void requestAlertWindowPermission(Activity activity) {
        // On API 23+ opens the system overlay-permission screen for this package, using
        // REQUEST_ALERT_WINDOW_PERMISSION as the request code so the result can be checked with
        // hasPermissionOnActivityResult. Older APIs do nothing. If the launch throws, a toast asks
        // the user to turn the permission on by hand.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StringUtils.getFloatBallPermsion(activity);

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_ALERT_WINDOW_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "请点击【权限管理】-打开【悬浮窗】权限", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 判断在获取权限的回调中是否有悬浮球权限
     */
    public static boolean hasPermissionOnActivityResult(Context context) {
        return FloatingPermission.hasPermission(context);
    }

    /**
     * Sets the switch and threshold that updateRoleGrade reads before reporting a level.
     */
    public static void setSubQdLevel(boolean isSupport, int level) {
        subQdEnabled = isSupport;
        subQdLevel = level;
    }

    /**
     * Stores the update callback on the payment centre, not in this class.
     */
    public static void setUpdateCallBack(XYUpdateCallback callBack) {
        XYPayCenter.instance().xyUpdateCallback = callBack;
    }

    /**
     * The phone-state request code reruns initServices whatever was granted. Results are also
     * passed to BaiduAdUtils once for each configured pair.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Logger2.debug("onRequestPermissionsResult");
        if (requestCode == XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            initServices(activity);
        }
        if (config != null) {
            if (config.isBaiduAppid() && config.isBaiduAppname()) {
                Logger2.debug("baidu onRequestPermissionsResult");
                BaiduAdUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            if (config.isBaidusosoAppid() && config.isBaidusosoAppname()) {
                Logger2.debug("baidu onRequestPermissionsResult");
                BaiduAdUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Forwards a custom event with userid taken from userInfo when set; any reporter exception is
     * logged.
     */
    public static void onEvent(Activity context, String action, String uid, String serverId,
                               String roleId, String roleName, JSONObject params) {
        String userid = uid;
        try {
            userid = userInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TouTiaoReporter.reportEvent(context, action, userid, serverId, roleId, roleName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开服务页面
     */
    public static void helpService(Activity activity) {
        Log.e("XYSDK", "helpService");
        activity.startActivity(new Intent(activity, XYServiceActivity.class));
    }

    /**
     * 用户协议和隐私声明
     */
    public static void showUserAgreementPrivac(Activity activity) {
        // Opens the agreement page with code "1"; the overload below lets the caller choose the
        // code.
        Log.e("XYSDK", "XYUserAgreementPrivacyActivity");
        activity.startActivity(new Intent(activity, XYUserAgreementPrivacyActivity.class).putExtra("code", "1"));
    }

    public static void showUserAgreementPrivac(Activity activity, String code) {
        Log.e("XYSDK", "XYUserAgreementPrivacyActivity");
        activity.startActivity(new Intent(activity, XYUserAgreementPrivacyActivity.class).putExtra("code", code));
    }

    /**
     * 用户协议弹窗
     */
    public static void showUserAgrement(Activity activity, XY2UserAgreementCallback userAgreementCallback) {
        // The callback is stored before the network check because checkNetworkAndRoute reads it
        // only when it reaches type "2", which may come after several reconnect attempts.
        XYSdkPresenter.userAgreementCallback = userAgreementCallback;
        Log.e("XYSDK", "showUserAgrement");
        checkNetworkAndRoute(activity, "2");
    }

    // 初始化百度oaid
    private static void setBaiduOaid() {
        // Passes the OAID to BaiduAction only when config is loaded and the OAID is non-empty,
        // once for each configured pair. Otherwise it only logs whether the OAID is set.
        if (XYSdkPresenter.config != null && !TextUtils.isEmpty(StringUtils.oaid)) {
            if (XYSdkPresenter.config.isBaiduAppid() && XYSdkPresenter.config.isBaiduAppname()) {
                BaiduAction.setOaid(StringUtils.oaid);
                Logger2.warn("===BaiduAction.setOaid===oaid是否有效:" + !TextUtils.isEmpty(StringUtils.oaid));
            }
            if (XYSdkPresenter.config.isBaidusosoAppid() && XYSdkPresenter.config.isBaidusosoAppname()) {
                BaiduAction.setOaid(StringUtils.oaid);
                Logger2.warn("===BaiduAction.setOaid===oaid是否有效:" + !TextUtils.isEmpty(StringUtils.oaid));
            }
        } else {
            Logger2.warn("===setOaid===oaid是否有效:" + !TextUtils.isEmpty(StringUtils.oaid));
        }
    }

    /**
     * Uses the stored OAID first. Only when that is empty on API 28+ is OaidManager asked; the
     * listener stores the result and then calls setBaiduOaid. With a stored value, or on older
     * APIs, setBaiduOaid runs at once, possibly with an empty OAID, in which case it only logs.
     */
    public static void initOaid(Activity activity) {
        try {
            StringUtils.oaid = OaidStore.getOaid(activity.getApplicationContext());
            Logger2.debug("======oaid" + StringUtils.oaid);
            if (TextUtils.isEmpty(StringUtils.oaid) && Build.VERSION.SDK_INT >= 28) {
                OaidManager.getOaid(activity, new OaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        StringUtils.oaid = oaid;
                        Logger2.debug("===oaid" + oaid);
                        OaidStore.saveOaid(activity, oaid);
                        setBaiduOaid();
                    }
                });
            } else {
                setBaiduOaid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onViewContent(Activity context, String action, String id, String servername,
                                     String serverid, String level, String price, String transactionId,
                                     String qn, String vsserverid, String openaccountUid, String reg) {
        AdTrackUtils.reportViewContent(transactionId, qn, vsserverid);
    }

    /**
     * Builds one parameter string from the user, order, role and money values and sends it to two
     * endpoints, ignoring both responses. userid falls back to uid, token becomes empty when no
     * user is set, and price is sent as money.
     */
    public static void mediumrecharge(Activity activity, String price, String transactionId, String productId, String productName, String serverId, String serverName,
                                      String uid, String roleId, String roleName, String level, String extra1, String extra2) {
        String userid = uid;
        try {
            userid = userInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = userInfo != null ? userInfo.token : "";

        StringBuilder sb = new StringBuilder();
        sb.append("&uid=" + userid);
        sb.append("&token=" + token);
        sb.append("&orderid=" + transactionId);
        sb.append("&productid=" + productId);
        sb.append("&productname=" + productName);
        sb.append("&serverid=" + serverId);
        sb.append("&servername=" + serverName);
        sb.append("&roleid=" + roleId);
        sb.append("&rolename=" + roleName);
        sb.append("&level=" + level);
        sb.append("&extra1=" + extra1);
        sb.append("&extra2=" + extra2);
        sb.append("&money=" + price);

        Soul.loopGet(StringUtils.AESencryption(activity, sb, "https://api.example/sdkv3/mediapostback/paySend"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activity) {
                });

        Soul.loopGet(StringUtils.AESencryption(activity, sb, "https://api.example/sdkv3/mediapostback/sendLog"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.ys.soul.model.Response<String> response) {
                    }

                    @Override
                    public void onError(com.ys.soul.model.Response<String> response) {
                    }
                });
    }

    public static void setSettings(XY2Settings xy2Settings) {
        settings = xy2Settings;
    }

    /**
     * Returns settings as they are now. When they are null it clears isSdkSettings and starts a
     * fetch, but the fetch finishes later, so this call still returns null. The context must be an
     * Activity because the fetch callbacks cast it.
     */
    public static XY2Settings getSettings(Context context) {
        if (settings == null) {
            isSdkSettings = false;
            requestSdkSettings(context);
        }
        return settings;
    }

    /**
     * Only the value "douyin_zhuanduan" triggers a reward report; other values are logged and
     * nothing else happens.
     */
    public static void submitReward(Activity activity, String onLine) {
        Logger2.warn("xysdk 上报奖励发放 type = " + onLine);
        if (TextUtils.equals("douyin_zhuanduan", onLine)) {
            DouYinMiniGameUtil.reportReward(activity);
        }
    }
}
