/*
 * Runs device registration as a chain of asynchronous steps behind a non-cancelable spinner: fetch
 * an authenticator ID and API credentials, register the current RSA public key, register for push,
 * then benchmark PBKDF2 cost. onStart begins at the first step whose result is missing from prefs
 * or the key manager, and each step's success starts the next, so steps already done are skipped
 * when the dialog is shown again. The chain ends in finish, called on the last success or on a
 * handled failure, which records the result code, clears the static inProgress flag and dismisses
 * the dialog on the UI thread. isNeeded tests the same four conditions so callers can decide
 * whether to show the dialog, and getResultCode reports the outcome afterwards.
 */
package com.talvatix.android.sdk.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.api.ApiResultReceiver;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.interfaces.StringRunnable;
import com.talvatix.android.sdk.interfaces.TalvatixPushReceiver;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import com.talvatix.android.sdk.util.HashUtils;
import com.talvatix.android.sdk.util.TalvatixApiRsaKeyPairManager;
import app.util.Logger;

import java.io.IOException;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.UUID;

/**
 * A ProgressDialog that waits for registration to complete
 */
public class SetupDialog extends ProgressDialog {
    public static final String LOG_TAG = SetupDialog.class.getSimpleName();

    /**
     * Result codes stored by finish and returned by getResultCode; the value stays UNKNOWN_ERROR
     * until finish records another code.
     */
    public static final int SUCCESS = 0;
    public static final int UNKNOWN_ERROR = -1;
    public static final int TALVATIX_API_ERROR = 1;
    public static final int PREFS_STORAGE_ERROR = 2;

    /**
     * Static, so every instance shares it: set by onStart or setInProgress and cleared only in
     * finish, it makes isNeeded return false while a setup run is under way.
     */
    private static boolean inProgress = false;

    private Activity activity;
    private TalvatixPushReceiver pushReceiver;
    /**
     * Assigned in onStart, and the ID, credential and benchmark steps read it, so those steps
     * depend on onStart having run first.
     */
    private TalvatixPrefs prefs;
    private int resultCode;

    public SetupDialog(Activity activity) {
        super(activity, R.style.Talvatix_ProgressDialog);
        this.activity = activity;
        this.pushReceiver = TalvatixSDK.getPushReceiver();

        resultCode = UNKNOWN_ERROR;
    }

    private void beginAuthenticatorIdRetrieval() {
        new TalvatixApi(activity).getNewAuthenticatorId(new TalvatixApi.GetNewAuthenticatorIdResultReceiver() {
            // Lives on this receiver instance, and the retry passes the same instance, so the flag
            // carries into the second attempt and allows exactly one retry.
            boolean isFirstAttempt = true;
            
            @Override
            protected void onError(final String errorMessage, Exception ex) {
                if(isFirstAttempt) {
                    isFirstAttempt = false;
                    
                    new TalvatixApi(activity).getNewAuthenticatorId(this);
                    
                } else {
                    Logger.error(ApiResultReceiver.LOG_TAG,
                            "Unable to register device with Salesforce Authenticator: " + errorMessage);
    
                    // After the second failure, the dialog is dismissed 5 seconds later with
                    // result code 1, which is the same value as TALVATIX_API_ERROR.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish(1);
                        }
                    }, 5000);
                    TalvatixSDK.getAnalytics().tagEvent("Registration", new HashMap<String, String>() {
                        {
                            put("Successful", "False");
                            put("Error description", errorMessage);
                        }
                    });
                }
            }

