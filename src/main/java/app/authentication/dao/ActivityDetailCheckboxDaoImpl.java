/*
 * Implements checkbox-record storage on a Room database. The constructor builds one reusable
 * insertion adapter that maps an entity's five fields to columns. insert runs that adapter inside
 * a transaction, and findByRequestId queries by request id and maps the first row back into an
 * entity. Booleans travel as 0/1 integers and the request UUID as a byte blob in both directions,
 * so the write and read conversions must stay in step. Both methods block the calling thread.
 */
package app.authentication.dao;

import app.authentication.entity.ActivityDetailCheckboxEntity;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.UUIDUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class ActivityDetailCheckboxDaoImpl implements ActivityDetailCheckboxDao
{
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every insert; it holds both the SQL and the
     * field-to-parameter binding.
     */
    private final EntityInsertionAdapter<ActivityDetailCheckboxEntity> __insertionAdapterOfActivityDetailCheckboxEntity;

    public ActivityDetailCheckboxDaoImpl(final RoomDatabase __db)
    {
        this.__db = __db;
        this.__insertionAdapterOfActivityDetailCheckboxEntity = new EntityInsertionAdapter<ActivityDetailCheckboxEntity>(__db)
        {
            @Override
            protected String createQuery()
            {
                // Parameter order (id, request id, three flags) must match bind indexes 1 to 5
                // below. nullif(?, 0) turns an id of 0 into NULL, which for an integer primary key
                // lets SQLite assign the next rowid. OR ABORT makes a constraint clash throw
                // instead of replacing the row.
                return "INSERT OR ABORT INTO `activity_detail_checkbox_room` (`id`,`authentication_request_id`,`action_matches_existing_automated_location_action`,`client_matches_existing_automated_location_client`,`location_matches_existing_automated_location_location`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final ActivityDetailCheckboxEntity value)
            {
                statement.bindLong(1, (long) value.getId());
                if (value.getAuthenticationRequestId() == null)
                {
                    statement.bindNull(2);
                }
                else
                {
                    // The UUID is stored as a blob, so lookups must bind the same byte form
                    // through UUIDUtil.
                    statement.bindBlob(2, UUIDUtil.convertUUIDToByte(value.getAuthenticationRequestId()));
                }
                // Each flag is stored as 1 for true and 0 for false; findByRequestId reads any
                // nonzero value back as true.
                final int _tmp = value.isActionMatch() ? 1 : 0;
                statement.bindLong(3, (long) _tmp);
                final int _tmp_1 = value.isClientMatch() ? 1 : 0;
                statement.bindLong(4, (long) _tmp_1);
                final int _tmp_2 = value.isLocationMatch() ? 1 : 0;
                statement.bindLong(5, (long) _tmp_2);
            }
        };
    }

    /**
     * Reports that this DAO needs no externally supplied type converters.
     */
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    @Override
    public void insert(final ActivityDetailCheckboxEntity activityDetailCheckbox)
    {
        // Throws if this thread is inside a suspending transaction, since this method blocks.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try
        {
            __insertionAdapterOfActivityDetailCheckboxEntity.insert(activityDetailCheckbox);
            // Marking success before endTransaction makes it commit. If insert throws, this line
            // is skipped and endTransaction rolls the row back.
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db.endTransaction();
        }
    }

    @Override
    public ActivityDetailCheckboxEntity findByRequestId(final UUID authRequestId)
    {
        // Several rows may match, but only the first one returned is mapped. With no ORDER BY,
        // which row comes first is left to SQLite.
        final String _sql = "SELECT * FROM activity_detail_checkbox_room WHERE authentication_request_id == ?";
        // Borrows a pooled query object with one argument slot; release in the finally block
        // returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Binds the blob without a null check, so a null id relies on UUIDUtil's handling of
        // null.
        _statement.bindBlob(1, UUIDUtil.convertUUIDToByte(authRequestId));
        __db.assertNotSuspendingTransaction();
        // The null argument supplies no cancellation signal, so the query runs to completion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try
        {
            // Columns are found by name, so SELECT * keeps working if the column order changes. A
            // missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAuthenticationRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "authentication_request_id");
            final int _cursorIndexOfActionMatchesExistingAutomatedLocationAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action_matches_existing_automated_location_action");
            final int _cursorIndexOfClientMatchesExistingAutomatedLocationClient = CursorUtil.getColumnIndexOrThrow(_cursor, "client_matches_existing_automated_location_client");
            final int _cursorIndexOfLocationMatchesExistingAutomatedLocationLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location_matches_existing_automated_location_location");
            final ActivityDetailCheckboxEntity _result;
            // moveToFirst returns false on an empty result, so an unknown request id gives null
            // rather than an exception.
            if (_cursor.moveToFirst())
            {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final UUID _tmpAuthenticationRequestId;
                // A NULL column yields a null UUID instead of passing null into convertByteToUUID.
                if (_cursor.isNull(_cursorIndexOfAuthenticationRequestId))
                {
                    _tmpAuthenticationRequestId = null;
                }
                else
                {
                    _tmpAuthenticationRequestId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfAuthenticationRequestId));
                }
                final boolean _tmpActionMatchesExistingAutomatedLocationAction;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfActionMatchesExistingAutomatedLocationAction);
                // For example, a stored 1 gives true and a stored 0 gives false.
                _tmpActionMatchesExistingAutomatedLocationAction = _tmp != 0;
                final boolean _tmpClientMatchesExistingAutomatedLocationClient;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfClientMatchesExistingAutomatedLocationClient);
                _tmpClientMatchesExistingAutomatedLocationClient = _tmp_1 != 0;
                final boolean _tmpLocationMatchesExistingAutomatedLocationLocation;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfLocationMatchesExistingAutomatedLocationLocation);
                _tmpLocationMatchesExistingAutomatedLocationLocation = _tmp_2 != 0;
                _result = new ActivityDetailCheckboxEntity(_tmpId, _tmpAuthenticationRequestId, _tmpActionMatchesExistingAutomatedLocationAction, _tmpClientMatchesExistingAutomatedLocationClient, _tmpLocationMatchesExistingAutomatedLocationLocation);
            }
            else
            {
                _result = null;
            }
            return _result;
        }
        finally
        {
            // Closing the cursor and releasing the query run even when mapping throws, so the
            // pooled query object is always returned.
            _cursor.close();
            _statement.release();
        }
    }
}
