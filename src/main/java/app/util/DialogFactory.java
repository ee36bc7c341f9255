/*
 * Builds the app's standard dialogs and one click listener that opens the pairing options dialog.
 * The alert dialogs come from MessageDialogBuilder, which takes their text from string resources
 * and leaves button behavior to the listeners the caller passes in. Progress dialogs are set up so
 * that only code can close them.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.R;
import app.dialogs.MessageDialogBuilder;
import app.dialogs.PairingOptionsDialogFragment;

import java.util.UUID;

public abstract class DialogFactory {

    /**
     * Shows a title and a single extra button with no message body; acceptListener runs when that
     * button is pressed.
     */
    public static AlertDialog createConfirmDialog(Context context, final View.OnClickListener acceptListener) {
        return  new MessageDialogBuilder(context)
                .setTitle(context.getString(R.string.failed_send_text))
                .setExtraButtonText(context.getString(R.string.failed_send_button))
                .setExtraClickListener(acceptListener)
                .create();
    }

    /**
     * Uses the same extra-button label as the confirm dialog but adds an error message, and
     * retryListener runs on that button.
     */
    public static AlertDialog createErrorDialog(Context context, final View.OnClickListener retryListener) {
        return new MessageDialogBuilder(context)
                .setTitle(context.getString(R.string.error_text))
                .setMessage(context.getString(R.string.error_message))
                .setExtraButtonText(context.getString(R.string.failed_send_button))
                .setExtraClickListener(retryListener)
                .create();
    }

    public static View.OnClickListener createAccountOptionsListener(final Activity activity, final UUID pairingId) {
        // Passes a null requester name, so the dialog's arguments carry only the pairing ID.
        return createAccountOptionsListener(activity, pairingId, null);
    }

    public static View.OnClickListener createAccountOptionsListener(final Activity activity,
                                                                    final UUID pairingId,
                                                                    final String requesterName) {

        // Nothing happens until the view is clicked. Each click builds a fresh dialog fragment
        // from the captured pairingId and requesterName, and pairingId must not be null because
        // toString is called on it at click time.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("account_options");
                // show below uses the same "account_options" tag, so an earlier copy left in the
                // manager is removed first and repeated clicks do not stack dialogs.
                if (fragment != null) {
                    //remove any existing fragments that are still hanging around.
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragment);
                    ft.commit();
                }

                PairingOptionsDialogFragment dialog = new PairingOptionsDialogFragment();
                Bundle args = new Bundle();
                // Without a name the requester_name key is simply absent from the bundle.
                if (requesterName != null) {
                    args.putString("requester_name", requesterName);
                }
                args.putString("pairing_id", pairingId.toString());
                dialog.setArguments(args);
                dialog.show(fragmentManager, "account_options");
            }
        };
    }
    public static ProgressDialog createProgressDialog(Context context, int textResource) {
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.ProgressDialogTheme);

        progressDialog.setMessage(context.getString(textResource));
        // Neither the back key nor a touch outside dismisses it, so the caller that shows it must
        // also dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static ProgressDialog createDefaultProgressDialog(Context context) {
        return createProgressDialog(context, R.string.update_dialog_message);
    }

    public static AlertDialog createTwoChoiceDialog(Context context, final View.OnClickListener acceptListener, final View.OnClickListener extraListener) {
        // The primary button takes acceptListener and the extra button takes extraListener.
        return  new MessageDialogBuilder(context)
                .setTitle(context.getString(R.string.blocked_dialog_title))
                .setMessage(context.getString(R.string.blocked_dialog_message))
                .setPrimaryButtonText(context.getString(R.string.blocked_dialog_ok))
                .setPrimaryClickListener(acceptListener)
                .setExtraButtonText(context.getString(R.string.blocked_dialog_help))
                .setExtraClickListener(extraListener)
                .create();
    }
}
