/*
 * A plain mutable holder with public fields and no behaviour.
 */
package z6;

import f3.i_2;

/**
 * How the trim screen trims, sent to it as JSON in "trim_video_option".
 */
public class TrimOptions {
    public int trimType;
    public i_2 handler;
}
