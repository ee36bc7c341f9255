/*
 * Holds one bell notification exactly as passed to its constructor: body text, a style, an
 * optional action record and an expiration date, read back through getters only.
 */
package app.authentication.entity;

import app.notifications.NotificationAdapter;

import java.util.Date;

/**
 * Row of the Room table bell_notifications: a notification shown under the bell, with its optional action
 * (stored in the same row) and its expiration.
 */
public class BellNotificationRecord {
    /** Row id; 0 on a new record, so the insert lets SQLite assign one. */
    private int id;
    private String body;
    /**
     * Named type, but it holds a NotificationStyle, while the action record's type field holds a
     * NotificationType, so the two are different enums.
     */
    private NotificationAdapter.NotificationStyle type;
    /** Null when the notification has no action. */
    private BellNotificationActionRecord action;
    /**
     * Kept as given; nothing in this class compares it with the current time, so deciding expiry
     * is left to the reader of the record.
     */
    private Date expiration;

    public BellNotificationRecord(int id, String body, NotificationAdapter.NotificationStyle type,
            BellNotificationActionRecord action, Date expiration) {
        this.id = id;
        this.body = body;
        this.type = type;
        this.action = action;
        this.expiration = expiration;
    }

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public NotificationAdapter.NotificationStyle getType() {
        return type;
    }

    public BellNotificationActionRecord getAction() {
        return action;
    }

    public Date getExpiration() {
        return expiration;
    }
}
