/*
 * Moves data out of the Android keystore on pre-Marshmallow devices.
 * needsPreMarshmallowKeyStoreFix reports whether either of two keystore aliases is still present.
 * attemptPreMarshmallowKeyStoreFix then copies every secret from the keystore-backed store into
 * encrypted preferences and drops the prefs alias. Once TalvatixApiService is available, it also
 * registers the public key from TalvatixApiRsaKeyPairManager with the server before deleting the
 * old keypair alias. Both paths share one keystore handle that is loaded once and cached.
 */
package com.talvatix.android.sdk.crypto;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.talvatix.android.sdk.data.api.ApiResultReceiver;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.services.TalvatixApiService;
import com.talvatix.android.sdk.util.TalvatixApiRsaKeyPairManager;
import app.util.Logger;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;

public class GaldaToReverseMigrationHelper {

    static final String LOG_TAG = GaldaToReverseMigrationHelper.class.getName();
    /**
     * Alias whose presence means secrets still need moving to encrypted preferences;
     * attemptFixPrefs deletes it at the end.
     */
    static final String PREFS_KEYSTORE_ALIAS = "TalvatixSecretManager";
    /**
     * Alias of the old keystore keypair; it is removed only after the server accepts the
     * replacement public key.
     */
    static final String API_KEYPAIR_ALIAS = "TalvatixApiServiceRsaKeypair";

    private Context context;
    /**
     * Filled lazily by getKeyStore and reused by every later check and fix.
     */
    private KeyStore keyStore;

    public GaldaToReverseMigrationHelper(Context context) {
        this.context = context;
    }

    /**
     * Fetches the public key and submits it through TalvatixApi; if either step throws, the
     * failure is logged and the alias is kept, so needsApiKeyFix still reports true on the next
     * check.
     */
    private void attemptFixApiKey(final KeyStore keyStore) {
        PublicKey pk;
        try {
            pk = TalvatixApiRsaKeyPairManager.getPublicKey();
        } catch (Exception e) {
            Logger.errorWithCause(LOG_TAG, "Failed to retrieve public key", e);
            return;
        }
        try {
            final PublicKey finalPk = pk;
            new TalvatixApi(context).setPublicKey(finalPk, new ApiResultReceiver() {
                @Override
                protected void onSuccess(Bundle resultData) {
                    // Marks the key as registered before deleting the old entry, so the new key
                    // counts as registered even if the delete fails.
                    TalvatixApiRsaKeyPairManager.setKeySuccessfullyRegistered(finalPk);
                    try {
                        keyStore.deleteEntry(API_KEYPAIR_ALIAS);
                    } catch (KeyStoreException e) {
                        Logger.error(ApiResultReceiver.LOG_TAG, "registered new API publickey, but failed to remove old one.  This will probably end poorly.");
                    }
                }
                @Override
                protected void onError(String reason, Exception exception) {
                    Logger.errorWithCause(ApiResultReceiver.LOG_TAG, reason, exception);
                }
            });
        } catch (IOException e) {
            Logger.errorWithCause(LOG_TAG, "Failed to submit public key", e);
        }
    }

    private void attemptFixPrefs(KeyStore keyStore) {
        // Stays null if the keystore-backed store cannot be opened; the copy loop is then skipped
        // but the alias below is still deleted.
        AndroidKeystoreGaldaTo oldGaldaTo = null;
        try {
            oldGaldaTo = new AndroidKeystoreGaldaTo(context);
        } catch (GeneralSecurityException e) {
            // Keystore-backed storage unavailable; nothing to copy
        } catch (IOException e) {
            // Keystore-backed storage unavailable; nothing to copy
        }

        // Copy every secret into encrypted prefs, removing it from the keystore-backed storage
        if (oldGaldaTo != null) {
            EncryptedPrefsGaldaTo newBackend = new EncryptedPrefsGaldaTo(
                    context
            );
            for (String alias: oldGaldaTo.getNames()) {
                try {
                    newBackend.setSecret(alias, oldGaldaTo.getSecret(alias));
                } catch (Exception e) {
                    Logger.error(LOG_TAG, "Failed to downgrade secret " + alias + ".  This secret has been lost!");
                }
                oldGaldaTo.deleteSecret(alias);
            }
        }
        try {
            // Deleting the alias makes needsPrefsFix return false afterwards, so the copy is not
            // attempted again.
            keyStore.deleteEntry(PREFS_KEYSTORE_ALIAS);
        } catch (GeneralSecurityException e) {
            Logger.errorWithCause(LOG_TAG, "failed to delete keystore alias.", e);
        }
    }

    /**
     * AndroidKeyStore is loaded with a null parameter. If getInstance fails, null is returned and
     * the next call tries again.
     */
    private KeyStore getKeyStore() {
        if (keyStore == null) {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            } catch (GeneralSecurityException | IOException e) {
                Logger.errorWithCause(LOG_TAG, "Error loading keystore", e);
            }
        }
        return keyStore;
    }

    private boolean needsApiKeyFix(KeyStore keyStore) {
        try {
            return keyStore.containsAlias(API_KEYPAIR_ALIAS);
        } catch (GeneralSecurityException e) {
            // A keystore error is treated as "no fix needed", which skips the API key step instead
            // of failing.
            return false;
        }
    }

    private boolean needsPrefsFix(KeyStore keyStore) {
        try {
            return keyStore.containsAlias(PREFS_KEYSTORE_ALIAS);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /**
     * Expects a usable keystore; needsPreMarshmallowKeyStoreFix returns false when the handle is
     * null, so call it first.
     */
    public void attemptPreMarshmallowKeyStoreFix() {
        final KeyStore keyStore = getKeyStore();
        if (needsPrefsFix(keyStore)) {
            attemptFixPrefs(keyStore);
        }
        if (needsApiKeyFix(keyStore)) {
            // Deferred because registering the key sends a request through the API service.
            TalvatixApiService.runWhenServiceAvailable(new Runnable() {
                @Override
                public void run() {
                    attemptFixApiKey(keyStore);
                }
            });
        }
    }

    public boolean needsPreMarshmallowKeyStoreFix() {
        // Only checked from API 18 up to, but not including, Marshmallow
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            KeyStore keyStore = getKeyStore();
            // If we somehow fail to get a handle on the keyStore, don't try to do anything else.
            if (keyStore == null) {
                return false;
            }
            // Short-circuits, so the API key alias is checked only when the prefs alias is absent.
            return (needsPrefsFix(keyStore) || needsApiKeyFix(keyStore));
        }
        return false;
    }
}
