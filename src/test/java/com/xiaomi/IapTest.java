/*
 * Drives Iap.createPricePurchase against the in-app purchase binder on a presented Xiaomi phone.
 * It checks that two unpaid purchases in a row both end with the binder's UNPAID code, so the
 * second is not refused as busy.
 */
package com.xiaomi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.xiaomi.ecosys.iap.Iap;
import com.xiaomi.ecosys.iap.callback.CreatePurchaseCallback;
import com.xiaomi.ecosys.iap.entry.ProductType;
import com.xiaomi.ecosys.iap.entry.PurchaseData;
import com.xiaomi.ecosys.iap.parameter.PurchaseParameter;
import com.xiaomi.gamecenter.sdk.service.IapServiceBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class IapTest {
    private Activity activity;

    /**
     * Each test gets a fresh application, so the phone is presented again and the player's consent
     * is given first; userAgrees waits until the IAP SDK reports itself initialised.
     */
    @Before
    public void presentXiaomiPhone() {
        XiaomiDevice.present(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XiaomiDevice.userAgrees(activity);
    }

    private String purchase(String cpOrderId) {
        AtomicReference<String> result = new AtomicReference<>();
        // The order id goes in both as cpOrderId and as cpUserInfo; either callback fills result,
        // and its text names which one ran.
        Iap.getInstance().createPricePurchase(activity, PurchaseParameter.builder().cpOrderId(cpOrderId).localPrice(600)
                .productType(ProductType.CONSUMABLE).productCode("6").cpUserInfo(cpOrderId).build(), new CreatePurchaseCallback() {
            @Override
            public void onSuccess(PurchaseData purchaseData) {
                result.set("paid " + purchaseData.getPurchaseOrder().getCpOrderId());
            }

            @Override
            public void onFail(int errorCode) {
                result.set("fail " + errorCode);
            }
        });
        // Pumps the main looper until a callback has set result, or returns null after 30 s.
        return XiaomiDevice.await(result::get);
    }

    @Test
    public void aFinishedPurchaseLeavesTheNextOneFree() {
        // Each answer clears the busy flag of its operation; otherwise the second call is refused (-18006).
        assertEquals("fail " + IapServiceBinder.UNPAID, purchase("order-3"));
        assertEquals("fail " + IapServiceBinder.UNPAID, purchase("order-4"));
    }
}
