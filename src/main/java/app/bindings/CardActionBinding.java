package app.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;

/**
 * View holder for a card with an icon, a button and a message. There is no inflate, so callers
 * pass a view they already inflated.
 */
public final class CardActionBinding {
    private final ConstraintLayout rootView;
    public final ImageView iconView;
    public final Button actionButton;
    public final TextView messageText;

    private CardActionBinding(ConstraintLayout constraintLayout, ImageView imageView, Button button, TextView textView) {
        this.rootView = constraintLayout;
        this.iconView = imageView;
        this.actionButton = button;
        this.messageText = textView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The first null lookup stops the chain, and n then names that ID in the exception.
     */
    public static CardActionBinding bind(View view) {
        int n = 2131296394;
        ImageView imageView = (ImageView) ViewFinder.find(view, 2131296394);
        if (imageView != null) {
            n = 2131296715;
            Button button = (Button) ViewFinder.find(view, 2131296715);
            if (button != null) {
                n = 2131297248;
                TextView textView = (TextView) ViewFinder.find(view, 2131297248);
                if (textView != null) {
                    // The root must be a ConstraintLayout, or this cast throws after all three
                    // children were found.
                    return new CardActionBinding((ConstraintLayout)view, imageView, button, textView);
                }
            }
        }
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }
}
