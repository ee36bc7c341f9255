/*
 * Runs a pairing claim as an AsyncTask. onPreExecute shows a progress indicator, doInBackground
 * sends the scanned secret through TalvatixApi.claimPairing, and the result receiver either starts
 * the pairing screen on success or maps the failure to one of three error categories. The abstract
 * base owns the request and the error classification. The QR scanner and home screen subclasses
 * supply the activity and turn each category, plus the show and dismiss steps, into their own UI
 * calls, holding the activity weakly and skipping a UI call once it has been collected.
 */
package com.talvatix.android.sdk.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AbstractQrCodeScannerActivity;
import com.talvatix.android.sdk.activities.HomeScreenActivity;
import com.talvatix.android.sdk.data.api.ApiResultReceiver;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.data.intents.PairingIntent;
import com.talvatix.android.sdk.services.TalvatixApiService;

import java.lang.ref.WeakReference;

public class PairingClaimUtils {
    /**
     * Classifies a failed claim so that each category can get its own message;
     * getPairingClaimError picks exactly one value for any exception.
     */
    private enum PairingClaimError {

        /**
         * A response containing error code 707 occurs when a pairing claim
         * request has expired.
         */
        EXPIRED,

        /**
         * A 404 notFound HTTP response occurs when a QR or link has already been
         * claimed.
         */
        CLAIMED,

        /**
         * A generic error.
         */
        GENERIC,
    }

    /**
     * Claims a pairing with the scanned secret and reports the outcome through
     * the error and dialog callbacks of its subclasses.
     */
    protected static abstract class ClaimPairingTask extends AsyncTask<ScanResult, Void, Void>
    {
        /**
         * Runs before doInBackground, so the progress UI is up before the request starts; the
         * receiver's onFinished later calls dismissDialog to take it down.
         */
        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected Void doInBackground(ScanResult... results) {
            // Without a live activity there is no Context for TalvatixApi or for starting the next
            // screen, so the task returns without sending any request.
            final Activity activity = getActivity();
            if (activity == null) {
                return null;
            }

            // Only the first ScanResult is used, so execute must be given at least one; any extra
            // results are ignored.
            final ScanResult result = results[0];
            final TalvatixApi apiClient = new TalvatixApi(activity);
            apiClient.claimPairing(result.getSecret(), new ApiResultReceiver() {
                @Override
                protected void onSuccess(Bundle resultData) {
                    // Adds the string "true" under override_pairing_request_secret to the returned
                    // bundle before PairingIntent.fromApiData builds the intent from it.
                    resultData.putString("override_pairing_request_secret", "true");
                    activity.startActivity(PairingIntent.fromApiData(activity, resultData));
                }
                @Override
                protected void onError(String errorString, Exception exception) {
                    PairingClaimError error = getPairingClaimError(exception);
                    // Every enum value has its own case, so the empty default is not reached with
                    // the current three values.
                    switch (error) {
                    case CLAIMED:
                        onPairingClaimedError();
                        break;
                    case EXPIRED:
                        onPairingExpiredError();
                        break;
                    case GENERIC:
                        onGenericError();
                        break;
                    default:
                    }
                }
                @Override
                protected void onFinished() {
                    // Calls the receiver's own onFinished first, then dismisses the progress UI
                    // that onPreExecute showed.
                    super.onFinished();
                    dismissDialog();
                }
            });
            // The claim outcome is delivered only through the receiver callbacks; the task's own
            // result is always null.
            return null;
        }

        /**
         * Checks in a fixed order. Any exception that is not an HttpResponseException, null
         * included, is GENERIC. Status 404 is CLAIMED regardless of the body. Otherwise, an
         * error_code of "707" in the response bundle is EXPIRED, and everything else is GENERIC.
         * For example, a 404 whose body holds error_code 707 is CLAIMED, while a 400 with the same
         * body is EXPIRED.
         */
        private PairingClaimError getPairingClaimError(Exception exception) {
            if (!(exception instanceof TalvatixApiService.HttpResponseException)) {
                return PairingClaimError.GENERIC;
            }

            final TalvatixApiService.HttpResponseException httpException = (TalvatixApiService.HttpResponseException) exception;
            if (httpException.getStatusCode() == 404) {
                return PairingClaimError.CLAIMED;
            }

            final Bundle responseBundle = httpException.getResponseBundle();
            if (responseBundle != null && responseBundle.containsKey("error_code")) {
                final String errorCode = responseBundle.getString("error_code");
                if (errorCode != null && Integer.valueOf(errorCode) == 707) return PairingClaimError.EXPIRED;
            }

            return PairingClaimError.GENERIC;
        }

