package com.talvatix.android.sdk.data.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import app.util.Logger;

/**
 * A class for asynchronously receiving results from API calls.  The result code
 * is dispatched to onSuccess or onError, followed by onFinished.
 */
public abstract class ApiResultReceiver extends ResultReceiver {

    /**
     * The result codes below must match the codes the sender uses when it calls send().
     */
    public static final String LOG_TAG = ApiResultReceiver.class.getSimpleName();

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ERROR = -1;

    public static final String ERROR_EXCEPTION = "exception";
    public static final String ERROR_REASON = "reason";

    /**
     * When set, results delivered to this receiver are ignored.
     */
    private boolean isCancelled = false;

    public ApiResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * Results are delivered on the main thread.
     */
    public ApiResultReceiver() {
        super(new Handler(Looper.getMainLooper()));
    }

    /**
     * This only suppresses callbacks, and the request itself still runs. onFinished is also
     * skipped after cancellation.
     */
    public void cancelReceive() {
        isCancelled = true;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (isCancelled) {
            return;
        }
        try {
            switch (resultCode) {
                case RESULT_SUCCESS:
                    onSuccess(resultData);
                    break;
                case RESULT_ERROR:
                    // A RESULT_ERROR bundle may lack either key, in which case onError receives
                    // null for that value.
                    Exception ex = (Exception) resultData.getSerializable(ERROR_EXCEPTION);
                    String reason = resultData.getString(ERROR_REASON);
                    onError(reason, ex);
                    break;
                default:
                    // Unrecognized result codes are ignored
                    break;
            }
        } catch (Exception e) {
            Logger.errorWithCause(LOG_TAG, "Error dispatching ApiResult", e);
        } finally {
            onFinished();
        }
    }

    /**
     * Method invoked upon the successful completion of an API call
     * @param resultData
     */

    protected abstract void onSuccess(Bundle resultData);

    /**
     * Method invoked upon the failure of an API call
     * @param errorMessage A human-readable string describing the reason for the error
     * @param exception The error which caused the call to fail
     */
    protected abstract void onError(String errorMessage, Exception exception);


    /**
     * Callback to be invoked after the receiver's result is received.  Does not
     * indicate success or failure of the operation, only completion.
     */
    protected void onFinished() { }
}
