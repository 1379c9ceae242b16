/*
 * Holds one lazily created OneTrack client and routes events to it. init builds the client once
 * under a lock, attaches device-level common properties, and then releases both latches in a
 * finally block. track drops events until the client exists and privacy has been accepted,
 * triggers a one-time native library load through oneTrackNotInited, logs the parameters and then
 * forwards them. trackWithChannel waits on the latches around its track call. When the channel
 * wait was needed, it also reports an EVENT_LOGIN timing event through DataCollectFactory.
 */
package com.xiaomi.ecosys.base.statistics;

import android.content.Context;
import android.os.Process;

import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.api.MiBasicApi;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.log.DeviceSizeUtil;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OnMainThreadException;
import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 构建onetrack实体管理器
 */
public class OneTrackManager {
    private static final String TAG = Logger.DEF_TAG + ".OneTrackManager";

    /**
     * Set by init. Until then, oneTrackNotInited returns true and the native load is put off.
     */
    private Context context;

    private OneTrackManager() {

    }

    //标记oa_id的模块是否已经加载过
    private volatile boolean libraryLoaded = false;
    /**
     * Both latches start at one and are counted down together at the end of init. trackWithChannel
     * waits on them with separate timeouts.
     */
    private final CountDownLatch initLatch = new CountDownLatch(1);
    private final CountDownLatch channelLatch = new CountDownLatch(1);
    private volatile OneTrack oneTrack;

    public static OneTrackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加静态公共信息
     */
    public void addStaticCommonProperty(Context context) {
        // Does nothing until init has created the client.
        if (oneTrack == null) {
            return;
        }
        try {
            Map<String, Object> commonProperty = new HashMap<>();
            // 渠道号
            commonProperty.put("cid", Client.getChannel(context));
            //运营商，暂未获取
            commonProperty.put("carrier", "unknown");
            // ua
            commonProperty.put("ua", Client.UA);
            // ram 容量
            commonProperty.put("gc_ram",
                    DeviceSizeUtil.getRamCapacity(context));
            // rom 容量
            commonProperty.put("gc_rom",
                    DeviceSizeUtil.getRomCapacity());
            // All properties are gathered before the single setCommonProperty call, so an
            // exception while collecting them, such as from a capacity lookup, sets none of them.
            commonProperty.put("android_uid", Process.myUid());
            oneTrack.setCommonProperty(commonProperty);
        } catch (Throwable ignored) {
        }
    }

    public String getOaid(Context context) throws OnMainThreadException {
        if (oneTrack == null) {
            return "";
        }
        // Also performs the native library load on first use.
        if (oneTrackNotInited()) {
            return "";
        }
        return oneTrack.getOAID(context);
    }

    public synchronized void init(final Context context) {
        // A second call returns early and keeps the first context and configuration; by then the
        // latches are already at zero.
        if (oneTrack != null) {
            return;
        }
        this.context = context;

        try {
            Configuration configuration = new Configuration.Builder()
                    .setAppId("YOUR_ONETRACK_APP_ID")
                    .setMode(OneTrack.Mode.SDK)
                    .setInternational(false)
                    .setExceptionCatcherEnable(false)
                    .setUseCustomPrivacyPolicy(true).build();
            oneTrack = OneTrack.createInstance(context.
                    getApplicationContext(), configuration);
            oneTrack.setCustomPrivacyPolicyAccepted(true);
            OneTrack.setDisable(false);
            OneTrack.setTestMode(false);
            OneTrack.setDebugMode(Logger.isLogEnabled());
            // 添加静态公共属性
            addStaticCommonProperty(context);
        } finally {
            // Counting down in finally releases trackWithChannel waiters even when creating the
            // OneTrack client throws.
            initLatch.countDown();
            channelLatch.countDown();
        }

        android.util.Log.e(TAG, "initOneTrack success!");
    }

    public boolean oneTrackNotInited() {
        // The volatile flag skips locking once it is set, and the synchronized recheck keeps the
        // load to at most one attempt.
        if (libraryLoaded) {
            return false;
        }
        if (context == null) {
            return true;
        }
        synchronized (this) {
            if (!libraryLoaded) {
                try {
                    System.loadLibrary("msaoaidsec");
                } catch (Throwable ignored) {
                }
                // The flag is set even when loading fails, so the load is tried only once and
                // later calls report the client as initialized.
                libraryLoaded = true;
            }
        }
        return false;
    }

    public void track(String eventName, HashMap<String, Object> params) {
        if (oneTrack == null) {
            return;
        }
        // 未同意用户协议则不上报
        if (!MiBasicApi.getInstance().acceptedAcceptUserPrivacy(MiBasicApi.getInstance().getContext())) {
            return;
        }
        if (oneTrackNotInited()) {
            return;
        }
        try {
            // The debug line lists only non-null values, for example
            // event=EVENT_CLICK,client=unknown, and errors while building it are swallowed so the
            // track call still runs.
            StringBuilder sb = new StringBuilder();
            sb.append("event=").append(eventName).append(",");
            if (params != null) {
                for (Object key : params.keySet()) {
                    Object value = params.get(key);
                    if (value != null) {
                        sb.append(key).append("=").append(value).append(",");
                    }
                }
            }
            Logger.d(TAG, sb.toString());
        } catch (Exception ignored) {
        }
        oneTrack.track(eventName, params);
    }

    public void trackWithChannel(final String eventName, final HashMap<String, Object> params, MiAppInfo gameInfo) {
        long startTime = System.currentTimeMillis();
        // Waits at most 3 s for init. The measured wait in milliseconds is sent as cost, which is
        // 0 when init has already finished.
        if (initLatch.getCount() > 0) {
            try {
                initLatch.await(3000, TimeUnit.MILLISECONDS);
            } catch (Throwable ignored) {
            }
        }
        long initOneTrackCost = System.currentTimeMillis() - startTime;
        params.put("cost", initOneTrackCost);
        track(eventName, params);
        // channelLatch is released at the same point as initLatch, so this branch runs only if
        // init had not finished when it was checked. The extra event then carries the total wait
        // as its cost.
        if (channelLatch.getCount() > 0) {
            try {
                channelLatch.await(30000, TimeUnit.MILLISECONDS);
            } catch (Throwable ignored) {
            }
            long totalCost = System.currentTimeMillis() - startTime;
            DataCollectFactory.trackNum(new OneTrackNumBean().num(8888)
                    .eventType("EVENT_LOGIN").appInfo(gameInfo)
                    .cost(totalCost).client("milggjar"));
        }
    }

    /**
     * 静态内部类实现单例
     */
    public static class SingletonHolder {
        /**
         * Created on the first getInstance call through class-holder initialization, which the JVM
         * runs once under its class-loading lock.
         */
        private static final OneTrackManager INSTANCE = new OneTrackManager();

        private SingletonHolder() {
        }
    }
}
