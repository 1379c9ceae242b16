/*
 * Runs an Android service that puts itself in the foreground with a minimal ongoing notification
 * on every start, and gives its own instance to binding clients through DownloadBinder. Clients
 * then call StartDownloadThread and StopDownloadThread to create or end a single DownloadThread
 * that keeps calling into native code. Stopping first tells the native side to quit and then
 * clears the thread's running flag. Shutdown ends the service itself and leaves the thread alone.
 */
package com.sh.downloadtookit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public class DownloadService extends Service {

    /**
     * Holds at most one download thread; null means none is running, which makes repeated start or
     * stop calls harmless.
     */
    private DownloadThread HotUpdate_DownloadThread = null;

    //开启网络下载升级包的线程
    public void StartDownloadThread() {
        // A start while a thread already exists is ignored, so only one native tick loop runs at a
        // time.
        if (null != HotUpdate_DownloadThread) return;
        HotUpdate_DownloadThread = new DownloadThread();
        HotUpdate_DownloadThread.Init();
    }
    //关闭网络下载升级包的线程
    public void StopDownloadThread() {
        if (null == HotUpdate_DownloadThread) return;
        // Native quit is signalled before the flag is cleared; nothing waits for the loop, which
        // ends after its current nativeTick returns.
        nativeDownloadQuit();
        HotUpdate_DownloadThread.Shutdown();
        // Clearing the field lets a later StartDownloadThread build a new thread, since a Java
        // Thread cannot be started twice.
        HotUpdate_DownloadThread = null;
    }

    //注意，关闭整个Service和StopDownloadThread不是同一个函数
    public void Shutdown() {
        stopForeground(true);
        stopSelf();
    }

    public class DownloadBinder extends Binder {
        private DownloadService HotUpdate_DownloadService = null;
        public DownloadBinder(DownloadService pService) {
            HotUpdate_DownloadService = pService;
        }
        public DownloadService GetDownloadService() {
            return HotUpdate_DownloadService;
        }
    }

    // 通过绑定把DownloadService实例传递给调用方
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder wrapping this instance; callers cast the IBinder to
        // DownloadBinder and call GetDownloadService.
        return new DownloadBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 创建前台服务，以避免被关闭
        createNotification();
        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then posts the notification again.
        return START_STICKY;
    }

    // 创建前台服务的通知
    private void createNotification() {
        // The empty id is only used below Android O, where channels do not exist and the builder
        // ignores it.
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel("com.example.foreground", "ForegroundService");
        }
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();
        // The fixed id 1 means repeated starts replace the same notification rather than adding
        // new ones.
        startForeground(1, notification);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName){
        // IMPORTANCE_NONE keeps this channel's notifications from being shown to the user.
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not fail, so calling this on every start
        // reuses the same channel.
        service.createNotificationChannel(chan);
        return channelId;
    }

    // 由native层实现
    public native void nativeDownloadQuit();

}
