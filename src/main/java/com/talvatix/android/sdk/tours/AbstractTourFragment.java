/*
 * Base for tour page fragments that share the tour_banner layout. It reads the page index from the
 * fragment arguments, and subclasses switch on it. It also provides helpers to set the main and
 * secondary images, the header and description text, and a TalkBack description for the whole
 * page.
 */
package com.talvatix.android.sdk.tours;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talvatix.android.sdk.R;

import androidx.core.content.ContextCompat;

public abstract class AbstractTourFragment extends Fragment {

    /**
     * Stays 0 when the arguments lack FRAGMENT_INDEX, so such a fragment shows the first page.
     */
    private int index;
    public static final String FRAGMENT_INDEX = "fragment_index";


    public int getIndex() {
        return index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so these fragments are expected to be created with an
        // arguments bundle.
        if (getArguments().containsKey(FRAGMENT_INDEX)) {
            index = getArguments().getInt(FRAGMENT_INDEX, 0);
        }
    }

    protected void addSecondaryImage(@NonNull View view, @DrawableRes int drawableRes) {
        ImageView secondaryImage = view.findViewById(R.id.tour_secondary_image);
        // The secondary image is made visible only when this is called, so pages that skip it keep
        // the layout's default visibility.
        secondaryImage.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
        secondaryImage.setVisibility(View.VISIBLE);
    }

    protected void updateImage(@NonNull View view, @DrawableRes int drawableRes) {
        ImageView tourImage = view.findViewById(R.id.tour_image);
        tourImage.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    /**
     * Add text to tour view with sane defaults for talkback
     *
     * Talkback swipe instruction stays the same except for the last screen (end tour instruction).
     */
    protected void updateTourTextAndAccessibility(@NonNull View view,
                                                  @NonNull String header, @NonNull String description, boolean isLastScreen) {
        TextView headerTextView = view.findViewById(R.id.tour_header);
        headerTextView.setText(header);

        TextView descriptionTextView = view.findViewById(R.id.tour_description);
        descriptionTextView.setText(description);

        // Every page but the last appends the swipe-to-continue hint. On the last page, the skip
        // button's label changes to the finish-tour text and the hint becomes swipe-to-end.
        String talkBackString = getString(R.string.swipe_left_continue);
        if (isLastScreen) {
            Button skipButton = view.findViewById(R.id.tour_skip);
            skipButton.setText(R.string.finish_tour);
            talkBackString = getString(R.string.swipe_left_end);
        }

        // Combines the three parts with spaces, for example "Header Description Hint", so TalkBack
        // reads the page as one announcement.
        view.setContentDescription(String.format("%s %s %s", header, description, talkBackString));
    }
}
