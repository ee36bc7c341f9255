package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvatix.android.sdk.views.SecureLinearLayout;

import views.ViewFinder;

/**
 * Binds a SecureLinearLayout screen made of thirteen icon rows plus heading, notice, logo,
 * description, detail, message and status views. All 56 public fields are required, and 55 of them
 * come from id lookups.
 */
public final class FeedbackBinding {
  /**
   * This is the same object as secureContent, and getRoot returns it.
   */
  @NonNull
  private final SecureLinearLayout rootView;

  @NonNull
  public final TextView headingText;

  /**
   * Each numbered row is a RelativeLayout with an icon and a title. The first, third, sixth,
   * seventh and ninth to twelfth rows also carry a summary; the second, fourth, fifth, eighth and
   * thirteenth do not.
   */
  @NonNull
  public final RelativeLayout firstRow;

  @NonNull
  public final ImageView firstRowIcon;

  @NonNull
  public final TextView firstRowTitle;

  @NonNull
  public final TextView firstRowSummary;

  @NonNull
  public final ImageView noticeIcon;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final RelativeLayout secondRow;

  @NonNull
  public final ImageView secondRowIcon;

  @NonNull
  public final TextView secondRowTitle;

  @NonNull
  public final RelativeLayout thirdRow;

  @NonNull
  public final ImageView thirdRowIcon;

  @NonNull
  public final TextView thirdRowTitle;

  @NonNull
  public final TextView thirdRowSummary;

  @NonNull
  public final RelativeLayout fourthRow;

  @NonNull
  public final ImageView fourthRowIcon;

  @NonNull
  public final TextView fourthRowTitle;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final RelativeLayout fifthRow;

  @NonNull
  public final ImageView fifthRowIcon;

  @NonNull
  public final TextView fifthRowTitle;

  @NonNull
  public final RelativeLayout sixthRow;

  @NonNull
  public final ImageView sixthRowIcon;

  @NonNull
  public final TextView sixthRowTitle;

  @NonNull
  public final TextView sixthRowSummary;

  @NonNull
  public final RelativeLayout seventhRow;

  @NonNull
  public final ImageView seventhRowIcon;

  @NonNull
  public final TextView seventhRowTitle;

  @NonNull
  public final TextView seventhRowSummary;

  @NonNull
  public final RelativeLayout eighthRow;

  @NonNull
  public final ImageView eighthRowIcon;

  @NonNull
  public final TextView eighthRowTitle;

  @NonNull
  public final RelativeLayout ninthRow;

  @NonNull
  public final ImageView ninthRowIcon;

  @NonNull
  public final TextView ninthRowTitle;

  @NonNull
  public final TextView ninthRowSummary;

  /**
   * Not looked up by id: this is the root view itself, cast.
   */
  @NonNull
  public final SecureLinearLayout secureContent;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final RelativeLayout tenthRow;

  @NonNull
  public final ImageView tenthRowIcon;

  @NonNull
  public final TextView tenthRowTitle;

  @NonNull
  public final TextView tenthRowSummary;

  @NonNull
  public final RelativeLayout eleventhRow;

  @NonNull
  public final ImageView eleventhRowIcon;

  @NonNull
  public final TextView eleventhRowTitle;

  @NonNull
  public final TextView eleventhRowSummary;

  @NonNull
  public final RelativeLayout twelfthRow;

  @NonNull
  public final ImageView twelfthRowIcon;

  @NonNull
  public final TextView twelfthRowTitle;

  @NonNull
  public final TextView twelfthRowSummary;

  @NonNull
  public final RelativeLayout thirteenthRow;

  @NonNull
  public final ImageView thirteenthRowIcon;

  @NonNull
  public final TextView thirteenthRowTitle;

