/*
 * Shows a one-screen tour pinned to the top of the window, with a callout image, a sample swipe
 * image and a close button whose click dismisses the dialog. The images and the click handler are
 * set when the view is made. onStart then sizes the window to its content and turns off closing by
 * an outside touch, so the close button is the way to close it on screen.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeToPollTourDialog extends DialogFragment {

	private final String tag = "SwipeToPollTourDialog";
	private ImageButton closeButton;
	private ImageView calloutImageView;
	private ImageView swipeSampleImageView;

	/**
	 * Static handler that takes the dialog as a parameter; it throws if that dialog is null, then
	 * dismisses it.
	 */
	private static final void onCloseClicked(SwipeToPollTourDialog swipeToPollTourDialog, View view) {
		Intrinsics.checkNotNullParameter(swipeToPollTourDialog, "this$0");
		swipeToPollTourDialog.dismiss();
	}


	public SwipeToPollTourDialog() {
		super();
		// Frameless with the lock fullscreen style; onStart then shrinks the window to wrap its
		// content.
		setStyle(STYLE_NO_FRAME, R.style.LockFullscreenDialog);
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = (this).getDialog();
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
			Window window = dialog.getWindow();
			if (window != null) {
				window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
				WindowManager.LayoutParams params = window.getAttributes();
				// Top gravity pins the wrapped window to the top edge of the screen.
				params.gravity = Gravity.TOP;
				window.setAttributes(params);
			}
		}
	}

	/**
	 * Show in a Fragment manager.
	 */
	public void showTour(FragmentManager manager) {
		// Throws on a null manager; the fixed tag identifies this fragment within the manager.
		Intrinsics.checkNotNullParameter(manager, "manager");
		show(manager, tag);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View rootView = inflater.inflate(R.layout.swipe_poll_tour_dialog, container, true);

		// Each lookup throws at once if the layout lacks that id, and the message names the call
		// that failed.
		View findViewById = rootView.findViewById(R.id.calloutImg);
		Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.calloutImg)");
		calloutImageView = (ImageView) findViewById;

		findViewById = rootView.findViewById(R.id.swipeSampleImg);
		Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.swipeSampleImg)");
		swipeSampleImageView = (ImageView) findViewById;

		findViewById = rootView.findViewById(R.id.closeBtn);
		Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.closeBtn)");
		closeButton = (ImageButton) findViewById;

		ImageView mCallOutImg = calloutImageView;

		// The lookups above were already checked non-null, so this branch does not run. The helper
		// throws, so the null assignment after it is never reached.
		if (calloutImageView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("callOutImageView");
			mCallOutImg = null;
		}
		mCallOutImg.setImageResource(R.drawable.ic_swipe_poll_tour_callout_fg);
		ImageView mSwipeSampleImg = swipeSampleImageView;
		if (swipeSampleImageView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("swipeSampleImageView");
			mSwipeSampleImg = null;
		}
		mSwipeSampleImg.setImageResource(R.drawable.ic_swipe_sample_fg);

		ImageButton mCloseButton = closeButton;
		if (closeButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("closeButton");
			mCloseButton = null;
		}
		mCloseButton.setImageResource(R.drawable.ic_swipe_poll_tour_dismiss_fg);
		ImageButton mCloseButton2 = closeButton;
		if (closeButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("closeButton");
			mCloseButton2 = null;
		}
		// The lambda passes this dialog to the static handler.
		mCloseButton2.setOnClickListener((View.OnClickListener) (view) -> {
			onCloseClicked(this, view);
		});
		// Checks the inflated root is non-null before returning it.
		Intrinsics.checkNotNullExpressionValue(rootView, "inflater.inflate(R.layou\u2026istener { dismiss() }\n\t\t}");
		return rootView;
	}
}
