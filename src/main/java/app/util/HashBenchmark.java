/*
 * Times one PBKDF2 key derivation with HMAC-SHA256 over fixed inputs and returns milliseconds per
 * iteration; deriveKey returns the derived key as Base64 text.
 */
package app.util;

import android.util.Base64;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

public abstract class HashBenchmark {

    public static float measureHashTime() {
        long start = System.nanoTime();
        String appSalt = "0123456789";
        int hashIterations = 500;
        String randPass = "abcdefghijklmnopqrstuvwxyz";
        deriveKey(randPass, appSalt, hashIterations);
        long end = System.nanoTime();
        // Nanoseconds divided by 1e6 give milliseconds, then dividing by 500 iterations gives the
        // average, so a 50 ms run returns 0.1. Generator setup and encoding fall inside the timed
        // span too.
        return (end - start) / (float) 1e6 / hashIterations;
    }

    public static String deriveKey(String password, String appSalt, int hashIterations) {

        PKCS5S2ParametersGenerator pbkdf2 = new PKCS5S2ParametersGenerator(new SHA256Digest());
        pbkdf2.init(
                PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(
                        password.toCharArray()),
                appSalt.getBytes(),
                hashIterations);
        // The length is in bits, so 256 gives 32 bytes, which is 44 Base64 characters once trim
        // removes the newline that DEFAULT appends.
        KeyParameter dk = (KeyParameter)pbkdf2.generateDerivedParameters(256);
        return Base64.encodeToString(dk.getKey(), Base64.DEFAULT).trim();
    }
}
