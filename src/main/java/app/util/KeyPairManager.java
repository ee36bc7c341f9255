/*
 * Keeps an RSA key pair in the Android keystore under a fixed alias, and signs data with it only
 * once the public key's fingerprint has been saved as registered. KeyHolder loads the keystore
 * lazily and generates the pair the first time its public key is asked for. The outer class hashes
 * the public key with SHA-256 and saves the Base64 form through storePublicKey. Before signData
 * may sign, resolveHolder compares the current key against the saved Base64 or legacy fingerprint.
 * Static fields keep the shared holder, the verified holder and the prefs across calls.
 */
package app.util;

import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

import di.ServiceLocator;
import com.talvatix.android.sdk.data.Prefs;
import com.talvatix.android.sdk.util.LocalyticsUtils;

public abstract class KeyPairManager {

    /**
     * The only holder ever created; every key operation goes through it.
     */
    private static KeyHolder defaultHolder;

    /**
     * Stays null until resolveHolder has matched the current key to a saved fingerprint;
     * storePublicKey clears it to force a recheck.
     */
    private static KeyHolder cachedHolder;

    private static String TAG = "s6.f0";

    private static Prefs prefs;

    static {
        defaultHolder = new KeyHolder();
    }

    static class KeyHolder {

        /**
         * Used both as the keystore entry name and as the certificate subject's common name.
         */
        private String alias = "TalvatixApiServiceRsaKeypair";
        private KeyStore keyStore = null;

        private void createKeyPair() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
            // Create a start and end time, for the validity range of the key pair that's about to be
            // generated.
            Calendar start = new GregorianCalendar();
            Calendar end = new GregorianCalendar();
            // The certificate is valid from now until 100 years later.
            end.add(Calendar.YEAR, 100);

            // The KeyPairGeneratorSpec object is how parameters for your key pair are passed
            // to the KeyPairGenerator.
            KeyPairGeneratorSpec spec =
                    new KeyPairGeneratorSpec.Builder(ServiceLocator.getContext())
                            .setAlias(alias)
                                    // The subject used for the self-signed certificate of the generated pair
                            .setSubject(new X500Principal("CN=" + alias))
                                    // The serial number used for the self-signed certificate of the
                                    // generated pair.
                            .setSerialNumber(BigInteger.ONE)
                                    // Date range of validity for the generated pair.
                            .setStartDate(start.getTime())
                            .setEndDate(end.getTime())
                            .build();

            // generateKeyPair stores the pair in the keystore under the alias; the returned object
            // is not kept because later calls read the key back by alias.
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            kpg.initialize(spec);
            kpg.generateKeyPair();
        }


