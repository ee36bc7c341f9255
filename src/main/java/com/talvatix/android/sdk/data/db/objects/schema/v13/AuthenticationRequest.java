/*
 * Maps each authentication request to a row of the authentication_requests table through ORMLite.
 * A row records its pairing, whether it was granted and when it was handled, its automation flags,
 * the requester, terminal and action names, a location and an address. The location is split into
 * latitude, longitude and accuracy columns, and the address into six text columns. The constants
 * name the table and its columns for queries, and the class itself only carries data.
 */
package com.talvatix.android.sdk.data.db.objects.schema.v13;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvatix.android.sdk.data.db.objects.SqlitePairing;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = AuthenticationRequest.TABLE_NAME)
public class AuthenticationRequest {

    public static final String TABLE_NAME = "authentication_requests";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_PAIRING_ID = "pairing_id";
    public static final String COLUMN_NAME_GRANTED = "granted";
    public static final String COLUMN_NAME_TIME_HANDLED = "time_handled";
    public static final String COLUMN_NAME_AUTOMATED = "automated";
    public static final String COLUMN_NAME_AUTOMATION_REQUESTED = "automation_requested";
    public static final String COLUMN_NAME_AUTOMATED_BY_DEVICE = "automated_by_device";
    public static final String COLUMN_NAME_REQUESTER_NAME = "requester_name";
    public static final String COLUMN_NAME_TERMINAL_NAME = "terminal_name";
    public static final String COLUMN_NAME_ACTION_NAME = "action_name";
    public static final String COLUMN_NAME_LATITUDE = "location_latitude";
    public static final String COLUMN_NAME_LONGITUDE = "location_longitude";
    public static final String COLUMN_NAME_ACCURACY = "location_accuracy";
    public static final String COLUMN_NAME_ADDRESS_FEATURE_NAME = "address_feature_name";
    public static final String COLUMN_NAME_ADDRESS_SUB_THOROUGHFARE = "address_sub_thoroughfare";
    public static final String COLUMN_NAME_ADDRESS_THOROUGHFARE = "address_thoroughfare";
    public static final String COLUMN_NAME_ADDRESS_LOCALITY = "address_locality";
    public static final String COLUMN_NAME_ADDRESS_ADMIN_AREA = "address_admin_area";
    public static final String COLUMN_NAME_ADDRESS_POSTAL_CODE = "address_postal_code";

    /**
     * With id = true and no generatedId, the caller must set this UUID before the row is created.
     */
    @DatabaseField(columnName = COLUMN_NAME_ID, id = true)
    public UUID id;

    /**
     * Only the pairing's id is stored, and the column definition adds a cascading reference, so
     * deleting a pairing row also deletes its requests while SQLite foreign-key enforcement is on.
     * canBeNull is false, so a request cannot be saved without a pairing.
     */
    @DatabaseField(canBeNull = false, columnDefinition = "INTEGER REFERENCES pairing ON DELETE CASCADE", columnName = COLUMN_NAME_PAIRING_ID, foreign = true)
    public SqlitePairing pairing;

    @DatabaseField(columnName = COLUMN_NAME_GRANTED)
    public boolean granted;

    @DatabaseField(columnName = COLUMN_NAME_TIME_HANDLED)
    public Date timeHandled;

    @DatabaseField(columnName = COLUMN_NAME_AUTOMATED)
    public boolean automated;

    @DatabaseField(columnName = COLUMN_NAME_AUTOMATION_REQUESTED)
    public boolean automationRequested;

    /**
     * Boolean rather than boolean, unlike the other flags, so this column can hold NULL when no
     * value was set.
     */
    @DatabaseField(columnName = COLUMN_NAME_AUTOMATED_BY_DEVICE)
    public Boolean automatedByDevice;

    @DatabaseField(columnName = COLUMN_NAME_REQUESTER_NAME)
    public String requesterName;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_NAME)
    public String terminalName;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_NAME)
    public String actionName;

    /**
     * These are primitives, so when no location was recorded the columns hold 0 rather than NULL.
     * A stored 0.0, 0.0 therefore cannot be told apart from an unset location.
     */
    @DatabaseField(columnName = COLUMN_NAME_LATITUDE)
    public double latitude;

    @DatabaseField(columnName = COLUMN_NAME_LONGITUDE)
    public double longitude;

    @DatabaseField(columnName = COLUMN_NAME_ACCURACY)
    public float accuracy;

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

}
