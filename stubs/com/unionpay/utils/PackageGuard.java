// Stand-in for UnionPay's logger (outside SDK, not served here).
package com.unionpay.utils;

import android.util.Log;

public class PackageGuard {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
