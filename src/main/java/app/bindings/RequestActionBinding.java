package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatix.android.sdk.views.AutoResizeTextView;
import com.talvatix.android.sdk.views.SecureRelativeLayout;

import views.ViewFinder;

/**
 * View holder for the request action layout. Every field is non-null after bind.
 */
public final class RequestActionBinding {
    private final SecureRelativeLayout rootView;
    public final Button primaryButton;
    public final AutoResizeTextView titleText;
    public final TextView subtitleText;
    public final ImageView iconView;
    public final LinearLayout detailsLayout;
    public final ImageView actionIcon;
    public final Button secondaryButton;

    private RequestActionBinding(SecureRelativeLayout secureRelativeLayout, Button button, AutoResizeTextView autoResizeTextView, TextView textView, ImageView imageView, LinearLayout linearLayout, ImageView imageView2, Button button2) {
        this.rootView = secureRelativeLayout;
        this.primaryButton = button;
        this.titleText = autoResizeTextView;
        this.subtitleText = textView;
        this.iconView = imageView;
        this.detailsLayout = linearLayout;
        this.actionIcon = imageView2;
        this.secondaryButton = button2;
    }

    public SecureRelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same scheme as the other bindings: n tracks the current lookup, so the exception names the
     * first ID that returned null.
     */
    public static RequestActionBinding bind(View view) {
        int n = 2131296716;
        Button button = (Button) ViewFinder.find(view, 2131296716);
        if (button != null) {
            n = 2131297202;
            AutoResizeTextView autoResizeTextView = (AutoResizeTextView) ViewFinder.find(view, 2131297202);
            if (autoResizeTextView != null) {
                n = 2131297203;
                TextView textView = (TextView) ViewFinder.find(view, 2131297203);
                if (textView != null) {
                    n = 2131297204;
                    ImageView imageView = (ImageView) ViewFinder.find(view, 2131297204);
                    if (imageView != null) {
                        n = 2131297205;
                        LinearLayout linearLayout = (LinearLayout) ViewFinder.find(view, 2131297205);
                        if (linearLayout != null) {
                            n = 2131297206;
                            ImageView imageView2 = (ImageView) ViewFinder.find(view, 2131297206);
                            if (imageView2 != null) {
                                n = 2131297207;
                                Button button2 = (Button) ViewFinder.find(view, 2131297207);
                                if (button2 != null) {
                                    // Casting the root here means a layout with another root type
                                    // fails with a ClassCastException only after all seven
                                    // children were found.
                                    return new RequestActionBinding((SecureRelativeLayout)view, button, autoResizeTextView, textView, imageView, linearLayout, imageView2, button2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }

    public static RequestActionBinding inflate(LayoutInflater layoutInflater) {
        return RequestActionBinding.inflate(layoutInflater, null, false);
    }

    public static RequestActionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean bl) {
        // Inflated with attachToRoot false; attaching is done by addView below. That call needs a
        // non-null parent whenever bl is true.
        View view = layoutInflater.inflate(2131493025, parent, false);
        if (bl) {
            parent.addView(view);
        }
        return RequestActionBinding.bind(view);
    }
}
