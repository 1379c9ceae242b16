package com.ys.soul.callback;

/**
 * Stand-in for OkGo's StringCallback (library com.ys.soul): the reply body as a String.
 */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : response.body().string();
    }
}
