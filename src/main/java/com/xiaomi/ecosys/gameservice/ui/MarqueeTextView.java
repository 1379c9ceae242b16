/*
 * A single-line TextView that scrolls its text sideways with a Scroller. startMarquee starts a
 * pass from scrollX to the end of the text. The overridden computeScroll sees when a pass has
 * finished; it then either restarts from the right edge or, in mode 1, centers the text and stops.
 * The flag enabled is passed back and forth between the two: true while idle, false while a pass
 * runs. Each method first asks PatchProxy and returns early when its result is supported.
 */
package com.xiaomi.ecosys.gameservice.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class MarqueeTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True means no pass is running, so startMarquee may start one; false means a pass has been
     * started and not yet handled by computeScroll.
     */
    public boolean enabled = true;
    public int scrollMode;
    public Scroller scroller;
    public int scrollSpeed;
    public int startDelay;
    /**
     * Start offset of the next pass: 0 for the first one, then minus the view width so later
     * passes enter from the right edge.
     */
    public int scrollX = 0;
    public boolean isStartDelay = true;

    public final void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 341, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.scrollSpeed = 20;
        this.scrollMode = 0;
        this.startDelay = 1000;
        // No ellipsis, so the whole text stays on one line and can scroll past the view's edges.
        setSingleLine();
        setEllipsize(null);
    }

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 346, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.computeScroll();
        if (this.scroller == null) {
            return;
        }
        // A finished scroller with enabled false means a started pass has ended; before any pass
        // runs, enabled is still true and nothing happens.
        if (this.scroller.isFinished() && !this.enabled) {
            // Mode 1 scrolls only once, then centers the text and stops.
            if (this.scrollMode == 1) {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 344, new Class[0], Void.TYPE).isSupported && this.scroller != null) {
                    setGravity(17);
                    this.enabled = true;
                    // A zero-length, zero-duration scroll to 0 brings the text back from its
                    // scrolled offset, so the centered text shows unshifted.
                    this.scroller.startScroll(0, 0, 0, 0, 0);
                }
                return;
            }
            // Restart from beyond the right edge without the initial delay.
            this.enabled = true;
            // With a width of 500, the next pass runs from -500, starting just beyond the right
            // edge.
            this.scrollX = getWidth() * (-1);
            this.isStartDelay = false;
            startMarquee();
            return;
        }
    }

    public void startMarquee() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 343, new Class[0], Void.TYPE).isSupported || !this.enabled) {
            return;
        }
        setGravity(16);
        setHorizontallyScrolling(true);
        if (this.scroller == null) {
            // Created lazily on the first start, with a linear interpolator for constant speed;
            // setScroller lets TextView apply its offset each frame.
            this.scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(this.scroller);
        }
        int textWidth = getTextWidth();
        final int scrollDistance = textWidth - this.scrollX;
        // Time depends only on text width (20 ms per pixel by default): 300 px takes 6000 ms
        // whether the pass covers 300 (from 0) or 800 (from -500), so restarted passes move
        // faster.
        final int duration = Double.valueOf(this.scrollSpeed * textWidth).intValue();
        if (this.isStartDelay) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 347, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    MarqueeTextView.this.scroller.startScroll(MarqueeTextView.this.scrollX, 0, scrollDistance, 0, duration);
                    MarqueeTextView.this.invalidate();
                    MarqueeTextView.this.enabled = false;
                }
            }, this.startDelay);
            return;
        }
        this.scroller.startScroll(this.scrollX, 0, scrollDistance, 0, duration);
        invalidate();
        this.enabled = false;
    }

    private int getTextWidth() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 345, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        TextPaint textPaint = getPaint();
        Rect rect = new Rect();
        String text = getText().toString();
        // getTextBounds gives the tight bounds of the drawn glyphs, which can differ from the
        // advance width the text takes up.
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }
}
