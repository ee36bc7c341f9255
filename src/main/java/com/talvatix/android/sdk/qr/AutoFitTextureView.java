package com.talvatix.android.sdk.qr;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.TextureView;
import android.view.ViewGroup;

import app.util.Logger;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 */
@TargetApi(21)
public class AutoFitTextureView extends TextureView
{

    private int marginOffset = 0;
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the size used for measuring this view. The measured width is derived from the given
     * height and the aspect ratio of the camera preview size; the difference to the given width
     * is used to offset the horizontal margins.
     *
     * @param width  Horizontal size of the view
     * @param height Vertical size of the view
     * @param cameraPreviewSize Size of the camera preview frames
     */
    public void setAspectRatio(int width, int height, Size cameraPreviewSize) {
        // Negative sizes are rejected, but zero is allowed; a zero height leaves the ratio unset,
        // so onMeasure falls back to 3:4.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth  = width;
        ratioHeight = height;

        // determine transformation based on active camera preview frame size
        ratioWidth = (int)(cameraPreviewSize.getHeight() / (double)cameraPreviewSize.getWidth() * ratioHeight);
        // A positive offset means the computed width is wider than the given width, and a negative
        // offset means it is narrower. With 900 against 1080, the offset is -180.
        marginOffset = ratioWidth - width;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width  = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth = ratioWidth;
        // Used until setAspectRatio has supplied a nonzero width and height.
        if (0 == ratioWidth || 0 == ratioHeight) {
            Logger.info(TAG, "Using default QR camera aspect ratio.");
            // use a standard 3:4 ratio for the camera preview if otherwise not specified
            measuredWidth = (int)(height * 0.75);
            // The offset is recomputed on every measure pass here, because the fallback width
            // depends on the measured height.
            marginOffset = measuredWidth - width;
        }

        if (marginOffset != 0){
            // Center the preview horizontally by splitting the width difference across both side margins.
            int marginAdjustment = (-1 * marginOffset)/2;
            // The cast requires the parent to hand out MarginLayoutParams.
            ViewGroup.MarginLayoutParams viewParams = (ViewGroup.MarginLayoutParams)this.getLayoutParams();
            viewParams.leftMargin = marginAdjustment;
            viewParams.rightMargin = marginAdjustment;
            viewParams.topMargin = 0;
            viewParams.bottomMargin = 0;
            this.setLayoutParams(viewParams);
        }

        setMeasuredDimension(measuredWidth, height);
    }

    private static final String TAG = AutoFitTextureView.class.getName();

}
