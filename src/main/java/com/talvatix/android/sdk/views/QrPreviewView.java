/*
 * Draws the scanner mask over a camera preview: a dimmed overlay with a clear, centered square and
 * a stroked border around it. Each onDraw paints the overlay into a fresh off-screen bitmap and
 * cuts the square out of it. It then copies the bitmap onto the view's canvas and strokes the
 * border straight onto the canvas. The compute methods derive the square from the canvas size, and
 * setCapturedQr picks the border color for the next draw.
 */
package com.talvatix.android.sdk.views;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util.DimensionUtils;
import app.util.Logger;

public final class QrPreviewView extends View {
	private Paint borderPaint;
	private Paint overlayPaint;
	private Paint bitmapPaint;
	private PorterDuffXfermode clearXfermode;
	private Rect previewRect;
	private RectF overlayRect;
	private Canvas offscreenCanvas;
	private boolean capturedQr;

	public QrPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);

		borderPaint = new Paint();
		overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint = new Paint();
		clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
		previewRect = new Rect();
		// rect used to draw the overlay color
		overlayRect = new RectF();
		offscreenCanvas = new Canvas();

		// Render this view in a hardware layer
		setLayerType(LAYER_TYPE_HARDWARE, null);
	}

	public final int computeWindowSize(int canvasWidth) {
		// Two thirds of the width, using integer division: a width of 1080 gives 720.
		return canvasWidth * 2 / 3;
	}
	public final int computeLeft(int canvasWidth, int windowSize) {
		// Centers the square horizontally: width 1080 and window 720 give 540 - 360 = 180.
		return canvasWidth / 2 - windowSize / 2;
	}
	public final int computeTop(int canvasHeight, int windowSize) {
		// Uses the height but the width-based size, so the box stays square: height 1920 and
		// window 720 give a top of 600.
		return canvasHeight / 2 - windowSize / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Intrinsics.checkNotNullParameter(canvas, "canvas");
		Logger.info(TAG, "Adding QR preview window to QR scanner layout.");

		super.onDraw(canvas);

		// A new bitmap the size of the canvas is made on every draw, so the overlay is rebuilt
		// from scratch each time.
		Bitmap off = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		Intrinsics.checkNotNullExpressionValue(off, "createBitmap(canvas.widt\u2026 Bitmap.Config.ARGB_8888)");

		offscreenCanvas.setBitmap(off);
		overlayRect.set(0f, 0f, (float) getWidth(), (float) getHeight());
		// Fill the whole view with the overlay color
		overlayPaint.setColor(ContextCompat.getColor(getContext(), R.color.qr_scanner_overlay));
		offscreenCanvas.drawRect(overlayRect, overlayPaint);

		// Compute square box in the center
		int windowSize = computeWindowSize(canvas.getWidth());
		int left = computeLeft(canvas.getWidth(), windowSize);
		int top = computeTop(canvas.getHeight(), windowSize);

		// Paint it in transparent to display the underlying QR camera
		overlayPaint.setColor(Color.TRANSPARENT);
		// SRC_OUT with a transparent source leaves zero alpha wherever it draws, so this clears
		// the square in the bitmap and the views underneath show through.
		overlayPaint.setXfermode(clearXfermode);
		previewRect.left = left;
		previewRect.top = top;
		previewRect.right = left + windowSize;
		previewRect.bottom = top + windowSize;
		offscreenCanvas.drawRect(previewRect, overlayPaint);
		// Then apply the whole thing on main canvas
		canvas.drawBitmap(off, 0f, 0f, bitmapPaint);

		// Border color around the target depends on whether a QR code was captured
		int borderColor = capturedQr ?
				ContextCompat.getColor(getContext(), R.color.qr_scanner_success) :
				ContextCompat.getColor(getContext(), R.color.camera_frame_default);
		borderPaint.setColor(borderColor);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(DimensionUtils.dpToPx(getContext(), 3));
		// Drawn on the view's canvas rather than the bitmap, so the clear mode does not affect it;
		// half of the stroke falls inside the clear square.
		canvas.drawRect(previewRect, borderPaint);
	}

	/**
	 * Does not invalidate the view, so the new border color only shows on the next draw.
	 */
	public final void setCapturedQr(boolean captured) {
		capturedQr = captured;
	}

	// region Companion
	public static final class QrPreviewViewCompanion {
		private QrPreviewViewCompanion() {
		}

		public /* synthetic */ QrPreviewViewCompanion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}
	public static final QrPreviewViewCompanion Companion = new QrPreviewViewCompanion(null);
	public static final int MAX_LINES = 8;
	private final static String TAG = QrPreviewView.class.getName();
	// endregion Companion
}
