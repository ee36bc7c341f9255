/*
 * Declares the ORMLite mapping of the automated_locations table. Each row belongs to a pairing and
 * stores a point with radius and accuracy, the terminal and action it applies to, a stored
 * response and a preauthorization flag. It also keeps access and update times, a resolved address,
 * and a location provider string. Column names are public constants that the field annotations
 * refer to.
 */
package com.talvatix.android.sdk.data.db.objects.schema.v18;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvatix.android.sdk.data.db.objects.SqlitePairing;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = AutomatedLocation.TABLE_NAME)
public class AutomatedLocation {

    public static final String TABLE_NAME = "automated_locations";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_PAIRING_ID = "pairing_id";
    public static final String COLUMN_NAME_LATITUDE = "latitude";
    public static final String COLUMN_NAME_LONGITUDE = "longitude";
    public static final String COLUMN_NAME_RADIUS = "radius";
    public static final String COLUMN_NAME_ACCURACY = "accuracy";
    public static final String COLUMN_NAME_DATE_LAST_ACCESSED = "date_last_accessed";
    public static final String COLUMN_NAME_DATE_LAST_UPDATED = "date_last_updated";
    public static final String COLUMN_NAME_TERMINAL_ID = "terminal_id";
    public static final String COLUMN_NAME_TERMINAL_NAME = "terminal_name";
    public static final String COLUMN_NAME_ACTION_ID = "action_id";
    public static final String COLUMN_NAME_ACTION_NAME = "action_name";
    public static final String COLUMN_NAME_RESPONSE = "response";
    public static final String COLUMN_NAME_PREAUTH_STATUS = "currently_preauthorized";
    public static final String COLUMN_NAME_ADDRESS_FEATURE_NAME = "address_feature_name";
    public static final String COLUMN_NAME_ADDRESS_SUB_THOROUGHFARE = "address_sub_thoroughfare";
    public static final String COLUMN_NAME_ADDRESS_THOROUGHFARE = "address_thoroughfare";
    public static final String COLUMN_NAME_ADDRESS_LOCALITY = "address_locality";
    public static final String COLUMN_NAME_ADDRESS_ADMIN_AREA = "address_admin_area";
    public static final String COLUMN_NAME_ADDRESS_POSTAL_CODE = "address_postal_code";
    public static final String COLUMN_NAME_LOCATION_PROVIDER = "location_provider";

    /**
     * The key field is named requestId but maps to the _id column; it is a caller-assigned UUID,
     * since generatedId is not set.
     */
    @DatabaseField(id = true, columnName = COLUMN_NAME_ID)
    public UUID requestId;

    /**
     * Uses the same cascading pairing reference as the authentication request tables: the column
     * definition overrides ORMLite's type, and deleting the pairing removes its automated
     * locations when SQLite enforces foreign keys. Only the pairing id is persisted.
     */
    @DatabaseField(canBeNull = false,
                   columnName = COLUMN_NAME_PAIRING_ID,
                   foreign = true,
                   columnDefinition = "INTEGER REFERENCES pairing ON DELETE CASCADE")
    public SqlitePairing pairing;

    @DatabaseField(columnName = COLUMN_NAME_LATITUDE)
    public double latitude;

    @DatabaseField(columnName = COLUMN_NAME_LONGITUDE)
    public double longitude;

    /**
     * A whole-number radius with no unit or range fixed here; like the other primitives, it
     * persists as 0 when never set.
     */
    @DatabaseField(columnName = COLUMN_NAME_RADIUS)
    public int radius;

    @DatabaseField(columnName = COLUMN_NAME_ACCURACY)
    public float accuracy;

    @DatabaseField(columnName = COLUMN_NAME_DATE_LAST_ACCESSED)
    public Date dateLastAccessed;

    @DatabaseField(columnName = COLUMN_NAME_DATE_LAST_UPDATED)
    public Date dateLastUpdated;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_ID)
    public UUID terminalId;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_NAME)
    public String terminalName;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_ID)
    public UUID actionId;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_NAME)
    public String actionName;

    /**
     * Primitive flags, so they always store true or false and default to false; unlike the request
     * tables, this table has no nullable third state for them.
     */
    @DatabaseField(columnName = COLUMN_NAME_RESPONSE)
    public boolean response;

    /**
     * The constant is named PREAUTH_STATUS while its value is currently_preauthorized, so raw SQL
     * must use the value, not a name derived from the constant.
     */
    @DatabaseField(columnName = COLUMN_NAME_PREAUTH_STATUS)
    public boolean currentlyPreauthorized;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_FEATURE_NAME)
    public String addressFeatureName;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_SUB_THOROUGHFARE)
    public String addressSubThoroughfare;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_THOROUGHFARE)
    public String addressThoroughfare;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_LOCALITY)
    public String addressLocality;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_ADMIN_AREA)
    public String addressAdminArea;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_POSTAL_CODE)
    public String addressPostalCode;

    /**
     * The provider field maps to the location_provider column, so queries built by column name
     * must use that name.
     */
    @DatabaseField(columnName = COLUMN_NAME_LOCATION_PROVIDER)
    public String provider;
}
