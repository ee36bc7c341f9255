/*
 * Maps one row of the SQLite table named pairing to public fields through ORMLite annotations,
 * with a static constant for the table name and one for each column name. ORMLite reads the
 * annotations to create the table and to copy column values into and out of these fields. Other
 * code can use the constants to build queries without repeating the literal names. The class holds
 * only data and has no methods.
 */
package com.talvatix.android.sdk.data.db.objects.schema.v11;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = Pairing.TABLE_NAME)
public class Pairing {
    
    public static final String TABLE_NAME = "pairing";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_OATH = "oath";
    public static final String COLUMN_NAME_OATH_LABEL = "oath_label";
    public static final String COLUMN_NAME_OATH_IMAGE_NAME = "oath_image_name";
    public static final String COLUMN_NAME_OATH_PARAMETERS = "oath_parameters";
    public static final String COLUMN_NAME_ALGORITHM = "algorithm";
    public static final String COLUMN_NAME_SECRET = "secret";
    public static final String COLUMN_NAME_PERIOD = "period";
    public static final String COLUMN_NAME_TOTP_LENGTH = "totp_length";
    public static final String COLUMN_NAME_URL = "url";
    public static final String COLUMN_NAME_USER_NAME = "user_name";
    public static final String COLUMN_NAME_USER_ID = "user_id";
    public static final String COLUMN_NAME_USER_IMAGE_URL = "user_image_url";
    public static final String COLUMN_NAME_DISPLAYED_USER_NAME = "displayed_user_name";
    public static final String COLUMN_NAME_REQUESTER_NAME = "requester_name";
    public static final String COLUMN_NAME_REQUESTER_IMAGE_URL = "requester_image_url";
    public static final String COLUMN_NAME_DISPLAYED_REQUESTER_NAME = "displayed_requester_name";
    public static final String COLUMN_NAME_DATE_LAST_ACCESSED = "date_last_accessed";

    /**
     * The listPosition annotation takes its column name from this constant, so changing the text
     * here renames the mapped column.
     */
    public static final String COLUMN_NAME_LIST_POSITION = "list_position";

    /**
     * Position of this pairing in the list of pairings.
     */
    @DatabaseField(columnName = COLUMN_NAME_LIST_POSITION)
    public int listPosition;

    /**
     * This is the primary key, declared with id = true and no generatedId. ORMLite therefore
     * expects the caller to set the UUID before a row is created.
     */
    @DatabaseField(columnName = COLUMN_NAME_ID, id = true)
    public UUID id;

    /**
     * canBeNull = false makes the column NOT NULL when ORMLite creates the table, so saving a
     * pairing whose oath is still null fails at the database.
     */
    @DatabaseField(canBeNull = false, columnName = COLUMN_NAME_OATH)
    public Boolean oath;

    @DatabaseField(columnName = COLUMN_NAME_OATH_LABEL)
    public String oathLabel;

    @DatabaseField(columnName = COLUMN_NAME_OATH_IMAGE_NAME)
    public String oathImageName;

    @DatabaseField(columnName = COLUMN_NAME_OATH_PARAMETERS)
    public String oathParameters;

    @DatabaseField(columnName = COLUMN_NAME_ALGORITHM)
    public String algorithm;

    @DatabaseField(columnName = COLUMN_NAME_SECRET)
    public String secret;

    /**
     * Integer rather than int, so period and totpLength can be stored as NULL when unset.
     * listPosition is a primitive and is stored as 0 when never assigned.
     */
    @DatabaseField(columnName = COLUMN_NAME_PERIOD)
    public Integer period;

    @DatabaseField(columnName = COLUMN_NAME_TOTP_LENGTH)
    public Integer totpLength;

    @DatabaseField(columnName = COLUMN_NAME_URL)
    public String url;

    @DatabaseField(columnName = COLUMN_NAME_USER_NAME)
    public String userName;

    @DatabaseField(columnName = COLUMN_NAME_USER_ID)
    public UUID userId;

    @DatabaseField(columnName = COLUMN_NAME_USER_IMAGE_URL)
    public String userImageUrl;

    @DatabaseField(columnName = COLUMN_NAME_DISPLAYED_USER_NAME)
    public String displayedUserName;

    @DatabaseField(columnName = COLUMN_NAME_REQUESTER_NAME)
    public String requesterName;

    @DatabaseField(columnName = COLUMN_NAME_REQUESTER_IMAGE_URL)
    public String requesterImageUrl;

    @DatabaseField(columnName = COLUMN_NAME_DISPLAYED_REQUESTER_NAME)
    public String displayedRequesterName;

    @DatabaseField(columnName = COLUMN_NAME_DATE_LAST_ACCESSED)
    public Date dateLastAccessed;
}
