/*
 * Turns an inflated banner view into typed references to its close button, title text and icon, so
 * callers reach them through fields instead of repeated lookups. bind builds every instance: it
 * looks up each child under the given root, and the first one that comes back null stops binding
 * with a NullPointerException naming that id.
 */
package app.bindings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvatix.android.sdk.R;
import views.ViewFinder;

public final class BannerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  /**
   * The parameter order (close button, title, icon) differs from the field order, and bind passes
   * its arguments in this same order, so the two must change together.
   */
  private BannerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton,
      @NonNull TextView titleText, @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.iconView = iconView;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      id = R.id.banner_close_button;
      ImageButton closeButton = ViewFinder.findView(rootView, R.id.banner_close_button);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.banner_title_text;
      TextView titleText = ViewFinder.findView(rootView, R.id.banner_title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.banner_icon_view;
      ImageView iconView = ViewFinder.findView(rootView, R.id.banner_icon_view);
      if (iconView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type fails here with
      // ClassCastException, after all three children were found.
      return new BannerBinding((ConstraintLayout) rootView, closeButton, titleText, iconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
