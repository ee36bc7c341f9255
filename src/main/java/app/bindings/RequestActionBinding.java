/*
 * Holds the views of the request_action layout under a SecureRelativeLayout root. inflate builds
 * the layout and passes its root to bind. bind fetches seven children by ID in a fixed order,
 * checks each for null and stores them in public final fields. The first absent child stops
 * binding with a NullPointerException that carries that child's resource name, so a caller gets
 * either a complete object or an exception.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.AutoResizeTextView;
import com.talvatix.android.sdk.views.SecureRelativeLayout;

import views.ViewFinder;

public final class RequestActionBinding {
    private final SecureRelativeLayout rootView;
    public final Button primaryButton;
    public final AutoResizeTextView titleText;
    public final TextView subtitleText;
    public final ImageView iconView;
    public final LinearLayout detailsLayout;
    public final ImageView actionIcon;
    public final Button secondaryButton;

    /**
     * Arguments are positional and several share a type: two Buttons and two ImageViews. Swapping
     * primaryButton and secondaryButton would still compile but would wire the wrong widget, so
     * the order must match the return statement in bind.
     */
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
     * The lookup order is primary button, title, subtitle, icon, details layout, action icon, then
     * secondary button. If the subtitle and the secondary button are both absent, the chain stops
     * at the subtitle, n still holds its ID, and only the subtitle is named.
     */
    public static RequestActionBinding bind(View view) {
        int n = R.id.request_action_primary_button;
        Button button = (Button) ViewFinder.find(view, R.id.request_action_primary_button);
        if (button != null) {
            n = R.id.request_action_title_text;
            AutoResizeTextView autoResizeTextView = (AutoResizeTextView) ViewFinder.find(view, R.id.request_action_title_text);
            if (autoResizeTextView != null) {
                n = R.id.request_action_subtitle_text;
                TextView textView = (TextView) ViewFinder.find(view, R.id.request_action_subtitle_text);
                if (textView != null) {
                    n = R.id.request_action_icon_view;
                    ImageView imageView = (ImageView) ViewFinder.find(view, R.id.request_action_icon_view);
                    if (imageView != null) {
                        n = R.id.request_action_details_layout;
                        LinearLayout linearLayout = (LinearLayout) ViewFinder.find(view, R.id.request_action_details_layout);
                        if (linearLayout != null) {
                            n = R.id.request_action_action_icon;
                            ImageView imageView2 = (ImageView) ViewFinder.find(view, R.id.request_action_action_icon);
                            if (imageView2 != null) {
                                n = R.id.request_action_secondary_button;
                                Button button2 = (Button) ViewFinder.find(view, R.id.request_action_secondary_button);
                                if (button2 != null) {
                                    return new RequestActionBinding((SecureRelativeLayout)view, button, autoResizeTextView, textView, imageView, linearLayout, imageView2, button2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only when a check has failed. getResourceName turns the integer ID in n into its
        // full resource name, so the message reads like "Missing required view with ID:
        // …id/request_action_subtitle_text".
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }

    /**
     * Passes no parent and no attach, so the caller receives a detached root and must add it to a
     * hierarchy itself.
     */
    public static RequestActionBinding inflate(LayoutInflater layoutInflater) {
        return RequestActionBinding.inflate(layoutInflater, null, false);
    }

    public static RequestActionBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean bl) {
        // attachToRoot is always false here, so inflate returns the layout's own root, not the
        // parent, which is what bind needs. When bl is true, parent must be non-null for addView.
        // The view is added before bind runs, so it stays in the parent even if bind then throws.
        View view = layoutInflater.inflate(R.layout.request_action, parent, false);
        if (bl) {
            parent.addView(view);
        }
        return RequestActionBinding.bind(view);
    }
}
