/*
 * Exposes a stored automated location through the SDK's automated-location interface, backed by
 * fields inherited from the schema class. Along with coordinates, accuracy and a radius, it keeps
 * a split-up street address, the related action, terminal and request IDs, an approval response, a
 * preauthorization flag and a last-access date. setAddress and setLocation flatten Android objects
 * into these fields. getLocation and the address getters rebuild values from them on each read.
 */
package com.talvatix.android.sdk.data.db.objects;

import android.location.Address;
import android.location.Location;

import com.j256.ormlite.table.DatabaseTable;
import com.talvatix.android.sdk.util.AddressUtils;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "automated_locations")
public class AutomatedLocation
        extends com.talvatix.android.sdk.data.db.objects.schema.v13.AutomatedLocation
        implements com.talvatix.android.sdk.interfaces.data.AutomatedLocation {

    @Override
    public UUID getActionId() {
        return actionId;
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    @Override
    public String getAddressAdminArea() {
        return addressAdminArea;
    }

    @Override
    public String getAddressFeatureName() {
        return addressFeatureName;
    }

    @Override
    public String getAddressLineOne() {
        // Layout comes from AddressUtils, fed only the sub-thoroughfare and the thoroughfare.
        return AddressUtils.getAddressLineOne(
                addressSubThoroughfare,
                addressThoroughfare
        );
    }

    @Override
    public String getAddressLineTwo() {
        // Built from the locality and admin area; the postal code and feature name are available
        // only through their own getters.
        return AddressUtils.getAddressLineTwo(
                addressLocality,
                addressAdminArea
        );
    }

    @Override
    public String getAddressLocality() {
        return addressLocality;
    }

    @Override
    public String getAddressPostalCode() {
        return addressPostalCode;
    }

    @Override
    public String getAddressSubThoroughfare() {
        return addressSubThoroughfare;
    }

    @Override
    public String getAddressThoroughfare() {
        return addressThoroughfare;
    }

    @Override
    public Date getDateLastAccessed() {
        return dateLastAccessed;
    }

    @Override
    public String getFullAddress() {
        // Goes through the line getters, so the full address always matches what getAddressLineOne
        // and getAddressLineTwo return.
        return AddressUtils.getFullAddress(
                getAddressLineOne(),
                getAddressLineTwo()
        );
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    /**
     * Unlike AuthenticationRequest, the stored provider is passed back in, so the rebuilt Location
     * names the source that setLocation saw. A new object is built per call and holds only the
     * provider, the coordinates and the accuracy.
     */
    @Override
    public Location getLocation() {
        Location location = new Location(provider);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAccuracy(accuracy);
        return location;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public UUID getRequestId() {
        return requestId;
    }

    @Override
    public UUID getTerminalId() {
        return terminalId;
    }

    @Override
    public String getTerminalName() {
        return terminalName;
    }

    /**
     * Returns the boxed response field, which can be null; unboxing it straight into a boolean
     * would then throw NullPointerException.
     */
    @Override
    public Boolean isApproved() {
        return response;
    }

    @Override
    public boolean isCurrentlyPreauthorized() {
        return currentlyPreauthorized;
    }

    /**
     * A null address is ignored and keeps the old fields. Otherwise all six address parts are
     * overwritten together, including any null parts of the new Address.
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
    public void setCurrentlyPreauthorized(boolean currentlyPreauthorized) {
        this.currentlyPreauthorized = currentlyPreauthorized;
    }

    @Override
    public void setDateLastAccessed(Date dateLastAccessed) {
        this.dateLastAccessed = dateLastAccessed;
    }

    /**
     * Null is ignored. Otherwise the provider is copied along with the coordinates and accuracy,
     * so getLocation can restore it.
     */
    @Override
    public void setLocation(Location location) {
        if (location != null) {
            provider = location.getProvider();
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
