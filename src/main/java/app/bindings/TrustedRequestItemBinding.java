package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatix.android.sdk.widgets.TrustedLocationListItem;

import views.ViewFinder;

/**
 * View holder for one list item. The root is itself the list item widget, and itemRoot repeats it.
 */
public final class TrustedRequestItemBinding {
    private final TrustedLocationListItem rootView;
    public final TextView nameText;
    public final TextView dateText;
    public final ImageView statusIcon;
    public final TextView detailText;
    public final TextView actionText;
    /**
     * Same object as the private root; bind passes the same view for both.
     */
    public final TrustedLocationListItem itemRoot;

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
     * The lookups skip some IDs between the ones checked. Only these five children are required by
     * this binding.
     */
    public static TrustedRequestItemBinding bind(View view) {
        int n = 2131297225;
        TextView textView = (TextView) ViewFinder.find(view, 2131297225);
        if (textView != null) {
            n = 2131297226;
            TextView textView2 = (TextView) ViewFinder.find(view, 2131297226);
            if (textView2 != null) {
                n = 2131297228;
                ImageView imageView = (ImageView) ViewFinder.find(view, 2131297228);
                if (imageView != null) {
                    n = 2131297230;
                    TextView textView3 = (TextView) ViewFinder.find(view, 2131297230);
                    if (textView3 != null) {
                        n = 2131297232;
                        TextView textView4 = (TextView) ViewFinder.find(view, 2131297232);
                        if (textView4 != null) {
                            // This local duplicates the cast in the next line. Both refer to the
                            // same view, so itemRoot and the root field are identical.
                            TrustedLocationListItem trustedRequestListItem = (TrustedLocationListItem)view;
                            return new TrustedRequestItemBinding((TrustedLocationListItem)view, textView, textView2, imageView, textView3, textView4, trustedRequestListItem);
                        }
                    }
                }
            }
        }
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }

    /**
     * There is no no-parent overload here, so callers always supply the parent argument. bl true
     * needs that parent to be non-null.
     */
    public static TrustedRequestItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean bl) {
        View view = layoutInflater.inflate(2131493028, parent, false);
        if (bl) {
            parent.addView(view);
        }
        return TrustedRequestItemBinding.bind(view);
    }
}
