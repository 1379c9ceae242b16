/*
 * Keeps a bound connection to a remote service in a fixed package and gives callers a blocking way
 * to get a typed client stub. getSdk binds, then waits on a one-shot latch that the
 * ServiceConnection callbacks or main-thread Handler messages release. A retry bind is scheduled 4
 * s after the first bind, and a timeout message 4 s after the retry. Once connected, each
 * non-silent acquisition reschedules a 20 s idle message that unbinds and stops the service on a
 * background thread. Connect and disconnect work both lock the class object, so they are
 * serialized across all instances and subclasses.
 */
package com.xiaomi.ecosys.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.statistics.DataCollectFactory;
import com.xiaomi.ecosys.base.statistics.OneTrackNumBean;
import com.xiaomi.ecosys.base.thread.AppExecutors;
import com.xiaomi.ecosys.base.utils.MiUtils;
import com.xiaomi.ecosys.base.watcher.SDKActivityLifeCycleManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BaseSDKConnection<ServiceClient extends IInterface> implements Handler.Callback {
    private static final String TAG = Logger.DEF_TAG + ".SDKConnection";
    /**
     * Message codes for toastHandler. handleMessage dispatches on them, and removeMessages with
     * one code cancels only that kind of pending message.
     */
    private static final int SERVICE_ERROR_PERMISSION_REBOOT = 1;
    private static final int HIDE_SERVICE_ERROR_PERMISSION_REBOOT = 2;
    private static final int SERVICE_ERROR_NET_ERROR = 3;
    private static final int SERVICE_ERROR_SIGN_ERROR = 4;
    private static final int SERVICE_ERROR_PERMISSION = 5;
    private static final int SERVICE_ERROR_FAIL = 6;
    private static final int DISCONNECT_SERVICE = 7;
    private static final int SERVICE_ERROR_CONNECT_NEW = 8;
    private static final int SERVICE_CONNECT_RETRY = 9;
    protected String action;
    protected MiAppInfo appInfo;
    /**
     * getSdk waits 4000 + 4000 + 500 = 8500 ms. That covers the retry at 4000 ms, the timeout
     * message the retry schedules for 8000 ms, and 500 ms of slack.
     */
    private static final long CONNECT_TIMEOUT_MILLIS = 4000;
    private static final long RETRY_TIMEOUT_MILLIS = 4000;
    private static final long DISCONNECT_SERVICE_DELAY = 20000;
    /**
     * Set only by init; getSdk throws until it is true.
     */
    private boolean hasInit = false;
    private boolean reportNum;
    /**
     * Both hold the flags of the most recent getSdk call and are read later by connection
     * callbacks and handler messages, so a newer call overwrites what an older wait sees.
     */
    private boolean needSilent;
    private Context appContext;
    private Intent intentService;
    protected String subTag = "unknown";
    protected String client = "unknown";
    /**
     * Volatile because the background executor and the main thread write it, and getSdk reads it
     * after its wait.
     */
    private volatile ServiceClient sdk;
    /**
     * Non-null only while getSdk is waiting, which is why every countDown site checks it for null
     * first.
     */
    private volatile CountDownLatch connectLatch;
    /**
     * Created on the first getSdk, on the main looper. Before that, the send and cancel helpers do
     * nothing.
     */
    private Handler toastHandler;
    private Callback<ServiceClient> callback;
    private String clsNameToStart = "";

    public boolean hasInit() {
        return hasInit;
    }

    public void init(Context context, MiAppInfo appInfo, Callback<ServiceClient> callback) {
        // The application context is kept instead of the argument, so an Activity passed in is not
        // retained.
        appContext = context.getApplicationContext();
        this.appInfo = appInfo;
        this.callback = MiUtils.getMainThreadCallBack(callback);
        initSubTagAndClient();
        hasInit = true;
    }

    /**
     * The first matching prefix of the SDK version name picks the log subTag and the client
     * reported with statistics. A null appInfo, an empty version or no match leaves both as
     * "unknown".
     */
    private void initSubTagAndClient() {
        if (appInfo != null) {
            String sdkVersion = appInfo.getSdkVerName();
            if (!TextUtils.isEmpty(sdkVersion) && sdkVersion.startsWith("SDK_IAP")) {
                subTag = "IAP";
                client = "miiapgjar";
            } else if (!TextUtils.isEmpty(sdkVersion) && sdkVersion.startsWith("SDK_GS")) {
                subTag = "GS";
                client = "milggjar";
            } else if (!TextUtils.isEmpty(sdkVersion) && sdkVersion.startsWith("SDK_SECURITY")) {
                subTag = "SECURITY";
                client = "misecurityjar";
            } else if (!TextUtils.isEmpty(sdkVersion) && sdkVersion.startsWith("SDK_SUBSCRIBE")) {
                subTag = "SUBSCRIBE";
                client = "mioauthjar";
            }
        }
    }

    private String getSubTag() {
        return subTag;
    }

    private void report(int num) {
        // Every count event carries the client string from initSubTagAndClient and the
        // "EVENT_LOGIN" event type.
        DataCollectFactory.trackNum(new OneTrackNumBean()
                .num(num)
                .appInfo(appInfo)
                .client(client)
                .eventType("EVENT_LOGIN")
        );
    }

    /**
     * Non-silent acquisition without statistics reporting.
     */
    public ServiceClient acquire() {
        return getSdk(false, false);
    }

    public ServiceClient acquire(boolean silent) {
        return getSdk(silent, false);
    }

    public ServiceClient acquireWithReport() {
        return getSdk(false, true);
    }

    /**
     * Returns -2 when no client could be obtained and 0 when one is bound. This is a non-silent
     * attempt, so a failure can show a toast.
     */
    public int checkAndConnect() {
        ServiceClient sdk = acquire(false);
        return sdk == null ? -2 : 0;
    }

    public int checkAndConnectWithReport() {
        ServiceClient sdk = acquireWithReport();
        return sdk == null ? -2 : 0;
    }

    public int checkAndConnect(boolean silent) {
        ServiceClient sdk = acquire(silent);
        return sdk == null ? -2 : 0;
    }

    /**
     * 创建其对应的SDK对象
     *
     * @param service 系统异步连接后得到的系统在跨进程传递时使用的service
     * @return sdk 用于调用具体SDK方法的sdk实例
     */
    public abstract ServiceClient createStub(IBinder service);

    public ServiceClient getSdk(boolean silent, boolean report) {
        Logger.i(TAG, getSubTag() + "| getSdk_report=" + report + "|silent=" + silent);
        // init must come first, because appContext, appInfo and callback are set there.
        if (!hasInit) {
            throw new RuntimeException(
                    "must call BaseSDKConnection.getInstance()" +
                            ".init(Context context, MiAppInfo appInfo, Callback<ServiceClient> callback);"
            );
        }
        // The lock is held through the whole bind and wait, so a second caller blocks for up to
        // 8.5 s before it sees the client the first call obtained.
        synchronized (BaseSDKConnection.class) {
            Logger.i(TAG, getSubTag() + "| getSdk_internal_report=" + report);
            reportNum = report;
            needSilent = silent;
            if (toastHandler == null) {
                toastHandler = new Handler(Looper.getMainLooper(), this);
            }
            // Fast path: an existing client is returned at once and the idle disconnect is pushed
            // back 20 s. callback.onConnected is not called again here.
            if (sdk != null) {
                Logger.i(TAG, getSubTag() + "| getSdk_sdk_exist");
                toastHandler.removeMessages(DISCONNECT_SERVICE);
                toastHandler.sendEmptyMessageDelayed(DISCONNECT_SERVICE, DISCONNECT_SERVICE_DELAY);
                return sdk;
            }
            if (appContext == null) {
                throw new IllegalArgumentException(
                        "must call SDKConnection.getInstance().setAppContext(Context context);"
                );

            }
            if (reportNum) {
                report(2307);
            }
            boolean bindResult;
            intentService = new Intent(action);
            // The service is looked up by action within Client.SERVICE_PKG, so only that package
            // can answer the bind.
            intentService.setPackage(Client.SERVICE_PKG);
            // The retry is queued before binding, so a bind whose callback never arrives triggers
            // a second bindService after 4 s.
            sendRetryServiceConnMsg();
            bindResult = appContext.bindService(intentService, connection, Context.BIND_AUTO_CREATE);
            Logger.i(TAG, getSubTag() + "| getSdk_bindService_return:" + bindResult);
            if (reportNum) {
                report(bindResult ? 2308 : 2309);
            }
            try {
                // The latch is created after bindService. If the background task already set sdk,
                // the wait is skipped. A countDown issued before the latch exists releases
                // nothing, and the wait then ends by timeout.
                if (sdk == null) {
                    Logger.i(TAG, getSubTag() + "| getSdk_start_to_wait");
                    connectLatch = new CountDownLatch(1);
                    connectLatch.await(CONNECT_TIMEOUT_MILLIS + RETRY_TIMEOUT_MILLIS + 500, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                Logger.i(TAG, getSubTag() + "| getSdk_await_error:" + e.getMessage());
            } catch (NullPointerException e) {
                Logger.i(TAG, getSubTag() + "| getSdk_await_error:" + e.getMessage());
            }
            Logger.i(TAG, getSubTag() + "| getSdk_wait_end");
            // callback.onConnected fires only when this call performed a fresh bind that
            // succeeded. The pending retry and timeout are cancelled, and their cancel notice is
            // posted.
            if (sdk != null) {
                Logger.i(TAG, getSubTag() + "| sdk_connect_success");
                cancelSendToastServiceConnTimeOutMsg();
                if (callback != null) {
                    callback.onConnected(sdk);
                }
            } else {
                Logger.i(TAG, getSubTag() + "| sdk_connect_fail");
            }
            // A silent call that succeeds schedules no idle disconnect, so the binding lasts until
            // unBindService or a later non-silent call. A silent failure shows no toast.
            if (sdk != null && !silent) {
                cancelSendToastServiceConnTimeOutMsg();
                toastHandler.removeMessages(DISCONNECT_SERVICE);
                toastHandler.sendEmptyMessageDelayed(DISCONNECT_SERVICE, DISCONNECT_SERVICE_DELAY);
            } else if (toastHandler != null && !silent) {
                toastHandler.sendEmptyMessage(SERVICE_ERROR_FAIL);
            }
            // Cleared so later retry or timeout messages cannot count down a latch from a finished
            // call.
            connectLatch = null;
        }
        return sdk;
    }

    /**
     * No-op when no client is bound. Otherwise it drops every pending handler message, unbinds,
     * runs onUnBindService and clears sdk. Unlike disconnect, it does not stop the service.
     * toastHandler is non-null here because sdk is only set after getSdk created it.
     */
    private void unBindServiceSync() {
        Logger.e(TAG, getSubTag() + "| unBindServiceSync begin");
        synchronized (BaseSDKConnection.class) {
            if (sdk == null) {
                return;
            }
            toastHandler.removeCallbacksAndMessages(null);
            try {
                appContext.unbindService(connection);
            } catch (Throwable e) {
                Logger.e(TAG, getSubTag() + "| unBindServiceSync error:" + e.getMessage());
            }
            try {
                onUnBindService(sdk);
            } catch (Throwable e) {
                Logger.e(TAG, getSubTag() + "| unBindServiceSync unregistCallBack error:" + e.getMessage());
            }
            sdk = null;
            Logger.e(TAG, getSubTag() + "| unBindServiceSync end");
        }
    }

    public void unBindService() {
        // On the main thread the work moves to the background IO executor, because it waits for
        // the class lock that getSdk can hold for seconds.
        if (AppExecutors.getInstance().isMainThread()) {
            AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
                @Override
                public void run() {
                    unBindServiceSync();
                }
            });
        } else {
            unBindServiceSync();
        }
    }

    /**
     * Binder callback object through which the remote side asks this app to open an activity by
     * package and class name, with the given extras.
     */
    protected final IServiceCallback serviceCallback = new IServiceCallback.Stub() {
        @Override
        public void startActivity(String packageName, String className, Bundle bundle) throws RemoteException {
            Logger.d(TAG, getSubTag() + "| startActivity: " + bundle);
            Logger.d(TAG, getSubTag() + "| startActivity className: " + className);
            clsNameToStart = className;
            final Activity activity = SDKActivityLifeCycleManager.getInstance().getCurrentActivity();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            // Extras are unparcelled with the class loader that loaded MiAppInfo, so classes from
            // that loader can be read from the bundle.
            bundle.setClassLoader(MiAppInfo.class.getClassLoader());
            intent.putExtras(bundle);
            intent.setClassName(packageName, className);
            // The tracked foreground activity is used when there is one. Otherwise the application
            // context starts the activity, which needs FLAG_ACTIVITY_NEW_TASK.
            if (activity != null) {
                activity.startActivity(intent);
                Logger.i(TAG, getSubTag() + "| startActivity_end");
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                Logger.i(TAG, getSubTag() + "| SDKConnection_startActivity_in_new_task_end");
            }
        }

        @Override
        public int startActivityForResult(String packageName, String className, Bundle bundle) throws RemoteException {
            // 1: started from the current activity, 2: started in a new task, -1: failed before starting
            int result = -1;
            // It starts the activity the same way as startActivity but reports events and returns
            // a code. Any exception is reported and the code reached so far is returned, -1 if no
            // start call returned.
            try {
                report(2314);
                Logger.d(TAG, getSubTag() + "| startActivityForResult: " + bundle);
                Logger.d(TAG, getSubTag() + "| startActivityForResult className: " + className);
                final Activity activity = SDKActivityLifeCycleManager.getInstance().getCurrentActivity();
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                bundle.setClassLoader(MiAppInfo.class.getClassLoader());
                intent.putExtras(bundle);
                intent.setClassName(packageName, className);
                if (activity != null) {
                    activity.startActivity(intent);
                    result = 1;
                    Logger.i(TAG, getSubTag() + "| startActivityForResult_end");
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                    result = 2;
                    Logger.i(TAG, getSubTag() + "| SDKConnection_startActivityForResult_in_new_task_end");
                }
                report(result == 1 ? 2315 : 2316);
                return result;
            } catch (Exception e) {
                Logger.i(TAG, getSubTag() + "| startActivityForResult_error_ex:" + Log.getStackTraceString(e));
                report(2317);
                return result;
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onBindingDied(ComponentName name) {
            Logger.e(TAG, getSubTag() + "| Service_onBindingDied");
        }

        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {
            Logger.e(TAG, getSubTag() + "| Service_Connected");
            cancelSendToastServiceConnTimeOutMsg();
            if (reportNum) {
                report(2305);
                reportNum = false;
            }
            final ServiceClient stub = createStub(service);
            // If no stub can be built, the waiter is released with sdk still null and getSdk
            // treats the attempt as failed.
            if (stub == null) {
                Logger.i(TAG, getSubTag() + "| Service_Connected_SDK_is_null");
                if (connectLatch != null) {///服务连接异常的情况，放行,客户端调用处，判空
                    connectLatch.countDown();
                }
                return;
            }

            // sdk is assigned and the onConnected hook runs on a background thread. The latch is
            // released in finally, so the waiter wakes even if the hook throws.
            AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        sdk = stub;
                        onConnected(sdk);
                    } catch (Exception e) {
                        Logger.e(TAG, getSubTag() + "| " + Logger.getStackTraceString(e));
                    } finally {
                        if (connectLatch != null) {
                            connectLatch.countDown();
                        }
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // sdk is cleared without unbinding, so the next getSdk binds again. An idle
            // DISCONNECT_SERVICE then finds sdk null and returns at once.
            cancelSendToastServiceConnTimeOutMsg();
            sdk = null;
            Logger.e(TAG, getSubTag() + "| Service_DisConnected");
        }
    };

    // Handler on UI thread
    @Override
    public boolean handleMessage(Message msg) {
        Toast toast;
        // Runs on the main looper. Every connect-state message releases a waiting getSdk or
        // notifies callback.
        switch (msg.what) {
            case SERVICE_CONNECT_RETRY: {
                // If the connection arrived before the retry fired, the retry only releases the
                // waiter.
                if (sdk != null) {
                    if (connectLatch != null) {
                        connectLatch.countDown();
                    }
                    return true;
                }
                // The timeout is armed for 4 s before binding again. If the second bind returns
                // false, the timeout is cancelled and a failure message is queued at once.
                sendToastServiceConnTimeOutMsg();
                boolean bindResult = appContext.bindService(intentService, connection, Context.BIND_AUTO_CREATE);
                Logger.i(TAG, getSubTag() + "| retry_bindService_return:" + bindResult);
                if (reportNum) {
                    report(bindResult ? 2310 : 2313);
                }
                if (!bindResult) {
                    cancelSendToastServiceConnTimeOutMsg();
                    Logger.e(TAG, getSubTag() + "| CONNECT_RETRY_FAIL");
                    toastHandler.sendMessage(toastHandler.obtainMessage(SERVICE_ERROR_PERMISSION));
                }
                return false;
            }
            case DISCONNECT_SERVICE: {
                // disconnect takes the class lock, which getSdk may hold for up to 8.5 s, so it
                // must not run on this thread.
                AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        disconnect();
                    }
                });
                return false;
            }
            // A toast that fails to show is ignored. The message has no other effect.
            case SERVICE_ERROR_FAIL:
                try {
                    toast = Toast.makeText(appContext, "《游戏服务》连接失败，请重试", Toast.LENGTH_LONG);
                    toast.show();
                } catch (Exception e) {
                    // a toast that cannot be shown is ignored
                }
                return false;
            case SERVICE_ERROR_NET_ERROR:
                try {
                    toast = Toast.makeText(appContext, "网络错误，请检查网络设置", Toast.LENGTH_LONG);
                    toast.show();
                } catch (Exception e) {
                    // a toast that cannot be shown is ignored
                }
                return false;
            case SERVICE_ERROR_PERMISSION:
                // Releases a waiting getSdk. onConnectFailed is skipped if a client was bound in
                // the meantime, and it receives the silent flag of the latest call.
                if (connectLatch != null) {///服务连接异常的情况，放行,客户端调用处，判空
                    connectLatch.countDown();
                }
                if (sdk != null) {
                    return true;
                }
                if (callback != null) {
                    callback.onConnectFailed(needSilent);
                }
                return false;
            case SERVICE_ERROR_SIGN_ERROR:
                if (callback != null) {
                    callback.onSignFailed();
                }
                return false;
            case SERVICE_ERROR_PERMISSION_REBOOT:
                // The final timeout: it reports once, releases the waiter and calls onTimeout with
                // the latest silent flag, unless a client was bound in the meantime.
                Logger.e(TAG, getSubTag() + "| CONNECT_TIME_OUT");
                if (reportNum) {
                    report(2304);
                    reportNum = false;
                }
                if (connectLatch != null) {///服务连接异常的情况，放行,客户端调用处，判空
                    connectLatch.countDown();
                }
                if (sdk != null) {
                    return true;
                }
                if (callback != null) {
                    callback.onTimeout(needSilent);
                }
                return false;
            case HIDE_SERVICE_ERROR_PERMISSION_REBOOT:
                // Posted at the front of the queue by cancelSendToastServiceConnTimeOutMsg. It can
                // therefore arrive without any earlier onTimeout.
                if (callback != null) {
                    callback.onTimeoutCanceled();
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Hook run on the background executor after sdk is set and before the waiter is released. An
     * exception is logged and the connection is kept.
     */
    public void onConnected(ServiceClient sdk) {

    }

    /**
     * Hook run by unBindService while the class lock is held. An exception is logged and the
     * unbind still completes.
     */
    public void onUnBindService(ServiceClient sdk) {

    }

    /**
     * Hook run by the idle disconnect while the class lock is held, after unbinding and before the
     * service is stopped.
     */
    public void onDisconnected(ServiceClient sdk) {

    }

    /**
     * Same steps as unBindServiceSync, but it runs onDisconnected and also calls stopService with
     * the same action and package used to bind.
     */
    private void disconnect() {
        Logger.e(TAG, getSubTag() + "| disconnect begin to wait");
        synchronized (BaseSDKConnection.class) {
            Logger.e(TAG, getSubTag() + "| disconnect wait end");
            if (sdk == null) {
                return;
            }
            toastHandler.removeCallbacksAndMessages(null);
            try {
                appContext.unbindService(connection);
            } catch (Throwable e) {
                Logger.e(TAG, getSubTag() + "| disconnect unbindService error:" + e.getMessage());
            }
            try {
                onDisconnected(sdk);
            } catch (Throwable e) {
                Logger.e(TAG, getSubTag() + "| disconnect unregistCallBack error:" + e.getMessage());
            }
            sdk = null;
            // stopService
            Intent intent = new Intent(action);
            intent.setPackage(Client.SERVICE_PKG);
            boolean disconnect = appContext.stopService(intent);
            Logger.e(TAG, getSubTag() + "| disconnect:" + disconnect);
        }
        Logger.e(TAG, getSubTag() + "| disconnect end");
    }

    /**
     * The boolean passed to onTimeout and onConnectFailed is the silent flag of the most recent
     * getSdk call.
     */
    public interface Callback<ServiceClient extends IInterface> {
        void onConnected(ServiceClient result);

        void onTimeout(boolean result);

        void onTimeoutCanceled();

        void onConnectFailed(boolean result);

        void onSignFailed();
    }

    public void cancelSendRetryServiceConnMsg() {
        if (toastHandler != null) {
            toastHandler.removeMessages(SERVICE_CONNECT_RETRY);
        }
    }

    /**
     * Schedules the second bind attempt 4000 ms ahead. It does nothing until getSdk has created
     * the handler.
     */
    public void sendRetryServiceConnMsg() {
        if (toastHandler != null) {
            toastHandler.sendMessageDelayed(toastHandler.obtainMessage(SERVICE_CONNECT_RETRY), RETRY_TIMEOUT_MILLIS);
        }
    }

    /**
     * Removes the pending retry and timeout, then posts the cancel notice at the front of the
     * queue so it is handled before messages already waiting.
     */
    public void cancelSendToastServiceConnTimeOutMsg() {
        if (toastHandler != null) {
            cancelSendRetryServiceConnMsg();
            toastHandler.removeMessages(SERVICE_ERROR_PERMISSION_REBOOT);
            toastHandler.sendMessageAtFrontOfQueue(toastHandler.obtainMessage(HIDE_SERVICE_ERROR_PERMISSION_REBOOT));
        }
    }

    /**
     * Arms the connect timeout 4000 ms ahead. The retry handler calls it just before rebinding, so
     * the timeout lands about 8000 ms after the first bind.
     */
    public void sendToastServiceConnTimeOutMsg() {
        if (toastHandler != null) {
            toastHandler.sendMessageDelayed(toastHandler.obtainMessage(SERVICE_ERROR_PERMISSION_REBOOT), CONNECT_TIMEOUT_MILLIS);
        }
    }
}
