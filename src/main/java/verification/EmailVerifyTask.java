/*
 * Runs one email verification as an AsyncTask. onPreExecute reports the start on the main thread,
 * doInBackground builds a PairingClient and hands it the first argument, and the client's result
 * callback is forwarded to this task's Callback. setCallback must come before execute, since
 * onPreExecute already uses the callback.
 */
package verification;

import android.os.AsyncTask;

import app.backupclient.PairingClient;
import com.talvatix.android.sdk.data.dto.EmailVerificationDto;
import di.ServiceLocator;

/**
 * Sends the code from the verification email to the backup service. The execute argument is the
 * code the user typed. The request is asynchronous, so the task ends once it is sent; the answer
 * goes to the callback.
 */
public class EmailVerifyTask extends AsyncTask<String, Void, Void> {

    /**
     * Receives the steps of one verification.
     */
    public interface Callback {
        void onVerifyStarted();

        /**
         * The service answered; the result may still say the email is not verified.
         */
        void onEmailVerified(EmailVerificationDto result);

        /**
         * A null code means no response arrived, e.g. for lack of a data connection.
         */
        void onVerifyError(Integer errorCode, String message);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onVerifyStarted();
    }

    @Override
    protected Void doInBackground(String... codes) {
        // Built here rather than on the main thread, since the client reads the stored prefs.
        PairingClient client = new PairingClient(ServiceLocator.getContext());
        // Only codes[0] is sent; extra arguments are ignored, and an execute call with none fails
        // on the array index.
        client.verifyEmail(codes[0], new PairingClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The client's callback delivers an Object, which is cast here to the verification
                // DTO.
                callback.onEmailVerified((EmailVerificationDto) result);
            }

            @Override
            public void onError(Integer responseCode, String message) {
                callback.onVerifyError(responseCode, message);
            }
        });
        return null;
    }
}
