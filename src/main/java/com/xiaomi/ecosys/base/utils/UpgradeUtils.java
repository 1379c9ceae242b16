/*
 * Decides whether a called SDK method can run and, when the supporting service is missing or older
 * than a required version code, can drive an install dialog and report the outcome to an
 * UpgradeListener. checkUpgrade runs its checks in order: device support, then a usable Activity,
 * then whether the service exists and how new it is. Each path either notifies the listener
 * directly or leaves that to the dialog's result callbacks. showInstallServiceDialog wraps the
 * caller's callback so that GuideController's result is tracked before it is forwarded. Every step
 * records a numbered event through the log overloads, which tag it with a client and event type
 * taken from the SDK version name.
 */
package com.xiaomi.ecosys.base.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.listener.UpgradeListener;
import com.xiaomi.ecosys.base.listener.UpgradeListenerV2;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.statistics.DataCollectFactory;
import com.xiaomi.ecosys.base.statistics.OneTrackNumBean;
import com.xiaomi.ecosys.base.vcctrol.GuideController;
import com.xiaomi.ecosys.base.vcctrol.ServiceInstalledCallback;
import com.xiaomi.ecosys.base.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class UpgradeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = Logger.DEF_TAG + "_UpgradeUtils";

    private UpgradeUtils() {
    }

    /**
     * Returns the instance held by Holder. The JVM initializes Holder on first access, so the
     * instance is created lazily and only once, even under concurrent calls, with no explicit
     * locking.
     */
    public static UpgradeUtils getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 301, new Class[0], UpgradeUtils.class);
        if (patchProxyResult.isSupported) {
            return (UpgradeUtils) patchProxyResult.result;
        }
        return Holder.instance;
    }

    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final UpgradeUtils instance = new UpgradeUtils();

        private Holder() {
        }
    }

    /**
     * Returns after the first check that decides the outcome. iapServiceNeedFrameworkVersion is
     * the minimum service version code the method needs, and messageTitle is only passed on to the
     * install dialog. With a null listener, results are only logged.
     */
    public void checkUpgrade(Context context, String methodName, String messageTitle, int iapServiceNeedFrameworkVersion,
                             MiAppInfo info, UpgradeListener upgradeListener) {
        if (!PatchProxy.proxy(new Object[]{context, methodName, messageTitle, new Integer(iapServiceNeedFrameworkVersion), info, upgradeListener}, this, changeQuickRedirect, false, 302, new Class[]{Context.class, String.class, String.class, Integer.TYPE, MiAppInfo.class, UpgradeListener.class}, Void.TYPE).isSupported) {
            // A dialog is shown by default; only a listener that is an UpgradeListenerV2 can turn
            // it off.
            boolean needShowDialog = true;
            if (upgradeListener != null && (upgradeListener instanceof UpgradeListenerV2)) {
                needShowDialog = ((UpgradeListenerV2) upgradeListener).needShowDialog();
            }
            // Event 50000 is recorded for every call before any check, so it counts attempts.
            log(50000, methodName, info);
            if (RomUtils.isDeviceSupport()) {
                // Uses the passed context when it is an Activity; otherwise uses the tracked
                // current Activity.
                Activity activity = checkActivity(context);
                // A live Activity is needed only when a dialog will be shown. With needShowDialog
                // false the checks go on even when activity is null.
                if (!needShowDialog || (activity != null && !activity.isFinishing() && !activity.isDestroyed())) {
                    if (HyUtils.isSdkServiceExist(context)) {
                        int codeFromService = Client.getServiceVersionCode();
                        // Only a strictly lower code counts as outdated. For example, service code
                        // 5 against a required 6 takes this branch, while 6 against 6 goes to
                        // onUpgradeNotNeed.
                        if (codeFromService < iapServiceNeedFrameworkVersion) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("methodName( ");
                            sb.append(methodName);
                            sb.append("} is not supported, iap service max version is ");
                            sb.append(iapServiceNeedFrameworkVersion);
                            sb.append(", current version is ");
                            sb.append(codeFromService);
                            Logger.e(TAG, sb.toString());
                            // Event 50007 marks an outdated service, and 50006 marks a missing
                            // one.
                            log(50007, methodName, info);
                            if (needShowDialog) {
                                // The listener hears the result later, through these callbacks,
                                // and not before checkUpgrade returns.
                                showInstallServiceDialog(activity, iapServiceNeedFrameworkVersion, messageTitle, methodName, info, new ServiceInstalledCallback() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    // Runs after the wrapper in showInstallServiceDialog has
                                    // logged 50009, so a successful install records 50009 and then
                                    // 50004 before onUpgradeFinished.
                                    public void onServiceInstalled() {
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 312, new Class[0], Void.TYPE).isSupported) {
                                            UpgradeUtils.this.log(50004, methodName, info);
                                            StringBuilder sb = new StringBuilder();
                                            sb.append("methodName( ");
                                            sb.append(methodName);
                                            sb.append("} install finished");
                                            Logger.e(UpgradeUtils.TAG, sb.toString());
                                            if (upgradeListener != null) {
                                                upgradeListener.onUpgradeFinished();
                                            }
                                        }
                                    }

                                    public void onServiceInstallFailed(int code, String msg) {
                                        if (!PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 314, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                            // The four-argument log overload stores the failure
                                            // code as text in the extra field; the code and
                                            // message then reach the listener unchanged.
                                            UpgradeUtils.this.log(50011, methodName, String.valueOf(code), info);
                                            StringBuilder sb = new StringBuilder();
                                            sb.append("methodName( ");
                                            sb.append(methodName);
                                            sb.append("} install failed");
                                            Logger.e(UpgradeUtils.TAG, sb.toString());
                                            if (upgradeListener != null) {
                                                upgradeListener.onUpgradeFailed(code, msg);
                                            }
                                        }
                                    }

                                    public void onServiceInstallCanceled() {
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], Void.TYPE).isSupported) {
                                            // A user cancel is logged as 50010 by the wrapper,
                                            // then as 50005 here, and then reported through
                                            // onUpgradeCanceled.
                                            UpgradeUtils.this.log(50005, methodName, info);
                                            StringBuilder sb = new StringBuilder();
                                            sb.append("methodName( ");
                                            sb.append(methodName);
                                            sb.append("} install canceled");
                                            Logger.e(UpgradeUtils.TAG, sb.toString());
                                            if (upgradeListener != null) {
                                                upgradeListener.onUpgradeCanceled();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Without a dialog, an outdated service is treated as a
                                // cancellation, with event 50005 and onUpgradeCanceled, the same
                                // as a user dismissing the dialog.
                                log(50005, methodName, info);
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("methodName( ");
                                sb2.append(methodName);
                                sb2.append("} install canceled");
                                Logger.e(TAG, sb2.toString());
                                if (upgradeListener != null) {
                                    upgradeListener.onUpgradeCanceled();
                                }
                            }
                            return;
                        } else if (upgradeListener != null) {
                            // The service is present and new enough: the listener, if any, is told
                            // that no upgrade is needed, and 50003 is logged in both branches.
                            upgradeListener.onUpgradeNotNeed();
                            log(50003, methodName, info);
                            return;
                        } else {
                            log(50003, methodName, info);
                            return;
                        }
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("methodName( ");
                        sb3.append(methodName);
                        sb3.append("} is not supported, iap service not install");
                        Logger.e(TAG, sb3.toString());
                        // A missing service follows the outdated-version path, with the same
                        // dialog callbacks and event codes; only this entry event differs.
                        log(50006, methodName, info);
                        if (needShowDialog) {
                            showInstallServiceDialog(activity, iapServiceNeedFrameworkVersion, messageTitle, methodName, info, new ServiceInstalledCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onServiceInstalled() {
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 309, new Class[0], Void.TYPE).isSupported) {
                                        UpgradeUtils.this.log(50004, methodName, info);
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("methodName( ");
                                        sb.append(methodName);
                                        sb.append("} install finished");
                                        Logger.e(UpgradeUtils.TAG, sb.toString());
                                        if (upgradeListener != null) {
                                            upgradeListener.onUpgradeFinished();
                                        }
                                    }
                                }

                                public void onServiceInstallFailed(int code, String msg) {
                                    if (!PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 311, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                        UpgradeUtils.this.log(50011, methodName, String.valueOf(code), info);
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("methodName( ");
                                        sb.append(methodName);
                                        sb.append("} install failed");
                                        Logger.e(UpgradeUtils.TAG, sb.toString());
                                        if (upgradeListener != null) {
                                            upgradeListener.onUpgradeFailed(code, msg);
                                        }
                                    }
                                }

                                public void onServiceInstallCanceled() {
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 310, new Class[0], Void.TYPE).isSupported) {
                                        UpgradeUtils.this.log(50005, methodName, info);
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("methodName( ");
                                        sb.append(methodName);
                                        sb.append("} install canceled");
                                        Logger.e(UpgradeUtils.TAG, sb.toString());
                                        if (upgradeListener != null) {
                                            upgradeListener.onUpgradeCanceled();
                                        }
                                    }
                                }
                            });
                        } else {
                            // With no dialog, a missing service also ends as a cancellation.
                            log(50005, methodName, info);
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append("methodName( ");
                            sb4.append(methodName);
                            sb4.append("} install canceled");
                            Logger.e(TAG, sb4.toString());
                            if (upgradeListener != null) {
                                upgradeListener.onUpgradeCanceled();
                            }
                        }
                        return;
                    }
                } else if (upgradeListener != null) {
                    // Reached only when a dialog is wanted but no live Activity exists. Failure
                    // code 2 tells this case apart from an unsupported device, which uses code 1.
                    upgradeListener.onUpgradeFailed(2, "activity is not valid");
                    Logger.d(TAG, "activity is not valid");
                    log(50002, methodName, info);
                    return;
                } else {
                    Logger.d(TAG, "activity is not valid");
                    log(50002, methodName, info);
                    return;
                }
            } else {
                StringBuilder sb5 = new StringBuilder();
                sb5.append("methodName( ");
                sb5.append(methodName);
                sb5.append("} is not supported, device not support");
                // An unsupported device logs 50001 in both branches, and only the listener is
                // told, with failure code 1.
                Logger.d(TAG, sb5.toString());
                if (upgradeListener != null) {
                    upgradeListener.onUpgradeFailed(1, "device not support");
                    Logger.d(TAG, "device not support");
                    log(50001, methodName, info);
                    return;
                }
                Logger.d(TAG, "device not support");
                log(50001, methodName, info);
                return;
            }
        }
    }

    private Activity checkActivity(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 303, new Class[]{Context.class}, Activity.class);
        if (patchProxyResult.isSupported) {
            return (Activity) patchProxyResult.result;
        }
        if (context != null && (context instanceof Activity)) {
            return (Activity) context;
        }
        // Can return null when no Activity is being tracked, and checkUpgrade then treats the
        // Activity as invalid.
        return SDKActivityLifeCycleManager.getInstance().getCurrentActivity();
    }

    /**
     * Records event 50008 and then hands off to GuideController with a wrapper callback. The
     * wrapper logs the result (50009 installed, 50012 failed, 50010 canceled) and then forwards it
     * to callback when callback is non-null.
     */
    private void showInstallServiceDialog(Activity activity, int iapServiceNeedCodeFromService, String messageTitle, String methodName,
                                          MiAppInfo info, ServiceInstalledCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(iapServiceNeedCodeFromService), messageTitle, methodName, info, callback}, this, changeQuickRedirect, false, 304, new Class[]{Activity.class, Integer.TYPE, String.class, String.class, MiAppInfo.class, ServiceInstalledCallback.class}, Void.TYPE).isSupported) {
            Logger.e(Logger.DEF_TAG, "getServiceVersionCode show Service Update Dialog!");
            log(50008, methodName, info);
            // The required version code is passed on so the dialog knows the minimum the service
            // must reach.
            GuideController.showInstallServiceDialog(activity, iapServiceNeedCodeFromService, messageTitle, new ServiceInstalledCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onServiceInstalled() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 315, new Class[0], Void.TYPE).isSupported) {
                        Logger.e(Logger.DEF_TAG, "start Service Update Installed");
                        UpgradeUtils.this.log(50009, methodName, info);
                        if (callback != null) {
                            callback.onServiceInstalled();
                        }
                    }
                }

                public void onServiceInstallFailed(int code, String msg) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 317, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        Logger.e(Logger.DEF_TAG, "start Service Update Dialog failed");
                        // The failure code is attached as the extra tips field.
                        UpgradeUtils.this.log(50012, methodName, String.valueOf(code), info);
                        if (callback != null) {
                            callback.onServiceInstallFailed(code, msg);
                        }
                    }
                }

                public void onServiceInstallCanceled() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 316, new Class[0], Void.TYPE).isSupported) {
                        Logger.e(Logger.DEF_TAG, "start Service Update Dialog Canceled");
                        UpgradeUtils.this.log(50010, methodName, info);
                        if (callback != null) {
                            callback.onServiceInstallCanceled();
                        }
                    }
                }
            });
        }
    }

    /**
     * Records a count event whose client and event type come from the prefix of the app's SDK
     * version name. SDK_IAP gives miiapgjar with EVENT_PAY; SDK_GS gives milggjar; SDK_SECURITY
     * gives misecurityjar; any other name gives unknown. Every case except SDK_IAP uses
     * EVENT_LOGIN. A null info or an empty name also gives unknown with EVENT_LOGIN. For example,
     * a name like SDK_GS_1 is tracked as milggjar with EVENT_LOGIN.
     */
    private void log(int statistics, String checkApiName, MiAppInfo info) {
        String type;
        String infoType;
        if (!PatchProxy.proxy(new Object[]{new Integer(statistics), checkApiName, info}, this, changeQuickRedirect, false, 305, new Class[]{Integer.TYPE, String.class, MiAppInfo.class}, Void.TYPE).isSupported) {
            if (info != null) {
                String versionStr = info.getSdkVerName();
                if (!TextUtils.isEmpty(versionStr)) {
                    if (versionStr.startsWith("SDK_IAP")) {
                        type = "miiapgjar";
                        infoType = "EVENT_PAY";
                    } else {
                        if (versionStr.startsWith("SDK_GS")) {
                            type = "milggjar";
                        } else if (versionStr.startsWith("SDK_SECURITY")) {
                            type = "misecurityjar";
                        } else {
                            type = "unknown";
                        }
                        infoType = "EVENT_LOGIN";
                    }
                } else {
                    type = "unknown";
                    infoType = "EVENT_LOGIN";
                }
            } else {
                type = "unknown";
                infoType = "EVENT_LOGIN";
            }
            // checkApiName becomes the step, so events can be grouped by the checked method.
            DataCollectFactory.trackNum(new OneTrackNumBean().appInfo(info).client(type).eventType(infoType).num(statistics).step(checkApiName));
        }
    }

    /**
     * Like the three-argument log but adds tips as the extra stack field. This overload maps only
     * SDK_IAP and SDK_GS, so a name starting with SDK_SECURITY is tracked as unknown here.
     */
    private void log(int statistics, String checkApiName, String tips, MiAppInfo info) {
        String type;
        String infoType;
        if (!PatchProxy.proxy(new Object[]{new Integer(statistics), checkApiName, tips, info}, this, changeQuickRedirect, false, 306, new Class[]{Integer.TYPE, String.class, String.class, MiAppInfo.class}, Void.TYPE).isSupported) {
            if (info != null) {
                String versionStr = info.getSdkVerName();
                if (!TextUtils.isEmpty(versionStr)) {
                    if (versionStr.startsWith("SDK_IAP")) {
                        type = "miiapgjar";
                        infoType = "EVENT_PAY";
                    } else {
                        if (versionStr.startsWith("SDK_GS")) {
                            type = "milggjar";
                        } else {
                            type = "unknown";
                        }
                        infoType = "EVENT_LOGIN";
                    }
                } else {
                    type = "unknown";
                    infoType = "EVENT_LOGIN";
                }
            } else {
                type = "unknown";
                infoType = "EVENT_LOGIN";
            }
            DataCollectFactory.trackNum(new OneTrackNumBean().appInfo(info).client(type).eventType(infoType).num(statistics).step(checkApiName).exStack(tips));
        }
    }
}
