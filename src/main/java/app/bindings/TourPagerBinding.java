/*
 * Holds the two children of the tour_pager layout under a SecureRelativeLayout root: a
 * DotsIndicator from the viewpagerdots library and a TourViewPager. inflate builds the layout and
 * hands its root to bind. bind fetches both children by ID and throws a NullPointerException with
 * the resource name of the first one it cannot find.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.tours.TourViewPager;
import com.talvatix.android.sdk.views.SecureRelativeLayout;

import views.ViewFinder;

public final class TourPagerBinding {
    private final SecureRelativeLayout rootView;
    public final DotsIndicator dotsIndicator;
    public final TourViewPager tourPager;

    private TourPagerBinding(SecureRelativeLayout secureRelativeLayout, DotsIndicator dotsIndicator, TourViewPager tourViewPager) {
        this.rootView = secureRelativeLayout;
        this.dotsIndicator = dotsIndicator;
        this.tourPager = tourViewPager;
    }

    public SecureRelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * The dots indicator is looked up first, so if both children are absent only it is named. The
     * root is cast only after both are found, so a root of another type fails with
     * ClassCastException.
     */
    public static TourPagerBinding bind(View view) {
        int n = R.id.tour_pager_dots_indicator;
        DotsIndicator dotsIndicator = (DotsIndicator) ViewFinder.find(view, R.id.tour_pager_dots_indicator);
        if (dotsIndicator != null) {
            n = R.id.tour_pager_tour_pager;
            TourViewPager tourViewPager = (TourViewPager) ViewFinder.find(view, R.id.tour_pager_tour_pager);
            if (tourViewPager != null) {
                return new TourPagerBinding((SecureRelativeLayout)view, dotsIndicator, tourViewPager);
            }
        }
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }

    /**
     * Passes no parent and no attach, so the returned root is detached.
     */
    public static TourPagerBinding inflate(LayoutInflater layoutInflater) {
        return TourPagerBinding.inflate(layoutInflater, null, false);
    }

    /**
     * When bl is true, parent must be non-null. The view is added before bind runs, so it stays
     * attached even if bind throws.
     */
    public static TourPagerBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean bl) {
        View view = layoutInflater.inflate(R.layout.tour_pager, parent, false);
        if (bl) {
            parent.addView(view);
        }
        return TourPagerBinding.bind(view);
    }
}
