/*
 * Binds the web_content layout, whose root is a ConstraintLayout, to an inner container layout, a
 * WebView and a title text, all looked up by ID. footerLayout is not looked up. bind sets it to
 * the root itself, so it and getRoot return one object. inflate builds the layout, optionally
 * attaches it to a parent, and then calls bind, which throws on the first child it cannot find.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvatix.android.sdk.R;
import views.ViewFinder;

public final class WebContentBinding {
    private final ConstraintLayout rootView;
    /**
     * Found by ID under the root, so it is a different view from rootView and footerLayout.
     */
    public final ConstraintLayout containerLayout;
    public final WebView webView;
    public final TextView titleText;
    /**
     * Holds the same view as rootView.
     */
    public final ConstraintLayout footerLayout;

    private WebContentBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, WebView webView, TextView textView, ConstraintLayout constraintLayout3) {
        this.rootView = constraintLayout;
        this.containerLayout = constraintLayout2;
        this.webView = webView;
        this.titleText = textView;
        this.footerLayout = constraintLayout3;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The lookup order is container, WebView, title. If all three are absent, only the container
     * is named.
     */
    public static WebContentBinding bind(View view) {
        int n = R.id.web_content_container_layout;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.find(view, R.id.web_content_container_layout);
        if (constraintLayout != null) {
            n = R.id.web_content_web_view;
            WebView webView = (WebView) ViewFinder.find(view, R.id.web_content_web_view);
            if (webView != null) {
                n = R.id.web_content_title_text;
                TextView textView = (TextView) ViewFinder.find(view, R.id.web_content_title_text);
                if (textView != null) {
                    // The root is cast twice here and fills both rootView and footerLayout. The
                    // cast runs only after all three children are found.
                    return new WebContentBinding((ConstraintLayout)view, constraintLayout, webView, textView, (ConstraintLayout)view);
                }
            }
        }
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }

    public static WebContentBinding inflate(LayoutInflater layoutInflater) {
        return WebContentBinding.inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is false, so the returned view is the layout's root. When bl is true, parent
     * must be non-null, and it keeps the view even if bind throws.
     */
    public static WebContentBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean bl) {
        View view = layoutInflater.inflate(R.layout.web_content, parent, false);
        if (bl) {
            parent.addView(view);
        }
        return WebContentBinding.bind(view);
    }
}
