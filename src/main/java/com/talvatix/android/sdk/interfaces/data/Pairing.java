/*
 * Getters and setters for one pairing record. The kind flag, TOTP length and OATH period use
 * wrapper types (Boolean, Integer), so they can hold null and unboxing must allow for it. Names
 * come in three forms: stored, separately settable displayed names, and ForDisplay getters that
 * have no setter. The list position and last-access date are the settable fields used for
 * ordering.
 */
package com.talvatix.android.sdk.interfaces.data;

import java.util.Date;
import java.util.UUID;

/**
 * A pairing of either kind, Talvatix or OATH, told apart by getIsOath(); the OATH fields apply only
 * to OATH pairings.
 */
public interface Pairing {
    UUID getId();
    Boolean getIsOath();
    UUID getUserId();
    Integer getTotpLength();
    String getUrl();
    String getSecret();
    String getOathParameters();
    String getOathAlgorithm();
    String getOathLabel();
    String getOathImageName();
    Integer getOathPeriod();
    Date getDateLastAccessed();
    int getListPosition();

    void setDateLastAccessed(Date dateLastAccessed);
    void setListPosition(int listPosition);

    String getRequesterName();
    String getUserName();
    String getRequesterImageUrl();
    String getUserImageUrl();
    String getDisplayedRequesterName();
    String getDisplayedUserName();

    void setRequesterName(String requesterName);
    void setUserName(String userName);
    void setRequesterImageUrl(String requesterImageUrl);
    void setUserImageUrl(String userImageUrl);
    void setDisplayedRequesterName(String requesterName);
    void setDisplayedUserName(String userName);
    void setOathImageName(String oathImageName);
    void setOathLabel(String oathLabel);
    void setUrl(String url);

    String getRequesterNameForDisplay();
    String getUserNameForDisplay();
}
