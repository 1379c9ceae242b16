// Stand-in for the Xiaomi channel-id reader library (outside code). A v1 channel is written into
// the installed APK's zip comment; this reads it back, or "" when the APK carries none.
package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import java.util.zip.ZipFile;

public class ChannelUtil {
    public static String readChannelId(Context context) {
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
