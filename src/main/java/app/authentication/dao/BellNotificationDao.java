/*
 * Declares storage for bell notification records: insert one, list all, delete one, and delete
 * those of a given style whose expiration is older than a given time.
 */
package app.authentication.dao;

import app.authentication.entity.BellNotificationRecord;
import app.notifications.NotificationAdapter;

import java.util.List;

public interface BellNotificationDao
{
    void insert(BellNotificationRecord bellNotificationRecord);

    List<BellNotificationRecord> getAll();

    void delete(BellNotificationRecord bellNotificationRecord);

    void deleteExpiredByType(long expiration, NotificationAdapter.NotificationStyle type);
}
