package com.xiaomi.ecosys.gameservice;

import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.statistics.DataCollectFactory;
import com.xiaomi.ecosys.base.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

/**
 * Reports the game service's numbered login-flow events for the current app and session.
 */
public class StatReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final StatReporter INSTANCE = new StatReporter();

    public volatile MiAppInfo appInfo;
    /** Session id of the latest service call (set as each call starts). */
    public volatile String sessionId;
    /** Track id given to the events; the session id when none was given. */
    public volatile String trackId;

    public static StatReporter getInstance() {
        return INSTANCE;
    }

    public void report(OneTrackNumBean bean) {
        if (bean.getAppInfo() == null) {
            bean.appInfo(appInfo);
        }
        if (bean.getTrackId() == null) {
            bean.trackId(trackId != null ? trackId : sessionId);
        }
        DataCollectFactory.trackNum(bean.eventType("EVENT_LOGIN").client("milggjar"));
    }

    public void report(int num) {
        report(new OneTrackNumBean().num(num));
    }

    public void report(int num, int code) {
        report(new OneTrackNumBean().num(num).errorCode(String.valueOf(code)));
    }

    public void report(int num, String detail) {
        report(new OneTrackNumBean().num(num).exStack(detail));
    }

    public void reportError(int num, String exception) {
        report(new OneTrackNumBean().num(num).exception(exception));
    }
}
