/*
 * Stores each sighting of an access point as its own ORMLite row, linked to one AccessPoint by
 * foreign key so that many samples can share it.
 */
package com.talvatix.android.sdk.data.db.schema.v9;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

/** Represents a measurement of a physical access point. */
@DatabaseTable(tableName = AccessPointSample.TABLE_NAME)
public class AccessPointSample {


    public static final String TABLE_NAME = "access_point_sample";
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_ACCESS_POINT_ID = "access_point_id";
    public static final String COLUMN_NAME_DATE_SEEN = "date_seen";


    @DatabaseField(generatedId = true, columnName = COLUMN_NAME_ID)
    public UUID id;


    /**
     * foreign = true keeps only the referenced AccessPoint's id in this column, and canBeNull =
     * false makes that link required.
     */
    @DatabaseField(foreign = true, canBeNull = false, columnName = COLUMN_NAME_ACCESS_POINT_ID)
    public AccessPoint accessPoint;


    @DatabaseField(columnName = COLUMN_NAME_DATE_SEEN)
    public Date dateSeen;

}
