/*
 * Splits a millisecond count into whole hours, minutes and seconds by integer division, so any
 * remainder under a second is dropped.
 */
package utils;

import java.util.Locale;

/**
 * Formats milliseconds as minutes and seconds, with hours in front once there are any: 65000
 * gives "01:05", 3725000 gives "1:02:05".
 */
public final class TimeFormatter {
    public static String format(long millis) {
        long seconds = millis / 1000 % 60;
        long minutes = millis / 60000 % 60;
        // Hours are not wrapped, so 90000000 ms gives "25:00:00".
        long hours = millis / 3600000;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device's locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
