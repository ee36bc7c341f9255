/*
 * Builds, encrypts and uploads a backup of every OATH pairing URL, and decides from stored dates
 * whether an upload is due. startBackupSync picks a passcode from prefs and runs
 * BackupAccountsTask. The task generates a random bundle secret, an AES-256 key and a 16-byte IV,
 * and encrypts a JSON holding the URLs and the secret with AES-CBC. It then encrypts the key's
 * base64 text under a PBKDF2-SHA256 key derived from the passcode and a 16-byte salt. The result
 * is sent through PairingClient.restoreBackup. The prefs dates for last modified, last synced and
 * last attempted drive both the due check and the skip logic, and the outcome is broadcast as an
 * intent.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;

import app.backupclient.PairingClient;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.data.Prefs;
import android.database.SQLException;
import storage.PairingStore;
import di.ServiceLocator;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

public abstract class BackupUtils {
    private static final String TAG = "s6.j";

    public static void clearBackupSettings(Prefs prefs) {
        // Removes passcodes, contact details, restore state and the modified and synced dates. The
        // last-attempted date is not among these keys.
        prefs.remove("backup_and_restore_pending_mobile_number");
        prefs.remove("backup_and_restore_pending_email");
        prefs.remove("backup_and_restore_verified_mobile_number");
        prefs.remove("backup_and_restore_verified_email");
        prefs.remove("backup_and_restore_passcode");
        prefs.remove("backup_and_restore_email_passcode");
        prefs.remove("backup_and_restore_passcode_type");
        prefs.remove("backup_and_restore_email_passcode_type");
        prefs.remove("backup_and_restore_restore_pending");
        prefs.remove("backup_last_modified_date");
        prefs.remove("backup_last_synced_date");

        Logger.info(TAG, "Successfully cleared backup settings.");
    }

    /**
     * Returns false when neither passcode is set, and false when isBackupMissingOrStale is true,
     * which covers both a missing modification date and a sync newer than the last modification.
     */
    public static boolean isBackupSyncDue(Context context) {
        Prefs prefs = ServiceLocator.getPrefsProvider().get(context);
        String storedEmailCode = prefs.getString("backup_and_restore_email_passcode");
        boolean hasEmailCode = storedEmailCode != null && !storedEmailCode.isEmpty();
        String storedPasscode = prefs.getString("backup_and_restore_passcode");
        boolean hasPasscode = storedPasscode != null && !storedPasscode.isEmpty();
        if (!hasEmailCode && !hasPasscode) {
            return false;
        }
        if (isBackupMissingOrStale(context)) {
            return false;
        }
        Date lastModifiedDate = prefs.getDate("backup_last_modified_date");
        Date lastSynchedDate = prefs.getDate("backup_last_synced_date");
        Date dateOfLastBackupAttempt = prefs.getDate("backup_last_sync_attempted_date");
        // This branch detects a failed attempt. For example, if the backup was modified at 10:00,
        // the attempt was at 10:01 and the last sync was at 09:00, a sync is due at once.
        if (dateOfLastBackupAttempt != null && dateOfLastBackupAttempt.after(lastModifiedDate) && (lastSynchedDate == null || lastSynchedDate.before(lastModifiedDate))) {
            Logger.info(TAG, "Backup sync has been attempted and failed.");
            return true;
        } else if (ServerClock.getServerTimeMillis() - lastModifiedDate.getTime() > 900000) {
            return true;
        } else {
            return false;
        }
    }

    private static void validateAccountsBundle(Context context, JSONArray accountUrls, String passcodeKey) throws SQLException {
        // If AccountRestorer rejects the URLs, this throws SQLException, which stops the bundle
        // before anything is encrypted or sent.
        if (!new AccountRestorer(context, "0000", passcodeKey).restoreOathUrls(accountUrls, false)) {
            throw new SQLException("The generated accounts bundle was invalid");
        }
    }

    /**
     * These package-private wrappers give BackupAccountsTask access to the private helpers further
     * down.
     */
    static String getTag() {
        return TAG;
    }

    static String toBase64(byte[] bytes) {
        return encodeBase64(bytes);
    }

    static String generateBundleSecret() {
        return generateRandomBase64();
    }

    static String encryptBundle(Context context, String bundleSecret, SecretKey secretKey, byte[] iv, String passcodeKey) throws SQLException, UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        return buildEncryptedBundle(context, bundleSecret, secretKey, iv, passcodeKey);
    }

    static JSONArray buildEncryptedKeys(Context context, String passcode, SecretKey secretKey, byte[] salt, byte[] iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return buildEncryptedKeyArray(context, passcode, secretKey, salt, iv);
    }

    static byte[] generateInitVector() {
        return randomBytes16();
    }

    static byte[] generateSalt() throws NoSuchAlgorithmException {
        return secureRandomSalt();
    }

    static SecretKey generateAesKey() throws NoSuchAlgorithmException {
        return generateSha1Key();
    }

    private static String encodeBase64(byte[] bytes) {
        // NO_WRAP gives single-line base64 with no line breaks, so the values go into JSON as they
        // are.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static void startBackupSync(Context context) {
        Prefs prefs = ServiceLocator.getPrefsProvider().get(context);
        String passcode;
        String passcodeType;
        String passcodeKey;
        // The email passcode wins when it is non-empty. The SMS passcode is used whenever it is
        // non-null, even if empty. Otherwise everything is null, and the task treats an empty or
        // null passcode as backup disabled.
        if (prefs.getString("backup_and_restore_email_passcode") != null && !prefs.getString("backup_and_restore_email_passcode").isEmpty()) {
            passcode = prefs.getString("backup_and_restore_email_passcode");
            passcodeType = prefs.getString("backup_and_restore_email_passcode_type");
            passcodeKey = "backup_and_restore_email_passcode";
        } else if (prefs.getString("backup_and_restore_passcode") != null) {
            passcode = prefs.getString("backup_and_restore_passcode");
            passcodeType = prefs.getString("backup_and_restore_passcode_type");
            passcodeKey = "backup_and_restore_passcode";
        } else {
            passcode = null;
            passcodeKey = null;
            passcodeType = null;
        }
        new BackupAccountsTask(context, passcode, passcodeType, passcodeKey).execute(new Void[0]);
    }

    /**
     * Skips the prefs lookup: the caller supplies the passcode, its type and its pref key.
     */
    public static void startBackupSyncForPasscode(Context context, String passcode, String passcodeType, String passcodeKey) {
        new BackupAccountsTask(context, passcode, passcodeType, passcodeKey).execute(new Void[0]);
    }

    private static String generateRandomBase64() {
        SecureRandom secureRandom = new SecureRandom();
        // 32 random bytes encode to a 44-character base64 string.
        return Base64.encodeToString(secureRandom.generateSeed(32), Base64.NO_WRAP);
    }

    private static String buildEncryptedBundle(Context context, String bundleSecret, SecretKey secretKey, byte[] iv, String passcodeKey) throws SQLException, UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject bundle = new JSONObject();
        PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
        // The URLs are built twice, once to validate and once to put into the bundle. A validation
        // failure throws before anything is put in the bundle or encrypted.
        validateAccountsBundle(context, buildAccountUrls(pairingStore), passcodeKey);
        bundle.put("oath_account_urls", buildAccountUrls(pairingStore));
        bundle.put("bundle_secret", bundleSecret);
        // The plaintext is a JSON object holding oath_account_urls and bundle_secret, encrypted
        // under the random AES key.
        return encryptAesCbc(bundle.toString(), secretKey, iv);
    }

    private static JSONArray buildEncryptedKeyArray(Context context, String passcode, SecretKey secretKey, byte[] salt, byte[] iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        JSONArray encryptedKeys = new JSONArray();
        String encodedKey = encodeBase64(secretKey.getEncoded());
        // The array holds exactly one entry: the AES key, wrapped by the passcode-derived key.
        encryptedKeys.put(encryptWrappedKey(passcode, encodedKey, salt, iv));
        return encryptedKeys;
    }

    private static byte[] randomBytes16() {
        // 16 bytes is the AES block size, which is the IV length that CBC needs.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static JSONArray buildAccountUrls(PairingStore pairingStore) {
        JSONArray accountUrls = new JSONArray();

        // Adds one URL string per OATH pairing, in the order the store returns them.
        for (Pairing account : pairingStore.getOathPairings()) {
            accountUrls.put(account.getUrl());
        }

        return accountUrls;
    }

    private static byte[] deriveDefaultKey(String passcode, byte[] salt) {
        // These 10000 iterations must match the hash_iterations value written in syncBackup, or a
        // key derived from the stored parameters will not match.
        return deriveKey(passcode, salt, 10000);
    }

    // Derives a 256-bit key from the passcode and salt.
    public static byte[] deriveKey(String passcode, byte[] salt, int iterations) {
        // PKCS5S2 with a SHA256Digest is PBKDF2 using HMAC-SHA256.
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA256Digest());
        // The passcode is converted to UTF-8 bytes before derivation.
        generator.init(PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(passcode.toCharArray()), salt, iterations);

        // The size is in bits, so the key is 32 bytes, a valid AES-256 key length.
        return ((KeyParameter) generator.generateDerivedParameters(256)).getKey();
    }

    private static byte[] secureRandomSalt() throws NoSuchAlgorithmException {
        byte[] salt = new byte[16];
        // Throws NoSuchAlgorithmException if the SHA1PRNG provider is not available.
        SecureRandom.getInstance("SHA1PRNG").nextBytes(salt);

        return salt;
    }

    private static SecretKey generateSha1Key() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // The generated AES key is 256 bits.
        keyGenerator.init(256, new SecureRandom());

        return keyGenerator.generateKey();
    }

    private static String encryptWrappedKey(String passcode, String encodedKey, byte[] salt, byte[] iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] derivedKey = deriveDefaultKey(passcode, salt);
        // What gets encrypted is the key's base64 text, not its raw bytes. The IV is the one
        // syncBackup also used for the bundle.
        return encryptAesCbc(encodedKey, new SecretKeySpec(derivedKey, 0, derivedKey.length, "AES"), iv);
    }

    private static String encryptAesCbc(String plainText, SecretKey secretKey, byte[] iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        // PKCS7 padding rounds the input up to a multiple of 16 bytes. A 44-character key text
        // becomes 48 bytes of ciphertext, which is 64 base64 characters.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);

        return encodeBase64(cipher.doFinal(plainText.getBytes("UTF-8")));
    }

    public static Boolean hasBackupPasscode(Prefs prefs) {
        // True when either the email setup or the SMS setup is complete.
        if (hasEmailPasscode(prefs) || hasSmsPasscode(prefs)) {
            return true;
        }

        return false;
    }

    public static Boolean hasEmailPasscode(Prefs prefs) {
        String verifiedEmail = prefs.getString("backup_and_restore_verified_email");
        String attributePasscode = prefs.getString("backup_and_restore_email_passcode");

        // Both the verified email and its passcode must be non-null and not blank; isBlank also
        // rejects whitespace-only values.
        if (verifiedEmail != null && !verifiedEmail.isBlank() && attributePasscode != null && !attributePasscode.isBlank()) {
            return true;
        }

        return false;
    }

    public static Boolean hasSmsPasscode(Prefs prefs) {
        String verifiedMobileNumber = prefs.getString("backup_and_restore_verified_mobile_number");
        String attributePasscode = prefs.getString("backup_and_restore_passcode");

        // Both the verified mobile number and its passcode must be non-null and not blank.
        if (verifiedMobileNumber != null && !verifiedMobileNumber.isBlank() && attributePasscode != null && !attributePasscode.isBlank()) {
            return true;
        }

        return false;
    }

    /**
     * Returns true when no modification date is stored, or when the last sync is later than the
     * last modification. Returns false when no sync is recorded, when the sync is at or before the
     * last modification, or when reading the dates throws.
     */
    public static boolean isBackupMissingOrStale(Context context) {
        Prefs prefs = ServiceLocator.getPrefsProvider().get(context);
        try {
            Date lastModifiedDate = prefs.getDate("backup_last_modified_date");
            Date lastSynchedDate = prefs.getDate("backup_last_synced_date");
            if (lastModifiedDate == null) {
                return true;
            } else {
                return (lastSynchedDate != null && lastModifiedDate != null && lastModifiedDate.before(lastSynchedDate));
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, "Failed to lookup backup last modified/last synced date(s).");
            return false;
        }
    }

    /**
     * Runs syncBackup off the main thread. It keeps the generated bundle in fields so the listener
     * can resend the same payload on failure.
     */
    private static class BackupAccountsTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private PairingClient apiClient;
        private final String passcode;
        private final String passcodeType;
        private final String passcodeKey;
        /**
         * Set when the task is clearing the server copy, so a retry also sends the empty payload.
         */
        private boolean disabled = false;
        /**
         * Counts retries; onFailure allows only one.
         */
        private int retryCount = 0;

        private JSONObject bundleJson;
        private String bundleSecret;
        private long accountCount;
        private Prefs settings;

        /**
         * On failure, the listener resends once and then broadcasts BACKUP_SYNC_FAILED. On
         * success, it records the sync date and broadcasts BACKUP_SYNC_SUCCEEDED.
         */
        private PairingClient.ResultCallback listener = new PairingClient.VoidResultReceiver() {
            @Override
            public void onFailure() {
                String errorString = "[BackupUtils] Failed to send backup bundle to API";
                FileLogger.INSTANCE.writeLog(errorString);

                Logger.error(TAG, "Failed to send new backup bundle to API");

                // One retry is made before the failure is broadcast.
                if (retryCount < 1) {
                    Logger.info(TAG, "Retrying sending new backup bundle to API.");
                    FileLogger.INSTANCE.writeLog("[BackupUtils] Retrying to send backup bundle");
                    retryCount++;

                    if (disabled) {
                        apiClient.restoreBackup("", "", "", 0, "", listener);
                    } else {
                        apiClient.restoreBackup(bundleJson.toString(), bundleSecret, passcode, accountCount, passcodeType, listener);
                    }
                } else {
                    String message = "[BackupUtils] No retries left for backup bundle";
                    FileLogger.INSTANCE.writeLog(message);

                    Intent intent = new Intent("com.talvatix.android.actions.BACKUP_SYNC_FAILED");
                    context.sendBroadcast(intent);
                }
            }

            @Override
            public void onSuccess() {
                FileLogger.INSTANCE.writeLog("[BackupUtils] Successfully sent new backup bundle to API");

                Logger.info(TAG, "Successfully sent new backup bundle to API.");

                // Read before the synced date is overwritten, so the extra is true only for the
                // first successful sync.
                boolean firstTime = (settings.getDate("backup_last_synced_date") == null);
                // A synced date later than the last modification makes isBackupMissingOrStale
                // true. Later due checks then return false and tasks skip until the next
                // modification.
                settings.putDate("backup_last_synced_date", ServerClock.getServerDate());

                Intent intent = new Intent("com.talvatix.android.actions.BACKUP_SYNC_SUCCEEDED");
                intent.putExtra("com.talvatix.android.actions.BACKUP_SYNC_SUCCEEDED_FOR_FIRST_TIME", firstTime);

                String restoreType;
                // Any other key, including null during a disabled-backup clear, is reported as
                // "sms".
                if (Objects.equals(passcodeKey, "backup_and_restore_email_passcode")) {
                    restoreType = "email";
                } else {
                    restoreType = "sms";
                }

                intent.putExtra("backup_and_restore_type", restoreType);
                context.sendBroadcast(intent);
            }
        };

        private BackupAccountsTask(Context context, String code, String type, String key) {
            Logger.info(TAG, "Starting BackupAccountsTask...");
            this.context = context;
            passcode = code;
            passcodeType = type;
            passcodeKey = key;
        }

        /**
         * There are three outcomes. The task skips when isBackupMissingOrStale is true. It sends
         * an empty payload to clear the server copy when there is no passcode. Otherwise it builds
         * and sends a new bundle.
         */
        protected Void syncBackup(Void... args) {
            if (isBackupMissingOrStale(context)) {
                Logger.info(TAG, "Backup is up-to-date. Skipping backup sync.");
                cancel(true);
                return null;
            }

            settings = ServiceLocator.getPrefsProvider().get(context);

            if (passcode == null || passcode.isEmpty()) {
                Logger.info(TAG, "Backup is not enabled.");

                // If either date is missing, the clear request is not sent.
                if (settings.getDate("backup_last_modified_date") == null || settings.getDate("backup_last_synced_date") == null) {
                    cancel(false);
                    return null;
                }

                Logger.info(TAG, "Clearing backup from API for disabled backups.");
                disabled = true;
                apiClient = new PairingClient(context);

                // The attempt date is stored before sending. If no success follows,
                // isBackupSyncDue sees an attempt newer than the last modification with no
                // matching sync.
                settings.putDate("backup_last_sync_attempted_date", ServerClock.getServerDate());

                apiClient.restoreBackup("", "", "", 0, "", listener);

                cancel(false);
                return null;
            }
            try {
                // One IV is generated and passed to both the bundle encryption and the key
                // wrapping; the salt is used only for the key wrapping.
                bundleSecret = BackupUtils.generateBundleSecret();
                SecretKey secretKey = BackupUtils.generateAesKey();

                byte[] iv = BackupUtils.generateInitVector();
                String bundleString = BackupUtils.encryptBundle(context, bundleSecret, secretKey, iv, passcodeKey);

                byte[] salt = BackupUtils.generateSalt();
                JSONArray encryptedKeys = BackupUtils.buildEncryptedKeys(context, passcode, secretKey, salt, iv);

                bundleJson = new JSONObject();
                bundleJson.put("encrypted_bundle", bundleString);
                bundleJson.put("encrypted_keys", encryptedKeys);
                bundleJson.put("hash_salt", BackupUtils.toBase64(salt));
                // Must stay equal to the iteration count in deriveDefaultKey.
                bundleJson.put("hash_iterations", 10000);
                bundleJson.put("initialization_vector", BackupUtils.toBase64(iv));

                PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
                accountCount = pairingStore.getAccountCount();

                Logger.info(TAG, "Sending new backup bundle to API.");
                String message = "[BackupUtils] Backing up " + accountCount + " accounts";
                FileLogger.INSTANCE.writeLog(message);

                apiClient = new PairingClient(context);

                // Stored before sending for the same reason as in the disabled branch.
                settings.putDate("backup_last_sync_attempted_date", ServerClock.getServerDate());

                apiClient.restoreBackup(bundleJson.toString(), bundleSecret, passcode, accountCount, passcodeType, listener);
            } catch (Exception e) {
                Logger.errorWithCause(TAG, "Failed to create and send new backup to API", e);
                FileLogger.INSTANCE.writeLog("[BackupUtils] Failed to create and send new backup to API: " + e.getMessage());
                Intent intent = new Intent("com.talvatix.android.actions.BACKUP_SYNC_FAILED");
                context.sendBroadcast(intent);
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void[] voids) {
            return syncBackup(voids);
        }
    }
}
