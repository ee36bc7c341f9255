/*
 * Collects the values for one authentication request through chained setters and hands them all to
 * a TalvatixDbManager when build is called, so the manager rather than this class decides how the
 * request object is made. Each setter stores its argument and returns the same builder, and
 * calling one twice keeps the last value. Fields never set reach the manager as null, and the five
 * flags reach it as false. Setters can be called in any order, but the manager must be given at
 * construction because build uses it without a check.
 */
package com.talvatix.android.sdk.data.db.objects.builders;

import android.location.Location;

import com.talvatix.android.sdk.interfaces.data.AuthenticationRequest;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;

import java.util.Date;
import java.util.UUID;

public class AuthenticationRequestBuilder
{
    /**
     * Only build reads this, so a null manager makes build throw a NullPointerException.
     */
    private TalvatixDbManager dbManager;
    private UUID id;
    private Pairing pairing;
    private AutomatedLocation automatedLocation;
    private String requesterName;
    private UUID terminalId;
    private String terminalName;
    private UUID actionId;
    private String actionName;
    private Date timeHandled;
    /**
     * The five flags start false, so a request built without these setters is passed on as not
     * granted, not automated, not requested for automation, not automated by the device and not
     * validForEinsteinAutomation.
     */
    private boolean granted = false;
    private boolean automated = false;
    private boolean automationRequested = false;
    private boolean automatedByDevice = false;
    private boolean validForEinsteinAutomation = false;
    /**
     * Kept as the Android Location object, and this class reads none of its coordinates.
     */
    private Location location;
    private String addressFeatureName;
    private String addressSubThoroughfare;
    private String addressThoroughfare;
    private String addressLocality;
    private String addressAdminArea;
    private String addressPostalCode;

    public AuthenticationRequestBuilder(TalvatixDbManager dbManager){
        this.dbManager = dbManager;
    }

    /**
     * Every setter below follows one pattern: assign the field, then return this so calls can be
     * chained, e.g. new AuthenticationRequestBuilder(m).id(u).granted(true).build().
     */
    public AuthenticationRequestBuilder actionId(UUID actionId){
        this.actionId = actionId;
        return this;
    }

    public AuthenticationRequestBuilder actionName(String actionName){
        this.actionName = actionName;
        return this;
    }

    public AuthenticationRequestBuilder addressAdminArea(String addressAdminArea){
        this.addressAdminArea = addressAdminArea;
        return this;
    }

    public AuthenticationRequestBuilder addressFeatureName(String addressFeatureName){
        this.addressFeatureName = addressFeatureName;
        return this;
    }

    public AuthenticationRequestBuilder addressLocality(String addressLocality){
        this.addressLocality = addressLocality;
        return this;
    }

    public AuthenticationRequestBuilder addressPostalCode(String addressPostalCode){
        this.addressPostalCode = addressPostalCode;
        return this;
    }

    public AuthenticationRequestBuilder addressSubThoroughfare(String addressSubThoroughfare){
        this.addressSubThoroughfare = addressSubThoroughfare;
        return this;
    }

    public AuthenticationRequestBuilder addressThoroughfare(String addressThoroughfare){
        this.addressThoroughfare = addressThoroughfare;
        return this;
    }

    public AuthenticationRequestBuilder automated(boolean automated){
        this.automated = automated;
        return this;
    }

    public AuthenticationRequestBuilder automatedByDevice(boolean automatedByDevice){
        this.automatedByDevice = automatedByDevice;
        return this;
    }

    public AuthenticationRequestBuilder automatedLocation(AutomatedLocation automatedLocation){
        this.automatedLocation = automatedLocation;
        return this;
    }

    public AuthenticationRequestBuilder automationRequested(boolean automationRequested){
        this.automationRequested = automationRequested;
        return this;
    }

    /**
     * Passes the current field values to createAuthenticationRequest, by position and in a fixed
     * order, and returns whatever that call returns. Adding or reordering a field means changing
     * this call and the manager's parameter list together. Several neighbouring parameters share a
     * type (UUID, String, boolean), so a swap would still compile. The builder is not reset, so a
     * second build passes the same values again.
     */
    public AuthenticationRequest build(){
        return dbManager.createAuthenticationRequest(id, pairing, automatedLocation, requesterName, terminalId,
                terminalName, actionId, actionName, timeHandled, granted, automated, automationRequested, automatedByDevice,
                validForEinsteinAutomation, location, addressFeatureName, addressSubThoroughfare, addressThoroughfare,
                addressLocality, addressAdminArea, addressPostalCode);
    }

    public AuthenticationRequestBuilder granted(boolean granted){
        this.granted = granted;
        return this;
    }

    public AuthenticationRequestBuilder id(UUID id){
        this.id = id;
        return this;
    }

    public AuthenticationRequestBuilder location(Location location){
        this.location = location;
        return this;
    }

    public AuthenticationRequestBuilder pairing(Pairing pairing){
        this.pairing = pairing;
        return this;
    }

    public AuthenticationRequestBuilder requesterName(String requesterName){
        this.requesterName = requesterName;
        return this;
    }

    public AuthenticationRequestBuilder terminalId(UUID terminalId){
        this.terminalId = terminalId;
        return this;
    }

    public AuthenticationRequestBuilder terminalName(String terminalName){
        this.terminalName = terminalName;
        return this;
    }

    public AuthenticationRequestBuilder timeHandled(Date timeHandled){
        this.timeHandled = timeHandled;
        return this;
    }

    public AuthenticationRequestBuilder validForEinsteinAutomation(boolean validForEinsteinAutomation){
        this.validForEinsteinAutomation = validForEinsteinAutomation;
        return this;
    }
}
