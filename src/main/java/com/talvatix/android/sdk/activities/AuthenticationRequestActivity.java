/*
 * Shows one incoming authentication request so the user can approve or deny it, with its fields
 * read from the launching intent and its place marked on a map that cannot be moved. The screen
 * closes in two ways: the user answers, which sends an in-package broadcast and finishes, or a
 * HANDLED broadcast arrives carrying this request's id. A service binding lets the request's
 * handler pass in an address found later, which redraws both the location text and the marker.
 * request is set first in onCreate because every other path reads it, and onDestroy undoes the
 * receiver registration and the binding.
 */
package com.talvatix.android.sdk.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.dialogs.DenyRequestDialogFragment;
import com.talvatix.android.sdk.services.AuthenticationRequestService;

import app.util.AddressFormatter;
import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.Logger;
import kotlin.Unit;

/**
 * Approve/deny screen for one authentication request. The answer goes to
 * AuthenticationRequestService as the same APPROVED/DENIED broadcast the
 * notification actions send, then the screen finishes.
 */
public class AuthenticationRequestActivity extends FragmentActivity
    implements OnMapReadyCallback
{
    private static final String TAG
        = AuthenticationRequestActivity.class.getName();

    /**
     * Built from the launching intent in onCreate. The receiver, the service connection and every
     * response read its request id, so it is set before any of them is registered.
     */
    private AuthenticationIntent request;

    /**
     * Stays null until onMapReady. showLocation checks it so that calls made before the map exists
     * update only the text line.
     */
    private GoogleMap map;

    /**
     * Closes this screen when the request is handled elsewhere (notification
     * action, timeout, cancellation).
     */
    private final BroadcastReceiver handledReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Broadcasts with no id, or with another request's id, are ignored and leave this
            // screen open. The id is compared with equals against this request's id.
            Object requestId = intent.getSerializableExtra("authentication_request_id");
            if (requestId != null && requestId.equals(request.getRequestId()))
            {
                Logger.info(TAG, "Authentication request has been handled. Finishing...");
                AuthenticationRequestActivity.this.finish();
            }
        }
    };

    /**
     * The request's handler in AuthenticationRequestService hands on an address found after this
     * screen opened.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // Gets the live handler for this request from the local binder. A null handler means
            // the service does not track this request, and then no address listener is attached.
            AuthenticationRequestService.RequestHandler handler =
                ((AuthenticationRequestService.LocalBinder) service).getRequestHandler(request.getRequestId());
            if (handler != null)
            {
                // The listener stores the address on request before redrawing, because
                // showLocation reads it back from request. It returns Unit.INSTANCE to satisfy the
                // Kotlin function type.
                handler.setResultListener(address -> {
                    request.setAddress(address);
                    showLocation();
                    return Unit.INSTANCE;
                });
            }
        }

        // Left empty. onDestroy still calls unbindService for this connection.
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }
    };

    /**
     * Called by DenyRequestDialogFragment with 2000, or 2001 for block-and-flag.
     */
    public void onDeny(int reason)
    {
        // Deny and approve both go through sendResponse and differ only in the action string and
        // the reason code.
        sendResponse("com.talvatix.android.actions.AUTHENTICATION_REQUEST_DENIED", reason);
    }

    /**
     * Called by the app's AuthenticationRequestDialogFragment with the same reason codes.
     */
    public void retryWithReason(int reason)
    {
        // Passes the reason through unchanged, so a retry ends in the same DENIED broadcast and
        // finish as onDeny.
        onDeny(reason);
    }

    private void onApprove()
    {
        // An approval always sends reason 1000.
        sendResponse("com.talvatix.android.actions.AUTHENTICATION_REQUEST_APPROVED", 1000);
    }

    private void sendResponse(String action, int reason)
    {
        Intent response = new Intent(action);
        // setPackage limits delivery to receivers in this app's own package. The id below uses the
        // same extra key that handledReceiver reads.
        response.setPackage(getPackageName());
        response.putExtra("authentication_request_id", request.getRequestId());
        response.putExtra("reason", reason);
        sendBroadcast(response);
        // The screen finishes right after the broadcast is sent and does not wait for any reply.
        finish();
    }

    private void showDenyDialog()
    {
        // Uses the framework fragment manager, the same one that holds the map fragment. Nothing
        // is sent until the dialog calls onDeny with a reason.
        new DenyRequestDialogFragment().show(getFragmentManager(), "deny_request");
    }

    private String locationText()
    {
        // When the formatted address is an empty string, the unknown-location text is returned
        // instead, and it is used for both the text line and the marker title.
        String text = AddressFormatter.formatFullAddress(request.getAddress());
        return text.isEmpty()
            ? getString(R.string.trad_approve_requests_location_unknown)
            : text;
    }

    @Override
    public void onMapReady(GoogleMap map)
    {
        // showLocation runs as soon as the map is stored. The call in onCreate skipped the map, so
        // this is where the first marker is drawn.
        this.map = map;
        showLocation();

        // Scroll, zoom and toolbar are all turned off, so the map stays fixed on the marker that
        // showLocation placed.
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
    }

    /**
     * Shows the request's place in the location line and marks its position
     * on the map, once ready (address first, then the raw fix). Drawn here
     * rather than through MapUtils, which needs every map screen it names to
     * build.
     */
    private void showLocation()
    {
        ((TextView) findViewById(R.id.authentication_request_location_text))
            .setText(locationText());
        // Before onMapReady only the text is updated. onMapReady calls this method again to draw
        // the marker.
        if (map == null)
        {
            return;
        }

        Address address = request.getAddress();
        Location location = request.getLocation();
        LatLng latLng = null;

        // An address with both coordinates takes priority over the raw fix. For example, an
        // address at 40.0, -75.0 places the marker there even when the fix differs. With neither
        // available, the map is left as it is.
        if (address != null && address.hasLatitude() && address.hasLongitude())
        {
            latLng = new LatLng(address.getLatitude(), address.getLongitude());
        }
        else if (location != null)
        {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }

        if (latLng != null)
        {
            // The map is cleared first so only one marker remains when a later address replaces
            // the raw-fix marker.
            map.clear();
            map.addMarker(new MarkerOptions().position(latLng).title(locationText()));
            // The camera jumps without animation to a fixed zoom of 14.5 centred on the marker.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.5f));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        LocationPermissions.preventScreenshots(this);
        setContentView(R.layout.authentication_request_activity);
        FontApplier.applyFontsTo(findViewById(R.id.authentication_request_activity_content));

        // These window flags turn the screen on and keep it on while this activity is shown, so a
        // request that arrives on a sleeping device is visible.
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Everything below reads request, so it is built before the text fields, the click
        // listeners, the receiver and the binding.
        request = new AuthenticationIntent(getIntent());

        ((TextView) findViewById(R.id.authentication_request_requester_name))
            .setText(request.getRequesterName());
        ((TextView) findViewById(R.id.authentication_request_user_name))
            .setText(request.getRequesterUsername());
        ((TextView) findViewById(R.id.authentication_request_action_name))
            .setText(request.getRequesterActionName());
        // On this first pass map is still null, so only the location text is filled in.
        showLocation();

        findViewById(R.id.authentication_request_button_approve)
            .setOnClickListener((View view) -> onApprove());
        findViewById(R.id.authentication_request_button_deny)
            .setOnClickListener((View view) -> showDenyDialog());

        // Registered as not exported, so only broadcasts sent from inside this app can close the
        // screen.
        ContextCompat.registerReceiver(
            this,
            handledReceiver,
            new IntentFilter("com.talvatix.android.actions.AUTHENTICATION_REQUEST_HANDLED"),
            ContextCompat.RECEIVER_NOT_EXPORTED);
        // Flags 0: connects only while the service that started this screen runs.
        bindService(new Intent(this, AuthenticationRequestService.class), serviceConnection, 0);

        // Looked up through the framework fragment manager, which is why the cast is to
        // MapFragment. getMapAsync later calls onMapReady on this activity.
        MapFragment mapFragment = (MapFragment) getFragmentManager()
            .findFragmentById(R.id.current_location_map_frag);
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration and the binding in onCreate.
        unregisterReceiver(handledReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }
}
