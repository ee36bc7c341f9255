/*
 * Exposes a row of the activity_detail_checkbox table through accessors and the CheckboxResults
 * interface, while every persisted column and the table name are inherited from the schema.v17
 * class of the same name.
 */
package com.talvatix.android.sdk.data.db.objects;

import com.j256.ormlite.table.DatabaseTable;

import h8.CheckboxResults;

import java.util.UUID;

@DatabaseTable(tableName = ActivityDetailCheckbox.TABLE_NAME)
public class ActivityDetailCheckbox
        extends com.talvatix.android.sdk.data.db.objects.schema.v17.ActivityDetailCheckbox
        implements CheckboxResults {

    public UUID getAuthenticationRequestId() {
        return authenticationRequestId;
    }

    public UUID getId() {
        return id;
    }

    public void setAuthenticationRequestId(UUID authenticationRequestId) {
        this.authenticationRequestId = authenticationRequestId;
    }

    /**
     * Returns the stored primitive, so a row whose column was never written reads as false.
     */
    @Override
    public boolean locationCheckboxResultWasSuccess() {
        return locationCheckboxResultWasSuccess;
    }

    @Override
    public boolean actionCheckboxResultWasSuccess() {
        return actionCheckboxResultWasSuccess;
    }

    @Override
    public boolean clientCheckboxResultWasSuccess() {
        return clientCheckboxResultWasSuccess;
    }
}
