/*
 * Shows an automation request read from the launching intent on a map and lets the user allow or
 * deny it through EinsteinAutomationService. The activity binds to the service in onStart and
 * unbinds in onStop. The buttons stay disabled until onServiceConnected obtains the service, which
 * is what onButtonClick calls respond on. A receiver registered in onCreate and removed in
 * onDestroy finishes the screen when the EINSTEIN_AUTOMATION_HANDLED broadcast arrives, and a
 * failed or lost service connection also finishes it. The map is requested asynchronously and
 * shows the request's address, labelled when it formats to text.
 */
package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.talvatix.android.sdk.services.EinsteinAutomationService;

import com.talvatix.android.sdk.data.intents.EinsteinAutomationActivityIntent;
import app.util.AddressFormatter;
import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.Logger;
import app.util.MapUtils;

/**
 * Activity that notifies a user about an automation attempt requiring their
 * permission. Presents a map of the request's location.
 * User can allow or deny the automation request by clicking on appropriate
 * buttons.
 */
public class EinsteinAutomationActivity extends Activity
    implements OnMapReadyCallback
{
    private static final String TAG
        = EinsteinAutomationActivity.class.getName();

    private EinsteinAutomationActivityIntent request;

    /**
     * One listener serves both buttons, and onButtonClick reads the clicked view's id to decide
     * the answer.
     */
    private final View.OnClickListener clickListener =
        (view) -> EinsteinAutomationActivity.this.onButtonClick(view);

    private ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            Logger.info(TAG, "Connected to EinsteinAutomationService.");

            EinsteinAutomationService.LocalBinder binder =
                (EinsteinAutomationService.LocalBinder) service;

            // A null binder, or a binder whose getService returns null, finishes the activity.
            // Only a usable service enables the buttons.
            if (binder != null)
            {
                EinsteinAutomationActivity.this.service = binder.getService();
            }

            if (binder == null
                || EinsteinAutomationActivity.this.service == null)
            {
                Logger.error(TAG, "Failed to connect to EinsteinAutomationService. Finishing...");
                EinsteinAutomationActivity.this.finish();
            }
            else
            {
                updateButtons(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            Logger.info(TAG, "Disconnected from EinsteinAutomationService. Finishing...");
            EinsteinAutomationActivity.this.finish();
        }
    };

    private BroadcastReceiver handledReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The action is compared again here even though the filter registers only this action.
            if (intent.getAction() != null
                && intent.getAction().equals("com.talvatix.android.actions.EINSTEIN_AUTOMATION_HANDLED"))
            {
                Logger.info(TAG, "Einstein automation request has been handled. Finishing...");
                EinsteinAutomationActivity.this.finish();
            }
        }
    };

    private String formatAddress(Address address)
    {
        String street = AddressFormatter.formatStreet(address);
        String cityLine = AddressFormatter.formatCityLine(address);
        String fmt_;

        // Examples: street "1 Main St" with city line "Springfield" gives "1 Main
        // St\nSpringfield". An empty street gives the city line alone, and an empty city line
        // gives the street. When both are empty, the street branch returns the empty city line.
        if (!street.isEmpty() && !cityLine.isEmpty())
        {
            fmt_ = String.format(
                "%s\n%s",
                AddressFormatter.formatStreet(address),
                AddressFormatter.formatCityLine(address));
        }
        else if (street.isEmpty())
        {
            fmt_ = cityLine;
        }
        else
        {
            fmt_ = street;
        }

        return fmt_;
    }

    /**
     * Null until onServiceConnected sets it, which is also when the buttons become enabled.
     */
    private EinsteinAutomationService service = null;

    private void onButtonClick(View view)
    {
        // Any button other than the yes button counts as a denial, and the screen closes after
        // responding.
        boolean granted = view.getId() == R.id.automation_button_yes;
        service.respond(granted);
        finish();
    }

    private void updateButtons(boolean enabled)
    {
        Button b;

        // Text and listener are set on every call. The call from onCreate passes false, and the
        // call from onServiceConnected passes true.
        b = (Button) findViewById(R.id.automation_button_no);
        b.setText(getString(R.string.automation_button_no));
        b.setOnClickListener(clickListener);
        b.setEnabled(enabled);

        b = (Button) findViewById(R.id.automation_button_yes);
        b.setText(getString(R.string.automation_button_yes));
        b.setOnClickListener(clickListener);
        b.setEnabled(enabled);
    }

    private void loadMap()
    {
        MapFragment mapFragment = (MapFragment) getFragmentManager()
            .findFragmentById(R.id.automation_map_fragment);

        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map)
    {
        Address address = request.getAddress();

        // With no address, MapUtils is given a null position. Map UI controls are disabled in both
        // branches.
        if(address == null)
        {
            MapUtils.showLocationNoCircle(this, map, null);
            MapUtils.disableUiControls(map.getUiSettings());
        }

        else
        {
            LatLng latLng =
               new LatLng(address.getLatitude(), address.getLongitude());

                // The label is added only when the full address formats to non-empty text, and the
                // label itself comes from formatAddress.
                if (AddressFormatter.formatFullAddress(address).isEmpty())
                {
                    MapUtils.showLocationNoCircle(this, map, latLng);
                }
                else
                {
                    MapUtils.showLabeledLocation(
                        this, map, latLng, formatAddress(address));
                }

                MapUtils.disableUiControls(map.getUiSettings());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        LocationPermissions.preventScreenshots(this);
        setContentView(R.layout.automation_activity);
        FontApplier.applyFontsTo(
            findViewById(R.id.automation_activity_content));

        Window window = getWindow();

        // The screen is turned on and kept on while this activity is showing.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        request = new EinsteinAutomationActivityIntent(getIntent());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talvatix.android.actions.EINSTEIN_AUTOMATION_HANDLED");

        // From API 33 a runtime receiver must declare its export state. RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(
                handledReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(handledReceiver, filter);
        }

        // Buttons start disabled so no answer can be sent before the service is bound.
        updateButtons(false);
        loadMap();
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate.
        unregisterReceiver(handledReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        Intent serviceIntent =
            new Intent(this, EinsteinAutomationService.class);

        // Flags of 0 omit BIND_AUTO_CREATE, so this binding connects only to a service that is
        // already running and does not create one.
        bindService(serviceIntent, serviceConnection, 0);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pairs with the bind in onStart, so each new start binds again.
        unbindService(serviceConnection);
    }
}
