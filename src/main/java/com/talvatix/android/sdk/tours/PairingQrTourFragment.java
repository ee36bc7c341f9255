/*
 * Builds a single-page tour, so its index is never read and the page is always treated as the last
 * one. It gets the finish label, the end-of-tour TalkBack hint and a skip button that closes the
 * tour in the host PairingTourActivity.
 */
package com.talvatix.android.sdk.tours;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.PairingTourActivity;
import app.util.FontApplier;

public class PairingQrTourFragment extends AbstractTourFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tour_banner, container, false);
        FontApplier.applyFontsTo(view);

        updateTourTextAndAccessibility(view,
            getString(R.string.pairing_qr_tour_header_1),
            getString(R.string.pairing_qr_tour_description_1),
            true);
        updateImage(view, R.drawable.tour_pairing_phrase);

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
