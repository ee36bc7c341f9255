/*
 * Builds one page of a five-page tour, chosen by index. Each page sets its header, description and
 * image through the base helpers, and the skip button closes the tour in the host activity.
 */
package com.talvatix.android.sdk.tours;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.AutomationTourActivity;
import app.util.FontApplier;

public class AutomationTourFragment extends AbstractTourFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tour_banner, container, false);
        FontApplier.applyFontsTo(view);

        // Index 4 is the last page and passes true, so it gets the finish label and the end hint.
        // An index outside 0 to 4 matches no case and leaves the layout's default text and image.
        switch (getIndex()) {
            case 0:
                updateTourTextAndAccessibility(view,
                    getString(R.string.automation_tour_header_1),
                    getString(R.string.automation_tour_description_1),
                    false);
                updateImage(view, R.drawable.tour_automation_switch_red_arrow);
                break;

            case 1:
                updateTourTextAndAccessibility(view,
                    getString(R.string.automation_tour_header_2),
                    getString(R.string.automation_tour_description_2),
                    false);
                updateImage(view, R.drawable.tour_settings_high_accuracy);
                break;

            case 2:
                updateTourTextAndAccessibility(view,
                    getString(R.string.automation_tour_header_3),
                    getString(R.string.automation_tour_description_3),
                    false);
                updateImage(view, R.drawable.tour_automation_switch_not_checked);
                break;

            case 3:
                updateTourTextAndAccessibility(view,
                    getString(R.string.automation_tour_header_4),
                    getString(R.string.automation_tour_description_4),
                    false);
                updateImage(view, R.drawable.tour_automation_settings);
                // Only page 3 calls addSecondaryImage, so it is the only page that shows the
                // secondary image.
                addSecondaryImage(view, R.drawable.ic_einstein);
                break;

            case 4:
                updateTourTextAndAccessibility(view,
                    getString(R.string.automation_tour_header_5),
                    getString(R.string.automation_tour_description_5),
                    true);
                updateImage(view, R.drawable.tour_trusted_location_details);
                break;
        }



        // On the last page the same button carries the finish label and also closes the tour.
        View skipButton = view.findViewById(R.id.tour_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AutomationTourActivity) getActivity()).closeTour();
            }
        });

        return view;
    }
}
