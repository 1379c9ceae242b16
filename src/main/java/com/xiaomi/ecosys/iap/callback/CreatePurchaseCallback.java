package com.xiaomi.ecosys.iap.callback;

import com.xiaomi.ecosys.iap.entry.PurchaseData;

/**
 * Result of createPurchase and createPricePurchase. A caller overrides either onSuccess(PurchaseData) or onSuccess(Object); each form hands on to the other.
 */
public interface CreatePurchaseCallback extends BasePurchaseCallback<Object> {
    default void onSuccess(PurchaseData result) {
        onSuccess((Object) result);
    }

    @Override
    default void onSuccess(Object result) {
        onSuccess((PurchaseData) result);
    }
}
