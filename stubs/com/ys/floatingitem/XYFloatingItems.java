// Stand-in for the floating-item library's float ball (the maker's library, not served here). It puts
// the float view of the SDK's FloatMenuManager on the game's window, at its left edge. A tap on the ball
// lays the manager's menu over it (its main view, whose own ball icon covers the ball, so a tap there
// reaches the ball); the next tap takes the menu away, as does the refresh after a menu item.
// destroy() removes both.
package com.ys.floatingitem;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xy.common.xysdk.ui.FloatMenuManager;

public class XYFloatingItems {
    private static Activity host;
    private static View ball;
    private static View menu;

    public static void create(Activity activity) {
        host = activity;
        // The ball and its menu are the SDK's own views, from its menu manager.
        FloatMenuManager.getInstance().initViews(activity);
        ball = FloatMenuManager.getInstance().getFloatView();
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu == null) {
                    menu = FloatMenuManager.getInstance().getMainView();
                    host.addContentView(menu, atLeftEdge());
                } else {
                    closeMenu();
                }
            }
        });
    }

    public static void display() {
        if (host != null && ball.getParent() == null) {
            host.addContentView(ball, atLeftEdge());
        }
    }

    public static void destroy() {
        closeMenu();
        remove(ball);
        host = null;
        ball = null;
    }

    public static void refreshFloatingItem(Activity activity) {
        closeMenu();
        FloatingState.itemsRefreshed = true;
    }

    private static FrameLayout.LayoutParams atLeftEdge() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    private static void closeMenu() {
        remove(menu);
        menu = null;
    }

    private static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
