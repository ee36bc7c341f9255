/*
 * Declares storage operations for automated locations. It covers single-row insert, update and
 * delete, and deletions by id, by request before a time, and by expiry. It also covers lookups by
 * id, request, action, client, or action-client-postcode combination, plus listing all or
 * currently preauthorized entries. List results are raw types.
 */
package app.authentication.dao;

import app.authentication.entity.AutomatedLocation2;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public interface AutomatedLocationDao
{
    AutomatedLocation2 findById(UUID id);

    void deleteLocation(AutomatedLocation2 automatedLocation);

    void deleteById(UUID id);

    void insertLocation(AutomatedLocation2 automatedLocation);

    void updateLocation(AutomatedLocation2 automatedLocation);

    List findByRequest(UUID requestingAuthenticationId);

    List getAllCurrentlyPreauthorized();

    void deleteByRequestBefore(UUID id, long date_time);

    void deleteExpired(Date current);

    List findByAction(UUID action);

    List findByClient(UUID client);

    List findByActionAndClient(UUID action, UUID client);

    List findMatching(UUID action, UUID client, UUID postcode);

    List getAll();
}
