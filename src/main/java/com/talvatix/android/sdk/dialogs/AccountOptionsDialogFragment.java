/*
 * Shows an account-options modal whose choices depend on which activity hosts it, then hands the
 * user's choice to a delete confirmation dialog. onCreateView inflates the layout into
 * accountOptionsModal, which every helper reads, so the helpers only work after inflation. A click
 * on any option passes this fragment's arguments to a new DeleteConfirmationDialogFragment, adding
 * the clicked view id and the host activity's class name. Option clicks and cancel both end by
 * dismissing this dialog.
 */
package com.talvatix.android.sdk.dialogs;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.activities.AuthenticationRequestListActivity;
import com.talvatix.android.sdk.activities.OathAccountDetailActivity;
import com.talvatix.android.sdk.activities.TalvatixAccountDetailActivity;
import com.talvatix.android.sdk.activities.TrustedRequestListActivity;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.util.PairingUtils;
import app.util.FontApplier;

import java.util.UUID;

public class AccountOptionsDialogFragment extends DialogFragment implements View.OnClickListener {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = AccountOptionsDialogFragment.class.getName();
	/**
	 * These view ids double as action codes: getClickedResourceId returns one of them, and onClick
	 * stores it as "resource_id" for the confirmation dialog.
	 */
	public static final int DELETE_ACTIVITY_HISTORY = R.id.modal_account_options_delete_activity_history;
	public static final int REMOVE_TRUSTED_LOCATIONS = R.id.modal_account_options_remove_trusted_locations;
	public static final int REMOVE_ACCOUNT = R.id.modal_account_options_remove_account;

	private View accountOptionsModal;

