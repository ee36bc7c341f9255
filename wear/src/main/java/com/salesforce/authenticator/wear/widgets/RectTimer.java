/*
 * Draws the time left as an open path around the view's border. onSizeChanged sets the inset
 * width, height and total border length. onDraw turns the ratio into an elapsed length, finds the
 * edge where that length ends, and strokes clockwise from that point to near the upper-left
 * corner. A ratio of 1 draws the whole border, and a ratio of 0 draws almost nothing.
 */
package com.salesforce.authenticator.wear.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.salesforce.authenticator.R;
import com.salesforce.authenticator.wear.interfaces.Timer;
import app.util.DimensionUtils;

public class RectTimer extends View implements Timer {
    private final static int OFFSET_IN_PX = 5;
    private int border;
    private int height;
    private int lengthOfElapsedTime;
    private Paint paint = new Paint(1);
    private Path path;
    private float ratio;
    private int width;

    public RectTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(ContextCompat.getColor(context, R.color.success_bright_green));
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.path = new Path();
    }

    private void drawLineToLowerLeftCorner(Path p) {
        p.lineTo(5.0f, (float) this.height);
    }

    private void drawLineToLowerRightCorner(Path p) {
        p.lineTo((float) this.width, (float) this.height);
    }

    private void drawLineToUpperLeftCorner() {
        this.path.lineTo(5.0f, 10.0f);
    }

    private void drawLineToUpperRightCorner(Path p) {
        p.lineTo((float) this.width, 5.0f);
    }

    private boolean timerLengthIsBetween(int x, int y) {
        return x <= this.lengthOfElapsedTime && this.lengthOfElapsedTime <= y;
    }

    protected void onDraw(Canvas canvas) {
        this.path.reset();
        // The elapsed length grows as the ratio falls; with border 395, a ratio of 0.5 gives (int)
        // 197.5 = 197.
        this.lengthOfElapsedTime = (int) (((float) this.border) * (1.0f - this.ratio));
        if (timerLengthIsBetween(0, this.width)) {
            this.path.moveTo((float) this.lengthOfElapsedTime, 5.0f);
            drawLineToUpperRightCorner(this.path);
            drawLineToLowerRightCorner(this.path);
            drawLineToLowerLeftCorner(this.path);
        } else if (timerLengthIsBetween(this.width + 1, this.width + this.height)) {
            this.path.moveTo((float) this.width, (float) (this.lengthOfElapsedTime - this.width));
            drawLineToLowerRightCorner(this.path);
            drawLineToLowerLeftCorner(this.path);
        } else if (timerLengthIsBetween(this.width + this.height + 1, (this.width * 2) + this.height)) {
            this.path.moveTo((float) (this.width - ((this.lengthOfElapsedTime - this.width) - this.height)), (float) this.height);
            drawLineToLowerLeftCorner(this.path);
        } else {
            // The point is on the left edge; a ratio of 0 gives 395, which starts at (5, 5).
            this.path.moveTo(5.0f, (float) (this.height - ((this.lengthOfElapsedTime - (this.width * 2)) - this.height)));
        }
        // Every branch ends at (5, 10), so the path stops 5 pixels below the top-left corner
        // instead of closing.
        drawLineToUpperLeftCorner();
        canvas.drawPath(this.path, this.paint);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w - 5;
        this.height = h - 5;
        // A 105 by 105 view gives a width and height of 100 and a border of 395.
        this.border = ((this.width + this.height) * 2) - 5;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.paint.setStrokeWidth(DimensionUtils.dpToPx(getContext(), strokeWidth));
    }
}
