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

import com.talvatix.android.sdk.views.SecureRelativeLayout;
import com.talvatix.android.sdk.views.TextViewWithLink;

import views.ViewFinder;

/**
 * Holds every view of the settings layout; one included layout is wrapped as a
 * PairingButtonsBinding.
 */
public final class SettingsBinding {
  @NonNull
  private final SecureRelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final PairingButtonsBinding switchRowBinding;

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
    return inflate(inflater, (ViewGroup) null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates detached, then adds to parent by hand when asked, so the returned root is
    // the layout itself.
    View root = inflater.inflate(2131492900, parent, false);
    // attachToParent with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, so the failure message names the view that was missing.
    int id;
    // Breaking out of this block on the first null skips the return and goes to the error.
    missingId: {
      id = 2131296412;
      TextView titleText = ViewFinder.find(rootView, 2131296412);
      if (titleText != null) {

        id = 2131296414;
        View pairingButtonsLayout = ViewFinder.find(rootView, 2131296414);
        if (pairingButtonsLayout != null) {
          // The included layout gets its binding at once, so its own required views are checked
          // before the rest.
          PairingButtonsBinding switchRowBinding = PairingButtonsBinding.bind(pairingButtonsLayout);

          id = 2131296415;
          RelativeLayout switchRow = ViewFinder.find(rootView, 2131296415);
          if (switchRow != null) {
            id = 2131296416;
            TextView switchLabel = ViewFinder.find(rootView, 2131296416);
            if (switchLabel != null) {
              id = 2131296417;
              Switch toggleSwitch = ViewFinder.find(rootView, 2131296417);
              if (toggleSwitch != null) {
                id = 2131296419;
                ConstraintLayout constraintContainer = ViewFinder.find(rootView, 2131296419);
                if (constraintContainer != null) {
                  id = 2131296420;
                  ImageView iconOne = ViewFinder.find(rootView, 2131296420);
                  if (iconOne != null) {
                    id = 2131296421;
                    TextView labelOne = ViewFinder.find(rootView, 2131296421);
                    if (labelOne != null) {
                      id = 2131296424;
                      TextView labelTwo = ViewFinder.find(rootView, 2131296424);
                      if (labelTwo != null) {
                        id = 2131296426;
                        ImageView iconTwo = ViewFinder.find(rootView, 2131296426);
                        if (iconTwo != null) {
                          id = 2131296427;
                          ImageView iconThree = ViewFinder.find(rootView, 2131296427);
                          if (iconThree != null) {
                            id = 2131296428;
                            TextView captionOne = ViewFinder.find(rootView, 2131296428);
                            if (captionOne != null) {
                              id = 2131296430;
                              TextView captionTwo = ViewFinder.find(rootView, 2131296430);
                              if (captionTwo != null) {
                                id = 2131296431;
                                ImageView iconFour = ViewFinder.find(rootView, 2131296431);
                                if (iconFour != null) {
                                  id = 2131296432;
                                  TextView captionThree = ViewFinder.find(rootView, 2131296432);
                                  if (captionThree != null) {
                                    // The root is also stored as secureContainer; a root of
                                    // another type throws ClassCastException here, part-way
                                    // through the lookups.
                                    SecureRelativeLayout secureContainer = (SecureRelativeLayout) rootView;

                                    id = 2131296433;
                                    TextViewWithLink linkText = ViewFinder.find(rootView, 2131296433);
                                    if (linkText != null) {
                                      id = 2131296537;
                                      LinearLayoutCompat compatOne = ViewFinder.find(rootView, 2131296537);
                                      if (compatOne != null) {
                                        id = 2131296538;
                                        LinearLayoutCompat compatTwo = ViewFinder.find(rootView, 2131296538);
                                        if (compatTwo != null) {
                                          id = 2131296539;
                                          LinearLayoutCompat compatThree = ViewFinder.find(rootView, 2131296539);
                                          if (compatThree != null) {
                                            id = 2131296603;
                                            TextView valueOne = ViewFinder.find(rootView, 2131296603);
                                            if (valueOne != null) {
                                              id = 2131296607;
                                              TextView valueTwo = ViewFinder.find(rootView, 2131296607);
                                              if (valueTwo != null) {
                                                id = 2131296608;
                                                LinearLayoutCompat compatFour = ViewFinder.find(rootView, 2131296608);
                                                if (compatFour != null) {
                                                  // This lookup follows a higher ID, so a missing card
                                                  // is reported only once every earlier view was
                                                  // found.
                                                  id = 2131296604;
                                                  CardView cardView = ViewFinder.find(rootView, 2131296604);
                                                  if (cardView != null) {
                                                    id = 2131296707;
                                                    FragmentContainerView fragmentContainer = ViewFinder.find(rootView, 2131296707);
                                                    if (fragmentContainer != null) {
                                                      id = 2131296726;
                                                      ImageView imageFive = ViewFinder.find(rootView, 2131296726);
                                                      if (imageFive != null) {
                                                        // secureContainer goes in twice, once as the root
                                                        // and once as the container field, so both refer to
                                                        // one view.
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
    // Only reached on failure; id holds the missing view's ID, turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
