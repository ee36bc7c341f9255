/*
 * Declares storage operations for authentication requests: batch insert, delete, update, lookup by
 * id, and list queries by user, device, account, flag, time or combined ids. The list methods
 * return raw List types, so callers must cast elements themselves.
 */
package app.authentication.dao;

import app.authentication.entity.AuthenticationRequest2;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public interface AuthRequestDao
{
    void insertAll(List<AuthenticationRequest2> authenticationRequests);

    void delete(AuthenticationRequest2 authenticationRequest);

    void update(AuthenticationRequest2 authenticationRequest);

    AuthenticationRequest2 findById(UUID id);

    List findSince(UUID userToken, long time);

    List findByUser(UUID user);

    List findByDevice(UUID device);

    List findByAccount(UUID account);

    List findByAccountAndFlag(UUID userId, boolean client);

    List findByIdsAndDate(UUID player, UUID device, UUID client, Date date);

    List getAll();
}
