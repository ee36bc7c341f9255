/*
 * Maps one automated_locations row through ORMLite annotations. Each row holds a stored position
 * (latitude, longitude, accuracy, radius, provider, and street, city and state text) together with
 * the action, terminal and pairing it applies to. It also keeps a boolean response, a last-access
 * date and a preauthorization time and flag. Every column name comes from the constants at the
 * top, and the only relation is a required foreign key to the pairing table.
 */
package com.talvatix.android.sdk.data.db.schema.v8;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "automated_locations")
public class AutomatedLocation {
    public static final String TABLE_NAME = "automated_locations";
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_LATITUDE = "latitude";
    public static final String COLUMN_NAME_LONGITUDE = "longitude";
    public static final String COLUMN_NAME_ACCURACY = "accuracy";
    public static final String COLUMN_NAME_ACTION_ID = "action_id";
    public static final String COLUMN_NAME_ACTION_NAME = "action_name";
    public static final String COLUMN_NAME_PAIRING_ID = "pairing_id";
    public static final String COLUMN_NAME_TERMINAL_ID = "terminal_id";
    public static final String COLUMN_NAME_TERMINAL_NAME = "terminal_name";
    public static final String COLUMN_NAME_LOCATION_PROVIDER = "location_provider";
    public static final String COLUMN_NAME_DATE_LAST_ACCESSED = "date_last_accessed";
    public static final String COLUMN_NAME_RESPONSE = "response";
    public static final String COLUMN_NAME_RADIUS = "radius";
    public static final String COLUMN_NAME_PREAUTH_TIME = "time_preauthorized";
    public static final String COLUMN_NAME_PREAUTH_STATUS = "currently_preauthorized";
    public static final String COLUMN_NAME_STREET = "street";
    public static final String COLUMN_NAME_CITY = "city";
    public static final String COLUMN_NAME_STATE = "state";

    /**
     * Primary key of the table even though the field is named requestId; the caller assigns the
     * UUID because id rather than generatedId is set.
     */
    @DatabaseField(columnName = COLUMN_NAME_ID, id = true)
    public UUID requestId;

    @DatabaseField(columnName = COLUMN_NAME_LATITUDE)
    public double latitude;

    @DatabaseField(columnName = COLUMN_NAME_LONGITUDE)
    public double longitude;

    @DatabaseField(columnName = COLUMN_NAME_ACCURACY)
    public float accuracy;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_NAME)
    public String actionName;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_ID)
    public UUID actionId;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_ID)
    public UUID terminalId;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_NAME)
    public String terminalName;

    /**
     * Only the pairing's id is written; the custom definition cascades, so deleting that pairing
     * row removes its automated locations too where foreign keys are enforced, and null is
     * rejected.
     */
    @DatabaseField(columnName = COLUMN_NAME_PAIRING_ID, foreign = true,
            columnDefinition = "INTEGER REFERENCES pairing ON DELETE CASCADE",
            canBeNull = false)
    public Pairing pairing;

    @DatabaseField(columnName = COLUMN_NAME_LOCATION_PROVIDER)
    public String provider;

    @DatabaseField(columnName = COLUMN_NAME_DATE_LAST_ACCESSED)
    public Date dateLastAccessed;

    @DatabaseField(columnName = COLUMN_NAME_RESPONSE)
    public boolean response;

    /**
     * A primitive int, so it is 0 on a new object and is never stored as null.
     */
    @DatabaseField(columnName = COLUMN_NAME_RADIUS)
    public int radius;

    @DatabaseField(columnName = COLUMN_NAME_PREAUTH_TIME)
    public Date timePreauthorized;

    /**
     * Primitive like response, so it always persists as true or false; timePreauthorized is a
     * separate nullable Date, and nothing in this class keeps the two consistent.
     */
    @DatabaseField(columnName = COLUMN_NAME_PREAUTH_STATUS)
    public boolean currentlyPreauthorized;

    @DatabaseField(columnName = COLUMN_NAME_STREET)
    public String street;

    @DatabaseField(columnName = COLUMN_NAME_CITY)
    public String city;

    @DatabaseField(columnName = COLUMN_NAME_STATE)
    public String state;
}
