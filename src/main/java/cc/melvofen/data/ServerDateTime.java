/*
 * Parses server timestamps shaped like 2020-01-02T03:04:05 and then shifts the parsed instant by
 * the default time zone's offset, so callers get a Date moved forward or back by that local
 * offset.
 */
package cc.melvofen.data;

import com.google.api.client.util.Strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ServerDateTime {

    final static SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public static Date parse(String time) throws ParseException {
        Date date = null;

        // Null or empty input returns null rather than reaching the parser.
        if (Strings.isNullOrEmpty(time))
            return null;

        Date utcDate = SERVER_DATE_FORMAT.parse(time);
        date = new Date(coverUTCToLocalTime(utcDate.getTime()));

        return date;
    }

    public static long coverUTCToLocalTime(long utcDateTime) {
        TimeZone timeZone = TimeZone.getDefault();
        // The offset is taken at the given instant, so daylight saving is included; at +9 hours it
        // is 32400000 ms, which is added to the millisecond value.
        int localTimeOffset = timeZone.getOffset(utcDateTime);

        return utcDateTime + localTimeOffset;
    }
}
