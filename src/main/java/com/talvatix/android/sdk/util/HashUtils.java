/*
 * Hashes strings with plain SHA-256, or with salted PBKDF2-HMAC-SHA256 whose iteration count fits
 * a time budget. calculatedPbkdf2IterationCostMs times a fixed run to measure the cost of one
 * iteration. getPbkdf2IterationsForCost turns a target time into an iteration count using the
 * per-iteration cost stored in preferences. getSaltedHash pairs that count with a fresh random
 * salt and returns hash, salt and count together.
 */
package com.talvatix.android.sdk.util;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

import android.content.Context;
import android.util.Base64;

import com.talvatix.android.sdk.TalvatixSDK;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class HashUtils {

    public static final int MINIMUM_PBKDF2_ITERATIONS = 1000;

    public static String SHA256hash(String inputString) throws NoSuchAlgorithmException {
        MessageDigest hasher = MessageDigest.getInstance("SHA-256");
        hasher.update(inputString.getBytes());
        byte[] hash = hasher.digest();
        // Signum 1 keeps the digest positive, and zero padding restores leading zeros that
        // BigInteger drops, so the result is always 64 hex digits.
        return String.format("%064x", new BigInteger(1, hash));
    }
    
    public static float calculatedPbkdf2IterationCostMs() {
        long pbkdf2StartTime = System.nanoTime();
        HashUtils.generateDerivedKey("abcdefghijklmnopqrstuvwxyz", "0123456789", 500);
        long pbkdf2Time = System.nanoTime() - pbkdf2StartTime;
        // Nanoseconds divided by a million give milliseconds, then divided by 500 iterations; 10
        // ms in total gives 0.02 ms per iteration.
        return (pbkdf2Time / 1000000f) / 500;
    }

    public static String generateDerivedKey(String password, String stringSalt,
            int iterations) {

        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(
                new SHA256Digest());
        generator.init(PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(password.toCharArray()),
                stringSalt.getBytes(), iterations);
        // 256 is the key length in bits, giving a 32-byte key; trim drops the line break that
        // Base64.DEFAULT appends.
        String derivedKey = Base64.encodeToString(((KeyParameter) generator.generateDerivedParameters(256)).getKey(), Base64.DEFAULT)
                .trim();
        return derivedKey;
    }

    public static class HashedString {
        public String hash;
        public String salt;
        public Integer iterations;

        public HashedString(String hash, String salt, Integer iterations) {
            this.hash = hash;
            this.salt = salt;
            this.iterations = iterations;
        }

        public static HashedString hash(Context context, String stringToHash) {
            return getSaltedHash(context, stringToHash);
        }
    }

    public static int getPbkdf2IterationsForCost(Context context, float targetCostMs) {
        float pbkdf2CostMs = TalvatixSDK.getPrefsFactory().get(context).getPbkdf2IterationCostMs();
        // For example, a 500 ms target at 0.02 ms per iteration gives 25,000 iterations; at 1 ms
        // it gives 500, which is raised to the floor of 1,000. A stored cost of zero divides to
        // infinity, which the cast turns into Integer.MAX_VALUE.
        int iterations = (int) (targetCostMs / pbkdf2CostMs);
        return Math.max(MINIMUM_PBKDF2_ITERATIONS, iterations);
    }

    public static HashedString getSaltedHash(Context context, String stringToHash) {
        String randomSalt = Base64.encodeToString(new SecureRandom().generateSeed(32),
                Base64.DEFAULT).trim();
        final float secondsPerPin = 0.5f;
        Integer iterations = getPbkdf2IterationsForCost(context, secondsPerPin * 1000);
        // The salt goes in as its Base64 text, so the same key is reproduced only from that same
        // text.
        String hashedString = HashUtils.generateDerivedKey(stringToHash, randomSalt, iterations).trim();

        return new HashedString(hashedString, randomSalt, iterations);
    }

}
