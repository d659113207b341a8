/*
 * Keeps the trimmer's playback, labels and done icon in step with its range seek bar.
 * onStartChanged keeps a position inside the stored bounds by seeking or by clamping the bar.
 * onRangeChanged stores new bounds, seeks to the new start, updates both time labels and runs
 * seekbarUpdater. Number arguments are cast to Long, so any other Number type throws.
 */
package app.listeners;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.animated.sticker.maker.jetbinary.R;
import com.valmelor.ui.ActVideoTrimmer;
import seekbar.ProgressListener;
import seekbar.SeekListener;
import seekbar.TouchListener;
import utils.TimeFormatter;

import java.util.Objects;

public final class TrimRangeListener implements SeekListener, ProgressListener, TouchListener {
    public final ActVideoTrimmer trimmer;

    public void onStartChanged(Number value) {
        ActVideoTrimmer trimmerInstance = this.trimmer;
        Objects.requireNonNull(trimmerInstance);
        long progress = (Long) value;
        long maxValue = trimmerInstance.lastMaxValue;
        // A value equal to a bound does nothing. With bounds 2000 and 5000, 3000 seeks there, 6000
        // clamps the bar to 5000, and 1000 clamps it to 2000.
        if (progress < maxValue && progress > trimmerInstance.lastMinValue) {
            trimmerInstance.seekTo(progress);
        } else if (progress > trimmerInstance.lastMaxValue) {
            trimmerInstance.seekbar.pendingValue = (int) trimmerInstance.lastMaxValue;
            trimmerInstance.seekbar.applyPendingValue();
        } else if (progress < trimmerInstance.lastMinValue) {
            trimmerInstance.seekbar.pendingValue = (int) trimmerInstance.lastMinValue;
            trimmerInstance.seekbar.applyPendingValue();
            // Below the range, playback jumps to the start only while playWhenReady is true.
            if (!trimmerInstance.videoPlayer.getPlayWhenReady()) {
                return;
            }

            trimmerInstance.seekTo(trimmerInstance.lastMinValue);
        }
    }

    public void onRangeChanged(Number leftNumber, Number rightNumber) {
        ActVideoTrimmer trimmerInstance = this.trimmer;
        Objects.requireNonNull(trimmerInstance);

        long leftProgress = (Long) leftNumber;
        long rightProgress = (Long) rightNumber;

        // A move of either handle seeks to leftProgress, so dragging the end handle also restarts
        // the preview at the range start; the bar is hidden in both cases.
        if (trimmerInstance.lastMinValue != leftProgress) {
            trimmerInstance.seekTo(leftProgress);
            trimmerInstance.seekbar.setVisibility(View.INVISIBLE);
        }

        if (trimmerInstance.lastMaxValue != rightProgress) {
            trimmerInstance.seekTo(leftProgress);
            trimmerInstance.seekbar.setVisibility(View.INVISIBLE);
        }

        // The bounds are saved only after the comparisons above, because those need the old values
        // to tell which handle moved.
        trimmerInstance.lastMinValue = leftProgress;
        trimmerInstance.lastMaxValue = rightProgress;

        trimmerInstance.txtStartDuration.setText(TimeFormatter.format(trimmerInstance.lastMinValue));
        trimmerInstance.txtEndDuration.setText(TimeFormatter.format(trimmerInstance.lastMaxValue));

        trimmerInstance.seekbarUpdater.run();

        // Only trimType 3 updates the done icon and doneEnabled; a null menuDone skips this, and
        // tint failures are caught and printed.
        if (trimmerInstance.trimType == 3) {
            try {
                if (trimmerInstance.menuDone != null) {
                    // Equal bounds give 0 and dim done. For example, bounds of 2000 and 5000 give
                    // 3000, which is above 0, and take the else branch.
                    if ((trimmerInstance.lastMaxValue - trimmerInstance.lastMinValue) <= 0) {
                        Drawable icon = trimmerInstance.menuDone.getIcon();
                        icon.setColorFilter(new PorterDuffColorFilter(trimmerInstance.getColor(R.color.colorWhiteLt), PorterDuff.Mode.SRC_IN));
                        trimmerInstance.doneEnabled = false;
                    } else {
                        Drawable icon = trimmerInstance.menuDone.getIcon();
                        icon.setColorFilter(new PorterDuffColorFilter(trimmerInstance.getColor(R.color.white), PorterDuff.Mode.SRC_IN));
                        trimmerInstance.doneEnabled = true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * onRangeChanged reads the trim type from the activity's field, not from this argument.
     */
    public TrimRangeListener(ActVideoTrimmer trimmerActivity, int trimType) {
        this.trimmer = trimmerActivity;
    }
}
