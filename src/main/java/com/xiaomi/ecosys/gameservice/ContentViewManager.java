package com.xiaomi.ecosys.gameservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ecosys.base.utils.ViewUtils;

import org.json.JSONObject;

/**
 * Shows the service's notices over the resumed activity's content. An event's payload is JSON
 * with the text under "content"; message 1001 on the handler attaches the notice.
 */
public class ContentViewManager {
    private static final ContentViewManager INSTANCE = new ContentViewManager();

    public volatile Context context;
    public View decorView;
    public FrameLayout contentLayout;
    public OverlayView overlayView;
    private volatile String text;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1001) {
                attachOverlay();
            }
        }
    };

    public static ContentViewManager getInstance() {
        return INSTANCE;
    }

    public void handleEvent(String payload) throws Exception {
        text = new JSONObject(payload).optString("content");
        handler.sendEmptyMessage(1001);
    }

    /** Puts the notice on the current content layout; runs on the main thread. */
    public void attachOverlay() {
        if (contentLayout == null || text == null) {
            return;
        }
        if (overlayView == null) {
            overlayView = new OverlayView(contentLayout.getContext());
        }
        overlayView.setText(text);
        ViewUtils.clearViewInParent(overlayView);
        contentLayout.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }
}
