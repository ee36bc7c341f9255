/*
 * Protects AES secret keys by wrapping them with an RSA key pair held in the Android keystore. The
 * wrapped bytes are stored as Base64 through the preference helpers of the base class. The
 * constructor loads the keystore, creates the pair under a fixed alias the first time, and keeps
 * both halves in mPair; setSecret wraps with the public key and getSecret unwraps with the private
 * key. Entry names carry an "AndroidKeystoreGaldaTo:" prefix, so getNames can pick out this
 * backend's entries from the shared file.
 */
package com.talvatix.android.sdk.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import app.util.Logger;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

public class AndroidKeystoreGaldaTo extends BaseGaldaToBackend {
    private static final String LOG_TAG = AndroidKeystoreGaldaTo.class.getCanonicalName();
    private static final String PREFS_NAMESPACE = "AndroidKeystoreGaldaTo";
    public static final String DEFAULT_KEYSTORE_ALIAS = "TalvatixSecretManager";
    /**
     * isAvailable compares the running SDK level with this, so the backend counts as available
     * only on Android M and later.
     */
    public static final int MINIMUM_KEYSTORE_ENABLED_BUILD = Build.VERSION_CODES.M;

    /**
     * This initializer can throw NoSuchAlgorithmException or NoSuchPaddingException, which is why
     * the constructor declares them. The single instance is shared by wrap and unwrap.
     */
    private final Cipher mCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    private final KeyPair mPair;

    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= MINIMUM_KEYSTORE_ENABLED_BUILD;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateKeyPair(android.content.Context context, String alias)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        // The certificate runs from now until 100 years ahead, with a fixed serial number and a
        // subject built from the alias, e.g. "CN=TalvatixSecretManager".
        final Calendar start = new GregorianCalendar();
        final Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 100);

        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(new X500Principal("CN=" + alias))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();

        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        gen.initialize(spec);
        // The returned pair is discarded because the AndroidKeyStore provider saves it under the
        // alias; the constructor reads it back from there.
        gen.generateKeyPair();
    }

    private String getNamespacedSecretName(String name) {
        // The prefix keeps these entries apart from other backends sharing the same preferences
        // file, e.g. "AndroidKeystoreGaldaTo:token".
        return PREFS_NAMESPACE + ":" + name;
    }

    /**
     * @param patternToAccessGaldaTo Application context
     * @throws IOException                        generic error
     * @throws InvalidAlgorithmParameterException generic error
     * @throws KeyStoreException                  Keystore errors, most likely if the keystore is not available/unlocked
     * @throws NoSuchAlgorithmException           generic error
     * @throws NoSuchProviderException            generic error
     * @throws UnrecoverableKeyException          generic error
     * @throws CertificateException               generic error
     */
    public AndroidKeystoreGaldaTo(Context patternToAccessGaldaTo) throws
            IOException,
            InvalidAlgorithmParameterException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableKeyException,
            CertificateException,
            NoSuchPaddingException {
        super(patternToAccessGaldaTo);
        //Get a reference to the Keystore where we'll stores secrets
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore instance has to be loaded, here with null parameters, before aliases
        // can be looked up.
        ks.load(null);
        // The pair is created once per device, and later instances reuse it so secrets wrapped
        // earlier can still be unwrapped.
        if (!ks.containsAlias(DEFAULT_KEYSTORE_ALIAS)) {
            generateKeyPair(patternToAccessGaldaTo, DEFAULT_KEYSTORE_ALIAS);
        }
        // Keystore entries here have no password, so null is passed.
        PrivateKey priv = (PrivateKey) ks.getKey(DEFAULT_KEYSTORE_ALIAS, null);
        PublicKey pub = ks.getCertificate(DEFAULT_KEYSTORE_ALIAS).getPublicKey();
        mPair = new KeyPair(pub, priv);
    }

    @Override
    public void deleteSecret(String name) {
        deleteString(getNamespacedSecretName(name));
    }

    @Override
    public String getName() {
        return AndroidKeystoreGaldaTo.class.getName();
    }

    /**
     * Strips the prefix from each matching key. Example: "AndroidKeystoreGaldaTo:token" yields
     * "token"; keys written by other backends are skipped.
     */
    public List<String> getNames() {
        List<String> names = new ArrayList<>();
        SharedPreferences prefs = getSharedPrefs(context);
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(PREFS_NAMESPACE + ":")) {
                names.add(key.substring(PREFS_NAMESPACE.length() + 1));
            }
        }
        return names;
    }

    @Override
    public SecretKey getSecret(String name) {
        String encryptedKeyB64 = getString(getNamespacedSecretName(name));
        // A missing entry returns null, which lets SecretManager fall through to the next backend.
        if (encryptedKeyB64 == null) return null;

        byte[] encryptedKey = Base64.decode(encryptedKeyB64, Base64.DEFAULT);
        try {
            SecretKey key = unwrap(encryptedKey);
            return key;
        } catch (GeneralSecurityException e) {
            Logger.error(LOG_TAG, "Failed to unwrap encrypted secret");
            // A failed unwrap surfaces as an unchecked exception instead of null, so a corrupt
            // entry is not mistaken for a missing one.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setSecret(String name, SecretKey key) {
        byte[] encryptedKey;
        try {
            encryptedKey = wrap(key);
        } catch (GeneralSecurityException e) {
            Logger.error(LOG_TAG, "Unable to wrap secret using keystore");
            throw new RuntimeException(e);
        }

        String encryptedKeyB64 = Base64.encodeToString(encryptedKey, Base64.DEFAULT);

        putString(getNamespacedSecretName(name), encryptedKeyB64);
    }

    public SecretKey unwrap(byte[] wrapped) throws InvalidKeyException, NoSuchAlgorithmException {
        // The cipher is re-initialised on every call because it may last have been used in the
        // other mode. The lock keeps init and the operation together when threads share the
        // instance.
        synchronized (mCipher) {
            mCipher.init(Cipher.UNWRAP_MODE, mPair.getPrivate());
            // The result is always typed as an AES key, so the input must be bytes produced by
            // wrap.
            return (SecretKey) mCipher.unwrap(wrapped, "AES", Cipher.SECRET_KEY);
        }
    }

    public byte[] wrap(SecretKey key) throws InvalidKeyException, IllegalBlockSizeException {
        synchronized (mCipher) {
            mCipher.init(Cipher.WRAP_MODE, mPair.getPublic());
            return mCipher.wrap(key);
        }
    }


}
