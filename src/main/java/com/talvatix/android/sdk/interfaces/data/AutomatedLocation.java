/*
 * A trusted location tied to a pairing. Its request UUID serves as the geofence id in
 * GeofenceUtils. It holds coordinates with an integer radius, a nullable Boolean approval flag, a
 * last-access date and a preauthorized flag. Address parts are set from an android Address and
 * read back field by field or as lines. Terminal and action names and ids record what the location
 * applies to.
 */
package com.talvatix.android.sdk.interfaces.data;

import android.location.Address;
import android.location.Location;

import java.util.Date;
import java.util.UUID;

public interface AutomatedLocation {
    UUID getRequestId();

    Boolean isApproved();

    Pairing getPairing();

    double getLatitude();
    double getLongitude();
    int getRadius();

    Date getDateLastAccessed();
    void setDateLastAccessed(Date dateLastAccessed);
    Location getLocation();
    void setLocation(Location location);

    boolean isCurrentlyPreauthorized();
    void setCurrentlyPreauthorized(boolean currentlyPreauthorized);

    String getAddressFeatureName();
    String getAddressSubThoroughfare();
    String getAddressThoroughfare();
    String getAddressLocality();
    String getAddressAdminArea();
    String getAddressPostalCode();
    String getAddressLineOne();
    String getAddressLineTwo();
    String getFullAddress();
    void setAddress(Address address);

    String getTerminalName();
    String getActionName();
    UUID getTerminalId();
    UUID getActionId();
}
