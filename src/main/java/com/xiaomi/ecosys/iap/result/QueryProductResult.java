/*
 * Holds an array of products and a continuation token. Callers set the products and read both
 * values back, and toString prints the array element by element.
 */
package com.xiaomi.ecosys.iap.result;

import com.xiaomi.ecosys.iap.entry.Product;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Arrays;

public class QueryProductResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Product[] products;
    private String continuationToken;

    public String getContinuationToken() {
        return continuationToken;
    }

    public Product[] getProducts() {
        return products;
    }

    public void setProducts(Product[] products) {
        this.products = products;
    }

    @Override
    public String toString() {
        // A supported proxy result replaces the formatted string below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 139, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Arrays.toString prints "null" for a null array, and the concatenation prints "null" for
        // a null token, so unset fields show as null instead of failing.
        return "QueryProductResult{" +
                "products=" + Arrays.toString(products) +
                ", continuationToken='" + continuationToken + '\'' +
                '}';
    }
}
