/*
 * Shows the feedback prompt with three choices, send feedback, remind later or no thanks, and
 * forwards them to a FeedbackListener. newInstance attaches the listener. onCreateView fills the
 * fb_email_dialog layout, draws its image on a tinted circle and wires all three buttons to
 * onClick, which calls the listener and then dismisses. Unlike the other dialogs here, it extends
 * DialogFragment directly and logs analytics only for the back key, leaving click tracking to the
 * listener.
 */
package app.feedback.ui;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.R;
import app.analytics.AnalyticsLogger;
import app.util.FontApplier;

public class EmailFeedbackDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set only by newInstance. If it is null, the buttons just dismiss the dialog and the back key
     * only logs.
     */
    private FeedbackListener listener;

    public EmailFeedbackDialogFragment() {
        setStyle(2, R.style.FeedbackDialog);
    }

    public static EmailFeedbackDialogFragment newInstance(FeedbackListener listener) {
        EmailFeedbackDialogFragment f = new EmailFeedbackDialogFragment();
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
                 // Only the key-down of back counts, so one press calls the listener once. It is
                 // reported as onRemindLater, the same as the remind later button.
                 if (keyCode == KeyEvent.KEYCODE_BACK) {
                     if (event.getAction() == KeyEvent.ACTION_DOWN) {
                         AnalyticsLogger.logFeedbackEvent("Dismissed");
                         if (listener != null) {
                             listener.onRemindLater(getActivity().getApplicationContext());
                         }
                     }
                }

                // Returning false leaves the key unconsumed, so the dialog's default back handling
                // still closes it.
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
            if (id == R.id.remind_later_button) {
                listener.onRemindLater(getActivity().getApplicationContext());
            } else if (id == R.id.no_thanks_button) {
                listener.onNoThanks(getActivity().getApplicationContext());
            } else if (id == R.id.send_feedback_button) {
                // The send button always targets the feedback recipient. The suggestions recipient
                // is never chosen from this dialog.
                listener.sendFeedbackEmail(getActivity().getApplicationContext(), FeedbackManager.FeedbackRecipient.SFA_FEEDBACK_EMAIL_ADDRESS);
            }
        }

        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fb_email_dialog, container, false);
        FontApplier.applyFontsTo(view);

        ImageView imageView = view.findViewById(R.id.levi_image_feedback_dialog);
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.levi_notification));

        // setPadding takes pixels, so this inset is 18 px on each side whatever the screen
        // density.
        int pad = 18;
        imageView.setPadding(pad, pad, pad, pad);

        // The circle drawable must be a GradientDrawable for this cast and setColor to work. Its
        // fill is replaced with the dialog's image background colour.
        Drawable imageBackgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.small_circle);
        ((GradientDrawable)imageBackgroundDrawable).setColor(ContextCompat.getColor(getContext(), R.color.fb_levi_background_color));
        imageView.setBackground(imageBackgroundDrawable);

        ((TextView)view.findViewById(R.id.dialog_title)).setText(getString(R.string.fb_title));
        ((TextView)view.findViewById(R.id.dialog_content)).setText(getString(R.string.fb_email_body));
        ((Button)view.findViewById(R.id.send_feedback_button)).setText(getString(R.string.fb_send_feedback_button));

        // The send button is fetched again here after its text was set above. All three buttons
        // share onClick, which tells them apart by id.
        Button sendFeedbackButton = (Button)view.findViewById(R.id.send_feedback_button);
        Button remindLaterButton = (Button)view.findViewById(R.id.remind_later_button);
        Button noThanksButton = (Button)view.findViewById(R.id.no_thanks_button);

        sendFeedbackButton.setOnClickListener(this);
        remindLaterButton.setOnClickListener(this);
        noThanksButton.setOnClickListener(this);

        return view;
    }
}
