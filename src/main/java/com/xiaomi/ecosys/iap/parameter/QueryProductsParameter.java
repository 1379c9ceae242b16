/*
 * Carries a product query: a required product type, an optional array of product codes and an
 * optional continuation token. The nested Builder collects these values, and build copies them
 * into a new instance. isValid checks only productType. toJson writes each field only when it has
 * content, and wraps the codes in a JSON array. The builder, build and toJson methods first offer
 * the call to PatchProxy; isValid and getParameterErrMsg do not.
 */
package com.xiaomi.ecosys.iap.parameter;

import android.text.TextUtils;

import com.xiaomi.ecosys.iap.Validatable;
import com.xiaomi.ecosys.iap.entry.ProductType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryProductsParameter implements Validatable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String continuationToken;
    /**
     * Stored as given, without copying; the same array reference passes from the caller through
     * the Builder to the built object.
     */
    private String[] productCodes;
    private ProductType productType;

    public QueryProductsParameter() {
    }

    public static Builder builder() {
        // Hotfix hook: a loaded patch may supply the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 126, new Class[0],
                Builder.class);
        if (result.isSupported) {
            return (Builder) result.result;
        }
        return new Builder();
    }

    @Override
    public String getParameterErrMsg() {
        return "productType is null";
    }

    @Override
    public boolean isValid() {
        // Unlike toJson, this check has no patch hook. A null or empty productCodes array still
        // passes, since only the type is required.
        return this.productType != null;
    }

    public String toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 125, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            if (this.productType != null) {
                jsonObject.put("productType", this.productType.getValue());
            }
            // The array is written only when it has at least one element; null or zero length
            // omits the productCodes key entirely. Elements are appended in order without
            // filtering, so {"a","b"} becomes ["a","b"].
            if (!(this.productCodes == null || this.productCodes.length <= 0)) {
                JSONArray jsonArray = new JSONArray();
                for (String productCode : this.productCodes) {
                    jsonArray.put(productCode);
                }
                jsonObject.put("productCodes", jsonArray);
            }
            // An empty token is treated like null and left out of the JSON.
            if (!TextUtils.isEmpty(this.continuationToken)) {
                jsonObject.put("continuationToken", this.continuationToken);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String continuationToken;
        private String[] productCodes;
        private ProductType productType;

        private Builder() {
        }

        public QueryProductsParameter build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 127,
                    new Class[0], QueryProductsParameter.class);
            if (result.isSupported) {
                return (QueryProductsParameter) result.result;
            }
            QueryProductsParameter queryProductsParameter = new QueryProductsParameter();
            // Only the array reference is copied, so changes the caller makes to its array after
            // build still reach toJson.
            queryProductsParameter.productCodes = this.productCodes;
            queryProductsParameter.productType = this.productType;
            queryProductsParameter.continuationToken = this.continuationToken;
            return queryProductsParameter;
        }

        public Builder continuationToken(String continuationToken) {
            this.continuationToken = continuationToken;
            return this;
        }

        public Builder productCodes(String[] productCodes) {
            this.productCodes = productCodes;
            return this;
        }

        public Builder productType(ProductType productType) {
            this.productType = productType;
            return this;
        }
    }
}
