package app.feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.R;
import com.talvatix.android.sdk.activities.OnboardingTourActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import server.StandInServer;
import start.ShadowGoogleApiAvailability;
import start.StartApp;
import static start.StartApp.await;

/** The rate-or-mail prompt: it comes on the home screen at the tenth launch after the tour; each answer does what it says. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class FeedbackPromptTest {

    /**
     * Shared by all tests; promptAfterTenLaunches polls it for a registered authenticator.
     */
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
    public void tenthLaunchPromptsAndYesLeadsToTheStore() throws Exception {
        DialogFragment prompt = promptAfterTenLaunches();
        // Taken while the prompt is still attached, because requireActivity throws once the
        // fragment has been removed by a click.
        Activity home = prompt.requireActivity();
        click(prompt, R.id.yes_button);
        DialogFragment rate = shown(home, "rate_feedback_dialog");
        click(rate, R.id.send_feedback_button);
        // The Yes path ends in the started Intent's data string, which is compared in full.
        assertEquals("market://details?id=com.talvatix.android", nextStarted().getDataString());
    }

    @Test
    public void noOffersTheMailWithTheLog() throws Exception {
        DialogFragment prompt = promptAfterTenLaunches();
        Activity home = prompt.requireActivity();
        click(prompt, R.id.no_button);
        DialogFragment mail = shown(home, "email_feedback_dialog");
        click(mail, R.id.send_feedback_button);
        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("feedback@mail.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The stream extra must be present, so the mail carries an attachment; its contents are
        // not checked.
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void laterClosesThePromptAndStartsNothing() throws Exception {
        DialogFragment prompt = promptAfterTenLaunches();
        Activity home = prompt.requireActivity();
        click(prompt, R.id.no_button);
        DialogFragment mail = shown(home, "email_feedback_dialog");
        click(mail, R.id.remind_later_button);
        // A null dialog means the mail fragment was dismissed.
        assertNull(mail.getDialog());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** First run (tour, registration, tour swiped out), then nine launches with no prompt, then the tenth. */
    private static DialogFragment promptAfterTenLaunches() throws Exception {
        // The last activity shown during first run is taken as the tour.
        List<Activity> shown = StartApp.start(3);
        OnboardingTourActivity tour = (OnboardingTourActivity) shown.get(shown.size() - 1);
        // Waits until the server has an authenticator and the latest dialog is closed, so the tour
        // is finished only after registration.
        await(() -> !server.authenticators().isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        tour.finishTour();
        // The loop has no bound of its own: it returns at launch 10, or it fails at an earlier
        // launch that already has the prompt.
        for (int launch = 1; ; launch++) {
            FragmentActivity home = (FragmentActivity) StartApp.start(2).get(0);
            // Without this wait the prompt could be posted after the lookup below, and launches 1
            // to 9 would pass by chance.
            dialogTasksDone();
            DialogFragment prompt = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("feedback");
            // At launch 10, shown idles the looper again and fails if the prompt fragment is
            // missing.
            if (launch == 10) return shown(home, "feedback");
            assertNull("launch " + launch, prompt);
        }
    }

    /** The home screen's dialog task runs on AsyncTask's serial executor, then posts its result. */
    private static void dialogTasksDone() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one after another, so this countdown runs only after
        // every task queued before it, including the home screen's dialog task.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        // Idling the main looper then delivers whatever those tasks posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment shown(Activity activity, String tag) {
        // Idles first, so that fragment transactions and posted work from the last action are
        // applied before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f;
    }

    private static void click(DialogFragment dialog, int id) {
        // The dialog must still be showing, because getDialog returns null after the fragment is
        // dismissed.
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // getNextStartedActivity also removes the Intent from the shadow's queue, so each call
        // returns the next one.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
