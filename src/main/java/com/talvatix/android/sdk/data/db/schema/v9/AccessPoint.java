package com.talvatix.android.sdk.data.db.schema.v9;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

/**
 * Represents a unique access point physical entity.
 * <p> Note that this table is used for keeping track of unique access points.
 */
@DatabaseTable(tableName = AccessPoint.TABLE_NAME)
public class AccessPoint {

    /**
     * Table and column names are public so queries and migrations can refer to them; renaming one
     * changes the stored schema.
     */
    public static final String TABLE_NAME = "access_point";
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_BSSID = "bssid";
    public static final String COLUMN_NAME_DATE_LAST_SEEN = "date_last_seen";


    /**
     * ORMLite fills in a random UUID when the row is created, so leave this null before inserting.
     */
    @DatabaseField(generatedId = true, columnName = COLUMN_NAME_ID)
    public UUID id;


    @DatabaseField(columnName = COLUMN_NAME_BSSID)
    public String bssid;


    /**
     * Updated whenever the access point is seen again.
     */
    @DatabaseField(columnName = COLUMN_NAME_DATE_LAST_SEEN)
    public Date dateLastSeen;

}
