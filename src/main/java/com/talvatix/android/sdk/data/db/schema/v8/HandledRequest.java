/*
 * Maps one handled_requests row through ORMLite. Each row has a caller-assigned UUID primary key,
 * a free-text tag and the Date it was handled, with no foreign links to other tables, so rows here
 * stand alone and are not removed by any cascade.
 */
package com.talvatix.android.sdk.data.db.schema.v8;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "handled_requests")
public class HandledRequest {
    public static final String TABLE_NAME = "handled_requests";
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_TAG = "tag";
    public static final String COLUMN_NAME_TIME_HANDLED = "time_handled";

    @DatabaseField(columnName = COLUMN_NAME_ID, id = true)
    public UUID id;

    @DatabaseField(columnName = COLUMN_NAME_TAG)
    public String tag;

    @DatabaseField(columnName = COLUMN_NAME_TIME_HANDLED)
    public Date timeHandled;
}
