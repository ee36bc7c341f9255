/*
 * Builds a two-button alert modal from optional pieces set through chained calls: a title, a plain
 * or styled description, a banner, an icon with its size, shape and background, one primary button
 * in one of three colors, and a secondary button. The setters only store values. build() inflates
 * a fresh layout on each call and reveals just the parts that were set. It returns an AlertDialog
 * that is not yet shown and that touching outside will not cancel.
 */
package com.talvatix.android.sdk.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatix.android.sdk.R;

import androidx.core.content.ContextCompat;

public class AlertModalBuilder {

	private String title;
	private Spanned descriptionSpanned;
	private String description;
	/**
	 * Resource ids use 0 to mean unset, so build() skips a banner, icon or icon background left at
	 * 0.
	 */
	private int bannerId = 0;
	private int iconId = 0;
	/**
	 * For a square icon this holds a drawable resource; for a circle icon it holds a color
	 * resource that is applied to the circle shape.
	 */
	private int iconBackground = 0;
	private String primaryButtonBlueText;
	private String primaryButtonRedText;
	private String primaryButtonWhiteText;
	private View.OnClickListener primaryButtonOnClickListener;
	private String secondaryButtonText;
	private View.OnClickListener secondaryButtonOnClickListener;
	/**
	 * Any value other than ICON_SIZE_LARGE selects the small icon view, and any shape other than
	 * ICON_SHAPE_SQUARE is drawn as a circle.
	 */
	private String iconSize = ICON_SIZE_LARGE;
	private String iconShape = ICON_SHAPE_SQUARE;
	private boolean isDescriptionLeftAligned = false;

	public static final String ICON_SIZE_LARGE = "icon_size_large";
	public static final String ICON_SIZE_SMALL = "icon_size_small";
	public static final String ICON_SHAPE_SQUARE = "icon_shape_square";
	public static final String ICON_SHAPE_CIRCLE = "icon_shape_circle";

	private Context context;

	public AlertModalBuilder(Context context) {
		this.context = context;
	}

	public AlertModalBuilder title(String title) {
		this.title = title;
		return this;
	}

	/**
	 * If both description overloads were used, build() shows the plain string and ignores the
	 * styled one.
	 */
	public AlertModalBuilder description(String description) {
		this.description = description;
		return this;
	}

	public AlertModalBuilder description(Spanned descriptionSpanned) {
		this.descriptionSpanned = descriptionSpanned;
		return this;
	}

	public AlertModalBuilder banner(int bannerId) {
		this.bannerId = bannerId;
		return this;
	}

	public AlertModalBuilder icon(int iconId) {
		this.iconId = iconId;
		return this;
	}

	public AlertModalBuilder iconBackground(int iconBackground) {
		this.iconBackground = iconBackground;
		return this;
	}

	public AlertModalBuilder primaryButtonBlueText(String primaryButtonBlueText) {
		this.primaryButtonBlueText = primaryButtonBlueText;
		return this;
	}

	public AlertModalBuilder primaryButtonRedText(String primaryButtonRedText) {
		this.primaryButtonRedText = primaryButtonRedText;
		return this;
	}

	public AlertModalBuilder primaryButtonWhiteText(String primaryButtonWhiteText) {
		this.primaryButtonWhiteText = primaryButtonWhiteText;
		return this;
	}

	public AlertModalBuilder primaryButtonOnClickListener(View.OnClickListener primaryButtonOnClickListener) {
		this.primaryButtonOnClickListener = primaryButtonOnClickListener;
		return this;
	}

	public AlertModalBuilder secondaryButtonText(String secondaryButtonText) {
		this.secondaryButtonText = secondaryButtonText;
		return this;
	}

	public AlertModalBuilder secondaryButtonOnClickListener(View.OnClickListener secondaryButtonOnClickListener) {
		this.secondaryButtonOnClickListener = secondaryButtonOnClickListener;
		return this;
	}

	public AlertModalBuilder setIconSize(String sizeValue) {
		this.iconSize = sizeValue;
		return this;
	}

	public AlertModalBuilder setIconShape(String sizeValue) {
		this.iconShape = sizeValue;
		return this;
	}

	/**
	 * One-way switch: once set, build() left-aligns either kind of description; otherwise the
	 * layout's own gravity stays.
	 */
	public AlertModalBuilder setDescriptionLeftAligned() {
		this.isDescriptionLeftAligned = true;
		return this;
	}

