/*
 * Keeps the invariant 0 <= left <= right <= max. A touch's x maps linearly onto [0, max].
 * ACTION_DOWN picks the thumb to move, ACTION_MOVE moves it and reports to the ProgressListener,
 * and both ACTION_UP and setValues report to the TouchListener.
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
 * A bar with two thumbs over [0, max]. It tells its ProgressListener while the range changes and
 * its TouchListener of the final range when a drag ends.
 */
public class RangeSeekBar extends View {
    public long max;
    public long left;
    public long right;
    public boolean draggingLeft;
    public ProgressListener progressListener;
    public TouchListener touchListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets both thumbs to the full range, so every new max also fires the TouchListener.
     */
    public void setMax(long max) {
        this.max = max;
        setValues(0, max);
    }

    /** Sets both thumbs, kept within [0, max] and in order, as a final range. */
    public void setValues(long left, long right) {
        // Left is clamped first, and right is then floored at left. With max 4000, setValues(3500,
        // 1000) gives left 3500 and right 3500, so right never ends up below left.
        this.left = Math.max(0, Math.min(left, max));
        this.right = Math.max(this.left, Math.min(right, max));
        invalidate();
        // A programmatic set notifies the TouchListener just as the end of a drag does, so its
        // handler sees both kinds of change.
        if (touchListener != null) {
            touchListener.onRangeChanged(this.left, this.right);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No touch is handled before layout or while max is 0, which also keeps the division below
        // safe.
        if (getWidth() == 0 || max <= 0) {
            return false;
        }
        // With width 400 and max 4000, a touch at x 100 maps to 1000.
        long touched = (long) (max * Math.max(0F, Math.min(1F, event.getX() / getWidth())));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is chosen, and a tie goes to the left thumb.
                draggingLeft = Math.abs(touched - left) <= Math.abs(touched - right);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each thumb is stopped at the other. A dragged left thumb is capped at right, and
                // a dragged right thumb is floored at left, so the order holds.
                left = draggingLeft ? Math.min(touched, right) : left;
                right = draggingLeft ? right : Math.max(touched, left);
                invalidate();
                if (progressListener != null) {
                    progressListener.onRangeChanged(left, right);
                }
                return true;
            // Reports the final range even when no ACTION_MOVE came between down and up.
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onRangeChanged(left, right);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a positive max is set, which also avoids the division below.
        if (max <= 0) {
            return;
        }
        float y = getHeight() / 2F;
        // Thumb pixel positions. With width 400, max 4000 and left 1000, l is 100.
        float l = getWidth() * (float) left / max;
        float r = getWidth() * (float) right / max;
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, y - 2, getWidth(), y + 2, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawRect(l, y - 4, r, y + 4, paint);
        canvas.drawCircle(l, y, y / 2, paint);
        canvas.drawCircle(r, y, y / 2, paint);
    }
}
