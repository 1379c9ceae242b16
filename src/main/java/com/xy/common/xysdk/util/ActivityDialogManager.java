package com.xy.common.xysdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * One shared progress dialog, reference-counted across callers. A 30 s timer forces it closed if
 * releases never arrive.
 */
public class ActivityDialogManager {
    private static ArrayList<PendingTask> deferredTasks = null;
    private static int dialogCount = 0;
    private static ArrayList<PendingTask> pendingTasks = null;
    private static Dialog progressDialog = null;
    private static ArrayList<Activity> activityStack = null;
    private static CountDownTimer timer = null;
    public static Activity topActivity = null;
    private static DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
            // 4 is the back key. The dialog is not cancelable, so this is the only way back closes
            // it. Deferred tasks move to pendingTasks.
            if (paramInt == 4) {
                if (ActivityDialogManager.pendingTasks == null) {
                    ActivityDialogManager.pendingTasks = new ArrayList();
                } else {
                    ActivityDialogManager.pendingTasks.clear();
                }
                if (!(ActivityDialogManager.deferredTasks == null || ActivityDialogManager.deferredTasks.size() <= 0 || ActivityDialogManager.pendingTasks == null)) {
                    ActivityDialogManager.pendingTasks.addAll(ActivityDialogManager.deferredTasks);
                    ActivityDialogManager.deferredTasks.clear();
                }
                // Reset to 0 so the decrement in dismissDialog reaches the close branch whatever
                // the outstanding count.
                ActivityDialogManager.dialogCount = 0;
                ActivityDialogManager.deferredTasks = null;
                ActivityDialogManager.dismissDialog();
                return true;
            }
            return false;
        }
    };

    /**
     * The dialog is reused until dismissDialog clears it. It shows on its original owner, not
     * necessarily paramActivity.
     */
    public static void showDialog(Activity paramActivity) {
        try {
            if (progressDialog == null) {
                progressDialog = DialogUtils.createProgressDialog(paramActivity, "");
                progressDialog.setCancelable(false);
                progressDialog.setOwnerActivity(paramActivity);
                progressDialog.setOnKeyListener(onKeyListener);
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                paramActivity = progressDialog.getOwnerActivity();
                if (paramActivity != null && !paramActivity.isFinishing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void addDeferredTask(PendingTask paramPendingTask) {
        if (deferredTasks == null) {
            deferredTasks = new ArrayList();
        }
        if (paramPendingTask != null) {
            deferredTasks.add(paramPendingTask);
        }
    }

    /**
     * Nothing is queued or shown when there is no live top activity. Child activities are walked
     * up to their root parent.
     */
    public static void runWithDialog(PendingTask paramPendingTask) {
        Activity localObject = getTopActivity();
        if (localObject != null && !localObject.isFinishing()) {
            while (localObject.getParent() != null) {
                localObject = localObject.getParent();
            }
            addDeferredTask(paramPendingTask);
            acquireDialog();
            showDialog(localObject);
        }
    }

    private static void acquireDialog() {
        // Every acquire restarts the full 30 s window.
        restartTimer();
        dialogCount = dialogCount + 1;
    }

    private static void releaseDialog() {
        dialogCount--;
    }

    /**
     * The dialog closes only when the count reaches zero. The reference is then cleared even if
     * the owner is finishing, so the next show builds a new one.
     */
    public static void dismissDialog() {
        releaseDialog();
        if (dialogCount <= 0) {
            // Clamped so extra dismiss calls cannot leave the count negative.
            dialogCount = 0;
            if (deferredTasks != null) {
                deferredTasks.clear();
            }
            try {
                if (progressDialog != null) {
                    Activity activity = progressDialog.getOwnerActivity();
                    if (activity != null && !activity.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
                progressDialog = null;
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    /**
     * Prefers a live topActivity. The stack fallback returns the last entry without checking
     * whether it is finishing.
     */
    public static Activity getTopActivity() {
        Activity localObject = null;
        if (topActivity != null && !topActivity.isFinishing()) {
            localObject = topActivity;
        } else if (activityStack != null && activityStack.size() > 0) {
            localObject = activityStack.get(activityStack.size() - 1);
        }
        return localObject;
    }

    public static void restartTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Interval equals duration, so onTick does nothing useful. After 30000 ms the count is
        // forced to zero and the dialog closed.
        timer = new CountDownTimer(30000, 30000) {
            public void onFinish() {
                ActivityDialogManager.dialogCount = 0;
                ActivityDialogManager.dismissDialog();
            }

            public void onTick(long timeout) {
            }
        };
        timer.start();
    }
}
