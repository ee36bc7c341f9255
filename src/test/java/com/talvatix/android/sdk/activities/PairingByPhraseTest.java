package com.talvatix.android.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import di.ServiceLocator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Model.Pairing;
import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.ShadowJobIntentService;
import start.StartApp;
import start.Ui;
import static start.StartApp.await;
import static start.Ui.open;
import static start.Ui.tap;
import static start.Ui.withText;

/** Adding an account by pairing phrase: the phrase is entered on the computer, the user approves on the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowJobIntentService.class})
public class PairingByPhraseTest {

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
    public void phraseEnteredOnComputerPairsTheAccount() throws Exception {
        List<Activity> shown = StartApp.start(3); // splash (finishes), home, onboarding tour (registers)
        Activity home = shown.get(0);
        assertEquals(HomeScreenActivity.class, home.getClass());
        // Waits until the authenticator has registered on the server with the pbkdf2 cost field
        // and the startup dialog is no longer showing.
        await(() -> !server.authenticators().isEmpty() && !ShadowDialog.getLatestDialog().isShowing()
                && server.authenticators().get(0).fields.containsKey("pbkdf2_iteration_cost_ms"));

        home.findViewById(R.id.accounts_list_empty_add_account_button).performClick();
        Activity phraseScreen = open(shadowOf(home).getNextStartedActivity(), PairingPhraseActivity.class);
        // A one-element array lets the lambda given to await keep the phrase it found.
        String[] phrase = new String[1];
        await(() -> (phrase[0] = phraseShown(phraseScreen)) != null);

        Pairing pairing = server.queuePairingRequest(phrase[0], "Acme", "user@example.com");
        // The approve screen is started from the application context, so await watches the
        // application's started activities rather than the phrase screen's.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity approve = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), PairingActivity.class);
        tap(withText(approve.getWindow().getDecorView(), approve.getString(R.string.pairing_approve_button)));

        // Both the server status and the screen finishing are awaited before the store is read.
        await(() -> "active".equals(server.pairing(pairing.id).status) && approve.isFinishing());
        // Fully qualified because server.Model.Pairing is imported under the same simple name.
        com.talvatix.android.sdk.interfaces.data.Pairing stored =
                ServiceLocator.getPairingStoreProvider().get(home).getPairing(UUID.fromString(pairing.id));
        assertNotNull(stored);
        assertEquals(pairing.secret, stored.getSecret());
        assertEquals("Acme", stored.getRequesterName());
    }

    /** The three-word phrase the Compose screen shows, or null while it loads. */
    private static String phraseShown(Activity activity) {
        // Matches two lowercase words and two digits as whole words, for example "river stone 42";
        // any other screen text fails to match, so null means no phrase is shown yet.
        Matcher m = Pattern.compile("\\b([a-z]+ [a-z]+ \\d\\d)\\b").matcher(Ui.composeText(activity));
        return m.find() ? m.group(1) : null;
    }

}
