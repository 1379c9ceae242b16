/*
 * Wraps text in a SpannableString and colors one range, or two, in the same color. When clickable
 * is true, taps on those ranges go to one shared listener. Each range is applied by span(), which
 * chooses a ClickableSpan or a plain ForegroundColorSpan. When clickable, the TextView also gets
 * LinkMovementMethod, without which ClickableSpans never receive taps.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 给文字中 [start, end)（以及可选的 [start2, end2)）上色；clickable 时这些片段点击后回调 listener
 */
public class ClickableTextHelper {

    public static void setClickableText(Context context, TextView textView, String text, boolean clickable, String spanColor,
                                        int start, int end, int flag, boolean hasSecondSpan, int start2, int end2,
                                        final View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        // A flag of 0 becomes SPAN_EXCLUSIVE_EXCLUSIVE, so typing at a range edge doesn't extend
        // the color. Any other value goes to setSpan as given.
        int spanFlag = flag == 0 ? Spanned.SPAN_EXCLUSIVE_EXCLUSIVE : flag;
        // Color.parseColor throws IllegalArgumentException for malformed color text, and it does
        // so before anything is set on the view.
        final int color = Color.parseColor(spanColor);
        // Range bounds are passed straight to setSpan, which throws when they fall outside the
        // text. For example, start=3 and end=7 on "abcdef" throws.
        span(spannable, clickable, color, start, end, spanFlag, listener);
        if (hasSecondSpan) {
            // The second range uses the same color and listener, so the listener cannot tell the
            // two ranges apart by the view it receives.
            span(spannable, clickable, color, start2, end2, spanFlag, listener);
        }
        textView.setText(spannable);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the selection background that LinkMovementMethod would
            // otherwise show on the tapped range.
            textView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    private static void span(SpannableString spannable, boolean clickable, final int color, int start, int end, int flag,
                             final View.OnClickListener listener) {
        if (clickable) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding updateDrawState replaces the default link color and underline
                    // with the chosen color and no underline.
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, flag);
        } else {
            // The non-clickable case only colors the range, and no click handling is attached.
            spannable.setSpan(new ForegroundColorSpan(color), start, end, flag);
        }
    }

    public static void setColoredText(Context context, TextView textView, String text, boolean clickable, String spanColor,
                                      int start, int end, int flag, boolean hasSecondSpan, int start2, int end2,
                                      View.OnClickListener listener) {
        // Alias of setClickableText with identical arguments; applyClickableSpan below forwards
        // the same way.
        setClickableText(context, textView, text, clickable, spanColor, start, end, flag, hasSecondSpan, start2, end2, listener);
    }

    public static void applyClickableSpan(Context context, TextView textView, String text, boolean clickable, String spanColor,
                                          int start, int end, int flag, boolean hasSecondSpan, int start2, int end2,
                                          View.OnClickListener listener) {
        setClickableText(context, textView, text, clickable, spanColor, start, end, flag, hasSecondSpan, start2, end2, listener);
    }
}
