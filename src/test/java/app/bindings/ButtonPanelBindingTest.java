/*
 * Checks ButtonPanelBinding under Robolectric both ways: inflate must give views that carry the
 * expected ids, and bind on a tree with a view missing must fail with an error that names the
 * missing resource.
 */
package app.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bindings name their layouts and views by the numeric ids written in the code (res/values/public.xml). */
@RunWith(RobolectricTestRunner.class)
public class ButtonPanelBindingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void inflatesItsLayoutAndFindsEveryView() {
        ButtonPanelBinding binding = ButtonPanelBinding.inflate(LayoutInflater.from(context));
        assertEquals(2131296484, binding.primaryButton.getId());
        assertEquals(2131296490, binding.footerView.getId());
        // The content layout is the root view itself, not a child of it.
        assertTrue(binding.contentLayout == binding.getRoot());
    }

    @Test
    public void aMissingViewIsNamedInTheError() {
        LinearLayout root = new LinearLayout(context);
        Button only = new Button(context);
        // Only the view with the primaryButton id is present, so the title view is absent and the
        // error names it.
        only.setId(2131296484);
        root.addView(only);
        try {
            ButtonPanelBinding.bind(root);
            fail();
        } catch (NullPointerException e) {
            // The message doubles as the assertion text, so a mismatch shows what bind actually
            // reported.
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/button_panel_title_view"));
        }
    }
}
