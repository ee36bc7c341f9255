/*
 * Declares storage operations for checkbox match records: inserting one and fetching one by its
 * authentication request id.
 */
package app.authentication.dao;

import app.authentication.entity.ActivityDetailCheckboxEntity;

import java.util.UUID;

public interface ActivityDetailCheckboxDao
{
    void insert(ActivityDetailCheckboxEntity activityDetailCheckbox);

    ActivityDetailCheckboxEntity findByRequestId(UUID authRequestId);
}
