package app.util;

import android.util.Base64;

/**
 * Times a fixed key derivation to estimate the cost of each iteration on this device.
 */
public abstract class HashBenchmark {

    public static float measureHashTime() {
        long start = System.nanoTime();
        String appSalt = "0123456789";
        int hashIterations = 500;
        String randPass = "abcdefghijklmnopqrstuvwxyz";
        deriveKey(randPass, appSalt, hashIterations);
        long end = System.nanoTime();
        // Returns milliseconds per iteration. For example, 250 ms for 500 iterations gives 0.5.
        return (end - start) / (float) 1e6 / hashIterations;
    }

    public static String deriveKey(String password, String appSalt, int hashIterations) {

        r7.a_2 pbkdf2 = new r7.a_2(new q7.b_2());
        pbkdf2.b(
                p7.e_2.a(
                        password.toCharArray()),
                appSalt.getBytes(),
                hashIterations);
        // Requests 256 bits of key material and returns it Base64 encoded, with the trailing
        // newline trimmed.
        t7.a_2 dk = (t7.a_2)pbkdf2.e(256);
        return Base64.encodeToString(dk.a(), Base64.DEFAULT).trim();
    }
}
