/*
 * Holds the order id, purchase token and optional product type needed to finish a purchase. The
 * values are filled through the nested Builder and read back as JSON. Builder.build copies its
 * three fields into a new instance. isValid and getParameterErrMsg form the Validatable pair, and
 * toJson writes only the fields that are set. Each method with a body beyond a return first offers
 * the call to PatchProxy, and runs its own code only when no patch supports it.
 */
package com.xiaomi.ecosys.iap.parameter;

import android.text.TextUtils;

import com.xiaomi.ecosys.iap.Validatable;
import com.xiaomi.ecosys.iap.entry.ProductType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONObject;

public class FinishPurchaseParameter implements Validatable {
    /**
     * Static patch hook passed to every PatchProxy.proxy call of the outer class; the Builder
     * keeps a separate one of its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProductType productType;
    private String purchaseToken;
    private String orderId;

    public FinishPurchaseParameter() {
    }

    public static Builder builder() {
        // Hotfix hook: a loaded patch may supply the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 118, new Class[0],
                Builder.class);
        // A supported result is cast and returned as is, so the patch decides which Builder is
        // handed out.
        if (result.isSupported) {
            return (Builder) result.result;
        }
        return new Builder();
    }

    public String getOrderId() {
        return this.orderId;
    }

    @Override
    public String getParameterErrMsg() {
        return "purchaseToken or orderId is null";
    }

    @Override
    public boolean isValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 116, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Both strings must be non-empty, and TextUtils.isEmpty treats null and "" alike:
        // purchaseToken "" with orderId "A1" is invalid. productType is not checked.
        return (TextUtils.isEmpty(this.purchaseToken) || TextUtils.isEmpty(this.orderId)) ? false : true;
    }

    public String toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 117, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            if (this.productType != null) {
                jsonObject.put("productType", this.productType.getValue());
            }
            // purchaseToken is only null-checked, so an empty token is still written as
            // "purchaseToken":"", while an empty orderId is left out below.
            if (this.purchaseToken != null) {
                jsonObject.put("purchaseToken", this.purchaseToken);
            }
            if (!TextUtils.isEmpty(this.orderId)) {
                jsonObject.put("orderId", this.orderId);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String orderId;
        private ProductType productType;
        private String purchaseToken;

        /**
         * The private constructor leaves builder() as the way to get a Builder from outside
         * FinishPurchaseParameter.
         */
        private Builder() {
        }

        public FinishPurchaseParameter build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 119,
                    new Class[0], FinishPurchaseParameter.class);
            if (result.isSupported) {
                return (FinishPurchaseParameter) result.result;
            }
            // Each call makes a fresh object, so one Builder can produce several independent
            // parameters. No validation happens here; isValid is a separate step.
            FinishPurchaseParameter finishPurchaseParameter = new FinishPurchaseParameter();
            finishPurchaseParameter.orderId = this.orderId;
            finishPurchaseParameter.purchaseToken = this.purchaseToken;
            finishPurchaseParameter.productType = this.productType;
            return finishPurchaseParameter;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder productType(ProductType productType) {
            this.productType = productType;
            return this;
        }

        public Builder purchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }
}
