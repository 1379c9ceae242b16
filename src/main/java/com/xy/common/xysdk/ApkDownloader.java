package com.xy.common.xysdk;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.StringUtils;

import java.io.File;

public class ApkDownloader {

    /**
     * Static, so the name set by the most recently constructed instance is the one every later
     * install call uses; "update.apk" applies only before any instance exists.
     */
    public static String apkFileName = "update.apk";

    protected DownloadManager downloadManager;
    /**
     * Static and overwritten by every constructor call; installDownloadedApk and the receiver read
     * it instead of an instance field.
     */
    private static Context context;

    private String url, description, title;
    private DownloadCompleteReceiver receiver;
    private Handler handler;
    /**
     * Must be assigned before startDownload, because the polling handler copies this reference
     * when it is created; the receiver reads it only when a broadcast arrives.
     */
    public UpdateChecker.UpdateCallback listener;

    public ApkDownloader(Context context, String url, String title, String description, String qq_group) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.description = description;
        // Example: a URL ending in /files/game.apk yields "game.apk"; a URL without any slash
        // keeps the whole string, because lastIndexOf gives -1 and adding 1 gives index 0.
        this.apkFileName = url.substring(url.lastIndexOf("/") + 1);
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        receiver = new DownloadCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Only the receiver unregisters itself, and only after it sees the stored download id
        // finish successfully.
        context.registerReceiver(receiver, intentFilter);
        Logger2.debug("ApkDownLoad url:" + url);
    }
    /**
     * 查询下载的状态
     */
    public static int queryStatus(DownloadManager downloadManager, long downloadId) {
        // Returns the status column for one download id, or -1 when the id has no row or the query
        // throws; the cursor is closed on every path.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        int status = -1;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }


    public static boolean installApkFromPath(Context context, String path) {
        boolean installResult = false;

        Intent install = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(path);
        if (apkFile.length() > 0 && apkFile.exists() && apkFile.isFile()) {
            install.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
            // NEW_TASK is required because the given context may not be an Activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);

            installResult = true;
        }
        return installResult;

    }

    /**
     * Shared by the polling handler and the broadcast receiver, so whichever sees success first
     * calls onComplete and the other skips it; this class only ever sets it to true.
     */
    public static boolean installTriggered = false;
    /**
     * Counts consecutive polls that showed neither downloaded nor total bytes; it is reset after
     * the failure is reported and on any poll that has data.
     */
    static int retryCount = 0;

    /**
     * Rebuilds the destination that startDownload chose: the app-specific Downloads/apkDownloads
     * folder on Q and above, otherwise the public apkDownloads folder. The file is shared through
     * FileProvider with the authority packageName + ".fileprovider", so that provider and a path
     * covering the folder must be declared in the manifest, or getUriForFile throws. The method
     * returns true on every path that does not throw; an ActivityNotFoundException is only
     * printed.
     */
    public static boolean installDownloadedApk(Context context, String apkFileName) {
        boolean installResult = true;
        File apk;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            apk = new File(ApkDownloader.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "apkDownloads", apkFileName);
        } else {
            apk = new File(Environment.getExternalStoragePublicDirectory("apkDownloads"), apkFileName);//apk名称
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the installer open the content URI without storage access of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", apk);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
        return installResult;

    }

    /**
     * Polls one download id on the looper of the thread that created it and turns each result into
     * a listener call. It schedules another poll only while the download has data and is still
     * going, or while no bytes have appeared and fewer than 11 empty polls have occurred. Success,
     * failure, the retry limit or a null listener stop the polling.
     */
    private static class DownloadProgressHandler extends Handler {
        long downloadId;
        DownloadManager downloadManager;
        UpdateChecker.UpdateCallback listener;

        public DownloadProgressHandler(long downloadId, DownloadManager downloadManager, UpdateChecker.UpdateCallback listener) {
            this.downloadId = downloadId;
            this.downloadManager = downloadManager;
            this.listener = listener;
        }

        /**
         * 查询进度
         */
        private int[] queryProgress(long downloadId) {
            // The defaults {-1, -1, 0} remain when the row is missing or the query throws. Status
            // 0 matches no DownloadManager status, so handleMessage treats this as "nothing
            // received yet".
            int[] bytesAndStatus = new int[]{-1, -1, 0};
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    //STATUS_FAILED = 16
                    //STATUS_PAUSED = 4
                    //STATUS_PENDING = 1
                    //STATUS_RUNNING = 2
                    //STATUS_SUCCESSFUL = 8
                    Logger2.debug("getBytesAndStatus bytesAndStatus[0]:" + bytesAndStatus[0] + "bytesAndStatus[1]:" + bytesAndStatus[1] + "bytesAndStatus[2]:" + bytesAndStatus[2]);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return bytesAndStatus;
        }

        @Override
        public void handleMessage(Message msg) {
            int[] bytesAndStatus = queryProgress(downloadId);
            float current = 1.0f * bytesAndStatus[0];
            float total = 1.0f * bytesAndStatus[1];
            Logger2.debug("current:" + current + "||toal:" + total);
            // Example: 5,000,000 of 20,000,000 bytes gives 5e6 / 2e7 * 100 = 25. Progress is
            // forced to 0 when both counts are non-positive, which avoids dividing by a zero or
            // unknown total.
            int progress = (bytesAndStatus[0] <= 0 && bytesAndStatus[1] <= 0) ? 0 : (int) (current / total * 100);
            // Uses decimal megabytes and truncates, so 20,500,000 bytes becomes 20.
            int currentMb = (int) (current / 1000 / 1000);
            int totalMb = (int) (total / 1000 / 1000);
            int availRomSize = (int) StringUtils.availROMSize();
            Logger2.debug("handleMessage bytesAndStatus[0]:" + bytesAndStatus[0] + "bytesAndStatus[1]:" + bytesAndStatus[1] + "bytesAndStatus[2]:" + bytesAndStatus[2]);
            // Progress updates go out through onError(progress, currentMb, totalMb) and failures
            // through onProgress(code, totalMb); code 1 marks a failure the free-space check
            // attributes to storage.
            if (listener != null && bytesAndStatus[2] == DownloadManager.STATUS_SUCCESSFUL) {
                if (!installTriggered) {
                    listener.onComplete();
                    installTriggered = true;
                }
            } else if (listener != null && bytesAndStatus[2] == DownloadManager.STATUS_FAILED) {
                // Example: a 200 MB total gives 600, and failure code 1 is chosen if
                // availROMSize(), cast to int, is 600 or less; otherwise code 0.
                if (totalMb * 3 >= availRomSize) {
                    Logger2.debug("内存不足,下载失败且再尝试下载 bytesAndStatus[2]:" + bytesAndStatus[2]);
                    listener.onProgress(1, totalMb);
                } else {
                    Logger2.debug("其他下载错误,下载失败且再尝试下载 bytesAndStatus[2]:" + bytesAndStatus[2]);
                    listener.onProgress(0, totalMb);
                }
            } else if (listener != null && (bytesAndStatus[0] <= 0 && bytesAndStatus[1] <= 0)) {
                // nothing received yet: poll again up to 10 times before reporting failure
                if (++retryCount > 10) {
                    // The pre-increment means polls 1 to 10 retry at 500 ms intervals and the 11th
                    // reports failure code 0, resets the counter and schedules nothing further.
                    Logger2.debug("404下载错误,下载失败且再尝试下载 bytesAndStatus[2]:" + bytesAndStatus[2] + "||i：" + retryCount);
                    listener.onProgress(0, totalMb);
                    retryCount = 0;
                } else {
                    Logger2.debug("失败回调 下载中 bytesAndStatus[2]:" + bytesAndStatus[2] + "||i：" + retryCount);
                    // Each empty poll still reports progress 0 before the next poll 500 ms later.
                    listener.onError(progress, currentMb + "", totalMb + "");
                    sendEmptyMessageDelayed(0, 500);
                }
            } else if (listener != null) {
                Logger2.debug("下载中 bytesAndStatus[2]:" + bytesAndStatus[2]);
                listener.onError(progress, currentMb + "", totalMb + "");
                // Pending, running or paused downloads that have data are polled again every 2
                // seconds. Resetting the counter here means only consecutive empty polls lead to
                // the failure report.
                sendEmptyMessageDelayed(0, 2000);
                retryCount = 0;
            }

        }
    }

    public void startDownload() {
        // A stored id other than -1 counts as an earlier download; it is removed from
        // DownloadManager along with its key, so only one update download is tracked at a time.
        long downloadId = PrefsHelper.getLong(context, "apkDownloadId");
        //重新下载时,清除上次的下载
        if (downloadId != -1) {
            downloadManager.remove(downloadId);
            PrefsHelper.remove(context, "apkDownloadId");
            Logger2.debug("ApkDownLoad execute remove");
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //notification是否显示，可以更改title 和 描述
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // An existing folder is deleted together with its contents so no older APK is left; a
            // missing folder is created.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "apkDownloads");
            if (file.exists() && file.isDirectory()) {//判断是否是文件夹
                deleteRecursively(file);
            } else {
                file.mkdirs();
            }
            // installDownloadedApk rebuilds this same relative path, so the two must change
            // together.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "apkDownloads" + File.separator + apkFileName);
        } else {
            File apk = Environment.getExternalStoragePublicDirectory("apkDownloads");
            //删除之前存放在SD卡的apkDownloads文件夹中的apk
            if (apk.exists() && apk.isDirectory()) {//判断是否是文件夹
                deleteRecursively(apk);
            } else {
                apk.mkdirs();
            }
            // Resolves to apkDownloads at the external storage root, the same path install()
            // builds by hand for builds below Nougat.
            request.setDestinationInExternalPublicDir("apkDownloads", apkFileName);
        }
        // getMimeTypeFromExtension returns null for an unknown extension, which leaves the MIME
        // type unset.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        downloadId = downloadManager.enqueue(request);
        // Persisting the id lets the receiver match the completion broadcast and lets the next
        // startDownload cancel this download.
        PrefsHelper.putLong(context, "apkDownloadId", downloadId);
        // A Handler built without a Looper binds to the calling thread's looper, so startDownload
        // must run on a thread that has one. The first poll is sent at once.
        handler = new DownloadProgressHandler(downloadId, downloadManager, listener);
        handler.sendEmptyMessage(0);
    }

    /**
     * Deletes depth-first: files first, then subfolders, then the folder itself. Delete results
     * are ignored, so anything that cannot be removed stays in place without an error.
     */
    public void deleteRecursively(File file) {
        if (file != null && file.exists() && file.isDirectory()) {//判断是否是文件夹
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {

                    if (f.isFile()) {
                        f.delete();
                    } else if (f.isDirectory()) {
                        deleteRecursively(f);
                    }
                }
            }

            file.delete();
        }
    }

    public void install() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installDownloadedApk(context, apkFileName);
        } else {
            String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "apkDownloads" + File.separator + apkFileName;
            installApkFromPath(context, apkPath);

        }
    }

    // 自定义广播接收器
    class DownloadCompleteReceiver extends BroadcastReceiver {
        /**
         * Treats completion and notification-click broadcasts alike. It reads the id from the
         * extra (0 if absent, or the first element of the clicked ids) and acts only when that id
         * equals the stored id and the download reports success. It then forgets the id,
         * unregisters itself and calls onComplete unless the polling handler already has.
         * Broadcasts for other downloads, and for downloads that have not succeeded, are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = 0;
            if (TextUtils.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE, intent.getAction())) {//下载完成
                downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            } else if (TextUtils.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED, intent.getAction())) {
                long[] references = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
                downloadId = references[0];
            }
            long apkId = PrefsHelper.getLong(ApkDownloader.context, "apkDownloadId");
            if (downloadId == apkId && ApkDownloader.queryStatus(downloadManager, apkId) == DownloadManager.STATUS_SUCCESSFUL) {
                PrefsHelper.remove(ApkDownloader.context, "apkDownloadId");
                // After this, later broadcasts, including clicks on the finished notification, no
                // longer reach this receiver.
                ApkDownloader.context.unregisterReceiver(receiver);
                if (listener != null) {
                    if (!installTriggered) {
                        listener.onComplete();
                        installTriggered = true;
                    }
                }
            }
        }
    }

}
