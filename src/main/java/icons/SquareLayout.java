/*
 * Makes a text view square by growing the shorter side to match the longer one. The drawing is
 * shifted by half the difference, so the text stays centred.
 */
package icons;

import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatTextView;

public class SquareLayout extends AppCompatTextView {
    private int offsetY = 0;
    private int offsetX = 0;

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        // The offsets come from the last onMeasure, so drawing before any measure applies no
        // shift.
        canvas.translate(offsetX / 2, offsetY / 2);
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // For example, a measured size of 80x50 becomes 80x80 with offsetY 30, and draw shifts the
        // text down by 15.
        int max = Math.max(measuredWidth, measuredHeight);
        if (measuredWidth > measuredHeight) {
            offsetX = 0;
            offsetY = measuredWidth - measuredHeight;
        } else {
            offsetY = 0;
            offsetX = measuredHeight - measuredWidth;
        }
        setMeasuredDimension(max, max);
    }
}
