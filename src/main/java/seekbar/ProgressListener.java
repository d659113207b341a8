/*
 * Receives every intermediate two-thumb range during a drag, as boxed longs.
 */
package seekbar;

/**
 * Told by a RangeSeekBar while its range changes.
 */
public interface ProgressListener {
    void onRangeChanged(Number min, Number max);
}
