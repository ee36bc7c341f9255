/*
 * Builds one page of a three-page onboarding tour, chosen by index, and wires the skip button to
 * finish the tour in the host activity.
 */
package com.talvatix.android.sdk.tours;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.OnboardingTourActivity;
import app.util.FontApplier;

/**
 * Tour fragment coupled with OnboardingTourActivity, using the tour_banner layout
 */
public class OnboardingTourFragment extends AbstractTourFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tour_banner, container, false);
        FontApplier.applyFontsTo(view);

        switch (getIndex()) {
            case 0:
                // The first page's header is a format string filled with a second string resource,
                // so it cannot go through updateTourTextAndAccessibility with a plain resource.
                // The text and content description are set by hand instead.
                String header1 = String.format(getString(R.string.onboarding_header_1),
                    getString(R.string.salesforce_authenticator));
                String description1 = getString(R.string.onboarding_description_1);
                TextView header1View = view.findViewById(R.id.tour_header);
                header1View.setText(header1);
                TextView descriptionView1 = view.findViewById(R.id.tour_description);
                descriptionView1.setText(description1);
                // Uses the talkback_swipe_left hint instead of the base class's
                // swipe_left_continue. The skip button keeps its default label because this page
                // is not last.
                view.setContentDescription(String.format("%s %s %s", header1, description1, getString(R.string.talkback_swipe_left)));
                updateImage(view, R.drawable.tour_accounts_list);
                break;

            case 1:
                updateTourTextAndAccessibility(view,
                    getString(R.string.onboarding_header_2),
                    getString(R.string.onboarding_description_2),
                    false);
                updateImage(view, R.drawable.tour_automation_switch_checked);
                break;

            // Index 2 is the last page, so it gets the finish label and the end hint. Any other
            // index outside 0 to 2 keeps the layout defaults.
            case 2:
                updateTourTextAndAccessibility(view,
                    getString(R.string.onboarding_header_3),
                    getString(R.string.onboarding_description_3),
                    true);
                updateImage(view, R.drawable.tour_your_location);
                break;

        }

        View skipButton = view.findViewById(R.id.tour_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnboardingTourActivity) getActivity()).finishTour();
            }
        });

        return view;
    }
}
