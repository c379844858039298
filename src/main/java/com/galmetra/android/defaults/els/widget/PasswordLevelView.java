/*
 * Draws three equal bars across its full size on every draw. Each bar's colour comes from
 * comparing its index with the lit count derived from the level.
 */
package com.galmetra.android.defaults.els.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Password strength meter: three bars, as many lit as the level (low 1, mid 2, strong 3), none for
 * no level.
 */
public class PasswordLevelView extends View {

    public enum Level {
        LOW, MID, STRONG
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Level level;

    public PasswordLevelView(Context context) {
        super(context);
    }

    public PasswordLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLevel(Level level) {
        this.level = level;
        // invalidate schedules onDraw, so the bars change on the next frame.
        invalidate();
    }

    public Level getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Relies on the enum's order, so reordering Level changes how many bars light.
        int lit = level == null ? 0 : level.ordinal() + 1;
        float gap = 8f;
        // Two 8 px gaps sit between three bars: a width of 316 px gives bars of 100 px starting at
        // 0, 108 and 216.
        float width = (getWidth() - 2 * gap) / 3f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i < lit ? Color.rgb(0x2E, 0xB8, 0x72) : Color.rgb(0xE0, 0xE0, 0xE0));
            float left = i * (width + gap);
            canvas.drawRect(left, 0, left + width, getHeight(), paint);
        }
    }
}
