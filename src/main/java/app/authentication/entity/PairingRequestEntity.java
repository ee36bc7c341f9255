/*
 * Holds a pending pairing request as given to its constructor: its UUID, the pairing phrase, a
 * secret and the creation date. The PairingRequest interface exposes the id, phrase and secret;
 * the creation date has only its own getter. UUID, String and Date are all serializable, so the
 * whole object can go through Java serialization.
 */
package app.authentication.entity;

import com.talvatix.android.sdk.interfaces.data.PairingRequest;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * Row of the Room table pairing_request: a pending pairing, its phrase and secret, and when it was made.
 */
public class PairingRequestEntity implements PairingRequest, Serializable {
    private UUID id;
    private String pairingPhrase;
    private String secret;
    private Date creationDate;

    public PairingRequestEntity(UUID id, String pairingPhrase, String secret, Date creationDate) {
        this.id = id;
        this.pairingPhrase = pairingPhrase;
        this.secret = secret;
        this.creationDate = creationDate;
    }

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

    public Date getCreationDate() {
        return creationDate;
    }
}
