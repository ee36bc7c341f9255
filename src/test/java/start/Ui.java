/*
 * Acts as a user on the app's screens: finding views by their text and Compose nodes by their
 * semantics, tapping, swiping and scrolling. Every action ends by running the main looper, or
 * advancing its clock, so the screen's reaction has happened before the next step. Compose helpers
 * locate the first RootForTest under the window's decor view and search its semantics tree
 * depth-first. openNext relies on StartApp.await to let background work start the expected
 * activity.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatix.android.sdk.R;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

/** What a user sees and taps on the app's screens: views by their text, Compose nodes by their semantics. */
public final class Ui {

    /** Runs the activity the app started with this intent, after checking it is the one expected. */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull(intent);
        // Fails with a clear message when the app started a different activity than the test
        // expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Waits for the app to start an activity of this type (passing over others) and runs it. */
    public static <T extends Activity> T openNext(Class<T> type) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        StartApp.await(() -> {
            // Intents for other activities are consumed and dropped from the queue as it is
            // searched.
            for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
                // The assignment inside the condition stores the match; the comparison is then
                // always true, so the wait ends.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return (found[0] = i) != null;
            }
            return false;
        });
        return open(found[0], type);
    }

    public static View withText(View v, String text) {
        // Depth-first search, parent before children; contentEquals compares against any
        // CharSequence the TextView holds, styled text included.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All the text a Compose screen shows, one line each. */
    public static String composeText(Activity activity) {
        StringBuilder out = new StringBuilder();
        // The unmerged tree lists each node's own text once, in depth-first order, parent before
        // children.
        collectText(root(activity).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        return out.toString();
    }

    /** Taps the centre of the first clickable Compose node that matches (text of the node and what it merges). */
    public static void click(Activity activity, Predicate<SemanticsNode> which) {
        RootForTest root = root(activity);
        // Brings node bounds up to date, so a tap right after scrollDown hits the node's new
        // position.
        root.measureAndLayoutForTest(); // as the next frame would, after a scroll
        // Searches the merged tree, so a clickable row matches on the text of the children it
        // merges.
        SemanticsNode node = find(root.getSemanticsOwner().getRootSemanticsNode(), SemanticsActions.INSTANCE.getOnClick(), which);
        assertNotNull("no such clickable node", node);
        Rect r = node.getBoundsInRoot();
        // For bounds from 100 to 300 on x and 40 to 80 on y, the tap lands at (200, 60).
        float x = (r.getLeft() + r.getRight()) / 2, y = (r.getTop() + r.getBottom()) / 2;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            ((View) root).dispatchTouchEvent(e);
            e.recycle();
        }
        // Gives the click's handlers 100 ms of looper time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls the (first) scrolling part of a Compose screen to its end, as a user swipes down to what lies below. */
    public static void scrollDown(Activity activity) {
        SemanticsNode node = find(root(activity).getSemanticsOwner().getRootSemanticsNode(), SemanticsActions.INSTANCE.getScrollBy(), n -> true);
        assertNotNull("nothing scrolls", node);
        // Asks for a scroll of 100 000 px down, far more than the content, so it stops at the end.
        node.getConfig().get(SemanticsActions.INSTANCE.getScrollBy()).getAction().invoke(0f, 100_000f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A node that shows this text. */
    public static Predicate<SemanticsNode> text(String text) {
        return node -> {
            List<AnnotatedString> shown = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            // Exact, case-sensitive match against any one of the node's text strings.
            if (shown != null) for (AnnotatedString s : shown) if (s.getText().equals(text)) return true;
            return false;
        };
    }

    /** A switch or check box. */
    public static Predicate<SemanticsNode> toggle() {
        // Matches on the presence of a toggleable state, whatever its value.
        return node -> node.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState());
    }

    /** Swipe to delete: a fast right-to-left fling across the row, then the row's delete button. */
    public static void swipeDelete(ListView list, int row) {
        // row indexes the list's visible children, not the adapter's positions.
        View item = list.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        // From 70% of the width to 40% to 10%, all at the same height: a right-to-left swipe.
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() * 0.7f, y, true);
        touch(list, MotionEvent.ACTION_MOVE, list.getWidth() * 0.4f, y, true);
        touch(list, MotionEvent.ACTION_MOVE, list.getWidth() * 0.1f, y, true);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() * 0.1f, y, true);
        // 600 ms of looper time lets the row's reveal animation finish before its button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The row view is fetched again after the animation rather than reusing item.
        list.getChildAt(row).findViewById(R.id.confirm_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a button of the delete confirmation, then lets the row's animations run. */
    public static void answerDelete(Activity activity, int button) {
        // The dialog is found by its fragment tag; if it is not showing, the assertion fails.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("delete_confirmation");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(button).performClick();
        // 600 ms of looper time lets the row's animations run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps the view as a user does: a touch at its drawn centre, handed to its window's root view. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates, since the event goes to the window's root view; for a 200 px wide
        // view at x = 40 the tap falls at x = 140.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs everything the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shared by every touch call: later events of a gesture carry the DOWN event's time, and a
     * MOVE with no DOWN before it carries an earlier gesture's time.
     */
    private static long downTime;

    /** A touch at (x, y) in the view, with the screen's raw coordinates as the window hands them in. */
    public static void touch(View view, int action, float x, float y, boolean idle) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Built at screen coordinates first, so the raw position is the screen position the window
        // would hand in.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x + at[0], y + at[1], 0);
        // The offset makes getX and getY view-local while the raw values stay on screen; a view at
        // screen y = 200 touched at y = 50 gives raw 250 and local 50.
        event.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Without idle the events are only dispatched, and any posted reactions wait for the
        // caller to run the looper.
        if (idle) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * Returns the first node, depth-first with parent before children, that has the given action
     * and passes which; null if none does.
     */
    private static SemanticsNode find(SemanticsNode node, SemanticsPropertyKey<?> action, Predicate<SemanticsNode> which) {
        if (node.getConfig().contains(action) && which.test(node)) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, action, which);
            if (found != null) return found;
        }
        return null;
    }

    private static RootForTest root(Activity activity) {
        // Null when the window has no Compose content; callers then fail with a
        // NullPointerException.
        return (RootForTest) composeView(activity.getWindow().getDecorView());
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
        // One line per text string, with a node that holds several strings adding several lines.
        if (text != null) for (AnnotatedString s : text) out.append(s.getText()).append('\n');
        for (SemanticsNode child : node.getChildren()) collectText(child, out);
    }

    private Ui() {
    }
}
