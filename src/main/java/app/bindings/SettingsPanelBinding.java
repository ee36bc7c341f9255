/*
 * Binds the settings_panel layout, whose root is a SecureLinearLayout, to 41 child views: a
 * content layout, a title, labels, row containers, row icons and texts, two switches and a scroll
 * view. bind looks up each child by ID in one fixed order, stopping at the first null with a
 * NullPointerException that names that ID. inflate creates the layout, optionally adds it to a
 * parent, then calls bind. A successfully built object therefore holds non-null references to
 * every child it declares.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.views.SecureLinearLayout;

import views.ViewFinder;

public final class SettingsPanelBinding {
    /**
     * Private and read through getRoot. It is the same object as secureRoot, because bind passes
     * the one cast root into both constructor slots.
     */
    private final SecureLinearLayout rootView;
    /**
     * Each public field is assigned once, from a lookup in bind that passed a null check, so
     * callers can read them without null tests. The ordinal in each name matches its resource ID
     * name. Not every row has all three parts: the seventh and eleventh to thirteenth rows expose
     * only a text, and the tenth exposes only a container and an icon.
     */
    public final LinearLayout contentLayout;
    public final TextView titleText;
    /**
     * Same instance as rootView, so public code can reach the root without calling getRoot.
     * Changes made through either reference affect the same view.
     */
    public final SecureLinearLayout secureRoot;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final RelativeLayout firstRow;
    public final ImageView firstRowIcon;
    public final TextView firstRowText;
    public final ImageView secondRowIcon;
    public final RelativeLayout secondRow;
    public final TextView secondRowText;
    /**
     * Bound as android.widget.Switch. If the view with this ID is some other type, the cast in
     * bind throws ClassCastException instead of the usual message.
     */
    public final Switch toggleSwitch;
    public final TextView thirdRowText;
    public final ImageView thirdRowIcon;
    public final ImageView fourthRowIcon;
    public final TextView fourthRowText;
    public final RelativeLayout fifthRow;
    public final ImageView fifthRowIcon;
    public final TextView fifthRowText;
    public final RelativeLayout sixthRow;
    public final ImageView sixthRowIcon;
    public final TextView sixthRowText;
    public final TextView seventhRowText;
    public final TextView eighthRowText;
    public final ImageView eighthRowIcon;
    public final Switch secondToggleSwitch;
    public final RelativeLayout ninthRow;
    public final TextView ninthRowText;
    public final RelativeLayout tenthRow;
    public final ImageView tenthRowIcon;
    public final TextView eleventhRowText;
    public final TextView twelfthRowText;
    public final TextView thirteenthRowText;
    public final RelativeLayout fourteenthRow;
    public final TextView fourteenthRowText;
    public final ImageView fourteenthRowIcon;
    /**
     * Declared with the row fields, but looked up near the end of bind, just before the fifteenth
     * row. Its position in that chain, not its place here, decides when its absence is reported.
     */
    public final ScrollView settingsScrollView;
    public final RelativeLayout fifteenthRow;
    public final ImageView fifteenthRowIcon;
    public final TextView fifteenthRowText;

    /**
     * Takes 43 positional arguments: 19 TextViews, 10 ImageViews, 8 RelativeLayouts, 2 Switches, 2
     * SecureLinearLayouts, one LinearLayout and one ScrollView. With so many sharing a type, a
     * misordered argument compiles silently. For example, swapping textView6 and textView7 would
     * put the second row's text into firstRowText. The order here must stay aligned with the
     * return statement in bind.
     */
    private SettingsPanelBinding(SecureLinearLayout secureLinearLayout, LinearLayout linearLayout, TextView textView, SecureLinearLayout secureLinearLayout2, TextView textView2, TextView textView3, TextView textView4, TextView textView5, RelativeLayout relativeLayout, ImageView imageView, TextView textView6, ImageView imageView2, RelativeLayout relativeLayout2, TextView textView7, Switch switch_, TextView textView8, ImageView imageView3, ImageView imageView4, TextView textView9, RelativeLayout relativeLayout3, ImageView imageView5, TextView textView10, RelativeLayout relativeLayout4, ImageView imageView6, TextView textView11, TextView textView12, TextView textView13, ImageView imageView7, Switch switch_2, RelativeLayout relativeLayout5, TextView textView14, RelativeLayout relativeLayout6, ImageView imageView8, TextView textView15, TextView textView16, TextView textView17, RelativeLayout relativeLayout7, TextView textView18, ImageView imageView9, ScrollView scrollView, RelativeLayout relativeLayout8, ImageView imageView10, TextView textView19) {
        this.rootView = secureLinearLayout;
        this.contentLayout = linearLayout;
        this.titleText = textView;
        this.secureRoot = secureLinearLayout2;
        this.firstLabel = textView2;
        this.secondLabel = textView3;
        this.thirdLabel = textView4;
        this.fourthLabel = textView5;
        this.firstRow = relativeLayout;
        this.firstRowIcon = imageView;
        this.firstRowText = textView6;
        this.secondRowIcon = imageView2;
        this.secondRow = relativeLayout2;
        this.secondRowText = textView7;
        this.toggleSwitch = switch_;
        this.thirdRowText = textView8;
        this.thirdRowIcon = imageView3;
        this.fourthRowIcon = imageView4;
        this.fourthRowText = textView9;
        this.fifthRow = relativeLayout3;
        this.fifthRowIcon = imageView5;
        this.fifthRowText = textView10;
        this.sixthRow = relativeLayout4;
        this.sixthRowIcon = imageView6;
        this.sixthRowText = textView11;
        this.seventhRowText = textView12;
        this.eighthRowText = textView13;
        this.eighthRowIcon = imageView7;
        this.secondToggleSwitch = switch_2;
        this.ninthRow = relativeLayout5;
        this.ninthRowText = textView14;
        this.tenthRow = relativeLayout6;
        this.tenthRowIcon = imageView8;
        this.eleventhRowText = textView15;
        this.twelfthRowText = textView16;
        this.thirteenthRowText = textView17;
        this.fourteenthRow = relativeLayout7;
        this.fourteenthRowText = textView18;
        this.fourteenthRowIcon = imageView9;
        this.settingsScrollView = scrollView;
        this.fifteenthRow = relativeLayout8;
        this.fifteenthRowIcon = imageView10;
        this.fifteenthRowText = textView19;
    }

    /**
     * Returns the very view passed to bind, not a copy, so it is the same object as secureRoot.
     */
    public SecureLinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each nesting level sets n to the next ID, looks it up and descends only on non-null. A null
     * at any depth skips every remaining level and falls through to the single throw after the
     * braces. Adding a child means adding a level here, a constructor parameter and a field, all
     * kept in the same relative order.
     */
    public static SettingsPanelBinding bind(View view) {
        // n starts at the first lookup's ID, so a missing content layout is reported even though
        // nothing else has been tried.
        int n = R.id.settings_panel_content_layout;
        LinearLayout linearLayout = (LinearLayout) ViewFinder.find(view, R.id.settings_panel_content_layout);
        if (linearLayout != null) {
            n = R.id.settings_panel_title_text;
            TextView textView = (TextView) ViewFinder.find(view, R.id.settings_panel_title_text);
            if (textView != null) {
                // The root is cast once, here, and reused for both rootView and secureRoot. It
                // runs only after the content layout and title are found. So a root of the wrong
                // type with no content layout still fails with NullPointerException, while one
                // whose content layout and title exist fails with ClassCastException.
                SecureLinearLayout secureLinearLayout = (SecureLinearLayout)view;
                // The four labels come next, one after another. A missing third label, for
                // instance, is reported only if the first two exist.
                n = R.id.settings_panel_first_label;
                TextView textView2 = (TextView) ViewFinder.find(view, R.id.settings_panel_first_label);
                if (textView2 != null) {
                    n = R.id.settings_panel_second_label;
                    TextView textView3 = (TextView) ViewFinder.find(view, R.id.settings_panel_second_label);
                    if (textView3 != null) {
                        n = R.id.settings_panel_third_label;
                        TextView textView4 = (TextView) ViewFinder.find(view, R.id.settings_panel_third_label);
                        if (textView4 != null) {
                            n = R.id.settings_panel_fourth_label;
                            TextView textView5 = (TextView) ViewFinder.find(view, R.id.settings_panel_fourth_label);
                            if (textView5 != null) {
                                // The first row is fetched as its RelativeLayout container, then
                                // its icon, then its text.
                                n = R.id.settings_panel_first_row;
                                RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.find(view, R.id.settings_panel_first_row);
                                if (relativeLayout != null) {
                                    n = R.id.settings_panel_first_row_icon;
                                    ImageView imageView = (ImageView) ViewFinder.find(view, R.id.settings_panel_first_row_icon);
                                    if (imageView != null) {
                                        n = R.id.settings_panel_first_row_text;
                                        TextView textView6 = (TextView) ViewFinder.find(view, R.id.settings_panel_first_row_text);
                                        if (textView6 != null) {
                                            // In the second row the icon is looked up before its
                                            // container. If both are absent, the message names
                                            // second_row_icon rather than second_row.
                                            n = R.id.settings_panel_second_row_icon;
                                            ImageView imageView2 = (ImageView) ViewFinder.find(view, R.id.settings_panel_second_row_icon);
                                            if (imageView2 != null) {
                                                n = R.id.settings_panel_second_row;
                                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewFinder.find(view, R.id.settings_panel_second_row);
                                                if (relativeLayout2 != null) {
                                                    n = R.id.settings_panel_second_row_text;
                                                    TextView textView7 = (TextView) ViewFinder.find(view, R.id.settings_panel_second_row_text);
                                                    if (textView7 != null) {
                                                        // The first switch sits between the second and third
                                                        // rows in the chain. An ID that resolves to a
                                                        // non-Switch view throws ClassCastException here
                                                        // instead of reaching the message below.
                                                        n = R.id.settings_panel_toggle_switch;
                                                        Switch switch_ = (Switch) ViewFinder.find(view, R.id.settings_panel_toggle_switch);
                                                        if (switch_ != null) {
                                                            // The third row has only a text and an icon, with
                                                            // text first, and no container is bound for it.
                                                            n = R.id.settings_panel_third_row_text;
                                                            TextView textView8 = (TextView) ViewFinder.find(view, R.id.settings_panel_third_row_text);
                                                            if (textView8 != null) {
                                                                n = R.id.settings_panel_third_row_icon;
                                                                ImageView imageView3 = (ImageView) ViewFinder.find(view, R.id.settings_panel_third_row_icon);
                                                                if (imageView3 != null) {
                                                                    // The fourth row reverses that order: icon first,
                                                                    // then text.
                                                                    n = R.id.settings_panel_fourth_row_icon;
                                                                    ImageView imageView4 = (ImageView) ViewFinder.find(view, R.id.settings_panel_fourth_row_icon);
                                                                    if (imageView4 != null) {
                                                                        n = R.id.settings_panel_fourth_row_text;
                                                                        TextView textView9 = (TextView) ViewFinder.find(view, R.id.settings_panel_fourth_row_text);
                                                                        if (textView9 != null) {
                                                                            // The fifth row uses the container, icon, text
                                                                            // order, the same as the first row.
                                                                            n = R.id.settings_panel_fifth_row;
                                                                            RelativeLayout relativeLayout3 = (RelativeLayout) ViewFinder.find(view, R.id.settings_panel_fifth_row);
                                                                            if (relativeLayout3 != null) {
                                                                                n = R.id.settings_panel_fifth_row_icon;
                                                                                ImageView imageView5 = (ImageView) ViewFinder.find(view, R.id.settings_panel_fifth_row_icon);
                                                                                if (imageView5 != null) {
                                                                                    n = R.id.settings_panel_fifth_row_text;
                                                                                    TextView textView10 = (TextView) ViewFinder.find(view, R.id.settings_panel_fifth_row_text);
                                                                                    if (textView10 != null) {
                                                                                        // The sixth row follows the same container, icon,
                                                                                        // text order.
                                                                                        n = R.id.settings_panel_sixth_row;
                                                                                        RelativeLayout relativeLayout4 = (RelativeLayout) ViewFinder.find(view, R.id.settings_panel_sixth_row);
                                                                                        if (relativeLayout4 != null) {
                                                                                            n = R.id.settings_panel_sixth_row_icon;
                                                                                            ImageView imageView6 = (ImageView) ViewFinder.find(view, R.id.settings_panel_sixth_row_icon);
                                                                                            if (imageView6 != null) {
                                                                                                n = R.id.settings_panel_sixth_row_text;
                                                                                                TextView textView11 = (TextView) ViewFinder.find(view, R.id.settings_panel_sixth_row_text);
                                                                                                if (textView11 != null) {
                                                                                                    // The seventh row binds only its text, with no icon
                                                                                                    // or container.
                                                                                                    n = R.id.settings_panel_seventh_row_text;
                                                                                                    TextView textView12 = (TextView) ViewFinder.find(view, R.id.settings_panel_seventh_row_text);
                                                                                                    if (textView12 != null) {
                                                                                                        // The eighth row is text then icon, with no
                                                                                                        // container.
                                                                                                        n = R.id.settings_panel_eighth_row_text;
                                                                                                        TextView textView13 = (TextView) ViewFinder.find(view, R.id.settings_panel_eighth_row_text);
                                                                                                        if (textView13 != null) {
                                                                                                            n = R.id.settings_panel_eighth_row_icon;
                                                                                                            ImageView imageView7 = (ImageView) ViewFinder.find(view, R.id.settings_panel_eighth_row_icon);
                                                                                                            if (imageView7 != null) {
                                                                                                                // The second switch is the 27th lookup, so it is
                                                                                                                // checked only after all 26 earlier children were
                                                                                                                // found.
                                                                                                                n = R.id.settings_panel_second_toggle_switch;
                                                                                                                Switch switch_2 = (Switch) ViewFinder.find(view, R.id.settings_panel_second_toggle_switch);
                                                                                                                if (switch_2 != null) {
                                                                                                                    // The ninth row binds its container and text, with
                                                                                                                    // no icon.
                                                                                                                    n = R.id.settings_panel_ninth_row;
                                                                                                                    RelativeLayout relativeLayout5 = (RelativeLayout) ViewFinder.find(view, R.id.settings_panel_ninth_row);
                                                                                                                    if (relativeLayout5 != null) {
                                                                                                                        n = R.id.settings_panel_ninth_row_text;
                                                                                                                        TextView textView14 = (TextView) ViewFinder.find(view, R.id.settings_panel_ninth_row_text);
                                                                                                                        if (textView14 != null) {
                                                                                                                            // The tenth row binds its container and icon, with
                                                                                                                            // no text.
                                                                                                                            n = R.id.settings_panel_tenth_row;
                                                                                                                            RelativeLayout relativeLayout6 = (RelativeLayout) ViewFinder.find(view, R.id.settings_panel_tenth_row);
                                                                                                                            if (relativeLayout6 != null) {
                                                                                                                                n = R.id.settings_panel_tenth_row_icon;
                                                                                                                                ImageView imageView8 = (ImageView) ViewFinder.find(view, R.id.settings_panel_tenth_row_icon);
                                                                                                                                if (imageView8 != null) {
                                                                                                                                    // The eleventh, twelfth and thirteenth rows are
                                                                                                                                    // single texts looked up in sequence.
                                                                                                                                    n = R.id.settings_panel_eleventh_row_text;
                                                                                                                                    TextView textView15 = (TextView) ViewFinder.find(view, R.id.settings_panel_eleventh_row_text);
                                                                                                                                    if (textView15 != null) {
                                                                                                                                        n = R.id.settings_panel_twelfth_row_text;
                                                                                                                                        TextView textView16 = (TextView) ViewFinder.find(view, R.id.settings_panel_twelfth_row_text);
                                                                                                                                        if (textView16 != null) {
                                                                                                                                            n = R.id.settings_panel_thirteenth_row_text;
                                                                                                                                            TextView textView17 = (TextView) ViewFinder.find(view, R.id.settings_panel_thirteenth_row_text);
                                                                                                                                            if (textView17 != null) {
                                                                                                                                                // The fourteenth row is container, then text, then
                                                                                                                                                // icon.
                                                                                                                                                n = R.id.settings_panel_fourteenth_row;
                                                                                                                                                RelativeLayout relativeLayout7 = (RelativeLayout) ViewFinder.find(view, R.id.settings_panel_fourteenth_row);
                                                                                                                                                if (relativeLayout7 != null) {
                                                                                                                                                    n = R.id.settings_panel_fourteenth_row_text;
                                                                                                                                                    TextView textView18 = (TextView) ViewFinder.find(view, R.id.settings_panel_fourteenth_row_text);
                                                                                                                                                    if (textView18 != null) {
                                                                                                                                                        n = R.id.settings_panel_fourteenth_row_icon;
                                                                                                                                                        ImageView imageView9 = (ImageView) ViewFinder.find(view, R.id.settings_panel_fourteenth_row_icon);
                                                                                                                                                        if (imageView9 != null) {
                                                                                                                                                            // The scroll view is the 38th lookup, so its absence
                                                                                                                                                            // is reported only when all 37 earlier children
                                                                                                                                                            // exist.
                                                                                                                                                            n = R.id.settings_panel_settings_scroll_view;
                                                                                                                                                            ScrollView scrollView = (ScrollView) ViewFinder.find(view, R.id.settings_panel_settings_scroll_view);
                                                                                                                                                            if (scrollView != null) {
                                                                                                                                                                // The fifteenth row is container, icon, text, and
                                                                                                                                                                // its text is the last lookup. Reaching the return
                                                                                                                                                                // therefore means all 41 children were found.
                                                                                                                                                                n = R.id.settings_panel_fifteenth_row;
                                                                                                                                                                RelativeLayout relativeLayout8 = (RelativeLayout) ViewFinder.find(view, R.id.settings_panel_fifteenth_row);
                                                                                                                                                                if (relativeLayout8 != null) {
                                                                                                                                                                    n = R.id.settings_panel_fifteenth_row_icon;
                                                                                                                                                                    ImageView imageView10 = (ImageView) ViewFinder.find(view, R.id.settings_panel_fifteenth_row_icon);
                                                                                                                                                                    if (imageView10 != null) {
                                                                                                                                                                        n = R.id.settings_panel_fifteenth_row_text;
                                                                                                                                                                        TextView textView19 = (TextView) ViewFinder.find(view, R.id.settings_panel_fifteenth_row_text);
                                                                                                                                                                        if (textView19 != null) {
                                                                                                                                                                            // The cast root appears twice, first and fourth,
                                                                                                                                                                            // filling rootView and secureRoot. Every other
                                                                                                                                                                            // argument must follow the constructor's parameter
                                                                                                                                                                            // order.
                                                                                                                                                                            return new SettingsPanelBinding(secureLinearLayout, linearLayout, textView, secureLinearLayout, textView2, textView3, textView4, textView5, relativeLayout, imageView, textView6, imageView2, relativeLayout2, textView7, switch_, textView8, imageView3, imageView4, textView9, relativeLayout3, imageView5, textView10, relativeLayout4, imageView6, textView11, textView12, textView13, imageView7, switch_2, relativeLayout5, textView14, relativeLayout6, imageView8, textView15, textView16, textView17, relativeLayout7, textView18, imageView9, scrollView, relativeLayout8, imageView10, textView19);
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
        // Reached from any failed check with n holding that lookup's ID. For example, a failure at
        // the scroll view yields "Missing required view with ID:
        // …id/settings_panel_settings_scroll_view".
        String string2 = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(string2));
    }

    /**
     * Uses no parent and no attach, so the caller gets a detached root to add wherever it needs.
     */
    public static SettingsPanelBinding inflate(LayoutInflater layoutInflater) {
        return SettingsPanelBinding.inflate(layoutInflater, null, false);
    }

    public static SettingsPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean bl) {
        // attachToRoot is false so the inflated root itself is returned. The parent, when given,
        // only supplies layout parameters.
        View view = layoutInflater.inflate(R.layout.settings_panel, parent, false);
        // bl true needs a non-null parent for addView. Because addView runs before bind, a layout
        // that fails to bind is still left inside the parent.
        if (bl) {
            parent.addView(view);
        }
        return SettingsPanelBinding.bind(view);
    }
}
