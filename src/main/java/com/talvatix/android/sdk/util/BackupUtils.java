/*
 * Builds an encrypted backup of the paired OATH accounts, sends it to the API on a background
 * AsyncTask, and tracks in prefs whether that backup is in sync. createAndSendEncryptedBackupToApi
 * starts BackupAccountsTask. The task makes a random AES key, a bundle secret and an IV, and
 * encrypts the account URL bundle with that key. It then encrypts the key itself under a PBKDF2
 * key derived from the stored passcode. isBackupUpToDate and shouldNotifyUserThatBackupIsOutOfDate
 * compare the last-modified, last-synced and last-attempted dates that the task and its receiver
 * write. resetBackupSettings clears the passcode and dates, so the task sends nothing until a new
 * last-modified date is stored.
 */
package com.talvatix.android.sdk.util;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.api.ApiResultReceiver;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import app.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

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

public class BackupUtils {
    private static final String LOG_TAG = BackupUtils.class.getName();

    //for Pbkdf2 hashing of backup user's passcode
    private static final int PBKDF2_SALT_LENGTH = 16;
    /**
     * The count is written into the blob as HASH_ITERATIONS, so the same key can be derived again
     * from the passcode and the stored salt.
     */
    private static final int PBKDF2_ITERATION_COUNT = 10000;

    /**
     * Key sizes are in bits: 256 bits gives a 32-byte AES key, both for the random bundle key and
     * for the PBKDF2-derived passcode key.
     */
    private static final int SECRET_KEY_LENGTH = 256;
    private static final int DERIVED_KEY_LENGTH = 256;
    /**
     * 16 bytes is the AES block size, which CBC mode requires of its IV.
     */
    private static final int INITIALIZATION_VECTOR_LENGTH = 16;
    /**
     * Bytes of random seed in the bundle secret; base64 turns 32 bytes into 44 characters.
     */
    private static final int BUNDLE_SECRET_LENGTH = 32;
    public static final String SECRET_KEY_ALGORITHM = "AES";
    public static final String CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding";

    // Passcode backup bundle constants
    public static final String BACKUP_AND_RESTORE_VERIFIED_MOBILE_NUMBER = "backup_and_restore_verified_mobile_number";
    public static final String BACKUP_AND_RESTORE_PENDING_MOBILE_NUMBER = "backup_and_restore_pending_mobile_number";
    public static final String BACKUP_AND_RESTORE_PASSCODE = "backup_and_restore_passcode";
    public static final String BACKUP_AND_RESTORE_PASSCODE_TYPE = "backup_and_restore_passcode_type";
    public static final String PASSCODE_TYPE_TEXT = "text_password";
    public static final String PASSCODE_TYPE_NUMERIC_PIN = "numeric_pin";
    public static final String BACKUP_AND_RESTORE_RESTORE_PENDING = "backup_and_restore_restore_pending";
    public static final String BACKUP_LAST_MODIFIED_DATE = "backup_last_modified_date";
    public static final String BACKUP_LAST_SYNCED_DATE = "backup_last_synced_date";
    public static final String BACKUP_LAST_SYNC_ATTEMPTED_DATE = "backup_last_sync_attempted_date";

    /**
     * JSON keys of the outer backup blob built in doInBackground and sent to the API.
     */
    public static final String HASH_SALT = "hash_salt";
    public static final String HASH_ITERATIONS = "hash_iterations";
    public static final String ENCRYPTED_BUNDLE = "encrypted_bundle";
    public static final String ENCRYPTED_KEYS = "encrypted_keys";
    public static final String INITIALIZATION_VECTOR = "initialization_vector";

    /**
     * JSON keys inside the accounts bundle before it is encrypted.
     */
    public static final String OATH_ACCOUNT_URLS = "oath_account_urls";
    public static final String BUNDLE_SECRET = "bundle_secret";

    public static final String SALT_ALGORITHM = "SHA1PRNG";

