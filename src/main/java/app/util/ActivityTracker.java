/*
 * Keeps running counts of started and resumed activities, raising each count in the matching start
 * or resume callback and lowering it in stop or pause, so isInForeground can report whether any
 * activity is currently resumed.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

  private int startedCount;
  private int resumedCount;

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedCount--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

  public boolean isInForeground() {
    // Only the resumed count decides this; an activity that is started but paused does not count
    // as foreground.
    return resumedCount > 0;
  }
}
