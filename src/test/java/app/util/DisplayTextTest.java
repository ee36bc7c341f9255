/*
 * Checks the short display forms from DisplayText: initials taken from a name or from a fallback,
 * and digit codes split into groups.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DisplayTextTest {

    @Test
    public void initialsComeFromCapitalsOrTheFallbackName() {
        assertEquals("AC", DisplayText.initials("Acme Co.", "x"));
        assertEquals("ac", DisplayText.initials("acme", "x"));
        // An empty name falls through to the fallback, and two nulls give an empty string rather
        // than an exception.
        assertEquals("BO", DisplayText.initials("", "BOB"));
        assertEquals("", DisplayText.initials(null, null));
    }

    @Test
    public void codesAreGroupedByThreesElseByTwos() {
        assertEquals("123 456", DisplayText.groupDigits("123456"));
        assertEquals("12 34 56 78", DisplayText.groupDigits("12345678"));
    }
}
