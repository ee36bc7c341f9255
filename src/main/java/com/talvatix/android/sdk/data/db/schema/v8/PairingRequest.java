/*
 * Maps one pairing_request row through ORMLite, storing a caller-assigned UUID key with a secret,
 * a pairing phrase and a creation date.
 */
package com.talvatix.android.sdk.data.db.schema.v8;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "pairing_request")
public class PairingRequest implements Serializable {
    public static final String TABLE_NAME = "pairing_request";
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_SECRET = "secret";
    public static final String COLUMN_NAME_PAIRING_PHRASE = "pairing_phrase";
    public static final String COLUMN_NAME_CREATION_DATE = "creation_date";

    @DatabaseField(columnName = COLUMN_NAME_ID, id = true)
    public UUID id;

    @DatabaseField(columnName = COLUMN_NAME_SECRET)
    public String secret;

    @DatabaseField(columnName = COLUMN_NAME_PAIRING_PHRASE)
    public String pairingPhrase;

    @DatabaseField(columnName = COLUMN_NAME_CREATION_DATE)
    public Date createDate;
}
