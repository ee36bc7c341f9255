/*
 * Binds a feedback layout whose root is a SecureLinearLayout to typed fields for its heading,
 * notice, logo, description, detail, message and status views and thirteen RelativeLayout rows,
 * each with an icon and a title and, in eight of them, a summary. Callers either inflate the
 * feedback layout, optionally attaching it to a parent, or pass an already inflated root to bind.
 * bind looks up all 55 child views under the root in one fixed order and stops at the first
 * missing one, throwing a NullPointerException that names it. Only when every lookup succeeds does
 * it call the constructor, which just stores the views, so no field is null afterwards.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureLinearLayout;

import views.ViewFinder;

public final class FeedbackBinding {
  /**
   * Kept private and exposed through getRoot; bind fills it with the same object as secureContent,
   * so both point at the view that was bound.
   */
  @NonNull
  private final SecureLinearLayout rootView;

  /**
   * Like every public field here it is final and set once by bind, which has already rejected a
   * null lookup result, so callers can use it without null checks.
   */
  @NonNull
  public final TextView headingText;

  /**
   * Each numbered row is a RelativeLayout container plus an icon ImageView and a title TextView;
   * rows one, three, six, seven and nine through twelve also have a summary TextView.
   */
  @NonNull
  public final RelativeLayout firstRow;

  @NonNull
  public final ImageView firstRowIcon;

  @NonNull
  public final TextView firstRowTitle;

  @NonNull
  public final TextView firstRowSummary;

  /**
   * The notice pair belongs to no numbered row, but it is looked up between the first and second
   * rows, and that order decides which id is reported when several views are missing.
   */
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

  /**
   * logoImage, descriptionText and detailText stand outside the rows; their lookups run after the
   * fourth row's and before the fifth row's.
   */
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
   * Not resolved by id: bind assigns the cast root itself, so this field and getRoot() return the
   * same view, and it has no id of its own in the missing-view check.
   */
  @NonNull
  public final SecureLinearLayout secureContent;

  /**
   * messageText and statusImage are the first lookups after the root cast, so they are looked up
   * only when the root is a SecureLinearLayout.
   */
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

  /**
   * The thirteenth row ends the constructor's parameter list and has no summary field.
   */
  @NonNull
  public final RelativeLayout thirteenthRow;

  @NonNull
  public final ImageView thirteenthRowIcon;

  @NonNull
  public final TextView thirteenthRowTitle;

  /**
   * Takes 57 views by position, with the root passed both first and in the secureContent slot.
   * bind's single call must match this order exactly, and because many neighbours share a type
   * such as TextView or ImageView, swapping two of them still compiles and binds each field to the
   * other's view.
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
    // Only stores references; no lookup or check happens here, so the fields' non-null guarantee
    // depends wholly on bind.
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
   * Returns the bound root; when inflate ran without attaching, the caller adds this view to a
   * container itself.
   */
  @NonNull
  public SecureLinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout attributes have no parent to resolve against, and nothing
   * is attached; this gives the same result as the three-argument form called with null and false.
   */
  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated root rather than the
    // parent; a non-null parent still supplies layout parameters, and the next step handles
    // attaching.
    View root = inflater.inflate(R.layout.feedback, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly;
    // with null it throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if bind throws for a missing view, the inflated root has
    // already been added to parent and stays there.
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here just before the search, so after a break id names exactly the
    // view that came back null; the success path returns from inside the block and never reaches
    // the code after it.
    int id;
    // A missing view breaks out with its id for the error message.
    missingId: {
      // Lookups run in one fixed order and stop at the first null: if the heading text is found
      // but feedback_first_row is not, id ends as feedback_first_row and none of the 53 later
      // views are searched.
      id = R.id.feedback_heading_text;
      TextView headingText = ViewFinder.findView(rootView, R.id.feedback_heading_text);
      if (headingText == null) {
        break missingId;
      }

      // Every lookup starts from rootView, not from the row container just found, so a row's icon,
      // title and summary are resolved separately from the row field.
      id = R.id.feedback_first_row;
      RelativeLayout firstRow = ViewFinder.findView(rootView, R.id.feedback_first_row);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.feedback_first_row_icon;
      ImageView firstRowIcon = ViewFinder.findView(rootView, R.id.feedback_first_row_icon);
      if (firstRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_first_row_title;
      TextView firstRowTitle = ViewFinder.findView(rootView, R.id.feedback_first_row_title);
      if (firstRowTitle == null) {
        break missingId;
      }

      id = R.id.feedback_first_row_summary;
      TextView firstRowSummary = ViewFinder.findView(rootView, R.id.feedback_first_row_summary);
      if (firstRowSummary == null) {
        break missingId;
      }

      id = R.id.feedback_notice_icon;
      ImageView noticeIcon = ViewFinder.findView(rootView, R.id.feedback_notice_icon);
      if (noticeIcon == null) {
        break missingId;
      }

      id = R.id.feedback_notice_text;
      TextView noticeText = ViewFinder.findView(rootView, R.id.feedback_notice_text);
      if (noticeText == null) {
        break missingId;
      }

      // The second row has no summary lookup, and neither do the fourth, fifth, eighth and
      // thirteenth rows; a summary view added to one of them in the layout gets no field until a
      // lookup, a field and a constructor argument are all added.
      id = R.id.feedback_second_row;
      RelativeLayout secondRow = ViewFinder.findView(rootView, R.id.feedback_second_row);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.feedback_second_row_icon;
      ImageView secondRowIcon = ViewFinder.findView(rootView, R.id.feedback_second_row_icon);
      if (secondRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_second_row_title;
      TextView secondRowTitle = ViewFinder.findView(rootView, R.id.feedback_second_row_title);
      if (secondRowTitle == null) {
        break missingId;
      }

      // The third row's four lookups mirror the first row's; a layout that lacks only its summary
      // fails on feedback_third_row_summary after 13 successful lookups.
      id = R.id.feedback_third_row;
      RelativeLayout thirdRow = ViewFinder.findView(rootView, R.id.feedback_third_row);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.feedback_third_row_icon;
      ImageView thirdRowIcon = ViewFinder.findView(rootView, R.id.feedback_third_row_icon);
      if (thirdRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_third_row_title;
      TextView thirdRowTitle = ViewFinder.findView(rootView, R.id.feedback_third_row_title);
      if (thirdRowTitle == null) {
        break missingId;
      }

      id = R.id.feedback_third_row_summary;
      TextView thirdRowSummary = ViewFinder.findView(rootView, R.id.feedback_third_row_summary);
      if (thirdRowSummary == null) {
        break missingId;
      }

      id = R.id.feedback_fourth_row;
      RelativeLayout fourthRow = ViewFinder.findView(rootView, R.id.feedback_fourth_row);
      if (fourthRow == null) {
        break missingId;
      }

      id = R.id.feedback_fourth_row_icon;
      ImageView fourthRowIcon = ViewFinder.findView(rootView, R.id.feedback_fourth_row_icon);
      if (fourthRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_fourth_row_title;
      TextView fourthRowTitle = ViewFinder.findView(rootView, R.id.feedback_fourth_row_title);
      if (fourthRowTitle == null) {
        break missingId;
      }

      // Missing logo, description and detail views are reported in that order, so a layout that
      // lacks all three names feedback_logo_image.
      id = R.id.feedback_logo_image;
      ImageView logoImage = ViewFinder.findView(rootView, R.id.feedback_logo_image);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.feedback_description_text;
      TextView descriptionText = ViewFinder.findView(rootView, R.id.feedback_description_text);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.feedback_detail_text;
      TextView detailText = ViewFinder.findView(rootView, R.id.feedback_detail_text);
      if (detailText == null) {
        break missingId;
      }

      // From the fifth row on, one missing view still skips every later lookup, including the root
      // cast below.
      id = R.id.feedback_fifth_row;
      RelativeLayout fifthRow = ViewFinder.findView(rootView, R.id.feedback_fifth_row);
      if (fifthRow == null) {
        break missingId;
      }

      id = R.id.feedback_fifth_row_icon;
      ImageView fifthRowIcon = ViewFinder.findView(rootView, R.id.feedback_fifth_row_icon);
      if (fifthRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_fifth_row_title;
      TextView fifthRowTitle = ViewFinder.findView(rootView, R.id.feedback_fifth_row_title);
      if (fifthRowTitle == null) {
        break missingId;
      }

      id = R.id.feedback_sixth_row;
      RelativeLayout sixthRow = ViewFinder.findView(rootView, R.id.feedback_sixth_row);
      if (sixthRow == null) {
        break missingId;
      }

      id = R.id.feedback_sixth_row_icon;
      ImageView sixthRowIcon = ViewFinder.findView(rootView, R.id.feedback_sixth_row_icon);
      if (sixthRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_sixth_row_title;
      TextView sixthRowTitle = ViewFinder.findView(rootView, R.id.feedback_sixth_row_title);
      if (sixthRowTitle == null) {
        break missingId;
      }

      id = R.id.feedback_sixth_row_summary;
      TextView sixthRowSummary = ViewFinder.findView(rootView, R.id.feedback_sixth_row_summary);
      if (sixthRowSummary == null) {
        break missingId;
      }

      id = R.id.feedback_seventh_row;
      RelativeLayout seventhRow = ViewFinder.findView(rootView, R.id.feedback_seventh_row);
      if (seventhRow == null) {
        break missingId;
      }

      id = R.id.feedback_seventh_row_icon;
      ImageView seventhRowIcon = ViewFinder.findView(rootView, R.id.feedback_seventh_row_icon);
      if (seventhRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_seventh_row_title;
      TextView seventhRowTitle = ViewFinder.findView(rootView, R.id.feedback_seventh_row_title);
      if (seventhRowTitle == null) {
        break missingId;
      }

      id = R.id.feedback_seventh_row_summary;
      TextView seventhRowSummary = ViewFinder.findView(rootView, R.id.feedback_seventh_row_summary);
      if (seventhRowSummary == null) {
        break missingId;
      }

      // The eighth row, like the second, stops at its title; the ninth row that follows has a
      // summary again.
      id = R.id.feedback_eighth_row;
      RelativeLayout eighthRow = ViewFinder.findView(rootView, R.id.feedback_eighth_row);
      if (eighthRow == null) {
        break missingId;
      }

      id = R.id.feedback_eighth_row_icon;
      ImageView eighthRowIcon = ViewFinder.findView(rootView, R.id.feedback_eighth_row_icon);
      if (eighthRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_eighth_row_title;
      TextView eighthRowTitle = ViewFinder.findView(rootView, R.id.feedback_eighth_row_title);
      if (eighthRowTitle == null) {
        break missingId;
      }

      id = R.id.feedback_ninth_row;
      RelativeLayout ninthRow = ViewFinder.findView(rootView, R.id.feedback_ninth_row);
      if (ninthRow == null) {
        break missingId;
      }

      id = R.id.feedback_ninth_row_icon;
      ImageView ninthRowIcon = ViewFinder.findView(rootView, R.id.feedback_ninth_row_icon);
      if (ninthRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_ninth_row_title;
      TextView ninthRowTitle = ViewFinder.findView(rootView, R.id.feedback_ninth_row_title);
      if (ninthRowTitle == null) {
        break missingId;
      }

      id = R.id.feedback_ninth_row_summary;
      TextView ninthRowSummary = ViewFinder.findView(rootView, R.id.feedback_ninth_row_summary);
      if (ninthRowSummary == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and only after the 38 lookups above succeed; a
      // root of another type throws ClassCastException here, which carries no view id and skips
      // the missing-view message.
      SecureLinearLayout secureContent = (SecureLinearLayout) rootView;

      // The remaining 17 lookups run only once the cast has succeeded.
      id = R.id.feedback_message_text;
      TextView messageText = ViewFinder.findView(rootView, R.id.feedback_message_text);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.feedback_status_image;
      ImageView statusImage = ViewFinder.findView(rootView, R.id.feedback_status_image);
      if (statusImage == null) {
        break missingId;
      }

      // Rows ten through twelve each require a summary; if, say, feedback_tenth_row_summary is
      // absent, the break fires with that id even though its row, icon and title were found.
      id = R.id.feedback_tenth_row;
      RelativeLayout tenthRow = ViewFinder.findView(rootView, R.id.feedback_tenth_row);
      if (tenthRow == null) {
        break missingId;
      }

      id = R.id.feedback_tenth_row_icon;
      ImageView tenthRowIcon = ViewFinder.findView(rootView, R.id.feedback_tenth_row_icon);
      if (tenthRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_tenth_row_title;
      TextView tenthRowTitle = ViewFinder.findView(rootView, R.id.feedback_tenth_row_title);
      if (tenthRowTitle == null) {
        break missingId;
      }

      id = R.id.feedback_tenth_row_summary;
      TextView tenthRowSummary = ViewFinder.findView(rootView, R.id.feedback_tenth_row_summary);
      if (tenthRowSummary == null) {
        break missingId;
      }

      id = R.id.feedback_eleventh_row;
      RelativeLayout eleventhRow = ViewFinder.findView(rootView, R.id.feedback_eleventh_row);
      if (eleventhRow == null) {
        break missingId;
      }

      id = R.id.feedback_eleventh_row_icon;
      ImageView eleventhRowIcon = ViewFinder.findView(rootView, R.id.feedback_eleventh_row_icon);
      if (eleventhRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_eleventh_row_title;
      TextView eleventhRowTitle = ViewFinder.findView(rootView, R.id.feedback_eleventh_row_title);
      if (eleventhRowTitle == null) {
        break missingId;
      }

      id = R.id.feedback_eleventh_row_summary;
      TextView eleventhRowSummary = ViewFinder.findView(rootView, R.id.feedback_eleventh_row_summary);
      if (eleventhRowSummary == null) {
        break missingId;
      }

      id = R.id.feedback_twelfth_row;
      RelativeLayout twelfthRow = ViewFinder.findView(rootView, R.id.feedback_twelfth_row);
      if (twelfthRow == null) {
        break missingId;
      }

      id = R.id.feedback_twelfth_row_icon;
      ImageView twelfthRowIcon = ViewFinder.findView(rootView, R.id.feedback_twelfth_row_icon);
      if (twelfthRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_twelfth_row_title;
      TextView twelfthRowTitle = ViewFinder.findView(rootView, R.id.feedback_twelfth_row_title);
      if (twelfthRowTitle == null) {
        break missingId;
      }

      id = R.id.feedback_twelfth_row_summary;
      TextView twelfthRowSummary = ViewFinder.findView(rootView, R.id.feedback_twelfth_row_summary);
      if (twelfthRowSummary == null) {
        break missingId;
      }

      // The thirteenth row needs only its container, icon and title; after its title the block
      // returns, so the throw below is reached only through a break.
      id = R.id.feedback_thirteenth_row;
      RelativeLayout thirteenthRow = ViewFinder.findView(rootView, R.id.feedback_thirteenth_row);
      if (thirteenthRow == null) {
        break missingId;
      }

      id = R.id.feedback_thirteenth_row_icon;
      ImageView thirteenthRowIcon = ViewFinder.findView(rootView, R.id.feedback_thirteenth_row_icon);
      if (thirteenthRowIcon == null) {
        break missingId;
      }

      id = R.id.feedback_thirteenth_row_title;
      TextView thirteenthRowTitle = ViewFinder.findView(rootView, R.id.feedback_thirteenth_row_title);
      if (thirteenthRowTitle == null) {
        break missingId;
      }

      // secureContent is passed twice, as the root and in its own slot, so getRoot() and the
      // secureContent field return the same object; every other argument follows the constructor's
      // order.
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
    // getResourceName maps the stored id to a package:type/name string, for example one ending in
    // id/feedback_notice_text, and itself throws Resources.NotFoundException for an id the
    // resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so callers need no throws clause, and an
    // uncaught missing view ends the bind or inflate call that triggered it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
