/*
 * Options modal for a pairing whose choices depend on the hosting activity: history deletion,
 * trusted-location removal and account removal. The root view starts invisible. setupOptions
 * reveals the matching options and then the root. For the account-detail host this happens only
 * after a worker thread has read the pairing's counts from PairingStore and posted them back to
 * the UI thread. Clicking an option opens a confirmation dialog that carries the option's id and
 * the host's class name in the same argument bundle, and every click closes this modal.
 */
package app.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.talvatix.android.sdk.activities.AuthenticationRequestListActivity;
import com.talvatix.android.sdk.activities.OathAccountDetailActivity;
import com.talvatix.android.sdk.activities.TalvatixAccountDetailActivity;
import com.talvatix.android.sdk.activities.TrustedRequestListActivity;
import com.talvatix.android.sdk.dialogs.DeleteConfirmationDialogFragment;

import storage.PairingStore;

import di.ServiceLocator;

import java.util.UUID;

import app.util.FontApplier;
import app.util.Logger;

public class PairingOptionsDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "c6.c";
    private View rootView;

    public PairingOptionsDialogFragment() {
        setStyle(2, R.style.Modal_Theme);
    }

    private void showFirstOption() {
        this.rootView.findViewById(R.id.modal_account_options_delete_activity_history_layout).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.modal_account_options_delete_activity_history).setOnClickListener(this);
    }

    private void showSecondOption() {
        this.rootView.findViewById(R.id.modal_account_options_remove_account_layout).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.modal_account_options_remove_account).setOnClickListener(this);
    }

    /**
     * With showAsGenericResponse the button text is replaced by the short remove-all label; with
     * false it keeps the layout's text.
     */
    private void showRetryOption(boolean showAsGenericResponse) {
        if (showAsGenericResponse) {
            ((Button) this.rootView.findViewById(R.id.modal_account_options_remove_trusted_locations)).setText(R.string.remove_all_trusted_locations_short);
        }
        this.rootView.findViewById(R.id.modal_account_options_remove_trusted_locations_layout).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.modal_account_options_remove_trusted_locations).setOnClickListener(this);
    }

    /**
     * Maps a clicked view back to its option id. A view that is none of the three options gives 0.
     */
    private int resourceIdOf(View selectedOption) {
        if (selectedOption.equals(this.rootView.findViewById(R.id.modal_account_options_delete_activity_history))) {
            return R.id.modal_account_options_delete_activity_history;
        }
        if (selectedOption.equals(this.rootView.findViewById(R.id.modal_account_options_remove_trusted_locations))) {
            return R.id.modal_account_options_remove_trusted_locations;
        }
        return selectedOption.equals(this.rootView.findViewById(R.id.modal_account_options_remove_account)) ? R.id.modal_account_options_remove_account : 0;
    }

    /**
     * Hosts are matched by exact class with equals, so a subclass of any of these activities
     * matches none of them and gets only the cancel button.
     */
    private boolean isAuthRequestListActivity() {
        return getActivity().getClass().equals(AuthenticationRequestListActivity.class);
    }

    private boolean isOathDetailActivity() {
        return getActivity().getClass().equals(OathAccountDetailActivity.class);
    }

    private boolean isTalvatixDetailActivity() {
        return getActivity().getClass().equals(TalvatixAccountDetailActivity.class);
    }

    private boolean isTrustedRequestListActivity() {
        return getActivity().getClass().equals(TrustedRequestListActivity.class);
    }

    /**
     * History deletion is offered only for a positive request count, and trusted removal only for
     * a positive trusted count. Account removal is always offered. For example, counts 0 and 3
     * show trusted removal with its default label plus account removal, and no history option.
     */
    private void updateCounts(long requestCount, long trustedCount) {
        if (requestCount > 0) {
            showFirstOption();
        }
        if (trustedCount > 0) {
            showRetryOption(false);
        }
        showSecondOption();
        this.rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the worker thread, so both store reads happen there. The results are posted to the
     * UI thread because views may only be changed there. If the fragment has been detached by
     * then, getActivity is null and the modal stays invisible.
     */
    private void loadPairingCounts(PairingStore store, final UUID pairingId) {
        final long requestCount = store.getRequestCount(pairingId);
        final long trustedCount = store.getTrustedCount(pairingId);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                PairingOptionsDialogFragment.this.updateCounts(requestCount, trustedCount);
            }
        });
    }

    private void setupOptions() {
        if (isTalvatixDetailActivity()) {
            // The account-detail host must supply a "pairing_id" argument holding a UUID string.
            final UUID pairingId = UUID.fromString(getArguments().getString("pairing_id"));
            final PairingStore repo = ServiceLocator.getPairingStoreProvider().get(getActivity());
            new Thread(new Runnable() {
                public void run() {
                    PairingOptionsDialogFragment.this.loadPairingCounts(repo, pairingId);
                }
            }).start();
            return;
        }
        // Each of the other hosts gets a single option with no count check. An unmatched host
        // shows only the cancel button.
        if (isAuthRequestListActivity()) {
            showFirstOption();
        } else if (isTrustedRequestListActivity()) {
            showRetryOption(true);
        } else if (isOathDetailActivity()) {
            showSecondOption();
        }
        this.rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Any click other than R.id.modal_account_options_cancel opens the confirmation; every click dismisses this
        // dialog.
        if (!v.equals(this.rootView.findViewById(R.id.modal_account_options_cancel))) {
            // Any earlier confirmation under the "delete_confirmation" tag is removed first, so
            // only one is shown at a time.
            FragmentManager fm = getFragmentManager();
            Fragment prev = fm.findFragmentByTag("delete_confirmation");
            if (prev != null) {
                fm.beginTransaction().remove(prev).commit();
            }
            DeleteConfirmationDialogFragment fragment = new DeleteConfirmationDialogFragment();
            // This modal's own arguments Bundle is reused and extended, so the pairing_id it
            // carries also reaches the confirmation. The key names match the ones
            // DeleteConfirmationDialogFragment.readArguments in this package looks up, and
            // getArguments must be non-null here.
            Bundle args = getArguments();
            args.putInt("resource_id", resourceIdOf(v));
            args.putString("starting_activity", getActivity().getClass().getName());
            fragment.setArguments(args);
            fragment.show(fm, "delete_confirmation");
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView");
        View inflate = inflater.inflate(R.layout.modal_account_options, container, false);
        this.rootView = inflate;
        // Kept invisible until setupOptions, or updateCounts after the worker thread, has chosen
        // which options to show.
        inflate.setVisibility(View.INVISIBLE);
        FontApplier.applyFontsTo(this.rootView);
        getDialog().setCanceledOnTouchOutside(false);
        setupOptions();
        // Cancel is wired in every case, whatever options setupOptions revealed.
        this.rootView.findViewById(R.id.modal_account_options_cancel).setOnClickListener(this);
        return this.rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // -1 and -2 give full width and a height that wraps the content.
            window.setLayout(-1, -2);
        }
    }
}
