/*
 * Binds the pairing form, a SecureLinearLayout with a link text, an input field, an icon, four
 * text views and an action button. bind checks eight child IDs in order and returns only when all
 * are present. Otherwise it throws a NullPointerException naming the first absent one.
 * contentLayout is the cast root, so it and getRoot return one object.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureLinearLayout;
import com.talvatix.android.sdk.views.TextViewWithLink;

import views.ViewFinder;

public final class PairingFormBinding {
  private final SecureLinearLayout rootView;

  public final TextViewWithLink linkView;

  public final SecureLinearLayout contentLayout;

  public final EditText inputField;

  public final ImageView iconView;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView messageView;

  public final Button actionButton;

  public final TextView footerView;

  private PairingFormBinding(SecureLinearLayout rootView, TextViewWithLink linkView,
      SecureLinearLayout contentLayout, EditText inputField, ImageView iconView,
      TextView titleView, TextView subtitleView, TextView messageView, Button actionButton,
      TextView footerView) {
    this.rootView = rootView;
    this.linkView = linkView;
    this.contentLayout = contentLayout;
    this.inputField = inputField;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.messageView = messageView;
    this.actionButton = actionButton;
    this.footerView = footerView;
  }

  public SecureLinearLayout getRoot() {
    return rootView;
  }

  public static PairingFormBinding inflate(LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  public static PairingFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pairing_form, parent, false);
    // addView runs only after inflation, so parent must be non-null when attachToParent is true or
    // this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PairingFormBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.pairing_form_link_view;
      TextViewWithLink linkView = (TextViewWithLink) ViewFinder.findChildViewById(rootView, id);
      if (linkView == null) {
        break missingId;
      }

      // This cast runs before any further lookup, so a root that is not a SecureLinearLayout fails
      // here with ClassCastException once the link view is found.
      SecureLinearLayout contentLayout = (SecureLinearLayout) rootView;

      id = R.id.pairing_form_input_field;
      EditText inputField = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.pairing_form_icon_view;
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // titleView is found through R.id.pairing_details_subtitle_view, a pairing_details ID rather
      // than a pairing_form one, so renaming that ID in either layout changes this lookup.
      id = R.id.pairing_details_subtitle_view;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.pairing_form_subtitle_view;
      TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.pairing_form_message_view;
      TextView messageView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.pairing_form_action_button;
      Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.pairing_form_footer_view;
      TextView footerView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // Constructor arguments follow the parameter order exactly. titleView, subtitleView,
      // messageView and footerView are all TextViews, so a swapped pair would still compile.
      return new PairingFormBinding((SecureLinearLayout) rootView, linkView, contentLayout,
          inputField, iconView, titleView, subtitleView, messageView, actionButton, footerView);
    }
    // For example, if only the action button is absent, id still holds
    // R.id.pairing_form_action_button here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
