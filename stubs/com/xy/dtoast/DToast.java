// Stand-in for DToast (a custom-view toast library, not served by a registry here). It shows the
// given view through android.widget.Toast and remembers the toast so it can be cancelled.
package com.xy.dtoast;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class DToast {
    private static Toast current;
    private static Context currentContext;
    private final Context context;
    private View view;
    private int gravity = -1, xOffset, yOffset;

    private DToast(Context context) {
        this.context = context;
    }

    public static DToast make(Context context) {
        return new DToast(context);
    }

    public DToast setView(View view) {
        this.view = view;
        return this;
    }

    public DToast setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    public void showLong() {
        cancel();
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        if (gravity != -1) toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
        current = toast;
        currentContext = context;
    }

    public static void cancel() {
        if (current != null) current.cancel();
        current = null;
        currentContext = null;
    }

    public static void cancelActivityToast(Activity activity) {
        if (currentContext == activity) cancel();
    }
}
