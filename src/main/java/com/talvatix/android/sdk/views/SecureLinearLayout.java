/*
 * Drops touches that the system flags as delivered while another window covered this one. On the
 * first such touch it shows an error dialog. The dialog's button closes it through
 * dismissErrorDialog.
 */
package com.talvatix.android.sdk.views;

import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talvatix.android.sdk.dialogs.SecureModalBuilder;

public final class SecureLinearLayout extends LinearLayout {
	private AlertDialog errorDialog;

	public SecureLinearLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * Runs from the dialog's button; errorDialog is assigned before show() is called.
	 */
	private static final void dismissErrorDialog(SecureLinearLayout this$0, View it) {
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
			SecureLinearLayout layout = SecureLinearLayout.this;
			errorDialog = new SecureModalBuilder(context).buttonOnClickListener(view -> dismissErrorDialog(layout, view)).build();
			errorDialog.show();

			// Returning false drops the event, so it never reaches the child views.
			return false;
		}
		else {
			return super.onFilterTouchEventForSecurity(event);
		}
	}
}
