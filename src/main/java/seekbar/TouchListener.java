/*
 * Also called from setValues and setMax, not only when a drag ends.
 */
package seekbar;

/**
 * Told by a RangeSeekBar of its final range when a drag ends.
 */
public interface TouchListener {
    void onRangeChanged(Number min, Number max);
}
