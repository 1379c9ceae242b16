/*
 * Turns statistics calls into OneTrack events. trackLive, trackNum and trackClick each hand their
 * work to the background IO executor, where a parameter map is built and passed to
 * OneTrackManager. Bean-based events are flattened by reflection in convertObj: only fields
 * annotated with ReportField are kept, values excluded by the annotation's IgnoreType are dropped,
 * HashMap fields become JSON through Gson, and keys are renamed by alias. Common parameters are
 * added after conversion. Numeric events are also written to the runtime log as a MonitorTag.
 * Reflected field arrays are cached per class name in a static map.
 */
package com.xiaomi.ecosys.base.statistics;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.api.MiBasicApi;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.log.LogConfig;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.log.MonitorTag;
import com.xiaomi.ecosys.base.log.RuntimeLogger;
import com.xiaomi.ecosys.base.report.IgnoreType;
import com.xiaomi.ecosys.base.report.ReportField;
import com.xiaomi.ecosys.base.thread.AppExecutors;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataCollectFactory {

    private static final String TAG = Logger.DEF_TAG + ".DataCollectFactory";
    /**
     * Set as soon as the first launch report is queued, so later trackLive calls return at once.
     * The volatile flag together with the synchronized method allows a single launch report per
     * process.
     */
    private static volatile boolean liveTracked = false;
    private static final Gson gson = new Gson();
    /**
     * Filled lazily by convertObj, so getFields runs once per bean class name and later
     * conversions reuse the cached array.
     */
    private static final HashMap<String, Field[]> fieldCache = new HashMap<>(2);

    private DataCollectFactory() {
    }

    /**
     * Runs after bean conversion, so these keys overwrite any bean field with the same key.
     * trackLive overwrites ac again afterwards. A failure here leaves params partly filled but
     * does not stop the report.
     */
    private static void addCommonParams(Map<String, Object> params) {
        try {
            String miggVer = Client.getServiceVersionName();
            // An empty version gives an empty string; a version of 3.2 gives SDK_TY_3.2.
            params.put("game_sdk_ver", TextUtils.isEmpty(miggVer) ? "" : "SDK_TY_" + miggVer);
            params.put("ac", "xmsdk");
        } catch (Throwable ignored) {
        }
    }

    private static HashMap<String, Object> convertEventBeanToMap(OneTrackEventBean eventBean) {
        // Takes fuid from LogConfig only when the bean has none and the configured id is positive,
        // so a fuid set by the caller wins. This changes the caller's bean in place.
        if (TextUtils.isEmpty(eventBean.getFuid()) && LogConfig.getFuid() > 0) {
            eventBean.fuid(Long.toString(LogConfig.getFuid()));
        }
        return convertObj(eventBean);
    }

    private static HashMap<String, Object> convertNumBeanToMap(OneTrackNumBean eventBean) {
        if (TextUtils.isEmpty(eventBean.getFuid()) && LogConfig.getFuid() > 0) {
            eventBean.fuid(Long.toString(LogConfig.getFuid()));
        }
        return convertObj(eventBean);
    }

    private static HashMap<String, Object> convertObj(Object eventBean) {
        String className = eventBean.getClass().getName();
        final HashMap<String, Object> map = new HashMap<>();
        // On a cache miss, the whole class hierarchy is reflected once and the result is stored
        // under the class name.
        Field[] fields = fieldCache.containsKey(className) ? fieldCache.get(className) : null;
        if (fields == null) {
            fields = getFields(eventBean.getClass());
            fieldCache.put(className, fields);
        }

        for (Field field : fields) {
            String key = field.getName();
            Class<?> type = field.getType();
            Object value = null;
            try {
                value = field.get(eventBean);
            } catch (Exception ignored) {
            }

            // Null fields are never reported, whatever their annotation says.
            if (value == null) {
                continue;
            }

            ReportField anno = field.getAnnotation(ReportField.class);
            // Fields without ReportField, or marked ALL, are left out entirely; eventType in
            // OneTrackEventBean is one example.
            if (anno == null || anno.ignoreType() == IgnoreType.ALL) {
                continue;
            }

            IgnoreType ignoreType = anno.ignoreType();
            boolean checked = true;
            // For numeric primitives only positive values pass: an int holding 0 or -1 is dropped
            // and 5 is kept. Fields of any other type pass this rule unchanged.
            if (ignoreType == IgnoreType.LESS_THAN_ZERO) {
                if (type == int.class) {
                    checked = (Integer) value > 0;
                } else if (type == long.class) {
                    checked = (Long) value > 0;
                } else if (type == double.class) {
                    checked = !((Double) value <= 0);
                } else if (type == float.class) {
                    checked = !((Float) value <= 0);
                }

            } else if (ignoreType == IgnoreType.STRING_EMPTY) {
                // Only String fields are tested here, and an empty string drops the field.
                if (type == String.class) {
                    checked = !TextUtils.isEmpty((String) value);
                }
            } else if (ignoreType == IgnoreType.COLLECTION_EMPTY) {
                // The test compares the declared type, so only fields declared exactly as HashMap
                // are checked; a field declared as Map is not.
                if (type == HashMap.class) {
                    checked = !((Map<?, ?>) value).isEmpty();
                }
            }

            if (!checked) {
                continue;
            }
            // HashMap values are sent as a JSON string, so a map of a to 1 becomes {"a":1}.
            if (type == HashMap.class) {
                value = gson.toJson(value);
            }

            // A non-empty alias replaces the Java field name as the key. Because subclass fields
            // come first, a superclass field with the same key overwrites the earlier value.
            String alias = anno.alias();
            if (!TextUtils.isEmpty(alias)) {
                key = alias;
            }
            map.put(key, value);
        }

        return map;
    }

    /**
     * 获取给定类的所有字段，包括继承
     */
    private static Field[] getFields(Class<?> clazz) {
        List<Field> fieldList = new ArrayList<>();
        // Walks from the concrete class up to, but not including, Object, so subclass fields come
        // before superclass fields. Static fields are included as well.
        while (clazz != null && !clazz.equals(Object.class)) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                // Needed so convertObj can read private fields such as client.
                f.setAccessible(true);
                fieldList.add(f);
            }
            clazz = clazz.getSuperclass();
        }
        return fieldList.toArray(new Field[0]);
    }

    private static void logMonitorTag(final OneTrackNumBean numBean) {
        MonitorTag monitorTag = new MonitorTag(numBean.getEventType(), numBean.getClient(),
                numBean.getNum(), LogConfig.getAppId(),
                LogConfig.getPackageName());
        // Any event type other than EVENT_PAY, null included, is logged under login.
        String tag = TextUtils.equals(numBean.getEventType(), "EVENT_PAY") ? "pay" : "login";
        RuntimeLogger.getInstance().appendLog(LogConfig.getAppId(),
                "", tag + "&" + monitorTag.toJson().toString());
    }

    /**
     * 收集启动游戏信息，只上报一次
     */
    public static synchronized void trackLive(final String client, final MiAppInfo appInfo) {
        if (liveTracked) {
            return;
        }
        // 已注册时只有 milggjar 渠道继续上报
        if (MiBasicApi.getInstance().isGsRegistered() && !TextUtils.equals(client,
                "milggjar")) {
            return;
        }
        // The flag is set before the task runs, so a background report that fails is not retried.
        liveTracked = true;
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    addCommonParams(params);
                    if (appInfo != null) {
                        params.put("dev_appid", appInfo.getAppId());
                        params.put("sdk_jar_version", appInfo.getSdkVerName());
                        params.put("game_version", appInfo.getAppVerName());
                    }
                    params.put("client", client);
                    params.put("client_detail", appInfo == null ? "unknown" : appInfo.getBizType());
                    // This overwrites the ac value set by addCommonParams. The channel copy below
                    // then changes it to bid522, so the two events differ only in ac and in the
                    // cost that trackWithChannel adds.
                    params.put("ac", "bid522_1");
                    params.put("data_type", "0");
                    //上报OPEN事件到onetrack
                    OneTrackManager.getInstance().track("EVENT_OPEN", params);

                    //渠道统计链路
                    HashMap<String, Object> oneTrackParams = new HashMap<>(params);
                    // A copy is used so the extra keys do not reach the map already handed to
                    // track.
                    oneTrackParams.put("ac", "bid522");
                    // This call may block this background thread for up to 3 s waiting for init,
                    // plus up to 30 s on the channel latch.
                    OneTrackManager.getInstance().trackWithChannel("EVENT_OPEN",
                            oneTrackParams, appInfo);
                } catch (Exception e) {
                    Logger.e(TAG, "trackLive error:" + android.util.Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 事件统计，上报到onetrack并记录监控日志
     */
    public static void trackNum(final OneTrackNumBean numBean) {
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> params = convertNumBeanToMap(numBean);
                    addCommonParams(params);
                    // When the bean has no event type, the OneTrack event falls back to EVENT_PAY.
                    if (!TextUtils.isEmpty(numBean.getEventType())) {
                        OneTrackManager.getInstance().track(numBean.getEventType(), params);
                    } else {
                        OneTrackManager.getInstance().track("EVENT_PAY", params);
                    }
                    logMonitorTag(numBean);
                } catch (Throwable e) {
                    Logger.e(TAG, "trackNum error:" + Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 事件统计，点击事件、浏览页面
     */
    public static void trackClick(final OneTrackEventBean eventBean) {
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> params = convertEventBeanToMap(eventBean);
                    addCommonParams(params);
                    // data_type is put after the common params, so click events always carry 0.
                    params.put("data_type", "0");
                    OneTrackManager.getInstance().track("EVENT_CLICK", params);
                } catch (Throwable throwable) {
                    Logger.e(TAG, "trackClick error:" + Log.getStackTraceString(throwable));
                }

            }
        });
    }
}
