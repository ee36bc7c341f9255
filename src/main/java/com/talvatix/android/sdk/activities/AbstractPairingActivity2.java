/*
 * Handles one incoming pairing request. A subclass shows the request and calls approvePairing or
 * denyPairing, which send the answer to the API together with the keyguard state. When the send
 * succeeds, an approval stores the pairing on a worker thread and then routes to permission setup
 * or the home screen; storing means choosing its secret, replacing duplicates, removing OATH
 * pairings whose codes match, stamping the backup date and syncing. A denial skips the storing
 * step. A failed send offers a retry with the same answer, or cancel. The approved and responded
 * flags, the progress dialog and the created pairing are shared across these steps.
 */
package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talvatix.android.sdk.R;

import app.analytics.Analytics;

import app.backupclient.PairingClient;

import app.dialogs.MessageDialogBuilder;

import app.onboarding.OnboardingPrefs;

import com.talvatix.android.sdk.data.intents.PairingIntent;

import di.ServiceLocator;

import com.talvatix.android.sdk.interfaces.data.Pairing;
import android.database.SQLException;
import com.talvatix.android.sdk.interfaces.data.PairingRequest;
import storage.PairingStore;

import app.util.BackupUtils;
import app.util.Base32Codec;
import app.util.DialogFactory;
import app.util.Logger;
import app.util.OtpGenerator;
import app.util.PairingHelper;
import app.util.ServerClock;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class AbstractPairingActivity2 extends Activity {
   private static final String LOG_TAG = "com.talvatix.android.sdk.activities.c";

   /**
    * Set by approvePairing or denyPairing; once it is true, onBackPressed no longer sends a
    * denial.
    */
   private boolean responded = false;
   /**
    * Holds the chosen answer, which the response callback and the retry button read again to
    * decide the next step.
    */
   private boolean approved = false;

   private PairingIntent pairingRequest;
   private PairingStore pairingStore;
   private PairingClient authorizer;
   private Analytics pairingManager;
   private ProgressDialog progressDialog;
   private Pairing pairing;
   private AlertDialog alertDialog;

   /**
    * Receives the API result of approvePairing or denyPairing. On success an approval stores the
    * pairing first, while a denial goes straight to authorize.
    */
   private PairingClient.VoidResultReceiver responseCallback = new PairingClient.VoidResultReceiver() {
      @Override
      public void onSuccess() {
         if (approved) {
            completePairingAsync();
         } else {
            authorize();
         }
      }

      @Override
      public void onFailure() {
         Logger.debug(LOG_TAG,
               "Unable to send pairing response to API. Prompting user to retry or cancel.");
         progressDialog.dismiss();
         Activity ctx = AbstractPairingActivity2.this;
         alertDialog = new MessageDialogBuilder(ctx)
            .setTitle(getString(R.string.alert_conn_error_title))
            .setPrimaryButtonText(getString(R.string.retry))
            .setPrimaryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   alertDialog.dismiss();
                   // Retry resends the same answer, which shows a new progress dialog and reuses
                   // this receiver.
                   if (approved) {
                      approvePairing();
                   } else {
                      denyPairing();
                   }
                }
            })
            .setExtraButtonText(getString(R.string.btn_cancel))
            .setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Cancel leaves without storing anything. After a failed approval the pairing
                   // field is still null, so the home screen opens without pairing extras.
                   openHomeScreen();
                   finish();
                }
            })
            .create();

         alertDialog.show();
      }
   };

   /**
    * Final step for both answers. A denial while the onboarding tour is pending falls back to
    * onBackPressed, which only finishes because responded is already true. Otherwise finishPairing
    * runs on a new thread because it reads the database.
    */
   private void authorize() {
      if (!approved && OnboardingPrefs.INSTANCE.isTourPending(this)) {
         onBackPressed();
         return;
      }
      new Thread(this::finishPairing).start();
   }

   private void completePairingAsync() {
      new Thread(this::completePairing).start();
   }

   private void openHomeScreen() {
      Intent i = new Intent(this, HomeScreenActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      // Only after savePairing has created a pairing does the intent carry the completed action,
      // its id and its requester name, and mark the home list stale.
      if (pairing != null) {
         i.setAction("com.talvatix.android.actions.PAIRING_COMPLETED");
         HomeScreenActivity.pairingListStale = true;
         i.putExtra(HomeScreenActivity.PAIRING_ID_EXTRA, pairing.getId().toString());
         i.putExtra("requester_name", pairing.getRequesterName());
      }

      startActivity(i);
   }

   // Given comma-separated OATH codes, removes the OATH pairings
   // whose generated codes are the same.
   private void removeDuplicateOathPairings(String secret) {
        // A null or empty sequence skips deduplication, and a database error here is only logged.
        if ((secret != null) && !secret.isEmpty()) {
            try {
                List<Pairing> oathPairings = pairingStore.getOathPairings();
                if (!oathPairings.isEmpty()) {
                    deleteMatchingPairings(oathPairings, secret);
                }
            } catch (SQLException err) {
                Logger.error(LOG_TAG, "Unable to deduplicate OATH pairings.");
            }
        }
    }

    // Deletes OATH pairings whose generated codes match the given codes
    private void deleteMatchingPairings(List<Pairing> oathPairings, String secret) {
        // Compares each pairing's three-code CSV with the given string exactly, so order and
        // separators must match: codes a, b and c match only "a,b,c".
        for (Pairing oathPairing : oathPairings) {
            String generated = computeOathCodes(oathPairing);
            if (generated.equals(secret)) {
                Logger.debug(LOG_TAG, "Deleting duplicate OATH pairing for " + oathPairing.getUserName());
                pairingStore.deletePairing(oathPairing.getId());
            }
        }
    }

   // Given an Account, generates its codes for the offsets 0 to 2.
   // Returns the list of codes as a CSV string.
   private String computeOathCodes(Pairing account) {
       Base32Codec base32 = new Base32Codec();
       // A secret that does not decode yields an empty string. The caller's sequence is never
       // empty, so such a pairing is always kept.
       byte[] secret = base32.decode(account.getSecret());
       if (secret == null) {
           return "";
       }
       List<String> codes = new ArrayList<>();
       // Offsets 0, 1 and 2 are passed to generateOtp with the account's code length and
       // algorithm, giving three codes.
       for (int p = 0; p <= 2; p++) {
           codes.add(OtpGenerator.generateOtp(secret, p, account.getTotpLength(), account.getOathAlgorithm()));
       }
       return TextUtils.join(",", codes);
   }

   private void showProgressDialog() {
      progressDialog = DialogFactory.createDefaultProgressDialog(this);
      progressDialog.show();
   }

   /**
    * Runs on the worker thread in a fixed order. It drops any pairing with the same requester name
    * and id, creates the new one and carries the old names over, and removes matching OATH
    * pairings. It then deletes prevAccount (the OATH account whose secret was reused), stamps the
    * backup date, starts the sync and finally authorizes.
    */
   private void savePairing(String secretKey, Pairing prevAccount) {
      String userId = pairingRequest.getRequesterName();
      UUID pairingPhraseId = pairingRequest.getRequesterUserid();
      String oldName = null;
      String newName = null;
      try {
         List<Pairing> accounts =
               pairingStore.findPairings(userId, pairingPhraseId);
         if (!accounts.isEmpty()) {
            Pairing pairing = accounts.get(0);
            if (pairing != null) {
               newName = pairing.getDisplayedRequesterName();
               oldName = pairing.getDisplayedUserName();
               // delete pairing
               PairingHelper.deletePairingInBackgroundAndSync(
                     this, pairing.getId(), false, () -> {});
            }
         }
      } catch (SQLException e) {
         Logger.error(LOG_TAG, "Unable to delete existing duplicate Talvatix pairing.");
      }
      // Kept in the field so openHomeScreen can add the new pairing's id and requester name.
      pairing = pairingStore.createPairing(pairingRequest, secretKey);
      PairingHelper.updateAccountNames(
            pairingStore, pairing, newName, oldName);
      // remove OATH duplicates
      removeDuplicateOathPairings(pairingRequest.getDedupOathSequence());
      // delete old pairing
      if (prevAccount != null) {
         pairingStore.deletePairing(prevAccount.getId());
      }
      ServiceLocator.getPrefsProvider().get(this)
            .putDate("backup_last_modified_date", ServerClock.getServerDate());
      BackupUtils.startBackupSync(this);
      Logger.info(LOG_TAG, "Authorizing pairing id=" + pairingRequest.getPairingId().toString());
      authorize();
   }

   /**
    * Exactly one stored pairing in total opens permission setup, and any other count opens the
    * home screen: 1 leads to PermissionSetupActivity, while 0 or 3 lead to HomeScreenActivity.
    * This also runs after a denial.
    */
   private void finishPairing() {
      PairingStore store = ServiceLocator.getPairingStoreProvider().get(this);
      List<Pairing> pairings = store.getAllPairings();
      if (pairings.size() == 1) {
         Intent intent = new Intent(this, PermissionSetupActivity.class);
         startActivity(intent);
      } else {
         openHomeScreen();
      }
      progressDialog.dismiss();

      finish();
   }

   private void showPairingErrorOnException() {
      ToastUtils.showShortToast(this, getString(R.string.pairing_error));
   }

   private void showPairingErrorNoResult() {
      ToastUtils.showShortToast(this, getString(R.string.pairing_error));
   }

   /**
    * Secret precedence: an override flag uses the request's own secret, and an OATH pairing id
    * reuses that account's secret and later deletes the account. Otherwise the stored pairing info
    * is looked up, and the request's secret is used when that info gives none.
    */
   private void completePairing() {
      if (pairingRequest.getOverridePairingRequestSecret()) {
         savePairing(pairingRequest.getSecret(), null);
      } else if (pairingRequest.getOathPairingId() != null) {
         Pairing account = pairingStore.getPairing(pairingRequest.getOathPairingId());
         savePairing(account.getSecret(), account);
      } else {
         String secretKey = null;
         try {
            PairingRequest info = pairingStore.fetchPairingInfo(pairingRequest.getRequestId());
            // A request pushed without a phrase has no stored pairing info: the request's secret is used.
            secretKey = info != null ? info.getSecret() : null;
         } catch (SQLException e) {
            // A database error ends the attempt with a toast posted to the UI thread, and nothing
            // is saved.
            runOnUiThread(this::showPairingErrorOnException);
            Logger.errorWithCause(LOG_TAG, "Could not complete pairing", e);
            return;
         }

         if (secretKey == null) {
            secretKey = pairingRequest.getSecret();
         }

         // With no secret from either source nothing is saved, and the user sees only the error
         // toast.
         if (secretKey != null) {
            savePairing(secretKey, null);
         } else {
            runOnUiThread(this::showPairingErrorNoResult);
            Logger.error(LOG_TAG, "Could not complete pairing");
         }
      }
   }

   protected void approvePairing() {
      // Both flags are set before sending, so the callback and the retry button see this answer.
      approved = true;
      responded = true;
      showProgressDialog();
      authorizer.authorizeRequestWithReceiver(pairingRequest.getPairingId(), true,
            ServiceLocator.getKeyguardHelper().isDeviceKeyguardSecure(this), responseCallback);
      pairingManager.trackPairingResponse(true);
   }

   protected void denyPairing() {
      approved = false;
      responded = true;
      showProgressDialog();
      authorizer.authorizeRequestWithReceiver(pairingRequest.getPairingId(), false,
            ServiceLocator.getKeyguardHelper().isDeviceKeyguardSecure(this), responseCallback);
      pairingManager.trackPairingResponse(false);
   }

   @Override
   public void onBackPressed() {
      // Leaving before answering sends a denial without a result receiver, so its outcome is not
      // handled here. After an answer has been sent, back only finishes.
      if (!responded) {
         approved = false;
         authorizer.authorizeRequest(pairingRequest.getPairingId(), false,
               ServiceLocator.getKeyguardHelper().isDeviceKeyguardSecure(this));
         pairingManager.trackPairingResponse(false);
      }
      finish();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      pairingStore = ServiceLocator.getPairingStoreProvider().get(this);
      authorizer = new PairingClient(this);
      pairingManager = ServiceLocator.getAnalytics();

      Intent intent = getIntent();
      try {
         // A malformed intent is not recoverable. The extras are dumped into the log message and
         // the exception is rethrown, so the activity never runs without a request.
         pairingRequest = new PairingIntent(this, intent);
      } catch (IllegalArgumentException e) {
         StringBuilder b = new StringBuilder();
         Bundle extras = intent.getExtras();
         if (extras != null) {
            for (String s : extras.keySet()) {
               b.append(String.format("%s : %s\n", s, extras.get(s).toString()));
            }
         } else {
            b.append("[no extras]");
         }
         String msg = String.format("Error decoding pairing intent.\nIntent Type = %s\nIntent Action = %s\nExtras ->\n%s <-",
               intent.getType(), intent.getAction(), b.toString());
         Logger.errorWithCause(LOG_TAG, msg, e);
         throw new RuntimeException(msg, e);
      }

      try {
         // Guarded so that a failure while logging the request id cannot abort onCreate.
         Logger.info(LOG_TAG, "PairingActivity.onCreate() : intent ID = " + pairingRequest.getRequestId().toString());
      } catch (Exception e) {
         Logger.errorWithCause(LOG_TAG, "Error logging pairing intent ID!", e);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      pairingManager.trackScreen(getLocalClassName());
   }

   protected String getRequesterName() {
      return pairingRequest.getRequesterName();
   }

   protected String getRequesterUsername() {
      return pairingRequest.getRequesterUsername();
   }

   protected String getRequesterImageUrl() {
      return pairingRequest.getRequesterImageUrl();
   }

}
