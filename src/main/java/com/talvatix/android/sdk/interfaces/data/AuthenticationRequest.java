/*
 * Stored record of one authentication request: its id, grant result, requester and terminal,
 * owning pairing, handled time and location. It also carries automation flags and a link to an
 * AutomatedLocation. The Einstein automation flag can only be cleared through this interface,
 * never set back. An address is set as an android Address and read back as lines.
 */
package com.talvatix.android.sdk.interfaces.data;

import android.location.Address;
import android.location.Location;

import java.util.Date;
import java.util.UUID;

public interface AuthenticationRequest {
    UUID getId();

    boolean isGranted();
    String getRequesterName();
    String getTerminalName();

    boolean isAutomated();
    boolean isAutomatedByDevice();
    boolean isAutomationRequested();

    boolean isValidForEinsteinAutomation();
    void setInvalidForEinsteinAutomation();

    Pairing getPairing();

    Date getTimeHandled();
    Location getLocation();
    void setLocation(Location location);

    AutomatedLocation getAutomatedLocation();
    void setAutomatedLocation(AutomatedLocation automatedLocation);

    String getAddressLineOne();
    String getAddressLineTwo();
    String getFullAddress();
    void setAddress(Address address);

    UUID getTerminalId();
    UUID getActionId();
    String getActionName();
}
