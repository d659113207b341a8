/*
 * Gets the clamped value whenever applyPendingValue runs, including on every touch.
 */
package seekbar;

/**
 * Told by a PositionSeekBar when its value changes.
 */
public interface SeekListener {
    void onStartChanged(Number value);
}
