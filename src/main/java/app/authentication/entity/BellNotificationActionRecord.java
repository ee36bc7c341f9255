/*
 * Holds the action of one bell notification: an int id, its text and a
 * NotificationAdapter.NotificationType, all set once in the constructor and read back only through
 * getters, since the class has no setters.
 */
package app.authentication.entity;

import app.notifications.NotificationAdapter;

/**
 * The action of a bell notification; kept in the action_* columns of its BellNotificationRecord row.
 */
public class BellNotificationActionRecord {
    private int id;
    private String text;
    private NotificationAdapter.NotificationType type;

    public BellNotificationActionRecord(int id, String text, NotificationAdapter.NotificationType type) {
        this.id = id;
        this.text = text;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public NotificationAdapter.NotificationType getType() {
        return type;
    }
}
