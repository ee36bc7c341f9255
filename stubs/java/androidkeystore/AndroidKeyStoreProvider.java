/*
 * Stand-in for the platform's "AndroidKeyStore" JCA provider, which Android installs in every app process and
 * Robolectric does not have. It serves what the app calls: KeyStore.getInstance("AndroidKeyStore") (load(null),
 * containsAlias, getKey, getCertificate(..).getPublicKey(), deleteEntry) and
 * KeyPairGenerator.getInstance("RSA", "AndroidKeyStore") initialized with a KeyPairGeneratorSpec, whose
 * generateKeyPair() stores the pair under the spec's alias. Keys are ordinary RSA keys kept in memory for the
 * life of the process (the platform keeps them in secure hardware, per device); signing and wrapping with them
 * go through the JDK's own RSA. The host installs it before the app needs it: AndroidKeyStoreProvider.install().
 */
package androidkeystore;

import android.security.KeyPairGeneratorSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AndroidKeyStoreProvider extends java.security.Provider {
    private static final long serialVersionUID = 1L;
    private static final Map<String, KeyPair> keys = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "Stand-in for the AndroidKeyStore provider");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    /** Installs this provider (again), so the running app's classes are the ones it serves. */
    public static synchronized void install() {
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    /** The key pair's public half, as the certificate the platform makes for it would hold it. */
    private static final class KeyCertificate extends Certificate {
        private static final long serialVersionUID = 1L;
        private final PublicKey key;

        KeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override public PublicKey getPublicKey() { return key; }
        /**
         * This gives the public key's own encoding, not the DER bytes a platform X.509 certificate
         * returns. The object is also no X509Certificate, so a cast to that type fails here.
         */
        @Override public byte[] getEncoded() { return key.getEncoded(); }
        /**
         * This accepts any key and never throws, while a real certificate's verify checks its
         * signature and throws on a mismatch.
         */
        @Override public void verify(PublicKey k) { }
        @Override public void verify(PublicKey k, String sigProvider) { }
        @Override public String toString() { return "KeyCertificate(" + key + ")"; }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
        @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
        @Override public int engineSize() { return keys.size(); }
        @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
        @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        /**
         * This is always null here, while the platform keystore returns the entry's creation date.
         */
        @Override public Date engineGetCreationDate(String alias) { return null; }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = keys.get(alias);
            // This is an ordinary JDK RSA private key whose getEncoded returns its bytes, whereas
            // the platform keystore's private keys return null from getEncoded.
            return pair == null ? null : pair.getPrivate();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = keys.get(alias);
            return pair == null ? null : new KeyCertificate(pair.getPublic());
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate c = engineGetCertificate(alias);
            return c == null ? null : new Certificate[] {c};
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, KeyPair> e : keys.entrySet()) {
                if (e.getValue().getPublic().equals(cert.getPublicKey())) return e.getKey();
            }
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Keys are made by KeyPairGenerator.getInstance(\"RSA\", \"AndroidKeyStore\")");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Keys are made by KeyPairGenerator.getInstance(\"RSA\", \"AndroidKeyStore\")");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("Certificate entries are not kept");
        }
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyPairGeneratorSpec spec;

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyPairGeneratorSpec)) throw new InvalidAlgorithmParameterException("KeyPairGeneratorSpec required");
            spec = (KeyPairGeneratorSpec) params;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("Initialize with a KeyPairGeneratorSpec (the alias to store under)");
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec == null) throw new IllegalStateException("Not initialized");
            try {
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
                rsa.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
                KeyPair pair = rsa.generateKeyPair();
                keys.put(spec.getKeystoreAlias(), pair);
                return pair;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