            @Override
            protected void onSuccess(UUID id, String consumerKey, String consumerSecret) {
                // The authenticator ID is saved only after the key and secret are stored. If storing
                // them fails, the ID is not kept and isNeeded() still sees a missing ID.
                TalvatixSDK.getAnalytics().setCustomerId(id.toString());

                try {
                    prefs.setTalvatixApiKey(consumerKey);
                    prefs.setTalvatixApiSecret(consumerSecret);
                } catch (Exception ex) {
                    Logger.errorWithCause(ApiResultReceiver.LOG_TAG, "Error encrypting/storing consumer key and secret", ex);
                    finish(PREFS_STORAGE_ERROR);
                    return;
                }
                prefs.setAuthenticatorId(id.toString());

                beginAuthenticatorRsaKeyRegistration();

                TalvatixSDK.getAnalytics().tagEvent("Registration", new HashMap<String, String>() {
                    {
                        put("Successful", "True");
                    }
                });
            }
        });
    }

    private void beginAuthenticatorRsaKeyRegistration() {
        // Final so the success callback below can mark this exact key as registered.
        final PublicKey pk;
        try {
            pk = TalvatixApiRsaKeyPairManager.getPublicKey();
        } catch (Exception ex) {
            Logger.errorWithCause(LOG_TAG, "Failed to retrieve public key", ex);
            finish(UNKNOWN_ERROR);
            return;
        }

        try {
            // Failure can arrive two ways, an IOException thrown while submitting, caught below,
            // or the receiver's onError; both finish with UNKNOWN_ERROR.
            new TalvatixApi(activity).setPublicKey(pk, new ApiResultReceiver() {
                @Override
                protected void onError(String errorMessage, Exception ex) {
                    Logger.errorWithCause(ApiResultReceiver.LOG_TAG, errorMessage, ex);
                    finish(UNKNOWN_ERROR);
                }

                @Override
                protected void onSuccess(Bundle results) {
                    TalvatixApiRsaKeyPairManager.setKeySuccessfullyRegistered(pk);

                    beginPushReceiverRegistration();
                }
            });
        } catch (IOException ex) {
            Logger.errorWithCause(LOG_TAG, "Failed to submit public key", ex);
            finish(UNKNOWN_ERROR);
        }
    }

    /**
     * Measures the cost off the UI thread only when none is stored, saves it, sends it to the
     * server and finishes with SUCCESS; with a stored cost it finishes at once.
     */
    private void beginPbkdf2Benchmark() {
        if (prefs.getPbkdf2IterationCostMs() == null) {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    float pbkdf2IterationCostMs = HashUtils.calculatedPbkdf2IterationCostMs();

                    prefs.setPbkdf2IterationCostMs(pbkdf2IterationCostMs);

                    // Checked after the cost is saved, so the measured value is kept even when
                    // this throws and no update is sent.
                    if (prefs.getAuthenticatorId() == null) {
                        throw new RuntimeException("Could not retrieve authenticator ID");
                    }

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("pbkdf2_iteration_cost_ms", Float.toString(pbkdf2IterationCostMs));
                    // No receiver is passed, so finish(SUCCESS) follows this call whatever the
                    // request's outcome.
                    new TalvatixApi(SetupDialog.this.activity).updateAuthenticator(params, null);

                    // Runs on the background thread; finish posts the dismissal to a view, so
                    // dismiss still happens on the UI thread.
                    finish(SUCCESS);

                    return null;
                }
            }.execute();
        } else {
            finish(SUCCESS);
        }
    }

    private void beginPushReceiverRegistration() {
        // The Runnable continues the chain to the benchmark; push failures arrive instead through
        // pushRegistrationErrorReceiver, added in onStart.
        TalvatixSDK.getPushReceiver().register(activity, new Runnable() {
            @Override
            public void run() {
                beginPbkdf2Benchmark();
            }
        });
    }

    /**
     * Reached from callbacks and from the benchmark's background thread; the flag and code are set
     * at once, while dismiss is posted to the activity's content view so it runs on the UI thread.
     */
    private void finish(int result) {
        inProgress = false;
        resultCode = result;
        activity.findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    public static boolean isNeeded(Context context) {
        TalvatixPrefs prefs = TalvatixSDK.getPrefsFactory().get(context);

        // True only when no run is in progress and at least one step is incomplete, tested in the
        // same order onStart uses to choose its first step. Example: ID stored and key registered
        // but push registration needed gives true, and onStart would then begin at push
        // registration.
        boolean isNeeded = !inProgress &&
                (prefs.getAuthenticatorId() == null || !TalvatixApiRsaKeyPairManager
                        .isCurrentKeySuccessfullyRegistered()
                        || TalvatixSDK.getPushReceiver().isRegistrationNeeded(context) || prefs
                    .getPbkdf2IterationCostMs() == null);
        return isNeeded;
    }

    /**
     * Lets a caller mark setup as started before the dialog's onStart runs, so isNeeded returns
     * false in between.
     */
    public static void setInProgress() {
        inProgress = true;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Push failures finish the dialog after 5 seconds with UNKNOWN_ERROR, which also clears
     * inProgress.
     */
    private StringRunnable pushRegistrationErrorReceiver = new StringRunnable() {
        @Override
        public void run(final String arg) {
            // Moved to the UI thread because new Handler() binds to the calling thread's Looper.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error(LOG_TAG, "Unable to register for push notifications: " + arg);

                    // Dismiss the dialog after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish(UNKNOWN_ERROR);
                        }
                    }, 5000);
                }
            });
        }
    };

    @Override
    public void onStart() {
        // Reset on each start so a dialog shown again does not keep an earlier result; the flag is
        // set here whether or not setInProgress was called.
        resultCode = UNKNOWN_ERROR;
        inProgress = true;
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setCancelable(false);
        setMessage(getContext().getString(R.string.registering));
        prefs = TalvatixSDK.getPrefsFactory().get(activity);

        // Paired with the clear in onStop so the receiver is attached only while the dialog is
        // started.
        pushReceiver.addRegistrationErrorReceiver(pushRegistrationErrorReceiver);

        // Picks only the entry point; each step's success starts the following one.
        if (prefs.getAuthenticatorId() == null) {
            beginAuthenticatorIdRetrieval();
        } else if (! TalvatixApiRsaKeyPairManager.isCurrentKeySuccessfullyRegistered()) {
            beginAuthenticatorRsaKeyRegistration();
        } else if (pushReceiver.isRegistrationNeeded(activity)) {
            beginPushReceiverRegistration();
        } else if (prefs.getPbkdf2IterationCostMs() == null) {
            beginPbkdf2Benchmark();
        }
    }

    @Override
    protected void onStop() {
        pushReceiver.clearRegistrationErrorReceiver();
    }
}
