// Part of the replacement backend for the app (stubs/server): the app's real backend can't be had here.
package localbackend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The app's date format, {@code yyyy-MM-dd'T'HH:mm:ss.SSS'Z'}. The server writes and reads it in
 * UTC. The app formats `since` in its local zone with a literal Z, but it only ever sends back a
 * value it parsed from this server's own `x-cbtn-sync-poll-until` header (or Date(-1) on the first
 * poll), so reading it as UTC gives back the server's own instant.
 */
final class Dates {
    private Dates() {}

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        return f;
    }

    static String format(long epochMs) {
        return format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date(epochMs));
    }

    /** Epoch ms, or Long.MIN_VALUE when the text is null or in neither of the app's two forms. */
    static long parse(String text) {
        if (text == null) return Long.MIN_VALUE;
        for (String p : new String[] {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'+00:00'"}) {
            try {
                return format(p).parse(text.trim()).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return Long.MIN_VALUE;
    }
}
