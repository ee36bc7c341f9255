/*
 * Decrypts the consumer key and secret held in Prefs with AES under a fixed 16-byte class key,
 * then writes the plaintext back. The stored values are hex strings. hexToBytes turns them into
 * ciphertext, and decryptKey decrypts it. One public method stores the results. The other only
 * checks whether the stored key decrypts.
 */
package credentials;

import di.ServiceLocator;

import android.content.Context;

import com.talvatix.android.sdk.data.Prefs;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import app.util.Logger;

public abstract class CredentialDeobfuscator {
    private final static String TAG = "w6.a";


    // AES-128 key (placeholder value)
    private static final byte[] encryptedKey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Returns true only if the stored consumer key decrypts without any exception; the decrypted
     * text itself is discarded.
     */
    public static boolean isDeobfuscatable(Context context) {
        String hexKey = ServiceLocator.getPrefsProvider().get(context).getConsumerKey();
        try {
            decryptKey(hexKey);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String decryptKey(String hexKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encryptedKeyBytes = hexToBytes(hexKey);
        SecretKeySpec key = new SecretKeySpec(encryptedKey, "AES");

        // Plain "AES" leaves the mode and padding to the provider default, and bad ciphertext
        // length or padding throws here.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decryptedBytes = cipher.doFinal(encryptedKeyBytes);
        // The plaintext bytes are turned into a string with the platform default charset.
        return new String(decryptedBytes);
    }

    
    /**
     * Each value has its own try, so a failure on the key still lets the secret be tried. A value
     * that fails is left unchanged in Prefs.
     */
    public static void deobfuscateCredentials(Context context) {
        Prefs prefs = ServiceLocator.getPrefsProvider().get(context);

        // deobfuscate the key
        try {
            prefs.setConsumerKey(decryptKey(prefs.getConsumerKey()));
        } catch (Exception e) {
            Logger.error(TAG, "Error deobfuscating Talvatix Consumer Key - probably not obfuscated.");
        }

        // deobfuscate the secret
        try {
            prefs.setConsumerSecret(decryptKey(prefs.getConsumerSecret()));
        } catch (Exception e) {
            Logger.error(TAG, "Error deobfuscating Talvatix Consumer Secret - probably not obfuscated.");
        }
    }

    /**
     * Reads two hex digits per output byte, and an odd trailing digit is ignored. A non-hex pair
     * throws NumberFormatException. For example, "0aff" gives {10, -1}.
     */
    private static byte[] hexToBytes(String hexString) {
        byte[] output = new byte[hexString.length() / 2];
        String hexNumberString;
        for (int i = 0; i < output.length; i++) {
            hexNumberString = hexString.substring(2 * i, 2 * i + 2);
            output[i] = Integer.valueOf(hexNumberString, 16).byteValue();
        }

        return output;
    }
}
