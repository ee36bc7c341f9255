/*
 * Full-screen five-page tour of the automation feature. onCreate inflates the binding, gives the
 * pager a TourPagerAdapter built on the support fragment manager, registers this activity as the
 * swipe-out listener, and attaches the dots indicator to the same pager. Swiping out past the
 * pages ends in closeTour, which finishes with a slide-out animation.
 */
package com.talvatix.android.sdk.activities;

import app.bindings.TourPagerBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvatix.android.R;
import com.talvatix.android.sdk.tours.TourViewPager;

import com.talvatix.android.sdk.tours.AutomationTourFragment;

public final class AutomationTourActivity extends FragmentActivity implements TourViewPager.OnSwipeOutListener {

    // helper class for a pager adapter that maps tour page fragments to hardcoded tour page indices
    public final class TourPagerAdapter extends FragmentPagerAdapter {

        public TourPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // Throws if fragmentManager is null; the check can only follow the super call, which
            // must come first.
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        }

        @Override
        public int getCount() {
            // Fixed page count, so getItem is asked only for positions 0 to 4.
            return 5;
        }

        @Override
        public AutomationTourFragment getItem(int position) {
            // Each page is a new AutomationTourFragment told its position through the
            // "fragment_index" argument, e.g. the third page gets 2.
            AutomationTourFragment fragment = new AutomationTourFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("fragment_index", position);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onSwipeOut() {
        closeTour();
    }

    public final void closeTour() {
        // Applied right after finish: 0 gives no enter animation for the screen underneath, and
        // this one leaves with slide_out_anim.
        finish();
        overridePendingTransition(0, R.anim.slide_out_anim);
    }

    // hook up the tour pager, handle the swipe to close behavior, and show pager dots
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TourPagerBinding binding = TourPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        TourViewPager tourPager = binding.tourPager;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        tourPager.setAdapter(new TourPagerAdapter(fragmentManager));
        tourPager.setOnSwipeOutListener(this);

        // The dots follow the same pager the adapter was set on, so they show five positions.
        binding.dotsIndicator.attachViewPager(binding.tourPager);
    }
}
