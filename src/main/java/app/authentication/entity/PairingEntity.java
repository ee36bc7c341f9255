/*
 * Holds one stored account: a pairing with a remote requester (user id, secret, code length,
 * images) or, when oath is true, a TOTP account with label, parameters, algorithm and period. The
 * Pairing interface getters apply defaults on read, for a null algorithm, a null or zero period
 * and a null display name, while the fields keep what was stored. The setters change only this
 * in-memory object; RoomTalvatixDbManager.update passes it to PairingStore.updatePairing to
 * persist it. The two constructors differ only in the row id.
 */
package app.authentication.entity;

import com.talvatix.android.sdk.interfaces.data.Pairing;

import java.util.Date;
import java.util.UUID;

/**
 * Row of the Room table pairing_room: one account paired with a requester, or an OATH (TOTP) account
 * when oath is true. Columns and order follow AppRoomDatabase_Impl and PairingRoomDao.
 */
public class PairingEntity implements Pairing {
    /**
     * Returned by getOathPeriod and defaultPeriod when no usable period is stored; a row with
     * period 0, for example, reads as 30 seconds.
     */
    private static final int DEFAULT_OATH_PERIOD = 30;
    /**
     * The javax.crypto Mac algorithm name that getOathAlgorithm returns when the algorithm field
     * is null.
     */
    private static final String DEFAULT_OATH_ALGORITHM = "HmacSHA1";

    /** Row id (`_id`); 0 on a new entity, so the insert lets SQLite assign one. */
    private long id;
    /**
     * The pairing's UUID, returned by both getId and getPairingId; it is not the numeric row id in
     * id.
     */
    private UUID pairingId;
    private String secret;
    private String requesterName;
    private String displayedRequesterName;
    private String userName;
    private String displayedUserName;
    private UUID userId;
    /**
     * Boxed, so an unknown code length can be stored as null; unlike period, no default is applied
     * when it is read.
     */
    private Integer totpLength;
    /**
     * getAlgorithm returns this raw value, null included; callers that need a usable name read
     * getOathAlgorithm.
     */
    private String algorithm;
    /**
     * Chooses the kind of account; getIsOath returns it boxed, and the home list cursor in
     * RoomTalvatixDbManager uses it as its second sort key.
     */
    private boolean oath;
    /** TOTP period in seconds; null when the pairing never stored one. */
    private Integer period;
    private String url;
    private String oathLabel;
    private String oathParameters;
    private String oathImageName;
    private Date dateLastAccessed;
    private String requesterImageUrl;
    private String userImageUrl;
    /**
     * First sort key of the home list cursor; setListPosition changes it only in memory.
     */
    private int listPosition;

    public PairingEntity(long id, UUID pairingId, String secret, String requesterName,
            String displayedRequesterName, String userName, String displayedUserName, UUID userId,
            Integer totpLength, String algorithm, boolean oath, Integer period, String url, String oathLabel,
            String oathParameters, String oathImageName, Date dateLastAccessed, String requesterImageUrl,
            String userImageUrl, int listPosition) {
        // Stores every argument as given, with no null checks and no defaulting; defaults come
        // only from the interface getters.
        this.id = id;
        this.pairingId = pairingId;
        this.secret = secret;
        this.requesterName = requesterName;
        this.displayedRequesterName = displayedRequesterName;
        this.userName = userName;
        this.displayedUserName = displayedUserName;
        this.userId = userId;
        this.totpLength = totpLength;
        this.algorithm = algorithm;
        this.oath = oath;
        this.period = period;
        this.url = url;
        this.oathLabel = oathLabel;
        this.oathParameters = oathParameters;
        this.oathImageName = oathImageName;
        this.dateLastAccessed = dateLastAccessed;
        this.requesterImageUrl = requesterImageUrl;
        this.userImageUrl = userImageUrl;
        this.listPosition = listPosition;
    }

