/*
 * Maps the pairing table for ORMLite as a self-contained class that inherits nothing. Each public
 * field is a column named by its matching constant. The AutomatedLocation and
 * AuthenticationRequest classes point their pairing_id foreign keys at this class, so its table
 * name and key column are what those references resolve to.
 */
package com.talvatix.android.sdk.data.db.schema.v11;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName=Pairing.TABLE_NAME)
public class Pairing {

    /**
     * The dependent tables name this table literally in their REFERENCES pairing clauses, so
     * renaming it breaks their cascade.
     */
    public static final String TABLE_NAME = "pairing";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_USER_ID = "user_id";
    public static final String COLUMN_NAME_USER_NAME = "user_name";
    public static final String COLUMN_NAME_USER_IMAGE_URL = "user_image_url";
    public static final String COLUMN_NAME_REQUESTER_NAME = "requester_name";
    public static final String COLUMN_NAME_REQUESTER_IMAGE_URL = "requester_image_url";
    public static final String COLUMN_NAME_DISPLAYED_USER_NAME = "displayed_user_name";
    public static final String COLUMN_NAME_DISPLAYED_REQUESTER_NAME = "displayed_requester_name";
    public static final String COLUMN_NAME_URL = "url";
    public static final String COLUMN_NAME_SECRET = "secret";
    public static final String COLUMN_NAME_ALGORITHM = "algorithm";
    public static final String COLUMN_NAME_TOTP_LENGTH = "totp_length";
    public static final String COLUMN_NAME_PERIOD = "period";
    public static final String COLUMN_NAME_DATE_LAST_ACCESSED = "date_last_accessed";
    public static final String COLUMN_NAME_OATH = "oath";
    public static final String COLUMN_NAME_OATH_LABEL = "oath_label";
    public static final String COLUMN_NAME_OATH_IMAGE_NAME = "oath_image_name";
    public static final String COLUMN_NAME_OATH_PARAMETERS = "oath_parameters";
    public static final String COLUMN_NAME_LIST_POSITION = "list_position";

    /**
     * The UUID id is the ORMLite identifier used for lookups, updates and deletes by id. No
     * generatedId is declared, so the caller must set it.
     */
    @DatabaseField(id = true, columnName = COLUMN_NAME_ID)
    public UUID id;
    
    @DatabaseField(columnName = COLUMN_NAME_USER_ID)
    public UUID userId;
    
    @DatabaseField(columnName = COLUMN_NAME_USER_NAME)
    public String userName;
    
    @DatabaseField(columnName = COLUMN_NAME_USER_IMAGE_URL)
    public String userImageUrl;
    
    @DatabaseField(columnName = COLUMN_NAME_REQUESTER_NAME)
    public String requesterName;
    
    @DatabaseField(columnName = COLUMN_NAME_REQUESTER_IMAGE_URL)
    public String requesterImageUrl;
    
    @DatabaseField(columnName = COLUMN_NAME_DISPLAYED_USER_NAME)
    public String displayedUserName;
    
    @DatabaseField(columnName = COLUMN_NAME_DISPLAYED_REQUESTER_NAME)
    public String displayedRequesterName;
    
    @DatabaseField(columnName = COLUMN_NAME_URL)
    public String url;
    
    @DatabaseField(columnName = COLUMN_NAME_SECRET)
    public String secret;
    
    @DatabaseField(columnName = COLUMN_NAME_ALGORITHM)
    public String algorithm;
    
    /**
     * totpLength and period are boxed Integer fields, so they can be stored as NULL when unset.
     */
    @DatabaseField(columnName = COLUMN_NAME_TOTP_LENGTH)
    public Integer totpLength;
    
    @DatabaseField(columnName = COLUMN_NAME_PERIOD)
    public Integer period;
    
    @DatabaseField(columnName = COLUMN_NAME_DATE_LAST_ACCESSED)
    public Date dateLastAccessed;    

    /**
     * canBeNull=false makes the column NOT NULL, so a row whose Boolean oath is still null is
     * rejected on insert.
     */
    @DatabaseField(columnName = COLUMN_NAME_OATH, canBeNull = false)
    public Boolean oath;
    
    @DatabaseField(columnName = COLUMN_NAME_OATH_LABEL)
    public String oathLabel;
    
    @DatabaseField(columnName = COLUMN_NAME_OATH_IMAGE_NAME)
    public String oathImageName;
    
    @DatabaseField(columnName = COLUMN_NAME_OATH_PARAMETERS)
    public String oathParameters;
    
    /**
     * Uses the same column name as the v10 list_position field; as a primitive int it is written
     * as 0 when never assigned.
     */
    @DatabaseField(columnName = COLUMN_NAME_LIST_POSITION)
    public int listPosition;

}
