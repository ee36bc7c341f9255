/*
 * Builds one page of a six-page pairing tour, chosen by index, from the shared banner layout. The
 * pages showing laptop icons have their image pushed down by a top margin. The skip button closes
 * the tour in the host activity.
 */
package com.talvatix.android.sdk.tours;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.PairingTourActivity;
import app.util.FontApplier;

public class PairingPhraseTourFragment extends AbstractTourFragment {
    /**
     * Moves the tour image down with a top margin so the laptop icon sits lower
     * than the other tour images in the shared layout.
     */
    private void updateParamsForLaptopIcon(View view) {
        // The new params replace whatever the layout gave the image, using wrap-content in both
        // dimensions. This assumes the image sits directly in a LinearLayout.
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 60 is a raw pixel offset and does not scale with screen
        // density.
        layoutParams.setMargins(0, 60, 0, 0);
        View laptopIconView = view.findViewById(R.id.tour_image);
        laptopIconView.setLayoutParams(layoutParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tour_banner, container, false);
        FontApplier.applyFontsTo(view);

        // Pages 1, 2 and 3 use laptop icons and get the margin adjustment. Pages 0, 4 and 5 keep
        // the layout's default placement.
        switch (getIndex()) {
            case 0:
                updateTourTextAndAccessibility(view,
                    getString(R.string.pairing_phrase_tour_header_1),
                    getString(R.string.pairing_phrase_tour_description_1),
                    false);
                updateImage(view, R.drawable.tour_accounts_list);
                break;

            case 1:
                updateTourTextAndAccessibility(view,
                    getString(R.string.pairing_phrase_tour_header_2),
                    getString(R.string.pairing_phrase_tour_description_2),
                    false);
                updateImage(view, R.drawable.ic_laptop_connect);
                updateParamsForLaptopIcon(view);
                break;

            case 2:
                updateTourTextAndAccessibility(view,
                    getString(R.string.pairing_phrase_tour_header_2),
                    getString(R.string.pairing_phrase_tour_description_3),
                    false);
                updateImage(view, R.drawable.ic_laptop_user_details);
                updateParamsForLaptopIcon(view);
                break;

            case 3:
                updateTourTextAndAccessibility(view,
                    getString(R.string.pairing_phrase_tour_header_4),
                    getString(R.string.pairing_phrase_tour_description_4),
                    false);
                updateImage(view, R.drawable.ic_laptop_connect);
                updateParamsForLaptopIcon(view);
                break;

            case 4:
                updateTourTextAndAccessibility(view,
                    getString(R.string.pairing_phrase_tour_header_5),
                    getString(R.string.pairing_phrase_tour_description_5),
                    false);
                updateImage(view, R.drawable.tour_connection_request);
                break;

            // Index 5 is the last page, so it gets the finish label and the end hint. An index
            // outside 0 to 5 keeps the layout defaults.
            case 5:
                updateTourTextAndAccessibility(view,
                    getString(R.string.pairing_phrase_tour_header_6),
                    getString(R.string.pairing_phrase_tour_description_6),
                    true);
                updateImage(view, R.drawable.tour_accounts_list);
                break;

        }

        View skipButton = view.findViewById(R.id.tour_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PairingTourActivity) getActivity()).closeTour();
            }
        });

        return view;
    }
}
