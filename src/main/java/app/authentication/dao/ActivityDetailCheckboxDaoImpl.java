package app.authentication.dao;

import app.authentication.entity.ActivityDetailCheckboxEntity;

import app.database.Database;
import app.database.InsertionAdapter;
import app.database.QueryStatement;

import app.dbutil.CursorColumns;
import app.dbutil.DbQueries;
import app.dbutil.UuidConverter;

import app.sqlite.SqlStatement;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class ActivityDetailCheckboxDaoImpl implements ActivityDetailCheckboxDao
{
    private final Database __db;

    private final InsertionAdapter<ActivityDetailCheckboxEntity> __insertionAdapterOfActivityDetailCheckboxEntity;

    public ActivityDetailCheckboxDaoImpl(final Database __db)
    {
        this.__db = __db;
        this.__insertionAdapterOfActivityDetailCheckboxEntity = new InsertionAdapter<ActivityDetailCheckboxEntity>(__db)
        {
            @Override
            protected String createQuery()
            {
                // nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity gets a generated
                // id instead of colliding on id 0.
                return "INSERT OR ABORT INTO `activity_detail_checkbox_room` (`id`,`authentication_request_id`,`action_matches_existing_automated_location_action`,`client_matches_existing_automated_location_client`,`location_matches_existing_automated_location_location`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(final SqlStatement statement,
                    final ActivityDetailCheckboxEntity value)
            {
                // Bound as-is; an id of 0 is treated by the query as "assign a new id".
                statement.bindLong(1, (long) value.getId());
                if (value.getAuthenticationRequestId() == null)
                {
                    statement.bindNull(2);
                }
                else
                {
                    // The UUID is stored as a blob, so lookups must bind the same byte form
                    // through UuidConverter.
                    statement.bindBlob(2, UuidConverter.toBytes(value.getAuthenticationRequestId()));
                }
                // Booleans are stored as 1 or 0; reading treats any nonzero value as true.
                final int _tmp = value.isActionMatch() ? 1 : 0;
                statement.bindLong(3, (long) _tmp);
                final int _tmp_1 = value.isClientMatch() ? 1 : 0;
                statement.bindLong(4, (long) _tmp_1);
                final int _tmp_2 = value.isLocationMatch() ? 1 : 0;
                statement.bindLong(5, (long) _tmp_2);
            }
        };
    }

    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    @Override
    public void insert(final ActivityDetailCheckboxEntity activityDetailCheckbox)
    {
        // The insert runs inside its own transaction, and endTransaction in finally rolls it back
        // if the insert throws before it is marked successful.
        __db.assertNotSuspended();
        __db.beginTransaction();
        try
        {
            __insertionAdapterOfActivityDetailCheckboxEntity.insert(activityDetailCheckbox);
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
        // Matches on the blob form of the UUID; only the first matching row is returned.
        final String _sql = "SELECT * FROM activity_detail_checkbox_room WHERE authentication_request_id == ?";
        final QueryStatement _statement = QueryStatement.acquire(_sql, 1);
        // Binds the blob without a null check, so a null id relies on UuidConverter's handling of
        // null.
        _statement.bindBlob(1, UuidConverter.toBytes(authRequestId));
        __db.assertNotSuspended();
        final Cursor _cursor = DbQueries.query(__db, _statement, false, null);
        try
        {
            final int _cursorIndexOfId = CursorColumns.columnIndex(_cursor, "id");
            final int _cursorIndexOfAuthenticationRequestId = CursorColumns.columnIndex(_cursor, "authentication_request_id");
            final int _cursorIndexOfActionMatchesExistingAutomatedLocationAction = CursorColumns.columnIndex(_cursor, "action_matches_existing_automated_location_action");
            final int _cursorIndexOfClientMatchesExistingAutomatedLocationClient = CursorColumns.columnIndex(_cursor, "client_matches_existing_automated_location_client");
            final int _cursorIndexOfLocationMatchesExistingAutomatedLocationLocation = CursorColumns.columnIndex(_cursor, "location_matches_existing_automated_location_location");
            final ActivityDetailCheckboxEntity _result;
            // An empty result gives null rather than an exception.
            if (_cursor.moveToFirst())
            {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final UUID _tmpAuthenticationRequestId;
                if (_cursor.isNull(_cursorIndexOfAuthenticationRequestId))
                {
                    _tmpAuthenticationRequestId = null;
                }
                else
                {
                    _tmpAuthenticationRequestId = UuidConverter.fromBytes(_cursor.getBlob(_cursorIndexOfAuthenticationRequestId));
                }
                final boolean _tmpActionMatchesExistingAutomatedLocationAction;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfActionMatchesExistingAutomatedLocationAction);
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
            // The cursor is closed before the statement is released, on both the success and
            // exception paths.
            _cursor.close();
            _statement.release();
        }
    }
}
