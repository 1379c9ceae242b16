/*
 * Keeps one shared, non-cancelable progress dialog alive while queued work runs, using a static
 * reference count. runWithDialog queues a task, bumps the count, restarts a 30-second timer and
 * shows the dialog on the outermost parent of the top activity. Each dismissDialog lowers the
 * count, and only when it reaches zero are the queued tasks cleared and the dialog closed. Two
 * other paths force the count to zero and close it: the back key, which first moves queued tasks
 * into pendingTasks, and the timer running out. All state is static and shared by every caller.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;

import java.util.ArrayList;

public class ActivityDialogManager {
    /**
     * Tasks queued by runWithDialog while the dialog is up; cleared when the count reaches zero,
     * and set to null by the back key, after which addDeferredTask creates a new list.
     */
    private static ArrayList<PendingTask> deferredTasks = null;
    /**
     * Number of outstanding runWithDialog calls; the dialog closes once dismissDialog brings this
     * to zero or below.
     */
    private static int dialogCount = 0;
    private static ArrayList<PendingTask> pendingTasks = null;
    private static Dialog progressDialog = null;
    private static ArrayList<Activity> activityStack = null;
    private static CountDownTimer timer = null;
    /**
     * Checked before activityStack by getTopActivity, and used only while it is not finishing.
     */
    public static Activity topActivity = null;
    private static DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The dialog is not cancelable, so this is the only way back closes it. Deferred tasks
            // move to pendingTasks.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (ActivityDialogManager.pendingTasks == null) {
                    ActivityDialogManager.pendingTasks = new ArrayList();
                } else {
                    ActivityDialogManager.pendingTasks.clear();
                }
                if (!(ActivityDialogManager.deferredTasks == null || ActivityDialogManager.deferredTasks.size() <= 0 || ActivityDialogManager.pendingTasks == null)) {
                    ActivityDialogManager.pendingTasks.addAll(ActivityDialogManager.deferredTasks);
                    ActivityDialogManager.deferredTasks.clear();
                }
                // Example: with the count at 3, back sets it to 0, and dismissDialog then lowers
                // it to -1, which its <= 0 branch resets to 0 before closing the dialog.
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
     * necessarily the activity passed in.
     */
    public static void showDialog(Activity activity) {
        try {
            if (progressDialog == null) {
                progressDialog = DialogUtils.createProgressDialog(activity, "");
                progressDialog.setCancelable(false);
                progressDialog.setOwnerActivity(activity);
                progressDialog.setOnKeyListener(onKeyListener);
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                // The dialog is shown only if its owner is still alive, so a finishing owner
                // leaves it hidden.
                activity = progressDialog.getOwnerActivity();
                if (activity != null && !activity.isFinishing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void addDeferredTask(PendingTask task) {
        if (deferredTasks == null) {
            deferredTasks = new ArrayList();
        }
        if (task != null) {
            deferredTasks.add(task);
        }
    }

    public static void runWithDialog(PendingTask task) {
        Activity activity = getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            // Climbs to the outermost parent so the dialog is created for the top-level activity
            // rather than an embedded child.
            while (activity.getParent() != null) {
                activity = activity.getParent();
            }
            addDeferredTask(task);
            acquireDialog();
            showDialog(activity);
        }
    }

    private static void acquireDialog() {
        // Each new request restarts the single timer, so the 30 seconds count from the latest
        // request.
        restartTimer();
        dialogCount = dialogCount + 1;
    }

    private static void releaseDialog() {
        dialogCount--;
    }

    public static void dismissDialog() {
        releaseDialog();
        // Example: two runWithDialog calls leave the count at 2; the first dismiss leaves 1 and
        // the dialog stays, the second reaches 0 and closes it.
        if (dialogCount <= 0) {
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
                // Cleared even when the owner is finishing, so the next showDialog builds a new
                // dialog for the current activity.
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Activity getTopActivity() {
        Activity top = null;
        if (topActivity != null && !topActivity.isFinishing()) {
            top = topActivity;
        } else if (activityStack != null && activityStack.size() > 0) {
            // Falls back to the last entry of activityStack; returns null when neither source has
            // an activity.
            top = activityStack.get(activityStack.size() - 1);
        }
        return top;
    }

    public static void restartTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(30000, 30000) {
            public void onFinish() {
                // The count is zeroed first so that the decrement in dismissDialog still ends at
                // or below zero and closes the dialog, however many requests are open.
                ActivityDialogManager.dialogCount = 0;
                ActivityDialogManager.dismissDialog();
            }

            public void onTick(long timeout) {
            }
        };
        timer.start();
    }
}