  /**
   * Arguments are stored in the order given. Many adjacent parameters share a type, so swapping
   * two of them still compiles but binds the wrong view.
   */
  private FeedbackBinding(@NonNull SecureLinearLayout rootView, @NonNull TextView headingText,
      @NonNull RelativeLayout firstRow, @NonNull ImageView firstRowIcon,
      @NonNull TextView firstRowTitle, @NonNull TextView firstRowSummary,
      @NonNull ImageView noticeIcon, @NonNull TextView noticeText,
      @NonNull RelativeLayout secondRow, @NonNull ImageView secondRowIcon,
      @NonNull TextView secondRowTitle, @NonNull RelativeLayout thirdRow,
      @NonNull ImageView thirdRowIcon, @NonNull TextView thirdRowTitle,
      @NonNull TextView thirdRowSummary, @NonNull RelativeLayout fourthRow,
      @NonNull ImageView fourthRowIcon, @NonNull TextView fourthRowTitle,
      @NonNull ImageView logoImage, @NonNull TextView descriptionText,
      @NonNull TextView detailText, @NonNull RelativeLayout fifthRow,
      @NonNull ImageView fifthRowIcon, @NonNull TextView fifthRowTitle,
      @NonNull RelativeLayout sixthRow, @NonNull ImageView sixthRowIcon,
      @NonNull TextView sixthRowTitle, @NonNull TextView sixthRowSummary,
      @NonNull RelativeLayout seventhRow, @NonNull ImageView seventhRowIcon,
      @NonNull TextView seventhRowTitle, @NonNull TextView seventhRowSummary,
      @NonNull RelativeLayout eighthRow, @NonNull ImageView eighthRowIcon,
      @NonNull TextView eighthRowTitle, @NonNull RelativeLayout ninthRow,
      @NonNull ImageView ninthRowIcon, @NonNull TextView ninthRowTitle,
      @NonNull TextView ninthRowSummary, @NonNull SecureLinearLayout secureContent,
      @NonNull TextView messageText, @NonNull ImageView statusImage,
      @NonNull RelativeLayout tenthRow, @NonNull ImageView tenthRowIcon,
      @NonNull TextView tenthRowTitle, @NonNull TextView tenthRowSummary,
      @NonNull RelativeLayout eleventhRow, @NonNull ImageView eleventhRowIcon,
      @NonNull TextView eleventhRowTitle, @NonNull TextView eleventhRowSummary,
      @NonNull RelativeLayout twelfthRow, @NonNull ImageView twelfthRowIcon,
      @NonNull TextView twelfthRowTitle, @NonNull TextView twelfthRowSummary,
      @NonNull RelativeLayout thirteenthRow, @NonNull ImageView thirteenthRowIcon,
      @NonNull TextView thirteenthRowTitle) {
    this.rootView = rootView;
    this.headingText = headingText;
    this.firstRow = firstRow;
    this.firstRowIcon = firstRowIcon;
    this.firstRowTitle = firstRowTitle;
    this.firstRowSummary = firstRowSummary;
    this.noticeIcon = noticeIcon;
    this.noticeText = noticeText;
    this.secondRow = secondRow;
    this.secondRowIcon = secondRowIcon;
    this.secondRowTitle = secondRowTitle;
    this.thirdRow = thirdRow;
    this.thirdRowIcon = thirdRowIcon;
    this.thirdRowTitle = thirdRowTitle;
    this.thirdRowSummary = thirdRowSummary;
    this.fourthRow = fourthRow;
    this.fourthRowIcon = fourthRowIcon;
    this.fourthRowTitle = fourthRowTitle;
    this.logoImage = logoImage;
    this.descriptionText = descriptionText;
    this.detailText = detailText;
    this.fifthRow = fifthRow;
    this.fifthRowIcon = fifthRowIcon;
    this.fifthRowTitle = fifthRowTitle;
    this.sixthRow = sixthRow;
    this.sixthRowIcon = sixthRowIcon;
    this.sixthRowTitle = sixthRowTitle;
    this.sixthRowSummary = sixthRowSummary;
    this.seventhRow = seventhRow;
    this.seventhRowIcon = seventhRowIcon;
    this.seventhRowTitle = seventhRowTitle;
    this.seventhRowSummary = seventhRowSummary;
    this.eighthRow = eighthRow;
    this.eighthRowIcon = eighthRowIcon;
    this.eighthRowTitle = eighthRowTitle;
    this.ninthRow = ninthRow;
    this.ninthRowIcon = ninthRowIcon;
    this.ninthRowTitle = ninthRowTitle;
    this.ninthRowSummary = ninthRowSummary;
    this.secureContent = secureContent;
    this.messageText = messageText;
    this.statusImage = statusImage;
    this.tenthRow = tenthRow;
    this.tenthRowIcon = tenthRowIcon;
    this.tenthRowTitle = tenthRowTitle;
    this.tenthRowSummary = tenthRowSummary;
    this.eleventhRow = eleventhRow;
    this.eleventhRowIcon = eleventhRowIcon;
    this.eleventhRowTitle = eleventhRowTitle;
    this.eleventhRowSummary = eleventhRowSummary;
    this.twelfthRow = twelfthRow;
    this.twelfthRowIcon = twelfthRowIcon;
    this.twelfthRowTitle = twelfthRowTitle;
    this.twelfthRowSummary = twelfthRowSummary;
    this.thirteenthRow = thirteenthRow;
    this.thirteenthRowIcon = thirteenthRowIcon;
    this.thirteenthRowTitle = thirteenthRowTitle;
  }

