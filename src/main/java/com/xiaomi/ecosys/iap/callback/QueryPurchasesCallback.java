package com.xiaomi.ecosys.iap.callback;

import com.xiaomi.ecosys.iap.result.QueryPurchaseResult;

/**
 * Result of queryPurchases. A caller overrides either onSuccess(QueryPurchaseResult) or onSuccess(Object); each form hands on to the other.
 */
public interface QueryPurchasesCallback extends BasePurchaseCallback<Object> {
    default void onSuccess(QueryPurchaseResult result) {
        onSuccess((Object) result);
    }

    @Override
    default void onSuccess(Object result) {
        onSuccess((QueryPurchaseResult) result);
    }
}
