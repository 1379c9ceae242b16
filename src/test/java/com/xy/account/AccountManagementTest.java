package com.xy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.epicgames.ue4.GameActivity;
import com.xy.fusiontsjl.Start;
import com.xy.server.XYServer;
import com.xy.server.XYState;
import com.xy.service.FloatMenuTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account management, reached as a player does: float ball, my account (the user centre), account management. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest {
    private static XYServer server;

    @BeforeClass
    public static void standIns() {
        server = XYServer.startForClient();
    }

    /** A new player, logged in, on the account-management screen. */
    private static XYState.Account managing(String mobile) throws Exception {
        XYState.Account account = FloatMenuTest.loggedIn(mobile);
        FloatMenuTest.tapItem(0);
        Start.perform("tap xy_btn_management_usercenter");
        return account;
    }

    private static void perform(String... calls) throws Exception {
        for (String call : calls) {
            Start.perform(call);
        }
    }

    /** The latest tip's text. */
    private static String tip() {
        View tip = ShadowToast.getLatestToast().getView();
        return ((TextView) tip.findViewById(tip.getResources().getIdentifier("tv_tip_dialog", "id", tip.getContext().getPackageName()))).getText().toString();
    }

    /** Changed after the old password, then a login by the login screen (switch account) refuses the old one and takes the new. */
    @Test
    public void setPasswordByOldPassword() throws Exception {
        XYState.Account account = managing("");
        perform("tap xy_btn_password_management", "tap xyyou_rl_password_change_options_password",
                "type xyyou_edit_account_setnewpassword secret99", "tap xyyou_bt_confirm",
                "type xyyou_edit_account_setnewpassword newpass1", "tap xyyou_bt_confirm", "tap xyyou_tv_ok_dialog",
                "tap xy_btn_close_management", "tap xy_btn_change_usercenter", "tap xy_tv_other_changeAccount",
                "tap xy_ll_btnaccount_login", "type xy_et_account_login " + account.account, "type xy_et_password_login secret99",
                "tap xy_cb_select_accountlogin", "tap xy_btn_action_login");
        assertEquals("密码错误", tip());
        int logins = GameActivity.nativeCalls.size();
        perform("type xy_et_password_login newpass1", "tap xy_btn_action_login");
        assertTrue(GameActivity.nativeCalls.get(logins).startsWith("nativeOnXYloginSuccessed {\"userid\":\"" + account.uid + "\""));
    }

    /** Changed after a code to the account's phone; agreeing to log in again logs out and closes the account screens. */
    @Test
    public void setPasswordByPhoneCode() throws Exception {
        String mobile = "136" + (10000000 + System.nanoTime() % 80000000);
        XYState.Account account = managing(mobile);
        perform("tap xy_btn_password_management", "tap xyyou_rl_password_change_options_phone", "tap xyyou_bt_securecellphoneverification");
        Start.perform("type xyyou_verificationcodeview " + server.state.lastCode(mobile));
        perform("type xyyou_edit_account_setnewpassword newpass2", "tap xyyou_bt_confirm", "tap xyyou_tv_cancel_dialog");
        assertEquals("newpass2", account.password);
        assertEquals("nativeOnXYlogout", GameActivity.nativeCalls.get(GameActivity.nativeCalls.size() - 1));
        assertEquals(1, Start.screens.size());
    }

    /** A phone bound (a wrong code refused with the server's message), then changed for another with the codes both phones received. */
    @Test
    public void bindThenChangePhone() throws Exception {
        String mobile = "135" + (10000000 + System.nanoTime() % 80000000);
        String newMobile = "134" + mobile.substring(3);
        XYState.Account account = managing("");
        perform("tap xy_btn_phone_management", "type xyyou_edit_input_mobile " + mobile, "tap xyyou_bt_input_mobile");
        String sent = server.state.lastCode(mobile);
        Start.perform("type xyyou_verificationcodeview " + (sent.equals("000000") ? "111111" : "000000"));
        assertEquals("验证码错误", tip());
        Start.perform("type xyyou_verificationcodeview " + sent);
        assertEquals(mobile, account.mobile);
        perform("tap xyyou_bt_inbind_phone", "tap xy_btn_phone_management", "tap xyyou_bt_inbind_phone");
        Start.perform("type xyyou_verificationcodeview " + server.state.lastCode(mobile));
        perform("type xyyou_edit_input_mobile " + newMobile, "tap xyyou_bt_input_mobile");
        Start.perform("type xyyou_verificationcodeview " + server.state.lastCode(newMobile));
        assertEquals(newMobile, account.mobile);
    }
}
