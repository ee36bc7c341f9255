/*
 * Makes the pager page vertically. Touch events have their X and Y swapped before the base pager
 * sees them, and a page transformer moves pages along Y instead of X.
 */
package com.salesforce.authenticator.wear.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    private class VerticalPageTransformer implements PageTransformer {
        private VerticalPageTransformer() {
        }

        public void transformPage(View view, float f) {
            if (f < -1.0f) {
                view.setAlpha(0.0f);
            } else if (f <= 1.0f) {
                view.setAlpha(1.0f);
                // The X shift cancels the pager's own horizontal slide, and the Y shift moves the
                // page up or down by its position times the height; pages more than one position
                // away are hidden.
                view.setTranslationX(((float) view.getWidth()) * (-f));
                view.setTranslationY(((float) view.getHeight()) * f);
            } else {
                view.setAlpha(0.0f);
            }
        }
    }

    public VerticalViewPager(Context context) {
        super(context);
        initViewPager();
    }

    public VerticalViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViewPager();
    }

    private void initViewPager() {
        setPageTransformer(true, new VerticalPageTransformer());
        // Mode 2 is View.OVER_SCROLL_NEVER.
        setOverScrollMode(2);
    }

    // Swaps the touch coordinates so a vertical swipe is handled as a horizontal one.
    private MotionEvent swapXY(MotionEvent motionEvent) {
        float width = (float) getWidth();
        float height = (float) getHeight();
        // Each coordinate becomes a fraction of the other axis, so on a 200 by 400 view the point
        // (20, 100) becomes (50, 40); the event is changed in place.
        motionEvent.setLocation((motionEvent.getY() / height) * width, (motionEvent.getX() / width) * height);
        return motionEvent;
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(swapXY(motionEvent));
        // Swapping a second time restores the original coordinates, because the same event object
        // may still be passed on to child views.
        swapXY(motionEvent);
        return onInterceptTouchEvent;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(swapXY(motionEvent));
    }
}
