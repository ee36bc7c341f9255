/*
 * Declares the ORMLite mapping of the authentication_requests table. Each row is tied to a pairing
 * and optionally to an automated location, and holds decision flags, handling time, terminal,
 * requester and action details, plus a location and address. Each column name is a public constant
 * that its field's annotation refers to.
 */
package com.talvatix.android.sdk.data.db.objects.schema.v17;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talvatix.android.sdk.data.db.objects.AutomatedLocation;
import com.talvatix.android.sdk.data.db.objects.SqlitePairing;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = AuthenticationRequest.TABLE_NAME)
public class AuthenticationRequest {

    public static final String TABLE_NAME = "authentication_requests";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_PAIRING_ID = "pairing_id";
    public static final String COLUMN_NAME_GRANTED = "granted";
    public static final String COLUMN_NAME_AUTOMATION_ALLOWED = "automation_allowed";
    public static final String COLUMN_NAME_AUTOMATION_REQUESTED = "automation_requested";
    public static final String COLUMN_NAME_AUTOMATED = "automated";
    public static final String COLUMN_NAME_TIME_HANDLED = "time_handled";
    public static final String COLUMN_NAME_TERMINAL_NAME = "terminal_name";
    public static final String COLUMN_NAME_TERMINAL_ID = "terminal_id";
    public static final String COLUMN_NAME_REQUESTER_NAME = "requester_name";
    public static final String COLUMN_NAME_ACTION_NAME = "action_name";
    public static final String COLUMN_NAME_ACTION_ID = "action_id";
    public static final String COLUMN_NAME_AUTOMATED_BY_DEVICE = "automated_by_device";
    public static final String COLUMN_NAME_AUTOMATED_LOCATION_ID = "automated_location_id";
    public static final String COLUMN_NAME_TIMED_OUT = "timed_out";
    public static final String COLUMN_NAME_VALID_FOR_EINSTEIN_AUTOMATION = "valid_for_einstein_automation";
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
     * UUID primary key assigned by the caller, since generatedId is not set.
     */
    @DatabaseField(id = true, columnName = COLUMN_NAME_ID)
    public UUID id;

    /**
     * The columnDefinition string replaces the column type ORMLite would generate, so the column
     * is an integer that references the pairing table, and SQLite deletes a pairing's requests
     * along with it when foreign-key enforcement is on for the connection. Only the pairing's id
     * is stored, so a loaded request holds a pairing object with just that id set unless it is
     * refreshed.
     */
    @DatabaseField(canBeNull = false,
                   columnName = COLUMN_NAME_PAIRING_ID,
                   foreign = true,
                   columnDefinition = "INTEGER REFERENCES pairing ON DELETE CASCADE")
    public SqlitePairing pairing;

    /**
     * Nullable link: when the referenced automated_locations row is deleted, SQLite clears this
     * column instead of removing the request, again only with foreign keys enforced.
     */
    @DatabaseField(columnName = COLUMN_NAME_AUTOMATED_LOCATION_ID,
                   foreign = true,
                   columnDefinition = "INTEGER REFERENCES automated_locations(_id) ON DELETE SET NULL")
    public AutomatedLocation automatedLocation;

    @DatabaseField(columnName = COLUMN_NAME_GRANTED)
    public boolean granted;

    /**
     * Boxed Boolean, so the column can hold NULL as a third state distinct from false. The same
     * holds for automatedByDevice and timedOut, whereas the primitive flags always store true or
     * false and default to false.
     */
    @DatabaseField(columnName = COLUMN_NAME_AUTOMATION_ALLOWED)
    public Boolean automationAllowed;

    @DatabaseField(columnName = COLUMN_NAME_AUTOMATION_REQUESTED)
    public boolean automationRequested;

    @DatabaseField(columnName = COLUMN_NAME_AUTOMATED)
    public boolean automated;

    @DatabaseField(columnName = COLUMN_NAME_TIME_HANDLED)
    public Date timeHandled;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_NAME)
    public String terminalName;

    @DatabaseField(columnName = COLUMN_NAME_TERMINAL_ID)
    public UUID terminalId;

    @DatabaseField(columnName = COLUMN_NAME_REQUESTER_NAME)
    public String requesterName;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_NAME)
    public String actionName;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_ID)
    public UUID actionId;

    @DatabaseField(columnName = COLUMN_NAME_AUTOMATED_BY_DEVICE)
    public Boolean automatedByDevice;

    @DatabaseField(columnName = COLUMN_NAME_TIMED_OUT)
    public Boolean timedOut;

    @DatabaseField(columnName = COLUMN_NAME_VALID_FOR_EINSTEIN_AUTOMATION)
    public boolean validForEinsteinAutomation;

    /**
     * Primitive doubles default to 0, so a request saved without coordinates stores latitude 0 and
     * longitude 0, which cannot be told apart from a real reading at that point; accuracy behaves
     * the same way.
     */
    @DatabaseField(columnName = COLUMN_NAME_LATITUDE)
    public double latitude;

    @DatabaseField(columnName = COLUMN_NAME_LONGITUDE)
    public double longitude;

    @DatabaseField(columnName = COLUMN_NAME_ACCURACY)
    public float accuracy;

    /**
     * The address columns carry no constraints, so any of them may be null independently of the
     * others.
     */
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
