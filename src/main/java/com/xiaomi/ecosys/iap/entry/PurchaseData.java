/*
 * Purchase record filled by Gson from the service's JSON, holding an order with its ids and a
 * purchase token.
 */
package com.xiaomi.ecosys.iap.entry;

/**
 * A purchase as the purchase service describes it (parsed with Gson).
 */
public class PurchaseData {
    private PurchaseOrder purchaseOrder;
    private String purchaseToken;

    public PurchaseOrder getPurchaseOrder() {
        return purchaseOrder;
    }

    @Override
    public String toString() {
        // Checks purchaseOrder for null so that a reply without an order prints orderId=null
        // instead of throwing.
        return "PurchaseData{orderId=" + (purchaseOrder == null ? null : purchaseOrder.orderId) + ", purchaseToken=" + purchaseToken + "}";
    }

    /**
     * Static, so Gson can build it without an enclosing PurchaseData instance.
     */
    public static class PurchaseOrder {
        private String orderId;
        private String cpOrderId;

        public String getOrderId() {
            return orderId;
        }

        public String getCpOrderId() {
            return cpOrderId;
        }
    }
}
