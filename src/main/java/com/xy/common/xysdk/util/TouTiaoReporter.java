/*
 * Remembers the app id and channel passed to init and writes conversion events to Logger2.
 * reportEvent logs only when status is 0 and eventEnabled is true, while reportLevel checks status
 * alone. Both flags are public and never assigned in this class, so they keep their defaults (-1
 * and false) until set from outside. Until then both report methods return at once.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * 头条（巨量）转化上报。本机没有头条的上报 SDK，事件只记入日志。
 * eventEnabled 来自 xyconfig.json 的 TTEvent；status 为 0 表示已初始化。
 */
public class TouTiaoReporter {
    public static boolean eventEnabled = false;
    /**
     * The default of -1 keeps reportEvent and reportLevel silent until something outside this
     * class sets it to 0.
     */
    public static int status = -1;
    private static String appId;
    private static String channel;

    public static void init(Activity activity, String tappid, String tchannel) {
        appId = tappid;
        channel = tchannel;
    }

    public static void start(Context context) {
        // Called before init, this logs "appid=null channel=null", because both fields are only
        // filled by init.
        Logger2.log("toutiao start appid=" + appId + " channel=" + channel);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void reportEvent(Activity activity, String event, String uid, String serverId, String roleId, String roleName, JSONObject params) {
        if (status != 0 || !eventEnabled) {
            return;
        }
        Logger2.log("toutiao event " + event + " uid=" + uid + " server=" + serverId + " role=" + roleId + "/" + roleName + " " + params);
    }

    public static void reportLevel(Activity activity, String uid, String level) {
        // Unlike reportEvent, this ignores eventEnabled, so level reports are logged whenever
        // status is 0.
        if (status != 0) {
            return;
        }
        Logger2.log("toutiao level uid=" + uid + " level=" + level);
    }
}
