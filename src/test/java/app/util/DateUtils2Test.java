/*
 * Checks that DateUtils2.parseDate reads server timestamps as UTC, both with a space and with a T
 * separator plus milliseconds, and that it returns null for text it can't read.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs on Robolectric: a failed first format is logged through android.util.Log. */
@RunWith(RobolectricTestRunner.class)
public class DateUtils2Test {

    @Test
    public void serverDatesAreReadAsUtcInBothFormats() {
        assertEquals(1577934245000L, DateUtils2.parseDate("2020-01-02 03:04:05").getTime());
        // This value is the first plus 678 ms, which shows the fractional part is kept.
        assertEquals(1577934245678L, DateUtils2.parseDate("2020-01-02T03:04:05.678").getTime());
    }

    @Test
    public void anUnreadableDateGivesNull() {
        assertNull(DateUtils2.parseDate("yesterday"));
    }
}
