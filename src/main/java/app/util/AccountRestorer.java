/*
 * Restores a user's accounts from an encrypted backup and hands them over to this device.
 * restoreFromBundle reads the backup blob on a background task, and decryptBundle tries each
 * encrypted key with a key derived from the passcode; a decrypted bundle supplies the OATH URLs
 * and a bundle secret. The bundle secret fetches the server-side pairings, and once they parse,
 * RestoreOathTask stores the OATH accounts, then the fetched pairings, and then either deletes
 * everything or calls claimBackup. Progress and failures go out as broadcast intents and as
 * reports on the Analytics object held in pairingStore, while fields carry state from one step to
 * the next.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import app.backupclient.PairingClient;
import com.talvatix.android.sdk.activities.HomeScreenActivity;
import com.talvatix.android.sdk.data.dto.ClaimBackupDto;
import com.talvatix.android.sdk.data.dto.StandardAccountsDto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.Analytics;
import di.ServiceLocator;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import storage.PairingStore;
import com.talvatix.android.sdk.data.Prefs;

public class AccountRestorer {
    private static final String LOG_TAG = "s6.T";

    private Context context;
    private final String passcode;
    private final String authenticatorId;
    /**
     * Set by RestoreBackupTask before attemptPasscodeOnly runs; decryptBundle reads the salt,
     * iteration count, IV, keys and bundle from it.
     */
    private BackupDetails backup;
    /**
     * bundleSecret and oathAccountUrls are set only by onDecryptSuccess; hasBundle treats both
     * being non-null as a decrypted backup.
     */
    private String bundleSecret;
    private JSONArray oathAccountUrls;
    /**
     * Holds PairingAccount objects from parseAccounts; it is null before the fetch returns or when
     * parsing failed.
     */
    private List talvatixAccounts;
    /**
     * Only restoreOathUrls writes this, on any URL failure; RestoreOathTask reads it to choose
     * between deleting all pairings and claiming the backup.
     */
    private boolean restoreFailed = false;
    /**
     * True after claimBackup's error callback and false again after its success callback; read
     * through isClaimFailed.
     */
    private boolean claimFailed = false;
    private PairingClient client;
    /**
     * Holds the Analytics object from ServiceLocator; decryption results, restore status and OATH
     * failures are reported through it.
     */
    private Analytics pairingStore;

    public AccountRestorer(Context context, final String passcode, final String authenticatorId) {
        this.context = context;
        this.passcode = passcode;
        // Built once here; fetchTalvatixAccounts and claimBackup both send their requests through
        // it using bundleSecret.
        client = new PairingClient(this.context);
        this.pairingStore = ServiceLocator.getAnalytics();
        this.authenticatorId = authenticatorId;
    }

    /**
     * Returns null, not an empty list, when the JSON cannot be parsed, and broadcasts
     * RESTORE_TALVATIX_FAILED first. One malformed entry fails the whole list.
     */
    private List parseAccounts(String pairingsJson) {
        List accounts = null;
        try {
            JSONArray pairings = new JSONArray(pairingsJson);
            accounts = new ArrayList();
            for (int i = 0; i < pairings.length(); i++) {
                accounts.add((new PairingAccount((JSONObject) pairings.get(i))));
            }
        } catch (JSONException e) {
            Logger.errorWithCause(LOG_TAG, "Failed to extract Acme account details from API response", e);
            context.sendBroadcast(new Intent("com.talvatix.android.actions.RESTORE_TALVATIX_FAILED"));
            return null;
        }

        return accounts;
    }

    /**
     * One server-side pairing read from the JSON array. The keys id, secret, totp_length, user.id,
     * user.name and user.requester.name are required, and a missing one throws JSONException. Both
     * image_url keys are optional and become null when absent. The requester object sits inside
     * the user object, not beside it.
     */
    private class PairingAccount {
        public UUID accountId;
        public String sharedSecret;
        public int totpLength;
        public UUID userId;
        public String userName;
        public String requesterName;
        public String requesterImageUrl;
        public String userImageUrl;
        JSONObject json;

        PairingAccount(JSONObject account) throws JSONException {
            this.json = account;
            this.accountId = UUID.fromString(account.getString("id"));
            this.sharedSecret = account.getString("secret");
            this.totpLength = account.getInt("totp_length");
            JSONObject userJson = (JSONObject) account.get("user");
            this.userId = UUID.fromString(userJson.getString("id"));
            this.userName = userJson.getString("name");
            this.userImageUrl = userJson.has("image_url") ? userJson.getString("image_url") : null;
            JSONObject requesterJson = (JSONObject) userJson.get("requester");
            this.requesterName = requesterJson.getString("name");
            this.requesterImageUrl = requesterJson.has("image_url") ? requesterJson.getString("image_url") : null;
        }
    }

    /**
     * Called only from attemptPasscodeOnly with a bundle that parsed as JSON. oath_account_urls is
     * read before bundle_secret, so a missing bundle_secret throws with oathAccountUrls set but
     * bundleSecret null. hasBundle is then false, and attemptPasscodeOnly logs the exception.
     */
    private void onDecryptSuccess(JSONObject bundleJson) throws JSONException {
        Logger.info(LOG_TAG, "Decryption is successful.");
        pairingStore.setDecryptionSucceeded(true);

        this.oathAccountUrls = bundleJson.getJSONArray("oath_account_urls");
        this.bundleSecret = bundleJson.getString("bundle_secret");
        fetchTalvatixAccounts();
    }

    private boolean hasBundle() {
        // True as soon as onDecryptSuccess has stored both values, even while the server fetch it
        // started is still pending.
        return this.bundleSecret != null && this.oathAccountUrls != null;
    }

    private String stripSecretSuffix(String inputString) {
        if (inputString == null) return "";
        int tokenIndex = inputString.indexOf("secret");
        if(tokenIndex != -1) {
            inputString = inputString.substring(0, tokenIndex);
        }
        return inputString;
    }

    /**
     * Fetches the pairing store once and creates one pairing for each PairingAccount in the list.
     */
    private void insertPairings(List accounts) {
        PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
        for (Object accountObj : accounts) {
            PairingAccount account = (PairingAccount) accountObj;
            pairingStore.createPairing(account.accountId,
                    account.requesterName, account.userName,
                    account.userId, account.sharedSecret,
                    account.totpLength, account.requesterImageUrl, account.userImageUrl);
        }
    }

    private void notifyRestoreFailure(String errorMessage) {
        pairingStore.reportStatus(false, errorMessage, null);
    }

    /**
     * Called after a successful claim; it reports status true along with the original
     * authenticator platform from the server response.
     */
    private void notifyClaimFailure(String pairingId) {
        pairingStore.reportStatus(true, null, pairingId);
    }

    /**
     * Saves the passcode before the pending flag is removed, so a restore is marked done only
     * once the passcode is stored. authenticatorId holds the prefs key of the passcode (the
     * restore screen passes its "backup_and_restore_passcode_key" extra).
     */
    private void clearPendingRestoreFlag() {
        Prefs preferences = ServiceLocator.getPrefsProvider().get(context);
        preferences.putString(authenticatorId, passcode);
        if (preferences.getString("backup_and_restore_restore_pending") != null) {
            preferences.remove("backup_and_restore_restore_pending");
        }
    }

    /**
     * Android Base64 with DEFAULT flags; malformed input throws IllegalArgumentException, which
     * decryptBundle handles the same way as a wrong key.
     */
    private byte[] decodeBase64(String encodedString) {
        return Base64.decode(encodedString, Base64.DEFAULT);
    }

    /**
     * Returns null instead of throwing when the text is not a JSON object. decryptBundle takes
     * null to mean the key produced garbage and tries the next one.
     */
    private JSONObject parseJson(String jsonStr) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Decrypts Base64 ciphertext with AES in CBC mode, using the raw key bytes and a Base64 IV,
     * and decodes the plaintext as UTF-8. An IV that does not decode to 16 bytes throws
     * InvalidAlgorithmParameterException, which decryptBundle does not catch, so that exception
     * ends the whole key search.
     */
    private String aesDecrypt(String value, byte[] keyBytes, String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey key = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
        AlgorithmParameterSpec ivSpec = new IvParameterSpec(decodeBase64(iv));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
        c.init(Cipher.DECRYPT_MODE, key, ivSpec);
        byte[] decryptedBytes = c.doFinal(decodeBase64(value));
        return new String(decryptedBytes, "UTF-8");
    }

    /**
     * Returns at once when the backup lists no encrypted keys. Any exception, including a
     * JSONException from onDecryptSuccess, is logged and swallowed here. RestoreBackupTask then
     * sees the failure through hasBundle, not through an exception.
     */
    private void attemptPasscodeOnly() {
        if (backup.getEncryptedKeys().length() == 0) return;

        Logger.info(LOG_TAG, "Attempting decryption with passcode only.");
        try {
            JSONObject bundle = decryptBundle(passcode);
            if (bundle != null) {
                onDecryptSuccess(bundle);
            }
        } catch (Exception e) {
            Logger.errorWithCause(LOG_TAG, "Failed to decrypt accounts bundle with passcode only", e);

        }
    }

    // Tries each encrypted key until one decrypts the bundle into valid JSON.
    private JSONObject decryptBundle(String searchedPasscode) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException,
            JSONException {

        String bundleJsonStr = null;
        JSONObject bundleJson = null;
        JSONArray keyCandidates = backup.getEncryptedKeys();
        byte[] passcodeDerivedKey = null;
        byte[] signingKey = null;
        String iv = backup.getInitializationVector();

        for (int i = 0; i < keyCandidates.length(); i++) {
            passcodeDerivedKey = BackupUtils.deriveKey(searchedPasscode, decodeBase64(backup.getHashSalt()), backup.getHashIterations());
            // A wrong key usually throws BadPaddingException here. The search then moves on to
            // the next candidate.
            try {
                // There are two stages: the candidate decrypts under the passcode-derived key to
                // the Base64 text of a second key, and that key decrypts the bundle. Both stages
                // use the same IV.
                signingKey = decodeBase64(aesDecrypt(keyCandidates.getString(i), passcodeDerivedKey, iv)); //used to decrypt the bundle
                bundleJsonStr = aesDecrypt(backup.getEncryptedBundle(), signingKey, iv);
            } catch (BadPaddingException | InvalidKeyException | IllegalArgumentException e) {
                continue;
            }
            // A key that happens to unpad cleanly still yields text that fails JSON parsing, so
            // only valid JSON stops the search. When every candidate fails, the method returns
            // null.
            bundleJson = parseJson(bundleJsonStr);
            if (bundleJson != null) break;
        }

        return bundleJson;
    }

    /**
     * Parses each OATH URL and, when persist is true, creates an OATH pairing for it. A failing
     * URL does not stop the loop: it is logged and reported, it sets restoreFailed, and the next
     * URL is tried. The result is !restoreFailed, so a flag set by an earlier call also makes it
     * false.
     */
    boolean restoreOathUrls(JSONArray oathAccountUrls, final boolean persist){

        for (int i = 0; i < oathAccountUrls.length(); i++) {
            String oathUrl = "";
            try {
                oathUrl = oathAccountUrls.getString(i);
                // A null or blank entry is only logged here. It still goes to TotpUri below, and
                // anything that constructor throws lands in the catch.
                if (oathUrl == null || oathUrl.isBlank()) {
                    FileLogger.INSTANCE.writeLog("[RestoreUtils] OAth url failed due to it being: "+oathUrl);
                } else {
                    FileLogger.INSTANCE.writeLog("[RestoreUtils] Restoring Oath "+(i+1)+"/"+oathAccountUrls.length());
                }
                TotpUri newAccount = new TotpUri(oathUrl);

                String iconName = PairingImages.findImageName(context,oathUrl);
                if (persist){
                    ServiceLocator.getPairingStoreProvider().get(context).createOathPairing(newAccount.period,
                            newAccount.issuer,
                            newAccount.secret,
                            newAccount.digits,
                            newAccount.uri,
                            newAccount.account,
                            newAccount.label,
                            newAccount.remainingQuery,
                            newAccount.algorithm,
                            iconName);
                }
            } catch (Exception e) {
                // This local PairingStore shadows the Analytics field of the same name, which is
                // why the report below uses this.pairingStore. The lookup only adds a requester
                // name to the file log, and any failure there, including a null result, falls into
                // the inner catch.
                PairingStore pairingStore = ServiceLocator.getPairingStoreProvider().get(context);
                try {
                    Pairing account = pairingStore.findAccount(oathUrl);
                    
                    FileLogger.INSTANCE.writeLog("[RestoreUtils] Failed on OAth Pairing with requester name: "+account.getRequesterName());
                } catch (Exception nee){
                    FileLogger.INSTANCE.writeLog("[RestoreUtils] OAth Pairing not found on local db");
                }
                Logger.errorWithCause(LOG_TAG, "Failed to create OathScanResult from URL", e);
                // Everything reported is first cut at "secret". The message keeps its first 64
                // characters and the top stack frame its last 100; e.g. a 130-character frame
                // keeps characters 30 to 129. A null message becomes an empty string through
                // stripSecretSuffix.
                String restoreOathMessage = stripSecretSuffix(e.getMessage());
                String stacktraceString = "";
                if (e.getStackTrace().length > 0) {
                    stacktraceString = stripSecretSuffix(e.getStackTrace()[0].toString());
                }
                this.pairingStore.reportOathFailure(e.getClass().getSimpleName(), stacktraceString.substring(Math.max(0, stacktraceString.length() - 100)), restoreOathMessage.substring(0, Math.min(64, restoreOathMessage.length())), stripSecretSuffix(oathUrl));
                restoreFailed = true;

                FileLogger.INSTANCE.writeLog("[RestoreUtils] Failed to restore oath accounts. Error Message: "+restoreOathMessage);
                FileLogger.INSTANCE.writeLog("Error Stacktrace: "+stacktraceString);
            }
        }
        return !restoreFailed;
    }

    /**
     * Needs bundleSecret from onDecryptSuccess. A server error broadcasts RESTORE_TALVATIX_FAILED
     * and reports the error, and pairings that fail to parse stop the restore here. Only a parsed
     * list, even an empty one, starts RestoreOathTask, so OATH accounts are stored only after the
     * server answers.
     */
    public void fetchTalvatixAccounts() {
        Logger.info(LOG_TAG, "Retrieving Acme account details.");
        client.getBundleStatus(bundleSecret, new PairingClient.ResultCallback() {
            @Override
            public void onError(Integer statusCode, String error) {
                FileLogger.INSTANCE.writeLog("[RestoreUtils] Failed to retrieve accounts: "+error);
                Logger.errorWithCause(LOG_TAG, "Failed to retrieve Acme accounts", new Throwable(error));
                context.sendBroadcast(new Intent("com.talvatix.android.actions.RESTORE_TALVATIX_FAILED"));
                notifyRestoreFailure(String.format("Failed To Verify Bundle Secret. %s", error));
            }

            @Override
            public void onSuccess(Object response) {
                StandardAccountsDto result = (StandardAccountsDto) response;
                Logger.info(LOG_TAG, "Acme account details received.");
                talvatixAccounts = parseAccounts(result.getTalvatix_pairings().toString());
                if (talvatixAccounts != null){
                    FileLogger.INSTANCE.writeLog("[RestoreUtils] Acme account details received: "+talvatixAccounts.size());
                    new RestoreOathTask().execute();
                } else {
                    FileLogger.INSTANCE.writeLog("[RestoreUtils] Acme account details received NULL");
                }

            }
        });
    }

    /**
     * Runs the task without a fetch, using whatever oathAccountUrls and talvatixAccounts hold now.
     * With both null and no earlier failure, it goes straight to claimBackup.
     */
    public void startOathRestoreTask() {
        new RestoreOathTask().execute();
    }

    /**
     * Asks the server, using bundleSecret, to move the restored pairings to this authenticator. On
     * error, every local pairing is deleted, claimFailed is set and CLAIM_BACKUP_FAILED is
     * broadcast. On success, RESTORE_COMPLETED is broadcast before the passcode is saved and the
     * pending flag is cleared.
     */
    public void claimBackup() {
        client.fetchPendingDtos(bundleSecret, new PairingClient.ResultCallback() {
            @Override
            public void onError(Integer statusCode, String error) {
                FileLogger.INSTANCE.writeLog("[RestoreUtils] Failed to re-assign pairings - Code: "+ statusCode+", Reason: "+error);
                Logger.error(LOG_TAG, "Failed to re-assign pairings.");
                PairingHelper.deleteAllPairings(context);
                claimFailed = true;
                context.sendBroadcast(new Intent("com.talvatix.android.actions.CLAIM_BACKUP_FAILED"));
                notifyRestoreFailure(String.format("Failed to re-assign pairings. %s", error));
            }

            @Override
            public void onSuccess(Object response) {
                ClaimBackupDto dto = (ClaimBackupDto) response;
                Logger.info(LOG_TAG, "Successfully re-assigned Acme pairings to new authenticator.");
                FileLogger.INSTANCE.writeLog("[RestoreUtils] Successfully re-assigned pairings");
                claimFailed = false;
                context.sendBroadcast(new Intent("com.talvatix.android.actions.RESTORE_COMPLETED"));
                clearPendingRestoreFlag();
                notifyClaimFailure(dto.getOriginal_authenticator_platform());
            }
        });
    }

    public boolean isClaimFailed() {
        return claimFailed;
    }

    public void restoreFromBundle(Bundle parameters) {
        new RestoreBackupTask().execute(parameters);
    }

    /**
     * Does the local writes for a decrypted backup on a background thread. The fetched pairings
     * are inserted only if no OATH URL failed, and on failure deleteAllPairings also removes any
     * OATH pairings this run already created. In both cases the home screen's pairing list is
     * marked stale.
     */
    private class RestoreOathTask extends AsyncTask<Void, Void, Void> {
        protected Void restoreAccounts(Void... values) {
            if (oathAccountUrls != null && oathAccountUrls.length() > 0) {
                Logger.info(LOG_TAG, "Restoring OATH accounts.");
                restoreOathUrls(oathAccountUrls, true);
            }
            if (!restoreFailed && talvatixAccounts != null && !talvatixAccounts.isEmpty()) {
                Logger.info(LOG_TAG, "Restoring Acme accounts.");
                insertPairings(talvatixAccounts);
            }
            if (restoreFailed) {
                Logger.info(LOG_TAG, "Restore failed. Deleting all accounts.");
                PairingHelper.deleteAllPairings(context);
                notifyRestoreFailure("Restore failed. Deleting all accounts.");
                context.sendBroadcast(new Intent("com.talvatix.android.actions.RESTORE_FAILED"));
            } else {
                Logger.info(LOG_TAG, "Restore was successful. Claiming backup.");
                // claimBackup only starts the request; the final RESTORE_COMPLETED or
                // CLAIM_BACKUP_FAILED broadcast comes from its callbacks.
                claimBackup();
            }
            HomeScreenActivity.pairingListStale = true;
            return null;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return restoreAccounts(voids);
        }
    }

    /**
     * Expects a Bundle as the first argument, with the backup in its "backup_blob" string. With an
     * invalid backup or a null passcode, the task returns without any broadcast. Otherwise, if no
     * bundle was decrypted, it records the failed decryption and broadcasts RESTORE_FAILED.
     */
    private class RestoreBackupTask extends AsyncTask<Bundle, Void, Void> {
        protected Void restoreFromBackup(Bundle... parameters) {
            Bundle requestParams = parameters[0];
            backup = new BackupDetails(requestParams.getString("backup_blob"));
            if (backup.isValid() && passcode != null) {
                attemptPasscodeOnly();
                if (!hasBundle()) {
                    pairingStore.setDecryptionSucceeded(false);
                    context.sendBroadcast(new Intent("com.talvatix.android.actions.RESTORE_FAILED"));
                }
            }
            return null;
        }

        @Override
        protected Void doInBackground(Bundle... params) {
            return restoreFromBackup(params);
        }
    }
}
