/*
 * Renders a marker icon into a Bitmap from an inflated view tree: a container whose first child is
 * a RotationLayout holding the content, by default a TextView. A style picks a tint color for a
 * shared PinDrawable background, whose padding becomes the container's padding, and a text
 * appearance. makeIcon measures the container with no size limit, lays it out, and draws it onto a
 * bitmap turned by the stored number of quarter turns. The setters change the container, content
 * and text view in place, so they affect every icon made afterwards.
 */
package icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;

import resources.Ids;
import resources.Layouts;
import resources.Styles;

public class IconGenerator {
    private final Context context;
    private final ViewGroup container;
    private RotationLayout rotationLayout;
    private PinDrawable background;
    private View contentView;
    /**
     * This is null when the content has no TextView with Ids.text, and every text method then does
     * nothing.
     */
    private TextView textView;
    // number of quarter turns applied when drawing the icon
    private int rotation;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;

    public IconGenerator(Context context) {
        this.context = context;
        background = new PinDrawable(context);

        // The container is inflated with no parent, so it gets no layout params from a parent;
        // makeIcon measures and lays it out by hand.
        container = (ViewGroup) LayoutInflater.from(context).inflate(Layouts.icon, null);
        rotationLayout = (RotationLayout) container.getChildAt(0);

        textView = rotationLayout.findViewById(Ids.text);
        contentView = textView;

        // Style 1 hits the default cases: a white tint and the default text appearance.
        setStyle(1);
    }

    /**
     * Styles 3 to 7 map to opaque ARGB colors, and any other value, 1 and 2 included, gives opaque
     * white.
     */
    private static int getBackgroundColor(int style) {
        switch (style) {
            case 3:
                return 0xffcc0000;
            case 4:
                return 0xff0099cc;
            case 5:
                return 0xff669900;
            case 6:
                return 0xff9933cc;
            case 7:
                return 0xffff8800;
            default:
                return 0xffffffff;
        }
    }

    private static int getTextStyle(int style) {
        switch (style) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return Styles.textOnColor;
            default:
                return Styles.textDefault;
        }
    }

    public Bitmap makeIcon() {
        // An UNSPECIFIED spec lets the container take its natural size in both directions.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(makeMeasureSpec, makeMeasureSpec);
        int measuredWidth = container.getMeasuredWidth();
        int measuredHeight = container.getMeasuredHeight();
        container.layout(0, 0, measuredWidth, measuredHeight);
        int measuredWidth2;
        // A quarter or three-quarter turn swaps the bitmap's sides, so a 100x40 container gives a
        // 40x100 bitmap.
        if (rotation == 1 || rotation == 3) {
            measuredHeight = container.getMeasuredWidth();
            measuredWidth2 = container.getMeasuredHeight();
        } else {
            measuredWidth2 = measuredWidth;
        }
        Bitmap createBitmap = Bitmap.createBitmap(measuredWidth2, measuredHeight, Bitmap.Config.ARGB_8888);
        // Clearing to 0 makes the bitmap fully transparent, so any area the container does not
        // paint stays see-through.
        createBitmap.eraseColor(0);
        Canvas canvas = new Canvas(createBitmap);
        // Each turn also moves the origin so the drawing lands inside the bitmap. For 90 degrees
        // it shifts right by the bitmap width, and for 270 it shifts down by the height. 180
        // degrees rotates about the center.
        switch (rotation) {
            case 1:
                canvas.translate(measuredWidth2, 0.0f);
                canvas.rotate(90);
                break;
            case 2:
                canvas.rotate(180, measuredWidth2 / 2, measuredHeight / 2);
                break;
            case 3:
                canvas.translate(0.0f, measuredHeight);
                canvas.rotate(270.0f);
                break;
            default:
                break;
        }
        container.draw(canvas);
        return createBitmap;
    }

    public Bitmap makeIconWithText(CharSequence charSequence) {
        if (textView != null) {
            textView.setText(charSequence);
        }
        return makeIcon();
    }

    public void setBackground(Drawable drawable) {
        // The drawable's padding becomes the container's padding, which keeps the content inside
        // the drawable's insets; a null drawable clears the padding.
        container.setBackgroundDrawable(drawable);
        if (drawable != null) {
            Rect rect = new Rect();
            drawable.getPadding(rect);
            container.setPadding(rect.left, rect.top, rect.right, rect.bottom);
            return;
        }
        container.setPadding(0, 0, 0, 0);
    }

    public void setStyleColor(int color) {
        // The single PinDrawable is reused, so a new color also applies to icons made later from
        // this generator.
        background.setTintColor(color);
        setBackground(background);
    }

    /**
     * Replaces the content and looks up a TextView with Ids.text inside it; without one, the text
     * methods stop doing anything.
     */
    public void setContentView(View view) {
        rotationLayout.removeAllViews();
        rotationLayout.addView(view);
        contentView = view;
        View findViewById = rotationLayout.findViewById(Ids.text);
        if (findViewById instanceof TextView) {
            textView = (TextView) findViewById;
        } else {
            textView = null;
        }
    }

    public void setStyle(int style) {
        setStyleColor(getBackgroundColor(style));
        applyTextAppearance(context, getTextStyle(style));
    }

    public void setTextStyle(int textStyle) {
        applyTextAppearance(context, textStyle);
    }

    public void applyTextAppearance(Context context, int resid) {
        if (textView != null) {
            textView.setTextAppearance(context, resid);
        }
    }
}
