package com.xiaomi.ecosys.iap.callback;

/**
 * Result of finishPurchase ("success"). A caller overrides either onSuccess(String) or onSuccess(Object); each form hands on to the other.
 */
public interface FinishPurchaseCallback extends BasePurchaseCallback<Object> {
    default void onSuccess(String result) {
        onSuccess((Object) result);
    }

    @Override
    default void onSuccess(Object result) {
        onSuccess((String) result);
    }
}
