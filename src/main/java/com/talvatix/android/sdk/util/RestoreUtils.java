/*
 * Restores backed-up accounts in a fixed chain that runs across threads.
 * extractBackupBlobAndStartDecryption starts a background task that decrypts the blob with the
 * passcode and keeps the OATH URL array and bundle secret in fields. retrieveStandardAccounts then
 * sends the bundle secret to the API, and its callback parses the returned Talvatix accounts. A
 * second background task writes both kinds of pairing, then either cleans up or calls claimBackup.
 * Because the fields carry state from one step to the next, a retry only works after a decryption
 * has succeeded.
 */
package com.talvatix.android.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.api.ApiResultReceiver;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import app.util.Logger;
import app.util.TotpUri;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Restores accounts from an encrypted backup blob: decrypts the bundle with the passcode, fetches
 * Talvatix accounts using the bundle secret, writes OATH and Talvatix pairings, then claims the
 * backup. Any write failure deletes all accounts and broadcasts RESTORE_FAILED.
 */
public class RestoreUtils {
    private static final String LOG_TAG = RestoreUtils.class.getName();
    /**
     * Key under which the blob string is expected in the Bundle passed to
     * extractBackupBlobAndStartDecryption; the decrypt task reads the same literal value.
     */
    public static final String BACKUP_BLOB = "backup_blob";
    /**
     * Key in the retrieveStandardAccounts result Bundle that holds the JSON array of Talvatix
     * accounts.
     */
    public static final String TALVATIX_PAIRINGS = "talvatix_pairings";
    public static final String PASSCODE_ATTEMPTS_REMAINING = "attempts_remaining";

    /**
     * Set by the decrypt task and read by decryptAccountsBundleWithPasscodeString for the keys,
     * bundle, IV, salt and iteration count.
     */
    private BackupBlob backupBlob;
    /**
     * Set together with bundleSecret in handleSuccessfulDecryption; the array is assigned first,
     * so a bundle without "bundle_secret" leaves this set but bundleSecret null.
     */
    private JSONArray oathAccountUrlsArray;
    /**
     * Shared by both restore loops; once set, it stays set until retryRestoreAndClaimBackup clears
     * it.
     */
    private boolean restoreAccountsFailed = false;
    private boolean claimBackupFailed = false;
    private String bundleSecret;
    private Context context;
    private String passcode;
    private TalvatixApi api;
    /**
     * Null until the API returns an account list that parses; it is kept afterwards so a retry can
     * reuse it.
     */
    private List<TalvatixAccount> talvatixAccountsList;

    /**
     * One server account parsed from JSON; any missing required field throws JSONException, while
     * the two image URLs are optional and become null when absent.
     */
    private class TalvatixAccount {
        public UUID id;
        public String secret;
        public int totpLength;
        public String requesterName;
        public String userName;
        public UUID userId;
        public String requesterImageUrl;
        public String userImageUrl;
        JSONObject talvatixAccount;

        TalvatixAccount(JSONObject account) throws JSONException {
            this.talvatixAccount = account;
            this.id = UUID.fromString(talvatixAccount.getString("id"));
            this.secret = talvatixAccount.getString("secret");
            this.totpLength = talvatixAccount.getInt("totp_length");
            JSONObject user = (JSONObject)talvatixAccount.get("user");
            this.userId = UUID.fromString(user.getString("id"));
            this.userName = user.getString("name");
            this.userImageUrl = user.has("image_url") ? user.getString("image_url") : null;
            JSONObject requester = (JSONObject)user.get("requester");
            this.requesterName = requester.getString("name");
            this.requesterImageUrl = requester.has("image_url") ? requester.getString("image_url") : null;
        }
    }

