/*
 * Shows the follow-up prompt offering to send feedback by email, with yes, no and snooze buttons.
 * The view comes from a shared rate-or-email layout whose icon, header, body and yes label are
 * filled in here. Each button click, and a back press, is forwarded to the listener passed to
 * newInstance, and then the dialog closes. Touching outside does not close it, and onStart widens
 * the window to the full screen width.
 */
package com.talvatix.android.sdk.feedback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.talvatix.android.sdk.R;
import app.util.FontApplier;

import l4.FeedbackLogger;

public class TalvatixEmailDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set only through newInstance. A fragment built by the no-arg constructor keeps it null, so
     * its clicks just dismiss.
     */
    private EmailDialogListener listener;
    /**
     * Padding in pixels, the unit setPadding takes, applied on all four sides of the icon.
     */
    private static final int ICON_PADDING = 18;

    public TalvatixEmailDialogFragment() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Modal_Theme);
    }

    public static TalvatixEmailDialogFragment newInstance(EmailDialogListener listener) {
        TalvatixEmailDialogFragment frag = new TalvatixEmailDialogFragment();
        frag.listener = listener;
        return frag;
    }

    @Override
    public void onClick(View view) {
        // Button ids match those wired in onCreateView; any other id calls nothing.
        if (listener != null) {
            int id = view.getId();
            if (id == R.id.modal_feedback_rate_or_email_snooze) {
                listener.onClickSnoozeToEmail(getActivity().getApplicationContext());
            } else if (id == R.id.modal_feedback_rate_or_email_no) {
                listener.onClickNoToEmail(getActivity().getApplicationContext());
            } else if (id == R.id.modal_feedback_rate_or_email_yes) {
                listener.onClickYesToEmail(getActivity().getApplicationContext());
            }
        }

        // Runs after the callback, so getActivity() is still usable there, and runs whether or not
        // a listener is set.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Treat the back button as a snooze
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press counts, so one press reports one snooze,
                // logged as Dismissed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    FeedbackLogger.logResponseDialogEvent("Dismissed");
                    if (listener != null) {
                        listener.onClickSnoozeToEmail(getActivity().getApplicationContext());
                    }
                }
                // Returning false leaves the event unconsumed, so the dialog's normal back
                // handling still closes it.
                return false;
            }
        });

        // Set the dialog to be non-cancelable via touch-outside
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.modal_feedback_rate_or_email, container, false);

        FontApplier.applyFontsTo(view);

        ImageView icon = view.findViewById(R.id.modal_feedback_rate_or_email_icon);
        icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_question));
        icon.setPadding(ICON_PADDING, ICON_PADDING, ICON_PADDING, ICON_PADDING);
        Drawable iconBackground = ContextCompat.getDrawable(getContext(), R.drawable.icon_circle);
        // The cast requires icon_circle to be a GradientDrawable shape; setColor then tints that
        // circle orange behind the question icon.
        GradientDrawable drawable = (GradientDrawable)iconBackground;
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.icon_orange_warning));
        icon.setBackground(iconBackground);

        TextView header = view.findViewById(R.id.modal_feedback_rate_or_email_header);
        header.setText(getString(R.string.feedback_not_great_title));

        TextView body = view.findViewById(R.id.modal_feedback_rate_or_email_paragraph);
        body.setText(getString(R.string.feedback_more_detail_description));

        Button yesEmail = view.findViewById(R.id.modal_feedback_rate_or_email_yes);
        yesEmail.setText(getString(R.string.feedback_open_email_button));
        Button no = view.findViewById(R.id.modal_feedback_rate_or_email_no);
        Button snooze = view.findViewById(R.id.modal_feedback_rate_or_email_snooze);

        // All three buttons share this fragment's onClick, which tells them apart by id.
        yesEmail.setOnClickListener(this);
        snooze.setOnClickListener(this);
        no.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();

        // When the window is null, the theme's default size is kept.
        if (window != null) {
            // Force DialogFragment to expand to full width.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
