/*
 * Holds a process-wide image cache: an in-memory LruCache of bitmaps, a key-to-timestamp map and a
 * journal file in the cache directory. getInstance creates the single instance lazily; isInMemory
 * and hasRecord answer lookups against the bitmap cache and the timestamp map. writeJournal stamps
 * a key with the current time in the map and appends the same pair to the journal, but only when
 * that file already exists.
 */
package com.xiaomi.ecosys.gameservice;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.LruCache;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class ImageCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile ImageCache instance;

    public LruCache<String, Bitmap> bitmapCache;
    /**
     * When false, isInMemory reports false even if the bitmap cache holds the key.
     */
    public boolean memoryCacheEnabled = true;

    public File cacheDir = null;

    /**
     * Resolved lazily from cacheDir on the first writeJournal call.
     */
    public File journalFile = null;

    /**
     * Key to timestamp in milliseconds, stored as a string; null makes hasRecord return false,
     * while writeJournal needs it set before it is called.
     */
    public Map<String, String> timestamps;

    public static ImageCache getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 406, new Class[0], ImageCache.class);
        if (proxy.isSupported) {
            return (ImageCache) proxy.result;
        }
        // Checked once without the lock for speed and again inside it, so two threads racing here
        // still create only one instance.
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    public final String encodeKey(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 421, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Flag 8 is Base64.URL_SAFE, which uses '-' and '_' so the result is usable as a file
        // name; wrapping newlines are stripped, e.g. "a" encodes to "YQ==\n" and becomes "YQ==".
        return new String(Base64.encode(key.getBytes(), 8)).replace("\n", "");
    }

    public final boolean hasRecord(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 416, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Map<String, String> map = this.timestamps;
        if (map != null) {
            return map.containsKey(key);
        }
        return false;
    }

    public final boolean isInMemory(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 414, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // True only if memory caching is on, the cache exists and it holds a bitmap for the key.
        return this.memoryCacheEnabled && this.bitmapCache != null && this.bitmapCache.get(key) != null;
    }

    public final void writeJournal(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 422, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String millis = String.valueOf(System.currentTimeMillis());
        // The map is updated before the file checks, so it records the key even when the journal
        // cannot be written.
        this.timestamps.put(key, millis);
        FileOutputStream fileOutputStream = null;
        try {
            if (this.journalFile == null) {
                this.journalFile = new File(this.cacheDir, "journal");
            }
            // The journal is only appended to, never created here; without an existing file the
            // call ends after the map update.
            if (!this.journalFile.exists()) {
                return;
            }
            fileOutputStream = new FileOutputStream(this.journalFile, true);
            // Appends one "key & millis" line per call, with the same millis value that went into
            // the map.
            fileOutputStream.write((key + " & " + millis + "\n").getBytes());
        } catch (IOException unused) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused2) {
                }
            }
            return;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused2) {
                }
            }
            throw th;
        }
        try {
            fileOutputStream.close();
        } catch (IOException unused) {
        }
    }
}
