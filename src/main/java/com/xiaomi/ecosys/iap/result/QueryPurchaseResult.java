/*
 * Holds an array of purchase records and a continuation token. Callers set the records and read
 * both values back, and toString prints each record through Arrays.toString.
 */
package com.xiaomi.ecosys.iap.result;

import com.xiaomi.ecosys.iap.entry.PurchaseData;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Arrays;

public class QueryPurchaseResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    private PurchaseData[] purchaseDataList;
    private String continuationToken;

    public String getContinuationToken() {
        return continuationToken;
    }

    public PurchaseData[] getPurchaseDataList() {
        return purchaseDataList;
    }

    public void setPurchaseDataList(PurchaseData[] purchaseDataList) {
        this.purchaseDataList = purchaseDataList;
    }

    @Override
    public String toString() {
        // When the proxy reports isSupported, its string is returned and the formatting below is
        // skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 140, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null purchase array prints as "null" through Arrays.toString, and a null token prints
        // as 'null' inside the quotes.
        return "QueryPurchaseResult{" +
                "purchaseDataList=" + Arrays.toString(purchaseDataList) +
                ", continuationToken='" + continuationToken + '\'' +
                '}';
    }
}
