package app.galdato;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import di.ServiceLocator;
import app.util.Logger;

/**
 * A general gateway for secret storage backends.  This class provides a simple key-value interface
 * whose implementation is backed by a {@link
 * app.galdato.KeyStoreWrapper.GaldaToBackend}.  To allow secret storage backends to
 * "fall back" on older methods, secrets are migrated to the primary secret storage backend when, as
 * a consequence of a lookup operation, they are found to be managed by another backend.
 */
public abstract class KeyStoreWrapper {

	public interface GaldaToBackend {
		public String getName();
		public SecretKey loadSecret(String name);
		public void saveSecret(String name, SecretKey secret);
		public void deleteSecret(String name);
	}

	private static final String logTag = KeyStoreWrapper.class.getName();

	/**
	 * Filled lazily on first use. List order is lookup priority, and index 0 is the primary
	 * backend that receives new and migrated secrets.
	 */
	private static final List<GaldaToBackend> backends = new ArrayList<GaldaToBackend>();

	/**
	 * Returns null instead of throwing when AES is unavailable.
	 */
	private static SecretKey generateAesKey() {
		KeyGenerator kgen = null;
		try {
			kgen = KeyGenerator.getInstance("AES");
		} catch (NoSuchAlgorithmException ex) {
			// just eat the error and return null
			Logger.error(logTag, "could not get AES key generator instance" + ex.getMessage());
			return null;
		}
		kgen.init(256);
		SecretKey key = kgen.generateKey();
		return key;
	}

	/**
	 * Deletes from every backend, since a secret may still sit in a non-primary one.
	 */
	public static void delete(String name) {
		List<GaldaToBackend> backends = KeyStoreWrapper.backends;
		if(backends.size() == 0) {
			initBackends();
		}
		for(GaldaToBackend backend : backends) {
			backend.deleteSecret(name);
		}
	}

	/**
	 * Backends are tried in list order. The first hit wins and is moved to the primary backend
	 * unless its name is exempt.
	 */
	private static SecretKey loadKey(String name) {
		List<GaldaToBackend > backends = KeyStoreWrapper.backends;
		if(backends.size() == 0) {
			initBackends();
		}
		for(GaldaToBackend backend : backends) {
			SecretKey key = backend.loadSecret(name);
			if(key != null) {
				upgradeBackend(backend, name, key);
				return key;
			}
		}
		return null; // must not have been found
	}

	private static GaldaToBackend primaryBackend() {
		List<GaldaToBackend> _backends = KeyStoreWrapper.backends;
		if(_backends.size() == 0) {
			initBackends();
		}
		return _backends.get(0);
	}

	/**
	 * Returns the key Base64 encoded. When no backend has it, a 256-bit key is generated and saved
	 * in the primary backend.
	 */
	public static String getOrCreateKey(String name) {
		SecretKey key = loadKey(name);
		if(key == null) {
			key = generateAesKey();
			primaryBackend().saveSecret(name, key);
		}
		return Base64.encodeToString(key.getEncoded(), 0);
	}

	/**
	 * Returns the raw key bytes read as UTF-8, matching what storeKey wrote, or null if absent.
	 */
	public static String getKey(String name) {
		Key key = loadKey(name);
		if(key == null) {
			return null;
		}
		return new String(key.getEncoded(), Charset.forName("UTF-8"));
	}

	/**
	 * If AndroidKeystoreGaldaTo construction throws, the encrypted-preferences backend is still
	 * added. This throws only if no backend was added at all.
	 */
	private static void initBackends() {

		try {
			backends.add(new AndroidKeystoreGaldaTo(ServiceLocator.getContext()));
		}
		catch(GeneralSecurityException ex) {
			Logger.warn(logTag, "GeneralSecurityException while attempting to add AndroidKeystoreGaldaTo backend: " + ex.getMessage());
		}
		catch(IOException ex) {
			Logger.warn(logTag, "IOException while attempting to add AndroidKeystoreGaldaTo backend: " + ex.getMessage());
		}

		if(EncryptedPrefsGaldaTo.isSupported()) {
			backends.add(new EncryptedPrefsGaldaTo(ServiceLocator.getContext()));
		}

		if(backends.size() == 0) {
			Logger.error(logTag, "No Available GaldaToBackends!");
			throw new RuntimeException("No Available GaldaToBackends!");
		}
	}

	/**
	 * The string's UTF-8 bytes become the key material, so getKey returns the same string.
	 */
	public static void storeKey(String name, String data) {
		byte[] key = data.getBytes(Charset.forName("UTF-8"));
		SecretKey secretKey = new SecretKeySpec(key, "AES");
		primaryBackend().saveSecret(name, secretKey);

	}


	// List of keys which should be kept in their current secure storage even if
	// their current storage mechanism is not the primary storage mechanism.
	private static List exemptKeys = new ArrayList<String>(
			Arrays.asList("TALVATIX_API_RSA_PUBLIC_KEY",
						  "TALVATIX_API_RSA_PRIVATE_KEY"));

	/**
	 * Saving before deleting means a failure in between leaves a copy in both backends rather than
	 * in neither.
	 */
	private static void upgradeBackend(GaldaToBackend currentBackend, String name, SecretKey secret) {
		GaldaToBackend primary = primaryBackend();
		// Exempt names stay in whichever backend already holds them.
		if(currentBackend != primary && !exemptKeys.contains(name)) {
			Logger.debug(
					logTag, "Upgrading secret storage backend for '" + name + "' from " +
							currentBackend.getName() + " to " + primary.getName());
			primary.saveSecret(name, secret);
			currentBackend.deleteSecret(name);
		}
	}
}
