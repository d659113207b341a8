/*
 * Appends two Calendar field values joined by a separator, without padding; fields giving 9 and 5
 * with ":" append "9:5".
 */
package app.listeners;

import java.util.Calendar;

public final class DateFormatter {
   public static void appendDateTime(Calendar calendar, int firstField, StringBuilder builder, String separator, int secondField) {
      builder.append(calendar.get(firstField));
      builder.append(separator);
      builder.append(calendar.get(secondField));
   }
}
