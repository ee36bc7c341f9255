/*
 * Stand-in for the feedback engine's base class of the first feedback prompt (the library is not
 * served; its package is renamed app.feedback.dialog in this tree): a DialogFragment that handles
 * its own button clicks. BaseFeedbackManager.createConfirmationDialog returns one.
 */
package app.feedback.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public abstract class BaseFeedbackDialog extends DialogFragment implements View.OnClickListener {
}
