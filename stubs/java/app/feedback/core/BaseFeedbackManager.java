/*
 * Stand-in for the feedback engine's base manager (the library is not served; its package is
 * renamed app.feedback.core in this tree), with the members app.feedback.ui.FeedbackManager uses.
 * It counts named events in SharedPreferences; when an event reaches the target registered for it
 * with launch.LaunchCounter, its count starts again and the user becomes eligible for the prompt.
 * Postponing clears the counts and the eligibility, so the prompt can come back after another
 * full count; disabling stops counting and keeps the prompt from ever being eligible again.
 * The subclass creates the dialogs and answers their Yes/No/rate choices.
 */
package app.feedback.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.feedback.dialog.BaseFeedbackDialog;
import app.feedback.dialog.ConfirmationListener;
import app.feedback.dialog.RateListener;
import launch.LaunchCounter;

import java.util.Map;

public abstract class BaseFeedbackManager implements ConfirmationListener, RateListener {
    private static final String PREFS_NAME = "FeedbackConditions";
    private static final String COUNT_PREFIX = "count.";
    private static final String KEY_ELIGIBLE = "eligible";
    private static final String KEY_DISABLED = "prompts_disabled";

    /** The one manager, set by the subclass. */
    protected static BaseFeedbackManager instance;

    /** The address feedback is sent to. */
    protected final String receiver;

    /** The one manager, or null before the subclass has created it. */
    public static BaseFeedbackManager getInstance() {
        return instance;
    }

    protected BaseFeedbackManager(String receiver) {
        this.receiver = receiver;
    }

    /** The first prompt, kept by the subclass so it can show the follow-up dialogs. */
    public abstract BaseFeedbackDialog createConfirmationDialog();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Counts one occurrence of the named event; reaching its target makes the user eligible. */
    public void logEvent(Context context, String event) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_DISABLED, false)) {
            return;
        }

        int count = prefs.getInt(COUNT_PREFIX + event, 0) + 1;
        int target = LaunchCounter.getInstance().getTargetCount(context, event);
        SharedPreferences.Editor e = prefs.edit();
        if (target > 0 && count >= target) {
            e.putInt(COUNT_PREFIX + event, 0);
            e.putBoolean(KEY_ELIGIBLE, true);
        } else {
            e.putInt(COUNT_PREFIX + event, count);
        }
        e.apply();
    }

    public boolean isEligible(Context context) {
        SharedPreferences prefs = prefs(context);
        return !prefs.getBoolean(KEY_DISABLED, false) && prefs.getBoolean(KEY_ELIGIBLE, false);
    }

    public void setEligible(Context context, boolean eligible) {
        prefs(context).edit().putBoolean(KEY_ELIGIBLE, eligible).apply();
    }

    /** Clears every event count and the eligibility; counting starts again from zero. */
    public void postponePrompts(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor e = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(COUNT_PREFIX)) {
                e.remove(entry.getKey());
            }
        }
        e.putBoolean(KEY_ELIGIBLE, false);
        e.apply();
    }

    /** Stops counting for good; the prompt never becomes eligible again. */
    public void disablePrompts(Context context) {
        prefs(context).edit()
                .putBoolean(KEY_DISABLED, true)
                .putBoolean(KEY_ELIGIBLE, false)
                .apply();
    }

    @Override
    public void onRateRemindLater(Context context) {
        postponePrompts(context);
    }

    @Override
    public void onRateDeclined(Context context) {
        disablePrompts(context);
    }

    /** Back on either prompt counts as "remind me later". */
    @Override
    public void onDismissed(Context context) {
        postponePrompts(context);
    }
}
