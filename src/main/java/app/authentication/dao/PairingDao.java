/*
 * Declares lookups, writes and deletes over stored PairingEntity rows, keyed by UUID or by tag.
 * The list queries return raw List, so elements come back as Object and callers must cast them.
 */
package app.authentication.dao;

import app.authentication.entity.PairingEntity;

import java.util.List;
import java.util.UUID;

public interface PairingDao
{
    List getAll();

    /**
     * Inserts a pairing entity and returns a long result.
     */
    long insert(PairingEntity user);

    void clear();

    PairingEntity findById(UUID id);

    List findByTag(String tag);

    List findByTagAndId(String tag, UUID id);

    List getAllPending();

    List getAllActive();

    void update(PairingEntity user);

    /**
     * Returns the number of stored pending tasks.
     */
    long count();

    /**
     * Deletes the task with the given id.
     */
    void deleteById(UUID id);
}
