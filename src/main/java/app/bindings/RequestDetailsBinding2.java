/*
 * Binds the second request-details layout, rooted at a SecureRelativeLayout, into text views, an
 * icon, two column layouts and a nested PairingButtonsBinding. bind first casts the root and then
 * finds eleven child IDs in order. For the header section it passes the found view on to
 * PairingButtonsBinding.bind. The first absent ID ends the walk with a NullPointerException naming
 * it, and contentLayout and getRoot both return the root.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureRelativeLayout;

import views.ViewFinder;

public final class RequestDetailsBinding2 {
  private final SecureRelativeLayout rootView;

  public final SecureRelativeLayout contentLayout;

  public final TextView titleView;

  public final PairingButtonsBinding headerSection;

  public final TextView subtitleView;

  public final ImageView iconView;

  public final TextView labelView;

  public final TextView valueView;

  public final TextView detailView;

  public final TextView noteView;

  public final TextView statusView;

  public final LinearLayout leftColumn;

  public final LinearLayout rightColumn;

  private RequestDetailsBinding2(SecureRelativeLayout rootView,
      SecureRelativeLayout contentLayout, TextView titleView,
      PairingButtonsBinding headerSection, TextView subtitleView, ImageView iconView,
      TextView labelView, TextView valueView, TextView detailView, TextView noteView,
      TextView statusView, LinearLayout leftColumn, LinearLayout rightColumn) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.headerSection = headerSection;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.valueView = valueView;
    this.detailView = detailView;
    this.noteView = noteView;
    this.statusView = statusView;
    this.leftColumn = leftColumn;
    this.rightColumn = rightColumn;
  }

  public SecureRelativeLayout getRoot() {
    return rootView;
  }

  public static RequestDetailsBinding2 inflate(LayoutInflater inflater) {
    // No parent and no attachment: the caller places the returned root.
    return inflate(inflater, null, false);
  }

  public static RequestDetailsBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate, so the returned view is the inflated root and
    // bind can cast it to SecureRelativeLayout.
    View root = inflater.inflate(R.layout.request_details2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RequestDetailsBinding2 bind(View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before any ID is checked.
      SecureRelativeLayout contentLayout = (SecureRelativeLayout) rootView;

      id = R.id.request_details2_title_view;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.request_details2_header_section;
      // This is kept as a plain View because it is only passed on, and PairingButtonsBinding.bind
      // decides which types it expects inside.
      View headerSection = ViewFinder.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // This runs before the remaining nine lookups, so anything it throws reaches the caller
      // ahead of a later missing ID, such as the status view.
      PairingButtonsBinding binding_headerSection = PairingButtonsBinding.bind(headerSection);

      id = R.id.request_details2_subtitle_view;
      TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.request_details2_icon_view;
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.request_details2_label_view;
      TextView labelView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.request_details2_value_view;
      TextView valueView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.request_details2_detail_view;
      TextView detailView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.request_details2_note_view;
      TextView noteView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (noteView == null) {
        break missingId;
      }

      id = R.id.request_details2_status_view;
      TextView statusView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.request_details2_left_column;
      // The two columns are plain LinearLayouts, not the secure root type.
      LinearLayout leftColumn = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (leftColumn == null) {
        break missingId;
      }

      id = R.id.request_details2_right_column;
      LinearLayout rightColumn = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (rightColumn == null) {
        break missingId;
      }

      // The argument order must follow the constructor. Seven parameters are TextViews, so a swap
      // would still compile and wire the wrong views to fields.
      return new RequestDetailsBinding2((SecureRelativeLayout) rootView, contentLayout, titleView,
          binding_headerSection, subtitleView, iconView, labelView, valueView, detailView,
          noteView, statusView, leftColumn, rightColumn);
    }
    // id still names the lookup that failed, for example R.id.request_details2_right_column when
    // only that column is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
