// Stand-in for ByteDance's channel reader: this APK carries no ByteDance channel, so it answers "".
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
