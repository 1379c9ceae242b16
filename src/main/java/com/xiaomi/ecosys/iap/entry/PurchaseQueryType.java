package com.xiaomi.ecosys.iap.entry;

/**
 * Which purchases queryPurchases returns; getValue is the name sent to the purchase service.
 */
public enum PurchaseQueryType {
    UNFINISHED("unfinished"),
    ALL("all");

    private final String value;

    PurchaseQueryType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
