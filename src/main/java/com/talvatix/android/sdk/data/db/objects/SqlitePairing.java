/*
 * Represents a stored pairing between a user and a requester, exposed through the SDK's pairing
 * interface. Alongside plain getters and setters for names, images, list position and access date,
 * it supplies OATH settings with defaults. The algorithm, period and TOTP length fall back to
 * constants when unset. getUrl returns the stored URL if one is present; otherwise it builds an
 * otpauth TOTP URI from a label and the secret. The display-name getters prefer the displayed
 * names and fall back to the raw ones.
 */
package com.talvatix.android.sdk.data.db.objects;

import com.j256.ormlite.table.DatabaseTable;
import com.talvatix.android.sdk.data.db.objects.schema.v11.Pairing;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "pairing")
public class SqlitePairing
        extends Pairing
        implements com.talvatix.android.sdk.interfaces.data.Pairing {

    /**
     * These three constants are the common TOTP defaults of HMAC-SHA1, a 30-second step and 6
     * digits. They apply only when the stored value is missing.
     */
    private static final String DEFAULT_OATH_ALGORITHM = "HmacSHA1";

    private static final int DEFAULT_OATH_PERIOD = 30;

    private static final int DEFAULT_TOTP_LENGTH = 6;

    /**
     * Retrieves the oathLabel field of a {@link SqlitePairing}, or synthesizes
     * it from the pairing's properties if the field is not set.
     *
     * @return The label portion of the pairing's OATH URI
     */
    private String getOathLabelForUrl() {
        String oathLabel = getOathLabel();

        // A stored, non-empty label always wins. Otherwise the label is the user name, prefixed
        // with the requester name when there is one. For example, requester "Mail" and user
        // "user1" give "Mail:user1", while a null or empty requester gives "user1".
        if ((oathLabel == null) || oathLabel.isEmpty()) {
            if ((getRequesterName() == null) || getRequesterName().isEmpty()) {
                oathLabel = getUserName();
            } else {
                oathLabel = String.format(
                        "%s:%s",
                        getRequesterName(),
                        getUserName()
                );
            }
        }

        return oathLabel;
    }

    @Override
    public Date getDateLastAccessed() {
        return dateLastAccessed;
    }

    @Override
    public String getDisplayedRequesterName() {
        return displayedRequesterName;
    }

    @Override
    public String getDisplayedUserName() {
        return displayedUserName;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public Boolean getIsOath() {
        return oath;
    }

    @Override
    public int getListPosition() {
        return listPosition;
    }

    @Override
    public String getOathAlgorithm() {
        // Only null falls back to the default; an empty string is returned as stored.
        return (algorithm == null) ? DEFAULT_OATH_ALGORITHM : algorithm;
    }

    @Override
    public String getOathImageName() {
        return oathImageName;
    }

    @Override
    public String getOathLabel() {
        return oathLabel;
    }

    @Override
    public String getOathParameters() {
        return oathParameters;
    }

    @Override
    public Integer getOathPeriod() {
        // Both null and 0 fall back to 30, so a stored 0 never produces a zero-length time step.
        return ((period == null) || (period == 0)) ? DEFAULT_OATH_PERIOD : period;
    }

    @Override
    public String getRequesterImageUrl() {
        return requesterImageUrl;
    }

    @Override
    public String getRequesterName() {
        return requesterName;
    }

    @Override
    public String getRequesterNameForDisplay() {
        // Falls back only when the displayed name is null; an empty displayed name is still
        // returned.
        return (displayedRequesterName == null) ? requesterName : displayedRequesterName;
    }

    @Override
    public String getSecret() {
        return secret;
    }

    @Override
    public Integer getTotpLength() {
        // Only null falls back to 6; a stored 0 is returned unchanged.
        return (totpLength == null) ? DEFAULT_TOTP_LENGTH : totpLength;
    }

    @Override
    public String getUrl() {
        if ((url != null) && !url.isEmpty()) {
            return url;
        }

        return String.format("otpauth://totp/%s?secret=%s", getOathLabelForUrl(), getSecret());
    }

    @Override
    public UUID getUserId() {
        return userId;
    }

    @Override
    public String getUserImageUrl() {
        return userImageUrl;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getUserNameForDisplay() {
        // Same rule as the requester name: the raw userName is used only when displayedUserName is
        // null.
        return (displayedUserName == null) ? userName : displayedUserName;
    }

    @Override
    public void setDateLastAccessed(Date dateLastAccessed) {
        this.dateLastAccessed = dateLastAccessed;
    }

    @Override
    public void setDisplayedRequesterName(String displayedRequesterName) {
        this.displayedRequesterName = displayedRequesterName;
    }

    @Override
    public void setDisplayedUserName(String displayedUserName) {
        this.displayedUserName = displayedUserName;
    }

    @Override
    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    @Override
    public void setOathImageName(String oathImageName) {
        this.oathImageName = oathImageName;
    }

    @Override
    public void setOathLabel(String oathLabel) {
        this.oathLabel = oathLabel;
    }

    @Override
    public void setRequesterImageUrl(String requesterImageUrl) {
        this.requesterImageUrl = requesterImageUrl;
    }

    @Override
    public void setRequesterName(String requesterName) {
        this.requesterName = requesterName;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