    public static final int MINIMUM_TEXT_PASSCODE_LENGTH = 4;
    public static final int PIN_PASSCODE_LENGTH = 4;

    // Time after the last modification before the user is told that the backup is out of date
    private static final long BACKUP_NOTIFICATION_GRACE_PERIOD_MILLIS = 1000 * 60 * 15;

    /**
     * Returns at once; all work happens on the AsyncTask. When something is sent, the outcome is
     * reported only through the BACKUP_SYNC_SUCCEEDED or BACKUP_SYNC_FAILED broadcast.
     */
    public static void createAndSendEncryptedBackupToApi(final Context context) {
        BackupAccountsTask backupAccountsTask = new BackupAccountsTask(context);
        backupAccountsTask.execute();
    }

    private static byte[] createInitializationVector() {
        byte[] initializationVector = new byte[INITIALIZATION_VECTOR_LENGTH];

        // A fresh IV for each backup; it is stored base64-encoded in the blob because decryption
        // needs the same bytes.
        SecureRandom random = new SecureRandom();
        random.nextBytes(initializationVector);
        return initializationVector;
    }

    // The salt is needed for verifying the passcode hash and creating an encryption key
    // Should be generated using a pseudo-random number generator
    private static byte[] createPbkdf2Salt() throws NoSuchAlgorithmException {
        byte[] salt = new byte[PBKDF2_SALT_LENGTH];

        // Asks for the named SHA1PRNG algorithm, so this throws NoSuchAlgorithmException if no
        // provider supplies it. That exception reaches doInBackground and ends in the failure
        // broadcast.
        java.security.SecureRandom random = SecureRandom.getInstance(SALT_ALGORITHM);
        random.nextBytes(salt);

        return salt;
    }

    private static byte[] createPbkdf2DerivedKeyFromPasscodeString(String passcode, byte[] salt) {
        return createPbkdf2DerivedKeyFromPasscodeString(passcode, salt, PBKDF2_ITERATION_COUNT);
    }

    public static byte[] createPbkdf2DerivedKeyFromPasscodeString(String passcode, byte[] salt, int iterationCount) {
        char[] charArrayPasscode = passcode.toCharArray();

        PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator(new SHA256Digest());
        // The passcode chars become UTF-8 bytes, and PBKDF2 with HMAC-SHA256 runs iterationCount
        // rounds over them and the salt.
        gen.init( PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(charArrayPasscode), salt, iterationCount);

        // Length is in bits, so this yields a 32-byte key; the same passcode, salt and count
        // always give the same bytes.
        KeyParameter p = (KeyParameter) gen.generateDerivedParameters(DERIVED_KEY_LENGTH );

        return p.getKey();
    }

    private static SecretKey createSecretKeyForEncryption() throws NoSuchAlgorithmException {
        KeyGenerator keyGen = KeyGenerator.getInstance(SECRET_KEY_ALGORITHM);
        // This one key encrypts the accounts bundle, and is itself stored only in encrypted form
        // under the passcode-derived key.
        keyGen.init(SECRET_KEY_LENGTH, new SecureRandom());
        return keyGen.generateKey();
    }

    private static JSONArray createOathPairingsArray(TalvatixDbManager manager) throws TalvatixSDKException {
        JSONArray oathPairingsArray = new JSONArray();

        // Only each pairing's URL is kept; with no OATH pairings the result is an empty JSON
        // array.
        for(Pairing pairing : manager.findAllOathPairings()) {
            oathPairingsArray.put(pairing.getUrl());
        }

        return oathPairingsArray;
    }

