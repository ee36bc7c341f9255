/*
 * Catches touches that the system marks as made while another window was drawn over this layout.
 * The first such touch opens an error dialog and is not passed on; the dialog's button then
 * dismisses it through dismissErrorDialog.
 */
package com.talvatix.android.sdk.views;

import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvatix.android.sdk.dialogs.SecureModalBuilder;

public final class SecureRelativeLayout extends RelativeLayout {
	private AlertDialog errorDialog;

	public SecureRelativeLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * Called from the dialog's button listener; by then errorDialog has been assigned, because
	 * that happens before show().
	 */
	private static final void dismissErrorDialog(SecureRelativeLayout this$0, View it) {
		Intrinsics.checkNotNullParameter(this$0, "this$0");
		AlertDialog alertDialog = this$0.errorDialog;
		if (alertDialog == null) {
			Intrinsics.throwUninitializedPropertyAccessException("errorDialog");
			alertDialog = null;
		}
		alertDialog.dismiss();
	}

	@Override
	public boolean onFilterTouchEventForSecurity(MotionEvent event) {
		Intrinsics.checkNotNullParameter(event, "event");
		boolean buttonHidden = (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) == MotionEvent.FLAG_WINDOW_IS_OBSCURED;
		// If it failed the obscured test and the dialog is not yet displayed, prepare to dismiss it with user action
		if (buttonHidden && errorDialog == null) {
			Context context = getContext();
			Intrinsics.checkNotNullExpressionValue(context, "context");
			// Configure the error alert
			SecureRelativeLayout layout = SecureRelativeLayout.this;
			errorDialog = new SecureModalBuilder(context).buttonOnClickListener(view -> dismissErrorDialog(layout, view)).build();
			errorDialog.show();

			// False means the touch is consumed by the filter and not sent to children.
			return false;
		}
		else {
			return super.onFilterTouchEventForSecurity(event);
		}
	}
}
