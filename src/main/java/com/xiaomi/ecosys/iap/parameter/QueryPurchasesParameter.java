/*
 * Describes a purchases query by product type, query type and an optional continuation token. The
 * query is built through the nested Builder and turned into JSON by toJson. The constructor
 * defaults queryType to PurchaseQueryType.UNFINISHED. build replaces that default only when the
 * Builder holds a non-null query type, so a built object keeps UNFINISHED whenever none was given.
 * isValid then needs both types to be present. toJson writes each value only when it is set, using
 * the enums' getValue() for both types.
 */
package com.xiaomi.ecosys.iap.parameter;

import android.text.TextUtils;

import com.xiaomi.ecosys.iap.Validatable;
import com.xiaomi.ecosys.iap.entry.ProductType;
import com.xiaomi.ecosys.iap.entry.PurchaseQueryType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONObject;

public class QueryPurchasesParameter implements Validatable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String continuationToken;
    private ProductType productType;
    private PurchaseQueryType queryType;

    public QueryPurchasesParameter() {
        // Default query type; build keeps it unless the Builder's queryType is non-null.
        this.queryType = PurchaseQueryType.UNFINISHED;
    }

    public static Builder builder() {
        // Hotfix hook: a loaded patch may supply the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 129, new Class[0],
                Builder.class);
        if (result.isSupported) {
            return (Builder) result.result;
        }
        return new Builder();
    }

    @Override
    public String getParameterErrMsg() {
        return "productType or queryType is null";
    }

    @Override
    public boolean isValid() {
        // Both fields must be non-null. For objects made by this constructor and the body of
        // build, queryType cannot be null, so the result rests on productType.
        return (this.productType == null || this.queryType == null) ? false : true;
    }

    public String toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 128, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            if (this.productType != null) {
                jsonObject.put("productType", this.productType.getValue());
            }
            if (!TextUtils.isEmpty(this.continuationToken)) {
                jsonObject.put("continuationToken", this.continuationToken);
            }
            // With the constructor default, this writes the value of UNFINISHED, so a query
            // without an explicit type still sends a queryType key.
            if (this.queryType != null) {
                jsonObject.put("queryType", this.queryType.getValue());
            }
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String continuationToken;
        private ProductType productType;
        private PurchaseQueryType queryType;

        private Builder() {
        }

        public QueryPurchasesParameter build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 130,
                    new Class[0], QueryPurchasesParameter.class);
            if (result.isSupported) {
                return (QueryPurchasesParameter) result.result;
            }
            QueryPurchasesParameter queryPurchasesParameter = new QueryPurchasesParameter();
            // The token is copied even when null; toJson then drops it, as it does an empty token.
            queryPurchasesParameter.continuationToken = this.continuationToken;
            // Only override the defaults when a value was given
            if (this.queryType != null) {
                queryPurchasesParameter.queryType = this.queryType;
            }
            // productType starts null, so skipping a null value here gives the same result as
            // copying it.
            if (this.productType != null) {
                queryPurchasesParameter.productType = this.productType;
            }
            return queryPurchasesParameter;
        }

        public Builder continuationToken(String continuationToken) {
            this.continuationToken = continuationToken;
            return this;
        }

        public Builder productType(ProductType productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Passing null is not an error: build then keeps the UNFINISHED default.
         */
        public Builder queryType(PurchaseQueryType queryType) {
            this.queryType = queryType;
            return this;
        }
    }
}
