/*
 * Keeps one private SharedPreferences file behind a lazily created, process-wide singleton and
 * reads and writes typed values in it. get(Context, String) must run before anything else, because
 * every other method works on the instance it creates. put and get choose the SharedPreferences
 * accessor from the runtime type of the value or default. All writes go through apply.
 */
package com.xiaomi.ecosys.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class SPManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in get publishes a fully constructed instance to
     * other threads.
     */
    private static volatile SPManager instance;
    private final SharedPreferences preferences;

    private SPManager(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPManager get(Context context, String name) {
        // When PatchProxy reports the call as supported, its result replaces the method body; the
        // same guard opens every method in these files.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 294, new Class[]{Context.class, String.class}, SPManager.class);
        if (patchProxyResult.isSupported) {
            return (SPManager) patchProxyResult.result;
        }
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two racing threads from both constructing it. The file name is used
        // only on the first call, so a later get(ctx, "other") still returns the first file's
        // instance.
        if (instance == null) {
            synchronized (SPManager.class) {
                if (instance == null) {
                    // The application context is stored rather than the caller's, so no Activity
                    // is held by the singleton.
                    instance = new SPManager(context.getApplicationContext(), name);
                }
            }
        }
        return instance;
    }

    public <T> void put(String key, T value) {
        // A null value is silently ignored. An unsupported type such as Double throws before
        // apply, so nothing is written.
        if (!PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 295, new Class[]{String.class, Object.class}, Void.TYPE).isSupported && value != null) {
            SharedPreferences.Editor editor = preferences.edit();

            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                throw new IllegalArgumentException("Unsupported data type");
            }
            // apply queues the write asynchronously and reports no failure to the caller.
            editor.apply();
        }

    }

    /**
     * The type of defaultValue picks the getter, so a null default throws
     * IllegalArgumentException. For example, get(k, 0) reads an int and returns 0 when k is
     * absent; if k holds another type, SharedPreferences throws ClassCastException.
     */
    public <T> T get(String key, T defaultValue) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 296, new Class[]{String.class, Object.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }

        Object result;

        if (defaultValue instanceof String) {
            result = preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            result = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            result = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            result = preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            result = preferences.getLong(key, (Long) defaultValue);
        } else {
            throw new IllegalArgumentException("Unsupported data type");
        }
        return (T) result;
    }

    public void remove(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 297, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        preferences.edit().clear().apply();
    }
}
