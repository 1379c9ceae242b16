package com.ys.soul.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Stand-in for the JSON callback of library com.ys.soul: parses the reply body with Gson into
 * the type its TypeToken captures.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private final Type type;

    public JsonCallback(TypeToken<T> token) {
        this.type = token.getType();
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (response.body() == null) {
            return null;
        }
        return new Gson().fromJson(response.body().string(), type);
    }
}
