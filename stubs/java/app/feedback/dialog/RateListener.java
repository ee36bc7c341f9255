/*
 * Stand-in for the feedback engine's rate-dialog listener (the library is not served; its
 * package is renamed app.feedback.dialog in this tree): the callbacks of the store-rating
 * prompt, as RateAppDialogFragment calls them.
 */
package app.feedback.dialog;

import android.content.Context;

public interface RateListener {
    void onRateApp(Context context);

    void onRateRemindLater(Context context);

    void onRateDeclined(Context context);

    /** Back was pressed on the prompt. */
    void onDismissed(Context context);
}
