/*
 * Keeps AES secrets in the shared preferences, RSA-wrapped with a key pair held in the Android
 * keystore under one fixed alias. The constructor loads the keystore, generates the pair on first
 * use and caches both halves. saveSecret wraps the secret with the public key and stores it as
 * Base64 text, loadSecret decodes that text and unwraps it with the private key, and deleteSecret
 * removes the entry. Wrapping and unwrapping share one Cipher instance, guarded by a lock on it.
 */
package app.galdato;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

import app.util.Logger;

/**
 * A {@link app.galdato.KeyStoreWrapper.GaldaToBackend} which keeps secrets in the shared preferences,
 * wrapped using RSA keys that live in, and are manipulated by, the {@link KeyStore}.
 */
public class AndroidKeystoreGaldaTo extends AbstractGaldaTo {

	private static final String logTag = AndroidKeystoreGaldaTo.class.getName();

	private final KeyPair keyPair;
	/**
	 * One cipher object serves both modes, and each use re-initialises it, so every use must hold
	 * its lock.
	 */
	private final Cipher cipher;

	public AndroidKeystoreGaldaTo(Context context)
			throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
			NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
			CertificateException, NoSuchPaddingException {
		super(context);
		this.cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

		KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
		// The keystore must be loaded before any alias query; null means no input stream and no
		// password.
		ks.load(null);

		// The pair is generated only when the alias is absent, so later constructions reuse it and
		// secrets wrapped earlier stay readable.
		if (!ks.containsAlias("TalvatixSecretManager")) {
			createKeyPair(context, "TalvatixSecretManager");
		}

		PrivateKey privateKey = (PrivateKey)ks.getKey("TalvatixSecretManager", null);
		PublicKey publicKey = ks.getCertificate("TalvatixSecretManager").getPublicKey();
		keyPair = new KeyPair(publicKey, privateKey);
	}

	private static void createKeyPair(Context context, String keyName) throws InvalidAlgorithmParameterException,
			NoSuchAlgorithmException, NoSuchProviderException {
		Calendar start = new GregorianCalendar();
		Calendar end = new GregorianCalendar();
		// The self-signed certificate is valid from now until 100 years later.
		end.add(Calendar.YEAR, 100);

		KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
				.setAlias(keyName)
				.setSubject(new X500Principal("CN=" + keyName))
				.setSerialNumber(BigInteger.ONE)
				.setStartDate(start.getTime())
				.setEndDate(end.getTime())
				.build();
		// Generating through the AndroidKeyStore provider stores the pair under the spec's alias;
		// the returned pair is discarded because the constructor reads it back from the keystore.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
		generator.initialize(spec);
		generator.generateKeyPair();
	}

	private String toStorageKey(String name) {
		// The prefix keeps these entries apart from other keys in the shared preferences file,
		// e.g. name "db" is stored as "AndroidKeystoreGaldaTo:db".
		return "AndroidKeystoreGaldaTo:" + name;
	}

	@Override
	public String getName() {
		return AndroidKeystoreGaldaTo.class.getName();
	}

	@Override
	public SecretKey loadSecret(String name) {
		String base64 = getPref(toStorageKey(name));
		if (base64 == null) {
			return null;
		} else {
			// Flag 0 is Base64.DEFAULT, the same flag saveSecret uses to encode.
			byte[] wrapped = Base64.decode(base64, 0);

			try {
				return unwrapKey(wrapped);
			}  catch (GeneralSecurityException ex) {
				Logger.error(logTag, "Failed to unwrap encrypted secret");
				// Unwrap failures become unchecked because the backend interface declares no
				// checked exceptions.
				throw new RuntimeException(ex);
			}
		}
	}

	@Override
	public void saveSecret(String name, SecretKey secret) {
		try {
			byte[] ciphertext = wrapKey(secret);
			String base64 = Base64.encodeToString(ciphertext, 0);
			putPref(toStorageKey(name), base64);
		} catch (GeneralSecurityException ex) {
			Logger.error(logTag, "Unable to wrap secret using keystore");
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void deleteSecret(String name) {
		removePref(toStorageKey(name));
	}

	/**
	 * Method to unwrap a wrapped AES key using the RSA key saved in the KeyStore
	 * @param wrappedKey The wrapped AES key
	 * @return The unwrapped key
	 */
	public SecretKey unwrapKey(byte[] wrappedKey) throws InvalidKeyException, NoSuchAlgorithmException {
		// init and unwrap must run as one step; without the lock another thread could
		// re-initialise the shared cipher between them.
		synchronized(cipher) {
			cipher.init(Cipher.UNWRAP_MODE, keyPair.getPrivate());
			return (SecretKey)cipher.unwrap(wrappedKey, "AES", Cipher.SECRET_KEY);
		}
	}

	/**
	 * Method to wrap given AES key using the RSA key stored in the KeyStore
	 * @param secret The secret to be wrapped
	 * @return The wrapped AES key
	 */
	public byte[] wrapKey(SecretKey secret) throws InvalidKeyException, IllegalBlockSizeException {
		synchronized(cipher) {
			cipher.init(Cipher.WRAP_MODE, keyPair.getPublic());
			return cipher.wrap(secret);
		}
	}

}
