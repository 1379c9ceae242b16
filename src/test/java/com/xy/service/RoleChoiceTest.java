/*
 * Runs the mini-game login check for an account that holds both a mini-game role and an app role,
 * then picks the mini-game role on the chooser screen the check opens. State passes through static
 * fields of MiniGameLoginHelper, which are set before the check and read after the taps, and
 * through the account that ServiceScreenTest created on the test server.
 */
package com.xy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.ui.XYLoginRoleActivity;
import com.xy.common.xysdk.util.MiniGameLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** A player with a role in the WeChat mini game and one in the app chooses which to play. */
@RunWith(RobolectricTestRunner.class)
public class RoleChoiceTest extends ServiceScreenTest {
    @Test
    public void choosingTheMiniGameRoleKeepsItsOpenId() throws Exception {
        account.miniOpenId = "o-mini";
        account.miniRoleName = "小游戏角色";
        account.miniLoginTime = "1800000000";
        Map<String, String> role = new HashMap<>();
        role.put("rolename", "App角色");
        role.put("time", "1700000000");
        account.roles.add(role);
        MiniGameLoginHelper.miniGameEnabled = true;
        // Emptied before the check, so the final assertion proves the choice set it rather than a
        // value left by another test.
        MiniGameLoginHelper.openId = "";
        // A one-element array lets the anonymous callback record that onSuccess ran.
        final boolean[] goesOn = {false};
        MiniGameLoginHelper.checkMiniGameLogin(game, account.uid, account.token, account.account, false, new XYCallback() {
            @Override
            public void onSuccess(String s) {
                goesOn[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        // Waits for the screen the check started. The static flag is cleared right after so it
        // does not carry into later tests.
        XYLoginRoleActivity chooser = next();
        MiniGameLoginHelper.miniGameEnabled = false;
        assertEquals("小游戏角色", ((TextView) view(chooser, "xy_tv_name_one_rolelogin")).getText().toString());
        assertEquals("App角色", ((TextView) view(chooser, "xy_tv_name_two_rolelogin")).getText().toString());
        // Selecting the first row and confirming must store that role's openid, call onSuccess and
        // finish the chooser.
        view(chooser, "xy_rl_one_rolelogin").performClick();
        view(chooser, "xy_btn_action_rolelogin").performClick();
        assertEquals("o-mini", MiniGameLoginHelper.openId);
        assertTrue(goesOn[0] && chooser.isFinishing());
    }
}
