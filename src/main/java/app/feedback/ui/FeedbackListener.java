/*
 * Callbacks through which the feedback email dialog reports its three choices.
 */
package app.feedback.ui;

import android.content.Context;

public interface FeedbackListener {
    void sendFeedbackEmail(Context context, FeedbackManager.FeedbackRecipient recipient);
    void onRemindLater(Context context);
    void onNoThanks(Context context);
}
