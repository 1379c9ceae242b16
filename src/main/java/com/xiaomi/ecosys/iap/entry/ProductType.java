package com.xiaomi.ecosys.iap.entry;

/**
 * Kind of product on sale; getValue is the name sent to the purchase service.
 */
public enum ProductType {
    CONSUMABLE("consumable"),
    NON_CONSUMABLE("non_consumable");

    private final String value;

    ProductType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
