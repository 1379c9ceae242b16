package com.xy.mid_common.callback;

import android.os.Bundle;

/**
 * Result of the middle layer's own server calls (praise). Called on the main thread.
 */
public interface XYCallback {
    void onSuccess(Bundle bundle);

    void onFail(int code, String msg);
}
