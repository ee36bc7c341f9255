/*
 * Binds the button-panel layout, a SecureLinearLayout that holds a button, a title, a subtitle and
 * footer text. Both inflate overloads end in bind, which looks up four children by ID in a fixed
 * order and stops at the first one missing. contentLayout is not a child but the root itself, so
 * it and getRoot return the same object.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureLinearLayout;

import views.ViewFinder;

public final class ButtonPanelBinding {
  private final SecureLinearLayout rootView;

  public final Button primaryButton;

  public final TextView titleView;

  public final TextView subtitleView;

  public final SecureLinearLayout contentLayout;

  public final TextView footerView;

  private ButtonPanelBinding(SecureLinearLayout rootView, Button primaryButton,
      TextView titleView, TextView subtitleView, SecureLinearLayout contentLayout,
      TextView footerView) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.contentLayout = contentLayout;
    this.footerView = footerView;
  }

  public SecureLinearLayout getRoot() {
    return rootView;
  }

  public static ButtonPanelBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached to no view group and gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  public static ButtonPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonPanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.button_panel_primary_button;
      Button primaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.button_panel_title_view;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.button_panel_subtitle_view;
      TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The cast runs after three lookups, so a root of the wrong type fails with
      // ClassCastException only after the button and both texts were found.
      SecureLinearLayout contentLayout = (SecureLinearLayout) rootView;

      id = R.id.button_panel_footer_view;
      TextView footerView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      return new ButtonPanelBinding((SecureLinearLayout) rootView, primaryButton, titleView,
          subtitleView, contentLayout, footerView);
    }
    // The message is the fixed prefix joined to the resource name of the ID that was held when the
    // break ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
