/*
 * Result of a middle-layer call: a bundle on success, or a code and message on failure.
 */
package com.xy.mid_common.callback;

import android.os.Bundle;

public interface MidCallback {
    void onSuccess(Bundle bundle);

    void onFail(int code, String msg);
}
