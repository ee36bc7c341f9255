/*
 * Holds a handled request's record and serves it both as the SDK's AuthenticationRequest and as an
 * app LocationRecord. Most fields come only from the constructor. Location and address can be
 * refreshed later through setLocation and setAddress, which skip null input. The pairing and
 * automated location are not held as objects: only their UUIDs are kept, and each getter looks
 * them up again through ServiceLocator's pairing store.
 */
package app.authentication.entity;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import app.util.AddressFormatter;
import com.talvatix.android.sdk.interfaces.data.AuthenticationRequest;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.util.AddressUtils;
import di.ServiceLocator;

import java.util.Date;
import java.util.UUID;

/**
 * Row of the Room table authentication_request: one request that was answered (granted or denied),
 * by the user or automatically. Columns and order follow AppRoomDatabase_Impl and AuthenticationRequestDaoImpl.
 */
public class AuthenticationRequest2 implements AuthenticationRequest, app.model.LocationRecord {
    private UUID id;
    /**
     * Null when no automated location is linked; getAutomatedLocation then returns null without
     * touching the store.
     */
    private UUID automatedLocationId;
    private UUID pairingId;
    private String requesterName;
    private UUID terminalId;
    private String terminalName;
    private UUID actionId;
    private String actionName;
    private Date timeHandled;
    /**
     * granted is the answer itself; automationRequested, automated and automatedByDevice are
     * separate flags, and nothing here ties them to it.
     */
    private boolean granted;
    private boolean automationRequested;
    /** Null while undecided. */
    private Boolean automationAllowed;
    private boolean automated;
    private boolean validForEinsteinAutomation;
    /**
     * Kept as plain doubles and a float, not as a Location; getLocation and setLocation convert.
     */
    private double latitude;
    private double longitude;
    private float accuracy;
    private boolean automatedByDevice;
    /** Null when unknown. */
    private Boolean timedOut;
    private String addressLocality;
    private String addressAdminArea;
    private String addressPostalCode;

    /**
     * Takes every column in table order; the nullable Booleans and the UUIDs pass through as
     * given.
     */
    public AuthenticationRequest2(UUID id, UUID automatedLocationId, UUID pairingId, String requesterName,
            UUID terminalId, String terminalName, UUID actionId, String actionName, Date timeHandled,
            boolean granted, boolean automationRequested, Boolean automationAllowed, boolean automated,
            boolean validForEinsteinAutomation, double latitude, double longitude, float accuracy,
            boolean automatedByDevice, Boolean timedOut, String addressLocality, String addressAdminArea,
            String addressPostalCode) {
        this.id = id;
        this.automatedLocationId = automatedLocationId;
        this.pairingId = pairingId;
        this.requesterName = requesterName;
        this.terminalId = terminalId;
        this.terminalName = terminalName;
        this.actionId = actionId;
        this.actionName = actionName;
        this.timeHandled = timeHandled;
        this.granted = granted;
        this.automationRequested = automationRequested;
        this.automationAllowed = automationAllowed;
        this.automated = automated;
        this.validForEinsteinAutomation = validForEinsteinAutomation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.automatedByDevice = automatedByDevice;
        this.timedOut = timedOut;
        this.addressLocality = addressLocality;
        this.addressAdminArea = addressAdminArea;
        this.addressPostalCode = addressPostalCode;
    }

    public UUID getId() {
        return id;
    }

    public UUID getAutomatedLocationId() {
        return automatedLocationId;
    }

    public UUID getPairingId() {
        return pairingId;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public UUID getTerminalId() {
        return terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public UUID getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public Date getTimeHandled() {
        return timeHandled;
    }

    public boolean isGranted() {
        return granted;
    }

    public boolean isAutomationRequested() {
        return automationRequested;
    }

    public Boolean getAutomationAllowed() {
        return automationAllowed;
    }

    public boolean isAutomated() {
        return automated;
    }

    public boolean isValidForEinsteinAutomation() {
        return validForEinsteinAutomation;
    }

    /** One-way: nothing sets the flag back to true. */
    public void setInvalidForEinsteinAutomation() {
        validForEinsteinAutomation = false;
    }

    /** A new Location from the stored coordinates and accuracy; no provider is stored, so GPS is given. */
    public Location getLocation() {
        // Returns a fresh object each call, so edits to it don't write back; use setLocation to
        // change the stored values.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAccuracy(accuracy);
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public boolean isAutomatedByDevice() {
        return automatedByDevice;
    }

    public Boolean getTimedOut() {
        return timedOut;
    }

    public String getAddressLocality() {
        return addressLocality;
    }

    public String getAddressAdminArea() {
        return addressAdminArea;
    }

    public String getAddressPostalCode() {
        return addressPostalCode;
    }

    /** The stored address on one line, e.g. "Austin, TX 78701"; "" when none is stored. */
    public String getFullAddress() {
        return AddressFormatter.formatCityStateZip(addressLocality, addressAdminArea, addressPostalCode);
    }

    /** A null location is ignored, so the stored coordinates stay. */
    public void setLocation(Location location) {
        if (location != null) {
            // The provider is not copied, so getLocation still reports GPS afterwards.
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            accuracy = location.getAccuracy();
        }
    }

    /** A null address is ignored, so the stored address fields stay. */
    public void setAddress(Address address) {
        if (address != null) {
            // Each part is copied as is, so a null locality inside a non-null Address does
            // overwrite the stored one.
            addressLocality = address.getLocality();
            addressAdminArea = address.getAdminArea();
            addressPostalCode = address.getPostalCode();
        }
    }

    /** The pairing this request was for, read from the account store (null when it is gone). */
    @Override
    public Pairing getPairing() {
        // Not cached: each call fetches again by pairingId, so the result reflects the store at
        // that moment.
        return ServiceLocator.getPairingStoreProvider().get(ServiceLocator.getContext()).getPairing(pairingId);
    }

    /** The automated location that answered this request, read from the account store; null when none. */
    @Override
    public AutomatedLocation getAutomatedLocation() {
        return (automatedLocationId == null) ? null
                : ServiceLocator.getPairingStoreProvider().get(ServiceLocator.getContext()).getAutomatedLocation(automatedLocationId);
    }

    @Override
    public void setAutomatedLocation(AutomatedLocation automatedLocation) {
        // Only the location's requestId is kept; the object itself is dropped and
        // getAutomatedLocation fetches it again from the store. Passing null unlinks it.
        automatedLocationId = (automatedLocation == null) ? null : automatedLocation.getRequestId();
    }

    /** authentication_request has no street columns, so line one is "". */
    @Override
    public String getAddressLineOne() {
        return AddressUtils.getAddressLineOne(null, null);
    }

    @Override
    public String getAddressLineTwo() {
        // Line two uses locality and admin area only; the postal code appears only in
        // getFullAddress.
        return AddressUtils.getAddressLineTwo(addressLocality, addressAdminArea);
    }
}
