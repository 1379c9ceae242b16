/*
 * Builds GradientDrawable backgrounds and applies theme styling to views from color strings and dp
 * sizes. Every drawable builder goes through shape(), which sets the fill and the optional stroke
 * and size, and then adds either one corner radius or four separate ones. Image backgrounds load a
 * bitmap through ThemeConfig.loadBitmap, after first resizing the view's layout params when a size
 * is given. Password strength binding keeps at most one watcher per EditText in a weak map, so
 * binding again replaces the earlier watcher instead of stacking a second one. Many public methods
 * are alternate names that forward to a single implementation, so behaviour changes belong in that
 * implementation.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.data.XYTheme;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按主题设置控件样式：圆角/描边背景、主题图片背景、文字颜色大小、密码强度提示。
 * 尺寸与圆角均为 dp，颜色为 "#RRGGBB" 文本，空文本为透明。
 */
public class ViewStyleUtils {

    /**
     * Fired from the strength watcher's afterTextChanged. onLevelCleared runs whenever the text
     * becomes empty, onLevelShown runs on the first non-empty level after empty or after binding,
     * and onLevelChanged runs when a non-empty level moves to another non-empty level.
     */
    public interface PasswordLevelListener {
        void onLevelShown();

        void onLevelChanged();

        void onLevelCleared();
    }

    /**
     * Weak keys let a discarded EditText be collected, and wrapping the value in a WeakReference
     * keeps the map from holding the watcher itself. bindPasswordStrength looks up this entry to
     * detach the earlier watcher before adding a new one.
     */
    private static final Map<EditText, WeakReference<TextWatcher>> strengthWatchers = new WeakHashMap<>();

    /**
     * Null or empty text gives transparent, and text that Color.parseColor rejects, such as "#12"
     * or "#GG0000", also gives transparent instead of throwing.
     */
    static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * The fill is always set. The stroke is added only when strokeW > 0, and the intrinsic size
     * only when both w and h are positive. For example, w=100 and h=0 set no size, so the drawable
     * stretches to whatever view it backs.
     */
    private static GradientDrawable shape(Context context, int w, int h, int strokeW, String strokeColor, String fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(parseColor(fillColor));
        if (strokeW > 0) {
            drawable.setStroke(DensityUtils.dp2px(context, strokeW), parseColor(strokeColor));
        }
        if (w > 0 && h > 0) {
            drawable.setSize(DensityUtils.dp2px(context, w), DensityUtils.dp2px(context, h));
        }
        return drawable;
    }

    // ---- 圆角纯色背景

    public static GradientDrawable createBackground(Context context, View view, int w, int h, String color, float radius) {
        GradientDrawable drawable = shape(context, w, h, 0, null, color);
        // The dp radius is converted to px, so the same radius value looks the same across screen
        // densities.
        drawable.setCornerRadius(DensityUtils.dp2px(context, radius));
        return drawable;
    }

    /**
     * Alias of createBackground with identical arguments, as are the next three methods; each
     * forwards unchanged.
     */
    public static GradientDrawable createRoundBackground(Context context, View view, int w, int h, String color, float radius) {
        return createBackground(context, view, w, h, color, radius);
    }

    public static GradientDrawable createRoundedBackground(Context context, View view, int w, int h, String color, float radius) {
        return createBackground(context, view, w, h, color, radius);
    }

    public static GradientDrawable createRoundedDrawable(Context context, View view, int w, int h, String color, float radius) {
        return createBackground(context, view, w, h, color, radius);
    }

    public static GradientDrawable createShapeBackground(Context context, View view, int w, int h, String color, float radius) {
        return createBackground(context, view, w, h, color, radius);
    }

    public static GradientDrawable createBackground(Context context, String color, float radius) {
        // Passes a null view and a 0x0 size, so shape() sets no intrinsic size and the drawable
        // takes the view's bounds.
        return createBackground(context, null, 0, 0, color, radius);
    }

    public static GradientDrawable createColorBackground(Context context, String color, float radius) {
        return createBackground(context, color, radius);
    }

    public static GradientDrawable getRoundDrawable(Context context, String color, float radius) {
        return createBackground(context, color, radius);
    }

    // ---- 描边背景

    public static GradientDrawable createStrokeBackground(Context context, int strokeW, String strokeColor, String fillColor, float radius) {
        // Uses a 0x0 size, so this drawable also has no intrinsic size, and a strokeW of 0 or less
        // draws no border.
        GradientDrawable drawable = shape(context, 0, 0, strokeW, strokeColor, fillColor);
        drawable.setCornerRadius(DensityUtils.dp2px(context, radius));
        return drawable;
    }