    /**
     * A pairing not yet stored: the row id is 0, so the insert assigns a new one.
     */
    public PairingEntity(UUID pairingId, String secret, String requesterName, String displayedRequesterName,
            String userName, String displayedUserName, UUID userId, Integer totpLength, String algorithm,
            boolean oath, Integer period, String url, String oathLabel, String oathParameters,
            String oathImageName, Date dateLastAccessed, String requesterImageUrl, String userImageUrl,
            int listPosition) {
        // Delegates with row id 0, so every other field must still be passed in the same order as
        // in the full constructor.
        this(0, pairingId, secret, requesterName, displayedRequesterName, userName, displayedUserName, userId,
                totpLength, algorithm, oath, period, url, oathLabel, oathParameters, oathImageName,
                dateLastAccessed, requesterImageUrl, userImageUrl, listPosition);
    }

    /** Row id (`_id`). The pairing's own id is getId(), as the Pairing interface defines it. */
    public long getRowId() {
        return id;
    }

    @Override
    public UUID getId() {
        return pairingId;
    }

    public UUID getPairingId() {
        return pairingId;
    }

    public String getSecret() {
        return secret;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public String getDisplayedRequesterName() {
        return displayedRequesterName;
    }

    public String getUserName() {
        return userName;
    }

    public String getDisplayedUserName() {
        return displayedUserName;
    }

    public UUID getUserId() {
        return userId;
    }

    public Integer getTotpLength() {
        return totpLength;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public boolean isOath() {
        return oath;
    }

    public Integer getPeriod() {
        return period;
    }

    public String getUrl() {
        return url;
    }

    public String getOathLabel() {
        return oathLabel;
    }

    public String getOathParameters() {
        return oathParameters;
    }

    public String getOathImageName() {
        return oathImageName;
    }

    public Date getDateLastAccessed() {
        return dateLastAccessed;
    }

    public String getRequesterImageUrl() {
        return requesterImageUrl;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public int getListPosition() {
        return listPosition;
    }

    @Override
    public Boolean getIsOath() {
        // Autoboxes the primitive flag, so this never returns null.
        return oath;
    }

    /** As in SqlitePairing, a null algorithm reads as HmacSHA1 (the row keeps null). */
    @Override
    public String getOathAlgorithm() {
        return (algorithm == null) ? DEFAULT_OATH_ALGORITHM : algorithm;
    }

    /** As in SqlitePairing, null and 0 read as the default period, so callers can unbox it. */
    @Override
    public Integer getOathPeriod() {
        // For example period null gives 30, period 0 gives 30 and period 60 gives 60; a negative
        // stored value is returned unchanged.
        return ((period == null) || (period == 0)) ? DEFAULT_OATH_PERIOD : period;
    }

    @Override
    public String getRequesterNameForDisplay() {
        // Only null falls back to requesterName, as in SqlitePairing.
        return (displayedRequesterName == null) ? requesterName : displayedRequesterName;
    }

    @Override
    public String getUserNameForDisplay() {
        // Same rule as for the requester name: only a null displayedUserName falls back, so an
        // empty string is shown as empty.
        return (displayedUserName == null) ? userName : displayedUserName;
    }

    @Override
    public void setDateLastAccessed(Date dateLastAccessed) {
        // The interface setters only change this object; nothing in this class writes to the
        // database.
        this.dateLastAccessed = dateLastAccessed;
    }

    @Override
    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    @Override
    public void setRequesterName(String requesterName) {
        this.requesterName = requesterName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void setRequesterImageUrl(String requesterImageUrl) {
        this.requesterImageUrl = requesterImageUrl;
    }

    @Override
    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    @Override
    public void setDisplayedRequesterName(String requesterName) {
        // Writes displayedRequesterName, not requesterName, whatever the parameter is called.
        this.displayedRequesterName = requesterName;
    }

    @Override
    public void setDisplayedUserName(String userName) {
        // Writes displayedUserName, not userName.
        this.displayedUserName = userName;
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
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The TOTP period in seconds used when a pairing stores none (same default as SqlitePairing).
     */
    public static int defaultPeriod() {
        // The same constant getOathPeriod falls back to, so callers get the period that a pairing
        // without a stored period would read as.
        return DEFAULT_OATH_PERIOD;
    }
}
