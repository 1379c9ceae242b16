/*
 * Singleton client that starts the game service SDK once the user has agreed. onUserAgreed copies
 * the app info and application context, opens the service connection with a shared
 * ConnectionCallback, and starts patch, anti-addiction and helper-callback setup. It then builds
 * and stores device info, sends an init request and registers a listener for service events.
 * ConnectionCallback turns failed, timed-out or signature-failed connections into blocking dialogs
 * on the current activity, except where a failure is marked silent. The remaining helpers turn
 * parameters into JSON, read IPC replies for callbacks, track which method names are touchable and
 * hold the login id.
 */
package com.xiaomi.ecosys.gameservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.xiaomi.ecosys.base.BaseSDKConnection;
import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.log.LogConfig;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.statistics.DataCollectFactory;
import com.xiaomi.ecosys.base.statistics.OneTrackNumBean;
import com.xiaomi.ecosys.base.thread.AppExecutors;
import com.xiaomi.ecosys.base.utils.HyUtils;
import com.xiaomi.ecosys.base.utils.ResourceUtil;
import com.xiaomi.ecosys.base.utils.RomUtils;
import com.xiaomi.ecosys.base.utils.ViewUtils;
import com.xiaomi.ecosys.base.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.ecosys.gameservice.callback.BaseGameServiceCallback;
import com.xiaomi.ecosys.gameservice.callback.GameAntiStatusCallback;
import com.xiaomi.ecosys.gameservice.entry.IPCResult;
import com.xiaomi.ecosys.gameservice.entry.InitStatus;
import com.xiaomi.ecosys.gameservice.entry.UnionLoginResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServiceClient {
    public static final String TAG = Logger.DEF_TAG + "_GameServiceClient";
    public static final Gson gson = new Gson();
    
    /**
     * Deep copy made by initSdk; once it is non-null, later initSdk calls return early, and
     * updateUserInfo writes into it, so initSdk must have run first.
     */
    public MiAppInfo appInfo;
    public GameAntiStatusCallback antiStatusCallback;
    /**
     * Application context set by initSdk, never an activity; the toast handler and the device-id
     * preferences read it.
     */
    public Context context;
    public String cachedValue;
    public UnionLoginResult unionLoginResult;
    /**
     * Moved to INIT_ING at the start of onUserAgreed.
     */
    public volatile InitStatus initStatus = InitStatus.NONE_INIT;
    public volatile boolean ready = false;
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Config data from the service's init reply, handed back with every unionLogin. */
    public volatile String initConfig;
    /** The account of the last V1 unionLogin, which bindAccount needs. */
    public volatile UnionLoginResult currentAccount;
    public volatile boolean preInitStarted = false;

    /** Extra fields sent along with the app info to the service. */
    public Map<String, String> getExtraInfo() {
        // Only the first call gets the reportLive map; every later call returns null, because
        // takeLiveReportParams flips liveReported.
        return takeLiveReportParams();
    }

    /** Runs on every app launch: keeps the app info and context and sets up the connection. */
    public void updateAppInfo(Context context, MiAppInfo appInfo) {
        // initSdk ignores everything after its first successful call, so a second launch with
        // different app info leaves the stored copy and context unchanged.
        initSdk(context, appInfo);
    }

    public final ConnectionCallback connectionCallback;
    /**
     * Receives connection events from BaseSDKConnection and keeps at most one dialog of each kind,
     * so repeated failures don't stack dialogs.
     */
    public static class ConnectionCallback implements BaseSDKConnection.Callback {

        public AlertDialog connectFailDialog;
        public AlertDialog timeOutDialog;

        @Override
        public void onConnected(IInterface service) {
            Logger.d(TAG, "ConnectionCallback onConnected");
        }

        @Override
        public void onConnectFailed(boolean silent) {
            Logger.d(TAG, "ConnectionCallback onConnectFailed silent:"+silent);
            // Silent failures are only logged; a non-silent one shows the upgrade wording of the
            // connect-fail dialog.
            if (silent) return;

            showConnectFailDialog(true);
        }

        @Override
        public void onTimeout(boolean silent) {
            Logger.d(TAG, "ConnectionCallback onTimeout silent:"+silent);
            if (silent) return;
            showTimeOutDialog();
        }

        @Override
        public void onSignFailed() {
            Logger.d(TAG, "ConnectionCallback onSignFailed ");
            // A signature failure has no silent flag, so it always tries to show the dialog, with
            // the generic title and text.
            showConnectFailDialog(false);
        }

        @Override
        public void onTimeoutCanceled() {
            Logger.d(TAG, "ConnectionCallback onTimeoutCanceled");
            // Closes a timeout dialog that is still showing once the pending timeout no longer
            // applies.
            hideDialog(timeOutDialog);
        }


        public final void hideDialog(AlertDialog dialog) {
            Logger.d(TAG, "ConnectionCallback hideConnectExDialog ");
            if (dialog != null && dialog.isShowing()) {
                // Any error from dismiss is swallowed, so hiding a dialog never throws to the
                // caller.
                try {
                    dialog.dismiss();
                } catch (Throwable tr) {
                    // ignore
                }
            }
        }
        public final void showTimeOutDialog() {
            Activity activity = SDKActivityLifeCycleManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                Logger.e("show time out alert dialog but activity Not Available");
                return;
            }
            Logger.d("show time out alert dialog");

            // A timeout dialog that is already visible is kept as is instead of being built again.
            if (timeOutDialog != null && timeOutDialog.isShowing()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View root = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "mi_ecosys_iap_dialog_time_out"), null);
            Button btnLeft = root.findViewById(ResourceUtil.getId(activity, "btn_left"));
            Button btnRight = root.findViewById(ResourceUtil.getId(activity, "btn_right"));
            TextView tvInfo = root.findViewById(ResourceUtil.getId(activity, "tv_info"));
            if (tvInfo != null) {
                tvInfo.setText(ResourceUtil.getStringId(activity, "failure_dialog_content_upgrade"));
            }
            if (btnRight != null) {
                btnRight.setVisibility(View.GONE);
            }
            timeOutDialog = builder.create();

            // The field is set before showing; if showing fails it is reset to null, so the next
            // timeout builds a fresh dialog instead of finding a stale one.
            boolean isShowDialog = showDialog(timeOutDialog);
            if (!isShowDialog) {
                timeOutDialog = null;
                return;
            }

            // Width and the non-cancelable flags are applied only after a successful show; after
            // that, back presses and outside taps don't close it, only the left button or
            // hideDialog.
            ViewUtils.makeDialogMatchFullWidth(timeOutDialog, root);
            timeOutDialog.setCancelable(false);
            timeOutDialog.setCanceledOnTouchOutside(false);

            if (btnLeft != null) {
                // The left button only dismisses the timeout dialog; it doesn't retry the
                // connection.
                btnLeft.setOnClickListener(this::onTimeoutConfirm);
            }
            if (btnRight != null) {
                btnRight.setOnClickListener(view -> {
                    String guide_url = Logger.isTestEnv() ? "http://fe-staging.example/sdk-fe/guildSdk2/index.html?" : "https://static.example/game/newAct/guildSdk2/index.html?";
                    StatReporter.getInstance().report(2206);
                    HyUtils.openBrowser(activity, guide_url + HyUtils.getBaseInfo());
                });
            }
        }

        private void onTimeoutConfirm(View view) {
            hideDialog(timeOutDialog);
        }

        /**
         * Restarts the app by launching its own launcher intent with CLEAR_TOP, then dismisses the
         * connect-fail dialog; if the package has no launch intent, only the dismissal happens.
         */
        private void relaunchApp(Activity activity, View view) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
            hideDialog(connectFailDialog);
        }

        private void openGuildPage(Activity activity, View view) {
            String guide_url = Logger.isTestEnv() ? "http://fe-staging.example/sdk-fe/guildSdk2/index.html?" : "https://static.example/game/newAct/guildSdk2/index.html?";
            StatReporter.getInstance().report(2206);
            hideDialog(connectFailDialog);
            HyUtils.openBrowser(activity, guide_url + HyUtils.getBaseInfo());
        }


        public void showConnectFailDialog(boolean isUpgrade) {
            // The statistic is reported before the activity check, so it is counted even when no
            // dialog can be shown.
            StatReporter.getInstance().report(isUpgrade ? 2311 : 2312);
            Activity activity = SDKActivityLifeCycleManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                Logger.e("show connect fail alert dialog but activity Not Available");
                return;
            }

            // As with the timeout dialog, a connect-fail dialog that is already visible blocks a
            // second one.
            if (connectFailDialog != null && connectFailDialog.isShowing()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View root = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "mi_ecosys_iap_dialog_connect_failure"), null);
            Button btnLeft = root.findViewById(ResourceUtil.getId(activity, "btn_left"));
            Button btnRight = root.findViewById(ResourceUtil.getId(activity, "btn_right"));
            TextView tvInfo = root.findViewById(ResourceUtil.getId(activity, "tv_info"));
            TextView tvTitle = root.findViewById(ResourceUtil.getId(activity, "tv_title"));
            if (tvInfo != null) {
                // isUpgrade picks the body text; the title is replaced only in the non-upgrade
                // case, otherwise the layout's own title stays.
                tvInfo.setText(ResourceUtil.getStringId(activity, isUpgrade ? "failure_dialog_content_upgrade" : "failure_dialog_unknown_content"));
            }
            if (tvTitle != null && !isUpgrade) {
                tvTitle.setText(ResourceUtil.getStringId(activity, "failure_dialog_unknown_title"));
            }

            if (btnRight != null) {
                btnRight.setVisibility(View.GONE);
            }
            if (btnLeft != null) {
                btnLeft.setText(ResourceUtil.getStringId(activity, "failure_dialog_confirm_button"));
            }

            connectFailDialog = builder.create();
            boolean isShowDialog = showDialog(connectFailDialog);
            if (!isShowDialog) {
                connectFailDialog = null;
                return;
            }

            ViewUtils.makeDialogMatchFullWidth(connectFailDialog, root);
            connectFailDialog.setCancelable(false);
            connectFailDialog.setCanceledOnTouchOutside(false);



            if (btnLeft != null) {
                // The left button, relabelled with the confirm text, relaunches the app.
                btnLeft.setOnClickListener(view -> relaunchApp(activity, view));
            }
            if (btnRight != null) {
                btnRight.setOnClickListener(view -> openGuildPage(activity, view));
            }

        }

        /**
         * Checks the activity that is current at show time; returns false when it is gone or when
         * show throws, and callers then drop their dialog reference.
         */
        public final boolean showDialog(AlertDialog dialog) {
            Activity activity = SDKActivityLifeCycleManager.getInstance().getCurrentActivity();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                try {
                    dialog.show();
                    return true;
                } catch (Throwable tr) {
                    Logger.e(Logger.DEF_TAG, "showConnectExDialog error:" + Logger.getStackTraceString(tr));
                }
            } else {
                Logger.d("showConnectExDialog but activity Not Available");
            }
            return false;
        }
    }

    /**
     * Counted down once, in onUserAgreed's finally block after logging and statistics setup, so
     * anyone awaiting it is released even if that setup throws; it stays closed if onUserAgreed
     * returns early on null input.
     */
    public volatile CountDownLatch initLatch = new CountDownLatch(1);


    /**
     * The main-looper handler maps message codes 1 to 6 to long toasts built with the context
     * field, which initSdk must already have set; code 4 also throws a NullPointerException
     * carrying msg.obj, and other codes fall through to the default dispatch.
     */
    public GameServiceClient() {
        // 主线程提示处理器
        new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Toast.makeText(context, "网络错误，无法登录，请检查网络设置", Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        Toast.makeText(context, "《游戏服务》连接失败，应用信息为空，请重试", Toast.LENGTH_LONG).show();
                        break;
                    case 3:
                        Toast.makeText(context, "《游戏服务》连接失败，无法登录，请重试", Toast.LENGTH_LONG).show();
                        break;
                    case 4:
                        Toast.makeText(context, "APPID 错误初始化失败", Toast.LENGTH_LONG).show();
                        throw new NullPointerException("APPID_ERROR APPID:"+msg.obj);
                    case 5:
                        Toast.makeText(context, "没有网络，操作失败，请检查网络设置", Toast.LENGTH_LONG).show();
                        break;
                    case 6:
                        Toast.makeText(context, "再按一次将会退出", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        super.dispatchMessage(msg);
                        break;
                }
            }
        };
        // The callback is created once per client and passed to the connection in initSdk.
        this.connectionCallback = new ConnectionCallback();
    }

    public static class SingletonHolder {
        /**
         * Holder class, so the client is built only when getInstance first touches it.
         */
        public static final GameServiceClient INSTANCE = new GameServiceClient();
    }


    public static GameServiceClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void onUserAgreed(Context context, MiAppInfo appinfo) {
        Logger.e(TAG, "GameServiceClient start onUserAgreed context:" + context);
        // Null context or app info aborts before any state changes, leaving initStatus and
        // initLatch untouched.
        if (context == null || appinfo == null) {
            return;
        }

        this.initStatus = InitStatus.INIT_ING;
        // initSdk has to come first: the later steps and the device-id lookup read this.context
        // and this.appInfo, which it sets.
        initSdk(context, appinfo);
        initReqPatch();
        checkAntiAddiction();
        initServiceHelperCallback();
        try {
            LogConfig.Builder.config(context).setGameServiceVersionCode("SDK_GS_1.7.1")
                    .setGameServiceLogTag("MI_GAME_SERVICE");

            StatReporter.getInstance().appInfo = this.appInfo;
            StatReporter.getInstance().report(30000);
        } catch (Exception e) {
            String stack = Logger.getStackTraceString(e);
            Logger.e(Logger.DEF_TAG, stack);
            StatReporter.getInstance().reportError(30001, stack);
        }finally {
            // Released here whatever the outcome of the try block, before device info and the init
            // request are prepared.
            initLatch.countDown();
        }

        String imeiSha1 = Client.IMEI_SHA1;
        String imsi = Client.IMSI;
        String aesOaid = Client.getAesOaid();
        String emptyDeviceId;
        // 缓存的占位设备ID，首次生成后持久化
        synchronized (AppStateHolder.class) {
            emptyDeviceId = AppStateHolder.emptyDeviceId;
            if (emptyDeviceId == null) {
                SharedPreferences sharedPreferences = getInstance().context.getSharedPreferences("cache_id", Context.MODE_PRIVATE);
                if ((AppStateHolder.emptyDeviceId = sharedPreferences.getString("emptyDeviceId", null)) == null) {
                    // With no stored value, the current millisecond count becomes the id and is
                    // persisted with apply, so later launches reuse it instead of making a new
                    // one.
                    AppStateHolder.emptyDeviceId = "" + System.currentTimeMillis();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("emptyDeviceId", AppStateHolder.emptyDeviceId);
                    editor.apply();
                }
                emptyDeviceId = AppStateHolder.emptyDeviceId;
            }
        }
        String ua = Client.UA;
        DeviceInfo deviceInfo = new DeviceInfo(imeiSha1, imsi, aesOaid, emptyDeviceId, ua);
        DeviceInfoHolder.INSTANCE.deviceInfo = deviceInfo;
        // Runs after DeviceInfoHolder is filled, so the request can use the device info just
        // stored.
        reqSdkInit(context, this.appInfo);

        ContentViewManager.getInstance().context = context;
        registerReceiver();
        track();
        Logger.e(TAG, "end onUserAgreed");
    }


    /**
     * 需要在init阶段执行
     */
    private void initReqPatch() {
        // Patch setup runs on the background IO executor, so onUserAgreed doesn't wait for it.
        AppExecutors.getInstance().backgroundIO().execute(new PatchInitTask(this));
    }




    private void checkAntiAddiction(){
        AntiAddictionManager.checkAntiAddiction(context, "SDK_GS_1.7.1");
    }


    private void initServiceHelperCallback() {
        // Replaces any earlier delegate with one that wraps this client.
        ServiceHelper.delegate = new CallbackWrapper(this);
    }


    private void reqSdkInit(Context context, MiAppInfo appInfo) {
        try {
            // Any exception from either request is caught and logged below, so a failed init
            // request doesn't stop receiver registration and tracking.
            AsyncInitUtils.requestInitConfig(appInfo);
            JSONObject sdkInitEntity = new SdkInitRequest(context, appInfo).requestInit();
            if (sdkInitEntity != null) {
                Logger.d(TAG, "reqSdkInit sdkInitEntity : " + sdkInitEntity);
                SdkInitResponse rsp = new SdkInitResponse(sdkInitEntity);
                Logger.d(TAG, "reqSdkInit rsp : " + rsp);
                // The init result is applied only for code 200; other codes, or a null response,
                // are only logged or ignored.
                if (rsp.code == 200) {
                    AsyncInitUtils.applyInitResult(sdkInitEntity, appInfo);
                    Logger.e("reqSdkInit rsp");
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "reqSdkInit error:" + Logger.getStackTraceString(e));
        }
    }


    public final void registerReceiver() {
        // Replaces the dispatcher's single listener with the static onReceive.
        ServiceEventDispatcher.getInstance().listener = GameServiceClient::onReceive;
    }


    public static void onReceive(ServiceEvent ev) {
        Logger.d(TAG, "onReceive " + ev);
        // Null events and events without a payload are ignored; otherwise message 1001 is posted
        // to the content view handler before the payload is handled, and any exception is logged
        // instead of thrown.
        if (ev == null) {
            return;
        }
        try {
            if (ev.payload != null) {
                ContentViewManager manager = ContentViewManager.getInstance();
                manager.handler.sendEmptyMessage(1001);
                ContentViewManager.getInstance().handleEvent(ev.payload);
            }
        } catch (Exception e) {
            Logger.e(TAG, "onReceive error:" + Logger.getStackTraceString(e));
        }
    }

    /**
     * Synchronized, so two concurrent callers can't both get the map: the first sets liveReported
     * and receives {reportLive=true}, the rest get null.
     */
    public final synchronized Map<String, String> takeLiveReportParams() {
        if (liveReported) {
            return null;
        }
        liveReported = true;
        Map<String, String> params = new HashMap<>();
        params.put("reportLive", "true");
        return params;
    }
    public volatile boolean liveReported = false;

    private void track() {
        DataCollectFactory.trackLive("milggjar", appInfo);
        DataCollectFactory.trackNum(new OneTrackNumBean()
                .num(2020)
                .eventType("EVENT_LOGIN")
                .appInfo(appInfo)
                .client("milggjar"));
    }

    public void updateUserInfo(IPCResult ipcResult){
        // Empty mid or fuid values leave the stored ones unchanged.
        String mid = ipcResult.getMid();
        String fuid = ipcResult.getFuid();
        if (!TextUtils.isEmpty(mid)) {
            appInfo.setMid(mid);
        }

        if (!TextUtils.isEmpty(fuid)) {
            appInfo.setFuid(fuid);
        }

        // The fuid goes to the log config only when it is all digits, since Long.valueOf parses
        // it; for example "12345" becomes 12345L, while "ab12" is stored on appInfo but not
        // logged.
        if (!TextUtils.isEmpty(fuid) && TextUtils.isDigitsOnly(fuid)) {
            LogConfig.Builder.config(context).setFuid(Long.valueOf(fuid));
        }
    }

    /**
     * The six known method names start as false; the instance initializer below fills them before
     * the constructor body runs.
     */
    public final ConcurrentHashMap<String,Boolean> touchableMethods = new ConcurrentHashMap<>(6);
    {
        touchableMethods.put("init",false);
        touchableMethods.put("unionLogin",false);
        touchableMethods.put("reportRoleInfo",false);
        touchableMethods.put("bindAccount",false);
        touchableMethods.put("unbindAccount",false);
        touchableMethods.put("verifyLocalPlayer",false);
    }

    public void setTouchable(String methodName, boolean touchable) {
        Logger.d(TAG,"setTouchable methodName:"+methodName+" touch:"+touchable);
        if (!TextUtils.isEmpty(methodName)) {
            // An empty or null name is ignored; any other name is stored, including names outside
            // the six initial ones.
            touchableMethods.put(methodName,touchable);
        }
    }

    public boolean checkIsXiaomi() {
        boolean isXiaomiCheck;
        // Without a context, the check for the installed account app is skipped and only the
        // device and BlackShark checks apply.
        if (context == null) {
            isXiaomiCheck= RomUtils.isDeviceSupport() && !RomUtils.isBlackShark();
        }else {
            isXiaomiCheck = RomUtils.isDeviceSupport() && RomUtils.isMiAccountAppInstall(context) && !RomUtils.isBlackShark();
        }
        Logger.d(TAG,"checkIsXiaomi deviceSupport:"+isXiaomiCheck);
        return isXiaomiCheck;
    }


    /**
     * Wraps the id in a one-field object, for example 7 gives {"sceneId":7}; returns null if the
     * JSON library throws.
     */
    public final String buildSceneJson(int sceneId) {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("sceneId", sceneId);
            return rootObj.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns 1 on success without calling the callback; on an unparsable reply it reports -10003
     * and returns it; any other code is passed to onError and returned, so callback must be
     * non-null whenever the call can fail.
     */
    public final int parseIpcResult(String invokeRet,BaseGameServiceCallback callback) {
        IPCResult ipcResult = IPCResult.toObj(invokeRet);
        if (ipcResult == null) {
            Logger.d(TAG,"parse error : ipcResult==null");
            callback.onError(-10003, "system inter error");
            return -10003;
        }
        Logger.d(TAG,"ipcResult:"+ipcResult);
        if (ipcResult.getCode() == 1) {
            return 1;
        }else {
            Logger.d(TAG,"invoke fail");
            callback.onError(ipcResult.getCode(), ipcResult.getMsg());
            return ipcResult.getCode();
        }
    }

    public final String bundleToJson(Bundle params) {
        String paramStr = "";
        // A null bundle yields an empty string; a key missing from the bundle gives a null value,
        // which org.json's put drops, so only {"topicId":"t1"} results when topicId is the only
        // key set.
        if (params != null) {
            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("templateGroupId", params.getString("templateGroupId"));
                paramObj.put("templateId", params.getString("templateId"));
                paramObj.put("topicId", params.getString("topicId"));
                paramObj.put("topicName", params.getString("topicName"));
                paramStr = paramObj.toString();
            } catch (Exception e) {
                Logger.d(TAG,"bundleToJson error:"+e.getMessage());
            }
        }
        return paramStr;
    }

    public volatile String loginUserId = null;
    public boolean isUnionLoginId(String id) {
        // TextUtils.equals counts two nulls as equal, so a null id matches while no one is logged
        // in.
        return TextUtils.equals(this.loginUserId, id);
    }

    public final void initSdk(Context context, MiAppInfo appinfo) {

        // The stored app info is the guard: once set, every later call returns here, even with a
        // different context or app info.
        if (appInfo != null) // 防止重复请求init
            return;

        // appinfo must be non-null; the copy keeps later changes by the caller out of the SDK's
        // state, and the SDK version, version code and biz type are stamped on the copy only.
        appInfo = appinfo.deepCopy();
        // The application context is kept, so the long-lived singleton doesn't hold an activity.
        this.context = context.getApplicationContext();
        appInfo.setCtx(this.context);

        appInfo.setSdkVerName("SDK_GS_1.7.1");
        appInfo.setSdkVerCode(10701);
        appInfo.setBizType("UNION_GAME");

        try {
            // Connection setup errors are logged and swallowed; appInfo stays set, so a failed
            // connection is not retried through initSdk.
            GameServiceConnection.getInstance().init(this.context, appInfo, connectionCallback);
        } catch (Exception e) {
            Logger.e(TAG,"init error by Exception");
        }
    }

    public boolean isUnionLoggedIn() {
        // Logged in means loginUserId is neither null nor empty.
        return !TextUtils.isEmpty(loginUserId);
    }

}
