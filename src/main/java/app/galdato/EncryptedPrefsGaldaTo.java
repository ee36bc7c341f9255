/*
 * Keeps AES secrets in the shared preferences, encrypted with AES-CBC under a key formed by XOR of
 * a fixed in-code half and a random half that is created on first use and stored in the same
 * preferences. Each save draws a fresh 16-byte IV and stores the ciphertext and the IV under two
 * prefixed keys. Load reads both back, decrypts them and wraps the bytes as an AES key. crypt
 * rebuilds the full key on every call and zeroes it afterwards.
 */
package app.galdato;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util.Logger;

/**
 * A {@link app.galdato.KeyStoreWrapper.GaldaToBackend} which keeps secrets in the on-device
 * Android Shared Preferences, encrypted via AES.
 */
public class EncryptedPrefsGaldaTo extends AbstractGaldaTo {

	private static final String logTag = EncryptedPrefsGaldaTo.class.getName();

	/**
	 * Created lazily on the first IV request and reused after that.
	 */
	private SecureRandom random = null;

	EncryptedPrefsGaldaTo(Context context) {
		super(context);
	}

	private String ivKey(String dataKey) {
		return "EncryptedPrefsGaldaTo_iv:" + dataKey;
	}

	private String dataKey(String dataKey) {
		return "EncryptedPrefsGaldaTo:" + dataKey;
	}

	private SecureRandom getRandom() {
		if(random == null) {
			random = new SecureRandom();
		}
		return random;
	}

	private byte[] generateIv() {
		// 16 bytes matches the AES block size, which CBC requires as its IV length.
		byte[] iv = new byte[16];
		getRandom().nextBytes(iv);
		return iv;
	}

	/**
	 * encryptMode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE, and decryption must be given the
	 * same IV that encryption used.
	 */
	private byte[] crypt(byte[] plain, byte[] iv, int encryptMode) {
		byte[] key = deriveKey();
		SecretKeySpec aes = new SecretKeySpec(key, "AES");

		Cipher cipher = null;
		byte[] cipherText = null;
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(encryptMode, aes, new IvParameterSpec(iv));
		} catch (Exception ex) {
			Logger.error(logTag, "Error getting cipher instance: " + ex.getMessage());
			throw new RuntimeException(ex);
		}
		try {
			cipherText = cipher.doFinal(plain);
		} catch (Exception ex) {
			Logger.error(logTag, "Error decrypting message: " + ex.getMessage());
			throw new RuntimeException(ex);
		}

		Arrays.fill(key, (byte)0);
		try {
			aes.destroy();
		} catch (Exception ex) {
			Logger.warn(logTag, "Error while destroying object: " + ex.getMessage());
		}

		return cipherText;
	}

	private byte[] getStaticKey() {
		String staticString = "STATIC_KEY_HALF_PLACEHOLDER_0000";
		return staticString.getBytes(Charset.forName("UTF-8"));
	}

	/**
	 * The random half is generated once as a 256-bit AES key, that is 32 bytes, and persisted so
	 * later calls rebuild the same full key; removing this preference leaves every secret stored
	 * by this backend undecryptable.
	 */
	private byte[] loadOrCreateDynamicKey() {
		String base64 = getPref("talvatix_encrypted_prefs_dynamic_half");
		if (base64 == null) {
			KeyGenerator kgen = null;
			try {
				kgen = KeyGenerator.getInstance("AES");
			} catch (NoSuchAlgorithmException ex) {
				Logger.error(logTag, "Unable to get KeyGenerator instance:" + ex.getMessage());
				throw new RuntimeException(ex);
			}
			kgen.init(256);
			SecretKey key = kgen.generateKey();
			base64 = Base64.encodeToString(key.getEncoded(), 0);
			putPref("talvatix_encrypted_prefs_dynamic_half", base64);
		}
		return Base64.decode(base64, 0);
	}

	private byte[] deriveKey() {
		byte[] staticKey = getStaticKey();
		byte[] dynamicKey = loadOrCreateDynamicKey();
		// XOR needs both halves to be the same length, so a mismatch throws instead of producing a
		// short key.
		if (staticKey.length != dynamicKey.length) {
			String msg = "Invalid key length";
			Logger.error(logTag, "Key lengths are not the same");
			throw new RuntimeException(msg);
		}
		byte[] fullKey = new byte[staticKey.length];
		for (int i=0; i<staticKey.length; i++) {
			fullKey[i] = (byte)(staticKey[i] ^ dynamicKey[i]);
			// Each source byte is cleared as soon as it has been combined.
			staticKey[i] = dynamicKey[i] = 0;
		}
		return fullKey;
	}

	public static boolean isSupported() {
		return true;
	}

	@Override
	public String getName() {
		return EncryptedPrefsGaldaTo.class.getName();
	}

	@Override
    public SecretKey loadSecret(String name) {
		String encodedData = getPref(dataKey(name));
		if (encodedData == null) {
			return null;
		}

		String encodedIv = getPref(ivKey(name));
		// Ciphertext without its IV cannot be decrypted, so this case is an error rather than an
		// absent secret.
		if (encodedIv == null) {
			Logger.error(logTag, "No iv found for " + name);
			throw new RuntimeException("No initialization vector found for " + name);
		} 

		byte[] cipherData = Base64.decode(encodedData, 0);
		byte[] iv =Base64.decode(encodedIv, 0);

		byte[] secretData = crypt(cipherData, iv, Cipher.DECRYPT_MODE);
		// The decrypted bytes are the encoded form of the saved key, so their length gives the key
		// size.
		SecretKeySpec spec = new SecretKeySpec(secretData, 0, secretData.length, "AES");

		return spec;
	}

	@Override
    public void saveSecret(String name, SecretKey secret) {
		byte[] iv = this.generateIv();
		byte[] cipherText = crypt(secret.getEncoded(), iv, Cipher.ENCRYPT_MODE);

		final String encodedData = Base64.encodeToString(cipherText, 0);
		final String encodedIv = Base64.encodeToString(iv, 0);

		// Ciphertext and IV are written in two separate commits, and loadSecret needs both
		// entries.
		putPref(dataKey(name), encodedData);
		putPref(ivKey(name), encodedIv);
	}

	@Override
    public void deleteSecret(String name) {
		removePref(dataKey(name));
		removePref(ivKey(name));
	}

}