	public AccountOptionsDialogFragment() {
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Modal_Theme);
	}

	private void addDeleteActivityHistoryButton() {
		accountOptionsModal.findViewById(R.id.modal_account_options_delete_activity_history_layout).setVisibility(
				View.VISIBLE);
		accountOptionsModal.findViewById(R.id.modal_account_options_delete_activity_history).setOnClickListener(this);
	}

	private void addRemoveAccountButton() {
		accountOptionsModal.findViewById(R.id.modal_account_options_remove_account_layout).setVisibility(View.VISIBLE);
		accountOptionsModal.findViewById(R.id.modal_account_options_remove_account).setOnClickListener(this);
	}

	/**
	 * Passing true gives the button the shorter label, while false keeps the text from the layout.
	 * In both cases the row is made visible and wired to onClick.
	 */
	private void addRemoveAllTrustedLocationsButton(boolean hasTrustedLocations) {
		if (hasTrustedLocations) {
			Button removeTrustedLocations = (Button) accountOptionsModal
					.findViewById(R.id.modal_account_options_remove_trusted_locations);
			removeTrustedLocations.setText(R.string.remove_all_trusted_locations_short);
		}

		accountOptionsModal.findViewById(R.id.modal_account_options_remove_trusted_locations_layout).setVisibility(
				View.VISIBLE);
		accountOptionsModal.findViewById(R.id.modal_account_options_remove_trusted_locations).setOnClickListener(this);
	}

	/**
	 * Matches the clicked view against the three option buttons and returns 0 for any other view.
	 */
	private int getClickedResourceId(View view) {
		if (view.equals(accountOptionsModal.findViewById(DELETE_ACTIVITY_HISTORY))) {
			return DELETE_ACTIVITY_HISTORY;
		}
		if (view.equals(accountOptionsModal.findViewById(REMOVE_TRUSTED_LOCATIONS))) {
			return REMOVE_TRUSTED_LOCATIONS;
		}
		if (view.equals(accountOptionsModal.findViewById(REMOVE_ACCOUNT))) {
			return REMOVE_ACCOUNT;
		}
		return 0;
	}

	/**
	 * Compares exact classes, so a subclass of the activity does not match. getActivity() must be
	 * non-null, which holds while the view is being created.
	 */
	private boolean isAuthenticationRequestView() {
		Context cxt = getActivity();
		Class<?> activityClass = cxt.getClass();
		return activityClass.equals(AuthenticationRequestListActivity.class);
	}

	private boolean isOathAccountDetailView() {
		Context cxt = getActivity();
		Class<?> activityClass = cxt.getClass();
		return activityClass.equals(OathAccountDetailActivity.class);

	}

	private boolean isTalvatixAccountDetailView() {
		Context cxt = getActivity();
		Class<?> activityClass = cxt.getClass();
		return activityClass.equals(TalvatixAccountDetailActivity.class);
	}

	private boolean isTrustedLocationView() {
		Context cxt = getActivity();
		Class<?> activityClass = cxt.getClass();
		return activityClass.equals(TrustedRequestListActivity.class);

	}

	/**
	 * Only the account detail screen computes its options. With 0 requests and 3 trusted
	 * locations, for example, it shows remove trusted locations and remove account but not delete
	 * history. The other three hosts each get one fixed option, and any other host gets no option
	 * rows, leaving only cancel.
	 */
	private void updateViewBasedOnStartingActivity() {
		if (isTalvatixAccountDetailView()) {
			Bundle args = getArguments();
			// Requires a "pairing_id" argument in UUID string form. A missing arguments bundle or
			// a missing or malformed id makes this line throw.
			UUID pairingId = UUID.fromString(args.getString("pairing_id"));
			TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(getActivity());
			long requests = PairingUtils.getTotalNumberOfAuthenticationRequestsForPairing(dbManager, pairingId);

			// remove activity history
			if (requests > 0) {
				addDeleteActivityHistoryButton();
			}

			// remove all trusted locations
			long trustedLocations = PairingUtils.getTotalNumberOfAutomatedLocationsForPairing(dbManager, pairingId);

			if (trustedLocations > 0) {
				addRemoveAllTrustedLocationsButton(false);
			}

			// remove account
			addRemoveAccountButton();
		} else if (isAuthenticationRequestView()) {
			addDeleteActivityHistoryButton();
		} else if (isTrustedLocationView()) {
			addRemoveAllTrustedLocationsButton(true);
		} else if (isOathAccountDetailView()) {
			addRemoveAccountButton();
		}

	}

	@Override
	public void onClick(View view) {

		View cancelButton = accountOptionsModal.findViewById(R.id.modal_account_options_cancel);

		if (!view.equals(cancelButton)) {
			FragmentManager fm = getFragmentManager();

			Fragment dialogFragment = fm.findFragmentByTag("delete_confirmation");

			// Removes any earlier confirmation dialog under the same tag before the new one is
			// shown.
			if (dialogFragment != null) {
				fm.beginTransaction().remove(dialogFragment).commit();
			}

			DialogFragment confirmationDialog = new DeleteConfirmationDialogFragment();
			// The fragment's own arguments bundle is reused rather than copied, so it also gains
			// these two keys; arguments must have been set before a click.
			Bundle bundle = getArguments();
			bundle.putInt("resource_id", getClickedResourceId(view));
			bundle.putString("starting_activity", getActivity().getClass().getName());
			confirmationDialog.setArguments(bundle);

			confirmationDialog.show(fm, "delete_confirmation");

		}

		// Runs for cancel and for options alike, so this modal closes after every click.
		dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		accountOptionsModal = inflater.inflate(R.layout.modal_account_options, container, false);
		FontApplier.applyFontsTo(accountOptionsModal);
		// Touching outside does not close the modal; the user closes it through its buttons.
		getDialog().setCanceledOnTouchOutside(false);

		// Must come after inflation because the helpers look up views inside accountOptionsModal.
		updateViewBasedOnStartingActivity();

		View cancelButton = accountOptionsModal.findViewById(R.id.modal_account_options_cancel);
		cancelButton.setOnClickListener(this);

		return accountOptionsModal;

	}

	@Override
	public void onStart() {
		super.onStart();

		// Stretches the dialog to full width with a height that fits its content; this is skipped
		// when the dialog has no window.
		Window window = getDialog().getWindow();
		if (window != null) {
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}
}
