/*
 * Fetches a positive and a negative button by ID under a given view and keeps them, along with the
 * root cast to SecureRelativeLayout, in final fields. bind either returns a fully populated object
 * or throws a NullPointerException naming the first button it could not find.
 */
package app.bindings;

import android.view.View;
import android.widget.Button;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureRelativeLayout;

import views.ViewFinder;

public final class PairingButtonsBinding {
    private final SecureRelativeLayout rootView;
    public final Button positiveButton;
    public final Button negativeButton;

    private PairingButtonsBinding(SecureRelativeLayout secureRelativeLayout, Button button, Button button2) {
        this.rootView = secureRelativeLayout;
        this.positiveButton = button;
        this.negativeButton = button2;
    }

    /**
     * The positive button is looked up first, so if both are absent only its resource name is
     * reported. A root that is not a SecureRelativeLayout fails at the cast only after both
     * buttons are found.
     */
    public static PairingButtonsBinding bind(View view) {
        int n = R.id.pairing_buttons_positive_button;
        Button button = (Button) ViewFinder.find(view, R.id.pairing_buttons_positive_button);
        if (button != null) {
            n = R.id.pairing_buttons_negative_button;
            Button button2 = (Button) ViewFinder.find(view, R.id.pairing_buttons_negative_button);
            if (button2 != null) {
                return new PairingButtonsBinding((SecureRelativeLayout)view, button, button2);
            }
        }
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }
}
