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

import com.talvatix.android.sdk.views.SecureRelativeLayout;

import views.ViewFinder;

/**
 * Holds every view of the request details layout; nested included layouts appear as their own
 * binding objects.
 */
public final class RequestDetailsBinding {
  @NonNull private final SecureRelativeLayout rootView;

  @NonNull
  public final com.talvatix.android.sdk.views.SecureRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull public final LogoBinding iconOne;

  @NonNull public final ImageOnlyBinding contentOne;

  @NonNull public final TableLayout infoTable;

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

  @NonNull public final ImageView logoImage;

  @NonNull public final LogoBinding iconSix;

  @NonNull public final ImageOnlyBinding extraSix;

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


  @NonNull
  public static RequestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards only on request; a null parent with attachToParent
    // true throws.
    View root = inflater.inflate(2131492894, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestDetailsBinding bind(@NonNull View rootView) {
    // Tracks the ID now being searched, so the error can name the first missing view.
    int id;

    // Lookups run in a fixed order; the first null leaves this block and the rest are not
    // searched.
    missingId: {
      id = 2131296353;
      View iconOne = ViewFinder.find(rootView, 2131296353);
      if (iconOne != null) {
        // Each included layout is wrapped by its own bind as soon as found, so a bad include type
        // fails at once.
        LogoBinding iconOneBinding = LogoBinding.bind(iconOne);

        id = 2131296354;
        View contentOne = ViewFinder.find(rootView, 2131296354);
        if (contentOne != null) {
          ImageOnlyBinding contentOneBinding = ImageOnlyBinding.bind(contentOne);

          id = 2131296367;
          TableLayout infoTable = ViewFinder.find(rootView, 2131296367);
          if (infoTable != null) {

            // The root also serves as secureLayout, so two fields share one view; the cast fails
            // if the root has another type.
            SecureRelativeLayout secureLayout = (SecureRelativeLayout) rootView;
            id = 2131296369;
            TextView titleText = ViewFinder.find(rootView, 2131296369);
            if (titleText != null) {
              id = 2131296370;
              TextView subtitleText = ViewFinder.find(rootView, 2131296370);
              if (subtitleText != null) {
                id = 2131296371;
                TextView detailText = ViewFinder.find(rootView, 2131296371);
                if (detailText != null) {
                  id = 2131296372;
                  TextView statusText = ViewFinder.find(rootView, 2131296372);
                  if (statusText != null) {

                    id = 2131296373;
                    LinearLayout buttonRow = ViewFinder.find(rootView, 2131296373);
                    if (buttonRow != null) {
                      id = 2131296374;
                      TextView valueText = ViewFinder.find(rootView, 2131296374);
                      if (valueText != null) {
                        id = 2131296375;
                        TextView labelText = ViewFinder.find(rootView, 2131296375);
                        if (labelText != null) {
                          id = 2131296376;
                          TextView timestampText = ViewFinder.find(rootView, 2131296376);
                          if (timestampText != null) {
                            id = 2131296377;
                            TextView footerText = ViewFinder.find(rootView, 2131296377);
                            if (footerText != null) {

                              // IDs need not rise steadily; the lookup order, not numeric order,
                              // decides which missing view gets reported.
                              id = 2131296442;
                              View iconTwo = ViewFinder.find(rootView, 2131296442);
                              if (iconTwo != null) {
                                LogoBinding iconTwoBinding = LogoBinding.bind(iconTwo);
                                id = 2131296443;
                                View extraTwo = ViewFinder.find(rootView, 2131296443);
                                if (extraTwo != null) {
                                  ImageOnlyBinding extraTwoBinding = ImageOnlyBinding.bind(extraTwo);
                                  id = 2131296555;
                                  View iconThree = ViewFinder.find(rootView, 2131296555);
                                  if (iconThree != null) {
                                    LogoBinding iconThreeBinding =
                                        LogoBinding.bind(iconThree);

                                    id = 2131296556;
                                    View extraThree = ViewFinder.find(rootView, 2131296556);
                                    if (extraThree != null) {
                                      ImageOnlyBinding extraThreeBinding =
                                          ImageOnlyBinding.bind(extraThree);

                                      id = 2131296723;
                                      TextView hintText = ViewFinder.find(rootView, 2131296723);
                                      if (hintText != null) {
                                        id = 2131296772;
                                        View iconFour = ViewFinder.find(rootView, 2131296772);
                                        if (iconFour != null) {
                                          LogoBinding iconFourBinding = LogoBinding.bind(iconFour);
                                          id = 2131296773;
                                          View extraFour = ViewFinder.find(rootView, 2131296773);
                                          if (extraFour != null) {
                                            ImageOnlyBinding extraFourBinding =
                                                ImageOnlyBinding.bind(extraFour);

                                            id = 2131296778;
                                            TextView countText = ViewFinder.find(rootView, 2131296778);
                                            if (countText != null) {
                                              id = 2131297033;
                                              LinearLayout actionRow = ViewFinder.find(rootView, 2131297033);
                                              if (actionRow != null) {
                                                id = 2131297034;
                                                Button actionButton = ViewFinder.find(rootView, 2131297034);
                                                if (actionButton != null) {
                                                  id = 2131297067;
                                                  View iconFive = ViewFinder.find(rootView, 2131297067);
                                                  if (iconFive != null) {
                                                    LogoBinding iconFiveBinding = LogoBinding.bind(iconFive);
                                                    id = 2131297068;
                                                    View extraFive = ViewFinder.find(rootView, 2131297068);
                                                    if (extraFive != null) {
                                                      ImageOnlyBinding extraFiveBinding =
                                                          ImageOnlyBinding.bind(extraFive);

                                                      id = 2131297253;
                                                      ImageView logoImage = ViewFinder.find(rootView, 2131297253);
                                                      if (logoImage != null) {

                                                        id = 2131297255;
                                                        View iconSix = ViewFinder.find(rootView, 2131297255);
                                                        if (iconSix != null) {
                                                          LogoBinding iconSixBinding = LogoBinding.bind(iconSix);
                                                          id = 2131297256;
                                                          View extraSix = ViewFinder.find(rootView, 2131297256);
                                                          if (extraSix != null) {
                                                            ImageOnlyBinding extraSixBinding =
                                                                ImageOnlyBinding.bind(extraSix);

                                                            // All lookups succeeded; the root is cast again and
                                                            // passed both as the root and as secureLayout.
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
    // getResourceName throws its own not-found exception if the ID has no resource entry, in place
    // of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
