/*
 * Keeps one RSA key pair for signing request data. It picks one of three storage backends by
 * Android API level and tracks which backend's key the server has registered. Each backend creates
 * its pair lazily the first time getPublicKey is called. The keystore backend holds the private
 * key in AndroidKeyStore; the two prefs backends store Base64 text in TalvatixPrefs, one as
 * Java-serialized key objects and one as PKCS#8/X.509 encodings. Registration is stored as a
 * SHA-256 hash of the public key. sign() finds the backend whose key hash matches and caches it in
 * a static field until setKeySuccessfullyRegistered clears it.
 */
package com.talvatix.android.sdk.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import app.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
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
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

/**
 * Silences the deprecation warnings raised by KeyPairGeneratorSpec, which the keystore backend
 * uses to describe its pair.
 */
@SuppressWarnings("deprecation")
public class TalvatixApiRsaKeyPairManager {

    private static String LOG_TAG = TalvatixApiRsaKeyPairManager.class.getCanonicalName();

    /**
     * Holds the raw SHA-256 digest turned into a String with the platform charset, the older
     * record form; a match on it is migrated to the Base64 key below.
     */
    private static final String SUCCESSFULLY_REGISTERED_PREFS_KEY_UTF8 = "TALVATIX_API_RSA_KEY_SUCCESSFULLY_REGISTERED";
    /**
     * Holds the Base64 text of the SHA-256 digest of the registered public key's encoding; this is
     * the only form written by setKeySuccessfullyRegistered.
     */
    private static final String SUCCESSFULLY_REGISTERED_PREFS_KEY_B64 = "TALVATIX_API_RSA_KEY_SUCCESSFULLY_REGISTERED_B64";

    /**
     * Loaded on first use by getPrefs and shared with the nested storages through getSharedPrefs.
     */
    private static TalvatixPrefs prefs = null;
    /**
     * Storage whose public key hash matched a stored registration; null means not yet resolved,
     * and setKeySuccessfullyRegistered resets it so the next sign() searches again.
     */
    private static KeyPairStorage bestRegisteredKeyPairStorage = null;

    static private KeyPairStorage keystoreKeyPairStorage = new KeystoreKeyPairStorage();
    static private KeyPairStorage prefsKeyPairStorage = new PrefsKeyPairStorage();
    static private KeyPairStorage jellybeanPrefsKeypairStorage = new JellyBeanPrefsKeyPairStorage();

    /**
     * Most preferred first; both lookups walk this order and take the first hit. For example, on
     * API 23 and up all three report supported and the keystore wins, on API 18 to 22 the
     * serialized prefs store wins, and on API 16 and 17 only the JellyBean store qualifies.
     */
    static private KeyPairStorage[] preferenceOrder = new KeyPairStorage[] {
            keystoreKeyPairStorage,
            prefsKeyPairStorage,
            jellybeanPrefsKeypairStorage
    };

    //interface between different key pair storage formats
    private interface KeyPairStorage {
        /**
         * Reports whether the running API level allows this backend.
         */
        public boolean isSupported();
        /**
         * May generate and persist a new pair when the backend has none, so calling it has side
         * effects.
         */
        public PublicKey getPublicKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException, InvalidKeySpecException;
        /**
         * Returns the raw RSA signature over the given bytes, made with the backend's private key.
         */
        public byte[] sign(byte[] stringHash) throws IOException, ClassNotFoundException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException, CertificateException, InvalidKeySpecException;
    }


    /**************************************************************/
    /********************** KEYSTORE *****************************/
    /************************************************************/
    @TargetApi(Build.VERSION_CODES.M)
    static class KeystoreKeyPairStorage implements KeyPairStorage {
        /**
         * Alias of the pair inside AndroidKeyStore, also used as the CN of the certificate
         * subject.
         */
        private String API_KEYPAIR_ALIAS = "TalvatixApiServiceRsaKeypair";
        /**
         * Cached by getKeyStore so the keystore is loaded only once per instance.
         */
        private KeyStore keyStore = null;

