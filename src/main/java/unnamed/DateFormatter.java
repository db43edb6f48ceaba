/*
 * Turns an optional epoch-millisecond value into display text; null gives "" so callers can bind
 * the result directly.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time in milliseconds with a SimpleDateFormat pattern in the default time zone.
 */
public class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Long timeInMillis, String pattern) {
        if (timeInMillis == null) {
            return "";
        }
        // A fresh formatter on each call means no SimpleDateFormat is shared, since that class is
        // not thread-safe; a malformed pattern throws.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeInMillis));
    }
}
