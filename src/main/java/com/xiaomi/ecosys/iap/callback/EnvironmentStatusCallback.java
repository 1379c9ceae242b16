package com.xiaomi.ecosys.iap.callback;

/**
 * Result of queryEnvironmentStatus ("success"). A caller overrides either onSuccess(String) or onSuccess(Object); each form hands on to the other.
 */
public interface EnvironmentStatusCallback extends BasePurchaseCallback<Object> {
    default void onSuccess(String result) {
        onSuccess((Object) result);
    }

    @Override
    default void onSuccess(Object result) {
        onSuccess((String) result);
    }
}
