/*
 * Maps one row of the authentication_requests table onto public fields through ORMLite
 * annotations, and each annotation takes its column name from the constants listed first. Compared
 * with the v8 class for the same table, it drops the city, state and street columns. In their
 * place it has admin area, locality and postal code, and it adds columns for automation allowed,
 * action and terminal ids, timeout, the automated location and valid_for_einstein_automation. Two
 * foreign fields link a request to a required Pairing row and an optional AutomatedLocation row.
 */
package com.talvatix.android.sdk.data.db.schema.v19;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvatix.android.sdk.data.db.schema.v11.Pairing;
import com.talvatix.android.sdk.data.db.schema.v18.AutomatedLocation;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "authentication_requests")
public class AuthenticationRequest {
    /**
     * The annotation repeats this name as a literal rather than reading the constant, so renaming
     * the table means changing both.
     */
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
    public static final String COLUMN_NAME_AUTOMATION_ALLOWED = "automation_allowed";
    public static final String COLUMN_NAME_AUTOMATION_REQUESTED = "automation_requested";
    public static final String COLUMN_NAME_TIME_HANDLED = "time_handled";
    public static final String COLUMN_NAME_GRANTED = "granted";
    public static final String COLUMN_NAME_TERMINAL_NAME = "terminal_name";
    public static final String COLUMN_NAME_ADDRESS_ADMIN_AREA = "address_admin_area";
    public static final String COLUMN_NAME_ADDRESS_LOCALITY = "address_locality";
    public static final String COLUMN_NAME_ADDRESS_POSTAL_CODE = "address_postal_code";
    public static final String COLUMN_NAME_ACTION_ID = "action_id";
    public static final String COLUMN_NAME_TERMINAL_ID = "terminal_id";
    public static final String COLUMN_NAME_AUTOMATED_LOCATION_ID = "automated_location_id";
    public static final String COLUMN_NAME_TIMED_OUT = "timed_out";
    public static final String COLUMN_NAME_VALID_FOR_EINSTEIN_AUTOMATION = "valid_for_einstein_automation";

    /**
     * The primary key is assigned by the caller, not generated, because the annotation sets id
     * rather than generatedId.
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
     * Only the pairing's id is stored; the columnDefinition replaces ORMLite's generated column
     * SQL, so deleting the referenced pairing row deletes this request wherever the database
     * enforces foreign keys, and a null pairing is not allowed.
     */
    @DatabaseField(columnName = COLUMN_NAME_PAIRING_ID, foreign = true,
            columnDefinition = "INTEGER REFERENCES pairing ON DELETE CASCADE",
            canBeNull = false)
    public Pairing pairing;

    @DatabaseField(columnName = COLUMN_NAME_AUTOMATED)
    public boolean automated;

    /**
     * Boxed Boolean, unlike automated, so this column and automationAllowed can hold null besides
     * true and false; a primitive boolean field always writes a value.
     */
    @DatabaseField(columnName = COLUMN_NAME_AUTOMATED_BY_DEVICE)
    public Boolean automatedByDevice;

    @DatabaseField(columnName = COLUMN_NAME_AUTOMATION_ALLOWED)
    public Boolean automationAllowed;

    @DatabaseField(columnName = COLUMN_NAME_AUTOMATION_REQUESTED)
    public boolean automationRequested;

    @DatabaseField(columnName = COLUMN_NAME_TIME_HANDLED)
    public Date timeHandled;

    @DatabaseField(columnName = COLUMN_NAME_GRANTED)
    public boolean granted;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_NAME)
    public String terminalName;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_ADMIN_AREA)
    public String addressAdminArea;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_LOCALITY)
    public String addressLocality;

    @DatabaseField(columnName = COLUMN_NAME_ADDRESS_POSTAL_CODE)
    public String addressPostalCode;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_ID)
    public UUID actionId;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_ID)
    public UUID terminalId;

    /**
     * Optional link with no canBeNull restriction: deleting the referenced automated_locations row
     * keeps this request and sets this column to null instead of removing the request.
     */
    @DatabaseField(columnName = COLUMN_NAME_AUTOMATED_LOCATION_ID, foreign = true,
            columnDefinition = "INTEGER REFERENCES automated_locations(_id) ON DELETE SET NULL")
    public AutomatedLocation automatedLocation;

    /**
     * Boxed so the column can stay null, which is distinct from a stored false.
     */
    @DatabaseField(columnName = COLUMN_NAME_TIMED_OUT)
    public Boolean timedOut;

    @DatabaseField(columnName = COLUMN_NAME_VALID_FOR_EINSTEIN_AUTOMATION)
    public boolean validForEinsteinAutomation;
}
