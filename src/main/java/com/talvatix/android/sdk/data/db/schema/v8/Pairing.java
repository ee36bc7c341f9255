/*
 * Maps one pairing row through ORMLite, holding the paired user's and requester's names and image
 * URLs, a secret and URL, and the OATH settings: algorithm, label, parameters, code length, period
 * and image name. It also stores a location granularity and a last-access date. The
 * authentication_requests and automated_locations classes in this package reference this row's key
 * with cascading deletes, so removing a pairing also removes their dependent rows where the
 * database enforces foreign keys.
 */
package com.talvatix.android.sdk.data.db.schema.v8;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "pairing")
public class Pairing {
    public static final String TABLE_NAME = "pairing";
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_USER_ID = "user_id";
    public static final String COLUMN_NAME_USER_IMAGE_URL = "user_image_url";
    public static final String COLUMN_NAME_REQUESTER_NAME = "requester_name";
    public static final String COLUMN_NAME_REQUESTER_IMAGE_URL = "requester_image_url";
    public static final String COLUMN_NAME_USER_NAME = "user_name";
    public static final String COLUMN_NAME_SECRET = "secret";
    public static final String COLUMN_NAME_URL = "url";
    public static final String COLUMN_NAME_OATH = "oath";
    public static final String COLUMN_NAME_ALGORITHM = "algorithm";
    public static final String COLUMN_NAME_OATH_LABEL = "oath_label";
    public static final String COLUMN_NAME_OATH_PARAMETERS = "oath_parameters";
    public static final String COLUMN_NAME_TOTP_LENGTH = "totp_length";
    public static final String COLUMN_NAME_PERIOD = "period";
    public static final String COLUMN_NAME_OATH_IMAGE_NAME = "oath_image_name";
    public static final String COLUMN_NAME_LOCATION_IN_RESPONSE_GRANULARITY = "location_in_response_granularity";
    public static final String COLUMN_NAME_DATE_LAST_ACCESSED = "date_last_accessed";

    /**
     * The key that both dependent tables reference; it is set by the caller, not generated.
     */
    @DatabaseField(columnName = COLUMN_NAME_ID, id = true)
    public UUID id;

    @DatabaseField(columnName = COLUMN_NAME_USER_ID)
    public UUID userId;

    @DatabaseField(columnName = COLUMN_NAME_USER_IMAGE_URL)
    public String userImageUrl;

    @DatabaseField(columnName = COLUMN_NAME_REQUESTER_NAME)
    public String requesterName;

    @DatabaseField(columnName = COLUMN_NAME_REQUESTER_IMAGE_URL)
    public String requesterImageUrl;

    @DatabaseField(columnName = COLUMN_NAME_USER_NAME)
    public String userName;

    @DatabaseField(columnName = COLUMN_NAME_SECRET)
    public String secret;

    @DatabaseField(columnName = COLUMN_NAME_URL)
    public String url;

    /**
     * A boxed Boolean declared not null, so it must be set before insert or the NOT NULL
     * constraint rejects the row.
     */
    @DatabaseField(columnName = COLUMN_NAME_OATH, canBeNull = false)
    public Boolean oath;

    @DatabaseField(columnName = COLUMN_NAME_ALGORITHM)
    public String algorithm;

    @DatabaseField(columnName = COLUMN_NAME_OATH_LABEL)
    public String oathLabel;

    @DatabaseField(columnName = COLUMN_NAME_OATH_PARAMETERS)
    public String oathParameters;

    /**
     * Boxed Integers, so this and period may be stored as null instead of 0.
     */
    @DatabaseField(columnName = COLUMN_NAME_TOTP_LENGTH)
    public Integer totpLength;

    @DatabaseField(columnName = COLUMN_NAME_PERIOD)
    public Integer period;

    @DatabaseField(columnName = COLUMN_NAME_OATH_IMAGE_NAME)
    public String oathImageName;

    /**
     * The table declares 0 as the column default for rows that omit it, but the field is a boxed
     * Integer and can still be null in Java.
     */
    @DatabaseField(columnName = COLUMN_NAME_LOCATION_IN_RESPONSE_GRANULARITY, defaultValue = "0")
    public Integer returnedLocationGranularity;

    @DatabaseField(columnName = COLUMN_NAME_DATE_LAST_ACCESSED)
    public Date dateLastAccessed;
}