    /**
     * This overload is chosen over createBackground(Context, String, float) because its second
     * argument is an int stroke width.
     */
    public static GradientDrawable createBackground(Context context, int strokeW, String strokeColor, String fillColor, float radius) {
        return createStrokeBackground(context, strokeW, strokeColor, fillColor, radius);
    }

    public static GradientDrawable createStrokeDrawable(Context context, int strokeW, String strokeColor, String fillColor, float radius) {
        return createStrokeBackground(context, strokeW, strokeColor, fillColor, radius);
    }

    public static GradientDrawable createBorderBackground(Context context, int strokeW, String strokeColor, String fillColor, float radius) {
        return createStrokeBackground(context, strokeW, strokeColor, fillColor, radius);
    }

    public static GradientDrawable createSolidBackground(Context context, int strokeW, String strokeColor, String fillColor, float radius) {
        return createStrokeBackground(context, strokeW, strokeColor, fillColor, radius);
    }

    // ---- 四角分别设置

    public static GradientDrawable createStrokeBackground(Context context, View view, int w, int h, int strokeW, String strokeColor, String fillColor,
                                                          float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = shape(context, w, h, strokeW, strokeColor, fillColor);
        float tl = DensityUtils.dp2px(context, topLeft), tr = DensityUtils.dp2px(context, topRight);
        float br = DensityUtils.dp2px(context, bottomRight), bl = DensityUtils.dp2px(context, bottomLeft);
        // setCornerRadii takes eight values, an x/y pair for each corner in the order top-left,
        // top-right, bottom-right, bottom-left. Each value is doubled so every corner is circular.
        // For example, topLeft=8 gives {8dp, 8dp, ...} in px.
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return drawable;
    }

