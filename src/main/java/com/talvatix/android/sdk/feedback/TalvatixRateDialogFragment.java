/*
 * Shows the rate prompt that follows a positive answer, reusing the rate-or-email layout and
 * relabeling only its yes button, with the app name. Each of the three buttons logs the choice,
 * calls the matching listener method with the application context and closes the dialog. A back
 * press logs Dismissed and reports onBackToSnooze. Outside touches do not close it, and onStart
 * widens the window to full width.
 */
package com.talvatix.android.sdk.feedback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.salesforce.feedbackengine.ui.RateDialogFragment;
import com.salesforce.feedbackengine.ui.RateDialogListener;
import com.talvatix.android.sdk.R;
import app.util.FontApplier;

import l4.FeedbackLogger;

public class TalvatixRateDialogFragment extends RateDialogFragment {

    /**
     * Set only via newInstance. When it is null, clicks dismiss without logging or callbacks,
     * while back still logs Dismissed.
     */
    private RateDialogListener listener;

    public TalvatixRateDialogFragment() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Modal_Theme);
    }

    public static TalvatixRateDialogFragment newInstance(RateDialogListener listener) {
        TalvatixRateDialogFragment frag = new TalvatixRateDialogFragment();
        frag.listener = listener;
        return frag;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            int id = view.getId();
            // Ids are those of the shared layout, the same ones the email dialog uses.
            if (id == R.id.modal_feedback_rate_or_email_snooze) {
                FeedbackLogger.logResponseDialogEvent("Remind Me Later");
                listener.onClickSnoozeToRate(getActivity().getApplicationContext());
            } else if (id == R.id.modal_feedback_rate_or_email_no) {
                FeedbackLogger.logResponseDialogEvent("No");
                listener.onClickNoToRate(getActivity().getApplicationContext());
            } else if (id == R.id.modal_feedback_rate_or_email_yes) {
                FeedbackLogger.logResponseDialogEvent("Yes");
                listener.onClickYesToRate(getActivity().getApplicationContext());
            }
        }

        // Dismisses only after the callback, which still needs getActivity() for the application
        // context.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Treat the back button as a snooze
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Key-down only, so one back press yields a single log entry and snooze.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    FeedbackLogger.logResponseDialogEvent("Dismissed");
                    if (listener != null) {
                        listener.onBackToSnooze(getActivity().getApplicationContext());
                    }
                }
                // False keeps the default back handling, which then closes the dialog.
                return false;
            }
        });

        // Set RateDialog to be non-cancelable via touch-outside
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Header, body and icon keep whatever the layout itself defines; unlike the email dialog,
        // only the yes label is set here.
        View view = inflater.inflate(R.layout.modal_feedback_rate_or_email, container, false);

        FontApplier.applyFontsTo(view);

        Button yes = view.findViewById(R.id.modal_feedback_rate_or_email_yes);
        // rate_app is a format string receiving the app name.
        yes.setText(String.format(getString(R.string.rate_app), getString(R.string.app_name)));
        yes.setOnClickListener(this);
        // Snooze and no are bound by id without casting, as only the click listener is needed.
        view.findViewById(R.id.modal_feedback_rate_or_email_snooze).setOnClickListener(this);
        view.findViewById(R.id.modal_feedback_rate_or_email_no).setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            // Force DialogFragment to expand to full width.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
