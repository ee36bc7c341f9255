/*
 * Floats a text bubble near the top of the window, lined up with an anchor view in the host
 * activity, with its arrow pointing up or down. The constructor packs the anchor id, text, arrow
 * side and offset factor into the arguments, and onAttach reads them back. onCreateView picks the
 * arrow, records the anchor's position on screen and shifts the arrow sideways; onStart then uses
 * that position to set the window's vertical offset. A tap outside closes it.
 */
package app.dialogs;

import kotlin.math.MathKt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Show tooltip near its view according to passed params. Can point either to the top or the bottom.
 */
public final class TooltipDialog extends DialogFragment {
	/**
	 * These four are set from the arguments in onAttach, so they can be rebuilt after recreation
	 * through the arguments.
	 */
	private String dialogText;
	private boolean showArrowBottom;
	/**
	 * Fraction of the arrow size by which the window moves up when the arrow is on top; it is not
	 * used when the arrow is at the bottom.
	 */
	private float offsetFactor;
	private int anchorViewId;


	private final String tag = "TooltipDialog";
	/**
	 * Filled in onCreateView from the anchor's on-screen position and read by onStart, so the
	 * anchor must already be laid out when the dialog's view is made.
	 */
	private final int[] anchorLocation = new int[2];

	/**
	 * Arrow size in pixels at a vertical density of 420 dpi; onStart scales it linearly to the
	 * device's ydpi, for example 240 × 560 / 420 = 320 px.
	 */
	private final int referenceSize = 240;
	private final int referenceDensity = 420;

	/** Used by the framework when it restores the dialog; the values come back from its arguments. */
	public TooltipDialog() {
		super();
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LockFullscreenDialog);
	}

	/**
	 * dialogText must be non-null. The values go into the arguments so the framework can rebuild
	 * the dialog through the no-argument constructor.
	 */
	public TooltipDialog(int anchorViewId, String dialogText, boolean showArrowBottom, float offsetFactor) {
		this();
		Intrinsics.checkNotNullParameter(dialogText, "dialogText");
		Bundle arguments = new Bundle();
		arguments.putInt("anchorViewId", anchorViewId);
		arguments.putString("dialogText", dialogText);
		arguments.putBoolean("showArrowBottom", showArrowBottom);
		arguments.putFloat("offsetFactor", offsetFactor);
		setArguments(arguments);
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = null;
		Dialog dialog = this.getDialog();
		if (dialog != null) {
			window = dialog.getWindow();
		}

		dialog = this.getDialog();
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(true);
		}

		if (window != null) {
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			// A transparent window background, so only the inflated layout is drawn.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			WindowManager.LayoutParams params = window.getAttributes();
			// With top gravity, params.y is a distance from the top edge.
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;


			float ydpi = window.getContext().getResources().getDisplayMetrics().ydpi;
			float showArrowCalculatedSize = ((float) this.referenceSize * ydpi / (float) this.referenceDensity);

 			// At ydpi 420 the size is 240. With the anchor at y 1000 and a bottom arrow this gives
 			// 1000 + 120 = 1120; with a top arrow and offsetFactor 0.5 it gives 1000 − 120 = 880,
 			// rounded to the nearest int.
 			params.y = MathKt.roundToInt(
					(float) this.anchorLocation[1] + (this.showArrowBottom ? showArrowCalculatedSize / 2 :
					this.offsetFactor * (-showArrowCalculatedSize)));

			window.setAttributes(params);
		}
	}

	@Override
	public void onAttach(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		super.onAttach(context);
		// requireArguments throws if no arguments were set.
		Bundle arguments = requireArguments();
		this.anchorViewId = arguments.getInt("anchorViewId");
		this.dialogText = arguments.getString("dialogText");
		this.showArrowBottom = arguments.getBoolean("showArrowBottom");
		this.offsetFactor = arguments.getFloat("offsetFactor");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View tooltipDialog = inflater.inflate(R.layout.tooltip_dialog, container, true);

		int screenWidth;
		// From API 30 the width comes from the dialog window's current metrics and stays 0 if any
		// link is null. Older versions read the default display through the activity, which must
		// be attached or the check throws.
		if (Build.VERSION.SDK_INT >= 30) { // i.e. R
			screenWidth = 0;
			Dialog dialog = this.getDialog();
			if (dialog != null) {
				Window window = dialog.getWindow();
				if (window != null) {
					WindowManager windowManager = window.getWindowManager();
					if (windowManager != null) {
						WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
						if (windowMetrics != null) {
							Rect bounds = windowMetrics.getBounds();
							if (bounds != null) {
								screenWidth = bounds.width();
							}
						}
					}
				}

			}

		} else {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			Activity activity = this.getActivity();
			Intrinsics.checkNotNull(activity);
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;
		}

		ImageView arrowImageView;
		// Only one arrow is visible; the one chosen here is the one positioned below.
		if (this.showArrowBottom) {
			(tooltipDialog.findViewById(R.id.callOutArrowImgTop)).setVisibility(View.GONE);
			(arrowImageView = (ImageView) tooltipDialog.findViewById(R.id.callOutArrowImgBottom)).setVisibility(View.VISIBLE);
		} else {
			(tooltipDialog.findViewById(R.id.callOutArrowImgBottom)).setVisibility(View.GONE);
			(arrowImageView = (ImageView) tooltipDialog.findViewById(R.id.callOutArrowImgTop)).setVisibility(View.VISIBLE);
		}

		// The anchor id must name an ImageView in the activity; a missing view or a view of
		// another type throws.
		ImageView anchor = (ImageView) (this.requireActivity()).findViewById(this.anchorViewId);
		anchor.getLocationOnScreen(this.anchorLocation);

		// The anchor center's offset from the screen center, using integer halves. For example,
		// anchor x 100, width 81 and screen 1080 give 100 + 40 − 540 = −400.
		arrowImageView.setX((float) (this.anchorLocation[0] + anchor.getWidth() / 2 - screenWidth / 2));
		TextView textView = (TextView) tooltipDialog.findViewById(R.id.tooltipText);
		textView.setText(this.dialogText);

		Intrinsics.checkNotNullExpressionValue(tooltipDialog, "tooltipDialog");
		return tooltipDialog;
	}
}
