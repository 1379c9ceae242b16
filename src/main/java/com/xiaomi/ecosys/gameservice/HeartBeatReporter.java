/*
 * Sends a periodic heartbeat for one package at a time. onMessage posts an online message to a
 * private HandlerThread. handleMessage turns online and tick messages into OnlineReportTask runs
 * on a cached thread pool. Each task calls sendHeartBeat, which POSTs a signed JSON body and
 * parses a 200 reply into a UsageRecord. A reply code of 0 schedules the next tick, while a failed
 * call either reschedules a tick or retries going online. onState cancels pending online and tick
 * messages, clears reportPackage and may queue one offline report. The latest record per package
 * sits in pendingResults, which the handler thread and the worker tasks share, and nearly every
 * method first offers its call to PatchProxy.proxy and returns early when isSupported is true.
 */
package com.xiaomi.ecosys.gameservice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.request.MiHttpUtils;
import com.xiaomi.ecosys.base.request.QHttpRequest;
import com.xiaomi.ecosys.base.request.QHttpResponse;
import com.xiaomi.ecosys.base.utils.AESEncryption;
import com.xiaomi.ecosys.base.utils.Base64;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Receives onMessage and onState as a ResultListener, and its own Handler messages as a
 * Handler.Callback.
 */
public class HeartBeatReporter implements ResultListener, Handler.Callback {

    /**
     * Values sent as heartbeatType; processHeartBeatRsp also returns HEART_BEAT_TICK to mean that
     * no further tick should be scheduled.
     */
    private static final int HEART_BEAT_OFFLINE = 0;
    private static final int HEART_BEAT_ONLINE = 1;
    private static final int HEART_BEAT_TICK = 2;

    /**
     * Base delay in milliseconds; with the added jitter of nextInt(60000), each wait falls between
     * 300000 and 359999 ms.
     */
    public static int heartBeatInterval = 300000;

    /**
     * Runs one online or tick heartbeat for packageName on an executor thread and decides what
     * message to schedule next.
     */
    public class OnlineReportTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String packageName;
        public int heartBeatType;