  /**
   * Returns the inflated or bound root, the same object as secureContent.
   */
  @NonNull
  public SecureLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params derived from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When it is true, addView is called on
   * parent.
   */
  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. With true, LayoutInflater returns the parent
    // rather than the inflated root, and bind would then search from the parent. Passing parent
    // still lets its layout params be applied to the root.
    View root = inflater.inflate(2131493018, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws. When attachToParent was true, the root is
    // already added to parent by then.
    return bind(root);
  }

  /**
   * Runs 55 id lookups in ascending id order and stops at the first null. The root cast sits
   * between the ninth and tenth rows.
   */
  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds exactly the id that came back null.
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      id = 2131296268;
      TextView headingText = ViewFinder.findView(rootView, 2131296268);
      if (headingText == null) {
        break missingId;
      }

      // Each row is looked up as the row, then its icon, then its title, then its summary where
      // the row has one.
      id = 2131296271;
      RelativeLayout firstRow = ViewFinder.findView(rootView, 2131296271);
      if (firstRow == null) {
        break missingId;
      }

      id = 2131296272;
      ImageView firstRowIcon = ViewFinder.findView(rootView, 2131296272);
      if (firstRowIcon == null) {
        break missingId;
      }

      id = 2131296273;
      TextView firstRowTitle = ViewFinder.findView(rootView, 2131296273);
      if (firstRowTitle == null) {
        break missingId;
      }

      id = 2131296274;
      TextView firstRowSummary = ViewFinder.findView(rootView, 2131296274);
      if (firstRowSummary == null) {
        break missingId;
      }

      id = 2131296407;
      ImageView noticeIcon = ViewFinder.findView(rootView, 2131296407);
      if (noticeIcon == null) {
        break missingId;
      }

      id = 2131296408;
      TextView noticeText = ViewFinder.findView(rootView, 2131296408);
      if (noticeText == null) {
        break missingId;
      }

      id = 2131296456;
      RelativeLayout secondRow = ViewFinder.findView(rootView, 2131296456);
      if (secondRow == null) {
        break missingId;
      }

      id = 2131296457;
      ImageView secondRowIcon = ViewFinder.findView(rootView, 2131296457);
      if (secondRowIcon == null) {
        break missingId;
      }

      id = 2131296458;
      TextView secondRowTitle = ViewFinder.findView(rootView, 2131296458);
      if (secondRowTitle == null) {
        break missingId;
      }

      id = 2131296460;
      RelativeLayout thirdRow = ViewFinder.findView(rootView, 2131296460);
      if (thirdRow == null) {
        break missingId;
      }

      id = 2131296461;
      ImageView thirdRowIcon = ViewFinder.findView(rootView, 2131296461);
      if (thirdRowIcon == null) {
        break missingId;
      }

      id = 2131296462;
      TextView thirdRowTitle = ViewFinder.findView(rootView, 2131296462);
      if (thirdRowTitle == null) {
        break missingId;
      }

      id = 2131296463;
      TextView thirdRowSummary = ViewFinder.findView(rootView, 2131296463);
      if (thirdRowSummary == null) {
        break missingId;
      }

      id = 2131296464;
      RelativeLayout fourthRow = ViewFinder.findView(rootView, 2131296464);
      if (fourthRow == null) {
        break missingId;
      }

