// Stand-in for the screen-recorder RTMP push library (renderer and device, not rebuilt): no frames
// are captured or sent.
package net.yrom.screenrecorder;

import android.app.Activity;
import android.content.Intent;

public class ScreenRecordUtil {
    private static final ScreenRecordUtil INSTANCE = new ScreenRecordUtil();

    public static ScreenRecordUtil getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void startLive(Activity activity, String url) {
    }

    public void stopLive(Activity activity) {
    }
}
