/*
 * Shows a modal for denying an authentication request, with block-and-flag, just-block and cancel
 * buttons that all route to one onClick. Both block buttons call onDeny on the host
 * AuthenticationRequestActivity with a numeric reason. Cancel only closes the modal.
 */
package com.talvatix.android.sdk.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AuthenticationRequestActivity;
import app.util.FontApplier;

public class DenyRequestDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String LOG_TAG = DenyRequestDialogFragment.class.getName();
    private View denyRequestView;

    public DenyRequestDialogFragment() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Modal_Theme);
    }

    @Override
    public void onClick(View view) {
        // Buttons are identified by comparing against views looked up in the inflated layout. Any
        // view other than cancel counts as a denial.
        if(!view.equals(denyRequestView.findViewById(R.id.modal_deny_request_cancel))){
            // Block-and-flag uses its own deny reason code
            int denyReason = 2000;
            if (view.equals(denyRequestView.findViewById(R.id.modal_deny_request_block_and_flag))){
                denyReason = 2001;
            }

            // The cast requires the host to be an AuthenticationRequestActivity, otherwise a
            // ClassCastException is thrown.
            AuthenticationRequestActivity authRequestActivity = (AuthenticationRequestActivity) getActivity();
            authRequestActivity.onDeny(denyReason);
        }

        // Dismissed in every case, including after a denial has been reported.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        denyRequestView = inflater.inflate(R.layout.modal_deny_request, container);

        FontApplier.applyFontsTo(denyRequestView.findViewById(R.id.modal_deny_request));

        // All options are handled in onClick
        denyRequestView.findViewById(R.id.modal_deny_request_block_and_flag).setOnClickListener(this);
        denyRequestView.findViewById(R.id.modal_deny_request_just_block).setOnClickListener(this);
        denyRequestView.findViewById(R.id.modal_deny_request_cancel).setOnClickListener(this);

        return denyRequestView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width and content height, applied once the dialog window exists.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
