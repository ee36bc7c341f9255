/*
 * Offers a switch to a shorter passcode, or cancel. Choosing the shorter passcode opens
 * BackupPinPasscodeActivity when a text passcode is stored, forwarding the host's intent extras,
 * and then closes the modal. With no text passcode stored, it triggers the host's back handling
 * instead. Cancel only dismisses.
 */
package com.talvatix.android.sdk.dialogs;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.BackupPinPasscodeActivity;
import com.talvatix.android.sdk.passcode.PasscodeUtils;
import app.util.FontApplier;

public class PasscodeDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String LOG_TAG = PasscodeDialogFragment.class.getName();
    private View passcodeView;

    public PasscodeDialogFragment() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Modal_Theme);
    }

    @Override
    public void onClick(View view) {
        // The cancel view is identified by comparing against the inflated layout. Every other
        // click is treated as the shorter-passcode option.
        if (view.equals(passcodeView.findViewById(R.id.modal_passcode_options_cancel))) {
            dismiss();
        } else {
            if (PasscodeUtils.isTextPasscodeStored(getActivity())) {
                Intent intent = new Intent(getActivity(), BackupPinPasscodeActivity.class);
                // Extras are copied only when the host intent has them, so the new activity sees
                // the same request data.
                if (getActivity().getIntent().getExtras() != null)
                    intent.putExtras(getActivity().getIntent().getExtras());
                startActivity(intent);
                dismiss();
            } else {
                // The modal is not dismissed on this branch. What happens next depends on the
                // host's back handling.
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        passcodeView = inflater.inflate(R.layout.modal_passcode_options, container);

        FontApplier.applyFontsTo(passcodeView.findViewById(R.id.modal_passcode_options));

        passcodeView.findViewById(R.id.modal_passcode_options_shorter_passcode).setOnClickListener(this);
        passcodeView.findViewById(R.id.modal_passcode_options_cancel).setOnClickListener(this);

        return passcodeView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Full width and content height, applied once the dialog window exists.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