        /**
         * The generator itself stores the new pair under the alias, so the KeyPair it returns is
         * not kept. The spec needs the SDK's global application context to be available.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        private void generateKeyPair()
                throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
            Calendar start = new GregorianCalendar();
            Calendar end = new GregorianCalendar();
            // The self-signed certificate is valid from now until 100 years ahead, with serial
            // number 1.
            end.add(Calendar.YEAR, 100);

            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(TalvatixSDK.getGlobalApplicationContext())
                    .setAlias(API_KEYPAIR_ALIAS)
                    .setSubject(new X500Principal("CN=" + API_KEYPAIR_ALIAS))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();

            // The AndroidKeyStore provider is what persists the pair under the alias; getKeyStore
            // later reads it back from there.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            generator.initialize(spec);
            generator.generateKeyPair();

        }

        /**
         * An AndroidKeyStore must be loaded with load(null) before it can be queried.
         */
        private KeyStore getKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
            if (keyStore == null) {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            }
            return keyStore;
        }

        /**
         * Any keystore error is logged and reported as absent, which makes getPublicKey try to
         * generate a pair.
         */
        private boolean isKeyPairAvailable() {
            boolean isKeyPairAvailable;
            try {
                KeyStore keyStore = getKeyStore();
                isKeyPairAvailable = keyStore.containsAlias(API_KEYPAIR_ALIAS);
            } catch (Exception e) {
                Logger.errorWithCause(LOG_TAG, "Couldn't get keystore", e);
                isKeyPairAvailable = false;
            }
            return isKeyPairAvailable;
        }

