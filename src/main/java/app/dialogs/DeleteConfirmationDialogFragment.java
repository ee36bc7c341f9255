/*
 * Confirmation modal for destructive actions on a pairing: deleting its activity history, removing
 * its trusted locations, removing the account, or removing one trusted location. onCreate reads
 * the arguments that select the case. onCreateView picks the icon and texts for that case and
 * wires the buttons. The confirm button then goes one of three ways: local deletion on a worker
 * thread, a PairingHelper call that deletes and then relaunches the home screen, or a server
 * deactivation through PairingClient whose result arrives in deleteListener. activityContext,
 * pairingId, resourceId and startingActivity are the shared state that the branch checks read.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatix.android.sdk.activities.HomeScreenActivity;
import com.talvatix.android.sdk.activities.OathAccountDetailActivity;
import com.talvatix.android.sdk.activities.TalvatixAccountDetailActivity;
import com.talvatix.android.sdk.activities.TrustedRequestDetailActivity;

import app.backupclient.PairingClient;

import callbacks.DeleteCallback;
import callbacks.TrustedRequestDetailCallback;

import com.talvatix.android.sdk.util.SwipeGestureHandler;

import java.util.UUID;

import app.util.Logger;
import app.util.PairingHelper;
import app.util.DialogFactory;
import app.util.FontApplier;

public class DeleteConfirmationDialogFragment extends DialogFragment {
    private static final String TAG = "c6.j";
    /**
     * Retry prompt shown after a failed deactivation. It is kept in a field so that its own button
     * listeners can dismiss it.
     */
    private AlertDialog errorDialog;
    /**
     * Swipe handler of a hosting HomeScreenActivity, set in onCreateView. It is null under any
     * other host. The confirm path calls its confirmRemoval and the cancel button calls its
     * cancelRemoval.
     */
    private SwipeGestureHandler homeScreenCallback;
    /**
     * Null when no "pairing_id" argument was given. The two home-screen checks use that to tell
     * their cases apart, and the Intent builders call toString on it, so they need it set.
     */
    private UUID pairingId;
    public ProgressDialog progressDialog;
    private String requesterName;
    private Context activityContext;
    /**
     * View id of the option clicked in the options modal. It is 0 when absent, which matches none
     * of the three option ids.
     */
    private int resourceId;
    /**
     * Fully qualified class name of the activity that opened the options modal. The
     * detail-activity checks compare it by equals.
     */
    private String startingActivity;

    /**
     * Receives the result of the deactivation started by deleteAccount. That method runs only for
     * account removal from the non-OATH detail screen or for a home screen with a pairing id. So
     * in onSuccess the else branch always runs on the home screen, where homeScreenCallback was
     * set.
     */
    private final PairingClient.VoidResultReceiver deleteListener = new PairingClient.VoidResultReceiver() {
        private void dismissProgress() {
            DeleteConfirmationDialogFragment.this.progressDialog.dismiss();
        }

        @Override
        public void onFailure() {
            Logger.debug(TAG, "Unable to send account deletion to API. Prompting user to retry or cancel.");
            progressDialog.dismiss();
            // Try again dismisses this prompt and calls deleteAccount again, which shows a fresh
            // progress dialog and sends a new request. Cancel only dismisses the prompt and starts
            // no further deletion.
            errorDialog = new MessageDialogBuilder(activityContext).setTitle(activityContext.getString(R.string.error_deleting_account)).setPrimaryButtonText(activityContext.getString(R.string.try_again)).setPrimaryClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    errorDialog.dismiss();
                    deleteAccount();
                }
            }).setExtraButtonText(activityContext.getString(R.string.cancel)).setExtraClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    errorDialog.dismiss();
                }
            }).create();
            errorDialog.show();
        }

        @Override
        public void onSuccess() {
            // From the account-detail screen, the pairing is deleted and synced through
            // confirmDeletion(false). On the home screen, the swipe handler receives a Runnable
            // that dismisses the progress dialog.
            if (isStartedFromTalvatixAccount()) {
                confirmDeletion(false);
            } else {
                homeScreenCallback.confirmRemoval(new Runnable() {
                    public void run() {
                        dismissProgress();
                    }
                });
            }
        }
    };

    public DeleteConfirmationDialogFragment() {
        setStyle(2, R.style.Modal_Theme);
    }

    /**
     * The three option checks compare resourceId with the ids the options modal passes: history
     * deletion for isAllowOption, trusted-location removal for isDenyOption and account removal
     * for isRemoveOption.
     */
    private boolean isAllowOption() {
        return this.resourceId == R.id.modal_account_options_delete_activity_history;
    }

    private boolean isDenyOption() {
        return this.resourceId == R.id.modal_account_options_remove_trusted_locations;
    }

    private boolean isHomeScreenShown() {
        return activityContext instanceof HomeScreenActivity;
    }

    private boolean isHomeScreenWithPairing() {
        return isHomeScreenShown() && this.pairingId != null;
    }

    private boolean isHomeScreenWithoutPairing() {
        return isHomeScreenShown() && this.pairingId == null;
    }

    private boolean isRemoveOption() {
        return this.resourceId == R.id.modal_account_options_remove_account;
    }

    /**
     * isRemoveOption is tested first, so startingActivity is only read for the remove option. The
     * class names are compared exactly, so a subclass of a detail activity does not match.
     */
    private boolean isStartedFromOathAccount() {
        return isRemoveOption() && this.startingActivity.equals(OathAccountDetailActivity.class.getName());
    }

    private boolean isStartedFromTalvatixAccount() {
        return isRemoveOption() && this.startingActivity.equals(TalvatixAccountDetailActivity.class.getName());
    }

    private boolean isTrustedRequestDetailShown() {
        return activityContext instanceof TrustedRequestDetailActivity;
    }

    /**
     * Runs on the worker thread started by deleteFromHomeScreen. The host must implement
     * DeleteCallback, and its callback is invoked on that same worker thread.
     */
    private void completeDeletionFromHomeScreen() {
        PairingHelper.clearActivityHistory(activityContext, this.pairingId);
        ((DeleteCallback) this.activityContext).onAuthenticationRequestsChanged();
    }

    /**
     * Worker-thread body for deleteFromTrustedDetail. The host must implement
     * TrustedRequestDetailCallback, and its callback is invoked on that thread.
     */
    private void completeDeletionFromTrustedDetail() {
        PairingHelper.removeAllTrustedRequests(activityContext, this.pairingId);
        ((TrustedRequestDetailCallback) this.activityContext).onAutomatedLocationsChanged();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses a HomeScreenActivity already in the task and finishes the
     * activities above it. The extras mark that an element was removed and which pairing it was,
     * so pairingId must be non-null.
     */
    private void openHomeScreen() {
        Intent intent = new Intent(this.activityContext, HomeScreenActivity.class);
        intent.putExtra(HomeScreenActivity.REMOVED_ELEMENT_EXTRA, true);
        intent.putExtra(HomeScreenActivity.PAIRING_ID_EXTRA, this.pairingId.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activityContext.startActivity(intent);
    }

    /**
     * Builds the same Intent as openHomeScreen. It serves as the completion step of the
     * delete-and-sync path in confirmDeletion.
     */
    private void returnToHomeScreen() {
        Intent intent = new Intent(this.activityContext, HomeScreenActivity.class);
        intent.putExtra(HomeScreenActivity.REMOVED_ELEMENT_EXTRA, true);
        intent.putExtra(HomeScreenActivity.PAIRING_ID_EXTRA, this.pairingId.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activityContext.startActivity(intent);
    }

    /**
     * The progress dialog must exist before the request is sent, because both deleteListener
     * callbacks dismiss it. A retry replaces this field with a new dialog.
     */
    private void deleteAccount() {
        this.progressDialog = DialogFactory.createDefaultProgressDialog(this.activityContext);
        this.progressDialog.show();
        new PairingClient(this.activityContext).deactivatePairing(this.pairingId, this.deleteListener);
    }

    private void finishTrustedDetail() {
        // The host must be a TrustedRequestDetailActivity. The modal closes first, and then the
        // activity's deleteLocation is called.
        getDialog().dismiss();
        ((TrustedRequestDetailActivity) this.activityContext).deleteLocation();
    }

    /**
     * Each key is optional, and a missing key leaves its field at the default. "pairing_id" must
     * be a UUID string, since UUID.fromString throws IllegalArgumentException otherwise. For
     * example, arguments holding only resource_id leave pairingId and startingActivity null.
     */
    private void readArguments() {
        if (getArguments().containsKey("pairing_id")) {
            this.pairingId = UUID.fromString(getArguments().getString("pairing_id"));
        }
        if (getArguments().containsKey("starting_activity")) {
            this.startingActivity = getArguments().getString("starting_activity");
        }
        if (getArguments().containsKey("requester_name")) {
            this.requesterName = getArguments().getString("requester_name");
        }
        if (getArguments().containsKey("resource_id")) {
            this.resourceId = getArguments().getInt("resource_id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The host is captured once here and then used by every later host check and cast.
        this.activityContext = getActivity();
        if (getArguments() != null) {
            readArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null unless the host is the home screen. The cancel handler depends on that null
        // check.
        this.homeScreenCallback = null;
        if (isHomeScreenShown()) {
            this.homeScreenCallback = ((HomeScreenActivity) this.activityContext).pairingListItemSwipeHandler;
        }
        View view = inflater.inflate(R.layout.modal_delete_confirmation, container);
        FontApplier.applyFontsTo(view.findViewById(R.id.modal_delete_confirmation));
        getDialog().setCanceledOnTouchOutside(false);
        ImageView icon = (ImageView) view.findViewById(R.id.modal_delete_confirmation_image);
        TextView title = (TextView) view.findViewById(R.id.modal_delete_confirmation_header);
        TextView message = (TextView) view.findViewById(R.id.modal_delete_confirmation_paragraph);
        Button confirm = (Button) view.findViewById(R.id.modal_delete_confirmation_delete_button);
        Button cancel = (Button) view.findViewById(R.id.modal_delete_confirmation_cancel_button);
        // The option id is checked before the host type, so a home-screen host that passes the
        // history or trusted-location option gets those texts. With resource id 0, the host type
        // alone picks the account-removal texts or the single-location texts.
        if (isAllowOption()) {
            icon.setImageResource(R.drawable.ic_recent_white);
            icon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icon_rounded_rect_orange));
            title.setText(R.string.delete_activity_history_title);
            message.setVisibility(View.GONE);
            confirm.setText(R.string.delete);
        } else if (isDenyOption()) {
            icon.setImageResource(R.drawable.ic_pin_white);
            icon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icon_rounded_rect_red));
            title.setText(R.string.remove_all_trusted_locations_title);
            message.setText(R.string.remove_all_trusted_locations_description);
            confirm.setText(R.string.remove);
        } else if (isRemoveOption() || isHomeScreenShown()) {
            icon.setImageResource(R.drawable.ic_remove_account);
            icon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icon_rounded_rect_red));
            // Without a requester name, the title is formatted with the lowercased "account"
            // string; otherwise the given name fills the placeholder.
            String name = this.requesterName;
            if (name == null) {
                name = getString(R.string.account).toLowerCase();
            }
            title.setText(String.format(getString(R.string.remove_account_title), new Object[]{name}));
            message.setText(R.string.remove_account_description);
            confirm.setText(R.string.remove);
        } else if (isTrustedRequestDetailShown()) {
            icon.setImageResource(R.drawable.ic_pin_white);
            icon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icon_rounded_rect_red));
            title.setText(R.string.remove_one_trusted_location_title);
            message.setText(R.string.remove_one_trusted_location_description);
            confirm.setText(R.string.remove);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The two cases that need server deactivation go through deleteAccount. Every
                // other case is handled locally in the order below, and at most one branch runs.
                if (!isStartedFromTalvatixAccount() && !isHomeScreenWithPairing()) {
                    if (isStartedFromOathAccount()) {
                        // OATH account removal makes no server call: the pairing is deleted
                        // through PairingHelper, and then openHomeScreen runs.
                        confirmDeletion(true);
                    } else if (isHomeScreenWithoutPairing()) {
                        // On a home screen without a pairing id, the swipe handler is told to
                        // confirm, with a completion Runnable that does nothing.
                        homeScreenCallback.confirmRemoval(new Runnable() {
                            public void run() {
                            }
                        });
                    } else if (isAllowOption()) {
                        deleteFromHomeScreen();
                    } else if (isDenyOption()) {
                        deleteFromTrustedDetail();
                    } else if (isTrustedRequestDetailShown()) {
                        finishTrustedDetail();
                    }
                } else {
                    deleteAccount();
                }
                // The modal closes after any confirm. With deleteAccount, the progress dialog and
                // deleteListener carry on after this.
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only a home-screen host has a swipe handler to notify; under other hosts the
                // button just closes the modal.
                if (homeScreenCallback != null) {
                    homeScreenCallback.cancelRemoval();
                }
                getDialog().dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // -1 and -2 give full width and a height that wraps the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(-1, -2);
        }
    }

    public void deleteFromHomeScreen() {
        // Starts completeDeletionFromHomeScreen on a new thread and returns at once, so the
        // confirm handler dismisses the modal without waiting.
        new Thread(new Runnable() {
            public void run() {
                completeDeletionFromHomeScreen();
            }
        }).start();
    }

    public void deleteFromTrustedDetail() {
        // Same pattern for removing all trusted locations: the work runs on a new thread, and the
        // caller returns immediately.
        new Thread(new Runnable() {
            public void run() {
                completeDeletionFromTrustedDetail();
            }
        }).start();
    }

    /**
     * true comes from OATH removal: the pairing is deleted in the background and then
     * openHomeScreen runs. false comes from deleteListener.onSuccess: the pairing is deleted with
     * the sync flag set to true, and then returnToHomeScreen runs.
     */
    public void confirmDeletion(boolean shouldOpenHomeScreen) {
        if (shouldOpenHomeScreen) {
            PairingHelper.deletePairingInBackground(this.activityContext, this.pairingId, new Runnable() {
                public void run() {
                    openHomeScreen();
                }
            });
        } else {
            PairingHelper.deletePairingInBackgroundAndSync(this.activityContext, this.pairingId, true, new Runnable() {
                public void run() {
                    returnToHomeScreen();
                }
            });
        }
    }
}
