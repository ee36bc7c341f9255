/*
 * Stores AES secret keys encrypted with AES-CBC in the shared preferences file; SecretManager
 * registers it after the keystore backend. The encryption key is the byte-wise XOR of a constant
 * string and a random 256-bit value created on first use and saved in the same file. getKey
 * rebuilds that key for each operation, and doAesCipher zeroes it after use. Each secret gets its
 * own random 16-byte IV, stored under a separate "_iv:" key, so the two entries are written, read
 * and deleted together.
 */
package com.talvatix.android.sdk.crypto;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import app.util.Logger;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPrefsGaldaTo extends BaseGaldaToBackend {
    private static final String PREFS_NAMESPACE = "EncryptedPrefsGaldaTo";
    /**
     * Matches the 16-byte AES block size that CBC needs for its IV.
     */
    private static final int IV_LENGTH = 16;
    /**
     * getKey requires its UTF-8 bytes to be exactly as long as the 32-byte dynamic half.
     */
    private static final String STATIC_HALF = "STATIC_HALF_PLACEHOLDER_32_CHARS";
    private static final String DYNAMIC_HALF_PREFS_KEY =
            "talvatix_encrypted_prefs_dynamic_half";
    /**
     * Created on first use by getRNG and then reused.
     */
    private SecureRandom rng = null;
    private static final String LOG_TAG = EncryptedPrefsGaldaTo.class.getCanonicalName();

    private SecureRandom getRNG() {
        if (rng == null) {
            rng = new SecureRandom();
        }
        return rng;
    }

    private byte[] generateIv() {
        byte[] iv = new byte[IV_LENGTH];
        getRNG().nextBytes(iv);
        return iv;
    }

    private String getIvName(String name) {
        return PREFS_NAMESPACE + "_iv:" + name;
    }

    private byte[] getStaticHalf() {
        return STATIC_HALF.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * The first call creates and stores a random 256-bit value, and later calls decode the stored
     * one. Removing this entry makes every secret stored earlier undecryptable.
     */
    private byte[] getDynamicHalf() {
        String encodedDynamicHalf = getString(DYNAMIC_HALF_PREFS_KEY);
        if (encodedDynamicHalf == null) {
            SecretKey k;
            KeyGenerator keyGenerator;
            try {
                keyGenerator = KeyGenerator.getInstance("AES");
            } catch (NoSuchAlgorithmException e) {
                Logger.error(LOG_TAG, "Unable to get KeyGenerator instance:" + e.getMessage());
                throw new RuntimeException(e);
            }
            keyGenerator.init(256);
            k = keyGenerator.generateKey();
            encodedDynamicHalf = Base64.encodeToString(k.getEncoded(), Base64.DEFAULT);
            putString(DYNAMIC_HALF_PREFS_KEY, encodedDynamicHalf);
        }
        return Base64.decode(encodedDynamicHalf, Base64.DEFAULT);
    }

    private byte[] getKey() {
        byte[] half1 = getStaticHalf();
        byte[] half2 = getDynamicHalf();
        // Lengths must match for the XOR below; otherwise nothing is encrypted or decrypted.
        if (half1.length != half2.length) {
            Logger.error(LOG_TAG, "Key lengths are not the same");
            throw new RuntimeException("Invalid key length");
        }

        byte[] fullKey = new byte[half1.length];
        for (int i = 0; i < half1.length; i++) {
            // Each key byte is the XOR of the two halves, e.g. 0x5A ^ 0x0F = 0x55. Both halves are
            // fresh arrays on each call, so zeroing them does not touch the stored value.
            fullKey[i] = (byte) (half1[i] ^ half2[i]);
            half1[i] = 0;
            half2[i] = 0;
        }

        return fullKey;
    }

    private String getNamespacedSecretName(String name) {
        return PREFS_NAMESPACE + ":" + name;
    }

    private byte[] doAesCipher(byte[] input, byte[] iv, int mode) {
        Cipher cipher;
        byte[] output;
        byte[] key = getKey();
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, spec, new IvParameterSpec(iv));
        } catch (Exception e) {
            Logger.error(LOG_TAG, "Error getting cipher instance: " + e.getMessage());
            throw new RuntimeException(e);
        }
        try {
            output = cipher.doFinal(input);
        } catch (Exception e) {
            Logger.error(LOG_TAG, "Error decrypting message: " + e.getMessage());
            throw new RuntimeException(e);
        }
        Arrays.fill(key, (byte) 0);
        // SecretKeySpec.destroy is only attempted on API 26 and later.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                spec.destroy();
            } catch (Exception e) {
                // failing to destroy the key spec is ignored
            }
        }
        return output;
    }

    public static boolean isAvailable() {
        return true;
    }

    EncryptedPrefsGaldaTo(Context patternToAccessGaldaTo) {
        super(patternToAccessGaldaTo);
    }

    /**
     * Removes both the ciphertext and its IV entry.
     */
    public void deleteSecret(String name) {
        deleteString(getNamespacedSecretName(name));
        deleteString(getIvName(name));
    }

    @Override
    public String getName() {
        return EncryptedPrefsGaldaTo.class.getName();
    }

    public SecretKey getSecret(String name) {
        String encryptedKeyB64 = getString(getNamespacedSecretName(name));
        if (encryptedKeyB64 == null) return null;

        String ivB64 = getString(getIvName(name));
        // Ciphertext without its IV cannot be decrypted, so this fails with an exception instead
        // of returning null.
        if (ivB64 == null) {
            Logger.error(LOG_TAG, "No iv found for " + name);
            throw new RuntimeException("No initialization vector found for " + name);
        }
        byte[] encryptedKey = Base64.decode(encryptedKeyB64, Base64.DEFAULT);
        byte[] iv = Base64.decode(ivB64, Base64.DEFAULT);
        byte[] key = doAesCipher(encryptedKey, iv, Cipher.DECRYPT_MODE);
        // The decrypted bytes become the key directly, with whatever length was stored.
        return new SecretKeySpec(key, 0, key.length, "AES");
    }

    public void setSecret(String name, SecretKey secret) {
        // A fresh IV for each save means storing the same secret twice gives different ciphertext.
        byte[] iv = generateIv();
        byte[] encryptedKey = doAesCipher(secret.getEncoded(), iv, Cipher.ENCRYPT_MODE);

        String encryptedKeyB64 = Base64.encodeToString(encryptedKey, Base64.DEFAULT);
        String ivB64 = Base64.encodeToString(iv, Base64.DEFAULT);

        // The IV is written before the ciphertext. getSecret checks the ciphertext first, so if
        // only the IV gets stored, the secret still reads as absent.
        putString(getIvName(name), ivB64);
        putString(getNamespacedSecretName(name), encryptedKeyB64);
    }
}