        public OnlineReportTask(final String pkg, final int type) {
            super();
            packageName = pkg;
            heartBeatType = type;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 247,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // With no user state the task returns without scheduling anything, so the chain stops
            // until onMessage starts it again.
            if (AntiAddictionManager.getUserState() == null) {
                return;
            }
            Logger.d(TAG, packageName + " send report");
            // The previous record, if any, supplies lastServerTimeStamp for this request.
            UsageRecord last = HeartBeatReporter.this.pendingResults.get(packageName);
            UsageRecord record = sendHeartBeat(HeartBeatReporter.this, heartBeatType, last, packageName, false);
            if (record != null) {
                // Stored before checking the code, so a later tick or offline report sends this
                // reply's serverTimeStamp.
                HeartBeatReporter.this.pendingResults.put(packageName, record);
                int processHeartBeatRsp;
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{HeartBeatReporter.this, record},
                        null, HeartBeatReporter.changeQuickRedirect, true, 244,
                        new Class[]{HeartBeatReporter.class, UsageRecord.class}, Integer.TYPE);
                if (proxy.isSupported) {
                    processHeartBeatRsp = (Integer) proxy.result;
                } else {
                    processHeartBeatRsp = HeartBeatReporter.this.processHeartBeatRsp(record);
                }
                // Only a reply code of 0 keeps the cycle going; any other code ends it without a
                // retry.
                if (processHeartBeatRsp != HEART_BEAT_TICK) {
                    scheduleHeartBeat(HeartBeatReporter.this, packageName);
                }
            } else {
                // The failed send put nothing, so this is the record from the last successful
                // reply, and a stored code of 200 means another tick is scheduled rather than a
                // new online attempt.
                UsageRecord lastSuccess = HeartBeatReporter.this.pendingResults.get(packageName);
                if (lastSuccess != null && lastSuccess.versionCode == 200) {
                    scheduleHeartBeat(HeartBeatReporter.this, packageName);
                } else {
                    PatchProxyResult proxy1 = PatchProxy.proxy(
                            new Object[]{HeartBeatReporter.this, packageName}, null,
                            HeartBeatReporter.changeQuickRedirect, true, 246,
                            new Class[]{HeartBeatReporter.class, String.class}, Void.TYPE);
                    if (!proxy1.isSupported
                            && !PatchProxy.proxy(new Object[]{packageName}, HeartBeatReporter.this,
                            HeartBeatReporter.changeQuickRedirect, false, 239, new Class[]{String.class},
                            Void.TYPE).isSupported) {
                        // Retry going online after the interval plus a random jitter
                        int delay = HeartBeatReporter.heartBeatInterval
                                + random.nextInt(60000);
                        // Drops any queued online message so that only one retry is pending.
                        HeartBeatReporter.this.handler.removeMessages(MSG_HEART_BEAT_ON);
                        Message message = HeartBeatReporter.this
                                .handler.obtainMessage(MSG_HEART_BEAT_ON);
                        message.obj = packageName;
                        handler.sendMessageDelayed(message, delay);
                        Logger.d(TAG,
                                packageName + " report online delay " + delay);
                    }
                }
                // Runs on every failed send, so the next request sends a lastServerTimeStamp of 0,
                // and onState finds no record and skips the offline report.
                HeartBeatReporter.this.pendingResults.remove(packageName);
            }
        }
    }

    /**
     * Sends one final HEART_BEAT_OFFLINE for packageName with the stored record; its result is
     * ignored and nothing is rescheduled.
     */
    public class OfflineReportTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String packageName;
        public boolean isOffline;

        public OfflineReportTask(String pkg, boolean off) {
            super();
            packageName = pkg;
            isOffline = off;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 248,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (AntiAddictionManager.getUserState() == null) {
                return;
            }
            UsageRecord last = pendingResults.get(packageName);
            // Removing the record first means a tick task that is still running cannot reuse it
            // for a later offline report.
            pendingResults.remove(packageName);
            sendHeartBeat(HeartBeatReporter.this, HEART_BEAT_OFFLINE, last,
                    packageName, isOffline);
        }

    }

    private static final String TAG = "HeartBeatReporter";
    /**
     * Gates both onMessage and onState; while it is false, neither starts nor stops reporting.
     */
    public static boolean reportSwitch;
    public HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper, so handleMessage and all delayed messages run on that
     * thread.
     */
    public Handler handler;
    /**
     * Message what codes, separate from the heartbeat type values even where the numbers match.
     */
    private static final int MSG_HEART_BEAT_OFF = 0;
    private static final int MSG_HEART_BEAT_ON = 1;
    private static final int MSG_HEART_BEAT_SR = 2;

    public Context context;
    /**
     * Set by onMessage and cleared by onState; handleMessage drops online and tick messages while
     * it is empty, which is how stopping cancels work that is already queued.
     */
    public String reportPackage;
    public Random random = new Random();
    /**
     * Network calls run here so that the handler thread is never blocked by a request.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Latest UsageRecord per package name, read and written from the worker threads and from
     * onState.
     */
    public final ConcurrentHashMap<String, UsageRecord> pendingResults = new ConcurrentHashMap<>();
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts the handler thread at once, so the reporter owns a running thread for its whole life.
     */
    public HeartBeatReporter(Context context) {
        super();
        this.context = context.getApplicationContext();
        handlerThread = new HandlerThread(HeartBeatReporter.class.getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void onMessage(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 232,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!reportSwitch) {
            Logger.i(TAG, "stopReport: REPORT_SWITCH not opened " + reportSwitch);
            return;
        }

        if (AppState.defaultInstance.antiManager == null
                || AppState.defaultInstance.antiManager.userId == null) {
            return;
        }
        if (AppState.defaultInstance.userInfo == null) {
            return;
        }

        reportPackage = packageName;
        Logger.i(TAG, packageName + " startReport");

        if (!PatchProxy.proxy(new Object[]{packageName}, this,
                changeQuickRedirect, false, 238, new Class[]{String.class}, Void.TYPE)
                .isSupported) {
            // Removing first collapses repeated onMessage calls into a single pending online
            // message.
            handler.removeMessages(MSG_HEART_BEAT_ON);
            Message message = handler.obtainMessage(MSG_HEART_BEAT_ON);
            message.obj = packageName;
            handler.sendMessage(message);
            Logger.d(TAG, packageName + " report online ");
        }
    }

    @Override
    public void onState(boolean isOffline) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (isOffline ? 1 : 0))}, this, changeQuickRedirect, false,
                233, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!reportSwitch) {
            Logger.i(TAG, "stopReport: REPORT_SWITCH not opened " + reportSwitch);
            return;
        }
        if (AppState.defaultInstance.userInfo == null) {
            return;
        }
        Logger.i(TAG, reportPackage + " stopReport");
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (isOffline ? 1 : 0)), Byte.valueOf((byte) 1)}, this,
                changeQuickRedirect, false, 234, new Class[]{boolean.class, boolean.class},
                Void.TYPE).isSupported) {
            // The last offline report is only sent while a tick is pending
            if (!TextUtils.isEmpty(reportPackage) && handler.hasMessages(MSG_HEART_BEAT_SR)) {
                String log;
                // An offline report is queued only when a record for the package is stored, so it
                // can send that record's server timestamp.
                if (pendingResults.get(reportPackage) != null) {
                    Message message = handler.obtainMessage(MSG_HEART_BEAT_OFF);
                    message.arg1 = isOffline ? 1 : 0;
                    message.obj = reportPackage;
                    message.sendToTarget();
                    log = " send HEART_BEAT_OFFLINE";
                } else {
                    pendingResults.remove(reportPackage);
                    log = "no success report, do not send last";
                }
                Logger.i(TAG, log);
            }
            // These run even when no offline report is sent, so no tick or online message survives
            // a stop.
            handler.removeMessages(MSG_HEART_BEAT_SR);
            handler.removeMessages(MSG_HEART_BEAT_ON);
            reportPackage = null;
        }
    }

    /**
     * Schedules one tick for packageName after the interval plus jitter, replacing any tick
     * already pending.
     */
    private static void scheduleHeartBeat(HeartBeatReporter instance, String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{instance, packageName}, null,
                changeQuickRedirect, true, 245,
                new Class[]{HeartBeatReporter.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (!PatchProxy.proxy(new Object[]{packageName}, instance, changeQuickRedirect, false, 240,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            // Next tick after the interval plus a random jitter
            long delay = heartBeatInterval + instance.random.nextInt(60000);
            if (!PatchProxy.proxy(new Object[]{packageName, delay}, instance, changeQuickRedirect, false, 241,
                    new Class[]{String.class, long.class}, Void.TYPE).isSupported) {
                // removeMessages matches by what alone, so a tick for any package is dropped and
                // at most one tick is pending per reporter.
                instance.handler.removeMessages(MSG_HEART_BEAT_SR);
                Message message = instance.handler.obtainMessage(MSG_HEART_BEAT_SR);
                message.obj = packageName;
                instance.handler.sendMessageDelayed(message, delay);
                Logger.d(TAG, packageName + " heartBeat after " + delay);
            }
        }
    }

    /**
     * Builds and POSTs one heartbeat request and returns a UsageRecord only for an HTTP 200 reply;
     * any other status, a null response or an exception gives null.
     */
    private static UsageRecord sendHeartBeat(HeartBeatReporter reporter, int heartBeatType,
                                             UsageRecord last, String packageName, boolean off) {
        PatchProxyResult proxy = PatchProxy.proxy(
                new Object[]{reporter, heartBeatType, last, packageName, Byte.valueOf((byte) (off ? 1 : 0))}, null,
                changeQuickRedirect, true, 243, new Class[]{HeartBeatReporter.class, int.class,
                        UsageRecord.class, String.class, boolean.class}, UsageRecord.class);
        if (proxy.isSupported) {
            return (UsageRecord) proxy.result;
        }
        PatchProxyResult proxy1 = PatchProxy.proxy(
                new Object[]{heartBeatType, last, packageName, Byte.valueOf((byte) (off ? 1 : 0))}, reporter,
                changeQuickRedirect, false, 242, new Class[]{int.class,
                        UsageRecord.class, String.class, boolean.class}, UsageRecord.class);
        if (proxy1.isSupported) {
            return (UsageRecord) proxy1.result;
        }
        Logger.e(TAG, "heartBeat: " + heartBeatType + "  " + packageName);
        Context context = reporter.context;
        UserInfo userInfo;
        PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], null,
                AntiAddictionManager.changeQuickRedirect, true, 153, new Class[0], UserInfo.class);
        if (proxy2.isSupported) {
            userInfo = (UserInfo) proxy2.result;
        } else {
            userInfo = AppState.defaultInstance.userInfo;
        }
        DeviceInfo deviceInfo = DeviceInfoHolder.INSTANCE.deviceInfo;
        UserState userState = AntiAddictionManager.getUserState();
        PatchProxyResult proxy3 = PatchProxy.proxy(
                new Object[]{context, heartBeatType, last, userInfo, deviceInfo, userState, packageName}, null,
                HeartBeatReporter.changeQuickRedirect, true, 230,
                new Class[]{Context.class, int.class, UsageRecord.class, UserInfo.class, DeviceInfo.class,
                        UserState.class, String.class}, UsageRecord.class);
        if (proxy3.isSupported) {
            return (UsageRecord) proxy3.result;
        }
        JSONObject params = new JSONObject();
        try {
            // With no previous record, the timestamp is 0 and the signature ends in 0.
            params.put("lastServerTimeStamp", last != null ? last.serverTimeStamp : 0L);
            params.put("heartbeatType", heartBeatType);
            params.put("packageName", packageName);
            long fuid;
            if (userInfo != null) {
                // A fuid that is not numeric throws NumberFormatException, which ends in a null
                // result; with no user info, the fuid is 0 and the user fields are left out.
                fuid = Long.parseLong(userInfo.fuid);
                params.put("fuid", fuid);
                params.put("di", fuid);
                params.put("openSession", userInfo.openSession);
                params.put("pi", userInfo.pi);
                params.put("visitor", 0);
            } else {
                fuid = 0L;
            }
            if (deviceInfo != null) {
                params.put("imei", deviceInfo.imei);
                params.put("imsi", deviceInfo.imsi);
                params.put("oaid", deviceInfo.oaid);
                params.put("deviceNo", deviceInfo.deviceNo);
                params.put("ua", deviceInfo.ua);
            }
            if (userState != null) {
                // The gameId is empty in the signature when userState is null, because optString
                // then returns an empty string.
                params.put("gameId", userState.userId);
            }
            params.put("sdkVersion", AppState.defaultInstance.packageName);
            params.put("clientTimeStamp", System.currentTimeMillis());
            // Signature: AES/ECB over fuid + gameId + openSession + lastServerTimeStamp, Base64 encoded
            params.put("sign",
                    Base64.encode(AESEncryption.encryptAesEcb(fuid + params.optString("gameId")
                            + params.optString("openSession") + params.optLong("lastServerTimeStamp"),
                            (Logger.isTestEnv() ? "YOUR_TEST_KEY_16" : "YOUR_PROD_KEY_16")
                                    .getBytes(StandardCharsets.UTF_8))));
            String body = params.toString();
            Logger.d(TAG, "report params : heartbeatType=" + heartBeatType + " packageName=" + packageName);
            PatchProxyResult proxy4 = PatchProxy.proxy(new Object[0], null, HeartBeatReporter.changeQuickRedirect,
                    true, 231, new Class[0], String.class);
            // A patched address takes priority; otherwise the test or production endpoint is
            // chosen by Logger.isTestEnv.
            QHttpRequest request = QHttpRequest.newHttpRequest(proxy4.isSupported ? (String) proxy4.result
                            : Logger.isTestEnv() ? "http://api-staging.example/behavior/heartbeatV2"
                            : "https://api.example/behavior/heartbeatV2",
                    QHttpRequest.RequestMethod.POST, body.getBytes(StandardCharsets.UTF_8), "application/json",
                    true);
            QHttpResponse response = new MiHttpUtils().httpDownloadFile(request, false);
            if (response != null) {
                Logger.d(TAG, "report response code : " + response.getResponseCode());
                if (response.getResponseCode() == 200) {
                    String data = new String(response.getData());
                    Logger.d(TAG, "report response : " + data);
                    JSONObject json = new JSONObject(data);
                    UsageRecord record = new UsageRecord();
                    // versionCode holds the server's code field; a reply without one reads as 0,
                    // which processHeartBeatRsp treats as success.
                    record.versionCode = json.optInt("code");
                    record.serverTimeStamp = json.optLong("serverTimeStamp");
                    record.packageName = packageName;
                    Logger.i(TAG, "heart beat rsp : " + record.versionCode);
                    Logger.i(TAG, "heart beat rsp : " + json.optString("message"));
                    return record;
                }
            }
        } catch (Exception e) {
            // Any failure is reported to the caller as a null result
        }
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this,
                changeQuickRedirect, false, 236, new Class[]{Message.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        String packageName = (String) msg.obj;
        switch (msg.what) {
            case MSG_HEART_BEAT_ON:
                // A stale online message left after onState cleared reportPackage is dropped here.
                if (TextUtils.isEmpty(reportPackage)) {
                    break;
                }
                Logger.i(TAG, packageName + " send online message!");
                executor.execute(new OnlineReportTask((String) msg.obj, HEART_BEAT_ONLINE));
                break;
            // Offline messages ignore reportPackage, since onState clears it right after posting
            // one.
            case MSG_HEART_BEAT_OFF:
                Logger.i(TAG, packageName + " send offline message!");
                executor.execute(new OfflineReportTask((String) msg.obj,
                        msg.arg1 == 1));
                break;
            case MSG_HEART_BEAT_SR:
                if (TextUtils.isEmpty(reportPackage)) {
                    break;
                }
                Logger.i(TAG, packageName + " send tick message!");
                executor.execute(new OnlineReportTask((String) msg.obj, HEART_BEAT_TICK));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Maps a reply to the next action: a code of 0 returns 0 so the caller schedules a tick, while
     * any other code, such as 200, returns HEART_BEAT_TICK so the caller stops.
     */
    private int processHeartBeatRsp(UsageRecord resultMap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resultMap}, this,
                changeQuickRedirect, false, 237, new Class[]{UsageRecord.class}, int.class);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        int code = resultMap.versionCode;
        if (code != 0) {
            Logger.i(TAG, "heart beat got : " + code);
            return HEART_BEAT_TICK;
        }
        return 0;
    }
}
