/*
 * Gives typed access to the views of the request_details layout. inflate builds the layout and
 * hands its root to bind. bind looks up every required child by id in a fixed order, wraps the
 * icon and image children in LogoBinding and ImageOnlyBinding, and passes everything to the
 * private constructor. The root must be a SecureRelativeLayout and is exposed both through getRoot
 * and as secureLayout. If a lookup comes back null, bind throws NullPointerException naming the
 * first missing id, so a binding object exists only when every view is present.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureRelativeLayout;

import views.ViewFinder;

public final class RequestDetailsBinding {
  /**
   * Root of the inflated layout. bind casts rootView for this field and for secureLayout, so both
   * hold the same object.
   */
  @NonNull private final SecureRelativeLayout rootView;

  /**
   * Returns the root stored by bind, already typed as the secure layout, so callers need no cast.
   */
  @NonNull
  public final com.talvatix.android.sdk.views.SecureRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Built from the view found under request_details_icon_one. LogoBinding.bind casts that view to
   * ImageView, so any other widget type fails inside bind with ClassCastException.
   */
  @NonNull public final LogoBinding iconOne;

  /**
   * Built by ImageOnlyBinding.bind from the request_details_content_one view. Here the lookup only
   * checks that the view is non-null before handing it over.
   */
  @NonNull public final ImageOnlyBinding contentOne;

  @NonNull public final TableLayout infoTable;

  /**
   * Not a separate child view. bind fills it with rootView cast to SecureRelativeLayout, so it is
   * identical to getRoot().
   */
  @NonNull public final SecureRelativeLayout secureLayout;

  @NonNull public final TextView titleText;

  @NonNull public final TextView subtitleText;

  @NonNull public final TextView detailText;

  @NonNull public final TextView statusText;

  @NonNull public final LinearLayout buttonRow;

  @NonNull public final TextView valueText;

  @NonNull public final TextView labelText;

  @NonNull public final TextView timestampText;

  @NonNull public final TextView footerText;

  /**
   * iconTwo through iconSix follow the same rule as iconOne. Each is paired with the
   * ImageOnlyBinding field built from the view bind looks up right after it.
   */
  @NonNull public final LogoBinding iconTwo;

  @NonNull public final ImageOnlyBinding extraTwo;

  @NonNull public final LogoBinding iconThree;

  @NonNull public final ImageOnlyBinding extraThree;

  @NonNull public final TextView hintText;

  @NonNull public final LogoBinding iconFour;

  @NonNull public final ImageOnlyBinding extraFour;

  @NonNull public final TextView countText;

  @NonNull public final LinearLayout actionRow;

  @NonNull public final Button actionButton;

  @NonNull public final LogoBinding iconFive;

  @NonNull public final ImageOnlyBinding extraFive;

  /**
   * Looked up directly as an ImageView and kept as is, unlike the icon fields, which are wrapped
   * in LogoBinding.
   */
  @NonNull public final ImageView logoImage;

  @NonNull public final LogoBinding iconSix;

  @NonNull public final ImageOnlyBinding extraSix;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. It only stores
   * references, and its parameter order must match the argument list at the end of bind.
   */
  private RequestDetailsBinding(@NonNull SecureRelativeLayout rootView,
      @NonNull LogoBinding iconOne, @NonNull ImageOnlyBinding contentOne,
      @NonNull TableLayout infoTable, @NonNull SecureRelativeLayout secureLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView detailText,
      @NonNull TextView statusText, @NonNull LinearLayout buttonRow, @NonNull TextView valueText,
      @NonNull TextView labelText, @NonNull TextView timestampText, @NonNull TextView footerText,
      @NonNull LogoBinding iconTwo, @NonNull ImageOnlyBinding extraTwo,
      @NonNull LogoBinding iconThree, @NonNull ImageOnlyBinding extraThree,
      @NonNull TextView hintText, @NonNull LogoBinding iconFour,
      @NonNull ImageOnlyBinding extraFour, @NonNull TextView countText,
      @NonNull LinearLayout actionRow, @NonNull Button actionButton,
      @NonNull LogoBinding iconFive, @NonNull ImageOnlyBinding extraFive,
      @NonNull ImageView logoImage, @NonNull LogoBinding iconSix,
      @NonNull ImageOnlyBinding extraSix) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.contentOne = contentOne;
    this.infoTable = infoTable;
    this.secureLayout = secureLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.statusText = statusText;
    this.buttonRow = buttonRow;
    this.valueText = valueText;
    this.labelText = labelText;
    this.timestampText = timestampText;
    this.footerText = footerText;
    this.iconTwo = iconTwo;
    this.extraTwo = extraTwo;
    this.iconThree = iconThree;
    this.extraThree = extraThree;
    this.hintText = hintText;
    this.iconFour = iconFour;
    this.extraFour = extraFour;
    this.countText = countText;
    this.actionRow = actionRow;
    this.actionButton = actionButton;
    this.iconFive = iconFive;
    this.extraFive = extraFive;
    this.logoImage = logoImage;
    this.iconSix = iconSix;
    this.extraSix = extraSix;
  }


  /**
   * Passes no parent, so the root gets no parent-derived layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static RequestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own root, which bind
    // needs. A non-null parent is still used to build layout params for that root.
    View root = inflater.inflate(R.layout.request_details, parent, false);
    // Attaching is done by hand afterwards. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // All id checks happen in bind, so an incomplete layout fails here with the missing id in the
    // exception message.
    return bind(root);
  }

  /**
   * Works on any already-inflated request_details root, not only one from inflate. rootView must
   * be a SecureRelativeLayout.
   */
  @NonNull
  public static RequestDetailsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Each step sets it before calling ViewFinder.find, so
    // when a lookup returns null it still names that view when control reaches the throw.
    int id;

    // Every lookup sits inside the previous one's null check. A null result skips the rest of the
    // nesting and falls out of this block to the throw, so lookups after the first missing view
    // never run.
    missingId: {
      id = R.id.request_details_icon_one;
      View iconOne = ViewFinder.find(rootView, R.id.request_details_icon_one);
      if (iconOne != null) {
        // LogoBinding.bind casts to ImageView. A view of another type here therefore throws
        // ClassCastException instead of the missing-view error.
        LogoBinding iconOneBinding = LogoBinding.bind(iconOne);

        id = R.id.request_details_content_one;
        View contentOne = ViewFinder.find(rootView, R.id.request_details_content_one);
        if (contentOne != null) {
          ImageOnlyBinding contentOneBinding = ImageOnlyBinding.bind(contentOne);

          id = R.id.request_details_info_table;
          TableLayout infoTable = ViewFinder.find(rootView, R.id.request_details_info_table);
          if (infoTable != null) {

            // This cast runs after the first three lookups. A root that is not a
            // SecureRelativeLayout throws ClassCastException here, but a missing icon_one,
            // content_one or info_table is reported first.
            SecureRelativeLayout secureLayout = (SecureRelativeLayout) rootView;
            id = R.id.request_details_title_text;
            TextView titleText = ViewFinder.find(rootView, R.id.request_details_title_text);
            if (titleText != null) {
              id = R.id.request_details_subtitle_text;
              TextView subtitleText = ViewFinder.find(rootView, R.id.request_details_subtitle_text);
              if (subtitleText != null) {
                id = R.id.request_details_detail_text;
                TextView detailText = ViewFinder.find(rootView, R.id.request_details_detail_text);
                if (detailText != null) {
                  id = R.id.request_details_status_text;
                  TextView statusText = ViewFinder.find(rootView, R.id.request_details_status_text);
                  if (statusText != null) {

                    id = R.id.request_details_button_row;
                    LinearLayout buttonRow = ViewFinder.find(rootView, R.id.request_details_button_row);
                    if (buttonRow != null) {
                      id = R.id.request_details_value_text;
                      TextView valueText = ViewFinder.find(rootView, R.id.request_details_value_text);
                      if (valueText != null) {
                        id = R.id.request_details_label_text;
                        TextView labelText = ViewFinder.find(rootView, R.id.request_details_label_text);
                        if (labelText != null) {
                          id = R.id.request_details_timestamp_text;
                          TextView timestampText = ViewFinder.find(rootView, R.id.request_details_timestamp_text);
                          if (timestampText != null) {
                            id = R.id.request_details_footer_text;
                            TextView footerText = ViewFinder.find(rootView, R.id.request_details_footer_text);
                            if (footerText != null) {

                              // From here on, icon and extra lookups alternate. Each view bound
                              // with LogoBinding is followed by the view bound with
                              // ImageOnlyBinding.
                              id = R.id.request_details_icon_two;
                              View iconTwo = ViewFinder.find(rootView, R.id.request_details_icon_two);
                              if (iconTwo != null) {
                                LogoBinding iconTwoBinding = LogoBinding.bind(iconTwo);
                                id = R.id.request_details_extra_two;
                                View extraTwo = ViewFinder.find(rootView, R.id.request_details_extra_two);
                                if (extraTwo != null) {
                                  ImageOnlyBinding extraTwoBinding = ImageOnlyBinding.bind(extraTwo);
                                  id = R.id.request_details_icon_three;
                                  View iconThree = ViewFinder.find(rootView, R.id.request_details_icon_three);
                                  if (iconThree != null) {
                                    LogoBinding iconThreeBinding =
                                        LogoBinding.bind(iconThree);

                                    id = R.id.request_details_extra_three;
                                    View extraThree = ViewFinder.find(rootView, R.id.request_details_extra_three);
                                    if (extraThree != null) {
                                      ImageOnlyBinding extraThreeBinding =
                                          ImageOnlyBinding.bind(extraThree);

                                      id = R.id.request_details_hint_text;
                                      TextView hintText = ViewFinder.find(rootView, R.id.request_details_hint_text);
                                      if (hintText != null) {
                                        id = R.id.request_details_icon_four;
                                        View iconFour = ViewFinder.find(rootView, R.id.request_details_icon_four);
                                        if (iconFour != null) {
                                          LogoBinding iconFourBinding = LogoBinding.bind(iconFour);
                                          id = R.id.request_details_extra_four;
                                          View extraFour = ViewFinder.find(rootView, R.id.request_details_extra_four);
                                          if (extraFour != null) {
                                            ImageOnlyBinding extraFourBinding =
                                                ImageOnlyBinding.bind(extraFour);

                                            id = R.id.request_details_count_text;
                                            TextView countText = ViewFinder.find(rootView, R.id.request_details_count_text);
                                            if (countText != null) {
                                              id = R.id.request_details_action_row;
                                              LinearLayout actionRow = ViewFinder.find(rootView, R.id.request_details_action_row);
                                              if (actionRow != null) {
                                                id = R.id.request_details_action_button;
                                                Button actionButton = ViewFinder.find(rootView, R.id.request_details_action_button);
                                                if (actionButton != null) {
                                                  id = R.id.request_details_icon_five;
                                                  View iconFive = ViewFinder.find(rootView, R.id.request_details_icon_five);
                                                  if (iconFive != null) {
                                                    LogoBinding iconFiveBinding = LogoBinding.bind(iconFive);
                                                    id = R.id.request_details_extra_five;
                                                    View extraFive = ViewFinder.find(rootView, R.id.request_details_extra_five);
                                                    if (extraFive != null) {
                                                      ImageOnlyBinding extraFiveBinding =
                                                          ImageOnlyBinding.bind(extraFive);

                                                      id = R.id.request_details_logo_image;
                                                      ImageView logoImage = ViewFinder.find(rootView, R.id.request_details_logo_image);
                                                      if (logoImage != null) {

                                                        id = R.id.request_details_icon_six;
                                                        View iconSix = ViewFinder.find(rootView, R.id.request_details_icon_six);
                                                        if (iconSix != null) {
                                                          LogoBinding iconSixBinding = LogoBinding.bind(iconSix);
                                                          id = R.id.request_details_extra_six;
                                                          View extraSix = ViewFinder.find(rootView, R.id.request_details_extra_six);
                                                          if (extraSix != null) {
                                                            ImageOnlyBinding extraSixBinding =
                                                                ImageOnlyBinding.bind(extraSix);

                                                            // Success path. rootView is cast again for the root
                                                            // argument, so the root and secureLayout are one
                                                            // object. Several neighbouring arguments share the
                                                            // TextView type, so swapping two of them would still
                                                            // compile but wire the wrong views.
                                                            return new RequestDetailsBinding(
                                                                (SecureRelativeLayout) rootView,
                                                                iconOneBinding,
                                                                contentOneBinding, infoTable,
                                                                secureLayout, titleText,
                                                                subtitleText, detailText,
                                                                statusText, buttonRow, valueText,
                                                                labelText, timestampText,
                                                                footerText, iconTwoBinding,
                                                                extraTwoBinding, iconThreeBinding,
                                                                extraThreeBinding, hintText,
                                                                iconFourBinding, extraFourBinding,
                                                                countText, actionRow, actionButton,
                                                                iconFiveBinding, extraFiveBinding,
                                                                logoImage,
                                                                iconSixBinding, extraSixBinding);
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when some lookup returned null. Example: if request_details_title_text is
    // absent, id still holds that value. getResourceName returns its name in package:type/entry
    // form, and the exception message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
