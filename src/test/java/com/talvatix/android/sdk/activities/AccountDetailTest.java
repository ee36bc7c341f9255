package com.talvatix.android.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatix.android.sdk.dragSort.TalvatixDragSortListView;
import di.ServiceLocator;
import storage.PairingStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.UUID;

import server.Model.Pairing;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.ShadowJobIntentService;
import start.StartApp;
import static start.StartApp.await;

/** A tap on a home row opens the account's detail: its code, a rename that the home list shows, its history and locations. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowJobIntentService.class})
public class AccountDetailTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer(server);
    }

    @Test
    public void serverAccountDetailShowsCodeRenamesAndOpensItsLists() throws Exception {
        StartApp.start(3);
        // The returned server pairing gives the id used to read the renamed account back from the
        // store.
        Pairing acme = StartApp.pairAccount(server, "Initech", "ada@example.com");
        PairingStore store = ServiceLocator.getPairingStoreProvider().get(RuntimeEnvironment.getApplication());

        ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        TalvatixDragSortListView list = home.get().findViewById(R.id.connection_list_view);
        // Rows outside the visible window have no child view, so the list is scrolled to its end
        // and the looper idled to lay them out.
        list.setSelection(list.getCount() - 1); // scroll to the newest account, at the end
        shadowOf(Looper.getMainLooper()).idle();
        View row = withName(list, "Initech");
        // The point is in list coordinates, a third of the width across and at the middle of the
        // row's height; tap turns it into screen-coordinate events.
        tap(list, list.getWidth() / 3f, row.getTop() + row.getHeight() / 2f);
        Activity detail = open(shadowOf(home.get()).getNextStartedActivity(), TalvatixAccountDetailActivity.class);
        home.pause().stop();
        // Waits for the detail's initialized flag before any of its views are read.
        await(() -> ((TalvatixAccountDetailActivity) detail).initialized);

        String code = ((TextView) detail.findViewById(R.id.totp_code)).getText().toString();
        // For example 123 456: three digits, a space, then three digits.
        assertTrue(code, code.matches("\\d{3} \\d{3}"));

        // Rename: edit, type, save; the store keeps it and the home list shows it after going back.
        detail.findViewById(R.id.menu).performClick();
        ((EditText) detail.findViewById(R.id.nameInput)).setText("Initech Corp");
        detail.findViewById(R.id.save).performClick();
        // Both the store and the shown name are polled, because the save finishes after the click
        // returns.
        await(() -> "Initech Corp".equals(store.getPairing(UUID.fromString(acme.id)).getDisplayedRequesterName()));
        await(() -> "Initech Corp".contentEquals(((TextView) detail.findViewById(R.id.pairingName)).getText()));

        // The history and trusted-locations links open their screens.
        detail.findViewById(R.id.request_list_button).performClick();
        open(shadowOf(detail).getNextStartedActivity(), AuthenticationRequestListActivity.class);
        detail.findViewById(R.id.automated_location_list_button).performClick();
        open(shadowOf(detail).getNextStartedActivity(), TrustedRequestListActivity.class);

        detail.finish();
        // Restarting the stopped home brings it back as going back would, so it reads the store
        // again; the list is scrolled once more because the renamed row is last.
        home.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(withName(list, "Initech Corp"));
    }

    /** The row that shows this account name (the test process keeps the store's database across test classes). */
    private static View withName(TalvatixDragSortListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The name is read from getOriginalChildAt, while the row returned is getChildAt at
            // the same index, whose bounds tap uses.
            TextView shown = list.getOriginalChildAt(i).findViewById(R.id.pairing_requester_name);
            if (name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        // Null when no visible row shows the name.
        return null;
    }

    private static Activity open(Intent intent, Class<? extends Activity> type) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** A finger down and up on the list, handed in with screen coordinates as the window does. */
    private static void tap(View list, float x, float y) {
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Each event gets raw screen coordinates and is then offset back into list
            // coordinates, so its raw and local positions both match what a window would deliver.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + at[0], y + at[1], 0);
            event.offsetLocation(-at[0], -at[1]);
            list.dispatchTouchEvent(event);
            event.recycle();
            // Lets 50 ms of main-looper time pass after each event, which runs the timed callbacks
            // the list posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