    public static GradientDrawable createCornerBackground(Context context, View view, int w, int h, int strokeW, String strokeColor, String fillColor,
                                                          float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return createStrokeBackground(context, view, w, h, strokeW, strokeColor, fillColor, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static GradientDrawable createCornerDrawable(Context context, View view, int w, int h, String color,
                                                        float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Same as the per-corner builder but with strokeW 0, so no border is drawn.
        return createStrokeBackground(context, view, w, h, 0, null, color, topLeft, topRight, bottomRight, bottomLeft);
    }

    // ---- 主题图片背景（图片名为空时不设置图片）

    public static void setBackgroundImage(Context context, View view, int w, int h, String assetPng) {
        // A null view returns before any layout params or images are touched.
        if (view == null) {
            return;
        }
        // Both w and h must be positive to resize. Otherwise the view keeps its current layout
        // size and only the image is applied.
        if (w > 0 && h > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                // A view not yet attached may have no layout params. The placeholder 0x0 values
                // are overwritten by the two lines below.
                params = new ViewGroup.LayoutParams(0, 0);
            }
            params.width = DensityUtils.dp2px(context, w);
            params.height = DensityUtils.dp2px(context, h);
            view.setLayoutParams(params);
        }
        // The image step runs even when no resize happened.
        setBackgroundImage(context, view, assetPng);
    }

    public static void setImageBackground(Context context, View view, int w, int h, String assetPng) {
        setBackgroundImage(context, view, w, h, assetPng);
    }

    public static void applyImageBackground(Context context, View view, int w, int h, String assetPng) {
        setBackgroundImage(context, view, w, h, assetPng);
    }

    public static void applyDialogBackground(Context context, View view, int w, int h, String assetPng) {
        setBackgroundImage(context, view, w, h, assetPng);
    }

    public static void applyBackground(Context context, View view, int w, int h, String assetPng) {
        setBackgroundImage(context, view, w, h, assetPng);
    }

    public static void styleView(Context context, View view, int w, int h, String assetPng) {
        setBackgroundImage(context, view, w, h, assetPng);
    }

    public static void setBackgroundImage(Context context, View view, String assetPng) {
        // An empty image name leaves the view's existing background in place.
        if (view == null || TextUtils.isEmpty(assetPng)) {
            return;
        }
        Bitmap bitmap = ThemeConfig.loadBitmap(context, assetPng);
        // If ThemeConfig.loadBitmap returns null, the old background is kept rather than cleared.
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    public static void applyBackgroundImage(Context context, View view, String assetPng) {
        setBackgroundImage(context, view, assetPng);
    }

    public static void styleView(Context context, View view, String assetPng) {
        setBackgroundImage(context, view, assetPng);
    }

    // ---- 文字（大小为 sp，0 为不改）

    public static void setTextStyle(TextView view, int sizeSp, String color) {
        if (view == null) {
            return;
        }
        // A sizeSp of 0 or less keeps the current text size.
        if (sizeSp > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
        // Empty color text keeps the current color. Non-empty text that fails to parse turns the
        // text transparent, because parseColor falls back to TRANSPARENT.
        if (!TextUtils.isEmpty(color)) {
            view.setTextColor(parseColor(color));
        }
    }

    public static void applyTextStyle(TextView view, int sizeSp, String color) {
        setTextStyle(view, sizeSp, color);
    }

    /**
     * 文字控件设置文字样式，其它控件（如分割线）设置背景色
     */
    public static void styleView(View view, int sizeSp, String color) {
        // EditText is a TextView, so it also takes this branch. Other views ignore sizeSp, and an
        // empty color gives them a transparent background.
        if (view instanceof TextView) {
            setTextStyle((TextView) view, sizeSp, color);
        } else if (view != null) {
            view.setBackgroundColor(parseColor(color));
        }
    }

    public static void setEditTextStyle(EditText editText, int sizeSp, String textColor, String hintColor) {
        setTextStyle(editText, sizeSp, textColor);
        // The hint color changes only when hintColor is non-empty. A null editText was already
        // skipped inside setTextStyle.
        if (editText != null && !TextUtils.isEmpty(hintColor)) {
            editText.setHintTextColor(parseColor(hintColor));
        }
    }

    public static void applyEditTextStyle(EditText editText, int sizeSp, String textColor, String hintColor) {
        setEditTextStyle(editText, sizeSp, textColor, hintColor);
    }

    public static void styleView(EditText editText, int sizeSp, String textColor, String hintColor) {
        setEditTextStyle(editText, sizeSp, textColor, hintColor);
    }

    // ---- 密码强度

    /**
     * 密码强度：含字母、数字、符号的种类数，1 低 2 中 3 高，0 为空
     */
    static int passwordLevel(String password) {
        if (TextUtils.isEmpty(password)) {
            return 0;
        }
        boolean letter = false, digit = false, other = false;
        // Each character sets exactly one flag. Character.isLetter also accepts non-Latin letters
        // such as CJK, and spaces count as "other". For example, "abc123" gives 2, "ab1!" gives 3
        // and "中文" gives 1.
        for (char c : password.toCharArray()) {
            if (Character.isLetter(c)) {
                letter = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else {
                other = true;
            }
        }
        return (letter ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
    }

    /**
     * 输入密码时点亮 low/mid/high 三格并在 label 显示强度；只保留最近一次绑定
     */
    public static void bindPasswordStrength(final Context context, EditText editText, final TextView low, final TextView mid, final TextView high,
                                            final TextView label, final PasswordLevelListener listener) {
        // Removes and detaches the watcher from any earlier bind on this EditText, so only the
        // latest views and listener react to input.
        WeakReference<TextWatcher> oldRef = strengthWatchers.remove(editText);
        TextWatcher old = oldRef == null ? null : oldRef.get();
        if (old != null) {
            editText.removeTextChangedListener(old);
        }
        TextWatcher watcher = new TextWatcher() {
            // Starting at -1 means the first non-empty input fires onLevelShown rather than
            // onLevelChanged.
            int lastLevel = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int level = passwordLevel(s.toString());
                // The theme colors are read again on every change, so a theme switch shows up at
                // the next keystroke.
                String on = XYTheme.mainColor, off = XYTheme.theDividerColor;
                // The bars light cumulatively. Level 2 colors low and mid with the main color and
                // leaves high in the divider color, each as a 2dp rounded drawable with no fixed
                // size.
                low.setBackground(createBackground(context, level < 1 ? off : on, 2));
                mid.setBackground(createBackground(context, level < 2 ? off : on, 2));
                high.setBackground(createBackground(context, level < 3 ? off : on, 2));
                label.setText(level == 0 ? "" : level == 1 ? "低" : level == 2 ? "中" : "高");
                if (listener != null) {
                    // Clearing is checked first and fires on every empty state, even repeated
                    // ones. For example, "" to "a" fires shown, "a" to "a1" fires changed, "a1" to
                    // "a12" fires nothing, and deleting everything fires cleared.
                    if (level == 0) {
                        listener.onLevelCleared();
                    } else if (lastLevel <= 0) {
                        listener.onLevelShown();
                    } else if (level != lastLevel) {
                        listener.onLevelChanged();
                    }
                }
                // Updated after the callbacks so they compare the new level against the previous
                // one.
                lastLevel = level;
            }
        };
        // Recorded so a later bind on the same EditText can find and detach this watcher.
        strengthWatchers.put(editText, new WeakReference<>(watcher));
        editText.addTextChangedListener(watcher);
    }

    public static void applyPasswordStrength(Context context, EditText editText, TextView low, TextView mid, TextView high, TextView label) {
        // Binds without a listener, so only the bars and the label update.
        bindPasswordStrength(context, editText, low, mid, high, label, null);
    }

    public static void styleView(Context context, EditText editText, TextView low, TextView mid, TextView high, TextView label) {
        bindPasswordStrength(context, editText, low, mid, high, label, null);
    }
}
