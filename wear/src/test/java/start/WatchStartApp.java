/*
 * Starts the watch app under Robolectric from its launcher intent, then walks through the
 * activities it starts, keeping one foreground controller that is paused before the next is built.
 * start resets static state to match a new process and then shows the launcher activity. next
 * consumes a recorded start intent and shows that activity. The test draws the launched activity's
 * window into a PNG under target/wear/screens.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.salesforce.authenticator.wear.activities.AccountListActivity;
import com.salesforce.authenticator.wear.activities.SplashActivity;
import com.salesforce.authenticator.wear.utilities.WearableGlobalClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import wearable.DataLayer;

/**
 * The host's part of a start of the watch program (wear/): Robolectric reads the watch's manifest, this launches
 * the launcher activity it names, and follows the activities the program starts (the foreground one pauses, as on the
 * watch). The Data Layer is the stand-in wearable.DataLayer: tests put data as the phone does and read what the watch
 * sent (wear/src/test/resources/robolectric.properties installs it on a round watch screen). Run: mvn -B test -Dtest=WatchStartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchStartApp {
    /**
     * Null until the first show, so there is nothing to pause yet.
     */
    private static ActivityController<? extends Activity> foreground;

    /** Starts the watch program from its launcher; returns the launcher activity. */
    public static Activity start() {
        Context context = RuntimeEnvironment.getApplication();
        freshProcess();
        // Cleared so that show never pauses a controller left over from an earlier test.
        foreground = null;
        return show(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Shows the activity the program started last, or returns null when it started none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : show(intent);
    }

    private static Activity show(Intent intent) {
        // The old activity pauses before the new one is created, as on the watch.
        if (foreground != null) foreground.pause();
        try {
            // The intent is resolved against the manifest, so the concrete class is known even if
            // the intent names none.
            String name = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName();
            // setup runs create, start, resume and makes the activity visible.
            foreground = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Running the main looper's queued work lets next() see activities started from posted
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        return foreground.get();
    }

    /** Robolectric keeps one process across tests: the program's static state starts as in a new process. */
    private static void freshProcess() {
        DataLayer.reset();
        WearableGlobalClock.restoreDefaultLocalClock();
        try {
            // The loop resets each class's static visible field, since it would otherwise keep the
            // last test's value; a renamed field ends in IllegalStateException.
            for (Class<?> type : new Class<?>[] {SplashActivity.class, AccountListActivity.class}) {
                Field visible = type.getDeclaredField("visible");
                visible.setAccessible(true);
                visible.set(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void startsFromTheLauncher() throws IOException {
        Activity shown = start();
        System.out.println("shown: " + shown.getClass().getName());
        View view = shown.getWindow().getDecorView();
        // After setup the decor view has its laid-out size, so the bitmap matches the round
        // screen; a zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target/wear/screens").mkdirs();
        // For example, a splash launcher gives 00-SplashActivity.png.
        try (FileOutputStream out = new FileOutputStream("target/wear/screens/00-" + shown.getClass().getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
