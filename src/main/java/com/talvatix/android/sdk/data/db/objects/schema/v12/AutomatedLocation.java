/*
 * Maps rows of the automated_locations table through ORMLite. Each row ties one pairing to a
 * position (latitude, longitude, accuracy, provider), a radius, a stored response, a
 * preauthorization flag, terminal and action ids and names, and street, city and state text. The
 * constants name the table and every column so queries can refer to them by symbol. The class only
 * carries data, and reading and writing rows is left to ORMLite.
 */
package com.talvatix.android.sdk.data.db.objects.schema.v12;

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
    public static final String COLUMN_NAME_RESPONSE = "response";
    public static final String COLUMN_NAME_LATITUDE = "latitude";
    public static final String COLUMN_NAME_LONGITUDE = "longitude";
    public static final String COLUMN_NAME_ACCURACY = "accuracy";
    public static final String COLUMN_NAME_LOCATION_PROVIDER = "location_provider";
    public static final String COLUMN_NAME_RADIUS = "radius";
    /**
     * The constant's name differs from the column text it holds, currently_preauthorized, so a
     * search for the constant name will not find the column.
     */
    public static final String COLUMN_NAME_PREAUTH_STATUS = "currently_preauthorized";
    public static final String COLUMN_NAME_DATE_LAST_ACCESSED = "date_last_accessed";
    public static final String COLUMN_NAME_TERMINAL_ID = "terminal_id";
    public static final String COLUMN_NAME_TERMINAL_NAME = "terminal_name";
    public static final String COLUMN_NAME_ACTION_ID = "action_id";
    public static final String COLUMN_NAME_ACTION_NAME = "action_name";

    public static final String COLUMN_NAME_STREET = "street";
    public static final String COLUMN_NAME_CITY = "city";
    public static final String COLUMN_NAME_STATE = "state";

    /**
     * The _id primary key column is mapped to a field named requestId. With id = true and no
     * generatedId, it must be set by the caller before the row is created.
     */
    @DatabaseField(columnName = COLUMN_NAME_ID, id = true)
    public UUID requestId;

    /**
     * foreign = true stores only the pairing's id in pairing_id. columnDefinition replaces the SQL
     * type ORMLite would generate with a reference to the pairing table, and its ON DELETE CASCADE
     * removes these rows when their pairing row is deleted, provided SQLite foreign-key
     * enforcement is enabled.
     */
    @DatabaseField(canBeNull = false, columnDefinition = "INTEGER REFERENCES pairing ON DELETE CASCADE", columnName = COLUMN_NAME_PAIRING_ID, foreign = true)
    public SqlitePairing pairing;

    @DatabaseField(columnName = COLUMN_NAME_RESPONSE)
    public boolean response;

    @DatabaseField(columnName = COLUMN_NAME_LATITUDE)
    public double latitude;

    @DatabaseField(columnName = COLUMN_NAME_LONGITUDE)
    public double longitude;

    @DatabaseField(columnName = COLUMN_NAME_ACCURACY)
    public float accuracy;

    @DatabaseField(columnName = COLUMN_NAME_LOCATION_PROVIDER)
    public String provider;

    @DatabaseField(columnName = COLUMN_NAME_RADIUS)
    public int radius;

    @DatabaseField(columnName = COLUMN_NAME_PREAUTH_STATUS)
    public boolean currentlyPreauthorized;

    @DatabaseField(columnName = COLUMN_NAME_DATE_LAST_ACCESSED)
    public Date dateLastAccessed;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_ID)
    public UUID terminalId;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_NAME)
    public String terminalName;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_ID)
    public UUID actionId;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_NAME)
    public String actionName;

    @DatabaseField(columnName = COLUMN_NAME_STREET)
    public String street;

    @DatabaseField(columnName = COLUMN_NAME_CITY)
    public String city;

    @DatabaseField(columnName = COLUMN_NAME_STATE)
    public String state;

}