    /**
     * Runs decryption off the main thread; all its results go into the outer instance's fields.
     */
    private class DecryptCodeOnlyAccountsTask extends AsyncTask<Bundle, Void, Void> {
        @Override
        protected Void doInBackground(Bundle... bundles) {
            Bundle backupBundle = bundles[0];
            backupBlob = new BackupBlob(backupBundle.getString("backup_blob"));
            // When the blob is invalid or there is no passcode, the task does nothing: no
            // broadcast and no analytics event.
            if (backupBlob.isValid() && passcode != null) {
                decryptAccountsBundleAndRestoreAccounts();
                // Only decryption is judged here; retrieveStandardAccounts runs asynchronously,
                // and its failures are reported by its own callback.
                if (!isDecryptionComplete()) {
                    TalvatixSDK.getAnalytics().tagEvent("Backup Decryption", new HashMap<String, String>() {
                        {
                            put("Success", "False");
                        }
                    });
                    context.sendBroadcast(new Intent("com.talvatix.android.actions.RESTORE_FAILED"));
                }
            }
            return null;
        }
    }

    /**
     * Saves an already fetched requester image for one account on a background thread, then tells
     * listeners the image changed.
     */
    private class RestoreImageTask extends AsyncTask<String, Void, Void> {
        private UUID accountId;

        private RestoreImageTask(UUID accountId) {
            this.accountId = accountId;
        }

        @Override
        protected Void doInBackground(String... strings) {
            String accountRequesterLogoUrl = strings[0];
            String saveFileName = "requester.png";
            // The argument is the filename handed to onSuccess by api.getImage, not a remote URL.
            ImageUtils.saveImageToInternalStorage(context, accountId, accountRequesterLogoUrl, saveFileName);
            context.sendBroadcast(new Intent("com.talvatix.android.actions.IMAGE_UPDATED"));
            return null;
        }
    }

