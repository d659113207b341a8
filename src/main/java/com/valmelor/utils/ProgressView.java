/*
 * Draws one white ring centred in the view and nothing else; it holds no progress value and does
 * not animate.
 */
package com.valmelor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain round progress mark for the crop screen.
 */
public class ProgressView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6F);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side less 6 px; the 6 px stroke spreads 3 px to each side of the
        // radius, so the ring keeps a 3 px margin; a 100 by 60 view gives radius 24.
        float radius = Math.min(getWidth(), getHeight()) / 2F - 6F;
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, radius, paint);
    }
}
