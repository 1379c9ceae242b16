package com.xiaomi.ecosys.iap.entry;

/**
 * A product on sale, as the purchase service lists it (parsed with Gson).
 */
public class Product {
    private String productCode;
    private String productName;
    private String price;

    @Override
    public String toString() {
        return "Product{productCode=" + productCode + ", productName=" + productName + ", price=" + price + "}";
    }
}
