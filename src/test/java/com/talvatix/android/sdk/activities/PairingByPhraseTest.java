package com.talvatix.android.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import di.ServiceLocator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import static start.StartApp.await;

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
        await(() -> !server.authenticators().isEmpty() && !ShadowDialog.getLatestDialog().isShowing()
                && server.authenticators().get(0).fields.containsKey("pbkdf2_iteration_cost_ms"));

        home.findViewById(R.id.accounts_list_empty_add_account_button).performClick();
        Activity phraseScreen = open(shadowOf(home).getNextStartedActivity(), PairingPhraseActivity.class);
        String[] phrase = new String[1];
        await(() -> (phrase[0] = phraseShown(phraseScreen)) != null);

        Pairing pairing = server.queuePairingRequest(phrase[0], "Acme", "user@example.com");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity approve = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), PairingActivity.class);
        withText(approve.getWindow().getDecorView(), approve.getString(R.string.pairing_approve_button)).performClick();

        await(() -> "active".equals(server.pairing(pairing.id).status) && approve.isFinishing());
        com.talvatix.android.sdk.interfaces.data.Pairing stored =
                ServiceLocator.getPairingStoreProvider().get(home).getPairing(UUID.fromString(pairing.id));
        assertNotNull(stored);
        assertEquals(pairing.secret, stored.getSecret());
        assertEquals("Acme", stored.getRequesterName());
    }

    private static Activity open(Intent intent, Class<? extends Activity> type) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The three-word phrase the Compose screen shows, or null while it loads. */
    private static String phraseShown(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(((RootForTest) composeView(activity.getWindow().getDecorView())).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
        Matcher m = Pattern.compile("\\b([a-z]+ [a-z]+ \\d\\d)\\b").matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View composeView(View v) {
        if (v instanceof RootForTest) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = composeView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collectText(SemanticsNode node, StringBuilder out) {
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) for (AnnotatedString s : text) out.append(s.getText()).append('\n');
        for (SemanticsNode child : node.getChildren()) collectText(child, out);
    }

}
