package com.ys.soul.request;

import com.ys.soul.Soul;
import com.ys.soul.callback.AbsCallback;
import com.ys.soul.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Stand-in for OkGo's GET request (library com.ys.soul): sends the GET through OkHttp, either
 * blocking ({@link #execute()}) or in the background with the callback run on the main thread.
 */
public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    private Call newCall() {
        return Soul.getClient().newCall(new Request.Builder()
                .url(Soul.route(url))
                .header("User-Agent", Soul.getUserAgent(null))
                .build());
    }

    /** Sends the request and waits for the reply; the caller closes it. */
    public okhttp3.Response execute() throws IOException {
        return newCall().execute();
    }

    /**
     * Unlike OkGo, which also calls the callback's onStart before sending and onFinish after
     * onSuccess or onError, this stub calls only convertResponse and then either onSuccess or
     * onError.
     */
    public <R> void execute(final AbsCallback<R> callback) {
        final Call call;
        try {
            call = newCall();
        } catch (final RuntimeException e) {
            Soul.getDelivery().post(() -> callback.onError(Response.<R>error(null, e)));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                Soul.getDelivery().post(() -> callback.onError(Response.<R>error(null, e)));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                R body = null;
                Throwable failure = null;
                try {
                    body = callback.convertResponse(raw);
                } catch (Throwable t) {
                    failure = t;
                } finally {
                    raw.close();
                }
                final Response<R> response = failure == null && raw.isSuccessful()
                        ? Response.success(body)
                        : Response.error(body, failure != null ? failure : new IOException("HTTP " + raw.code()));
                Soul.getDelivery().post(() -> {
                    if (response.getException() == null) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                });
            }
        });
    }
}
