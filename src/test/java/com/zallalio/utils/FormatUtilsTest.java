/*
 * Tests FormatUtils.formatRelativeTime against the current clock. A time of 0 gives an empty
 * string, and a time less than a day old gives a count in one unit. An older time gives a calendar
 * day in the default zone followed by a short clock time.
 */
package com.zallalio.utils;

import static org.junit.Assert.assertEquals;

import com.zallalio.europacalcio.activities.AppHarness;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class FormatUtilsTest extends AppHarness {

    private static String ago(long millis) {
        return FormatUtils.formatRelativeTime(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - millis);
    }

    @Test
    public void relativeTimesPickTheirUnitThenTheCalendarDay() throws Exception {
        assertEquals("", FormatUtils.formatRelativeTime(RuntimeEnvironment.getApplication(), 0));
        assertEquals("a second ago", ago(1000));
        assertEquals("42 seconds ago", ago(42000));
        assertEquals("a minute ago", ago(61000));
        // Counts are truncated: 59 min 59 s still reads 59 minutes, and 12 h 59 min reads 12
        // hours.
        assertEquals("59 minutes ago", ago(59 * 60000 + 59000));
        assertEquals("an hour ago", ago(3600000));
        assertEquals("12 hours ago", ago(12 * 3600000 + 59 * 60000));

        // Days are calendar days of the local zone: one where it is now between 20:00 and 21:00.
        TimeZone zone = TimeZone.getDefault();
        Field dateFormat = FormatUtils.class.getDeclaredField("dateFormat");
        dateFormat.setAccessible(true);
        try {
            // hour is the current UTC hour. An offset of (44 - hour) % 24 hours puts local time at
            // 20:xx; for example, at 05:xx UTC the offset is 15 h. So 14 h ago is 06:xx today, 30
            // h ago is 14:xx yesterday, and 54 h ago is two days back, which is shown as a date.
            long hour = System.currentTimeMillis() / 3600000 % 24;
            TimeZone.setDefault(new SimpleTimeZone((int) ((44 - hour) % 24) * 3600000, "evening"));
            // The private static dateFormat is set to null here and again after the zone is
            // restored. This way, a formatter made under the other zone is not used.
            dateFormat.set(null, null);
            for (long hours : new long[] {14, 30, 54}) {
                Date then = new Date(System.currentTimeMillis() - hours * 3600000);
                String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(then);
                String day = hours == 14 ? "today" : hours == 30 ? "yesterday" : new SimpleDateFormat("dd/MM/yyyy").format(then);
                assertEquals(day + " at " + time,
                        FormatUtils.formatRelativeTime(RuntimeEnvironment.getApplication(), then.getTime()));
            }
        } finally {
            TimeZone.setDefault(zone);
            dateFormat.set(null, null);
        }
    }
}
