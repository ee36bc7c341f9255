/*
 * Binds a RelativeLayout root to typed fields for a container, an action button, a CircleTimer, a
 * ViewFlipper, several text and image views, and a nested block bound through SecureRowBinding.
 * bind looks up each child under the root in a fixed order, casts the root itself into
 * contentRoot, and hands the details block to SecureRowBinding.bind. The first missing view stops
 * binding with a NullPointerException naming its id, and the constructor only stores the results.
 */
package app.bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.salesforce.authenticator.wear.widgets.CircleTimer;

import com.talvatix.android.sdk.R;
import views.ViewFinder;

public final class TimerFlipperBinding {
  /**
   * bind fills this with the same RelativeLayout object as contentRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final RelativeLayout contentRoot;

  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final FrameLayout frame;

  /**
   * Holds a whole SecureRowBinding rather than a view, so its secureView, container and label are
   * reached through it; it is non-null because SecureRowBinding.bind either returns a binding or
   * throws.
   */
  @NonNull
  public final SecureRowBinding detailsBlock;

  @NonNull
  public final TextView label;

  @NonNull
  public final CircleTimer timer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  /**
   * The root is passed twice, first and as contentRoot; bind's single call must match this order,
   * where several TextView or ImageView neighbours could be swapped without a compile error.
   */
  private TimerFlipperBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageButton actionButton, @NonNull RelativeLayout contentRoot,
      @NonNull RelativeLayout panel, @NonNull FrameLayout frame,
      @NonNull SecureRowBinding detailsBlock, @NonNull TextView label,
      @NonNull CircleTimer timer, @NonNull ImageView icon, @NonNull ViewFlipper flipper,
      @NonNull ImageView badge, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.container = container;
    this.actionButton = actionButton;
    this.contentRoot = contentRoot;
    this.panel = panel;
    this.frame = frame;
    this.detailsBlock = detailsBlock;
    this.label = label;
    this.timer = timer;
    this.icon = icon;
    this.flipper = flipper;
    this.badge = badge;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  @NonNull
  public static TimerFlipperBinding bind(@NonNull View rootView) {
    // The order is label, container, timer, action button, icon, root cast, flipper, panel, frame,
    // details block, badge, title, subtitle, footer; the first null leaves its id here for the
    // message.
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      id = R.id.timer_flipper_label;
      TextView label = ViewFinder.findView(rootView, R.id.timer_flipper_label);
      if (label == null) {
        break missingId;
      }

      id = R.id.timer_flipper_container;
      LinearLayout container = ViewFinder.findView(rootView, R.id.timer_flipper_container);
      if (container == null) {
        break missingId;
      }

      id = R.id.timer_flipper_timer;
      CircleTimer timer = ViewFinder.findView(rootView, R.id.timer_flipper_timer);
      if (timer == null) {
        break missingId;
      }

      id = R.id.timer_flipper_action_button;
      ImageButton actionButton = ViewFinder.findView(rootView, R.id.timer_flipper_action_button);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.timer_flipper_icon;
      ImageView icon = ViewFinder.findView(rootView, R.id.timer_flipper_icon);
      if (icon == null) {
        break missingId;
      }

      // The root cast happens after five lookups succeed, so a root that is not a RelativeLayout
      // fails here with ClassCastException and no view id.
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      id = R.id.timer_flipper_flipper;
      ViewFlipper flipper = ViewFinder.findView(rootView, R.id.timer_flipper_flipper);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.timer_flipper_panel;
      RelativeLayout panel = ViewFinder.findView(rootView, R.id.timer_flipper_panel);
      if (panel == null) {
        break missingId;
      }

      id = R.id.timer_flipper_frame;
      FrameLayout frame = ViewFinder.findView(rootView, R.id.timer_flipper_frame);
      if (frame == null) {
        break missingId;
      }

      // The block is first found as a plain View, so if it is absent this method reports
      // timer_flipper_details_block itself.
      id = R.id.timer_flipper_details_block;
      View authenticatedDetails = ViewFinder.findView(rootView, R.id.timer_flipper_details_block);
      if (authenticatedDetails == null) {
        break missingId;
      }
      // A missing container or label inside the block throws SecureRowBinding's own
      // NullPointerException naming that inner id, and a block that is not a SecureLinearLayout
      // throws ClassCastException; neither goes through this method's throw below.
      SecureRowBinding detailsBlock = SecureRowBinding.bind(authenticatedDetails);

      id = R.id.timer_flipper_badge;
      ImageView badge = ViewFinder.findView(rootView, R.id.timer_flipper_badge);
      if (badge == null) {
        break missingId;
      }

      id = R.id.timer_flipper_title_text;
      TextView titleText = ViewFinder.findView(rootView, R.id.timer_flipper_title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.timer_flipper_subtitle_text;
      TextView subtitleText = ViewFinder.findView(rootView, R.id.timer_flipper_subtitle_text);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.timer_flipper_footer_text;
      TextView footerText = ViewFinder.findView(rootView, R.id.timer_flipper_footer_text);
      if (footerText == null) {
        break missingId;
      }

      // contentRoot fills both the root and the contentRoot slot, so both fields refer to the same
      // view.
      return new TimerFlipperBinding(contentRoot, container, actionButton,
          contentRoot, panel, frame, detailsBlock, label, timer, icon, flipper, badge, titleText,
          subtitleText, footerText);
    }
    // Reached only by a break; the message names, in package:type/name form, the id stored just
    // before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
