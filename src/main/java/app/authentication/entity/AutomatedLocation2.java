/*
 * Holds one automated-location row and serves it both as the SDK's AutomatedLocation and as a
 * MapLocation. The row is identified by requestId, which AuthenticationRequest2 keeps as its
 * automatedLocationId link. Coordinates, provider and address can be replaced through setLocation
 * and setAddress. The preauthorized flag and last-access date have setters, while everything else
 * is fixed at construction. The owning pairing is fetched from the pairing store on each
 * getPairing call rather than held.
 */
package app.authentication.entity;

import android.location.Address;
import android.location.Location;

import app.model.MapLocation;
import app.util.AddressFormatter;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.util.AddressUtils;
import di.ServiceLocator;

import java.util.Date;
import java.util.UUID;

/**
 * Row of the Room table automated_location: a place where a request (terminal and action of one pairing)
 * is answered automatically. Columns and order follow AppRoomDatabase_Impl and AutomatedLocationDaoImpl.
 */
public class AutomatedLocation2 implements MapLocation, AutomatedLocation {
    private UUID requestId;
    private UUID pairingId;
    private UUID terminalId;
    private UUID actionId;
    /**
     * true means approved, as isApproved returns it.
     */
    private boolean response;
    /**
     * Kept so getLocation can rebuild a Location with the provider it came from, unlike
     * AuthenticationRequest2, which always reports GPS.
     */
    private String provider;
    private double longitude;
    private double latitude;
    private float accuracy;
    private int radius;
    private boolean currentlyPreauthorized;
    private String addressLocality;
    private String addressAdminArea;
    private String addressPostalCode;
    /**
     * dateLastAccessed has a setter; dateLastUpdated is set only by the constructor.
     */
    private Date dateLastAccessed;
    private Date dateLastUpdated;
    private String terminalName;
    private String actionName;

    /**
     * Arguments follow table column order; longitude comes before latitude here, the reverse of
     * AuthenticationRequest2's constructor.
     */
    public AutomatedLocation2(UUID requestId, UUID pairingId, UUID terminalId, UUID actionId,
            boolean response, String provider, double longitude, double latitude, float accuracy, int radius,
            boolean currentlyPreauthorized, String addressLocality, String addressAdminArea,
            String addressPostalCode, Date dateLastAccessed, Date dateLastUpdated, String terminalName,
            String actionName) {
        this.requestId = requestId;
        this.pairingId = pairingId;
        this.terminalId = terminalId;
        this.actionId = actionId;
        this.response = response;
        this.provider = provider;
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
        this.radius = radius;
        this.currentlyPreauthorized = currentlyPreauthorized;
        this.addressLocality = addressLocality;
        this.addressAdminArea = addressAdminArea;
        this.addressPostalCode = addressPostalCode;
        this.dateLastAccessed = dateLastAccessed;
        this.dateLastUpdated = dateLastUpdated;
        this.terminalName = terminalName;
        this.actionName = actionName;
    }

    public UUID getRequestId() {
        return requestId;
    }

    public UUID getPairingId() {
        return pairingId;
    }

    public UUID getTerminalId() {
        return terminalId;
    }

    public UUID getActionId() {
        return actionId;
    }

    public boolean isResponse() {
        return response;
    }

    public String getProvider() {
        return provider;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isCurrentlyPreauthorized() {
        return currentlyPreauthorized;
    }

    public void setCurrentlyPreauthorized(boolean currentlyPreauthorized) {
        this.currentlyPreauthorized = currentlyPreauthorized;
    }

    /** A new Location from the stored provider, coordinates and accuracy. */
    public Location getLocation() {
        // A fresh object each call, so edits to it are not stored; use setLocation.
        Location location = new Location(provider);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAccuracy(accuracy);
        return location;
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

    /** A null location is ignored, so the stored coordinates stay. */
    public void setLocation(Location location) {
        if (location != null) {
            // Unlike AuthenticationRequest2, the provider is copied too.
            provider = location.getProvider();
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            accuracy = location.getAccuracy();
        }
    }

    /** A null address is ignored, so the stored address fields stay. */
    public void setAddress(Address address) {
        if (address != null) {
            // Each part is copied as is, so a null locality inside a non-null Address clears the
            // stored one.
            addressLocality = address.getLocality();
            addressAdminArea = address.getAdminArea();
            addressPostalCode = address.getPostalCode();
        }
    }

    /** The stored address on one line, e.g. "Austin, TX 78701"; "" when none is stored. */
    public String getFullAddress() {
        return AddressFormatter.formatCityStateZip(addressLocality, addressAdminArea, addressPostalCode);
    }

    public Date getDateLastAccessed() {
        return dateLastAccessed;
    }

    public void setDateLastAccessed(Date dateLastAccessed) {
        this.dateLastAccessed = dateLastAccessed;
    }

    public Date getDateLastUpdated() {
        return dateLastUpdated;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getActionName() {
        return actionName;
    }

    @Override
    public Boolean isApproved() {
        // Autoboxes the primitive, so this never returns null even though the Boolean type allows
        // it.
        return response;
    }

    /** The pairing this location belongs to, read from the account store (null when it is gone). */
    @Override
    public Pairing getPairing() {
        // Not cached: each call fetches again by pairingId.
        return ServiceLocator.getPairingStoreProvider().get(ServiceLocator.getContext()).getPairing(pairingId);
    }

    /** automated_location has no street columns, so the street parts are null and line one is "". */
    @Override
    public String getAddressFeatureName() {
        return null;
    }

    @Override
    public String getAddressSubThoroughfare() {
        return null;
    }

    @Override
    public String getAddressThoroughfare() {
        return null;
    }

    @Override
    public String getAddressLineOne() {
        // Both street parts are passed as null, matching the getters above.
        return AddressUtils.getAddressLineOne(null, null);
    }

    @Override
    public String getAddressLineTwo() {
        // Uses locality and admin area only; the postal code appears only in getFullAddress.
        return AddressUtils.getAddressLineTwo(addressLocality, addressAdminArea);
    }
}
