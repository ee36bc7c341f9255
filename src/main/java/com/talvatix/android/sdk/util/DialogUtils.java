/*
 * Static factories for the SDK's dialogs. Alert dialogs are built through AlertModalBuilder from
 * string resources and use click listeners supplied by the caller. Progress dialogs are made
 * non-cancelable, and one listener opens the account options dialog fragment. The tag constants
 * name dialog fragments; ACCOUNT_OPTIONS_DIALOG is used here to find and replace an existing
 * instance.
 */
package com.talvatix.android.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.dialogs.AccountOptionsDialogFragment;
import com.talvatix.android.sdk.dialogs.AlertModalBuilder;

import java.util.UUID;

public class DialogUtils {
    public static final String ACCOUNT_OPTIONS_DIALOG = "account_options";
    public static final String DENY_REQUEST_DIALOG = "deny_request";
    public static final String DELETE_CONFIRMATION_DIALOG = "delete_confirmation";
    public static final String PASSCODE_OPTIONS_DIALOG = "passcode_options";
    public static final String FEEDBACK_DIALOG = "feedback";

    /**
     * Only a secondary button is set, so the dialog offers just dismissal; the passed listener
     * decides what dismissing does.
     */
    public static AlertDialog createErrorDialogForFailedRestore(Context context, View.OnClickListener dismissOnClickListener) {
        return new AlertModalBuilder(context)
                .title(context.getString(R.string.error_restore_failed_title))
                .secondaryButtonText(context.getString(R.string.got_it))
                .secondaryButtonOnClickListener(dismissOnClickListener)
                .build();
    }

    /**
     * Retry goes on the primary (blue) button and cancel on the secondary one; the dialog holds no
     * retry logic of its own.
     */
    public static AlertDialog createRetryRestoreDialog(Context context,
                                                       View.OnClickListener retryOnClickListener,
                                                       View.OnClickListener dismissOnClickListener) {
        return new AlertModalBuilder(context)
                .title(context.getString(R.string.error_restore))
                .description(context.getString(R.string.error_restore_connection))
                .primaryButtonBlueText(context.getString(R.string.try_again))
                .primaryButtonOnClickListener(retryOnClickListener)
                .secondaryButtonText(context.getString(R.string.cancel))
                .secondaryButtonOnClickListener(dismissOnClickListener)
                .build();
    }


    public static AlertDialog createErrorDialogForPasscodeLimit(Context context,
                                                                View.OnClickListener dismissOnClickListener) {
        return new AlertModalBuilder(context)
                .title(context.getString(R.string.error_exceeded_passcode_attempts_title))
                .description(context.getString(R.string.error_exceeded_passcode_attempts_description))
                .secondaryButtonText(context.getString(R.string.got_it))
                .secondaryButtonOnClickListener(dismissOnClickListener)
                .build();
    }

    public static ProgressDialog createProgressDialogForResponseToApi(Context context) {
        return createProgressDialog(context, R.string.sending_to_api);
    }

    /**
     * Passes a null requester name, so the dialog arguments carry only the pairing id.
     */
    public static View.OnClickListener createOnClickListenerForAccountOptionsDialog(final Activity activity, final UUID pairingId) {
        return createOnClickListenerForAccountOptionsDialog(activity, pairingId, null);
    }

    public static View.OnClickListener createOnClickListenerForAccountOptionsDialog(final Activity activity, final UUID pairingId, final String requesterName) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prevent multiple dialog fragments from getting created
                FragmentManager fragmentManager = activity.getFragmentManager();
                // Any dialog already shown under this tag is removed first, so repeated clicks do
                // not stack several account options dialogs.
                Fragment accountOptionsDialogModal = fragmentManager.findFragmentByTag(ACCOUNT_OPTIONS_DIALOG);

                if (accountOptionsDialogModal != null) {
                    fragmentManager.beginTransaction().remove(accountOptionsDialogModal).commit();
                }

                DialogFragment accountDialogFragment = new AccountOptionsDialogFragment();
                Bundle dialogArguments = new Bundle();

                if (requesterName != null) {
                    dialogArguments.putString("requester_name", requesterName);
                }
                // pairingId must be non-null because toString is called on it; the fragment
                // receives it as a string under pairing_id.
                dialogArguments.putString("pairing_id", pairingId.toString());
                accountDialogFragment.setArguments(dialogArguments);

                accountDialogFragment.show(fragmentManager, ACCOUNT_OPTIONS_DIALOG);
            }
        };
    }

    /**
     * The dialog can't be dismissed with back or by touching outside it, so the caller must
     * dismiss it.
     */
    public static ProgressDialog createProgressDialog(Context context, int messageResId) {
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.Talvatix_ProgressDialog);
        progressDialog.setMessage(context.getString(messageResId));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
