package com.xy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.ui.VipServiceCenter;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.ui.XYVIPServiceBirthdayGiftActivity;
import com.xy.common.xysdk.ui.XYVIPServiceHolidyActivity;
import com.xy.common.xysdk.ui.XYVIPServiceNew;
import com.xy.common.xysdk.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** VIP service after login: the level and the gift queue from the server stand-in, harvest and not-remind. */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends ServiceScreenTest {
    private void gift(String showType, String giftId) {
        Map<String, String> gift = new HashMap<>();
        gift.put("id", showType);
        gift.put("giftId", giftId);
        gift.put("imgUrl", server.url() + "/gift.png");
        account.gifts.add(gift);
    }

    @Test
    public void aMemberHarvestsTheGiftsInTurn() throws Exception {
        account.membershipLevel = "2";
        gift("5", "g1");
        gift("2", "g2");
        XYLoginCenter.instance().getVipService(game, 1);
        XYVIPServiceBirthdayGiftActivity birthday = next();
        assertEquals("2", VipServiceCenter.getInstance().membershipLevel);
        assertEquals(2, VipServiceCenter.getInstance().giftList.size());
        XYSdkPresenter.getSettings(game).is_show_gm = "1";
        ToastHelper.showLoginToast(game, "欢迎回来！");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        XYSdkPresenter.getSettings(game).is_show_gm = "0";
        TextView welcome = ShadowToast.getLatestToast().getView().findViewById(game.getResources().getIdentifier("xyyou_tv_tip_toast", "id", game.getPackageName()));
        assertTrue(welcome.getText().toString().startsWith("尊贵的星辰2会员"));

        View harvest = view(birthday, "xyyou_vipservice_get_gift");
        assertEquals(View.VISIBLE, harvest.getVisibility());
        harvest.performClick();
        XYVIPServiceHolidyActivity holiday = next();
        assertEquals(Collections.singletonList("g1"), account.harvested);
        view(holiday, "tv_vipservice_holiday_get_gift").performClick();
        waitFor(holiday::isFinishing);
        assertEquals(Arrays.asList("g1", "g2"), account.harvested);
        assertTrue(holiday.isFinishing());
    }

    @Test
    public void theServiceCentreRemembersNotToShowAgain() throws Exception {
        gift("1", "g0");
        XYLoginCenter.instance().getVipService(game, 1);
        XYVIPServiceNew centre = next();
        view(centre, "xyyou_lly_vip_click").performClick();
        view(centre, "iv_vip_close").performClick();
        assertTrue(centre.isFinishing());
        assertTrue((int) SharedPreferencesUtil.getParam(centre, "isShowWXKefu" + account.uid, 0) > 0);
    }

    @Test
    public void notToRemindDropsTheGiftsOfItsType() throws Exception {
        gift("5", "g1");
        XYLoginCenter.instance().getVipService(game, 1);
        XYVIPServiceBirthdayGiftActivity birthday = next();
        assertEquals(View.GONE, view(birthday, "xyyou_vipservice_get_gift").getVisibility());
        view(birthday, "xyyou_service_disagree").performClick();
        waitFor(birthday::isFinishing);
        assertEquals(Collections.singletonList("5"), account.notRemind);
        assertTrue(birthday.isFinishing());
    }
}
