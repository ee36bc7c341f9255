/*
 * Runs device setup behind a spinner that can't be cancelled, and starts at the first missing
 * piece: register the app to get an id and consumer key and secret, upload the public key,
 * register for push, then benchmark the hash cost. Each step's success callback starts the next
 * one, mostly on network or worker threads. Success and most failures go through finish, which
 * records a result code and dismisses on the UI thread; a push failure dismisses through the error
 * listener instead. showSetupDialogIfNeeded shows the dialog only while isSetupNeeded finds
 * something missing, and its dismiss listener checks again, offering a Retry dialog that loops
 * back to it.
 */
package app.dialogs;

import app.analytics.Analytics;
import app.backupclient.PairingClient;
import keys.KeyRegistrationTracker;
import di.ServiceLocator;
import com.talvatix.android.sdk.data.Prefs;
import com.talvatix.android.sdk.interfaces.StringRunnable;
import com.talvatix.android.sdk.interfaces.TalvatixPushReceiver;
import app.util.HashBenchmark;
import app.util.KeyPairManager;
import app.util.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushRegistrationDialog extends ProgressDialog {
    /**
     * Static, so isSetupNeeded reports false while any instance is mid-setup; set in onStart and
     * cleared in finish and when push registration fails.
     */
    private static boolean inProgress = false;
    public static final String TAG = "s";
    public static int maxAttempts = 2;

    private final Analytics reporter;
    private Activity activity;
    private Prefs store;
    private TalvatixPushReceiver pushRegistrar;
    /**
     * Starts at -1; finish sets 0 on success, 1 when registration fails twice, 2 when the consumer
     * credentials cannot be stored, and -1 for public-key failures, so -1 alone does not tell a
     * pending run from a failed one.
     */
    private int resultCode;
    private AlertDialog errorDialog;

    /**
     * Registrar and analytics come from the service locator here, but the prefs store is fetched
     * only in onStart, so every step method relies on onStart having run first.
     */
    public PushRegistrationDialog(Activity activity) {
        super(activity, R.style.Talvatix_ProgressDialog);
        this.activity = activity;
        pushRegistrar = ServiceLocator.pushRegistrar();
        reporter = ServiceLocator.getAnalytics();
        resultCode = -1;
    }

    private void registerDevice() {
        Logger.debug(TAG, "Registering device with Salesforce Authenticator.");
        // The callback object keeps its own firstAttempt flag and passes itself to the retry, so
        // the first failure sends one more request and a second failure ends setup.
        createAuthenticatorClient().registerAuthenticatorApp(new PairingClient.PairingRequestCallback() {
            boolean firstAttempt = true;

            @Override
            public void onResult(UUID id, String consumerKey, String consumerSecret) {
                String authenticatorId = id.toString();
                // The id is stored before the credentials, so if storing them fails, the next
                // onStart still finds the credentials incomplete and starts registration over.
                store.setAuthenticatorId(authenticatorId);

                reporter.addUserIdToAnonId(authenticatorId);
                ServiceLocator.getCrashReporter().setUserId(authenticatorId);

                try {
                    store.setConsumerKey(consumerKey);
                    store.setConsumerSecret(consumerSecret);
                } catch (Exception e) {
                    Logger.errorWithCause(TAG, "Error encrypting/storing consumer key and secret", e);
                    finish(2);
                    return;
                }
                // Once we've stored the consumer key and secret, we can upload the public key, then continue
                sendPublicKey();
                // Success is recorded once the public-key upload has been started, not when it
                // completes, since that upload reports back through its own callback.
                reporter.recordRegistrationSuccess();
            }

            @Override
            public void onException(Exception e) {
                if (firstAttempt) {
                    // send one more request
                    firstAttempt = false;
                    createAuthenticatorClient().registerAuthenticatorApp(this);
                } else {
                    Logger.error(TAG, "Unable to register device with Salesforce Authenticator: " + e.getMessage());
                    // The exception arrives on the HTTP client's thread, which has no looper, so
                    // the Handler posts to the main thread; finish(1) runs five seconds later.
                    Handler handler = new Handler(android.os.Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish(1);
                        }
                    }, 5000);
                    // getMessage can return null, so a fixed placeholder is reported in that case.
                    String message = e.getMessage() == null ? "unknown" : e.getMessage();
                    reporter.recordRegistrationError(message);
                }
            }
        });
    }

    private void sendPublicKey() {
        Logger.debug(TAG, "Sending PublicKey");
        // Final so the upload callback can store this same key once the upload succeeds.
        final PublicKey publicKey;
        try {
            publicKey = KeyPairManager.getPublicKey();
        } catch (Exception e) {
            Logger.errorWithCause(TAG, "Failed to retrieve public key", e);
            finish(-1);
            return;
        }
        try {
            // An IOException while submitting is caught below; failures reported later by the
            // client arrive in onException instead.
            createAuthenticatorClient().registerPublicKey(publicKey, new PairingClient.ErrorOnlyCallback() {
                @Override
                public void onException(Exception e) {
                    Logger.errorWithCause(TAG, e.getMessage(), e);
                    finish(-1);
                }

                @Override
                public void onDone() {
                    // The key is stored locally and the tracker notified only after the upload
                    // succeeds, and only then does push registration begin.
                    KeyPairManager.storePublicKey(publicKey);
                    KeyRegistrationTracker.instance.onPublicKeyStored(PushRegistrationDialog.this.getContext());
                    registerForPush();
                }
            });
        } catch (IOException e) {
            Logger.errorWithCause(TAG, "Failed to submit public key", e);
            finish(-1);
        }
    }

    //next step after sending public key
    private void registerForPush() {
        Logger.debug(TAG, "Registering for push notifications");
        // Reached from the HTTP client's thread; without Play services, register shows Google's
        // error dialog, which must be made on the main thread.
        activity.runOnUiThread(() -> ServiceLocator.pushRegistrar().register(activity, new Runnable() {
            @Override
            public void run() {
                //benchmark the device
                startBenchmarkIfNeeded();
            }
        }));
    }

    private PairingClient createAuthenticatorClient() {
        return new PairingClient(activity);
    }

    private void startBenchmarkIfNeeded() {
        // A null cost means no benchmark has been stored yet. The measurement runs on a new thread
        // so it stays off the calling thread, while a stored cost goes straight to finish(0).
        if (store.getPbkdf2IterationCostMs() == null) {
            // Do benchmarking
            Logger.debug(TAG, "Benchmarking system for crypto key generation");
            new Thread() {
                public void run() {
                    runCryptoBenchmark();
                }
            }.start();
        } else {
            finish(0);
        }
    }

    /**
     * Clears the static flag first so that isSetupNeeded gives a real answer when the dismiss
     * listener runs. Posting to the content view moves the dismiss onto the UI thread, since
     * callers include network callbacks and the benchmark thread.
     */
    private void finish(int resultCode) {
        inProgress = false;
        this.resultCode = resultCode;

        //dismiss the dialog on the UI thread
        activity.findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                PushRegistrationDialog.this.dismiss();
            }
        });

    }

    /**
     * True when no setup is running and at least one of these holds: no authenticator id, no
     * registered key, push registration needed, or no stored hash cost. A security or IO error
     * during the check is reported to analytics and the answer is false.
     */
    public static boolean isSetupNeeded(Context context) {
        final Prefs prefs = ServiceLocator.getPrefsProvider().get(context);
        boolean needSetup = false;
        try {
            if (!inProgress) {
                if (prefs.getAuthenticatorId() == null || !KeyPairManager.isKeyRegistered() || ServiceLocator.pushRegistrar().isRegistrationNeeded(context) || prefs.getPbkdf2IterationCostMs() == null)
                    needSetup = true;
            }
        } catch (GeneralSecurityException e) {
            ServiceLocator.getAnalytics().recordError(e.getMessage());
        } catch (IOException e) {
            ServiceLocator.getAnalytics().recordError(e.getMessage());
        }
        return needSetup;
    }

    private void runCryptoBenchmark() {
        float result = HashBenchmark.measureHashTime();
        // The cost is saved locally before the id check, so even when the id is missing, later
        // calls to isSetupNeeded see the benchmark as done.
        store.setPbkdf2IterationCostMs(result);

        String authenticatorId = store.getAuthenticatorId();

        if (authenticatorId == null) {
            throw new RuntimeException("Could not retrieve authenticator ID");
        }

        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("pbkdf2_iteration_cost_ms", Float.toString(result));

        // The callback is null, so the result of the upload is not awaited and setup finishes as
        // soon as it is sent.
        createAuthenticatorClient().submitFields(fields, null);
        finish(0);
    }

    @Override
    public void onStart() {
        // Resets the result and marks setup as running. The error listener is added before any
        // step starts so a push failure in this run reaches it; onStop removes it.
        resultCode = -1;
        inProgress = true;
        setProgressStyle(STYLE_SPINNER);
        setCancelable(false);
        setMessage(getContext().getString(R.string.generic_progress_message));
        store = ServiceLocator.getPrefsProvider().get(activity);

        pushRegistrar.addRegistrationErrorReceiver(registrationErrorListener);
        // All three credentials present means registration already succeeded, so the steps pick up
        // at the first missing piece; otherwise registration starts from the beginning.
        if (store.getAuthenticatorId() != null && store.getConsumerKey() != null && store.getConsumerSecret() != null) {
            try {
                if (!KeyPairManager.isKeyRegistered()) {
                    sendPublicKey();
                } else {
                    if (pushRegistrar.isRegistrationNeeded(activity)) {
                        registerForPush();//Call it if push registration is missing
                    } else {
                        if (store.getPbkdf2IterationCostMs() == null) {
                            startBenchmarkIfNeeded();//Perform benchmark if we don't have it in yet
                        } else {
                            //We are done!
                        }
                    }
                }
            } catch (IOException e) {
                reporter.recordError(e.getMessage());

            } catch (GeneralSecurityException e) {
                reporter.recordError(e.getMessage());

            }
        } else {
            registerDevice();
        }
    }

    /**
     * A push failure ends setup (so isSetupNeeded answers again) and closes the dialog after five
     * seconds without setting a result code; onSetupDismissed then shows the error with Retry.
     */
    private StringRunnable registrationErrorListener = new StringRunnable() {
        @Override
        public void run(final String errMsg) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error(TAG, "Unable to register for push notifications: "  + errMsg);
                    inProgress = false;

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 5000);
                }
            });
        }
    };

    @Override
    protected void onStop() {
        pushRegistrar.clearRegistrationErrorReceiver();
    }

    /**
     * Runs on every dismissal. If setup is still incomplete, an error dialog appears whose Retry
     * button reopens this dialog; if setup is complete, any earlier error dialog is closed.
     */
    private void onSetupDismissed(DialogInterface dialog) {
        if (isSetupNeeded(activity)) {
            errorDialog = new MessageDialogBuilder(activity)
                    .setTitle(getContext().getString(R.string.setup_error))
                    .setMessage(getContext().getString(R.string.setup_failed))
                    .setExtraButtonText(getContext().getString(R.string.retry))
                    .setExtraClickListener(this::onRetryClicked)
                    .create();

            if (errorDialog != null) {
                errorDialog.show();
            }
        } else {
            dismissErrorDialog();
            super.dismiss();
        }
    }

    /**
     * Reopens the setup dialog only if setup is still needed; otherwise nothing more is shown.
     */
    private void onRetryClicked(View ignore) {
        errorDialog.dismiss();
        showSetupDialogIfNeeded();
    }

    public void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    public void showSetupDialogIfNeeded() {
        if (isSetupNeeded(activity)) {
            // The dismiss listener is set again on each show and replaces any earlier one.
            setOnDismissListener(dialog -> onSetupDismissed(dialog));
            Logger.error(TAG, "Show setup dialog");
            show();
        }
    }

}
