package com.xiaomi.ecosys.gameservice;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The notice the game-centre service asks to show over the game's content.
 */
public class OverlayView extends TextView {
    public OverlayView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC000000);
        setTextColor(Color.WHITE);
    }
}
