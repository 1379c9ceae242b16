// Stand-in for Kwai's channel reader: this APK carries no Kwai channel, so it answers "".
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {
    public static String getChannel(Context context) {
        return "";
    }
}