    /**
     * Used both for the first restore and for retryRestoreAndClaimBackup, so it reads its inputs
     * only from the fields.
     */
    private class RestoreAccountsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // OATH accounts are written first; a failure there skips the Talvatix accounts and
            // triggers the cleanup below.
            if (oathAccountUrlsArray != null && oathAccountUrlsArray.length() > 0) {
                restoreOathAccounts(oathAccountUrlsArray, true);
            }
            if (!restoreAccountsFailed && talvatixAccountsList != null && !talvatixAccountsList.isEmpty()) {
                restoreTalvatixAccounts(talvatixAccountsList);
            }
            // Either failing loop leads here, so pairings written before the failure are removed
            // through the same cleanup.
            if (restoreAccountsFailed) {
                PairingUtils.deleteAllAccountsAfterFailedRestore(context);
                tagLocalyticsEventForRestore(false);
                context.sendBroadcast(new Intent("com.talvatix.android.actions.RESTORE_FAILED"));
            } else {
                // The outcome of the claim arrives later through its callback; this task returns
                // without waiting for it.
                claimBackup();
            }
            return null;
        }
    }

    private byte[] base64Decode(String value) {
        // Input that is not valid Base64 raises IllegalArgumentException, which the key loop
        // treats as a wrong key.
        return Base64.decode(value, Base64.DEFAULT);
    }

    /**
     * Returns null instead of throwing, so the key loop can treat output that is not JSON as a
     * wrong key.
     */
    private JSONObject createJsonFromDecryptedBundle(String decryptedBundle) {
        JSONObject jsonBundle;
        try {
            jsonBundle = new JSONObject(decryptedBundle);
        } catch (JSONException e) {
            return null;
        }
        return jsonBundle;
    }

    /**
     * AES-CBC with PKCS7 padding; both layers of the backup use the same Base64 IV. A key of
     * invalid AES length gives InvalidKeyException, and a wrong key usually gives
     * BadPaddingException.
     */
    private String decrypt(String text, byte[] keyBytes, String initializationVector)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec iv = new IvParameterSpec(base64Decode(initializationVector));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] resultBytes = cipher.doFinal(base64Decode(text));
        // The plaintext bytes are read as UTF-8, so a wrong key that happens to pad correctly
        // yields text that later fails the JSON parse.
        return new String(resultBytes, "UTF-8");
    }

    private void decryptAccountsBundleAndRestoreAccounts() {
        // With no encrypted keys, the fields stay null, so the calling task reports
        // RESTORE_FAILED.
        if (backupBlob.getEncryptedKeysArray().length() == 0) {
            return;
        }
        try {
            JSONObject decryptedBundle = decryptAccountsBundleWithPasscodeString(passcode);
            if (decryptedBundle != null) {
                handleSuccessfulDecryption(decryptedBundle);
            }
        } catch (Exception e) {
            Logger.errorWithCause(LOG_TAG, "Failed to decrypt accounts bundle with passcode only", e);
        }
    }

    /**
     * Decrypts in two layers: the passcode, salt and iteration count go through PBKDF2 to a key,
     * that key decrypts one encrypted backup key, and the Base64-decoded backup key decrypts the
     * bundle. For example, with three keys where key 0 throws BadPaddingException and key 1 yields
     * JSON, the method returns at i = 1 and never tries key 2.
     */
    private JSONObject decryptAccountsBundleWithPasscodeString(String passcodeString)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
            JSONException {
        JSONArray encryptedKeys = backupBlob.getEncryptedKeysArray();
        String encryptedBundle = backupBlob.getEncryptedAccountsBundle();
        String initializationVector = backupBlob.getInitializationVector();
        // Each encrypted key is tried until one decrypts the bundle into valid JSON
        for (int i = 0; i < encryptedKeys.length(); i++) {
            byte[] pbkdf2DerivedKey = BackupUtils.createPbkdf2DerivedKeyFromPasscodeString(
                    passcodeString, base64Decode(backupBlob.getSalt()), backupBlob.getIterations());
            String decryptedBundleResult;
            try {
                // The padding error caught below can come from either layer. Other exceptions,
                // such as NoSuchAlgorithmException, are not caught here and end the whole loop.
                String backupKeyResult = decrypt(encryptedKeys.getString(i), pbkdf2DerivedKey, initializationVector);
                byte[] backupKey = base64Decode(backupKeyResult);
                decryptedBundleResult = decrypt(encryptedBundle, backupKey, initializationVector);
            } catch (BadPaddingException | InvalidKeyException | IllegalArgumentException e) {
                continue;
            }
            JSONObject decryptedBundle = createJsonFromDecryptedBundle(decryptedBundleResult);
            // A key that decrypts without a padding error but yields non-JSON output moves on to
            // the next key; a padding error also moves on to the next key.
            if (decryptedBundle != null) {
                return decryptedBundle;
            }
        }
        // No key worked; the caller leaves the fields null.
        return null;
    }

    /**
     * Returns null on malformed JSON after broadcasting RESTORE_TALVATIX_FAILED, and the caller
     * then starts no restore task. A missing required field in any one account rejects the whole
     * list.
     */
    private List<TalvatixAccount> getTalvatixAccountDetailsList(String talvatixAccountsResponse) {
        try {
            JSONArray talvatixAccounts = new JSONArray(talvatixAccountsResponse);
            List<TalvatixAccount> talvatixAccountsList = new ArrayList<TalvatixAccount>();
            for(int i = 0; i < talvatixAccounts.length(); i++) {
                talvatixAccountsList.add(new TalvatixAccount((JSONObject)talvatixAccounts.get(i)));
            }
            return talvatixAccountsList;
        } catch (JSONException e) {
            Logger.errorWithCause(LOG_TAG, "Failed to extract Talvatix account details from API response", e);
            context.sendBroadcast(new Intent("com.talvatix.android.actions.RESTORE_TALVATIX_FAILED"));
            return null;
        }
    }

    /**
     * The success event is tagged before any field is read. A bundle without "bundle_secret" is
     * therefore tagged True here and then tagged False by the decrypt task, which also broadcasts
     * RESTORE_FAILED.
     */
    private void handleSuccessfulDecryption(JSONObject decryptedBundle)
            throws JSONException {
        TalvatixSDK.getAnalytics().tagEvent("Backup Decryption", new HashMap<String, String>() {
            {
                put("Success", "True");
            }
        });
        oathAccountUrlsArray = decryptedBundle.getJSONArray("oath_account_urls");
        bundleSecret = decryptedBundle.getString("bundle_secret");
        // Asynchronous; the restore continues in the API callbacks, not on return from this call.
        retrieveStandardAccounts();
    }

    /**
     * True only once both bundle fields have been read; it says nothing about the server account
     * fetch.
     */
    private boolean isDecryptionComplete() {
        return bundleSecret != null && oathAccountUrlsArray != null;
    }

    /**
     * Writes pairings in list order. The first TalvatixSDKException stops the loop, and the
     * pairings already written are left for the cleanup in RestoreAccountsTask.
     */
    private void restoreTalvatixAccounts(List<TalvatixAccount> talvatixAccountsList) {
        TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(context);
        for (final TalvatixAccount talvatixAccount : talvatixAccountsList) {
            try {
                dbManager.createPairing(talvatixAccount.id, talvatixAccount.requesterName,
                        talvatixAccount.userName, talvatixAccount.userId, talvatixAccount.secret,
                        Integer.valueOf(talvatixAccount.totpLength), talvatixAccount.requesterImageUrl,
                        talvatixAccount.userImageUrl);
                final String imageUrl = talvatixAccount.requesterImageUrl;
                // The image fetch runs independently for each account; its failure is only logged
                // and never marks the restore as failed.
                if (imageUrl != null) {
                    api.getImage(imageUrl, new TalvatixApi.ImageResultReceiver() {
                        @Override
                        protected void onError(String message, Exception exception) {
                            Logger.errorWithCause(ApiResultReceiver.LOG_TAG, "Failed to retrieve requester image", exception);
                        }

                        @Override
                        protected void onSuccess(String filename) {
                            new RestoreImageTask(talvatixAccount.id).execute(filename);
                        }
                    });
                }
            } catch (TalvatixSDKException e) {
                Logger.errorWithCause(LOG_TAG, "Failed to restore Talvatix account", e);
                restoreAccountsFailed = true;
                break;
            }
        }
    }

    private void tagLocalyticsEventForRestore(final boolean success) {
        // Maps the flag to the "Successful" or "Failed" value of the single "Restore" attribute.
        TalvatixSDK.getAnalytics().tagEvent("Restore From Backup", new HashMap<String, String>() {
            {
                put("Restore", success ? "Successful" : "Failed");
            }
        });
    }

    /**
     * Called only after a successful claim. It saves the passcode and removes the pending flag
     * when getBoolean returns a value for it.
     */
    private void updateTalvatixPrefs() {
            TalvatixPrefs prefs = TalvatixSDK.getPrefsFactory().get(context);
            prefs.set("backup_and_restore_passcode", passcode);
            if (prefs.getBoolean("backup_and_restore_restore_pending") != null) {
                prefs.delete("backup_and_restore_restore_pending");
            }
    }

    public RestoreUtils(Context context, String passcode) {
        this.context = context;
        this.passcode = passcode;
        // Each instance creates its own API client, which every request and callback in this class
        // uses.
        this.api = new TalvatixApi(context);
    }

    /**
     * Reports false until an onError callback of claimBackup has run.
     */
    public boolean claimBackupFailed() {
        return claimBackupFailed;
    }

    /**
     * Needs bundleSecret to have been set by a successful decryption, since that value identifies
     * the backup to the server.
     */
    public void claimBackup() {
        api.claimBackup(bundleSecret, new ApiResultReceiver() {
            @Override
            protected void onError(String message, Exception exception) {
                Logger.error(ApiResultReceiver.LOG_TAG, "Failed to re-assign Talvatix pairings to new authenticator. Deleting all accounts.");
                // A claim failure removes the restored accounts with the same cleanup as a failed
                // write, then records the flag that claimBackupFailed reports.
                PairingUtils.deleteAllAccountsAfterFailedRestore(context);
                claimBackupFailed = true;
                context.sendBroadcast(new Intent("com.talvatix.android.actions.CLAIM_BACKUP_FAILED"));
                tagLocalyticsEventForRestore(false);
            }

            @Override
            protected void onSuccess(Bundle data) {
                claimBackupFailed = false;
                // The completion broadcast is sent before the prefs are updated and the event is
                // tagged.
                context.sendBroadcast(new Intent("com.talvatix.android.actions.RESTORE_COMPLETED"));
                updateTalvatixPrefs();
                tagLocalyticsEventForRestore(true);
            }
        });
    }

    /**
     * Returns at once; the outcome is reported only through broadcasts.
     */
    public void extractBackupBlobAndStartDecryption(Bundle bundle) {
        new DecryptCodeOnlyAccountsTask().execute(bundle);
    }

    /**
     * Unlike Talvatix accounts, a bad OATH entry does not stop the loop: each remaining URL is
     * still tried, and the shared failure flag stays set.
     */
    boolean restoreOathAccounts(JSONArray oathAccounts, boolean removePreexistingPairings) {
        for (int i = 0; i < oathAccounts.length(); i++) {
            try {
                String oathUrl = oathAccounts.getString(i);
                TotpUri scanResult = new TotpUri(oathUrl);
                // The logo lookup runs before the flag check, so it runs even when nothing is
                // written.
                String requesterLogoUrl = ImageUtils.getCustomRequesterImageForNewOathAccount(context, oathUrl);
                if (removePreexistingPairings) {
                    TalvatixSDK.getDbManagerFactory().get(context).createOathPairing(scanResult.period, scanResult.issuer, scanResult.secret,
                            scanResult.digits, scanResult.uri, scanResult.account, scanResult.label, scanResult.remainingQuery,
                            scanResult.algorithm, requesterLogoUrl);
                }
            } catch (TalvatixSDKException e) {
                Logger.errorWithCause(LOG_TAG, "Failed to restore OATH account", e);
                restoreAccountsFailed = true;
            } catch (JSONException e) {
                Logger.errorWithCause(LOG_TAG, "Failed to extract OATH url from decrypted bundle", e);
                restoreAccountsFailed = true;
            } catch (IllegalStateException e) {
                Logger.errorWithCause(LOG_TAG, "Failed to create OathScanResult from URL", e);
                restoreAccountsFailed = true;
            }
        }
        return !restoreAccountsFailed;
    }

    public void retrieveStandardAccounts() {
        // The callbacks run when the API answers; a fetch error leaves talvatixAccountsList null
        // and starts no restore task.
        api.retrieveStandardAccounts(bundleSecret, new ApiResultReceiver() {
            @Override
            protected void onError(String message, Exception exception) {
                Logger.errorWithCause(ApiResultReceiver.LOG_TAG, "Failed to retrieve Talvatix accounts", exception);
                context.sendBroadcast(new Intent("com.talvatix.android.actions.RESTORE_TALVATIX_FAILED"));
                TalvatixSDK.getAnalytics().tagEvent("Restore From Backup", new HashMap<String, String>() {
                    {
                        put("Restore", "Failed To Verify Bundle Secret");
                    }
                });
            }

            @Override
            protected void onSuccess(Bundle data) {
                String talvatixAccountsResponse = data.getString(TALVATIX_PAIRINGS);
                talvatixAccountsList = getTalvatixAccountDetailsList(talvatixAccountsResponse);
                // A null list means the response did not parse; RESTORE_TALVATIX_FAILED was
                // already sent, so nothing is written.
                if (talvatixAccountsList != null) {
                    new RestoreAccountsTask().execute();
                }
            }
        });
    }

    /**
     * Runs the restore and claim again using the account data kept from the last decryption.
     * restoreAccountsFailed is reset first, so an earlier failure does not carry into the retry.
     */
    public void retryRestoreAndClaimBackup() {
        restoreAccountsFailed = false;
        // The task reuses the OATH array and account list from the last run. If both are null, it
        // writes nothing and goes straight to claimBackup.
        new RestoreAccountsTask().execute();
    }
}
