/*
 * Holds one account supplied by the phone and computes its current one-time code and the moment
 * that code expires, both from WearableGlobalClock time. For OATH accounts the secret is decoded
 * as Base32; otherwise its raw UTF-8 bytes are used. That key is then passed, with the time
 * counter, code length and algorithm, to OtpGenerator. Being Serializable lets instances travel
 * inside a Bundle.
 */
package com.salesforce.authenticator.wear.data;

import com.salesforce.authenticator.wear.utilities.WearableGlobalClock;
import app.util.Base32Codec;
import app.util.OtpGenerator;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class ConnectedAccount implements Serializable {
    private String serviceName;
    private String displayedServiceName;
    private String userName;
    private String displayedUserName;
    private boolean isOath;
    private String oathSecret;
    private int oathLength;
    private String oathAlgorithm;
    /**
     * Length of one code window in seconds; it must not be zero, since both time methods divide by
     * it.
     */
    private int codePeriodInSeconds;
    private byte[] serviceIcon;

    public ConnectedAccount(String serviceName,
                            String displayedServiceName,
                            String userName,
                            String displayedUserName,
                            boolean isOath,
                            String oathSecret,
                            int oathLength,
                            String oathAlgorithm,
                            int codePeriodInSeconds,
                            byte[] serviceIcon) {
        this.serviceName = serviceName;
        this.displayedServiceName = displayedServiceName;
        this.userName = userName;
        this.displayedUserName = displayedUserName;
        this.isOath = isOath;
        this.oathSecret = oathSecret;
        this.oathLength = oathLength;
        this.oathAlgorithm = oathAlgorithm;
        this.codePeriodInSeconds = codePeriodInSeconds;
        this.serviceIcon = serviceIcon;
    }

    public int getCodePeriodInSeconds() {
        return codePeriodInSeconds;
    }

    public String getDisplayedServiceName() {
        return displayedServiceName;
    }

    public String getDisplayedUserName() {
        return displayedUserName;
    }

    public String getOathAlgorithm() {
        return oathAlgorithm;
    }

    public int getOathLength() {
        return oathLength;
    }

    public String getOathSecret() {
        return oathSecret;
    }

    public byte[] getServiceIcon() {
        return serviceIcon;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUsername() {
        return userName;
    }

    /**
     * The counter is whole seconds divided by the period: at 95000 ms with a 30 s period, epoch is
     * 95 and timeVal is 3.
     */
    public String getVerificationCode() {
        long millis = WearableGlobalClock.getCurrentTimeMillis();
        long epoch = millis / 1000;
        long timeVal = epoch / codePeriodInSeconds;
        String code;
        byte[] key;

        // Non-OATH secrets skip Base32 decoding and use the secret's own UTF-8 bytes as the key.
        if (isOath) {
            key = new Base32Codec().decode(oathSecret);
        } else {
            try {
                key = oathSecret.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Returns this fixed text in place of a code, so callers get a display string
                // rather than an exception.
                return "invalid key";
            }
        }

        code = OtpGenerator.generateOtp(key, timeVal, oathLength, oathAlgorithm);

        return code;
    }

    /**
     * Start of the next window in milliseconds: at 95 s with a 30 s period, 95/30 is 3, plus 1 is
     * 4, and 4 times 30000 gives 120000.
     */
    public Long getVerificationCodeExpirationMillis() {
        long epochSecondsNow = WearableGlobalClock.getCurrentTimeMillis() / 1000L;
        return (epochSecondsNow / codePeriodInSeconds + 1) * 1000L * codePeriodInSeconds;
    }

    public boolean isOath() {
        return isOath;
    }

}
