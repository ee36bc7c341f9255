/*
 * Draws a pin from two layers: a background recolored to one tint color, with a foreground drawn
 * over it untinted. Bounds are passed to both layers, and padding comes from the background.
 */
package icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import resources.Drawables;

class PinDrawable extends Drawable {
    private final Drawable backgroundDrawable;
    private final Drawable foregroundDrawable;
    /**
     * -1 is opaque white as an ARGB int, and it stays the tint until setTintColor is called.
     */
    private int tintColor = -1;

    public PinDrawable(Context context) {
        backgroundDrawable = ContextCompat.getDrawable(context, Drawables.background);
        foregroundDrawable = ContextCompat.getDrawable(context, Drawables.foreground);
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        backgroundDrawable.draw(canvas);
        // SRC_IN replaces the color of every pixel already drawn on the canvas and keeps its
        // alpha. The background's shape therefore takes the tint. The foreground is drawn
        // afterwards, so it keeps its own colors.
        canvas.drawColor(tintColor, PorterDuff.Mode.SRC_IN);
        foregroundDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Reports the background's padding, which IconGenerator.setBackground copies onto its
        // container.
        return backgroundDrawable.getPadding(padding);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        backgroundDrawable.setBounds(left, top, right, bottom);
        foregroundDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        backgroundDrawable.setBounds(bounds);
        foregroundDrawable.setBounds(bounds);
    }
}
