/*
 * Starts the app on an unreadable database file. It checks that startup records the data loss in
 * prefs, that the first launch shows the notice activity, and that the notice's button clears the
 * flag. LostKeys damages the file before the app's own onCreate runs, so the reset happens on the
 * real startup path and the test only reads its results.
 */
package com.talvatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvatix.android.sdk.activities.DataLossNotificationActivity;
import com.talvatix.android.sdk.data.room.AppRoomDatabase;

import di.ServiceLocator;
import start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The data-loss path: a store database that can't be read at start is reset, and the home screen says so once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DataLossTest.LostKeys.class)
public class DataLossTest {

    /** The app as Android starts it, on a device whose database can no longer be read (its key is lost). */
    public static class LostKeys extends TalvatixAndroid {
        @Override
        public void onCreate() {
            // The file is written at the database path before super.onCreate, so startup meets it.
            File file = getDatabasePath("talvatix.sqlcipherdb.room");
            file.getParentFile().mkdirs();
            byte[] noise = new byte[8192];
            // 8192 bytes of one repeated value, which the app cannot open as its database.
            Arrays.fill(noise, (byte) 0x5a);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(noise);
            } catch (IOException e) {
                // A failed write stops the run at startup instead of letting it go on against a
                // healthy database.
                throw new IllegalStateException(e);
            }
            // A new process: no Room instance or secret store is left from an earlier test in this sandbox.
            AppRoomDatabase.setInstance(null);
            // Both resets must come before super.onCreate, so that startup sees no state left in
            // this JVM.
            StartApp.freshProcess(this);
            super.onCreate();
        }
    }

    @Test
    public void unreadableDatabaseIsResetAndTheHomeScreenShowsTheDataLossNotice() throws Exception {
        assertEquals(Boolean.TRUE, ServiceLocator.getPrefsProvider().get(RuntimeEnvironment.getApplication())
                .getBoolean("keystore_bug_caused_data_loss"));
        // The joined class names go into the failure message, so a failing run shows which screens
        // did open.
        List<Activity> started = StartApp.start(4);
        String shown = started.stream().map(a -> a.getClass().getSimpleName()).collect(Collectors.joining(","));
        assertTrue(shown, shown.contains(DataLossNotificationActivity.class.getSimpleName()));

        // The notice's button clears the flag and closes the notice, back to the home screen.
        Activity notice = started.stream().filter(a -> a instanceof DataLossNotificationActivity).findFirst().get();
        notice.findViewById(R.id.dl_ok_button).performClick();
        assertTrue(notice.isFinishing());
        assertEquals(Boolean.FALSE, ServiceLocator.getPrefsProvider().get(notice).getBoolean("keystore_bug_caused_data_loss"));
    }
}
