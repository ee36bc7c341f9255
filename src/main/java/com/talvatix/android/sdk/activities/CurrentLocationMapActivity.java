/*
 * Shows on a Google map the location carried by the "current_address" Address extra, using
 * MapUtils to draw a circle around it. The map arrives asynchronously. On the first resume
 * onResume requests it from the MapFragment, onMapReady stores it and draws, and later resumes
 * redraw directly on the stored map. Each resume also records the screen with analytics.
 */
package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.location.Address;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.Logger;
import app.util.MapUtils;

import di.ServiceLocator;

/**
 * Activity that displays the user's current location on a map.
 */
public class CurrentLocationMapActivity extends Activity
    implements OnMapReadyCallback
{
    private static final String TAG
        = CurrentLocationMapActivity.class.getName();

    /**
     * Null until onMapReady runs. onResume uses it to choose between requesting the map and
     * redrawing.
     */
    private GoogleMap map;

    private void showCurrentLocation()
    {
        Address address = (Address) getIntent().getExtras().getParcelable("current_address");

        // A missing address leaves the map as it is.
        if(address != null)
        {
            LatLng latLng =
               new LatLng(address.getLatitude(), address.getLongitude());

            MapUtils.showLocationWithCircle(this, map, latLng);
        }
    }

    @Override
    public void onMapReady(GoogleMap map)
    {
        this.map = map;
        showCurrentLocation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        LocationPermissions.preventScreenshots(this);
        setContentView(R.layout.current_location_map_activity);
        FontApplier.applyFontsTo(
            findViewById(R.id.current_location_map_activity_content));

       // The header view is coloured with the primary colour, and its title TextView is found
       // inside that header rather than in the whole layout.
       findViewById(R.id.current_location_map_header).setBackgroundColor(
           getResources().getColor(R.color.primary));

       ((TextView)findViewById(R.id.current_location_map_header)
            .findViewById(
                R.id.activity_header_title_textview))
            .setText(R.string.location_detail_header_current_location);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if(map == null)
        {
            MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.current_location_map_fragment);

            mapFragment.getMapAsync(this);
        }
        else
        {
            showCurrentLocation();
        }

        ServiceLocator.getAnalytics()
            .trackScreen(getLocalClassName());
    }
}
