package com.xiaomi.ecosys.iap.callback;

import com.xiaomi.ecosys.iap.result.QueryProductResult;

/**
 * Result of queryProducts. A caller overrides either onSuccess(QueryProductResult) or onSuccess(Object); each form hands on to the other.
 */
public interface QueryProductsCallback extends BasePurchaseCallback<Object> {
    default void onSuccess(QueryProductResult result) {
        onSuccess((Object) result);
    }

    @Override
    default void onSuccess(Object result) {
        onSuccess((QueryProductResult) result);
    }
}
