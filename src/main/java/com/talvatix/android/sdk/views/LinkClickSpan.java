/*
 * Marks the link part of a TextViewWithLink: a click is passed straight to the stored listener,
 * and the span is drawn in the primary color with no underline.
 */
package com.talvatix.android.sdk.views;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class LinkClickSpan extends ClickableSpan {
	private final View.OnClickListener listener;
	private final TextViewWithLink link;

	LinkClickSpan(View.OnClickListener listener, TextViewWithLink link) {
		super();
		this.listener = listener;
		this.link = link;
	}

	@Override
	public void onClick(View widget) {
		Intrinsics.checkNotNullParameter(widget, "widget");
		listener.onClick(widget);
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		Intrinsics.checkNotNullParameter(textPaint, "textPaint");
		// The color is looked up through the host view's context each time the span is drawn.
		textPaint.setColor(ContextCompat.getColor(link.getContext(), R.color.primary));
		textPaint.setUnderlineText(false);
	}
}
