/*
 * ViewPager for a tour that, on its last page, reports a leftward swipe longer than 50
 * density-independent pixels to a registered listener, while still passing every touch event to
 * ViewPager's own paging. The down position is stored on ACTION_DOWN and compared on ACTION_UP;
 * setOnSwipeOutListener must be called before such a swipe, since the listener is invoked without
 * a null check.
 */
package com.talvatix.android.sdk.tours;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public final class TourViewPager extends ViewPager {

    private OnSwipeOutListener swipeOutListener;
    private int swipeThresholdPx;
    private float touchDownX;

    public TourViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // 50 dp in pixels; density 2.0 gives 100 px.
        swipeThresholdPx = ((int) (50.0f * context.getResources().getDisplayMetrics().density));
    }

    private final boolean isSwipeOutDistance(float f) {
        // A leftward drag gives a positive difference: down at 300 and up at 150 is 150 px, above
        // a 100 px threshold.
        return ((int) (touchDownX - f)) > swipeThresholdPx;
    }

    private final boolean isOnLastPage() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            if (getCurrentItem() == count - 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOnLastPage()) {
            float x = event.getX();
            int action = event.getAction();
            // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP.
            if (action == 0) {
                touchDownX = x;
            } else if (action == 1) {
                if (isSwipeOutDistance(x)) {
                    swipeOutListener.onSwipeOut();
                } else {
                    // A short swipe resets the stored start position.
                    touchDownX = 0.0f;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public final void setOnSwipeOutListener(OnSwipeOutListener listener) {
        swipeOutListener = listener;
    }

    public static final class Companion {

        private Companion() { }
    }

    public static final TourViewPager.Companion Companion = new TourViewPager.Companion();
    public static final int OFFSCREEN_LIMIT = 8;

    public interface OnSwipeOutListener {
        void onSwipeOut();
    }
}
