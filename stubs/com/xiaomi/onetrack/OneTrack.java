// Stand-in for the OneTrack analytics SDK (outside code). There is no analytics server here:
// track writes the event to the log, and the OAID is unknown ("").
package com.xiaomi.onetrack;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class OneTrack {
    private static final String TAG = "OneTrack";
    private static boolean disabled;
    private final Map<String, Object> commonProperty = new HashMap<>();
    private boolean privacyAccepted;

    public enum Mode { SDK, APP, PLUGIN }

    private OneTrack() {
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack();
    }

    public static void setDisable(boolean disable) {
        disabled = disable;
    }

    public static void setTestMode(boolean testMode) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyAccepted = accepted;
    }

    public void setCommonProperty(Map<String, Object> properties) {
        commonProperty.putAll(properties);
    }

    /**
     * Never throws here, even on the main thread, unlike the SDK, which throws
     * OnMainThreadException there.
     */
    public String getOAID(Context context) throws OnMainThreadException {
        return "";
    }

    public void track(String eventName, Map<String, Object> params) {
        if (!disabled && privacyAccepted) {
            Log.d(TAG, eventName + " " + params + " " + commonProperty);
        }
    }
}
