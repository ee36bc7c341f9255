/*
 * Modal that offers choices for denying an authentication request. The two non-cancel buttons
 * report a numeric reason back to the hosting activity, and every button closes the modal.
 * onCreateView wires all three buttons to this fragment, and onClick tells them apart by comparing
 * against views looked up from rootView. rootView must therefore be set before any click arrives.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.talvatix.android.sdk.activities.AuthenticationRequestActivity;

import app.util.FontApplier;
import app.util.Logger;

public class AuthenticationRequestDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "c6.l";
    private View rootView;

    public AuthenticationRequestDialogFragment() {
        // Style 2 is DialogFragment.STYLE_NO_FRAME, so the modal theme supplies all of the
        // framing.
        setStyle(2, R.style.Modal_Theme);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the modal spans the
                // screen width and takes only the height of its content.
                window.setLayout(-1, -2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // R.id.modal_deny_request_cancel only closes; R.id.modal_deny_request_block_and_flag sends 2001 and any other button sends 2000.
        if (!v.equals(this.rootView.findViewById(R.id.modal_deny_request_cancel))) {
            int reason = 2000;
            if (v.equals(this.rootView.findViewById(R.id.modal_deny_request_block_and_flag))) {
                reason = 2001;
            }
            ((AuthenticationRequestActivity) getActivity()).retryWithReason(reason);
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView");
        View inflate = inflater.inflate(R.layout.modal_deny_request, container);
        this.rootView = inflate;
        FontApplier.applyFontsTo(inflate.findViewById(R.id.modal_deny_request));
        this.rootView.findViewById(R.id.modal_deny_request_block_and_flag).setOnClickListener(this);
        this.rootView.findViewById(R.id.modal_deny_request_just_block).setOnClickListener(this);
        this.rootView.findViewById(R.id.modal_deny_request_cancel).setOnClickListener(this);
        return this.rootView;
    }
}
