/*
 * Maps rows of the automated_locations table to objects with ORMLite. Each row ties a pairing,
 * terminal and action to a point with an accuracy and a radius, and also holds a location
 * provider, last-accessed and last-updated dates, address parts and two flags,
 * currently_preauthorized and response. The constants name the columns so queries can refer to
 * them without repeating the strings. A row is keyed by a UUID and must belong to a pairing.
 */
package com.talvatix.android.sdk.data.db.schema.v18;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvatix.android.sdk.data.db.schema.v11.Pairing;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = AutomatedLocation.TABLE_NAME)
public class AutomatedLocation {
    public static final String TABLE_NAME = "automated_locations";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_PAIRING_ID = "pairing_id";
    public static final String COLUMN_NAME_TERMINAL_ID = "terminal_id";
    public static final String COLUMN_NAME_TERMINAL_NAME = "terminal_name";
    public static final String COLUMN_NAME_ACTION_ID = "action_id";
    public static final String COLUMN_NAME_ACTION_NAME = "action_name";
    /**
     * The constant is named for preauthorization status, but the column and the field it maps are
     * named currently_preauthorized and currentlyPreauthorized.
     */
    public static final String COLUMN_NAME_PREAUTH_STATUS = "currently_preauthorized";
    public static final String COLUMN_NAME_RESPONSE = "response";
    /**
     * These location columns have no location_ prefix, unlike the matching columns in
     * authentication_requests, so SQL that spans both tables must take each name from its own
     * class's constants.
     */
    public static final String COLUMN_NAME_ACCURACY = "accuracy";
    public static final String COLUMN_NAME_LATITUDE = "latitude";
    public static final String COLUMN_NAME_LONGITUDE = "longitude";
    public static final String COLUMN_NAME_RADIUS = "radius";
    public static final String COLUMN_NAME_DATE_LAST_ACCESSED = "date_last_accessed";
    public static final String COLUMN_NAME_DATE_LAST_UPDATED = "date_last_updated";
    public static final String COLUMN_NAME_LOCATION_PROVIDER = "location_provider";
    public static final String COLUMN_NAME_ADDRESS_FEATURE_NAME = "address_feature_name";
    public static final String COLUMN_NAME_ADDRESS_THOROUGHFARE = "address_thoroughfare";
    public static final String COLUMN_NAME_ADDRESS_SUB_THOROUGHFARE = "address_sub_thoroughfare";
    public static final String COLUMN_NAME_ADDRESS_LOCALITY = "address_locality";
    public static final String COLUMN_NAME_ADDRESS_ADMIN_AREA = "address_admin_area";
    public static final String COLUMN_NAME_ADDRESS_POSTAL_CODE = "address_postal_code";

    /**
     * The primary key field is named requestId, but it is stored in _id, so lookups must use
     * COLUMN_NAME_ID. Because it is declared with id = true, the UUID must be set before the row
     * is created.
     */
    @DatabaseField(id = true, columnName = COLUMN_NAME_ID)
    public UUID requestId;

    /**
     * The pairing id is stored as an INTEGER referencing pairing. Where foreign keys are enforced,
     * deleting the pairing deletes its automated locations too.
     */
    @DatabaseField(canBeNull = false, foreign = true, columnName = COLUMN_NAME_PAIRING_ID,
            columnDefinition = "INTEGER REFERENCES pairing ON DELETE CASCADE")
    public Pairing pairing;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_ID)
    public UUID terminalId;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_NAME)
    public String terminalName;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_ID)
    public UUID actionId;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_NAME)
    public String actionName;

    /**
     * Both flags are primitives, so they start false and never come back null.
     */
    @DatabaseField(columnName = COLUMN_NAME_PREAUTH_STATUS)
    public boolean currentlyPreauthorized;

    @DatabaseField(columnName = COLUMN_NAME_RESPONSE)
    public boolean response;

    @DatabaseField(columnName = COLUMN_NAME_ACCURACY)
    public float accuracy;

    @DatabaseField(columnName = COLUMN_NAME_LATITUDE)
    public double latitude;

    @DatabaseField(columnName = COLUMN_NAME_LONGITUDE)
    public double longitude;

    /**
     * The radius is an int that starts at 0 on a new object, like the other primitive numbers
     * here.
     */
    @DatabaseField(columnName = COLUMN_NAME_RADIUS)
    public int radius;

    /**
     * The dates are nullable references, so a row that never set them reads back null.
     */
    @DatabaseField(columnName = COLUMN_NAME_DATE_LAST_ACCESSED)
    public Date dateLastAccessed;

    @DatabaseField(columnName = COLUMN_NAME_DATE_LAST_UPDATED)
    public Date dateLastUpdated;

    /**
     * The field name provider differs from its column, location_provider, so queries must use the
     * constant.
     */
    @DatabaseField(columnName = COLUMN_NAME_LOCATION_PROVIDER)
    public String provider;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_FEATURE_NAME)
    public String addressFeatureName;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_THOROUGHFARE)
    public String addressThoroughfare;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_SUB_THOROUGHFARE)
    public String addressSubThoroughfare;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_LOCALITY)
    public String addressLocality;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_ADMIN_AREA)
    public String addressAdminArea;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_POSTAL_CODE)
    public String addressPostalCode;
}