      id = 2131296465;
      ImageView fourthRowIcon = ViewFinder.findView(rootView, 2131296465);
      if (fourthRowIcon == null) {
        break missingId;
      }

      id = 2131296466;
      TextView fourthRowTitle = ViewFinder.findView(rootView, 2131296466);
      if (fourthRowTitle == null) {
        break missingId;
      }

      id = 2131296528;
      ImageView logoImage = ViewFinder.findView(rootView, 2131296528);
      if (logoImage == null) {
        break missingId;
      }

      id = 2131296590;
      TextView descriptionText = ViewFinder.findView(rootView, 2131296590);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131296711;
      TextView detailText = ViewFinder.findView(rootView, 2131296711);
      if (detailText == null) {
        break missingId;
      }

      id = 2131296769;
      RelativeLayout fifthRow = ViewFinder.findView(rootView, 2131296769);
      if (fifthRow == null) {
        break missingId;
      }

      id = 2131296770;
      ImageView fifthRowIcon = ViewFinder.findView(rootView, 2131296770);
      if (fifthRowIcon == null) {
        break missingId;
      }

      id = 2131296771;
      TextView fifthRowTitle = ViewFinder.findView(rootView, 2131296771);
      if (fifthRowTitle == null) {
        break missingId;
      }

      id = 2131296774;
      RelativeLayout sixthRow = ViewFinder.findView(rootView, 2131296774);
      if (sixthRow == null) {
        break missingId;
      }

      id = 2131296775;
      ImageView sixthRowIcon = ViewFinder.findView(rootView, 2131296775);
      if (sixthRowIcon == null) {
        break missingId;
      }

      id = 2131296776;
      TextView sixthRowTitle = ViewFinder.findView(rootView, 2131296776);
      if (sixthRowTitle == null) {
        break missingId;
      }

      id = 2131296777;
      TextView sixthRowSummary = ViewFinder.findView(rootView, 2131296777);
      if (sixthRowSummary == null) {
        break missingId;
      }

      id = 2131296909;
      RelativeLayout seventhRow = ViewFinder.findView(rootView, 2131296909);
      if (seventhRow == null) {
        break missingId;
      }

      id = 2131296910;
      ImageView seventhRowIcon = ViewFinder.findView(rootView, 2131296910);
      if (seventhRowIcon == null) {
        break missingId;
      }

      id = 2131296911;
      TextView seventhRowTitle = ViewFinder.findView(rootView, 2131296911);
      if (seventhRowTitle == null) {
        break missingId;
      }

      id = 2131296912;
      TextView seventhRowSummary = ViewFinder.findView(rootView, 2131296912);
      if (seventhRowSummary == null) {
        break missingId;
      }

      id = 2131296913;
      RelativeLayout eighthRow = ViewFinder.findView(rootView, 2131296913);
      if (eighthRow == null) {
        break missingId;
      }

      id = 2131296914;
      ImageView eighthRowIcon = ViewFinder.findView(rootView, 2131296914);
      if (eighthRowIcon == null) {
        break missingId;
      }

      id = 2131296915;
      TextView eighthRowTitle = ViewFinder.findView(rootView, 2131296915);
      if (eighthRowTitle == null) {
        break missingId;
      }

      id = 2131297008;
      RelativeLayout ninthRow = ViewFinder.findView(rootView, 2131297008);
      if (ninthRow == null) {
        break missingId;
      }

      id = 2131297009;
      ImageView ninthRowIcon = ViewFinder.findView(rootView, 2131297009);
      if (ninthRowIcon == null) {
        break missingId;
      }

      id = 2131297010;
      TextView ninthRowTitle = ViewFinder.findView(rootView, 2131297010);
      if (ninthRowTitle == null) {
        break missingId;
      }

      id = 2131297011;
      TextView ninthRowSummary = ViewFinder.findView(rootView, 2131297011);
      if (ninthRowSummary == null) {
        break missingId;
      }

      // A root that is not a SecureLinearLayout throws ClassCastException here, but only if the 38
      // lookups before it succeeded. Otherwise the missing-view error comes first.
      SecureLinearLayout secureContent = (SecureLinearLayout) rootView;

