/*
 * Maps one row of the access_point table through ORMLite annotations: a generated UUID key, the
 * access point's BSSID text and the time it was last seen. AccessPointSample rows point back to
 * these rows by id.
 */
package com.talvatix.android.sdk.data.db.objects.schema.v9;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = AccessPoint.TABLE_NAME)
public class AccessPoint {
    public static final String TABLE_NAME = "access_point";
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_BSSID = "bssid";
    public static final String COLUMN_NAME_DATE_LAST_SEEN = "date_last_seen";

    @DatabaseField(columnName = COLUMN_NAME_ID, generatedId = true)
    public UUID id;

    @DatabaseField(columnName = COLUMN_NAME_BSSID)
    public String bssid;

    @DatabaseField(columnName = COLUMN_NAME_DATE_LAST_SEEN)
    public Date dateLastSeen;
}
