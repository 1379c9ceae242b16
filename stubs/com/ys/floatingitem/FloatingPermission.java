// Stand-in for the floating-item library's overlay-permission check (the maker's library).
package com.ys.floatingitem;

import android.content.Context;
import android.provider.Settings;

public class FloatingPermission {
    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
