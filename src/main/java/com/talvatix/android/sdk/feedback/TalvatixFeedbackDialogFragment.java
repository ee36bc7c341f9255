/*
 * Shows the first feedback question, which asks whether the user likes the app, with a great and a
 * not great answer. A great answer logs Yes and asks the listener to continue to the rating step.
 * Not great logs No and passes the application context, so the listener can move to the email
 * step. A back press logs Dismissed and reports a snooze. Outside touches do not close the dialog,
 * and the window is widened to full width on start.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.salesforce.feedbackengine.ui.FeedbackDialogFragment;
import com.salesforce.feedbackengine.ui.FeedbackDialogListener;
import com.talvatix.android.sdk.R;
import app.util.FontApplier;

import l4.FeedbackLogger;

public class TalvatixFeedbackDialogFragment extends FeedbackDialogFragment {

    /**
     * Filled only by newInstance. With no listener, a click only dismisses, skipping both logging
     * and callbacks.
     */
    private FeedbackDialogListener listener;

    public TalvatixFeedbackDialogFragment() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Modal_Theme);
    }

    public static TalvatixFeedbackDialogFragment newInstance(FeedbackDialogListener listener) {
        TalvatixFeedbackDialogFragment frag = new TalvatixFeedbackDialogFragment();
        frag.listener = listener;
        return frag;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            int id = view.getId();
            if (id == R.id.modal_feedback_yes) {
                FeedbackLogger.logFeedbackDialogEvent("Yes");
                listener.onClickYesToFeedback();
            } else if (id == R.id.modal_feedback_no) {
                FeedbackLogger.logFeedbackDialogEvent("No");
                listener.onClickNoToFeedback(getActivity().getApplicationContext());
            }
        }

        // Dismissal comes after the callback, so the listener can still reach this fragment's
        // fragment manager to show the next dialog.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Treat the back button as a snooze
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    FeedbackLogger.logFeedbackDialogEvent("Dismissed");
                    if (listener != null) {
                        // Unlike the buttons, the back press is routed to onBackToSnooze on the
                        // listener.
                        listener.onBackToSnooze(getActivity().getApplicationContext());
                    }
                }
                // Not consuming the key lets the dialog's default back handling close it.
                return false;
            }
        });

        // Set FeedbackDialog to be non-cancelable via touch-outside
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.modal_feedback, container, false);

        FontApplier.applyFontsTo(view);

        TextView feedbackTitleText = view.findViewById(R.id.modal_feedback_header);
        String feedbackTitleTemplate = getString(R.string.feedback_dialog_title);
        // The title resource is a format string filled with the app name.
        feedbackTitleText.setText(String.format(feedbackTitleTemplate, getString(R.string.app_name)));
        TextView yes = view.findViewById(R.id.modal_feedback_yes);
        yes.setText(getString(R.string.great));
        // Both answers reuse this fragment's onClick, which picks the branch by view id.
        yes.setOnClickListener(this);
        TextView no = view.findViewById(R.id.modal_feedback_no);
        no.setText(getString(R.string.not_great));
        no.setOnClickListener(this);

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
