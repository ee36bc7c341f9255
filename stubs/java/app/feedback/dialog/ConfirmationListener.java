/*
 * Stand-in for the feedback engine's confirmation-dialog listener (the library is not served;
 * its package is renamed app.feedback.dialog in this tree): the callbacks of the first feedback
 * prompt ("are you enjoying the app?"), as ConfirmationDialogFragment calls them.
 */
package app.feedback.dialog;

import android.content.Context;

public interface ConfirmationListener {
    void onConfirmYes();

    void onConfirmNo(Context context);

    /** Back was pressed on the prompt. */
    void onDismissed(Context context);
}
