/*
 * Produces counter-based one-time codes. The counter becomes 8 big-endian bytes and is signed with
 * an HMAC under the shared secret, and 31 bits picked from the digest are reduced to the requested
 * number of digits. hashAlgo must be a javax.crypto Mac algorithm name.
 */
package app.util;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class OtpGenerator {
    private static final int[] DIGITS_POWER
            // 0 1  2   3    4     5      6       7        8
            = {1,10,100,1000,10000,100000,1000000,10000000,100000000} ;

    public static String generateOtp(byte[] secret, long movingFactor, int codeDigits, String hashAlgo) {
        String result = null;

        // Counter
        //
        String counter = Long.toHexString(movingFactor).toUpperCase() ;

        //Pad with leading Zeros if/as needed
        while (counter.length() < 16) {
            // e.g. a movingFactor of 1 becomes "0000000000000001", which is 8 bytes of hex.
            counter = "0"+counter ;
        }

        //Prefix so that BigInteger keeps leading zero bytes; the extra byte is dropped again
        String msg = "10" + counter;
        byte[] msgBytes = padHexBytes(msg);


        // Compute the HMAC
        byte[] hmac = hmac(hashAlgo, secret, msgBytes) ;

        // The low 4 bits of the last byte pick an offset from 0 to 15. Four bytes are read from
        // that offset, so the digest must be at least 19 bytes long.
        byte offsetByte = hmac[hmac.length - 1] ;
        offsetByte &= 0xf ;

        // Masking the first byte with 0x7f drops the sign bit, which keeps otp non-negative before
        // the modulo.
        int otp = ((hmac[offsetByte] & 0x7f) << 24) |
                ((hmac[offsetByte + 1] & 0xff) << 16) |
                ((hmac[offsetByte + 2] & 0xff) << 8) |
                (hmac[offsetByte + 3] & 0xff);

        // compute modulo digits key
        otp %= DIGITS_POWER[codeDigits];
        // codeDigits indexes DIGITS_POWER, so only 0 to 8 are valid. Leading zeros are restored
        // afterwards: with 6 digits, 1234 becomes "001234".
        result = Integer.toString(otp);
        while (result.length() < codeDigits) {
            result = "0" + result;
        }
        return result;
    }

    private static byte[] padHexBytes(final String msg) {
        // The "10" prefix makes a 9-byte positive value, so toByteArray returns exactly 9 bytes.
        // Dropping the first byte leaves the 8 counter bytes, leading zero bytes included.
        byte[] msgBytes = new BigInteger(msg, 16).toByteArray();
        byte[] trimmedMsg = new byte[msgBytes.length - 1];
        for(int i = 0; i < trimmedMsg.length; i++) {
            trimmedMsg[i] = msgBytes[i+1];
        }
        return trimmedMsg;
    }

    private static byte[] hmac(String hashAlgo, byte[] secret, byte[] message) {
        byte[] result;
        try {
            final Mac hmac = Mac.getInstance(hashAlgo);
            final Key key = new SecretKeySpec(secret, "RAW");
            hmac.init(key);
            result = hmac.doFinal(message);
        } catch (final GeneralSecurityException gse) {
            // Wraps a bad algorithm name or key in an unchecked exception, so generateOtp declares
            // no checked exceptions.
            throw new UndeclaredThrowableException(gse);
        }
        return result;
    }
}
