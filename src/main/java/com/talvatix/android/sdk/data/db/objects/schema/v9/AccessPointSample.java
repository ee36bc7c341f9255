/*
 * Records one sighting of an access point as an ORMLite row in access_point_sample. Each row has a
 * generated UUID key and the time it was seen, and must reference an AccessPoint, stored as that
 * row's id in access_point_id.
 */
package com.talvatix.android.sdk.data.db.objects.schema.v9;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = AccessPointSample.TABLE_NAME)
public class AccessPointSample {
    public static final String TABLE_NAME = "access_point_sample";
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_DATE_SEEN = "date_seen";
    public static final String COLUMN_NAME_ACCESS_POINT_ID = "access_point_id";

    @DatabaseField(columnName = COLUMN_NAME_ID, generatedId = true)
    public UUID id;

    /**
     * Unless foreignAutoRefresh is set, ORMLite loads only the id of the linked AccessPoint; its
     * other fields stay unset until the object is refreshed.
     */
    @DatabaseField(columnName = AccessPointSample.COLUMN_NAME_ACCESS_POINT_ID, foreign = true, canBeNull = false)
    public AccessPoint accessPoint;

    @DatabaseField(columnName = COLUMN_NAME_DATE_SEEN)
    public Date dateSeen;
}
