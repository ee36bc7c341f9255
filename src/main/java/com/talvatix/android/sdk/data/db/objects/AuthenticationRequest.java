/*
 * Exposes a stored authentication request through the SDK's authentication-request interface,
 * reading fields inherited from the schema class. Address and position are held as flattened
 * fields. setAddress and setLocation copy parts of Android Address and Location objects into those
 * fields. The address-line getters and getLocation rebuild composite values from the fields on
 * each call. The linked automated location and pairing are held as the concrete AutomatedLocation
 * and SqlitePairing row types of this package.
 */
package com.talvatix.android.sdk.data.db.objects;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.j256.ormlite.table.DatabaseTable;
import com.talvatix.android.sdk.util.AddressUtils;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "authentication_requests")
public class AuthenticationRequest
        extends com.talvatix.android.sdk.data.db.objects.schema.v14.AuthenticationRequest
        implements com.talvatix.android.sdk.interfaces.data.AuthenticationRequest {

    @Override
    public UUID getActionId() {
        return actionId;
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    /**
     * AddressUtils decides the layout; this line is built only from the sub-thoroughfare and the
     * thoroughfare, such as a house number and a street name.
     */
    @Override
    public String getAddressLineOne() {
        return AddressUtils.getAddressLineOne(
                addressSubThoroughfare,
                addressThoroughfare
        );
    }

    /**
     * Built from the locality and admin area only; the postal code and feature name stored by
     * setAddress are not part of either line.
     */
    @Override
    public String getAddressLineTwo() {
        return AddressUtils.getAddressLineTwo(
                addressLocality,
                addressAdminArea
        );
    }

    @Override
    public com.talvatix.android.sdk.interfaces.data.AutomatedLocation getAutomatedLocation() {
        return automatedLocation;
    }

    /**
     * Composed from the two line getters rather than from raw fields, so any change to how a line
     * is built also changes the full address.
     */
    @Override
    public String getFullAddress() {
        return AddressUtils.getFullAddress(
                getAddressLineOne(),
                getAddressLineTwo()
        );
    }

    @Override
    public UUID getId() {
        return id;
    }

    /**
     * A fresh Location is built on each call, so callers may change it without affecting this row.
     * Its provider is always GPS, because no provider is stored here. Only longitude, latitude and
     * accuracy are restored.
     */
    @Override
    public Location getLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAccuracy(accuracy);
        return location;
    }

    @Override
    public String getRequesterName() {
        return requesterName;
    }

    @Override
    public UUID getTerminalId() {
        return terminalId;
    }

    @Override
    public String getTerminalName() {
        return terminalName;
    }

    @Override
    public Date getTimeHandled() {
        return timeHandled;
    }

    @Override
    public boolean isAutomated() {
        return automated;
    }

    @Override
    public boolean isAutomatedByDevice() {
        return automatedByDevice;
    }

    @Override
    public boolean isAutomationRequested() {
        return automationRequested;
    }

    @Override
    public boolean isGranted() {
        return granted;
    }

    @Override
    public boolean isValidForEinsteinAutomation() {
        return validForEinsteinAutomation;
    }

    /**
     * A null address is ignored, so earlier address fields stay as they were rather than being
     * cleared.
     */
    @Override
    public void setAddress(Address address) {
        if (address != null) {
            addressFeatureName = address.getFeatureName();
            addressSubThoroughfare = address.getSubThoroughfare();
            addressThoroughfare = address.getThoroughfare();
            addressLocality = address.getLocality();
            addressAdminArea = address.getAdminArea();
            addressPostalCode = address.getPostalCode();
        }
    }

    @Override
    public void setAutomatedLocation(com.talvatix.android.sdk.interfaces.data.AutomatedLocation location) {
        // The cast accepts only this package's AutomatedLocation or null. Any other implementation
        // of the interface throws ClassCastException.
        automatedLocation = (AutomatedLocation) location;
    }

    /**
     * The flag only ever moves to false here; no method in this class sets it back to true.
     */
    @Override
    public void setInvalidForEinsteinAutomation() {
        validForEinsteinAutomation = false;
    }

    /**
     * A null location leaves the previous coordinates in place. The incoming provider is dropped,
     * which is why getLocation reports GPS.
     */
    @Override
    public void setLocation(Location location) {
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            accuracy = location.getAccuracy();
        }
    }

    @Override
    public SqlitePairing getPairing() {
        return pairing;
    }
}
