/*
 * Shows a yes/no confirmation dialog built from the fb_auth_dialog layout, with the app name in
 * its title, and forwards the answer to a ConfirmationListener. newInstance attaches the listener.
 * onCreateView wires both buttons to onClick, which logs the answer, calls the listener and then
 * dismisses. onCreateDialog routes the back key to the listener's onDismissed.
 */
package app.feedback.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.R;
import app.analytics.AnalyticsLogger;
import app.feedback.dialog.BaseFeedbackDialog;
import app.feedback.dialog.ConfirmationListener;
import app.util.FontApplier;

public class ConfirmationDialogFragment extends BaseFeedbackDialog {
    /**
     * Set only through newInstance. When it is null, a click only dismisses the dialog and the
     * back key only logs.
     */
    private ConfirmationListener listener;

    public ConfirmationDialogFragment() {
        setStyle(2, R.style.FeedbackDialog);
    }

    public static ConfirmationDialogFragment newInstance(ConfirmationListener listener) {
        ConfirmationDialogFragment f = new ConfirmationDialogFragment();
        f.listener = listener;

        return f;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press is reported, so one press reaches the
                // listener once rather than on both down and up.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        AnalyticsLogger.logConfirmationEvent("Dismissed");
                        if (listener != null) {
                            listener.onDismissed(getActivity().getApplicationContext());
                        }
                    }
                }

                // Returning false leaves the back key unconsumed, so the dialog's default back
                // handling still runs after the listener is told.
                return false;
            }
        });

        // Touches outside the dialog do not close it, so the answer comes from a button or the
        // back key.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.yes_button) {
                AnalyticsLogger.logConfirmationEvent("Yes");
                listener.onConfirmYes();
            } else if (id == R.id.no_button) {
                AnalyticsLogger.logConfirmationEvent("No");
                listener.onConfirmNo(getActivity().getApplicationContext());
            }
        }

        // The dialog is dismissed whatever view was clicked, and only after the listener call.
        // This lets onConfirmYes see the fragment still added when it opens the next dialog.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fb_auth_dialog, container, false);
        FontApplier.applyFontsTo(view);

        TextView title = (TextView)view.findViewById(R.id.auth_dialog_title);
        // The title string is a format template whose placeholder receives the app name.
        title.setText(String.format(getString(R.string.fb_auth_title), getString(R.string.app_name)));

        TextView yesButton = (TextView)view.findViewById(R.id.yes_button);
        yesButton.setText(getString(R.string.yes));
        yesButton.setOnClickListener(this);

        TextView noButton = (TextView)view.findViewById(R.id.no_button);
        noButton.setText(getString(R.string.no));
        noButton.setOnClickListener(this);

        return view;
    }
}
