/*
 * Tracks whether the current user is under anti-addiction restriction and re-checks it every five
 * minutes on a private worker thread. initAntiState asks the game service for the user's info; for
 * a non-adult user it sets antiStateOn and posts message 1 with a 300000 ms delay. handleMessage
 * re-queries on each message 1. An unchanged state schedules another check, while a change turns
 * the SDK back on and restarts anti-addiction for the package without rescheduling, which ends the
 * loop. context must be set before querying, or every query returns false.
 */
package com.xiaomi.ecosys.gameservice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiStateManager implements Handler.Callback {

    /**
     * The single shared instance; creating it during class initialisation starts the worker
     * thread.
     */
    public static final AntiStateManager instance = new AntiStateManager();

    /**
     * Set to true only when a query reports a non-adult user; the polling loop runs only while it
     * is true.
     */
    public boolean antiStateOn = false;
    public UserInfo userSession;
    public UserState gameInfo;
    public Context context;

    public HandlerThread workerThread;
    public Handler workerHandler;

    public AntiStateManager() {
        // The thread must be started before getLooper() is called, because the Handler is bound to
        // that looper; handleMessage therefore runs off the main thread.
        workerThread = new HandlerThread(AntiStateManager.class.getSimpleName());
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
    }

    public void initAntiState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean newState = queryAntiState();
        Logger.d("MiAntiSDK", "init anti state : " + newState);
        // A false result leaves antiStateOn unchanged and schedules nothing, so no periodic check
        // starts.
        if (newState) {
            antiStateOn = true;
            scheduleNextCheck();
        }
    }

    /**
     * Returns true only when the service reply contains userInfo, deviceInfo and gameInfo objects
     * and isAdult is false. Every early exit, and each caught RemoteException, JSONException or
     * NullPointerException, gives false. On success it also replaces userSession and gameInfo,
     * pushes both into AntiAddictionManager and AppState, and starts anti-addiction.
     */
    public final boolean queryAntiState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 143, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean newState = false;
        try {
            IGameService service = (IGameService) GameServiceConnection.getInstance().acquire(true);
            if (service == null) {
                Logger.d("MiAntiSDK", "getServiceState binder client is null ！！！ ");
                return false;
            }
            if (context == null) {
                Logger.d("MiAntiSDK", "getServiceState context is null ！！！");
                return false;
            }
            String userInfoJson = service.userAntiInfo();
            if (TextUtils.isEmpty(userInfoJson)) {
                return false;
            }
            JSONObject jsonObj = new JSONObject(userInfoJson);
            JSONObject user = jsonObj.optJSONObject("userInfo");
            JSONObject deviceInfo = jsonObj.optJSONObject("deviceInfo");
            JSONObject gameInfo = jsonObj.optJSONObject("gameInfo");
            // deviceInfo is only checked for presence; none of its fields are read.
            if (null == user || null == deviceInfo || null == gameInfo) {
                return false;
            }
            userSession = new UserInfo(user.optString("fuid"), user.optString("openSession"));
            userSession.pi = user.optString("pi");
            userSession.adult = user.optBoolean("isAdult");
            this.gameInfo = new UserState(
                    gameInfo.optString("appId"),
                    context.getPackageName(),
                    gameInfo.optBoolean("isForceRealName"),
                    gameInfo.optBoolean("isSingleSDK")
            );
            AntiAddictionManager.setUserState(this.gameInfo);
            AntiAddictionManager.setHandler(userSession);
            // AppState keeps the session only for a non-adult user; an adult gets null.
            AppState.defaultInstance.antiManager = userSession.adult ? null : userSession;
            AntiAddictionManager.startAntiAddiction(this.gameInfo.token);
            newState = !userSession.adult;
        } catch (RemoteException | JSONException | NullPointerException e) {
            Logger.e("MiAntiSDK", "check user anti state failed : " + Logger.getStackTraceString(e));
            newState = false;
        }
        return newState;
    }

    public final void scheduleLoop(int delayMillis) {
        if (PatchProxy.proxy(new Object[]{new Integer(delayMillis)}, this, changeQuickRedirect, false, 142, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d("MiAntiSDK", "loop anti message delayed " + delayMillis);
        workerHandler.sendEmptyMessageDelayed(1, delayMillis);
    }

    public final void scheduleNextCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 141, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 5 * 60 * 1000 = 300000 ms, a five-minute interval between checks.
        scheduleLoop( 5 * 60 * 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 137, new Class[]{Message.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only what == 1 is acted on; any other message is logged and ignored.
        switch (msg.what) {
            case 1:
                Logger.d("MiAntiSDK", "MiAntiLooper loop initState：" + antiStateOn);
                if (!antiStateOn) {
                    break;
                }
                boolean currentState = queryAntiState();
                Logger.d("MiAntiSDK", "MiAntiLooper loop state：" + currentState);
                // The loop runs only while antiStateOn is true, so a change means the query now
                // returns false, either for an adult or because the query failed. The method
                // returns without rescheduling, so polling stops here.
                if (currentState != antiStateOn) {
                    Logger.d("MiAntiSDK", "service anti state changed, sdk continue");
                    AntiConfig.sdkContinue = true;
                    HeartBeatReporter.reportSwitch = true;
                    AntiAddictionManager.removePackage(context.getPackageName());
                    AntiAddictionManager.startAntiAddiction(context.getPackageName());
                    return true;
                } else {
                    scheduleNextCheck();
                    break;
                }
            default:
                Logger.d("MiAntiSDK", "unknown anti looper msg : " + msg);
                break;
        }
        // Returning false tells the Handler that the callback did not consume the message, so the
        // Handler's own handleMessage also runs.
        return false;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