    /**
     * Checks the URL array by running it through RestoreUtils.restoreOathAccounts with a fixed
     * passcode and false as the second argument. Any exception is logged and treated like a false
     * result.
     */
    private static void verifyOathPairingsArrayValid(Context context, JSONArray oathPairingsArray) throws TalvatixSDKException {
        boolean oathAccountsRestored = false;

        try {
            // Use a dummy passcode for validation
            RestoreUtils restoreUtils = new RestoreUtils(context, "0000");
            oathAccountsRestored = restoreUtils.restoreOathAccounts(oathPairingsArray, false);
        } catch (Exception e) {
            // oathAccountsRestored = false is set by default, no need to set it here
            Logger.errorWithCause(LOG_TAG, "Unhandled exception verifying backed-up OATH accounts", e);
        }

        if(!oathAccountsRestored) {
            TalvatixSDK.getAnalytics().tagEvent("Invalid OATH Account Backup Bundle Generated");
            // This exception leaves createEncryptedAccountsBundleForBackup and is caught in
            // doInBackground, so no backup is sent and BACKUP_SYNC_FAILED is broadcast.
            throw new TalvatixSDKException("The generated accounts bundle was invalid");
        }
    }

    private static JSONArray createEncryptedKeysArrayForBackup(Context context,
                                                               String passcode,
                                                               SecretKey secretKey,
                                                               byte[] salt,
                                                               byte[] initializationVector)
                                                               throws UnsupportedEncodingException,
                                                               InvalidAlgorithmParameterException,
                                                               InvalidKeyException,
                                                               NoSuchAlgorithmException,
                                                               BadPaddingException,
                                                               IllegalBlockSizeException,
                                                               NoSuchPaddingException {

        JSONArray encryptedKeysArray = new JSONArray();
        // The key is base64-encoded before encryption, so the plaintext is a 44-character string
        // that PKCS7 padding takes to 48 bytes.
        String base64SecretKey = BackupUtils.base64Encode(secretKey.getEncoded());

        byte[] derivedKeyFromPasscode = BackupUtils.createPbkdf2DerivedKeyFromPasscodeString(passcode, salt);
        // The 32-byte derived key is wrapped as an AES key so that encryptString can use it.
        SecretKeySpec secretKeySpec = new SecretKeySpec(derivedKeyFromPasscode, 0, derivedKeyFromPasscode.length, BackupUtils.SECRET_KEY_ALGORITHM);

        String encryptedSecretKey = BackupUtils.encryptString(base64SecretKey, secretKeySpec, initializationVector);
        // The array holds exactly one entry: the encrypted bundle key.
        encryptedKeysArray.put(encryptedSecretKey);

        return encryptedKeysArray;
    }

    private static String createBundleSecret() {
        SecureRandom random = new SecureRandom();

        // The secret goes both inside the encrypted bundle and, as a separate sendBackup argument,
        // alongside it.
        byte[] seed = random.generateSeed(BUNDLE_SECRET_LENGTH);
        return base64Encode(seed);
    }

    private static String createEncryptedAccountsBundleForBackup(Context context,
                                                                 String bundleSecret,
                                                                 SecretKey secretKeyForEncryption,
                                                                 byte[] initializationVector)
                                                                 throws TalvatixSDKException,
                                                                 UnsupportedEncodingException,
                                                                 InvalidAlgorithmParameterException,
                                                                 InvalidKeyException,
                                                                 NoSuchAlgorithmException,
                                                                 BadPaddingException,
                                                                 IllegalBlockSizeException,
                                                                 NoSuchPaddingException,
                                                                 JSONException {

        JSONObject accountsBundle = new JSONObject();

        TalvatixDbManager manager = TalvatixSDK.getDbManagerFactory().get(context);

        // The array is checked by a trial restore before it goes into the bundle; if that check
        // throws, nothing is encrypted.
        JSONArray oathPairingsArray = createOathPairingsArray(manager);
        verifyOathPairingsArrayValid(context, oathPairingsArray);
        accountsBundle.put(OATH_ACCOUNT_URLS, createOathPairingsArray(manager));

        accountsBundle.put(BUNDLE_SECRET, bundleSecret);

        // The bundle JSON has two keys, OATH_ACCOUNT_URLS and BUNDLE_SECRET, and is returned as
        // base64 ciphertext.
        return encryptString(accountsBundle.toString(), secretKeyForEncryption, initializationVector);
    }

