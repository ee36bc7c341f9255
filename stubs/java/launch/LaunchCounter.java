/*
 * Stand-in for the feedback engine's condition registry (the library is not served; its package
 * is renamed launch in this tree). recordLaunch registers a named condition (an event such as
 * "pairing_list_launch") with the number of times it must happen before the feedback prompt
 * becomes eligible. It counts nothing itself: BaseFeedbackManager.logEvent counts each event and
 * reads the target from here. Targets are kept in SharedPreferences; registering again (on every
 * app start) only rewrites the target and leaves the count alone.
 */
package launch;

import android.content.Context;

public final class LaunchCounter {
    private static final String PREFS_NAME = "FeedbackConditionTargets";
    private static final LaunchCounter instance = new LaunchCounter();

    private LaunchCounter() {
    }

    public static LaunchCounter getInstance() {
        return instance;
    }

    public void recordLaunch(Context context, String condition, int targetCount) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(condition, targetCount)
                .apply();
    }

    /** The target registered for the condition, or 0 when none was registered. */
    public int getTargetCount(Context context, String condition) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(condition, 0);
    }
}
