/*
 * Logs in a level-2 member who has two gifts on the test server and expects the birthday-gift
 * screen after login. It then taps the screen's get button and checks which gift the server
 * recorded as harvested. The account is filled in before login so that the server answers with
 * these values.
 */
package com.xy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xy.fusiontsjl.Start;
import com.xy.server.XYState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The VIP step after login: a member's level and the gifts the server shows after login; harvesting one. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @Test
    public void aMembersLoginShowsTheGiftsAndHarvestsOne() throws Exception {
        XYState.Account member = ServiceScreenTest.player();
        member.membershipLevel = "2";
        // Each pair is an id and a giftId. Only g1, the first gift, may end up harvested after one
        // tap.
        for (String[] g : new String[][]{{"5", "g1"}, {"2", "g2"}}) {
            Map<String, String> gift = new HashMap<>();
            gift.put("id", g[0]);
            gift.put("giftId", g[1]);
            member.gifts.add(gift);
        }
        ServiceScreenTest.login(member);
        Activity birthday = Start.screens.getLast();
        assertEquals("XYVIPServiceBirthdayGiftActivity", birthday.getClass().getSimpleName());

        Start.perform("tap xyyou_vipservice_get_gift");
        assertEquals(Collections.singletonList("g1"), member.harvested);
        assertTrue(birthday.isFinishing() || Start.screens.getLast().getClass().getSimpleName().equals("XYVIPServiceHolidyActivity"));
    }
}