        private KeyStore getKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
            // Get the AndroidKeyStore instance, loaded once and cached.
            if (keyStore == null) {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            }
            return keyStore;
        }

        private boolean hasAlias() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
            return getKeyStore().containsAlias(alias);
        }

        public PublicKey getPublicKey() {
            try {
                // The pair is generated only when the alias is absent, so the first call creates
                // it and later calls reuse it. If the entry is removed, a new pair is generated
                // whose fingerprint will not match the saved one until it is stored again.
                if (!hasAlias()) {
                    createKeyPair();
                }

                KeyStore ks = getKeyStore();

                // The public key is read from the self-signed certificate generated with the pair.
                return ks.getCertificate(alias).getPublicKey();
            } catch (Throwable t) {
                // propagate checked exceptions without declaring them
                throw sneakyThrow(t);
            }
        }

        public byte[] sign(byte[] message) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException, CertificateException {
            Signature s = Signature.getInstance("SHA1withRSA");
            // Unlike getPublicKey, signing never creates a key; it expects the alias to exist
            // already.
            s.initSign((PrivateKey) getKeyStore().getKey(alias, null));
            s.update(message);
            return s.sign();
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Type erasure removes the cast, so the original checked exception is rethrown
            // unchanged; the RuntimeException return type only lets callers write throw.
            throw (T) thrown;
        }
    }

    public static PublicKey getPublicKey() {
        return defaultHolder.getPublicKey();
    }

    private static byte[] sha256Digest(PublicKey key) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Logger.errorWithCause(TAG, "Failed to generate string hash", e);
            // A missing SHA-256 provider yields null instead of a digest.
            return null;
        }
        md.update(key.getEncoded());
        byte[] sha256 = md.digest();
        return sha256;
    }

    private static String base64Fingerprint(PublicKey key) {
        byte[] sha256 = sha256Digest(key);
        // Base64.DEFAULT wraps lines and ends with a newline, so a 32-byte digest becomes 44
        // characters plus a newline. Saved and current fingerprints use the same encoding, so
        // equal keys still compare equal.
        return Base64.encodeToString(sha256, Base64.DEFAULT);
    }

    private static String hashString(PublicKey key) {
        byte[] sha256 = sha256Digest(key);
        // The legacy form turns raw digest bytes into a String with the platform default charset,
        // and is compared only against a value produced the same way.
        return new String(sha256);
    }

    private static Prefs getPrefs() {
        // Prefs are fetched once and reused for every later call.
        if (prefs == null) {
            prefs = ServiceLocator.getPrefsProvider().get(ServiceLocator.getContext());
        }
        return prefs;
    }

    public static boolean isKeyRegistered() throws GeneralSecurityException, IOException {
        // May generate the key pair as a side effect when none exists yet.
        PublicKey pk = defaultHolder.getPublicKey();

        // True when either the Base64 or the legacy saved fingerprint matches the current key.
        return base64Fingerprint(pk).equals(getPrefs().getString("TALVATIX_API_RSA_KEY_SUCCESSFULLY_REGISTERED_B64"))
                || hashString(pk).equals(getPrefs().getString("TALVATIX_API_RSA_KEY_SUCCESSFULLY_REGISTERED"));
    }

    public static void storePublicKey(PublicKey pk) {
        getPrefs().putString("TALVATIX_API_RSA_KEY_SUCCESSFULLY_REGISTERED_B64", base64Fingerprint(pk));
        // Clearing the verified holder makes the next signData recheck the key against the value
        // just written.
        cachedHolder = null;
    }

    private static void registerKey(PublicKey pk) {
        getPrefs().putString("TALVATIX_API_RSA_KEY_SUCCESSFULLY_REGISTERED_B64", base64Fingerprint(pk));
        // Writes the Base64 form and removes the legacy entry, so later checks match through
        // Base64 only.
        getPrefs().remove("TALVATIX_API_RSA_KEY_SUCCESSFULLY_REGISTERED");
    }

    /**
     * Order: cached holder first, then no fingerprint saved (returns null), then the Base64 match,
     * then the legacy match, which moves storage to Base64, and finally null when the current key
     * matches neither saved fingerprint.
     */
    private static KeyHolder resolveHolder() {
        if (cachedHolder != null) {
            return cachedHolder;
        }

        if (getPrefs().getString("TALVATIX_API_RSA_KEY_SUCCESSFULLY_REGISTERED_B64") == null
                && getPrefs().getString("TALVATIX_API_RSA_KEY_SUCCESSFULLY_REGISTERED") == null) {
            Logger.error(TAG, "No RSA key has been registered.");
            return null;
        }

        try {
            PublicKey pk = defaultHolder.getPublicKey();
            if (pk == null) {
                Logger.error(TAG, String.format("%s public key is not available.", defaultHolder.getClass().getName()));
                return null;
            }

            // Both fingerprints are recomputed from the current keystore key on each call that is
            // not served from the cache.
            String currentFingerprint = base64Fingerprint(pk);
            String registeredFingerprint = getPrefs().getString("TALVATIX_API_RSA_KEY_SUCCESSFULLY_REGISTERED_B64");

            if (currentFingerprint.equals(registeredFingerprint)) {
                cachedHolder = defaultHolder;
                return cachedHolder;
            }
            String currentLegacyFingerprint = hashString(pk);
            String registeredLegacyFingerprint = getPrefs().getString("TALVATIX_API_RSA_KEY_SUCCESSFULLY_REGISTERED");
            if (currentLegacyFingerprint.equals(registeredLegacyFingerprint)) {
                cachedHolder = defaultHolder;
                registerKey(pk);
                return cachedHolder;
            }
        } catch (Exception e) {
            // Keystore or hashing failures are only logged, and then fall through to the
            // missing-key report below.
            Logger.error(TAG, String.format("Error in %s.getPublicKey(): %s", defaultHolder.getClass().getName(), e));
        }

        if (cachedHolder == null) {
            // The missing key is reported; no holder is returned until the current key has been
            // registered and stored through storePublicKey.
            LocalyticsUtils.tagMissingValidKeyPairStorageEvent();
            return null;
        }

        return cachedHolder;
    }

    // create signature on "message" using private key
    // return signature as a byte array
    static byte[] signData(byte[] message)
            throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            SignatureException, UnrecoverableKeyException, CertificateException {
        // resolveHolder can return null when no key is registered; that is reported as a
        // KeyStoreException.
        KeyHolder keyHolder = resolveHolder();
        if (keyHolder == null) {
            throw new KeyStoreException("No registered RSA key is available.");
        }
        return keyHolder.sign(message);
    }
}
