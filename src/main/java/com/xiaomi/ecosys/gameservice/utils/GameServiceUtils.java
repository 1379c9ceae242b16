/*
 * Opens URLs as VIEW intents and wraps callback objects in logging proxies. openUrl sorts the URL
 * with getSchemeType and turns game center links into service SDK links. It adds caller and app
 * details as extras and hands the intent to startIntent, which launches from the foreground
 * activity when there is one. createLoggingProxy makes a session id per tag, which getSessionId
 * can read back, and returns a Proxy that logs each call and runs it on the main thread. Each
 * method first asks PatchProxy and returns that result instead when it is supported.
 */
package com.xiaomi.ecosys.gameservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.log.RuntimeLogger;
import com.xiaomi.ecosys.base.utils.GlobalMainHandler;
import com.xiaomi.ecosys.base.utils.MiUtils;
import com.xiaomi.ecosys.gameservice.AntiAddictionManager;
import com.xiaomi.ecosys.gameservice.GameServiceClient;
import com.xiaomi.ecosys.gameservice.MessagePatchHolder;
import com.xiaomi.ecosys.gameservice.StatReporter;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class GameServiceUtils {

    /**
     * Session id per proxy tag, written by putSessionId and read by getSessionId.
     * ConcurrentHashMap rejects null keys and values; putSessionId's emptiness checks keep them
     * out.
     */
    public static final ConcurrentHashMap<String, String> sessionIds = new ConcurrentHashMap<>();
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum SchemeType {
        GAMECENTER,
        MIBICENTER,
        HTTP,
        UNKNOW,
        MIGAMESDK,
        MISERVICESDK;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Apart from a supported patch result, returns false only for a null context; every other
     * path, including an exception caught below, returns true, so true does not mean an activity
     * opened.
     */
    public static boolean openUrl(Context context, String url, String extra) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url, extra}, null, changeQuickRedirect, true, 384, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (context == null) {
            return false;
        }
        try {
            // A null url throws here, and the catch below logs it.
            if (getSchemeType(url) == SchemeType.HTTP) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startIntent(context, intent);
                return true;
            }
            // Game center links are opened through the service SDK.
            if (url.startsWith("migamecenter://") || url.startsWith("migamecenter://acc_exchange")) {
                url = "miservicesdk://open_gamecenter?url=" + URLEncoder.encode(url, "utf-8");
            }
            MiAppInfo miAppInfo = GameServiceClient.getInstance().appInfo;
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setData(Uri.parse(url));
            viewIntent.putExtra("pkgName", context.getPackageName());
            // If appInfo is null, toJson throws; the catch logs it and the intent is never
            // started.
            if (url.startsWith("miservicesdk://")) {
                // The app info and account id go only to the service app.
                viewIntent.setPackage(Client.SERVICE_PKG);
                viewIntent.putExtra("appInfoJson", miAppInfo.toJson());
                PatchProxyResult urlProxy = PatchProxy.proxy(new Object[0], null, MessagePatchHolder.changeQuickRedirect, true, 283, new Class[0], String.class);
                // A supported patch result supplies the url extra; otherwise Logger.isTestEnv()
                // picks the test or the production page.
                viewIntent.putExtra("url", urlProxy.isSupported ? (String) urlProxy.result
                        : Logger.isTestEnv()
                        ? "http://staging.gameservice.example/sdk-fe/realname-land/index.html?hideTitleBar=1&refresh=true"
                        : "http://static.gameservice.example/game/newAct/realname-land/index.html?hideTitleBar=1&refresh=true");
                viewIntent.putExtra("acc", miAppInfo.getFuid());
            } else if (url.startsWith("mioauthsdk")) {
                viewIntent.setPackage(context.getPackageName());
            }
            viewIntent.putExtra("pid", android.os.Process.myPid());
            // getApplicationInfo throws for an unknown package, and the catch turns that into a
            // log entry.
            viewIntent.putExtra("uid", context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).uid);
            viewIntent.putExtra("pkgName", context.getPackageName());
            Logger.d("MI_GAME_SERVICE", "appInfo " + miAppInfo);
            Logger.d("MI_GAME_SERVICE", "pkgName " + context.getPackageName());
            Logger.d("MI_GAME_SERVICE", "intent " + viewIntent);
            startIntent(context, viewIntent);
        } catch (Exception e) {
            Logger.e("MI_GAME_SERVICE", "action error" + Logger.getStackTraceString(e));
        }
        return true;
    }

    public static SchemeType getSchemeType(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 386, new Class[]{String.class}, SchemeType.class);
        if (proxy.isSupported) {
            return (SchemeType) proxy.result;
        }
        // Prefixes are checked in order and case-sensitively, and any http prefix, https included,
        // counts as HTTP. A null url throws NullPointerException.
        if (url.startsWith("migamecenter://") || url.startsWith("misubject://") || url.startsWith("misubjectlist://") || url.startsWith("migame://") || url.startsWith("mipackage://") || url.startsWith("miopen://") || url.startsWith("mirate://") || url.startsWith("miratelist://") || url.startsWith("migift://") || url.startsWith("migiftlist://") || url.startsWith("micategory://") || url.startsWith("mifeedback://") || url.startsWith("mistartgame://") || url.startsWith("migameinstall://")) {
            return SchemeType.GAMECENTER;
        }
        if (url.startsWith("mibi://")) {
            return SchemeType.MIBICENTER;
        }
        if (url.startsWith("http")) {
            return SchemeType.HTTP;
        }
        return url.startsWith("migamesdk://") ? SchemeType.MIGAMESDK : url.startsWith("miservicesdk://") ? SchemeType.MISERVICESDK : SchemeType.UNKNOW;
    }

    public static void startIntent(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, null, changeQuickRedirect, true, 385, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starting from the game's foreground activity keeps the new screen in its task; the given
        // context is used only when no such activity is known.
        Activity foregroundActivity = AntiAddictionManager.getForegroundActivity();
        if (foregroundActivity != null) {
            foregroundActivity.startActivity(intent);
        } else {
            if (!(context instanceof Activity)) {
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when a
                // non-Activity context starts an activity.
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
        }
    }

    public static <T> T createLoggingProxy(final T target, final String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target, tag}, null, changeQuickRedirect, true, 378, new Class[]{Object.class, String.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        if (target == null) {
            return null;
        }
        final MiAppInfo miAppInfo = GameServiceClient.getInstance().appInfo;
        // One random id becomes both StatReporter's current session id and this tag's entry in
        // sessionIds, so the proxy created last sets the reporter's id.
        if (!TextUtils.isEmpty(tag)) {
            String randomIndex = MiUtils.getRandomIndex();
            StatReporter.getInstance().sessionId = randomIndex;
            putSessionId(tag, randomIndex);
            if (miAppInfo != null) {
                RuntimeLogger.getInstance().start(miAppInfo.getAppId(), tag, randomIndex);
            }
        }
        // Calls through the proxy are logged and always delivered on the main thread.
        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), new InvocationHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object invoke(Object proxyObject, final Method method, final Object[] args) throws Throwable {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{proxyObject, method, args}, this, changeQuickRedirect, false, 387, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                // Each call, including toString, equals and hashCode, which a Proxy also routes
                // here, marks the tag untouchable on the client and logs the arguments and the end
                // of the runtime log.
                if (!TextUtils.isEmpty(tag)) {
                    GameServiceClient.getInstance().setTouchable(tag, false);
                    if (miAppInfo != null) {
                        if (args != null) {
                            Logger.d(tag + ":" + Arrays.toString(args));
                        }
                        RuntimeLogger.getInstance().logEnd(miAppInfo.getAppId(), tag);
                    }
                }
                if (GlobalMainHandler.getInstance().isMainThread()) {
                    // On the main thread the target runs at once and its return value is passed
                    // back.
                    return method.invoke(target, args);
                }
                GlobalMainHandler.getInstance().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 388, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            method.invoke(target, args);
                        } catch (Exception e) {
                            // An exception from the target is rethrown on the main thread and
                            // never reaches the original caller.
                            throw new RuntimeException(e);
                        }
                    }
                });
                // Off the main thread, the call is queued and null comes back at once, so the
                // caller never sees the target's return value.
                return null;
            }
        });
    }

    public static String getSessionId(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 380, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // An empty or unknown tag gives the empty string, never null.
        if (!TextUtils.isEmpty(tag) && sessionIds.containsKey(tag)) {
            return sessionIds.get(tag);
        }
        return "";
    }

    private static void putSessionId(String tag, String sessionId) {
        // An empty tag or session id stores nothing; a repeated tag overwrites the earlier id.
        if (PatchProxy.proxy(new Object[]{tag, sessionId}, null, changeQuickRedirect, true, 379, new Class[]{String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(tag) || TextUtils.isEmpty(sessionId)) {
            return;
        }
        sessionIds.put(tag, sessionId);
    }
}
