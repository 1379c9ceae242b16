package com.xy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.xy.common.xysdk.ui.DouYinEntryActivity;
import com.xy.common.xysdk.ui.XYDouYinListActivity;
import com.xy.common.xysdk.ui.XYDouYinLoginActivity;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.server.XYState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Douyin login: the Douyin app's auth code, the user's two openids to choose from, and the login with the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class DouYinLoginTest extends ServiceScreenTest {
    /**
     * Builds one openid entry of the form the server returns for a union id: openid, role name
     * under "rname", and a fixed login time.
     */
    private static Map<String, String> openid(String openid, String role) {
        Map<String, String> entry = new HashMap<>();
        entry.put("openid", openid);
        entry.put("rname", role);
        entry.put("login_time", "2026-12-01");
        return entry;
    }

    @Test
    public void theChosenOpenidLogsIn() throws Exception {
        List<Map<String, String>> openids = Arrays.asList(openid("op1", "角色一"), openid("op2", "角色二"));
        server.state.douyin.put("un1", openids);
        DouYinOpenApi.signedInUnionId = "un1";
        XYDouYinLoginActivity login = open(XYDouYinLoginActivity.class, new Intent());
        view(login, "xy_btn_login_dy_login").performClick();
        // The entry screen is started first and the list screen second, so next() takes them in
        // that order.
        DouYinEntryActivity entry = next();
        XYDouYinListActivity list = next();
        DouYinOpenApi.signedInUnionId = null;
        // The rows fill in after the openids arrive, so the test waits for the second role's name
        // before it reads either row.
        waitFor(() -> "角色二".contentEquals(((TextView) view(list, "xy_tv_name_two_wechatlist")).getText()));
        assertEquals("角色一", ((TextView) view(list, "xy_tv_name_one_wechatlist")).getText().toString());
        // The entry screen has already finished by the time the list shows.
        assertTrue(entry.isFinishing());

        // Selecting the second row makes op2 the openid the login button uses.
        view(list, "xy_rl_two_wechatlist").performClick();
        view(list, "xy_btn_login_wechatlist").performClick();
        // The account's channel uid is "dy" followed by the chosen openid, so op2 gives "dyop2".
        // The wait ends only once that account exists and the list has also closed.
        waitFor(() -> server.state.byChannelUid("dyop2") != null && list.isFinishing());
        XYState.Account player = server.state.byChannelUid("dyop2");
        assertEquals(player.uid, XYSdkPresenter.userInfo.id);
        assertTrue(list.isFinishing());
    }
}
