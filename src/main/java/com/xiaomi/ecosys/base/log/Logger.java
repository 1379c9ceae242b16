/*
 * Static logging facade that writes to logcat and also copies every non-empty message, with a
 * timestamp and tag, into RuntimeLogger under the configured app id. Debug and info messages reach
 * logcat only when the enabled flag set by setLog is on, while errors always do; the runtime copy
 * is added in all three cases. The one-argument overloads use DEF_TAG. Helpers turn a Throwable
 * into its full or shortened stack-trace text, and the log and test mode checks defer to
 * DebugUtils.
 */
package com.xiaomi.ecosys.base.log;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ecosys.base.utils.DebugUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    /**
     * Gates only the logcat output of d and i. e ignores it, and isLogEnabled does not read it.
     */
    private static boolean enabled = false;
    public static String DEF_TAG = "MiEsSDK";
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private static void addRuntimeLog(String tag, String type, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, type, msg}, null, changeQuickRedirect, true, 127,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        
        // Example: at 12:03:45.120, with tag MiEsSDK and message hello, the line is
        // "12:03:45:120:MiEsSDK::hello"; the empty type leaves a double colon. A new
        // SimpleDateFormat is created on every call.
        String heads = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault())
                .format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append(heads).append(":").append(tag).append(":").append(type).append(":")
                .append(msg);
        // Filed under whatever app id LogConfig holds at that moment, which is null until setAppId
        // has run.
        RuntimeLogger.getInstance().appendLog(LogConfig.getAppId(), "", sb.toString());
    }
    
    public static void d(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 120, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        d(DEF_TAG, msg);
    }
    
    public static void d(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 119,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (enabled) {
            Log.d(tag, msg);
        }
        addRuntimeLog(tag, "", msg);
    }
    
    public static void e(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 122, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        e(DEF_TAG, msg);
    }
    
    public static void e(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 121,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Log.e(tag, msg);
        addRuntimeLog(tag, "", msg);
    }
    
    public static void i(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 118, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        i(DEF_TAG, msg);
    }
    
    public static void i(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 117,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (enabled) {
            Log.i(tag, msg);
        }
        addRuntimeLog(tag, "", msg);
    }
    
    public static void setLog(boolean value) {
        enabled = value;
    }
    
    public static boolean isLogEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 126,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return DebugUtils.isLogEnabled();
    }
    
    public static boolean isTestEnv() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 125,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return DebugUtils.isTestEnv();
    }
    
    public static String getErrTraceTopLines(Throwable t, int topLineNum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{t, topLineNum}, null, changeQuickRedirect, true,
                124, new Class[]{Throwable.class, int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        
        if (t == null) {
            return "";
        }
        
        // A count of zero or less is raised to 1, so at least the first line comes back.
        if (topLineNum <= 0) {
            topLineNum = 1;
        }
        
        String errStr = Log.getStackTraceString(t);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(errStr)) {
            String[] lines = errStr.split("\n");
            int lineNum = Math.min(topLineNum, lines.length);
            if (lineNum > 0) {
                for (int i = 0; i < lineNum; ++i) {
                    // Lines are joined with no separator: topLineNum 2 on "java.lang.X: boom\n\tat
                    // a.B.c(B.java:1)\n..." gives "java.lang.X: boom\tat a.B.c(B.java:1)".
                    sb.append(lines[i]);
                }
            } else {
                sb.append(errStr);
            }
        } else {
            // When the trace text is empty, the throwable's message is used instead, and a null
            // message appends the text null.
            sb.append(t.getMessage());
        }
        return sb.toString();
    }
    
    public static String getStackTraceString(Throwable t) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{t}, null, changeQuickRedirect, true, 123,
                new Class[]{Throwable.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return Log.getStackTraceString(t);
    }
}
