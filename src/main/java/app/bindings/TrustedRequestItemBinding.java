/*
 * Binds a list item whose root is a TrustedLocationListItem to its name, date, status icon, detail
 * and action views. bind looks up the five children by ID in that order, throws a
 * NullPointerException naming the first one it cannot find, and otherwise stores the root twice,
 * as rootView and itemRoot. inflate builds the trusted_request_item layout under a caller-supplied
 * parent, optionally attaches it, then binds it.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.widgets.TrustedLocationListItem;

import views.ViewFinder;

public final class TrustedRequestItemBinding {
    /**
     * Same object as itemRoot. getRoot and the public field both lead to the view given to bind.
     */
    private final TrustedLocationListItem rootView;
    public final TextView nameText;
    public final TextView dateText;
    public final ImageView statusIcon;
    public final TextView detailText;
    public final TextView actionText;
    public final TrustedLocationListItem itemRoot;

    /**
     * The first and last parameters both receive the cast root from bind. The five views in
     * between must keep the order used in bind's return statement, since four of them are
     * TextViews and a swap would compile.
     */
    private TrustedRequestItemBinding(TrustedLocationListItem trustedRequestListItem, TextView textView, TextView textView2, ImageView imageView, TextView textView3, TextView textView4, TrustedLocationListItem trustedRequestListItem2) {
        this.rootView = trustedRequestListItem;
        this.nameText = textView;
        this.dateText = textView2;
        this.statusIcon = imageView;
        this.detailText = textView3;
        this.actionText = textView4;
        this.itemRoot = trustedRequestListItem2;
    }

    public TrustedLocationListItem getRoot() {
        return this.rootView;
    }

    /**
     * The lookup order is name, date, status icon, detail, then action text. If the date and
     * action text are both absent, the chain stops at the date and only that ID is reported.
     */
    public static TrustedRequestItemBinding bind(View view) {
        int n = R.id.trusted_request_item_name_text;
        TextView textView = (TextView) ViewFinder.find(view, R.id.trusted_request_item_name_text);
        if (textView != null) {
            n = R.id.trusted_request_item_date_text;
            TextView textView2 = (TextView) ViewFinder.find(view, R.id.trusted_request_item_date_text);
            if (textView2 != null) {
                n = R.id.trusted_request_item_status_icon;
                ImageView imageView = (ImageView) ViewFinder.find(view, R.id.trusted_request_item_status_icon);
                if (imageView != null) {
                    n = R.id.trusted_request_item_detail_text;
                    TextView textView3 = (TextView) ViewFinder.find(view, R.id.trusted_request_item_detail_text);
                    if (textView3 != null) {
                        n = R.id.trusted_request_item_action_text;
                        TextView textView4 = (TextView) ViewFinder.find(view, R.id.trusted_request_item_action_text);
                        if (textView4 != null) {
                            // The root is cast only after all five children are found, so a root
                            // of another type fails with ClassCastException rather than
                            // NullPointerException. Both this cast and the one on the next line
                            // yield the same object.
                            TrustedLocationListItem trustedRequestListItem = (TrustedLocationListItem)view;
                            return new TrustedRequestItemBinding((TrustedLocationListItem)view, textView, textView2, imageView, textView3, textView4, trustedRequestListItem);
                        }
                    }
                }
            }
        }
        // n holds the ID of the failed lookup, and getResourceName turns it into a readable
        // resource name for the message.
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }

    /**
     * parent may be null only when bl is false, since addView is called on it otherwise. If bind
     * throws, the view has already been added to the parent.
     */
    public static TrustedRequestItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean bl) {
        View view = layoutInflater.inflate(R.layout.trusted_request_item, parent, false);
        if (bl) {
            parent.addView(view);
        }
        return TrustedRequestItemBinding.bind(view);
    }
}
