package com.talvatix.android.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.util.TotpUri;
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
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import server.Model.Pairing;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.ShadowJobIntentService;
import start.StartApp;
import start.Ui;
import static start.StartApp.await;

/** The home list: a server and an OATH account with their codes; reorder by drag; swipe to delete, no and yes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowJobIntentService.class})
public class HomeListTest {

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
    public void listsReordersAndDeletesAccounts() throws Exception {
        StartApp.start(3);
        Pairing acme = StartApp.pairAccount(server, "Acme", "ada@example.com");
        PairingStore store = ServiceLocator.getPairingStoreProvider().get(RuntimeEnvironment.getApplication());
        TotpUri uri = new TotpUri("otpauth://totp/Example:bob@example.com?secret=JBSWY3DPEHPK3PXP&issuer=Example");
        Executors.newSingleThreadExecutor().submit(() -> store.createOathPairing(uri.period, uri.issuer, uri.secret,
                uri.digits, uri.uri, uri.account, uri.label, uri.remainingQuery, uri.algorithm, null)).get();

        ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        TalvatixDragSortListView list = home.get().findViewById(R.id.connection_list_view);
        assertEquals(Arrays.asList("Acme", "Example"), rows(list, R.id.pairing_requester_name));
        String codes = rows(list, R.id.pairing_code).toString();
        assertTrue(codes, codes.matches("\\[\\d{3} \\d{3}, \\d{3} \\d{3}\\]"));
        // Left, the screen's code timer no longer runs (nothing more is due on the main thread).
        home.pause();
        idle(1000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        home.resume();

        // Drag the second row by its handle above the first: long press, move, release.
        View handle = list.getOriginalChildAt(1).findViewById(R.id.pairing_draggable_image);
        float x = center(handle, list)[0], y = center(handle, list)[1];
        Ui.touch(list, MotionEvent.ACTION_DOWN, x, y, true);
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        // No idling until the release: near the top the list's drag scroller re-posts itself at once.
        float to = y - list.getChildAt(0).getHeight();
        for (float at = y; at > to; at -= 10) Ui.touch(list, MotionEvent.ACTION_MOVE, x, at, false);
        Ui.touch(list, MotionEvent.ACTION_UP, x, to, false);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the drop animation re-posts itself until its time is up
        shadowOf(Looper.getMainLooper()).idle();
        idle(1000);
        home.pause().stop().destroy();

        // After a restart the list keeps the new order.
        home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        list = home.get().findViewById(R.id.connection_list_view);
        assertEquals(Arrays.asList("Example", "Acme"), rows(list, R.id.pairing_requester_name));

        // Swipe the OATH account and answer no: the row comes back.
        Ui.swipeDelete(list, 0);
        Ui.answerDelete(home.get(), R.id.modal_delete_confirmation_cancel_button);
        assertEquals(0, ((ViewFlipper) list.getOriginalChildAt(0).findViewById(R.id.pairing_list_item_flipper)).getDisplayedChild());
        assertEquals(2, store.getAllPairings().size());

        // Swipe the server account and answer yes: the server is told, the row collapses and the account is gone.
        Ui.swipeDelete(list, 1);
        Ui.answerDelete(home.get(), R.id.modal_delete_confirmation_delete_button);
        await(() -> server.pairing(acme.id).deactivated && store.getAllPairings().size() == 1);
        assertEquals(Arrays.asList("Example"), rows(list, R.id.pairing_requester_name));

        // The OATH account too: with no account left the home shows its empty screen.
        Ui.swipeDelete(list, 0);
        Ui.answerDelete(home.get(), R.id.modal_delete_confirmation_delete_button);
        assertEquals(0, store.getAllPairings().size());
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.accounts_list_empty_layout).getVisibility());
    }

    private static List<String> rows(TalvatixDragSortListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getOriginalChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static float[] center(View view, View parent) {
        int[] v = new int[2], p = new int[2];
        view.getLocationInWindow(v);
        parent.getLocationInWindow(p);
        return new float[] {v[0] - p[0] + view.getWidth() / 2f, v[1] - p[1] + view.getHeight() / 2f};
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
