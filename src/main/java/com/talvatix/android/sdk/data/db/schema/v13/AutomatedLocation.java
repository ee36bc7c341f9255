/*
 * Maps automated_locations for ORMLite with the same table name, key, position, radius, status and
 * pairing columns as the v12 AutomatedLocation class. In place of street, city and state it has
 * six address_ columns named as in AuthenticationRequest. Both classes name the same table, so the
 * class in use decides which address columns ORMLite reads and writes.
 */
package com.talvatix.android.sdk.data.db.schema.v13;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName=com.talvatix.android.sdk.data.db.schema.v13.AutomatedLocation.TABLE_NAME)
public class AutomatedLocation {
    public static final String TABLE_NAME = "automated_locations";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_ACTION_ID = "action_id";
    public static final String COLUMN_NAME_TERMINAL_ID = "terminal_id";
    public static final String COLUMN_NAME_TERMINAL_NAME = "terminal_name";
    public static final String COLUMN_NAME_LATITUDE = "latitude";
    public static final String COLUMN_NAME_LONGITUDE = "longitude";
    public static final String COLUMN_NAME_LOCATION_PROVIDER = "location_provider";
    public static final String COLUMN_NAME_ACCURACY = "accuracy";
    public static final String COLUMN_NAME_RADIUS = "radius";
    public static final String COLUMN_NAME_PREAUTH_STATUS = "currently_preauthorized";
    public static final String COLUMN_NAME_RESPONSE = "response";
    public static final String COLUMN_NAME_DATE_LAST_ACCESSED = "date_last_accessed";
    public static final String COLUMN_NAME_PAIRING_ID = "pairing_id";

    /**
     * action_name keeps the column name it has in the v12 class, so actionName maps to the same
     * column in both.
     */
    public static final String COLUMN_NAME_ACTION_NAME = "action_name";
    /**
     * None of the six address columns has canBeNull=false, so each may be stored as NULL.
     */
    public static final String COLUMN_NAME_ADDRESS_THOROUGHFARE = "address_thoroughfare";
    public static final String COLUMN_NAME_ADDRESS_SUB_THOROUGHFARE = "address_sub_thoroughfare";
    public static final String COLUMN_NAME_ADDRESS_FEATURE_NAME = "address_feature_name";
    public static final String COLUMN_NAME_ADDRESS_LOCALITY = "address_locality";
    public static final String COLUMN_NAME_ADDRESS_ADMIN_AREA = "address_admin_area";
    public static final String COLUMN_NAME_ADDRESS_POSTAL_CODE = "address_postal_code";

    /**
     * requestId is the ORMLite identifier on the _id column and must be set by the caller, since
     * no generatedId is declared.
     */
    @DatabaseField(columnName=COLUMN_NAME_ID, id=true)
    public UUID requestId;

    @DatabaseField(columnName=COLUMN_NAME_ACTION_ID)
    public UUID actionId;

    @DatabaseField(columnName=COLUMN_NAME_TERMINAL_ID)
    public UUID terminalId;

    @DatabaseField(columnName=COLUMN_NAME_TERMINAL_NAME)
    public String terminalName;

    @DatabaseField(columnName=COLUMN_NAME_LATITUDE)
    public double latitude;

    @DatabaseField(columnName=COLUMN_NAME_LONGITUDE)
    public double longitude;

    @DatabaseField(columnName=COLUMN_NAME_LOCATION_PROVIDER)
    public String provider;

    @DatabaseField(columnName=COLUMN_NAME_ACCURACY)
    public float accuracy;

    /**
     * radius is a primitive int, so an unset radius is stored as 0, like the other primitive
     * position and flag fields.
     */
    @DatabaseField(columnName=COLUMN_NAME_RADIUS)
    public int radius;

    @DatabaseField(columnName=COLUMN_NAME_PREAUTH_STATUS)
    public boolean currentlyPreauthorized;

    @DatabaseField(columnName=COLUMN_NAME_RESPONSE)
    public boolean response;

    @DatabaseField(columnName=COLUMN_NAME_DATE_LAST_ACCESSED)
    public Date dateLastAccessed;

    @DatabaseField(columnName=COLUMN_NAME_ACTION_NAME)
    public String actionName;

    @DatabaseField(columnName=COLUMN_NAME_ADDRESS_THOROUGHFARE)
    public String addressThoroughfare;

    @DatabaseField(columnName=COLUMN_NAME_ADDRESS_SUB_THOROUGHFARE)
    public String addressSubThoroughfare;

    @DatabaseField(columnName=COLUMN_NAME_ADDRESS_FEATURE_NAME)
    public String addressFeatureName;

    @DatabaseField(columnName=COLUMN_NAME_ADDRESS_LOCALITY)
    public String addressLocality;

    @DatabaseField(columnName=COLUMN_NAME_ADDRESS_ADMIN_AREA)
    public String addressAdminArea;

    @DatabaseField(columnName=COLUMN_NAME_ADDRESS_POSTAL_CODE)
    public String addressPostalCode;

    /**
     * Works like the v12 reference: only the v11 Pairing id is stored, a pairing is required, and
     * deleting that pairing row removes this location when SQLite enforces foreign keys.
     */
    @DatabaseField(columnName=COLUMN_NAME_PAIRING_ID, foreign=true, canBeNull=false,
                   columnDefinition="INTEGER REFERENCES pairing ON DELETE CASCADE")
    public com.talvatix.android.sdk.data.db.schema.v11.Pairing pairing;

}