	public AlertDialog build() {
		AlertDialog alertDialog;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent; the dialog takes the view through setView further down.
		View modal = inflater.inflate(R.layout.modal_with_two_buttons, null);

		// Set header
		TextView header = (TextView) modal.findViewById(R.id.modal_with_two_buttons_header);
		header.setText(title);

		// Set banner
		if (this.bannerId != 0) {
			ImageView banner = (ImageView) modal.findViewById(R.id.modal_with_two_buttons_image_banner);
			banner.setVisibility(View.VISIBLE);
			banner.setImageDrawable(ContextCompat.getDrawable(context, bannerId));
		}

		// Set icon
		if (this.iconId != 0) {
			// An icon background is applied only when an icon is set, because this whole block is
			// skipped while iconId is 0.
			ImageView icon = iconSize.equals(AlertModalBuilder.ICON_SIZE_LARGE) ? (ImageView) modal
					.findViewById(R.id.modal_with_two_buttons_image_large) : (ImageView) modal
					.findViewById(R.id.modal_with_two_buttons_image_small);

			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(ContextCompat.getDrawable(context, iconId));

			if (this.iconBackground != 0) {
				if (this.iconShape.equals(ICON_SHAPE_SQUARE)) {
					icon.setBackground(ContextCompat.getDrawable(context, iconBackground));
				} else {
					// Mutate so the color change doesn't leak into the shared cached drawable
					Drawable iconDrawable = ContextCompat.getDrawable(context, R.drawable.icon_circle).mutate();
					// The cast requires the circle drawable to be a GradientDrawable. The color
					// resource id held in iconBackground is resolved to an actual color on the
					// next line.
					GradientDrawable iconDrawableTemplate = (GradientDrawable) iconDrawable;
					iconDrawableTemplate.setColor(ContextCompat.getColor(context, iconBackground));
					icon.setBackground(iconDrawable);
				}
			}
		}

		// Set paragraph
		TextView paragraph = (TextView) modal.findViewById(R.id.modal_with_two_buttons_paragraph);
		// With neither description set, the paragraph's text and visibility are left as the layout
		// defines them.
		if (this.description != null) {
			paragraph.setText(this.description);
			paragraph.setVisibility(View.VISIBLE);

			if (isDescriptionLeftAligned) {
				paragraph.setGravity(Gravity.LEFT);
			}
		} else if (this.descriptionSpanned != null) {
			paragraph.setText(this.descriptionSpanned);
			paragraph.setVisibility(View.VISIBLE);

			if (isDescriptionLeftAligned) {
				paragraph.setGravity(Gravity.LEFT);
			}
		}

		// Set primary button
		if (this.primaryButtonBlueText != null || this.primaryButtonRedText != null
				|| this.primaryButtonWhiteText != null) {
			// Only one primary button is shown, chosen blue first, then red, then white; with red
			// and white texts both set, only the red one appears. A null listener leaves it with
			// no click handler.
			Button b;

			if (this.primaryButtonBlueText != null) {
				b = (Button) modal.findViewById(R.id.modal_with_two_buttons_primary_button_blue);
				b.setText(this.primaryButtonBlueText);
			} else if (this.primaryButtonRedText != null) {
				b = (Button) modal.findViewById(R.id.modal_with_two_buttons_primary_button_red);
				b.setText(this.primaryButtonRedText);
			} else {
				b = (Button) modal.findViewById(R.id.modal_with_two_buttons_primary_button_white);
				b.setText(this.primaryButtonWhiteText);
			}

			b.setVisibility(View.VISIBLE);
			b.setOnClickListener(this.primaryButtonOnClickListener);
		} else {
			// With no primary text at all, the whole primary row is removed from the layout so it
			// takes no space.
			modal.findViewById(R.id.modal_with_two_buttons_primary_button_layout).setVisibility(View.GONE);
		}

		// Set secondary button
		if (this.secondaryButtonText != null) {
			// The secondary button is revealed only when its text is set; its listener may be
			// null.
			Button b = (Button) modal.findViewById(R.id.modal_with_two_buttons_secondary_button);
			b.setText(this.secondaryButtonText);
			b.setOnClickListener(this.secondaryButtonOnClickListener);
			b.setVisibility(View.VISIBLE);
		}

		// The dialog is created but not shown, so callers must call show() on the result.
		alertDialog = new AlertDialog.Builder(this.context, R.style.Modal_Alert).create();
		alertDialog.setView(modal);
		alertDialog.setCanceledOnTouchOutside(false);
		return alertDialog;
	}
}
