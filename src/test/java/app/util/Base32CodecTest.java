/*
 * Checks that Base32Codec decodes the standard test strings, read back as US-ASCII, and that it
 * ignores case and spaces in its input.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** RFC 4648 section 10 vectors: every padding length of a final block. */
public class Base32CodecTest {

    private static String decode(String s) {
        return new String(new Base32Codec().decode(s), StandardCharsets.US_ASCII);
    }

    @Test
    public void decodesEachPaddingLength() {
        assertEquals("f", decode("MY======"));
        assertEquals("fo", decode("MZXQ===="));
        assertEquals("foo", decode("MZXW6==="));
        assertEquals("foob", decode("MZXW6YQ="));
        assertEquals("fooba", decode("MZXW6YTB"));
        // Two blocks here: a full eight-character block, then a second block padded like the
        // one-byte case.
        assertEquals("foobar", decode("MZXW6YTBOI======"));
    }

    @Test
    public void lowerCaseAndSpacesAreAccepted() {
        assertEquals("foobar", decode("mzxw 6ytb oi======"));
    }
}
