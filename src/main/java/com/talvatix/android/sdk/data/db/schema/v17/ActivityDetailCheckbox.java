/*
 * Holds one row per authentication request with three boolean results, stored in the
 * activity_detail_checkbox table through ORMLite, whose column names tie them to matches against
 * an existing automated location.
 */
package com.talvatix.android.sdk.data.db.schema.v17;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable(tableName = ActivityDetailCheckbox.TABLE_NAME)
public class ActivityDetailCheckbox {
    public static final String TABLE_NAME = "activity_detail_checkbox";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_AUTHENTICATION_REQUEST_ID = "authentication_request_id";
    public static final String COLUMN_NAME_LOCATION_MATCHES_EXISTING_AUTOMATED_LOCATION_LOCATION = "location_matches_existing_automated_location_location";
    public static final String COLUMN_NAME_ACTION_MATCHES_EXISTING_AUTOMATED_LOCATION_ACTION = "action_matches_existing_automated_location_action";
    public static final String COLUMN_NAME_CLIENT_MATCHES_EXISTING_AUTOMATED_LOCATION_CLIENT = "client_matches_existing_automated_location_client";

    @DatabaseField(id = true, columnName = COLUMN_NAME_ID)
    public UUID id;

    /**
     * This is a plain UUID, not a foreign field, so the database neither checks that the request
     * exists nor removes this row with it. unique = true allows at most one row per request, and a
     * second insert with the same id fails.
     */
    @DatabaseField(canBeNull = false, columnName = COLUMN_NAME_AUTHENTICATION_REQUEST_ID, unique = true)
    public UUID authenticationRequestId;

    /**
     * Field names differ from column names, so query builders and raw SQL must use the COLUMN_NAME
     * constants, not these field names.
     */
    @DatabaseField(columnName = COLUMN_NAME_LOCATION_MATCHES_EXISTING_AUTOMATED_LOCATION_LOCATION)
    public boolean locationCheckboxResultWasSuccess;

    @DatabaseField(columnName = COLUMN_NAME_ACTION_MATCHES_EXISTING_AUTOMATED_LOCATION_ACTION)
    public boolean actionCheckboxResultWasSuccess;

    @DatabaseField(columnName = COLUMN_NAME_CLIENT_MATCHES_EXISTING_AUTOMATED_LOCATION_CLIENT)
    public boolean clientCheckboxResultWasSuccess;
}
