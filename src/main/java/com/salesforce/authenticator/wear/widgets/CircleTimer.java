/*
 * Draws a countdown ring. setRatio stores the fraction of time left, onSizeChanged fits the ring's
 * bounds to the view, and onDraw strokes an arc covering that fraction of a circle.
 */
package com.salesforce.authenticator.wear.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.salesforce.authenticator.R;
import com.salesforce.authenticator.wear.interfaces.Timer;
import app.util.DimensionUtils;

public class CircleTimer extends View implements Timer {
    private final static int OFFSET_IN_PX = 5;
    private RectF bounds = new RectF();
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, so the ring's edges are smoothed.
     */
    private Paint paint = new Paint(1);
    private float ratio;

    public CircleTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(ContextCompat.getColor(context, R.color.success_bright_green));
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    protected void onDraw(Canvas canvas) {
        // The arc starts at 270 degrees, the top, and the negative sweep runs counterclockwise; a
        // ratio of 0.25 gives a -90 sweep that ends at the nine o'clock point.
        canvas.drawArc(this.bounds, 270.0f, this.ratio * -360.0f, false, this.paint);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Insets the oval by 5 pixels on each side, so a 100 by 100 view gets bounds from 5 to 95.
        this.bounds.set(5.0f, 5.0f, (float) (w - 5), (float) (h - 5));
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.paint.setStrokeWidth(DimensionUtils.dpToPx(getContext(), strokeWidth));
    }
}
