/*
 * Maps one row of the authentication_requests table at schema version 14 through ORMLite
 * annotations, binding each public field to a column by the COLUMN_NAME constants so that query
 * code and the mapping use the same names. ORMLite creates instances through the implicit
 * no-argument constructor and reads and writes the public fields directly, so the class has no
 * methods. Two foreign keys tie a row to a required pairing and an optional automated location.
 * When a row is read, ORMLite fills in only the id of each foreign object unless that object is
 * refreshed, so its other fields start empty.
 */
package com.talvatix.android.sdk.data.db.objects.schema.v14;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvatix.android.sdk.data.db.objects.AutomatedLocation;
import com.talvatix.android.sdk.data.db.objects.SqlitePairing;

import java.util.Date;
import java.util.UUID;

/**
 * Snapshot of the authentication_requests table as of schema v14, mapped by ORMLite; it shares the
 * table name with the v17 class, so each class describes one version of the same table.
 */
@DatabaseTable(tableName = AuthenticationRequest.TABLE_NAME)
public class AuthenticationRequest {
    public static final String TABLE_NAME = "authentication_requests";

    /**
     * These constants must stay compile-time constants, because annotation attributes accept only
     * constant expressions. Each one has to match the column name the v14 table was created with.
     */
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_PAIRING_ID = "pairing_id";
    public static final String COLUMN_NAME_TERMINAL_ID = "terminal_id";
    public static final String COLUMN_NAME_TERMINAL_NAME = "terminal_name";
    public static final String COLUMN_NAME_REQUESTER_NAME = "requester_name";
    public static final String COLUMN_NAME_ACTION_ID = "action_id";
    public static final String COLUMN_NAME_ACTION_NAME = "action_name";
    public static final String COLUMN_NAME_TIME_HANDLED = "time_handled";
    public static final String COLUMN_NAME_GRANTED = "granted";
    public static final String COLUMN_NAME_AUTOMATION_REQUESTED = "automation_requested";
    public static final String COLUMN_NAME_AUTOMATED_BY_DEVICE = "automated_by_device";
    public static final String COLUMN_NAME_AUTOMATED = "automated";
    public static final String COLUMN_NAME_ACCURACY = "location_accuracy";
    public static final String COLUMN_NAME_LATITUDE = "location_latitude";
    public static final String COLUMN_NAME_LONGITUDE = "location_longitude";
    public static final String COLUMN_NAME_AUTOMATED_LOCATION_ID = "automated_location_id";
    public static final String COLUMN_NAME_VALID_FOR_EINSTEIN_AUTOMATION = "valid_for_einstein_automation";
    public static final String COLUMN_NAME_ADDRESS_FEATURE_NAME = "address_feature_name";
    public static final String COLUMN_NAME_ADDRESS_THOROUGHFARE = "address_thoroughfare";
    public static final String COLUMN_NAME_ADDRESS_SUB_THOROUGHFARE = "address_sub_thoroughfare";
    public static final String COLUMN_NAME_ADDRESS_LOCALITY = "address_locality";
    public static final String COLUMN_NAME_ADDRESS_ADMIN_AREA = "address_admin_area";
    public static final String COLUMN_NAME_ADDRESS_POSTAL_CODE = "address_postal_code";

    /**
     * id = true makes this UUID the primary key without generating it, so a caller must set id
     * before creating the row, and a second row with the same UUID hits the same key.
     */
    @DatabaseField(id = true, columnName = COLUMN_NAME_ID)
    public UUID id;

    /**
     * Required link to a pairing row; the column definition makes SQLite delete this request when
     * its pairing is deleted, so requests never outlive their pairing.
     */
    @DatabaseField(canBeNull = false, foreign = true, columnName = COLUMN_NAME_PAIRING_ID,
            columnDefinition = "INTEGER REFERENCES pairing ON DELETE CASCADE")
    public SqlitePairing pairing;

    /**
     * terminalId and actionId are plain UUID columns rather than foreign keys, so this mapping
     * puts no constraint on which rows they point to.
     */
    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_ID)
    public UUID terminalId;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_NAME)
    public String terminalName;

    @DatabaseField(columnName = COLUMN_NAME_REQUESTER_NAME)
    public String requesterName;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_ID)
    public UUID actionId;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_NAME)
    public String actionName;

    /**
     * This is a reference type, so the column stays null until a handling time is assigned.
     */
    @DatabaseField(columnName = COLUMN_NAME_TIME_HANDLED)
    public Date timeHandled;

    /**
     * granted, automationRequested and automated are primitives, so a request created without
     * setting them stores false, and that value cannot be told apart from a value that was never
     * set.
     */
    @DatabaseField(columnName = COLUMN_NAME_GRANTED)
    public boolean granted;

    @DatabaseField(columnName = COLUMN_NAME_AUTOMATION_REQUESTED)
    public boolean automationRequested;

    /**
     * Boxed Boolean, unlike the primitive flags around it, so this column can hold null as well as
     * true or false.
     */
    @DatabaseField(columnName = COLUMN_NAME_AUTOMATED_BY_DEVICE)
    public Boolean automatedByDevice;

    /**
     * Like the flags above, this stores false when left unset, whereas automatedByDevice keeps
     * null for that case.
     */
    @DatabaseField(columnName = COLUMN_NAME_AUTOMATED)
    public boolean automated;

    /**
     * The location columns are primitives, so a request saved without a location stores 0 for
     * accuracy, latitude and longitude rather than null.
     */
    @DatabaseField(columnName = COLUMN_NAME_ACCURACY)
    public float accuracy;

    @DatabaseField(columnName = COLUMN_NAME_LATITUDE)
    public double latitude;

    @DatabaseField(columnName = COLUMN_NAME_LONGITUDE)
    public double longitude;

    /**
     * Optional link to an automated location; deleting that location sets this column to null
     * instead of deleting the request, unlike the pairing link above.
     */
    @DatabaseField(foreign = true, columnName = COLUMN_NAME_AUTOMATED_LOCATION_ID,
            columnDefinition = "INTEGER REFERENCES automated_locations(_id)" +
                    " ON DELETE SET NULL")
    public AutomatedLocation automatedLocation;

    @DatabaseField(columnName = COLUMN_NAME_VALID_FOR_EINSTEIN_AUTOMATION)
    public boolean validForEinsteinAutomation;

    /**
     * Address fields are plain nullable strings and any of them may be absent independently of the
     * others.
     */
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
