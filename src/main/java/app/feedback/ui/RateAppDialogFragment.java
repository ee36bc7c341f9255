/*
 * Shows the rating prompt and forwards its three choices and the back key to a RateListener. It
 * reuses the fb_email_dialog layout, so its buttons keep the email dialog's ids. The send feedback
 * button, relabelled with the app name, rates the app; remind later postpones; no thanks declines.
 * Each click is logged, passed to the listener, and then the dialog is dismissed.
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
import android.widget.Button;

import androidx.annotation.NonNull;

import app.R;
import app.analytics.AnalyticsLogger;
import app.feedback.dialog.BaseDialogFragment;
import app.feedback.dialog.RateListener;
import app.util.FontApplier;

public class RateAppDialogFragment extends BaseDialogFragment {
    /**
     * Set only by newInstance. If it is null, clicks only dismiss the dialog and the back key only
     * logs.
     */
    private RateListener listener;

    public RateAppDialogFragment() {
        setStyle(2, R.style.FeedbackDialog);
    }

    public static RateAppDialogFragment newInstance(RateListener listener) {
        RateAppDialogFragment f = new RateAppDialogFragment();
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
                // Only the key-down of back reports a dismissal, so one press calls onDismissed
                // once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        AnalyticsLogger.logFeedbackEvent("Dismissed");
                        if (listener != null) {
                            listener.onDismissed(getActivity().getApplicationContext());
                        }
                    }
                }

                // Returning false leaves the key unconsumed, so the default back handling still
                // closes the dialog.
                return false;
            }
        });

        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int id = v.getId();
            // These labels go to the feedback event log, the same log the email dialog's back key
            // writes to.
            if (id == R.id.remind_later_button) {
                AnalyticsLogger.logFeedbackEvent("Remind Me Later");
                listener.onRateRemindLater(getActivity().getApplicationContext());
            } else if (id == R.id.no_thanks_button) {
                AnalyticsLogger.logFeedbackEvent("No");
                listener.onRateDeclined(getActivity().getApplicationContext());
            } else if (id == R.id.send_feedback_button) {
                AnalyticsLogger.logFeedbackEvent("Yes");
                listener.onRateApp(getActivity().getApplicationContext());
            }
        }

        // Dismisses after the listener call, whether or not a listener was set.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fb_email_dialog, container, false);
        FontApplier.applyFontsTo(view);

        ((Button)view.findViewById(R.id.send_feedback_button)).setText(String.format(getString(R.string.rate_dialog_title), getString(R.string.app_name)));

        view.findViewById(R.id.send_feedback_button).setOnClickListener(this);
        view.findViewById(R.id.remind_later_button).setOnClickListener(this);
        view.findViewById(R.id.no_thanks_button).setOnClickListener(this);

        return view;
    }
}
