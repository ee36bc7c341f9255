/*
 * Shows a confirmation modal for one of several deletions: an account (swiped on the home list or
 * removed from a detail screen), all trusted locations, a single trusted location, or activity
 * history. Which deletion applies comes from the fragment arguments read in onCreate and from the
 * host activity's class. onCreateView then picks the icon and text and wires the delete button to
 * the matching path. Talvatix account deletions go first to the server through TalvatixApi, behind
 * a progress dialog, and deleteAccountResultReceiver finishes them locally. The other deletions
 * run locally at once, and any failure shows a retry modal held in errorDialog.
 */
package com.talvatix.android.sdk.dialogs;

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

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AuthenticationRequestListActivity;
import com.talvatix.android.sdk.activities.OathAccountDetailActivity;
import com.talvatix.android.sdk.activities.HomeScreenActivity;
import com.talvatix.android.sdk.activities.TalvatixAccountDetailActivity;
import com.talvatix.android.sdk.activities.TrustedRequestDetailActivity;
import com.talvatix.android.sdk.activities.TrustedRequestListActivity;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.util.DialogUtils;
import com.talvatix.android.sdk.util.PairingUtils;
import com.talvatix.android.sdk.util.SwipeGestureHandler;
import app.util.FontApplier;
import app.util.Logger;

import java.util.UUID;

import androidx.core.content.ContextCompat;

/**
 * This is a modal that asks user to confirm deletion.
 * It is applicable for deleting an account, removing all trusted locations, removing a single trusted location,
 * or clearing activity history.
 */

public class DeleteConfirmationDialogFragment extends DialogFragment {
    /**
     * Tag passed to Logger when clearing activity history or trusted locations fails.
     */
    private static final String LOG_TAG = DeleteConfirmationDialogFragment.class.getName();

    /**
     * Holds the retry modal for whichever failure happened last. Its own button listeners read
     * this field to dismiss it, so each new failure overwrites it before showing.
     */
    private AlertDialog errorDialog;
    /**
     * Null when the "pairing_id" argument is missing, and null is what sends a home-screen swipe
     * down the OATH path. deletePairing calls toString on it, so it must be set for the account
     * paths that reach deletePairing.
     */
    private UUID pairingId;
    /**
     * Recreated on every server attempt and dismissed in both receiver callbacks.
     */
    private ProgressDialog sendingDeleteAccountToApiDialog;
    /**
     * Host activity captured in onCreate. Its runtime class decides the swipe, single-location and
     * view-refresh branches.
     */
    private Context context;
    /**
     * Fully qualified class name of the screen that opened the dialog. It is compared only when
     * the resource id is REMOVE_ACCOUNT, so it must be supplied in that case.
     */
    private String startingActivity;
    /**
     * Non-null only when the host is a HomeScreenActivity. The cancel listener checks it for null
     * before using it.
     */
    private SwipeGestureHandler swipeGestureHandler;
    /**
     * Stays 0 when no "resource_id" argument is given. It is matched against the
     * AccountOptionsDialogFragment constants.
     */
    private int clickedResourceId;
    /**
     * Shown in the remove-account title. When it is null, the lowercased "account" string is used
     * instead.
     */
    private String serviceName;

    public DeleteConfirmationDialogFragment() {
        // The style is set in the constructor so it is already in place when the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Modal_Theme);
    }

    private boolean isSwipeToDeleteAccount() {
        // Uses instanceof, so a subclass of HomeScreenActivity also counts as the swipe case.
        return context instanceof HomeScreenActivity;
    }

    /**
     * A swipe with a pairing id is treated as a Talvatix account; with no pairing id it is treated
     * as an OATH account.
     */
    private boolean isSwipeToDeleteTalvatixAccount() {
        return isSwipeToDeleteAccount() && pairingId != null;
    }

    private boolean isSwipeToDeleteOathAccount() {
        return isSwipeToDeleteAccount() && pairingId == null;
    }

    private boolean isRemoveAccount() {
        return clickedResourceId == AccountOptionsDialogFragment.REMOVE_ACCOUNT;
    }

    private boolean isRemoveTalvatixAccountFromDrilldown() {
        // Short-circuiting means equals runs only when the resource id is REMOVE_ACCOUNT.
        return isRemoveAccount() && startingActivity.equals(TalvatixAccountDetailActivity.class.getName());
    }