        @Override
        public boolean isSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        }

        @Override
        public PublicKey getPublicKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
            // Below API 23 this returns null, which the registered-storage search treats as
            // unavailable and skips.
            if (!this.isSupported()) return null;

            if (! isKeyPairAvailable()) {
                generateKeyPair();
            }
            KeyStore keyStore = this.getKeyStore();

            // The public key is read from the certificate the keystore created together with the
            // pair.
            return keyStore.getCertificate(this.API_KEYPAIR_ALIAS).getPublicKey();
        }

        @Override
        public byte[] sign(byte[] stringHash)
                throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException, CertificateException {
            // Nothing is generated here; sign() reaches this only after
            // getBestRegisteredKeyPairStorage has called getPublicKey on this store.
            Signature signature = Signature.getInstance("SHA1withRSA");
            // Keystore entries created this way have no password, hence the null.
            PrivateKey privateKey = (PrivateKey) this.getKeyStore().getKey(this.API_KEYPAIR_ALIAS, null);
            signature.initSign(privateKey);
            signature.update(stringHash);
            byte[] signatureBytes = signature.sign();
            return signatureBytes;
        }



    }

    /**************************************************************/
    /********************** PREFS ********************************/
    /************************************************************/
    static class PrefsKeyPairStorage implements KeyPairStorage {

        /**
         * Prefs keys for Base64 text of Java-serialized key objects, distinct from the JellyBean
         * store's keys so the two stores never overwrite each other.
         */
        private static String TALVATIX_PREFS_KEYPAIR_PRIVATE_KEY = "TALVATIX_API_RSA_PRIVATE_KEY";
        private static String TALVATIX_PREFS_KEYPAIR_PUBLIC_KEY = "TALVATIX_API_RSA_PUBLIC_KEY";


        /**
         * Java-serializes the object and Base64-encodes the bytes so that a key fits in a string
         * pref.
         */
        private String serializeToString(Serializable object) throws IOException {
            ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(bytesOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.close();
            byte[] rtn = bytesOutputStream.toByteArray();
            return Base64.encodeToString(rtn, Base64.DEFAULT);
        }

        /**
         * Reverses serializeToString; callers cast the result to the key type they expect.
         */
        private Object fromSerializedString(String serializedString) throws IOException, ClassNotFoundException {
            long startTime = System.nanoTime();

            byte[] bytes = Base64.decode(serializedString, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object object = ois.readObject();
            ois.close();

            long endTime = System.nanoTime();
            long duration = endTime - startTime;

            return object;
        }

        /**
         * Makes a 2048-bit pair with the default provider and writes the public half before the
         * private half.
         */
        private void generateKeyPair() throws IOException, NoSuchAlgorithmException {
            KeyPairGenerator rsaKeyGen = KeyPairGenerator.getInstance("RSA");
            rsaKeyGen.initialize(2048);
            KeyPair rsaKeyPair = rsaKeyGen.genKeyPair();
            PublicKey pub = rsaKeyPair.getPublic();
            PrivateKey priv = rsaKeyPair.getPrivate();

            getSharedPrefs().set(TALVATIX_PREFS_KEYPAIR_PUBLIC_KEY, serializeToString(pub));
            getSharedPrefs().set(TALVATIX_PREFS_KEYPAIR_PRIVATE_KEY, serializeToString(priv));
        }

        /**
         * Only the public key pref is checked to decide whether a pair exists.
         */
        private boolean isKeyPairAvailable() {
            return getSharedPrefs().getString(TALVATIX_PREFS_KEYPAIR_PUBLIC_KEY) != null;
        }

        @Override
        public boolean isSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
        }

        public PublicKey getPublicKey() throws IOException, NoSuchAlgorithmException {
            // Below API 18 this returns null, so the search skips this store.
            if (!this.isSupported()) return null;

            if (! isKeyPairAvailable()) {
                generateKeyPair();
            }
            String publicKeyString = getSharedPrefs().getString(TALVATIX_PREFS_KEYPAIR_PUBLIC_KEY);
            try {
                // A deserialization failure is logged and turned into null instead of being
                // thrown, so callers move on to the next store.
                PublicKey publicKey = (PublicKey) fromSerializedString(publicKeyString);
                return publicKey;

            } catch (Exception e) {
                Logger.errorWithCause(LOG_TAG, "unable to deserialize public key", e);
                return null;
            }
        }

        public byte[] sign(byte[] stringHash) throws IOException, ClassNotFoundException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {


            Signature signature = Signature.getInstance("SHA1withRSA");
            String privateKeyString = getSharedPrefs().getString(TALVATIX_PREFS_KEYPAIR_PRIVATE_KEY);
            // Reads the private key that generateKeyPair serialized; no pair is generated here.
            PrivateKey privateKey = (PrivateKey) fromSerializedString(privateKeyString);
            signature.initSign(privateKey);
            signature.update(stringHash);
            byte[] signatureBytes = signature.sign();
            return signatureBytes;

        }


    }


    /**************************************************************/
    /********************** JELLYBEAN ****************************/
    /************************************************************/
    static class JellyBeanPrefsKeyPairStorage implements KeyPairStorage {

        /**
         * Prefs keys for Base64 text of the standard key encodings used by this store.
         */
        private static String TALVATIX_PREFS_JB_KEYPAIR_PRIVATE_KEY = "TALVATIX_API_JB_RSA_PRIVATE_KEY";
        private static String TALVATIX_PREFS_JB_KEYPAIR_PUBLIC_KEY = "TALVATIX_API_JB_RSA_PUBLIC_KEY";


        /**
         * Rebuilds the private key from PKCS#8 bytes, the form Key.getEncoded returns for RSA
         * private keys.
         */
        private PrivateKey getPrivateKey() throws NoSuchAlgorithmException, InvalidKeySpecException {

            String shPrivateKey = getSharedPrefs().getString(TALVATIX_PREFS_JB_KEYPAIR_PRIVATE_KEY);
            byte[] bytesPrivateKey = Base64.decode(shPrivateKey, Base64.DEFAULT);

            KeyFactory factory = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(bytesPrivateKey);
            PrivateKey privateKey = factory.generatePrivate(ks);

            return privateKey;
        }

        /**
         * Like the serialized store, but saves each key's encoded bytes rather than a serialized
         * object.
         */
        private void generateKeyPair() throws  NoSuchAlgorithmException {


            KeyPairGenerator rsaKeyGen = KeyPairGenerator.getInstance("RSA");
            rsaKeyGen.initialize(2048);
            KeyPair rsaKeyPair = rsaKeyGen.genKeyPair();
            PublicKey pub = rsaKeyPair.getPublic();
            PrivateKey priv = rsaKeyPair.getPrivate();

            saveKey(pub, TALVATIX_PREFS_JB_KEYPAIR_PUBLIC_KEY);
            saveKey(priv, TALVATIX_PREFS_JB_KEYPAIR_PRIVATE_KEY);
        }

        private boolean isKeyPairAvailable() {
            return getSharedPrefs().getString(TALVATIX_PREFS_JB_KEYPAIR_PUBLIC_KEY) != null;
        }

        @Override
        public boolean isSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        }

        @Override
        public PublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
            // This store has no API-level guard of its own; both lookups check isSupported before
            // calling it.
            if (! isKeyPairAvailable()) {
                generateKeyPair();
            }
            String shPublicKey = getSharedPrefs().getString(TALVATIX_PREFS_JB_KEYPAIR_PUBLIC_KEY);
            byte[] bytesPublicKey = Base64.decode(shPublicKey, Base64.DEFAULT);

            KeyFactory factory = KeyFactory.getInstance("RSA");
            // X.509 SubjectPublicKeyInfo matches what getEncoded produced when the key was saved.
            X509EncodedKeySpec ks = new X509EncodedKeySpec(bytesPublicKey);
            PublicKey publicKey = factory.generatePublic(ks);

            return publicKey;
        }


        /**
         * Base64 text of the key's standard encoding, written to the given prefs key.
         */
        private void saveKey(Key key, String prefsKey) {

            String encodedKey = Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
            getSharedPrefs().set(prefsKey, encodedKey);

        }

        @Override
        public byte[] sign(byte[] stringHash) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {

            Signature signature = Signature.getInstance("SHA1withRSA");
            PrivateKey privateKey = getPrivateKey();
            signature.initSign(privateKey);
            signature.update(stringHash);
            byte[] signatureBytes = signature.sign();
            return signatureBytes;
        }
    }

    /**
     * This Base64 form is what setKeySuccessfullyRegistered stores and what the B64 record is
     * compared with.
     */
    private static String getBase64PublicKeyHash(PublicKey publicKey) {
        return Base64.encodeToString(getPublicKeyHashBytes(publicKey), Base64.DEFAULT);
    }

    /**
     * Returns the first supported store in preferenceOrder, or null when none is supported.
     */
    private static KeyPairStorage getBestKeyPairStorageForSdkVersion() {
        for (KeyPairStorage keyPairStorage : preferenceOrder) {
           if (keyPairStorage.isSupported()) {
               return keyPairStorage;
           }
        }
        return null;
    }

    /**
     * Returns the cached store if set. Otherwise it requires a registration record, checks each
     * supported store in preference order for a key whose hash matches, and falls back to the best
     * store for the API level when none matches.
     */
    private static KeyPairStorage getBestRegisteredKeyPairStorage()
            throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException, InvalidKeySpecException {
        if (bestRegisteredKeyPairStorage != null) {
            return bestRegisteredKeyPairStorage;
        }

        // if no key has been registered, there is no storage to use
        if ( (getPrefs().getString(SUCCESSFULLY_REGISTERED_PREFS_KEY_B64) == null) &&
             (getPrefs().getString(SUCCESSFULLY_REGISTERED_PREFS_KEY_UTF8) == null) )
        {
            Logger.error(LOG_TAG, "No RSA key has been registered.");

            return null;
        }

        // goes in order of most preferred to least preferred and checks to see which is registered
        for (KeyPairStorage keyPairStorage : preferenceOrder) {
            // Each store has its own pair, so comparing hashes shows which store holds the key the
            // server knows. Asking a store for its key also creates a pair in it if it had none.
            if (keyPairStorage.isSupported()) {
                try {
                    PublicKey publicKey = keyPairStorage.getPublicKey();
                    if (publicKey == null) {
                        Logger.error(LOG_TAG, String.format("%s public key is not available.", keyPairStorage.getClass().getName()));
                        continue;
                    }
                    // The Base64 record is checked first; a match on the older record only also
                    // migrates it to Base64.
                    if (getBase64PublicKeyHash(publicKey).equals(getPrefs().getString(SUCCESSFULLY_REGISTERED_PREFS_KEY_B64))) {
                        bestRegisteredKeyPairStorage = keyPairStorage;
                        break;
                    } else if (getUtf8PublicKeyHash(publicKey).equals(getPrefs().getString(SUCCESSFULLY_REGISTERED_PREFS_KEY_UTF8))) {
                        bestRegisteredKeyPairStorage = keyPairStorage;
                        updatePrefsWithBase64PublicKeyHash(publicKey);
                        break;
                    }
                } catch (Exception e) {
                    // A failing store is logged and skipped, so one broken store does not block
                    // the others.
                    Logger.error(LOG_TAG, String.format("Error in %s.getPublicKey(): %s", keyPairStorage.getClass().getName(), e));
                    continue;
                }
            }
        }

        // if getPublicKey started to fail or key was never registered, log and set to best storage in SDK
        if (bestRegisteredKeyPairStorage == null) {
            // No store matched the registered hash; the best store for this version is used without
            // caching it or recording its hash, so its key still reads as not registered.
            LocalyticsUtils.tagMissingValidKeyPairStorageEvent();
            KeyPairStorage fallbackKeyPairStorage = getBestKeyPairStorageForSdkVersion();

            // Called only so the fallback store has a pair before it signs; the returned key is
            // not used.
            fallbackKeyPairStorage.getPublicKey();
            return fallbackKeyPairStorage;
        }

        return bestRegisteredKeyPairStorage;
    }

    /**
     * Fetched once from the SDK's prefs factory; the SDK's global context must be set first.
     */
    private static TalvatixPrefs getPrefs() {
        if (prefs == null) {
            prefs = TalvatixSDK.getPrefsFactory().get(TalvatixSDK.getGlobalApplicationContext());
        }
        return prefs;
    }

    /**
     * Returns the key of the best store for this API level, which is not necessarily the
     * registered one, and generates a pair there if needed.
     */
    public static PublicKey getPublicKey()
            throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException, InvalidKeySpecException {
        return getBestKeyPairStorageForSdkVersion().getPublicKey();
    }

    /**
     * Returns SHA256 hash of public key
     */
    private static byte[] getPublicKeyHashBytes(PublicKey publicKey) {
        MessageDigest sha256Digest;
        try {
            sha256Digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Without a SHA-256 provider the result is null.
            Logger.errorWithCause(LOG_TAG, "Failed to generate string hash", e);
            return null;
        }

        // The digest covers the key's standard encoding, so a key rebuilt from prefs hashes the
        // same as when it was generated.
        sha256Digest.update(publicKey.getEncoded());
        byte[] shaDigested = sha256Digest.digest();

        return shaDigested;
    }

    /**
     * Turns the raw digest bytes into a String with the default charset; used only to compare
     * against older records.
     */
    private static String getUtf8PublicKeyHash(PublicKey publicKey) {
        return new String(getPublicKeyHashBytes(publicKey));
    }

    /**
     * True if either form of registration record exists, whichever key it belongs to.
     */
    public static boolean isAnyKeySuccessfullyRegistered() {
        return (getPrefs().getString(SUCCESSFULLY_REGISTERED_PREFS_KEY_B64) != null) ||
                (getPrefs().getString(SUCCESSFULLY_REGISTERED_PREFS_KEY_UTF8) != null);
    }

    /**
     * Checks the best store's key for this API level against both record forms; failing to get the
     * key counts as not registered. Unlike the sign() lookup, a match on the older record is not
     * migrated.
     */
    public static boolean isCurrentKeySuccessfullyRegistered() {
        PublicKey key;
        try {
            key = getBestKeyPairStorageForSdkVersion().getPublicKey();
        } catch (Exception e) {
            Logger.errorWithCause(LOG_TAG, "Failed to get best KeyPair storage", e);
            return false;
        }
        return getBase64PublicKeyHash(key).equals(getPrefs().getString(SUCCESSFULLY_REGISTERED_PREFS_KEY_B64)) ||
               getUtf8PublicKeyHash(key).equals(getPrefs().getString(SUCCESSFULLY_REGISTERED_PREFS_KEY_UTF8));
    }

    /**
     * Leaves any older UTF8 record in place; only the Base64 record is written.
     */
    public static void setKeySuccessfullyRegistered(PublicKey publicKey) {
        // always set the key with the base64 prefs key
        getPrefs().set(SUCCESSFULLY_REGISTERED_PREFS_KEY_B64, getBase64PublicKeyHash(publicKey));

        // reset the cache so it can reload if the key has been updated
        bestRegisteredKeyPairStorage = null;
    }

    /**
     * Signs with the store that holds the registered key, or with the fallback store when none
     * matches.
     */
    static byte[] sign(byte[] stringHash)
            throws IOException, ClassNotFoundException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, UnrecoverableKeyException, CertificateException, InvalidKeySpecException {
        KeyPairStorage keyPairStorage = getBestRegisteredKeyPairStorage();
        return keyPairStorage.sign(stringHash);
    }



    /**
     * Writes the Base64 form and deletes the older record, so later lookups match on the Base64
     * form alone.
     */
    private static void updatePrefsWithBase64PublicKeyHash(PublicKey publicKey) {
        getPrefs().set(SUCCESSFULLY_REGISTERED_PREFS_KEY_B64, getBase64PublicKeyHash(publicKey));
        getPrefs().delete(SUCCESSFULLY_REGISTERED_PREFS_KEY_UTF8);
    }

    // Gives the nested key pair storages access to the prefs
    static TalvatixPrefs getSharedPrefs() {
        return getPrefs();
    }

}
