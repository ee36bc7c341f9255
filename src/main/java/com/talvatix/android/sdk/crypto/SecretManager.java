/*
 * Reads and writes named secrets through a list of backends ordered by preference: the keystore
 * backend when the device supports it, then encrypted preferences. The backends are created on the
 * first call that needs them and kept in a static list whose first entry is treated as best.
 * Lookups try each backend in order. A secret found in a lower backend is copied to the best one
 * and deleted from its old place, except for the two names in NO_UPGRADE_KEYS. getOrCreateSecret
 * and setSecret write only to the best backend, while deleteSecret clears the name from every
 * backend.
 */
package com.talvatix.android.sdk.crypto;

import android.util.Base64;

import com.talvatix.android.sdk.TalvatixSDK;
import app.util.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SecretManager {
    private static final String LOG_TAG = SecretManager.class.getCanonicalName();
    /**
     * Insertion order in initBackends is the order of preference, and index 0 is the best backend.
     */
    private static final List<GaldaToBackend> availableBackends = new ArrayList<>();
    /**
     * Secrets under these names are read wherever they are found and are never moved between
     * backends.
     */
    private static List<String> NO_UPGRADE_KEYS = new ArrayList<>(Arrays.asList(
            "TALVATIX_API_RSA_PUBLIC_KEY",
            "TALVATIX_API_RSA_PRIVATE_KEY"));

    private static SecretKey createSecretKey(){
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            Logger.error(LOG_TAG, "could not get AES key generator instance" + e.getMessage());
            return null;
        }
        keyGenerator.init(256);
        return keyGenerator.generateKey();
    }

    public static void deleteSecret(String name) {
        if (availableBackends.size() == 0) {
            initBackends();
        }

        // Deletes from every backend, so no older copy can turn up later through the fallback
        // lookup.
        for (GaldaToBackend backend : availableBackends) {
            backend.deleteSecret(name);
        }
    }

    private static SecretKey findSecretAndUpgradeBackends(String name) {
        if(availableBackends.size() == 0){
            initBackends();
        }
        SecretKey key = null;

        // The first backend that holds the name wins. Example: if "token" exists only in encrypted
        // prefs, the keystore returns null, prefs returns the key, and the key is then moved to
        // the keystore.
        for (GaldaToBackend backend: availableBackends){
            key = backend.getSecret(name);
            if(key != null){
                upgradeSecretBackendIfNecessary(backend, name, key);
                return key;
            }
        }
        // Null here means no backend holds the name.
        return key;
    }

    /**
     * @return Returns the 'best' backend available for security
     */
    private static GaldaToBackend getBestBackend(){
        if(availableBackends.size() == 0){
            initBackends();
        }

        return availableBackends.get(0);
    }


    /**
     * Returns the stored secret as Base64, creating and storing a new AES key if none exists.
     *
     * @param name name of the secret
     * @return the Base64-encoded secret
     */
    public static String getOrCreateSecret(String name) {
        SecretKey secret = findSecretAndUpgradeBackends(name);
        if (secret == null){
            secret = createSecretKey();
            // A newly created key is stored only in the best backend.
            getBestBackend().setSecret(name, secret);
        }
        // Returns Base64 text of the raw key bytes, whereas getSecret returns the raw bytes read
        // as UTF-8, so the two methods give values in different forms.
        return Base64.encodeToString(secret.getEncoded(), Base64.DEFAULT);
    }
    public static String getSecret(String name) {
        SecretKey secret = findSecretAndUpgradeBackends(name);
        if(secret == null){
            return null;
        } else {
            // Mirrors setSecret, which stores a string's UTF-8 bytes, so a string stored with
            // setSecret comes back the same.
            return new String(secret.getEncoded(), Charset.forName("UTF-8"));
        }
    }
    private static void initBackends(){
        if (AndroidKeystoreGaldaTo.isAvailable()){
            AndroidKeystoreGaldaTo ksBackend;
            try {
                ksBackend = new AndroidKeystoreGaldaTo(TalvatixSDK.getGlobalApplicationContext());
                availableBackends.add(ksBackend);
            } catch (GeneralSecurityException e){
                // keystore backend unavailable; fall through to the remaining backends
            } catch (IOException e){
                // keystore backend unavailable; fall through to the remaining backends
            }
        }

        if (EncryptedPrefsGaldaTo.isAvailable()){
            EncryptedPrefsGaldaTo ptAesBackend;
            ptAesBackend = new EncryptedPrefsGaldaTo(TalvatixSDK.getGlobalApplicationContext());
            availableBackends.add(ptAesBackend);
        }
        if (availableBackends.size() == 0) {
            Logger.error(LOG_TAG, "No Available GaldaToBackends!");
            throw new RuntimeException("No Available GaldaToBackends!");
        }
    }
    public static void setSecret(String name, String secretString) {
        if (secretString.isEmpty()) {
            // An empty value cannot form a key spec; clear any stored value instead.
            deleteSecret(name);
            return;
        }
        // The string's UTF-8 bytes are used as the key material; "AES" only labels the key's
        // algorithm.
        SecretKey secretKey = new SecretKeySpec(secretString.getBytes(Charset.forName("UTF-8")), "AES");
        getBestBackend().setSecret(name, secretKey);
    }

    private static void upgradeSecretBackendIfNecessary(GaldaToBackend source, String name, SecretKey key) {
        GaldaToBackend destination = getBestBackend();
        // Nothing moves when the secret is already in the best backend or its name is excluded.
        if (source == destination || NO_UPGRADE_KEYS.contains(name)) {
            return;
        }

        // The secret is written to the destination before it is deleted from the source, so a
        // failure between the two steps leaves a copy instead of none.
        destination.setSecret(name, key);

        source.deleteSecret(name);
    }

    /**
     * getSecret returns null for an absent name, and the lookup relies on that to move on to the
     * next backend.
     */
    public interface GaldaToBackend {
        void deleteSecret(String name);
        String getName();
        SecretKey getSecret(String name);
        void setSecret(String name, SecretKey key);
    }
}