    private boolean isRemoveOathAccountFromDrilldown() {
        return isRemoveAccount() && startingActivity.equals(OathAccountDetailActivity.class.getName());
    }

    private boolean isClearTrustedLocations() {
        return clickedResourceId == AccountOptionsDialogFragment.REMOVE_TRUSTED_LOCATIONS;
    }

    private boolean isClearActivityHistory() {
        return clickedResourceId == AccountOptionsDialogFragment.DELETE_ACTIVITY_HISTORY;
    }

    private boolean isRemoveTrustedLocation() {
        return context instanceof TrustedRequestDetailActivity;
    }

    private void deleteTrustedLocation() {
        // Dismisses first, then delegates the deletion to the host. The cast relies on
        // isRemoveTrustedLocation having matched.
        getDialog().dismiss();
        ((TrustedRequestDetailActivity) context).deleteLocation();
    }

    private boolean isAuthenticationRequestView() {
        // Exact class equality here, unlike the instanceof checks elsewhere, so a subclass host
        // gets no view refresh.
        return context.getClass().equals(AuthenticationRequestListActivity.class);
    }

    private boolean isTrustedLocationView() {
        return context.getClass().equals(TrustedRequestListActivity.class);
    }

    private boolean isTalvatixAccountDetailView() {
        return context.getClass().equals(TalvatixAccountDetailActivity.class);
    }

    private void initializeLayoutVariables() {
        // Each key is read only if present, so absent keys leave fields at null or 0. A malformed
        // pairing id string makes UUID.fromString throw IllegalArgumentException.
        if (getArguments().containsKey("pairing_id"))
            pairingId = UUID.fromString(getArguments().getString("pairing_id"));
        if (getArguments().containsKey("starting_activity"))
            startingActivity = getArguments().getString("starting_activity");
        if (getArguments().containsKey("requester_name"))
            serviceName = getArguments().getString("requester_name");
        if (getArguments().containsKey("resource_id")) {
            clickedResourceId = getArguments().getInt("resource_id");
        }
    }

