/*
 * Declares storage for handled request markers: insert one, check whether an id exists, delete
 * those handled up to a date, and list by tag.
 */
package app.authentication.dao;

import app.authentication.entity.HandledRequestEntity;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public interface HandledRequestDao
{
    void insert(HandledRequestEntity handledRequest);

    boolean existsById(UUID authRequestId);

    void deleteHandledBefore(Date expiryDate);

    List findByTag(String tag);
}
