/*
 * Describes one purchase request: product code and type, count, local price, caller order id,
 * caller user info and purchase type. The request is built through the nested Builder and
 * serialized by toJson. The constructor sets count 1, localPrice 0 and purchaseType -1. build then
 * overwrites every field except purchaseType, which can only be set through setPurchaseType, and
 * only once. The building, checking, setting and serializing methods first try PatchProxy, and
 * fall back to their own body when no patch supports the call.
 */
package com.xiaomi.ecosys.iap.parameter;

import android.text.TextUtils;

import com.xiaomi.ecosys.iap.Validatable;
import com.xiaomi.ecosys.iap.entry.ProductType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONObject;

public class PurchaseParameter implements Validatable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String cpOrderId;
    private String cpUserInfo;
    private int count;
    private int localPrice;
    private ProductType productType;
    private String productCode;
    /**
     * -1 marks purchaseType as not yet set; setPurchaseType relies on this value to allow a single
     * assignment.
     */
    private int purchaseType;

    public PurchaseParameter() {
        this.count = 1;
        this.localPrice = 0;
        this.purchaseType = -1;
    }

    public static Builder builder() {
        // Hotfix hook: a loaded patch may supply the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 123, new Class[0],
                Builder.class);
        if (result.isSupported) {
            return (Builder) result.result;
        }
        return new Builder();
    }

    @Override
    public String getParameterErrMsg() {
        return "productCode or productType is null";
    }

    public ProductType getProductType() {
        return this.productType;
    }

    @Override
    public boolean isValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 121, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // productType must be non-null and productCode non-empty; count, localPrice and
        // purchaseType play no part in validity.
        return this.productType != null && !TextUtils.isEmpty(this.productCode);
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public void setPurchaseType(int purchaseType) {
        // The int is boxed into the argument array so a patch can receive it. A supported patch
        // replaces the whole setter, including the once-only check below.
        if (PatchProxy.proxy(new Object[]{new Integer(purchaseType)}, this, changeQuickRedirect, false, 120,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Any value other than -1 counts as already set, so a second real assignment throws.
        // Setting -1 itself leaves the field open: setPurchaseType(-1) then setPurchaseType(2)
        // succeeds, but a further setPurchaseType(3) throws.
        if (this.purchaseType != -1) {
            throw new IllegalArgumentException("PurchaseParameter not allow invoke setPurchaseType more ");
        }
        this.purchaseType = purchaseType;
    }

    public String toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 122, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            if (this.productType != null) {
                jsonObject.put("productType", this.productType.getValue());
            }
            if (!TextUtils.isEmpty(this.productCode)) {
                jsonObject.put("productCode", this.productCode);
            }
            if (!TextUtils.isEmpty(this.cpOrderId)) {
                jsonObject.put("cpOrderId", this.cpOrderId);
            }
            // count, localPrice and purchaseType are always written, so an object whose
            // purchaseType was never set serializes "purchaseType":-1.
            jsonObject.put("count", this.count);
            jsonObject.put("localPrice", this.localPrice);
            // Unlike cpOrderId above, cpUserInfo is put without a null or empty check.
            jsonObject.put("cpUserInfo", this.cpUserInfo);
            jsonObject.put("purchaseType", this.purchaseType);
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String cpOrderId;
        private String cpUserInfo;
        private int count;
        private int localPrice;
        private ProductType productType;
        private String productCode;

        private Builder() {
        }

        /**
         * Copies every Builder field except purchaseType, which the Builder does not have. A built
         * object therefore starts at -1 and can take exactly one setPurchaseType with a value
         * other than -1.
         */
        public PurchaseParameter build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 124,
                    new Class[0], PurchaseParameter.class);
            if (result.isSupported) {
                return (PurchaseParameter) result.result;
            }
            PurchaseParameter purchaseParameter = new PurchaseParameter();
            purchaseParameter.productCode = this.productCode;
            purchaseParameter.localPrice = this.localPrice;
            purchaseParameter.productType = this.productType;
            purchaseParameter.cpUserInfo = this.cpUserInfo;
            purchaseParameter.cpOrderId = this.cpOrderId;
            purchaseParameter.count = this.count;
            return purchaseParameter;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder cpOrderId(String cpOrderId) {
            this.cpOrderId = cpOrderId;
            return this;
        }

        public Builder cpUserInfo(String cpUserInfo) {
            this.cpUserInfo = cpUserInfo;
            return this;
        }

        public Builder localPrice(int localPrice) {
            this.localPrice = localPrice;
            return this;
        }

        public Builder productCode(String productCode) {
            this.productCode = productCode;
            return this;
        }

        public Builder productType(ProductType productType) {
            this.productType = productType;
            return this;
        }
    }
}
