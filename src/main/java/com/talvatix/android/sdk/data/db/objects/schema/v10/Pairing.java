package com.talvatix.android.sdk.data.db.objects.schema.v10;

import com.j256.ormlite.field.DatabaseField;

/**
 * Extends the v8 pairing schema with only a list position column, leaving the inherited columns as
 * they were.
 */
public class Pairing extends com.talvatix.android.sdk.data.db.schema.v8.Pairing {
    /**
     * Position of this pairing in the list of pairings.
     */
    @DatabaseField(columnName = "list_position")
    public int listPosition;
    /**
     * Must stay equal to the columnName literal on listPosition above, since code that builds
     * queries by name relies on this constant.
     */
    public static final String COLUMN_NAME_LIST_POSITION = "list_position";
}
