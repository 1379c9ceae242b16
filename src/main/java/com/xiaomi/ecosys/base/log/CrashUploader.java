/*
 * Runnable that records one crash, counts it and sends it to the log service. The constructor
 * captures the thread and throwable. run() joins the header, the thread name and every stack-trace
 * line with "&&", writes that text to the iapCrashLog file under the cache dir, and reads the file
 * back as the upload payload. It tags the crash as the SDK's or the game's by package names found
 * in the trace, and deletes the file only after the reporter answers OK. The static
 * uploadCrashConfig switch makes run() do nothing when false.
 */
package com.xiaomi.ecosys.base.log;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ecosys.base.statistics.DataCollectFactory;
import com.xiaomi.ecosys.base.statistics.OneTrackNumBean;
import com.xiaomi.ecosys.base.utils.IOData;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;

/**
 * 用于在APP崩溃时上传日志.
 *
 */
public class CrashUploader implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Checked at the start of each run(). Setting it to false skips the file write, the tracking
     * and the upload entirely.
     */
    public static boolean uploadCrashConfig = true;
    public static final String LOG_FILE_NAME = "iapCrashLog";
    private final StringBuilder logBuilder = new StringBuilder();
    private final String header;
    private final String gameSdkVer;
    private final String logFilePath;
    private final Thread thread;
    private final Throwable throwable;

    public CrashUploader(String cacheDir, String header, String gameSdkVer, Thread thread,
                         Throwable throwable) {
        this.logFilePath = cacheDir + File.separator + LOG_FILE_NAME;
        this.thread = thread;
        this.throwable = throwable;
        this.gameSdkVer = gameSdkVer;
        this.header = header;
    }

    /**
     * 是否为SDK内的错误信息
     */
    private boolean isSDKRelated(String stackTrace) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stackTrace}, this, changeQuickRedirect, false, 104,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Substring match over the whole trace, so any frame in these packages, even one deep in a
        // cause chain, marks the crash as the SDK's.
        return stackTrace.contains("com.xiaomi.gamecenter.sdk")
                || stackTrace.contains("com.xiaomi.gamecenter.service.sdk")
                || stackTrace.contains("com.xiaomi.ecosys");
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 103, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (!uploadCrashConfig) {
            return;
        }
        logBuilder.append(header).append("&&");
        logBuilder.append("Thread: ").append(thread.getName()).append("&&");
        String stackTraceString = Log.getStackTraceString(throwable);
        boolean isSDKError = false;
        String firstErrorStack = "";
        // An empty trace leaves isSDKError false and firstErrorStack empty, so the crash is
        // reported with step Game and an empty first argument to buildLogEntry.
        if (!TextUtils.isEmpty(stackTraceString)) {
            isSDKError = isSDKRelated(stackTraceString);
            // Line breaks become "&&", so the whole report stays on one line. stacks[0] is the
            // throwable's toString line.
            String[] stacks = stackTraceString.split("\n");
            if (stacks.length > 0) {
                firstErrorStack = stacks[0];
            }
            for (String stack : stacks) {
                logBuilder.append(stack).append("&&");
            }
        }
        IOData.saveDataTofile(logFilePath, logBuilder.toString(), true);
        String fileContent = IOData.getFileContent(logFilePath);
        String step = isSDKError ? "IAP_SDK" : "Game";
        DataCollectFactory.trackNum(new OneTrackNumBean().num(13006).gameSdkVer(gameSdkVer).step(step));
        LogEntry entry = LogFileUploader.buildLogEntry(firstErrorStack,
                "newEcoApm", "crash", fileContent, "GameVersion:" + gameSdkVer,
                LogConfig.getFuid().toString(), System.currentTimeMillis(), step);
        LogBatch logBatch = new LogBatch();
        logBatch.getEntries().add(entry);
        LogReporter logReporter = LogReporter.getInstance();
        LogResponse response = logReporter.reportLogWithIndex(logBatch, 3000);
        // The file is removed only on an OK status. On a null response or any other status it
        // stays on disk.
        if (response != null && response.getStatus() == NetworkSuccessStatus.OK) {
            new File(logFilePath).delete();
            Logger.i(Logger.DEF_TAG, "upload succeed");
        } else {
            Logger.e(Logger.DEF_TAG, "upload failed");
        }

    }
}
