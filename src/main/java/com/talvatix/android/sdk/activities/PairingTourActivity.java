/*
 * Shows a swipeable pairing tour whose kind comes from the "pairing_tour_type" intent extra. The
 * phrase tour has six phrase pages and a dots indicator; any other value gives a single QR page
 * with the indicator hidden. onCreate reads the type before it builds the pager, because the
 * adapter's page count and its choice of fragment both depend on it. Swiping out past the pager
 * closes the tour through the swipe-out listener.
 */
package com.talvatix.android.sdk.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.talvatix.android.sdk.tours.TourViewPager;

import com.talvatix.android.sdk.tours.PairingPhraseTourFragment;
import com.talvatix.android.sdk.tours.PairingQrTourFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.LocationPermissions;

@SuppressWarnings("unused")
public final class PairingTourActivity extends FragmentActivity implements TourViewPager.OnSwipeOutListener {

  /**
   * Set once in onCreate from tourType. The adapter reads it through getCount, so it must be set
   * before the adapter is attached.
   */
  private int pageCount;
  private String tourType;

  public final class TourPagerAdapter extends FragmentStatePagerAdapter {
    public TourPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public int getCount() {
      return PairingTourActivity.this.pageCount;
    }

    @Override
    public Fragment getItem(int i) {
      // Each page gets a fresh fragment of the tour's kind, told its position through the
      // "fragment_index" argument. For example, page 2 of the phrase tour gets a phrase fragment
      // with index 2.
      Fragment pairingPageFragment = isPairingPhraseTour() ? new PairingPhraseTourFragment() : new PairingQrTourFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("fragment_index", i);
      pairingPageFragment.setArguments(bundle);
      return pairingPageFragment;
    }
  }

  public static final Companion Companion = new Companion(null);

  private boolean isPairingPhraseTour() {
    // areEqual is null-safe, so a missing extra (null) is treated as the QR tour.
    return Intrinsics.areEqual(this.tourType, "pairing_phrase_tour");
  }

  private void setupDotsIndicator(ViewPager viewPager) {
    if (isPairingPhraseTour()) {
      ((DotsIndicator) findViewById(R.id.dots_indicator)).attachViewPager(viewPager);
      return;
    }
    // For the one-page QR tour the indicator stays in the layout but is made invisible, so it
    // still takes up its space.
    View findViewById = findViewById(R.id.dots_indicator);
    findViewById.setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LocationPermissions.preventScreenshots(this);
    setContentView(R.layout.activity_pairing_tour);
    this.tourType = getIntent().getStringExtra("pairing_tour_type");
    this.pageCount = isPairingPhraseTour() ? 6 : 1;
    TourViewPager tourViewPager = (TourViewPager) findViewById(R.id.pager);
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    tourViewPager.setAdapter(new TourPagerAdapter(supportFragmentManager));
    tourViewPager.setOnSwipeOutListener(this);
    setupDotsIndicator(tourViewPager);
  }

  @Override // com.talvatix.android.sdk.tours.TourViewPager.OnSwipeOutListener
  public void onSwipeOut() {
    closeTour();
  }

  public final void closeTour() {
    finish();
    // An enter animation of 0 means the screen below appears without animation while this one
    // leaves with top_out.
    overridePendingTransition(0, R.anim.top_out);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
