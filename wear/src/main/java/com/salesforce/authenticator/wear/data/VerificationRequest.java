/*
 * Immutable carrier for one incoming verification request. It holds an id, four display strings,
 * optional icon bytes and three policy flags, all set by the constructor and exposed only through
 * getters. Being Serializable lets it be passed as an intent extra from the listening service to
 * the request screen.
 */
package com.salesforce.authenticator.wear.data;

import java.io.Serializable;
import java.util.UUID;

public class VerificationRequest implements Serializable {
    /**
     * The flags are boxed Booleans, and callers unbox them in conditions or with booleanValue(),
     * so they must be non-null when read that way.
     */
    private Boolean automationAllowed;
    private Boolean challengeRequired;
    private Boolean secureDeviceRequired;
    /**
     * Null means no custom icon; the request screen then falls back to an initials badge.
     */
    private byte[] requestIcon;
    private String actionName;
    private String deviceName;
    private String serviceName;
    private String userName;
    private UUID requestId;

    public VerificationRequest(UUID requestId,
                               String actionName,
                               String deviceName,
                               String serviceName,
                               String userName,
                               byte[] requestIcon,
                               Boolean automationAllowed,
                               Boolean challengeRequired,
                               Boolean secureDeviceRequired) {
        this.requestId = requestId;
        this.actionName = actionName;
        this.deviceName = deviceName;
        this.serviceName = serviceName;
        this.userName = userName;
        this.requestIcon = requestIcon;
        this.automationAllowed = automationAllowed;
        this.challengeRequired = challengeRequired;
        this.secureDeviceRequired = secureDeviceRequired;
    }

    public String getActionName() {
        return actionName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte[] getRequestIcon() {
        return requestIcon;
    }

    public UUID getRequestId() {
        return requestId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUserName() {
        return userName;
    }

    public Boolean isAutomationAllowed() {
        return automationAllowed;
    }

    public Boolean isChallengeRequired() {
        return challengeRequired;
    }

    public Boolean isSecureDeviceRequired() {
        return secureDeviceRequired;
    }
}
