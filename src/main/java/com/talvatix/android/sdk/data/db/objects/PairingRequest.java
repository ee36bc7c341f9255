/*
 * Exposes a stored pairing request's ID, pairing phrase and secret through the SDK's
 * pairing-request interface, reading fields inherited from the schema class.
 */
package com.talvatix.android.sdk.data.db.objects;

import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable(tableName = "pairing_request")
public class PairingRequest
        extends com.talvatix.android.sdk.data.db.schema.v8.PairingRequest
        implements com.talvatix.android.sdk.interfaces.data.PairingRequest {

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String getPairingPhrase() {
        return pairingPhrase;
    }

    @Override
    public String getSecret() {
        return secret;
    }
}
