package com.xy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;

import com.xy.common.xysdk.ui.FloatMenuManager;
import com.xy.fusiontsjl.Start;
import com.xy.server.XYState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The role the game reports on entering a server is the one the service page asks about. */
@RunWith(RobolectricTestRunner.class)
public class RoleServiceTest {
    @Test
    public void theServicePageCarriesTheReportedRole() throws Exception {
        XYState.Account player = ServiceScreenTest.player();
        ServiceScreenTest.login(player);
        Start.perform("SDKLoginGame " + player.uid + " s7 r7 hero7 zone 10 p1 party 0 0 100 pn");
        // the float ball's menu: its service item
        GridView menu = FloatMenuManager.getInstance().getMainView().findViewById(Start.screens.getFirst().getResources()
                .getIdentifier("xy_gridView", "id", Start.screens.getFirst().getPackageName()));
        menu.performItemClick(null, 3, 3);
        Activity service = ServiceScreenTest.next();
        assertEquals("XYServiceActivity", service.getClass().getSimpleName());
        WebView web = service.findViewById(service.getResources().getIdentifier("xyyou_wv_webview", "id", service.getPackageName()));
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.contains("&sid=s7&rolename=hero7&") && page.contains("&roleid=r7&"));
        // a link in the page, then back: the page before it shows again, on the same screen
        shadowOf(web).pushEntryToHistory(page);
        shadowOf(web).pushEntryToHistory(page + "&question=1");
        service.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(service.isFinishing());
    }
}
