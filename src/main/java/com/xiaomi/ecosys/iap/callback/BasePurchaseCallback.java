package com.xiaomi.ecosys.iap.callback;

/**
 * Result of one in-app purchase call: onSuccess with its payload, or onFail with a code.
 */
public interface BasePurchaseCallback<T> {
    void onSuccess(T result);

    void onFail(int errorCode);
}
