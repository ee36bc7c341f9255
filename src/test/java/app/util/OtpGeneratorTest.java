/*
 * Checks OtpGenerator.generateOtp against published vectors for SHA-1, SHA-256 and SHA-512, each
 * with the key length its vector set uses. It also checks that a key decoded by Base32Codec gives
 * the same code as the raw bytes.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** RFC 6238 appendix B vectors (8 digits, 30 s steps), and RFC 4226's 6-digit HOTP values. */
public class OtpGeneratorTest {

    /**
     * Each key is ASCII digits repeated to the length the RFC 6238 vectors use for its hash: 20,
     * 32 and 64 bytes.
     */
    private static final byte[] SHA1_KEY = "12345678901234567890".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] SHA256_KEY = "12345678901234567890123456789012".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] SHA512_KEY =
            "1234567890123456789012345678901234567890123456789012345678901234".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void totpVectorsOfRfc6238ForEachHash() {
        long[] times = {59L, 1111111109L, 1234567890L, 20000000000L};
        String[] sha1 = {"94287082", "07081804", "89005924", "65353130"};
        String[] sha256 = {"46119246", "68084774", "91819424", "77737706"};
        String[] sha512 = {"90693936", "25091201", "93441116", "47863826"};
        for (int i = 0; i < times.length; i++) {
            // The counter is the Unix time divided by the 30 s step and truncated: 59 gives step
            // 1, and 1111111109 gives 37037036.
            long step = times[i] / 30L;
            assertEquals(sha1[i], OtpGenerator.generateOtp(SHA1_KEY, step, 8, "HmacSHA1"));
            assertEquals(sha256[i], OtpGenerator.generateOtp(SHA256_KEY, step, 8, "HmacSHA256"));
            assertEquals(sha512[i], OtpGenerator.generateOtp(SHA512_KEY, step, 8, "HmacSHA512"));
        }
    }

    @Test
    public void shortCodesKeepTheirLeadingZeros() {
        // RFC 4226 appendix D, counter 5 gives 254676 and counter 7 gives 162583; the RFC 6238 SHA1 code at
        // 1111111109 is 07081804, whose last 6 digits start with a zero.
        assertEquals("254676", OtpGenerator.generateOtp(SHA1_KEY, 5L, 6, "HmacSHA1"));
        assertEquals("081804", OtpGenerator.generateOtp(SHA1_KEY, 1111111109L / 30L, 6, "HmacSHA1"));
    }

    @Test
    public void base32SecretOfAnOtpauthUriGivesTheSameCodes() {
        // "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ" is the Base32 form of the RFC 6238 SHA1 key.
        byte[] key = new Base32Codec().decode("GEZD GNBV GY3T QOJQ GEZD GNBV GY3T QOJQ");
        // Counter 1 is the step of time 59, so this must equal the first SHA-1 vector.
        assertEquals("94287082", OtpGenerator.generateOtp(key, 1L, 8, "HmacSHA1"));
    }
}
