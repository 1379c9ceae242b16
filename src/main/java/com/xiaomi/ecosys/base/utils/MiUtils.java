package com.xiaomi.ecosys.base.utils;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.UUID;

public class MiUtils {
    /**
     * Wraps a callback so that each call made off the main thread runs on it (the callbacks
     * show dialogs). Calls on the main thread go straight through.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getMainThreadCallBack(final T callback) {
        if (callback == null || callback.getClass().getInterfaces().length == 0) {
            return callback;
        }
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(callback, args);
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return method.invoke(callback, args);
            }
            GlobalMainHandler.getInstance().post(() -> {
                try {
                    method.invoke(callback, args);
                } catch (Exception ignored) {
                }
            });
            return null;
        };
        return (T) Proxy.newProxyInstance(callback.getClass().getClassLoader(), callback.getClass().getInterfaces(), handler);
    }

    /** A fresh id for one call to the service. */
    public static String getRandomIndex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
