/*
 * leftProgress, rightProgress and maxValue share one unit, which valueToPosition and
 * positionToValue map linearly onto the view's width; progressPosition is already a pixel x and is
 * drawn as it is. A touch picks the nearer end on ACTION_DOWN and moves only that end on each
 * ACTION_MOVE, which redraws and reports both ends. The setters neither enforce the minimum gap
 * nor notify the listener, and setMaxValue and setProgressMinDiff do not redraw.
 */
package com.valmelor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with a slice [left, right] of [0, max] and the playback position. A drag moves
 * the nearer end of the slice, no closer to the other than progressMinDiff, unless the slice is
 * blocked; the listener is told of each change.
 */
public class VideoSliceSeekBarH extends View {
    public long maxValue;
    public long leftProgress;
    public long rightProgress;
    public int progressMinDiff;
    /**
     * A pixel x drawn straight onto the canvas; nothing here sets it or redraws when it changes.
     */
    public int progressPosition;
    public boolean updatingProgress;
    public boolean sliceBlocked;
    public boolean draggingLeft;
    public VideoSliceListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Told when the slice changes.
     */
    public interface VideoSliceListener {
        /**
         * Does nothing by default.
         */
        default void seekBarValueChanged(long leftThumb, long rightThumb) {
        }
    }

    public VideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(VideoSliceListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public void setLeftProgress(long leftProgress) {
        this.leftProgress = leftProgress;
        invalidate();
    }

    public void setRightProgress(long rightProgress) {
        this.rightProgress = rightProgress;
        invalidate();
    }

    public long getLeftProgress() {
        return leftProgress;
    }

    public long getRightProgress() {
        return rightProgress;
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    /** The x position of a value on this bar. */
    public int valueToPosition(long value) {
        // Multiplying before dividing keeps the fraction in long arithmetic: width 1000 and value
        // 2500 of 10000 give 250; with no length, every value sits at 0.
        return maxValue <= 0 ? 0 : (int) (getWidth() * value / maxValue);
    }

    public long positionToValue(float x) {
        // The fraction is clamped to [0, 1] and then truncated, so drags past either end give 0 or
        // maxValue.
        return getWidth() == 0 ? 0 : (long) (maxValue * Math.max(0F, Math.min(1F, x / getWidth())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN declines the whole gesture, so no moves follow.
        if (sliceBlocked || maxValue <= 0) {
            return false;
        }
        long value = positionToValue(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Ties go to the left end; with left 2000 and right 6000, a touch at 4000 drags the
            // left end.
            draggingLeft = Math.abs(value - leftProgress) <= Math.abs(value - rightProgress);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (draggingLeft) {
                // The dragged end stops progressMinDiff short of the other: with right at 6000 and
                // a gap of 1000, dragging left to 5800 holds it at 5000.
                leftProgress = Math.min(value, rightProgress - progressMinDiff);
            } else {
                rightProgress = Math.max(value, leftProgress + progressMinDiff);
            }
            invalidate();
            // Reported on every move, even when clamping left the ends unchanged.
            if (listener != null) {
                listener.seekBarValueChanged(leftProgress, rightProgress);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 4 px grey track across the width, the slice as an 8 px yellow band, and the position
        // as a 4 px white line the full height.
        float y = getHeight() / 2F;
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, y - 2, getWidth(), y + 2, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawRect(valueToPosition(leftProgress), y - 4, valueToPosition(rightProgress), y + 4, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(progressPosition - 2, 0, progressPosition + 2, getHeight(), paint);
    }
}
