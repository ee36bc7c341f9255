/*
 * Gives typed access to the settings layout. inflate builds the layout and passes its root to
 * bind, which looks up twenty-five children by id in a fixed order. bind wraps the
 * settings_switch_row_binding view in a PairingButtonsBinding and passes everything to the private
 * constructor. The root must be a SecureRelativeLayout and is stored twice, as the root and as
 * secureContainer. The first lookup that returns null ends the search, and bind throws
 * NullPointerException naming that id.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureRelativeLayout;
import com.talvatix.android.sdk.views.TextViewWithLink;

import views.ViewFinder;

public final class SettingsBinding {
  /**
   * Same object as secureContainer, because bind passes the cast root for both constructor
   * parameters.
   */
  @NonNull
  private final SecureRelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * Nested binding built by PairingButtonsBinding.bind from the view with id
   * settings_switch_row_binding. That raw view is not kept as its own field.
   */
  @NonNull
  public final PairingButtonsBinding switchRowBinding;

  /**
   * A separate RelativeLayout found by its own id. It is distinct from the view wrapped in
   * switchRowBinding.
   */
  @NonNull
  public final RelativeLayout switchRow;

  @NonNull
  public final TextView switchLabel;

  @NonNull
  public final Switch toggleSwitch;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final TextView captionOne;

  @NonNull
  public final TextView captionTwo;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final TextView captionThree;

  /**
   * Not looked up by id. bind assigns rootView cast to SecureRelativeLayout, so this equals
   * getRoot().
   */
  @NonNull
  public final SecureRelativeLayout secureContainer;

  @NonNull
  public final TextViewWithLink linkText;

  @NonNull
  public final LinearLayoutCompat compatOne;

  @NonNull
  public final LinearLayoutCompat compatTwo;

  @NonNull
  public final LinearLayoutCompat compatThree;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final LinearLayoutCompat compatFour;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView imageFive;

  /**
   * Private, so only bind calls it, after every lookup has succeeded. Many neighbouring parameters
   * share a type such as TextView or ImageView, so the argument order in bind must match exactly;
   * a swap would still compile.
   */
  private SettingsBinding(@NonNull SecureRelativeLayout rootView,
      @NonNull TextView titleText, @NonNull PairingButtonsBinding switchRowBinding,
      @NonNull RelativeLayout switchRow, @NonNull TextView switchLabel,
      @NonNull Switch toggleSwitch, @NonNull ConstraintLayout constraintContainer,
      @NonNull ImageView iconOne, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
      @NonNull TextView captionOne, @NonNull TextView captionTwo, @NonNull ImageView iconFour,
      @NonNull TextView captionThree, @NonNull SecureRelativeLayout secureContainer,
      @NonNull TextViewWithLink linkText, @NonNull LinearLayoutCompat compatOne,
      @NonNull LinearLayoutCompat compatTwo, @NonNull LinearLayoutCompat compatThree,
      @NonNull TextView valueOne, @NonNull TextView valueTwo,
      @NonNull LinearLayoutCompat compatFour, @NonNull CardView cardView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView imageFive) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.switchRowBinding = switchRowBinding;
    this.switchRow = switchRow;
    this.switchLabel = switchLabel;
    this.toggleSwitch = toggleSwitch;
    this.constraintContainer = constraintContainer;
    this.iconOne = iconOne;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.captionOne = captionOne;
    this.captionTwo = captionTwo;
    this.iconFour = iconFour;
    this.captionThree = captionThree;
    this.secureContainer = secureContainer;
    this.linkText = linkText;
    this.compatOne = compatOne;
    this.compatTwo = compatTwo;
    this.compatThree = compatThree;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.compatFour = compatFour;
    this.cardView = cardView;
    this.fragmentContainer = fragmentContainer;
    this.imageFive = imageFive;
  }

  @NonNull
  public final SecureRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast on null is only explicit typing. With no parent, the root is neither attached nor
    // given parent layout params.
    return inflate(inflater, (ViewGroup) null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches, so the returned view is the settings root that bind expects.
    // Attaching happens afterwards with addView, which throws on a null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  /**
   * Works on any view whose hierarchy holds the settings ids. rootView must be a
   * SecureRelativeLayout, which is checked by cast only after the first fifteen lookups succeed.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that when a lookup yields null, the throw below names that
    // view.
    int id;
    // Each lookup nests inside the previous null check. A null skips every later lookup and leaves
    // the block, reaching the throw.
    missingId: {
      id = R.id.settings_title_text;
      TextView titleText = ViewFinder.find(rootView, R.id.settings_title_text);
      if (titleText != null) {

        id = R.id.settings_switch_row_binding;
        View pairingButtonsLayout = ViewFinder.find(rootView, R.id.settings_switch_row_binding);
        if (pairingButtonsLayout != null) {
          // Only the null check guards this call. Any type requirement on the view is enforced
          // inside PairingButtonsBinding.bind, and only its result is stored.
          PairingButtonsBinding switchRowBinding = PairingButtonsBinding.bind(pairingButtonsLayout);

          id = R.id.settings_switch_row;
          RelativeLayout switchRow = ViewFinder.find(rootView, R.id.settings_switch_row);
          if (switchRow != null) {
            id = R.id.settings_switch_label;
            TextView switchLabel = ViewFinder.find(rootView, R.id.settings_switch_label);
            if (switchLabel != null) {
              id = R.id.settings_toggle_switch;
              Switch toggleSwitch = ViewFinder.find(rootView, R.id.settings_toggle_switch);
              if (toggleSwitch != null) {
                id = R.id.settings_constraint_container;
                ConstraintLayout constraintContainer = ViewFinder.find(rootView, R.id.settings_constraint_container);
                if (constraintContainer != null) {
                  id = R.id.settings_icon_one;
                  ImageView iconOne = ViewFinder.find(rootView, R.id.settings_icon_one);
                  if (iconOne != null) {
                    id = R.id.settings_label_one;
                    TextView labelOne = ViewFinder.find(rootView, R.id.settings_label_one);
                    if (labelOne != null) {
                      id = R.id.settings_label_two;
                      TextView labelTwo = ViewFinder.find(rootView, R.id.settings_label_two);
                      if (labelTwo != null) {
                        id = R.id.settings_icon_two;
                        ImageView iconTwo = ViewFinder.find(rootView, R.id.settings_icon_two);
                        if (iconTwo != null) {
                          id = R.id.settings_icon_three;
                          ImageView iconThree = ViewFinder.find(rootView, R.id.settings_icon_three);
                          if (iconThree != null) {
                            id = R.id.settings_caption_one;
                            TextView captionOne = ViewFinder.find(rootView, R.id.settings_caption_one);
                            if (captionOne != null) {
                              id = R.id.settings_caption_two;
                              TextView captionTwo = ViewFinder.find(rootView, R.id.settings_caption_two);
                              if (captionTwo != null) {
                                id = R.id.settings_icon_four;
                                ImageView iconFour = ViewFinder.find(rootView, R.id.settings_icon_four);
                                if (iconFour != null) {
                                  id = R.id.settings_caption_three;
                                  TextView captionThree = ViewFinder.find(rootView, R.id.settings_caption_three);
                                  if (captionThree != null) {
                                    // Casts the root, not a child. A root that is not a
                                    // SecureRelativeLayout throws ClassCastException here, but
                                    // only if all fifteen earlier views were found; otherwise the
                                    // missing-view error comes first.
                                    SecureRelativeLayout secureContainer = (SecureRelativeLayout) rootView;

                                    id = R.id.settings_link_text;
                                    TextViewWithLink linkText = ViewFinder.find(rootView, R.id.settings_link_text);
                                    if (linkText != null) {
                                      id = R.id.settings_compat_one;
                                      LinearLayoutCompat compatOne = ViewFinder.find(rootView, R.id.settings_compat_one);
                                      if (compatOne != null) {
                                        id = R.id.settings_compat_two;
                                        LinearLayoutCompat compatTwo = ViewFinder.find(rootView, R.id.settings_compat_two);
                                        if (compatTwo != null) {
                                          id = R.id.settings_compat_three;
                                          LinearLayoutCompat compatThree = ViewFinder.find(rootView, R.id.settings_compat_three);
                                          if (compatThree != null) {
                                            id = R.id.settings_value_one;
                                            TextView valueOne = ViewFinder.find(rootView, R.id.settings_value_one);
                                            if (valueOne != null) {
                                              id = R.id.settings_value_two;
                                              TextView valueTwo = ViewFinder.find(rootView, R.id.settings_value_two);
                                              if (valueTwo != null) {
                                                id = R.id.settings_compat_four;
                                                LinearLayoutCompat compatFour = ViewFinder.find(rootView, R.id.settings_compat_four);
                                                if (compatFour != null) {
                                                  id = R.id.settings_card_view;
                                                  CardView cardView = ViewFinder.find(rootView, R.id.settings_card_view);
                                                  if (cardView != null) {
                                                    id = R.id.settings_fragment_container;
                                                    FragmentContainerView fragmentContainer = ViewFinder.find(rootView, R.id.settings_fragment_container);
                                                    if (fragmentContainer != null) {
                                                      id = R.id.settings_image_five;
                                                      ImageView imageFive = ViewFinder.find(rootView, R.id.settings_image_five);
                                                      if (imageFive != null) {
                                                        // secureContainer is passed for both the root and
                                                        // the secureContainer parameters, so the two fields
                                                        // refer to one object.
                                                        return new SettingsBinding(secureContainer, titleText,
                                                            switchRowBinding,
                                                            switchRow, switchLabel,
                                                            toggleSwitch, constraintContainer, iconOne,
                                                            labelOne, labelTwo, iconTwo,
                                                            iconThree,
                                                            captionOne, captionTwo,
                                                            iconFour,
                                                            captionThree, secureContainer,
                                                            linkText, compatOne, compatTwo,
                                                            compatThree, valueOne,
                                                            valueTwo,
                                                            compatFour,
                                                            cardView, fragmentContainer,
                                                            imageFive);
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
    // Example: if settings_card_view is absent, every earlier lookup succeeded and id holds
    // settings_card_view. The message then ends with that id's package:type/entry name from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
