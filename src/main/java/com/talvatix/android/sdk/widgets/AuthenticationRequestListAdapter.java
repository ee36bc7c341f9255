/*
 * Turns each row of an authentication-request cursor into a list row. newView asks the configured
 * view-provider factory for a fresh row view. bindView converts the cursor's current row into an
 * AuthenticationRequest2 and hands it to that view. The db manager is fetched once in the
 * constructor and reused for every bind. The cursor must stay on the row being bound, because
 * toListRow also reads extra columns from it directly.
 */
package com.talvatix.android.sdk.widgets;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.interfaces.data.AuthenticationRequest;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;

import app.authentication.entity.AuthenticationRequest2;

import java.util.UUID;

/**
 * Adapter over a cursor from getRequestListCursor; each row is an AuthenticationRequestListItem
 * from the view provider, bound to the row read as an AuthenticationRequest2.
 */
public class AuthenticationRequestListAdapter extends CursorAdapter {
    /**
     * Obtained once from the SDK's factory with the adapter's context, and used to parse the
     * shared columns of each row.
     */
    private final TalvatixDbManager dbManager;

    public AuthenticationRequestListAdapter(Context context, Cursor cursor) {
        // Flag 0 means the adapter neither requeries nor registers a content observer. Whoever
        // owns the adapter must swap in a new cursor when the data changes.
        super(context, cursor, 0);
        dbManager = TalvatixSDK.getDbManagerFactory().get(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return TalvatixSDK.getViewProviderFactory().get(context, parent).getAuthenticationRequestListItemView();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((AuthenticationRequestListItem) view).bind(toListRow(cursor));
    }

    /**
     * The list cursor has no terminal, action, automation or postal code columns; those stay empty.
     * The pairing id and the locality and admin area are read from the cursor.
     */
    private AuthenticationRequest2 toListRow(Cursor cursor) {
        // Parses the columns that every authentication request has. The cursor columns read below
        // add what the list row needs beyond this.
        AuthenticationRequest request = dbManager.inflateAuthenticationRequestFromCursor(cursor);
        Location location = request.getLocation();
        // Arguments are positional, so their order must match the constructor. UUID.fromString
        // throws IllegalArgumentException when pairing_id does not hold a UUID string. Latitude,
        // longitude and accuracy are copied out of the Location one by one.
        return new AuthenticationRequest2(
                request.getId(),
                null,
                UUID.fromString(cursor.getString(cursor.getColumnIndex("pairing_id"))),
                request.getRequesterName(),
                request.getTerminalId(),
                request.getTerminalName(),
                request.getActionId(),
                request.getActionName(),
                request.getTimeHandled(),
                request.isGranted(),
                request.isAutomationRequested(),
                null,
                request.isAutomated(),
                request.isValidForEinsteinAutomation(),
                location.getLatitude(),
                location.getLongitude(),
                location.getAccuracy(),
                request.isAutomatedByDevice(),
                null,
                cursor.getString(cursor.getColumnIndex("address_locality")),
                cursor.getString(cursor.getColumnIndex("address_admin_area")),
                null);
    }
}
