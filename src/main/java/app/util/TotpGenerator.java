/*
 * Produces time-based one-time codes by dividing server time into steps and passing the key, step
 * counter, length and HMAC algorithm to OtpGenerator.
 */
package app.util;

import java.io.UnsupportedEncodingException;

public abstract class TotpGenerator {

    public static String generateCode(String totpSecret, int length) {
        // 30-second time step
        long counter = ServerClock.getServerTimeMillis() / 1000L / 30L;
        try {
            return hmacSha1Code(totpSecret.getBytes("UTF-8"), counter, length);
        } catch (UnsupportedEncodingException e) {
            return "invalid key";
        }
    }

    public static String generateCodeForPeriod(String algorithm, int length, int period, byte[] key) {
        // period is in seconds and must be non-zero, or the long division throws
        // ArithmeticException.
        return OtpGenerator.generateOtp(key, ServerClock.getServerTimeMillis() / 1000L / period, length, algorithm);
    }

    public static String hmacSha1Code(byte[] key, long counter, int length) {
        return OtpGenerator.generateOtp(key, counter, length, "HmacSHA1");
    }

}
