/*
 * Declares the ORMLite mapping of the activity_detail_checkbox table: a UUID key, a required link
 * to one authentication request, and three flags recording whether the client, location and action
 * matched an existing automated location.
 */
package com.talvatix.android.sdk.data.db.objects.schema.v17;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable(tableName = ActivityDetailCheckbox.TABLE_NAME)
public class ActivityDetailCheckbox {

    public static final String TABLE_NAME = "activity_detail_checkbox";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_AUTHENTICATION_REQUEST_ID = "authentication_request_id";
    public static final String COLUMN_NAME_CLIENT_MATCHES_EXISTING_AUTOMATED_LOCATION_CLIENT = "client_matches_existing_automated_location_client";
    public static final String COLUMN_NAME_LOCATION_MATCHES_EXISTING_AUTOMATED_LOCATION_LOCATION = "location_matches_existing_automated_location_location";
    public static final String COLUMN_NAME_ACTION_MATCHES_EXISTING_AUTOMATED_LOCATION_ACTION = "action_matches_existing_automated_location_action";

    /**
     * With id = true and no generatedId, ORMLite does not create the key, so the caller must set a
     * UUID before inserting.
     */
    @DatabaseField(id = true, columnName = COLUMN_NAME_ID)
    public UUID id;

    /**
     * Non-null and unique, so each authentication request can have at most one checkbox row, and a
     * second insert with the same request id fails.
     */
    @DatabaseField(canBeNull = false, unique = true, columnName = COLUMN_NAME_AUTHENTICATION_REQUEST_ID)
    public UUID authenticationRequestId;

    @DatabaseField(columnName = COLUMN_NAME_CLIENT_MATCHES_EXISTING_AUTOMATED_LOCATION_CLIENT)
    public boolean clientCheckboxResultWasSuccess;
    @DatabaseField(columnName = COLUMN_NAME_LOCATION_MATCHES_EXISTING_AUTOMATED_LOCATION_LOCATION)
    public boolean locationCheckboxResultWasSuccess;
    @DatabaseField(columnName = COLUMN_NAME_ACTION_MATCHES_EXISTING_AUTOMATED_LOCATION_ACTION)
    public boolean actionCheckboxResultWasSuccess;
}