      id = 2131297065;
      TextView messageText = ViewFinder.findView(rootView, 2131297065);
      if (messageText == null) {
        break missingId;
      }

      id = 2131297126;
      ImageView statusImage = ViewFinder.findView(rootView, 2131297126);
      if (statusImage == null) {
        break missingId;
      }

      id = 2131297148;
      RelativeLayout tenthRow = ViewFinder.findView(rootView, 2131297148);
      if (tenthRow == null) {
        break missingId;
      }

      id = 2131297149;
      ImageView tenthRowIcon = ViewFinder.findView(rootView, 2131297149);
      if (tenthRowIcon == null) {
        break missingId;
      }

      id = 2131297150;
      TextView tenthRowTitle = ViewFinder.findView(rootView, 2131297150);
      if (tenthRowTitle == null) {
        break missingId;
      }

      id = 2131297151;
      TextView tenthRowSummary = ViewFinder.findView(rootView, 2131297151);
      if (tenthRowSummary == null) {
        break missingId;
      }

      id = 2131297152;
      RelativeLayout eleventhRow = ViewFinder.findView(rootView, 2131297152);
      if (eleventhRow == null) {
        break missingId;
      }

      id = 2131297153;
      ImageView eleventhRowIcon = ViewFinder.findView(rootView, 2131297153);
      if (eleventhRowIcon == null) {
        break missingId;
      }

      id = 2131297154;
      TextView eleventhRowTitle = ViewFinder.findView(rootView, 2131297154);
      if (eleventhRowTitle == null) {
        break missingId;
      }

      id = 2131297155;
      TextView eleventhRowSummary = ViewFinder.findView(rootView, 2131297155);
      if (eleventhRowSummary == null) {
        break missingId;
      }

      id = 2131297219;
      RelativeLayout twelfthRow = ViewFinder.findView(rootView, 2131297219);
      if (twelfthRow == null) {
        break missingId;
      }

      id = 2131297220;
      ImageView twelfthRowIcon = ViewFinder.findView(rootView, 2131297220);
      if (twelfthRowIcon == null) {
        break missingId;
      }

      id = 2131297221;
      TextView twelfthRowTitle = ViewFinder.findView(rootView, 2131297221);
      if (twelfthRowTitle == null) {
        break missingId;
      }

      id = 2131297222;
      TextView twelfthRowSummary = ViewFinder.findView(rootView, 2131297222);
      if (twelfthRowSummary == null) {
        break missingId;
      }

      id = 2131297241;
      RelativeLayout thirteenthRow = ViewFinder.findView(rootView, 2131297241);
      if (thirteenthRow == null) {
        break missingId;
      }

      id = 2131297242;
      ImageView thirteenthRowIcon = ViewFinder.findView(rootView, 2131297242);
      if (thirteenthRowIcon == null) {
        break missingId;
      }

      id = 2131297243;
      TextView thirteenthRowTitle = ViewFinder.findView(rootView, 2131297243);
      if (thirteenthRowTitle == null) {
        break missingId;
      }

      // secureContent is passed twice: as the private root and as the public field.
      return new FeedbackBinding(secureContent, headingText, firstRow, firstRowIcon,
          firstRowTitle, firstRowSummary, noticeIcon, noticeText, secondRow, secondRowIcon,
          secondRowTitle, thirdRow, thirdRowIcon, thirdRowTitle, thirdRowSummary, fourthRow,
          fourthRowIcon, fourthRowTitle, logoImage, descriptionText, detailText, fifthRow,
          fifthRowIcon, fifthRowTitle, sixthRow, sixthRowIcon, sixthRowTitle, sixthRowSummary,
          seventhRow, seventhRowIcon, seventhRowTitle, seventhRowSummary, eighthRow,
          eighthRowIcon, eighthRowTitle, ninthRow, ninthRowIcon, ninthRowTitle, ninthRowSummary,
          secureContent, messageText, statusImage, tenthRow, tenthRowIcon, tenthRowTitle,
          tenthRowSummary, eleventhRow, eleventhRowIcon, eleventhRowTitle, eleventhRowSummary,
          twelfthRow, twelfthRowIcon, twelfthRowTitle, twelfthRowSummary, thirteenthRow,
          thirteenthRowIcon, thirteenthRowTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message. It throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
