// Stand-in for the floating-item library's float ball (the maker's library, not served here). It
// keeps one float ball per activity, with the menu of the SDK's FloatMenuManager, and whether it is
// shown; drawing it is the library's own work.
package com.ys.floatingitem;

import android.app.Activity;

import com.xy.common.xysdk.ui.FloatMenuManager;

public class XYFloatingItems {
    private static Activity host;
    private static boolean shown;

    public static void create(Activity activity) {
        host = activity;
        shown = false;
        // The ball and its menu are the SDK's own views, from its menu manager.
        FloatMenuManager.getInstance().initViews(activity);
        FloatMenuManager.getInstance().loadFloatItems();
    }

    public static void display() {
        shown = host != null;
    }

    public static void destroy() {
        host = null;
        shown = false;
    }

    public static void refreshFloatingItem(Activity activity) {
        FloatingState.itemsRefreshed = true;
    }
}
