/*
 * Binds the pairing-details form, a SecureLinearLayout with title and subtitle texts, three link
 * texts, a labelled input field, two buttons and a footer. inflate produces the root, and bind
 * fills every field or throws when any of its ten lookups finds nothing. contentLayout is the root
 * itself, not a child found by lookup. No field reference changes after construction, since every
 * field is final.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureLinearLayout;
import com.talvatix.android.sdk.views.TextViewWithLink;

import views.ViewFinder;

public final class PairingDetailsBinding {
  private final SecureLinearLayout rootView;

  public final TextView titleView;

  public final TextView subtitleView;

  public final SecureLinearLayout contentLayout;

  public final TextViewWithLink linkView;

  public final TextViewWithLink secondaryLinkView;

  public final TextView labelView;

  public final EditText inputField;

  public final Button primaryButton;

  public final TextViewWithLink tertiaryLinkView;

  public final TextView footerView;

  public final Button secondaryButton;

  private PairingDetailsBinding(SecureLinearLayout rootView, TextView titleView,
      TextView subtitleView, SecureLinearLayout contentLayout, TextViewWithLink linkView,
      TextViewWithLink secondaryLinkView, TextView labelView, EditText inputField,
      Button primaryButton, TextViewWithLink tertiaryLinkView, TextView footerView,
      Button secondaryButton) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.contentLayout = contentLayout;
    this.linkView = linkView;
    this.secondaryLinkView = secondaryLinkView;
    this.labelView = labelView;
    this.inputField = inputField;
    this.primaryButton = primaryButton;
    this.tertiaryLinkView = tertiaryLinkView;
    this.footerView = footerView;
    this.secondaryButton = secondaryButton;
  }

  public SecureLinearLayout getRoot() {
    return rootView;
  }

  public static PairingDetailsBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the caller adds the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  public static PairingDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so inflate returns the new root rather than parent, and bind then
    // casts that root to SecureLinearLayout.
    View root = inflater.inflate(R.layout.pairing_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PairingDetailsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.pairing_details_title_view;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.pairing_details_subtitle_view;
      TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // This is a cast, not a lookup, placed after two lookups. A root of another type throws
      // ClassCastException here instead of the missing-view error.
      SecureLinearLayout contentLayout = (SecureLinearLayout) rootView;

      id = R.id.pairing_details_link_view;
      TextViewWithLink linkView = (TextViewWithLink) ViewFinder.findChildViewById(rootView, id);
      if (linkView == null) {
        break missingId;
      }

      id = R.id.pairing_details_secondary_link_view;
      TextViewWithLink secondaryLinkView =
          (TextViewWithLink) ViewFinder.findChildViewById(rootView, id);
      if (secondaryLinkView == null) {
        break missingId;
      }

      id = R.id.pairing_details_label_view;
      TextView labelView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.pairing_details_input_field;
      EditText inputField = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      // Both buttons are looked up by IDs from the pairing_buttons group rather than
      // pairing_details, so the layout must carry views with those IDs.
      id = R.id.pairing_buttons_positive_button;
      Button primaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.pairing_details_tertiary_link_view;
      TextViewWithLink tertiaryLinkView =
          (TextViewWithLink) ViewFinder.findChildViewById(rootView, id);
      if (tertiaryLinkView == null) {
        break missingId;
      }

      id = R.id.pairing_details_footer_view;
      TextView footerView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.pairing_buttons_negative_button;
      // This is the last lookup: reaching the constructor below means all ten children were found,
      // so no field is null.
      Button secondaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new PairingDetailsBinding((SecureLinearLayout) rootView, titleView, subtitleView,
          contentLayout, linkView, secondaryLinkView, labelView, inputField, primaryButton,
          tertiaryLinkView, footerView, secondaryButton);
    }
    // Only a break leads here, so id is the first missing ID and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
