/*
 * Adds an integer list_position column to the v8 pairing schema; all other columns come from the
 * v8 class.
 */
package com.talvatix.android.sdk.data.db.schema.v10;

import com.j256.ormlite.field.DatabaseField;

public class Pairing extends com.talvatix.android.sdk.data.db.schema.v8.Pairing {
    public static final String COLUMN_NAME_LIST_POSITION = "list_position";
    @DatabaseField(columnName = COLUMN_NAME_LIST_POSITION)
    public int listPosition;
}
