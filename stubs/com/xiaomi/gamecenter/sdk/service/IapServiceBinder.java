// Stand-in for the Xiaomi game-centre service app (com.xiaomi.gamecenter.sdk.service): its in-app
// purchase binder, built on the first commit's own ISDKForIap.Stub. It is a billing service that
// takes no payment here: every purchase it creates stays unpaid and is refused, unless a test's own
// call to setPaid(true) pays them. Paid purchases are kept until the game finishes them. The
// payment environment is ready only while the game's player is logged in to the game centre.
package com.xiaomi.gamecenter.sdk.service;

import com.xiaomi.ecosys.base.IServiceCallback;
import com.xiaomi.ecosys.iap.ISDKForIap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class IapServiceBinder extends ISDKForIap.Stub {
    /** Code of a purchase the player did not pay. */
    public static final int UNPAID = -1;
    private final GameCenterAccount account;
    private final AtomicLong orderIds = new AtomicLong(System.currentTimeMillis());
    /** Paid, unfinished purchases by purchase token. */
    public final Map<String, JSONObject> purchases = new ConcurrentHashMap<>();
    private volatile boolean paid;

    public IapServiceBinder(GameCenterAccount account) {
        this.account = account;
    }

    /** Whether the player pays the purchases created from now on; only a test sets this. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private String result(int code, String msg, String data) {
        return GameServiceBinder.result(code, msg, data, account.fuid, account.mid);
    }

    @Override
    public String openAppForReport(String appInfoJson, String param) {
        try {
            JSONObject appInfo = new JSONObject(appInfoJson);
            if (appInfo.optString("appId").isEmpty()) {
                return result(-13001, "unknown app", null);
            }
            String bizType = appInfo.optString("bizType");
            return result(0, "", new JSONObject().put("bizType", bizType.isEmpty() ? "IAP" : bizType).toString());
        } catch (Exception e) {
            return result(-13001, e.toString(), null);
        }
    }

    @Override
    public void registCallback(String appInfoJson, IServiceCallback cb) {
    }

    @Override
    public void unregistCallBack(String appInfoJson, IServiceCallback cb) {
    }

    @Override
    public String queryEnvironmentStatus(String appInfoJson, String param) {
        // Paying needs the game's player logged in to the game centre.
        return account.isLoggedIn(GameCenterAccount.appIdOf(appInfoJson)) ? result(0, "", null) : result(-10002, "not logged in", null);
    }

    @Override
    public String queryProducts(String appInfoJson, String param) {
        // No products are configured for the game in this stand-in.
        return result(0, "", "{\"products\":[]}");
    }

    @Override
    public String createPurchase(String appInfoJson, String param) {
        return createPricePurchase(appInfoJson, param);
    }

    @Override
    public String createPricePurchase(String appInfoJson, String param) {
        try {
            JSONObject request = new JSONObject(param);
            if (request.optString("cpOrderId").isEmpty() || request.optString("productCode").isEmpty()) {
                return result(-10004, "cpOrderId and productCode are required", null);
            }
            if (!paid) {
                return result(UNPAID, "unpaid", null);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            JSONObject purchase = new JSONObject()
                    .put("purchaseOrder", new JSONObject().put("orderId", String.valueOf(orderIds.incrementAndGet()))
                            .put("cpOrderId", request.optString("cpOrderId")))
                    .put("purchaseToken", token)
                    .put("productCode", request.optString("productCode"))
                    .put("localPrice", request.optInt("localPrice"));
            purchases.put(token, purchase);
            return result(0, "", purchase.toString());
        } catch (Exception e) {
            return result(-10003, e.toString(), null);
        }
    }

    @Override
    public String queryPurchases(String appInfoJson, String param) {
        try {
            return result(0, "", new JSONObject().put("purchaseDataList", new JSONArray(purchases.values())).toString());
        } catch (Exception e) {
            return result(-10003, e.toString(), null);
        }
    }

    @Override
    public String finishPurchase(String appInfoJson, String param) {
        try {
            String token = new JSONObject(param).optString("purchaseToken");
            return purchases.remove(token) != null ? result(0, "", null) : result(-10004, "unknown purchase", null);
        } catch (Exception e) {
            return result(-10003, e.toString(), null);
        }
    }
}
