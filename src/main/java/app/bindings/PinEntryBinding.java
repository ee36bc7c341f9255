/*
 * Binds the PIN entry screen, a SecureLinearLayout that holds an icon, title, subtitle and message
 * texts, an input field, an action button, a link text and a footer. inflate creates the root, and
 * bind finds eight children by ID in order, building the binding only when none is missing.
 * contentLayout is the root itself.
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

public final class PinEntryBinding {
  private final SecureLinearLayout rootView;

  public final SecureLinearLayout contentLayout;

  public final ImageView iconView;

  public final TextView titleView;

  public final EditText inputField;

  public final TextView subtitleView;

  public final TextView messageView;

  public final Button actionButton;

  public final TextViewWithLink linkView;

  public final TextView footerView;

  private PinEntryBinding(SecureLinearLayout rootView, SecureLinearLayout contentLayout,
      ImageView iconView, TextView titleView, EditText inputField, TextView subtitleView,
      TextView messageView, Button actionButton, TextViewWithLink linkView, TextView footerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.titleView = titleView;
    this.inputField = inputField;
    this.subtitleView = subtitleView;
    this.messageView = messageView;
    this.actionButton = actionButton;
    this.linkView = linkView;
    this.footerView = footerView;
  }

  public SecureLinearLayout getRoot() {
    return rootView;
  }

  public static PinEntryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PinEntryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached, so the returned view is the new root that bind casts.
    // Attaching happens only through addView.
    View root = inflater.inflate(R.layout.pin_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PinEntryBinding bind(View rootView) {
    // id is assigned before each break, which Java's definite-assignment rule requires for its use
    // after the block.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type throws ClassCastException
      // before any missing-view check runs.
      SecureLinearLayout contentLayout = (SecureLinearLayout) rootView;

      id = R.id.pin_entry_icon_view;
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.pin_entry_title_view;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.pin_entry_input_field;
      // The result is cast to EditText, so a view with this ID of another type throws
      // ClassCastException rather than the missing-view error.
      EditText inputField = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.pin_entry_subtitle_view;
      TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.pin_entry_message_view;
      TextView messageView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.pin_entry_action_button;
      Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.pin_entry_link_view;
      TextViewWithLink linkView = (TextViewWithLink) ViewFinder.findChildViewById(rootView, id);
      if (linkView == null) {
        break missingId;
      }

      id = R.id.pin_entry_footer_view;
      TextView footerView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // This point is reached only when all eight lookups returned non-null, so every public field
      // of the binding is set.
      return new PinEntryBinding((SecureLinearLayout) rootView, contentLayout, iconView, titleView,
          inputField, subtitleView, messageView, actionButton, linkView, footerView);
    }
    // getResourceName maps the stored ID back to its package:type/entry name. For example, when
    // the footer is absent the message ends in id/pin_entry_footer_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
