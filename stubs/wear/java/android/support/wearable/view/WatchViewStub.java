/*
 * Inflates nothing, unlike the library's WatchViewStub, which inflates its round or square layout;
 * here the listener runs at every attach, and at once if already attached.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Wearable Support library's WatchViewStub (com.google.android.support:wearable, not served):
 * the round or square layout it would pick is written inline as its children, and the listener is called once they
 * are attached, as the library calls it after inflating.
 */
public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private OnLayoutInflatedListener listener;

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
        if (isAttachedToWindow()) {
            listener.onLayoutInflated(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onLayoutInflated(this);
        }
    }
}
