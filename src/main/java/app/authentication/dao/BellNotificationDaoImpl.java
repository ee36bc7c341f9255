/*
 * Persists bell notification records in a Room table, turning each record, its optional action and
 * its expiration into column values and back. The constructor builds an insertion adapter, a
 * delete-by-id adapter and a shared DELETE for expiry. insert, delete and deleteExpiredByType each
 * run one of these inside a transaction, while getAll reads every row, highest id first. Dates
 * pass through one TimestampConverter, and both enums are stored as constant names through the
 * private switch methods. Each read mapping must mirror its write. All methods block the calling
 * thread.
 */
package app.authentication.dao;

import app.authentication.entity.BellNotificationRecord;
import app.authentication.entity.BellNotificationActionRecord;
import app.notifications.NotificationAdapter;

import converter.TimestampConverter;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class BellNotificationDaoImpl implements BellNotificationDao
{
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<BellNotificationRecord> __insertionAdapterOfBellNotificationRecord;

    /**
     * One converter instance serves both the insert binding and getAll, so dates are written and
     * read with the same conversion.
     */
    private final TimestampConverter __timestampConverter = new TimestampConverter();

    private final EntityDeletionOrUpdateAdapter<BellNotificationRecord> __deletionAdapterOfBellNotificationRecord;

    /**
     * Holds the expiry DELETE; acquire and release let repeated calls reuse one compiled
     * statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredByType;

    public BellNotificationDaoImpl(final RoomDatabase __db)
    {
        this.__db = __db;
        this.__insertionAdapterOfBellNotificationRecord = new EntityInsertionAdapter<BellNotificationRecord>(__db)
        {
            @Override
            protected String createQuery()
            {
                // Seven parameters map to bind indexes 1 to 7 below, and the action's three fields
                // are flattened into the action_id, action_text and action_type columns. nullif(?,
                // 0) stores an id of 0 as NULL, which for an integer primary key lets SQLite
                // choose the key.
                return "INSERT OR ABORT INTO `bell_notifications` (`id`,`body`,`type`,`expiration`,`action_id`,`action_text`,`action_type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final BellNotificationRecord value)
            {
                statement.bindLong(1, value.getId());
                if (value.getBody() == null)
                {
                    statement.bindNull(2);
                }
                else
                {
                    statement.bindString(2, value.getBody());
                }
                // The style has no null check here. Because __NotificationType_toString switches
                // on it, a null type throws NullPointerException.
                statement.bindString(3, __NotificationType_toString(value.getType()));
                // When the converter returns null, column 4 is stored as NULL.
                final Long _tmp = __timestampConverter.dateToTimestamp(value.getExpiration());
                if (_tmp == null)
                {
                    statement.bindNull(4);
                }
                else
                {
                    statement.bindLong(4, _tmp);
                }
                final BellNotificationActionRecord _tmpAction = value.getAction();
                // A missing action writes NULL into all three action columns. getAll treats a row
                // with all three NULL as having no action.
                if (_tmpAction != null)
                {
                    statement.bindLong(5, _tmpAction.getId());
                    if (_tmpAction.getText() == null)
                    {
                        statement.bindNull(6);
                    }
                    else
                    {
                        statement.bindString(6, _tmpAction.getText());
                    }
                    // The action type goes through the second mapping, which handles
                    // NotificationType rather than NotificationStyle.
                    statement.bindString(7, __NotificationType_toString_1(_tmpAction.getType()));
                }
                else
                {
                    statement.bindNull(5);
                    statement.bindNull(6);
                    statement.bindNull(7);
                }
            }
        };
        this.__deletionAdapterOfBellNotificationRecord = new EntityDeletionOrUpdateAdapter<BellNotificationRecord>(__db)
        {
            @Override
            protected String createQuery()
            {
                // Only the id is bound, so deletion matches the stored row by key and ignores
                // every other field of the passed record.
                return "DELETE FROM `bell_notifications` WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final BellNotificationRecord value)
            {
                statement.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfDeleteExpiredByType = new SharedSQLiteStatement(__db)
        {
            @Override
            public String createQuery()
            {
                // The comparison is strict, so a row whose expiration equals the given time is
                // kept. The type is matched against the stored constant name.
                final String _query = "DELETE FROM bell_notifications WHERE expiration < ? AND type == ?";
                return _query;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    @Override
    public void insert(final BellNotificationRecord bellNotificationRecord)
    {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try
        {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the write back.
            __insertionAdapterOfBellNotificationRecord.insert(bellNotificationRecord);
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db.endTransaction();
        }
    }

    @Override
    public List<BellNotificationRecord> getAll()
    {
        // Rows come back highest id first; when keys are assigned in increasing order, the newest
        // records are at the top.
        final String _sql = "SELECT * FROM bell_notifications ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try
        {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
            final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
            final int _cursorIndexOfActionText = CursorUtil.getColumnIndexOrThrow(_cursor, "action_text");
            final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
            // getCount sizes the list to the number of rows up front.
            final List<BellNotificationRecord> _result = new ArrayList<BellNotificationRecord>(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final BellNotificationRecord _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpBody;
                if (_cursor.isNull(_cursorIndexOfBody))
                {
                    _tmpBody = null;
                }
                else
                {
                    _tmpBody = _cursor.getString(_cursorIndexOfBody);
                }
                final NotificationAdapter.NotificationStyle _tmpType;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfType);
                // The type column has no NULL check. A NULL value makes the switch throw
                // NullPointerException, and an unrecognised name throws IllegalArgumentException.
                _tmpType = __NotificationType_fromString(_tmp);
                final Date _tmpExpiration;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfExpiration))
                {
                    _tmp_1 = null;
                }
                else
                {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfExpiration);
                }
                // The Long is null for a NULL column, and the converter decides what Date that
                // becomes.
                _tmpExpiration = __timestampConverter.fromTimestamp(_tmp_1);
                final BellNotificationActionRecord _tmpAction;
                // The action is rebuilt unless all three action columns are NULL, mirroring how
                // insert writes a missing action.
                if (!(_cursor.isNull(_cursorIndexOfActionId) && _cursor.isNull(_cursorIndexOfActionText) && _cursor.isNull(_cursorIndexOfActionType)))
                {
                    final int _tmpId_1;
                    _tmpId_1 = _cursor.getInt(_cursorIndexOfActionId);
                    final String _tmpText;
                    if (_cursor.isNull(_cursorIndexOfActionText))
                    {
                        _tmpText = null;
                    }
                    else
                    {
                        _tmpText = _cursor.getString(_cursorIndexOfActionText);
                    }
                    final NotificationAdapter.NotificationType _tmpType_1;
                    final String _tmp_2;
                    _tmp_2 = _cursor.getString(_cursorIndexOfActionType);
                    _tmpType_1 = __NotificationType_fromString_1(_tmp_2);
                    _tmpAction = new BellNotificationActionRecord(_tmpId_1, _tmpText, _tmpType_1);
                }
                else
                {
                    _tmpAction = null;
                }
                // The constructor takes id, body, type, action, expiration, an order that differs
                // from the column order.
                _item = new BellNotificationRecord(_tmpId, _tmpBody, _tmpType, _tmpAction, _tmpExpiration);
                _result.add(_item);
            }
            return _result;
        }
        finally
        {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(final BellNotificationRecord bellNotificationRecord)
    {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try
        {
            // handle binds the record's id and runs the DELETE; an id not present in the table
            // deletes nothing.
            __deletionAdapterOfBellNotificationRecord.handle(bellNotificationRecord);
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteExpiredByType(final long expiration,
            final NotificationAdapter.NotificationStyle type)
    {
        __db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction starts. The outer finally returns the
        // statement for reuse even if execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredByType.acquire();
        int _argIndex = 1;
        // The value is compared as a raw number against timestamps written by TimestampConverter,
        // so the caller must pass the same unit.
        _stmt.bindLong(_argIndex, expiration);
        _argIndex = 2;
        final String _tmp;
        _tmp = __NotificationType_toString(type);
        _stmt.bindString(_argIndex, _tmp);
        try
        {
            __db.beginTransaction();
            try
            {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            }
            finally
            {
                __db.endTransaction();
            }
        }
        finally
        {
            __preparedStmtOfDeleteExpiredByType.release(_stmt);
        }
    }

    /**
     * Writes NotificationStyle as its constant name. Every case here needs a matching case in
     * __NotificationType_fromString, or stored rows can no longer be read. An unlisted value
     * throws IllegalArgumentException, and null makes the switch throw NullPointerException.
     */
    private String __NotificationType_toString(
            final NotificationAdapter.NotificationStyle _value)
    {
        switch (_value)
        {
            case DEFAULT:
                return "DEFAULT";
            case INFO:
                return "INFO";
            case TIMED:
                return "TIMED";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Reverses the mapping above; a row holding any other string makes getAll throw
     * IllegalArgumentException.
     */
    private NotificationAdapter.NotificationStyle __NotificationType_fromString(
            final String _value)
    {
        switch (_value)
        {
            case "DEFAULT":
                return NotificationAdapter.NotificationStyle.DEFAULT;
            case "INFO":
                return NotificationAdapter.NotificationStyle.INFO;
            case "TIMED":
                return NotificationAdapter.NotificationStyle.TIMED;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    /**
     * Applies the same name-based mapping to the action's NotificationType, with seven constants;
     * keep it in step with __NotificationType_fromString_1.
     */
    private String __NotificationType_toString_1(
            final NotificationAdapter.NotificationType _value)
    {
        switch (_value)
        {
            case NONE:
                return "NONE";
            case BACKGROUND_LOCATION:
                return "BACKGROUND_LOCATION";
            case EINSTEIN:
                return "EINSTEIN";
            case LOCATION:
                return "LOCATION";
            case BACKUP:
                return "BACKUP";
            case SETTINGS:
                return "SETTINGS";
            case UPDATE:
                return "UPDATE";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Reverses the mapping above for action types; an unknown stored name throws
     * IllegalArgumentException during getAll.
     */
    private NotificationAdapter.NotificationType __NotificationType_fromString_1(
            final String _value)
    {
        switch (_value)
        {
            case "NONE":
                return NotificationAdapter.NotificationType.NONE;
            case "BACKGROUND_LOCATION":
                return NotificationAdapter.NotificationType.BACKGROUND_LOCATION;
            case "EINSTEIN":
                return NotificationAdapter.NotificationType.EINSTEIN;
            case "LOCATION":
                return NotificationAdapter.NotificationType.LOCATION;
            case "BACKUP":
                return NotificationAdapter.NotificationType.BACKUP;
            case "SETTINGS":
                return NotificationAdapter.NotificationType.SETTINGS;
            case "UPDATE":
                return NotificationAdapter.NotificationType.UPDATE;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }
}