    /**
     * Server result for deactivating a Talvatix pairing; local data is removed only after the
     * server confirms it.
     */
    TalvatixApi.DeactivatePairingResultReceiver deleteAccountResultReceiver = new TalvatixApi.DeactivatePairingResultReceiver() {
        @Override
        protected void onSuccess(Boolean success) {
            // A false result is handled like an error, so the progress dialog is dismissed and a
            // retry is offered.
            if (success) {
                // Only reached once the server has reported success, so the local deletion never
                // runs ahead of the server.
                sendingDeleteAccountToApiDialog.dismiss();
                // From a detail screen the pairing is deleted locally, and deletePairing navigates
                // home. Otherwise the swiped row is removed.
                if (isRemoveTalvatixAccountFromDrilldown()) {
                    deletePairing(false);
                } else {
                    // Swipe to delete talvatix account
                    swipeGestureHandler.deleteAndCollapseRow();
                }
            } else {
                onError(null, null);
            }
        }

        @Override
        protected void onError(String error, Exception exception) {
            sendingDeleteAccountToApiDialog.dismiss();
            // Try again re-sends to the server, which builds a new progress dialog. Cancel only
            // closes the modal, so the pairing stays on the device.
            errorDialog = new AlertModalBuilder(context)
                    .title(context.getString(R.string.error_deleting_account))
                    .primaryButtonBlueText(context.getString(R.string.try_again))
                    .primaryButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                            sendPairingDeletionToApi();
                        }
                    })
                    .secondaryButtonText(context.getString(R.string.cancel))
                    .secondaryButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                        }
                    }).build();
            errorDialog.show();
        }
    };

    private void sendPairingDeletionToApi() {
        // Assigning the field before the request lets either receiver callback dismiss this same
        // dialog.
        sendingDeleteAccountToApiDialog = DialogUtils.createProgressDialogForResponseToApi(context);
        sendingDeleteAccountToApiDialog.show();
        // The outcome is reported only through deleteAccountResultReceiver's onSuccess or onError.
        new TalvatixApi(context).deactivatePairing(pairingId, deleteAccountResultReceiver);
    }

    private void updateViewAfterClearingActivityHistory() {
        // Only these two host classes are refreshed. With any other host, the history is cleared
        // but nothing on screen is updated.
        if (isTalvatixAccountDetailView()) {
            ((TalvatixAccountDetailActivity) context).onAuthenticationRequestsChanged();
        } else if (isAuthenticationRequestView()) {
            ((AuthenticationRequestListActivity) context).onAuthenticationRequestsChanged();
        }
    }

    private void updateViewAfterClearingTrustedLocations() {
        // Same refresh rule as for activity history, using the trusted-location callbacks.
        if (isTalvatixAccountDetailView()) {
            ((TalvatixAccountDetailActivity) context).onAutomatedLocationsChanged();
        } else if (isTrustedLocationView()) {
            ((TrustedRequestListActivity) context).onAutomatedLocationsChanged();
        }
    }

    /**
     * Any TalvatixSDKException shows a modal whose try-again button calls this method again; each
     * new failure replaces errorDialog.
     */
    public void clearActivityHistoryAndUpdateView() {
        try {
            PairingUtils.clearActivityHistoryForPairing(context, pairingId);
            updateViewAfterClearingActivityHistory();
        } catch (TalvatixSDKException e) {
            Logger.errorWithCause(LOG_TAG, "Failed to clear activity history.", e);
            errorDialog = new AlertModalBuilder(context)
                    .title(context.getString(R.string.error_deleting_activity_history))
                    .primaryButtonBlueText(context.getString(R.string.try_again))
                    .primaryButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                            clearActivityHistoryAndUpdateView();
                        }
                    })
                    .secondaryButtonText(context.getString(R.string.cancel))
                    .secondaryButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                        }
                    }).build();
            errorDialog.show();
        }
    }

    public void clearTrustedLocationsAndUpdateView() {
        try {
            // The view refresh is skipped when this throws, so the screen keeps showing the old
            // locations until a retry succeeds.
            PairingUtils.deleteTrustedLocationsForPairingAndAllRelatedData(context, pairingId);
            updateViewAfterClearingTrustedLocations();
        } catch (TalvatixSDKException e) {
            Logger.errorWithCause(LOG_TAG, "Failed to clear trusted location from local db", e);
            errorDialog = new AlertModalBuilder(context)
                    .title(context.getString(R.string.error_removing_all_trusted_locations))
                    .primaryButtonBlueText(context.getString(R.string.try_again))
                    .primaryButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                            clearTrustedLocationsAndUpdateView();
                        }
                    })
                    .secondaryButtonText(context.getString(R.string.cancel))
                    .secondaryButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                        }
                    }).build();
            errorDialog.show();
        }
    }

    /**
     * Picks the OATH or Talvatix delete path from isOath; the same flag is kept for a retry after
     * failure.
     */
    public void deletePairing(final boolean isOath) {
        try {
            if (isOath)
                PairingUtils.deleteOathPairingAndSyncWithApi(context, pairingId);
            else
                PairingUtils.deleteTalvatixPairingAndAllRelatedData(context, pairingId, true);
            // After a successful delete, HomeScreenActivity is started with the removed pairing
            // id. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing home instance in
            // the task.
            Intent intent = new Intent(context, HomeScreenActivity.class);
            intent.putExtra(HomeScreenActivity.REMOVED_ELEMENT_EXTRA, true);
            intent.putExtra(HomeScreenActivity.PAIRING_ID_EXTRA, pairingId.toString());
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            context.startActivity(intent);
        } catch (TalvatixSDKException e) {
            // On failure no navigation happens, and the user stays on the current screen with the
            // retry modal.
            errorDialog = new AlertModalBuilder(context)
                    .title(context.getString(R.string.error_deleting_account))
                    .primaryButtonBlueText(context.getString(R.string.try_again))
                    .primaryButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                            deletePairing(isOath);
                        }
                    })
                    .secondaryButtonText(context.getString(R.string.cancel))
                    .secondaryButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                        }
                    }).build();
            errorDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once so the button listeners and callbacks can keep using it later.
        context = getActivity();
        // With no arguments, the fields keep their defaults and only the host class selects a
        // branch.
        if (getArguments() != null) {
            initializeLayoutVariables();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every view creation, so a previous handler is never reused for a non-home host.
        swipeGestureHandler = null;
        if (isSwipeToDeleteAccount()) {
            swipeGestureHandler = ((HomeScreenActivity) context).getSwipeGestureHandler();
        }

        View deleteConfirmationView = inflater.inflate(R.layout.modal_delete_confirmation, container);

        FontApplier.applyFontsTo(deleteConfirmationView.findViewById(R.id.modal_delete_confirmation));

        // A touch outside the modal does not close it, so a swiped row is not left pending without
        // a button choice.
        getDialog().setCanceledOnTouchOutside(false);

        ImageView icon = (ImageView) deleteConfirmationView.findViewById(R.id.modal_delete_confirmation_image);
        TextView header = (TextView) deleteConfirmationView.findViewById(R.id.modal_delete_confirmation_header);
        TextView paragraph = (TextView) deleteConfirmationView.findViewById(R.id.modal_delete_confirmation_paragraph);
        Button deleteButton = (Button) deleteConfirmationView.findViewById(R.id.modal_delete_confirmation_delete_button);
        Button cancelButton = (Button) deleteConfirmationView.findViewById(R.id.modal_delete_confirmation_cancel_button);

        // Resource-id cases are checked before host-class cases. For example,
        // DELETE_ACTIVITY_HISTORY shows the history text even on the home screen. If nothing
        // matches, the layout's default text stays.
        if (isClearActivityHistory()) {
            icon.setImageResource(R.drawable.ic_recent_white);
            icon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icon_rounded_rect_orange));
            header.setText(R.string.delete_activity_history_title);
            paragraph.setVisibility(View.GONE);
            deleteButton.setText(R.string.delete);
        } else if (isClearTrustedLocations()) {
            icon.setImageResource(R.drawable.ic_pin_white);
            icon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icon_rounded_rect_red));
            header.setText(R.string.remove_all_trusted_locations_title);
            paragraph.setText(R.string.remove_all_trusted_locations_description);
            deleteButton.setText(R.string.remove);
        } else if (isRemoveAccount() || isSwipeToDeleteAccount()) {
            icon.setImageResource(R.drawable.ic_remove_account);
            icon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icon_rounded_rect_red));
            // Example: serviceName "Mail" is formatted into the title as is. When it is null, the
            // lowercased account string is inserted instead.
            String accountName = (serviceName == null) ? getString(R.string.account).toLowerCase() : serviceName;
            header.setText(String.format(getString(R.string.remove_account_title), accountName));
            paragraph.setText(R.string.remove_account_description);
            deleteButton.setText(R.string.remove);
        } else if (isRemoveTrustedLocation()) {
            icon.setImageResource(R.drawable.ic_pin_white);
            icon.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icon_rounded_rect_red));
            header.setText(R.string.remove_one_trusted_location_title);
            paragraph.setText(R.string.remove_one_trusted_location_description);
            deleteButton.setText(R.string.remove);
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Talvatix cases go to the server first; every other case deletes locally with
                // no network call.
                if (isRemoveTalvatixAccountFromDrilldown() || isSwipeToDeleteTalvatixAccount())
                    sendPairingDeletionToApi();
                else if (isRemoveOathAccountFromDrilldown())
                    deletePairing(true);
                else if (isSwipeToDeleteOathAccount())
                    swipeGestureHandler.deleteAndCollapseRow();
                else if (isClearActivityHistory())
                    clearActivityHistoryAndUpdateView();
                else if (isClearTrustedLocations())
                    clearTrustedLocationsAndUpdateView();
                else if (isRemoveTrustedLocation())
                    deleteTrustedLocation();

                // Closes the confirmation whatever path ran. Error modals are separate
                // AlertDialogs, so they stay visible. The null check covers paths that already
                // dismissed the dialog.
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (swipeGestureHandler != null) {
                    // On a home-screen swipe, cancelling has to undo the pending row deletion and
                    // restore the row's content description.
                    swipeGestureHandler.cancelDelete();
                    swipeGestureHandler.resetContentDescriptionForListItem();
                }
                getDialog().dismiss();
            }
        });

        return deleteConfirmationView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            // Set in onStart, after the dialog window exists, so the modal spans the full width
            // and is as tall as its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