        protected abstract void onPairingClaimedError();
        protected abstract void onPairingExpiredError();
        protected abstract void onGenericError();
        protected abstract void showDialog();
        protected abstract void dismissDialog();
        protected abstract Activity getActivity();
    }

    public static class ClaimQrPairingTask extends ClaimPairingTask
    {
        /**
         * Held weakly so that the task does not keep the scanner activity reachable; each hook
         * re-reads it and does nothing when it is null.
         */
        private WeakReference<AbstractQrCodeScannerActivity> weakActivity;

        public ClaimQrPairingTask(AbstractQrCodeScannerActivity activity) {
            this.weakActivity = new WeakReference<AbstractQrCodeScannerActivity>(activity);
        }

        @Override
        protected void onPairingClaimedError() {
            final AbstractQrCodeScannerActivity activity = getActivity();
            if (activity != null) {
                // All three QR errors use the same title and R.string.got_it button and differ
                // only in the message resource.
                activity.showAlertAndThenRestartCameraPreview(R.string.error_connecting_account_title,
                        R.string.error_qr_connection_claimed, R.string.got_it);
            }
        }

        @Override
        protected void onPairingExpiredError() {
            final AbstractQrCodeScannerActivity activity = getActivity();
            if (activity != null) {
                activity.showAlertAndThenRestartCameraPreview(R.string.error_connecting_account_title,
                        R.string.error_qr_connection_expired, R.string.got_it);
            }
        }

        @Override
        protected void onGenericError() {
            final AbstractQrCodeScannerActivity activity = getActivity();
            if (activity != null) {
                activity.showAlertAndThenRestartCameraPreview(R.string.error_connecting_account_title,
                        R.string.error_data_connection, R.string.got_it);
            }
        }

        @Override
        protected void showDialog() {
            final AbstractQrCodeScannerActivity activity = getActivity();
            if (activity != null) {
                activity.showProgress();
            }
        }

        @Override
        protected void dismissDialog() {
            final AbstractQrCodeScannerActivity activity = getActivity();
            if (activity != null) {
                activity.dismissProgress();
            }
        }

        @Override
        protected AbstractQrCodeScannerActivity getActivity() {
            return this.weakActivity.get();
        }
    }

    public static class ClaimLinkPairingTask extends ClaimPairingTask
    {
        /**
         * Held weakly, in the same way as the QR task, for the home screen activity.
         */
        private WeakReference<HomeScreenActivity> weakActivity;

        public ClaimLinkPairingTask(HomeScreenActivity activity) {
            this.weakActivity = new WeakReference<HomeScreenActivity>(activity);
        }

        @Override
        protected void onPairingClaimedError() {
            final HomeScreenActivity activity = getActivity();
            if (activity != null) {
                // Link errors go through one alert method that takes only the message resource, so
                // CLAIMED, EXPIRED and GENERIC differ only in the string shown.
                activity.showPairingClaimErrorAlertDialog(R.string.error_pairing_link_claimed);
            }
        }

        @Override
        protected void onPairingExpiredError() {
            final HomeScreenActivity activity = getActivity();
            if (activity != null) {
                activity.showPairingClaimErrorAlertDialog(R.string.error_pairing_link_expired);
            }
        }

        @Override
        protected void onGenericError() {
            final HomeScreenActivity activity = getActivity();
            if (activity != null) {
                activity.showPairingClaimErrorAlertDialog(R.string.error_data_connection);
            }
        }

        @Override
        protected void showDialog() {
            final HomeScreenActivity activity = getActivity();
            if (activity != null) {
                // The link flow passes R.string.connecting as the progress text, whereas the QR
                // flow's showProgress takes no message.
                activity.setupAndShowProgressDialog(R.string.connecting);
            }
        }

        @Override
        protected void dismissDialog() {
            final HomeScreenActivity activity = getActivity();
            if (activity != null) {
                activity.dismissProgressDialog();
            }
        }

        @Override
        protected HomeScreenActivity getActivity() {
            return this.weakActivity.get();
        }
    }
}