    private static String encryptString(String stringToEncrypt, SecretKey secretKey, byte[] initializationVector) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec paramSpec = new IvParameterSpec(initializationVector);

        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // CBC with PKCS7 padding pads the UTF-8 bytes up to the next multiple of 16: 20 bytes give
        // 32 bytes of ciphertext, and exactly 32 bytes give 48.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);

        byte[] backupBytes = cipher.doFinal(stringToEncrypt.getBytes("UTF-8"));

        return BackupUtils.base64Encode(backupBytes);
    }

    private static String base64Encode(byte[] rawBytes) {
        // NO_WRAP keeps the base64 on one line with no newline characters, so it can sit in a JSON
        // string unchanged.
        return Base64.encodeToString(rawBytes, Base64.NO_WRAP);
    }

    /**
     * Up to date means either that no last-modified date is stored, or that a last-synced date
     * falls strictly after it. For example, modified at 10:00 and synced at 10:05 gives true,
     * while synced at 09:55 or no sync date gives false.
     */
    public static boolean isBackupUpToDate(Context context) {
        boolean needsSync = true;

        TalvatixPrefs talvatixPrefs = TalvatixSDK.getPrefsFactory().get(context);

        try {
            Date backupLastModifiedDate = talvatixPrefs.getDate(BACKUP_LAST_MODIFIED_DATE);
            Date backupLastSyncedDate = talvatixPrefs.getDate(BACKUP_LAST_SYNCED_DATE);
            boolean backupLastModifiedDateIsSet = backupLastModifiedDate != null;

            // The last change has been synced if the last sync happened after the last modification
            boolean lastChangeHasBeenSynced =
                    backupLastSyncedDate != null
                    && backupLastModifiedDate != null
                    && backupLastModifiedDate.before(backupLastSyncedDate);

            needsSync = backupLastModifiedDateIsSet && !lastChangeHasBeenSynced;
        } catch (RuntimeException e) {
            // On a lookup failure needsSync keeps its initial true, so the backup is reported as
            // out of date.
            Logger.error(LOG_TAG, "Failed to lookup backup last modified/last synced date(s).");
        }

        return !needsSync;
    }

    /**
     * Returns false when no passcode is stored or the backup is up to date. Otherwise it returns
     * true if a sync attempt after the last modification was not followed by a sync, or if more
     * than the grace period has passed since that modification.
     */
    public static boolean shouldNotifyUserThatBackupIsOutOfDate(Context context) {
        boolean shouldNotifyUserThatBackupIsOutOfDate = false;

        TalvatixPrefs talvatixPrefs = TalvatixSDK.getPrefsFactory().get(context);
        String passcode = talvatixPrefs.getString(BackupUtils.BACKUP_AND_RESTORE_PASSCODE);
        boolean usingBackup = passcode != null && !passcode.isEmpty();

        if(usingBackup && !BackupUtils.isBackupUpToDate(context)) {
            Date lastModifiedDate = talvatixPrefs.getDate(BACKUP_LAST_MODIFIED_DATE);
            Date lastSyncedDate = talvatixPrefs.getDate(BACKUP_LAST_SYNCED_DATE);
            Date lastSyncAttemptedDate = talvatixPrefs.getDate(BACKUP_LAST_SYNC_ATTEMPTED_DATE);
            if (lastSyncAttemptedDate != null) {
                boolean hasAttemptedSyncSinceLastModification = lastSyncAttemptedDate.after(lastModifiedDate);
                boolean hasNotSyncedSinceLastModification = (lastSyncedDate == null) || lastSyncedDate.before(lastModifiedDate);

                // A sync was attempted after the last modification but did not succeed
                if (hasAttemptedSyncSinceLastModification && hasNotSyncedSinceLastModification) {
                    shouldNotifyUserThatBackupIsOutOfDate = true;
                }
            }

            // Measured from the last modification, not from the last attempt. Modified at 10:00
            // and checked at 10:20 gives 1,200,000 ms, which is over the 900,000 ms grace period,
            // so the user is notified even without a failed attempt.
            long millisSinceBackupHasNotBeenSynced = GlobalClock.currentGlobalTimeMillis() - lastModifiedDate.getTime();
            // Within the grace period the user is not notified
            boolean hasPastGracePeriod = millisSinceBackupHasNotBeenSynced > BACKUP_NOTIFICATION_GRACE_PERIOD_MILLIS;

            if (hasPastGracePeriod) {
                shouldNotifyUserThatBackupIsOutOfDate = true;
            }
        }

        return shouldNotifyUserThatBackupIsOutOfDate;
    }


    // clear the stored backup settings
    public static void resetBackupSettings(TalvatixPrefs prefs) {
        // mobile numbers
        prefs.delete(BACKUP_AND_RESTORE_PENDING_MOBILE_NUMBER);
        prefs.delete(BACKUP_AND_RESTORE_VERIFIED_MOBILE_NUMBER);
        // now delete the critical backup pin info
        prefs.delete(BACKUP_AND_RESTORE_PASSCODE);
        prefs.delete(BACKUP_AND_RESTORE_PASSCODE_TYPE);
        prefs.delete(BACKUP_AND_RESTORE_RESTORE_PENDING);
        // now delete the date meta-data
        prefs.delete(BACKUP_LAST_MODIFIED_DATE);
        // With the passcode and last-modified date gone, isBackupUpToDate reports true and a later
        // BackupAccountsTask exits without sending.
        prefs.delete(BACKUP_LAST_SYNCED_DATE);
    }

    /**
     * One-shot task: doInBackground builds the payload and calls sendBackup, and the receiver
     * resends that same payload on error. The fields are set in doInBackground and read later by
     * the receiver, so they hold the payload last sent.
     */
    private static class BackupAccountsTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private TalvatixApi api;
        private JSONObject backupBlob;
        private String bundleSecret;
        private String passcode;
        private TalvatixPrefs talvatixPrefs;
        private long totalConnectedAccounts;
        private String passcodeType;
        private boolean isDeletingBackup = false;
        private int totalAttemptedRetries = 0;
        /**
         * One retry: the first error resends, and the second error broadcasts BACKUP_SYNC_FAILED.
         */
        private static final int MAX_ATTEMPTED_RETRIES = 1;

        private BackupAccountsTask(Context context) {
            this.context = context;
        }

        /**
         * Created with the task, so onError can pass this same receiver when it resends.
         */
        private ApiResultReceiver apiResultReceiver = new ApiResultReceiver() {
            @Override
            protected void onError(String error, Exception exception) {
                Logger.errorWithCause(LOG_TAG, "Failed to send new backup bundle to API", exception);

                if (totalAttemptedRetries < MAX_ATTEMPTED_RETRIES) {
                    ++totalAttemptedRetries;
                    // On the deletion path backupBlob is never built, so isDeletingBackup makes
                    // the retry repeat the empty payload.
                    if (isDeletingBackup) {
                        api.sendBackup("", "", "", 0, "", apiResultReceiver);
                    } else {
                        api.sendBackup(backupBlob.toString(), bundleSecret, passcode, totalConnectedAccounts, passcodeType, apiResultReceiver);
                    }
                } else {
                    Intent callbackIntent = new Intent("com.talvatix.android.actions.BACKUP_SYNC_FAILED");
                    context.sendBroadcast(callbackIntent);
                }
            }

            @Override
            protected void onSuccess(Bundle data) {
                // A synced date later than the last-modified date makes isBackupUpToDate return
                // true until the next modification.
                talvatixPrefs.set(BACKUP_LAST_SYNCED_DATE, GlobalClock.getDate());

                Intent callbackIntent = new Intent("com.talvatix.android.actions.BACKUP_SYNC_SUCCEEDED");
                context.sendBroadcast(callbackIntent);
            }
        };

        @Override
        protected Void doInBackground(Void... params) {
            // Nothing to sync: the task ends before any API call, so no broadcast is sent.
            if (BackupUtils.isBackupUpToDate(context)) {
                // no change needs to be synced
                this.cancel(true);
                return null;
            }

            talvatixPrefs = TalvatixSDK.getPrefsFactory().get(context);
            passcode = talvatixPrefs.getString(BackupUtils.BACKUP_AND_RESTORE_PASSCODE);

            // Without a passcode, the server backup is removed only if one was synced before, by
            // sending empty strings and zero accounts; otherwise the task just ends.
            if (passcode == null || passcode.isEmpty()) {
                if (talvatixPrefs.getDate(BACKUP_LAST_MODIFIED_DATE) != null &&
                        talvatixPrefs.getDate(BACKUP_LAST_SYNCED_DATE) != null) {
                    // remove the previously synced backup
                    isDeletingBackup = true;
                    api = new TalvatixApi(context);
                    // The attempt date is written before sending, so
                    // shouldNotifyUserThatBackupIsOutOfDate can tell a failed attempt from no
                    // attempt.
                    talvatixPrefs.set(BACKUP_LAST_SYNC_ATTEMPTED_DATE, GlobalClock.getDate());
                    api.sendBackup("", "", "", 0, "", apiResultReceiver);
                }
                this.cancel(false);
                return null;
            } else {
                try {
                    // The bundle key, secret and IV are made first and the bundle is encrypted and
                    // checked. Then a new salt is made and the key is encrypted under the
                    // passcode-derived key with the same IV.
                    bundleSecret = createBundleSecret();
                    SecretKey secretKeyForEncryption = createSecretKeyForEncryption();
                    byte[] initializationVector = createInitializationVector();

                    String encryptedBundle = createEncryptedAccountsBundleForBackup(context,
                            bundleSecret,
                            secretKeyForEncryption,
                            initializationVector);

                    byte[] hashSalt = createPbkdf2Salt();

                    JSONArray encryptedKeysArray = createEncryptedKeysArrayForBackup(context,
                            passcode,
                            secretKeyForEncryption,
                            hashSalt,
                            initializationVector);

                    // The single IV stored here is the one passed to both encryptions, so both the
                    // bundle and the key are decrypted with it.
                    backupBlob = new JSONObject();
                    backupBlob.put(ENCRYPTED_BUNDLE, encryptedBundle);
                    backupBlob.put(ENCRYPTED_KEYS, encryptedKeysArray);
                    backupBlob.put(HASH_SALT, base64Encode(hashSalt));
                    backupBlob.put(HASH_ITERATIONS, PBKDF2_ITERATION_COUNT);
                    backupBlob.put(INITIALIZATION_VECTOR, base64Encode(initializationVector));

                    TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(context);
                    // The account count sent comes from getTotalNumberOfPairings, separately from
                    // the OATH URL list in the bundle.
                    totalConnectedAccounts = dbManager.getTotalNumberOfPairings();

                    passcodeType = talvatixPrefs.getString(BackupUtils.BACKUP_AND_RESTORE_PASSCODE_TYPE);

                    api = new TalvatixApi(context);
                    talvatixPrefs.set(BACKUP_LAST_SYNC_ATTEMPTED_DATE, GlobalClock.getDate());
                    api.sendBackup(backupBlob.toString(), bundleSecret, passcode, totalConnectedAccounts, passcodeType, apiResultReceiver);
                } catch (Exception e) {
                    // Any exception while building or sending the payload ends here, including the
                    // failed bundle check and a missing algorithm.
                    Logger.errorWithCause(LOG_TAG, "Failed to create and send new backup to API", e);
                    Intent callbackIntent = new Intent("com.talvatix.android.actions.BACKUP_SYNC_FAILED");
                    context.sendBroadcast(callbackIntent);
                }
            }

            return null;
        }
    }

}
