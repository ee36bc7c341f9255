/*
 * Collects the three child views of a card whose root is a ConstraintLayout. bind looks up an
 * icon, an action button and a message text by ID under the given view and returns them as public
 * final fields. If any lookup returns null, it throws instead, and the message names the first
 * view it could not find.
 */
package app.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvatix.android.sdk.R;
import views.ViewFinder;

public final class CardActionBinding {
    private final ConstraintLayout rootView;
    public final ImageView iconView;
    public final Button actionButton;
    public final TextView messageText;

    /**
     * Private, so bind is the only way to build an instance, and every child passed here has
     * already passed a null check in bind.
     */
    private CardActionBinding(ConstraintLayout constraintLayout, ImageView imageView, Button button, TextView textView) {
        this.rootView = constraintLayout;
        this.iconView = imageView;
        this.actionButton = button;
        this.messageText = textView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CardActionBinding bind(View view) {
        // n always holds the ID of the lookup in progress, so the throw below reports the first
        // failure. For example, if the icon is found but the button is not, n is
        // card_action_action_button when the exception is built.
        int n = R.id.card_action_icon_view;
        ImageView imageView = (ImageView) ViewFinder.find(view, R.id.card_action_icon_view);
        if (imageView != null) {
            n = R.id.card_action_action_button;
            Button button = (Button) ViewFinder.find(view, R.id.card_action_action_button);
            if (button != null) {
                n = R.id.card_action_message_text;
                TextView textView = (TextView) ViewFinder.find(view, R.id.card_action_message_text);
                if (textView != null) {
                    // The root is cast only after all three children are found, so a root of
                    // another type fails with ClassCastException rather than NullPointerException.
                    return new CardActionBinding((ConstraintLayout)view, imageView, button, textView);
                }
            }
        }
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }
}
