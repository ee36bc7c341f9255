/*
 * Holds typed references to the views of one authentication-request list row, whose root is an
 * AuthenticationRequestListItem. inflate builds the row from its layout and passes it to bind,
 * which finds five children by ID and throws on the first one that is absent. The item field and
 * getRoot both return the root view itself.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.widgets.AuthenticationRequestListItem;

import views.ViewFinder;

public final class AuthRequestItemBinding {
  private final AuthenticationRequestListItem rootView;

  public final TextView titleView;

  public final TextView subtitleView;

  public final ImageView iconView;

  public final TextView timeView;

  public final AuthenticationRequestListItem item;

  public final ImageView statusIcon;

  private AuthRequestItemBinding(AuthenticationRequestListItem rootView, TextView titleView,
      TextView subtitleView, ImageView iconView, TextView timeView,
      AuthenticationRequestListItem item, ImageView statusIcon) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.timeView = timeView;
    this.item = item;
    this.statusIcon = statusIcon;
  }

  public AuthenticationRequestListItem getRoot() {
    return rootView;
  }

  public static AuthRequestItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and the row is added to parent by hand only on request, so
    // parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.auth_request_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AuthRequestItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.auth_request_item_title_view;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.auth_request_item_subtitle_view;
      TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.auth_request_item_icon_view;
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.auth_request_item_time_view;
      TextView timeView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // This is not a lookup: item is the root cast to AuthenticationRequestListItem, and the cast
      // throws ClassCastException if the root is another type.
      AuthenticationRequestListItem item = (AuthenticationRequestListItem) rootView;

      id = R.id.auth_request_item_status_icon;
      ImageView statusIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      return new AuthRequestItemBinding((AuthenticationRequestListItem) rootView, titleView,
          subtitleView, iconView, timeView, item, statusIcon);
    }
    // Only a break reaches this point, and id still holds the last ID tried. For example, it holds
    // R.id.auth_request_item_time_view when the time text is absent, and getResourceName turns it
    // into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
