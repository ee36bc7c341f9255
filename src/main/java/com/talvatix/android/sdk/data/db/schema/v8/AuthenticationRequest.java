/*
 * Maps one authentication_requests row onto public fields through ORMLite, naming every column
 * through the constants listed first. It records where the request came from as latitude,
 * longitude and accuracy plus city, state and street text, who asked, for which action and
 * terminal name, and how the request was handled. Its only relation is a required foreign link to
 * the Pairing class of this package.
 */
package com.talvatix.android.sdk.data.db.schema.v8;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "authentication_requests")
public class AuthenticationRequest {
    public static final String TABLE_NAME = "authentication_requests";
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_LATITUDE = "location_latitude";
    public static final String COLUMN_NAME_LONGITUDE = "location_longitude";
    public static final String COLUMN_NAME_REQUESTER_NAME = "requester_name";
    public static final String COLUMN_NAME_ACCURACY = "location_accuracy";
    public static final String COLUMN_NAME_ACTION_NAME = "action_name";
    public static final String COLUMN_NAME_PAIRING_ID = "pairing_id";
    public static final String COLUMN_NAME_AUTOMATED = "automated";
    public static final String COLUMN_NAME_AUTOMATED_BY_DEVICE = "automated_by_device";
    public static final String COLUMN_NAME_AUTOMATION_REQUESTED = "automation_requested";
    public static final String COLUMN_NAME_TIME_HANDLED = "time_handled";
    public static final String COLUMN_NAME_GRANTED = "granted";
    public static final String COLUMN_NAME_TERMINAL_NAME = "terminal_name";
    public static final String COLUMN_NAME_LOCATION_CITY = "location_city";
    public static final String COLUMN_NAME_LOCATION_STATE = "location_state";
    public static final String COLUMN_NAME_LOCATION_STREET = "location_street";

    /**
     * Caller-assigned UUID primary key; ORMLite does not generate it because id, not generatedId,
     * is set.
     */
    @DatabaseField(columnName = COLUMN_NAME_ID, id = true)
    public UUID id;

    @DatabaseField(columnName = COLUMN_NAME_LATITUDE)
    public double latitude;

    @DatabaseField(columnName = COLUMN_NAME_LONGITUDE)
    public double longitude;

    @DatabaseField(columnName = COLUMN_NAME_REQUESTER_NAME)
    public String requesterName;

    @DatabaseField(columnName = COLUMN_NAME_ACCURACY)
    public float accuracy;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_NAME)
    public String actionName;

    /**
     * Only the pairing's id is stored here; the supplied definition ties the row to that pairing,
     * so deleting the pairing deletes the request when foreign keys are enforced.
     */
    @DatabaseField(columnName = COLUMN_NAME_PAIRING_ID, foreign = true,
            columnDefinition = "INTEGER REFERENCES pairing ON DELETE CASCADE",
            canBeNull = false)
    public Pairing pairing;

    @DatabaseField(columnName = COLUMN_NAME_AUTOMATED)
    public boolean automated;

    /**
     * Boxed Boolean, so this column can hold null, whereas automated and the other primitive
     * booleans always store true or false.
     */
    @DatabaseField(columnName = COLUMN_NAME_AUTOMATED_BY_DEVICE)
    public Boolean automatedByDevice;

    @DatabaseField(columnName = COLUMN_NAME_AUTOMATION_REQUESTED)
    public boolean automationRequested;

    @DatabaseField(columnName = COLUMN_NAME_TIME_HANDLED)
    public Date timeHandled;

    @DatabaseField(columnName = COLUMN_NAME_GRANTED)
    public boolean granted;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_NAME)
    public String terminalName;

    /**
     * The three location text columns are plain strings with no constraint, so any of them may be
     * null independently of the coordinates.
     */
    @DatabaseField(columnName = COLUMN_NAME_LOCATION_CITY)
    public String locationCity;

    @DatabaseField(columnName = COLUMN_NAME_LOCATION_STATE)
    public String locationState;

    @DatabaseField(columnName = COLUMN_NAME_LOCATION_STREET)
    public String locationStreet;
}
