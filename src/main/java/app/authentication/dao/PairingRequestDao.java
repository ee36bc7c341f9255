/*
 * Declares storing a PairingRequestEntity and fetching one back by its UUID; PairingRequestDaoImpl
 * backs it with SQLite through Room.
 */
package app.authentication.dao;

import app.authentication.entity.PairingRequestEntity;

import java.util.UUID;

public interface PairingRequestDao
{
    /**
     * Looks up a pairing request by its UUID.
     */
    PairingRequestEntity findById(UUID id);

    /**
     * Stores a pairing request entity.
     */
    void insert(PairingRequestEntity entity);
}
