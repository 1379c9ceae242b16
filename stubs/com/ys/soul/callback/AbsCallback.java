package com.ys.soul.callback;

import com.ys.soul.model.Response;

/**
 * Stand-in for OkGo's AbsCallback (library com.ys.soul): converts the reply in the background,
 * then gets onSuccess or onError on the main thread.
 */
public abstract class AbsCallback<T> {
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) {
            android.util.Log.w("Soul", "request failed: " + response.getException());
        }
    }
}
