package com.xy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.FloatMenuManager;
import com.xy.common.xysdk.ui.VipServiceCenter;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.ui.XYServiceActivity;
import com.xy.common.xysdk.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The float ball of a logged-in player: each menu item opens what the code opens; the service page carries the uid. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest extends ServiceScreenTest {
    @Test
    public void eachItemOpensItsScreen() {
        final List<String> game = new ArrayList<>();
        XYLoginCenter.callback = new XYLoginCallback() {
            public void onLoginSuccess(XYUserInfo user) {
            }

            public void onLoginError(String msg) {
            }

            public void onLogout() {
            }

            public void onLoginCancel() {
            }

            public void refresh() {
                game.add("refresh");
            }

            public void indexWeb() {
                game.add("indexWeb");
            }
        };
        VipServiceCenter.getInstance().loadServiceInfo(this.game, null, false);
        waitFor(() -> VipServiceCenter.getInstance().serviceInfo != null);
        StringUtils.isRealName = false;
        XYLoginCenter.instance().loginSuccess(this.game, XYSdkPresenter.userInfo);
        GridView menu = FloatMenuManager.getInstance().getMainView().findViewById(this.game.getResources().getIdentifier("xy_gridView", "id", this.game.getPackageName()));

        String[] opens = {"XYUserCenterActivity", "XYUserAgreementPrivacyActivity", server.url() + "/benefits.html", "XYServiceActivity", server.url() + "/apphelp.html?pkgType=BallFunction_DownApp_Android", "indexWeb", "refresh", "XYRealNameActivity"};
        assertEquals(opens.length, menu.getCount());
        for (int i = 0; i < opens.length; i++) {
            menu.performItemClick(null, i, i);
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || !game.isEmpty());
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String opened = started == null ? (game.isEmpty() ? null : game.remove(0))
                    : started.getComponent() != null ? started.getComponent().getClassName().replaceAll(".*\\.", "") : started.getDataString();
            assertEquals("item " + i, opens[i], opened);
            if ("XYUserAgreementPrivacyActivity".equals(opened)) {
                assertEquals(server.url() + "/notice.html", started.getStringExtra("url"));
            }
            if ("XYServiceActivity".equals(opened)) {
                WebView page = open(XYServiceActivity.class, started).findViewById(this.game.getResources().getIdentifier("xyyou_wv_webview", "id", this.game.getPackageName()));
                assertTrue(shadowOf(page).getLastLoadedUrl().contains("?type=h5&uid=" + account.uid + "&"));
            }
        }
        XYLoginCenter.callback = null;
    }
}
