package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.widget.AccountDao;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.xy.server.XYServer;
import com.xy.server.XYState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Rules the XY screens rest on: saved accounts, the code input, the close broadcast and an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class XYSdkRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedAccountsKeepOneRecordPerAccount() {
        AccountDao dao = new AccountDao(context);
        dao.insert(new AccountRecord("alice", "old", 1L, "1", "t1", "0"));
        dao.insert(new AccountRecord("bob", "pw", 2L, "2", "t2", "0"));
        dao.insert(new AccountRecord("alice", "new", 3L, "1", "t3", "0"));
        List<AccountRecord> all = dao.loadAll();
        assertEquals(2, all.size());
        AccountRecord alice = all.get(0).getAccount().equals("alice") ? all.get(0) : all.get(1);
        assertEquals("new", alice.getPassword());
        dao.delete("alice");
        assertEquals(1, dao.getAccounts().size());
        assertEquals("bob", dao.queryAll().get(0).getAccount());
    }

    @Test
    public void codeViewReportsTheSixDigitsOnceFull() {
        XY_CodeView codeView = new XY_CodeView(context, null);
        final String[] finished = new String[1];
        codeView.setOnCodeFinishListener(code -> finished[0] = code);
        for (int i = 0; i < 5; i++) {
            ((EditText) codeView.getChildAt(i)).setText(String.valueOf(i + 1));
        }
        assertEquals(null, finished[0]);
        ((EditText) codeView.getChildAt(5)).setText("6");
        assertEquals("123456", finished[0]);
        codeView.clearCode();
        assertEquals("", codeView.getCodeText());
    }

    @Test
    public void closeBroadcastFinishesOnlyTheScreensOfItsCode() {
        Activity screen = Robolectric.buildActivity(XYForgetAccountActivity.class).setup().get();
        context.sendBroadcast(new Intent("activity_control").putExtra("close_all", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        context.sendBroadcast(new Intent("activity_control").putExtra("close_all", 11));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnpaidOrderEndsInPayError() throws Exception {
        XYServer server = XYServer.startForClient();
        XYState.Account account = server.state.create("payer" + System.nanoTime(), "secret1");
        XYUserInfo user = new XYUserInfo();
        user.id = account.uid;
        user.token = account.token;
        XYSdkPresenter.userInfo = user;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] result = new String[1];
        XYPayCenter.instance().startPay(game, new XYPayCallback() {
            @Override
            public void onPayComplete(String orderId) {
                result[0] = "paid " + orderId;
            }

            @Override
            public void onPayError(String msg) {
                result[0] = "error " + msg;
            }
        }, "6", account.uid, "cp1", "Role", "p1", "1", "Gems", account.uid, "", "1099", "", "");
        XYScreensTest.waitFor(() -> result[0] != null);
        assertEquals("error 订单未支付", result[0]);
    }
}
