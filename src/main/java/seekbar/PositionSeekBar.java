/*
 * Maps a horizontal touch position linearly onto [min, max], clamps it, and draws a gray track
 * with a white thumb placed in proportion to value.
 */
package seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with one thumb over [min, max]. pendingValue is the value to apply: applyPendingValue()
 * moves the thumb there and tells the listener; a drag does the same.
 */
public class PositionSeekBar extends View {
    public long min;
    public long max;
    public long value;
    public int pendingValue;
    public SeekListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PositionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(long min, long max) {
        this.min = min;
        this.max = max;
        invalidate();
    }

    /** Moves the thumb without telling the listener, as playback does. */
    public void setValue(long value) {
        // Clamps into the range. With range 0..4000, setValue(5000) stores 4000 and setValue(-10)
        // stores 0.
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void applyPendingValue() {
        // The int pendingValue widens to long and is clamped before the listener sees it, so the
        // listener always gets the stored value.
        setValue(pendingValue);
        if (listener != null) {
            listener.onStartChanged(this.value);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored before layout or while the range is empty, where the mapping below
        // would divide by zero. Returning false leaves the event to other views.
        if (getWidth() == 0 || max <= min) {
            return false;
        }
        // With width 400, range 1000..3000 and x 100, the fraction is 0.25, giving 1000 + 2000 *
        // 0.25 = 1500. Touches past either edge clamp to min or max.
        pendingValue = (int) (min + (max - min) * Math.max(0F, Math.min(1F, event.getX() / getWidth())));
        applyPendingValue();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2F;
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, y - 2, getWidth(), y + 2, paint);
        paint.setColor(Color.WHITE);
        // An empty range draws the thumb at the left edge, which avoids dividing by zero.
        float x = max > min ? getWidth() * (float) (value - min) / (max - min) : 0;
        canvas.drawCircle(x, y, y / 2, paint);
    }
}
