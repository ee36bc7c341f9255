/*
 * Checks that a fresh install's start, from the Application through the launcher, shows the home
 * screen as its first visible activity, allowing at most two launches.
 */
package start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talvatix.android.sdk.activities.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The start job: the Application and the launcher bring a fresh install to the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launchReachesTheHomeScreen() throws Exception {
        // Activities that finish during setup are left out, so shown.get(0) is the first screen
        // actually shown.
        List<Activity> shown = StartApp.start(2);
        // If no activity was shown, get(0) throws instead of the assertion failing.
        assertEquals(HomeScreenActivity.class, shown.get(0).getClass());
    }
}
