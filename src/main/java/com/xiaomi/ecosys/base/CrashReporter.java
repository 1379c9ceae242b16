/*
 * Records each uncaught exception and then passes it on to the handler that was the default before
 * this one was installed. The crashing thread hands the work to the network executor and waits on
 * a one-shot latch for at most one second. It then cancels the task and calls the earlier handler.
 * The task hashes the stack trace and keeps a count per hash in a JSON file in the cache
 * directory. That count resets after a 24-hour window tracked in preferences, and only the first
 * ten occurrences of each hash in a window are uploaded.
 */
package com.xiaomi.ecosys.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.xiaomi.ecosys.base.log.CrashUploader;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.log.RuntimeLogger;
import com.xiaomi.ecosys.base.thread.AppExecutors;
import com.xiaomi.ecosys.base.utils.IOData;
import com.xiaomi.ecosys.base.utils.MD5;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Created once in the constructor and nulled after its single countDown, so only the first
     * crash waits on it; volatile so the crashing thread sees the null written by the executor
     * thread.
     */
    private volatile CountDownLatch crashLatch = null;

    public CrashReporter(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
        crashLatch = new CountDownLatch(1);
    }

    /**
     * Parses the counter file, shaped like {"<md5>": 3}; a non-integer value makes getInt throw,
     * and the caller's catch only logs it.
     */
    private Map<String, Integer> jsonToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, Integer> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            map.put(key, object.getInt(key));
        }
        return map;
    }

    private String mapToJson(Map<String, Integer> map) {
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

    @Override
    public void uncaughtException(Thread t, final Throwable throwable) {
        // On OutOfMemoryError the runtime log files are cleared before any other work is queued.
        if (throwable instanceof OutOfMemoryError) {
            RuntimeLogger.getInstance().clearAllFiles();
        }
        Future future = AppExecutors.getInstance().networkIO().submit(new Runnable() {
            @Override
            public void run() {
                String stackTraceString = Log.getStackTraceString(throwable);
                Logger.e(Logger.DEF_TAG, stackTraceString);
                // Identical stack traces give the same hash, so they share one counter entry.
                String md5Crash = MD5.getMD5(stackTraceString);
                String typeCounterPath = context.getApplicationContext()
                        .getCacheDir() + File.separator + "crashTypeCounter";
                String logPathFailedlog = String.valueOf(context.getApplicationContext().getCacheDir());
                SharedPreferences sharedPreferences = context.getSharedPreferences("iap_sdk_log", Context.MODE_PRIVATE);
                Map<String, Integer> map;
                try {
                    String clientVer = Client.getVersionName(context);
                    // The "time" preference marks the start of the current window; e.g. a crash 25
                    // hours later gives 90,000,000 ms > 86,400,000, deletes the counter file and
                    // restarts the window.
                    if (sharedPreferences.contains("time")) {
                        long time = System.currentTimeMillis();
                        long lastTime = sharedPreferences.getLong("time", 0);
                        if (time - lastTime > 1000 * 60 * 60 * 24) {
                            (new File(typeCounterPath)).delete();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putLong("time", System.currentTimeMillis());
                            editor.apply();
                        }

                        File failedFile = new File(logPathFailedlog + File.separator + "iapCrashLog");
                        // The failed-upload log is dropped once it exceeds 51,200 bytes.
                        if (failedFile.isFile() && failedFile.exists() && failedFile.length() > 50 * 1024) {
                            failedFile.delete();
                        }
                    } else {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putLong("time", System.currentTimeMillis());
                        editor.apply();
                    }
                    File typeCounterFile = new File(typeCounterPath);
                    int crashTime;
                    if (typeCounterFile.isFile() && typeCounterFile.exists()) {
                        String fileContent = IOData.getFileContent(typeCounterPath);
                        map = jsonToMap(fileContent);
                        Integer counter = map.get(md5Crash);
                        // E.g. a stored count of 10 becomes 11, which is then saved but not
                        // uploaded.
                        crashTime = counter != null ? counter + 1 : 1;
                    } else {
                        map = new HashMap<>();
                        crashTime = 1;
                    }
                    map.put(md5Crash, crashTime);
                    // The upload runs synchronously on this executor thread, so it counts against
                    // the crashing thread's one-second wait.
                    if (crashTime <= 10) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS", Locale.getDefault());
                        String time = sdf.format(new Date());
                        CrashUploader crashUploader = new CrashUploader(logPathFailedlog, time,
                                clientVer, t, throwable);
                        crashUploader.run();
                    }
                    // The counter is written even when the upload was skipped, so the limit keeps
                    // holding across crashes.
                    IOData.saveDataTofile(typeCounterPath, mapToJson(map), false);
                    Logger.d(Logger.DEF_TAG, "initCrashReport: crashTime " + map.get(md5Crash));
                } catch (Throwable e) {
                    Logger.e(Logger.DEF_TAG, Logger.getStackTraceString(e));
                } finally {
                    // Runs on success and on failure, releasing the crashing thread early instead
                    // of after the full timeout.
                    if (crashLatch != null) {
                        crashLatch.countDown();
                        crashLatch = null;
                    }
                }
            }
        });
        // An interrupt while waiting is ignored; the handler carries on with cancellation and
        // delegation.
        if (crashLatch != null && crashLatch.getCount() != 0) {
            try {
                crashLatch.await(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
        }
        // Interrupts the task if it is still running, so work not finished within the wait may be
        // cut short.
        future.cancel(true);
        // With no earlier handler, nothing further happens after recording.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, throwable);
        }
    }
}
