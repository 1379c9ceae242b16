/*
 * A horizontal progress bar that draws a full-size rounded track in the theme's divider color. On
 * top it draws a rounded fill from the left whose width is the current/max share of the view's
 * width.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xy.common.xysdk.data.XYTheme;

/**
 * 下载进度条：圆角底条上按 current/max 画出已完成部分
 */
public class XY_SpringProgressView extends View {
    private float maxCount = 100;
    private float currentCount = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public XY_SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        // Clamped to the max set so far, so call setMaxCount before setCurrentCount; a smaller max
        // set later does not re-clamp the stored value.
        this.currentCount = Math.min(currentCount, maxCount);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor(XYTheme.theDividerColor));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Skips the fill at zero progress and when max is not positive, which would otherwise
        // divide by zero.
        if (maxCount > 0 && currentCount > 0) {
            // With width 300, current 25 and max 100, the fill ends at x = 75.
            rect.set(0, 0, getWidth() * currentCount / maxCount, getHeight());
            paint.setColor(Color.parseColor(XYTheme.mainColor));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
