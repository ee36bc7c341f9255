/*
 * Records which authentication requests have been handled, keyed by request UUID stored as a byte
 * blob, with a handled time and an optional tag. The constructor builds an insertion adapter and a
 * shared delete statement. insert and deleteHandledBefore run these inside transactions, while
 * existsById and findByTag read rows directly. Dates go through one TimestampConverter. The same
 * UUID byte conversion is used for writing and for lookups, so blob comparisons match. Every
 * method blocks the calling thread.
 */
package app.authentication.dao;

import app.authentication.entity.HandledRequestEntity;

import converter.TimestampConverter;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.UUIDUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class HandledRequestDaoImpl implements HandledRequestDao
{
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<HandledRequestEntity> __insertionAdapterOfHandledRequestEntity;

    private final TimestampConverter __timestampConverter = new TimestampConverter();

    private final SharedSQLiteStatement __preparedStmtOfDeleteHandledBefore;

    public HandledRequestDaoImpl(final RoomDatabase __db)
    {
        this.__db = __db;
        this.__insertionAdapterOfHandledRequestEntity = new EntityInsertionAdapter<HandledRequestEntity>(__db)
        {
            @Override
            protected String createQuery()
            {
                // The id is supplied rather than generated. If id is a unique key, inserting an id
                // already present throws under OR ABORT and the transaction rolls back.
                return "INSERT OR ABORT INTO `handled_request` (`id`,`time_handled`,`tag`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final HandledRequestEntity value)
            {
                // The blob form written here is the same form existsById binds, which is what lets
                // its equality lookup find the row.
                statement.bindBlob(1, UUIDUtil.convertUUIDToByte(value.getId()));
                // A null converter result stores NULL. Such a row is never removed by
                // deleteHandledBefore, because NULL <= x is never true in SQL.
                final Long _tmp = __timestampConverter.dateToTimestamp(value.getTimeHandled());
                if (_tmp == null)
                {
                    statement.bindNull(2);
                }
                else
                {
                    statement.bindLong(2, _tmp);
                }
                if (value.getTag() == null)
                {
                    statement.bindNull(3);
                }
                else
                {
                    statement.bindString(3, value.getTag());
                }
            }
        };
        this.__preparedStmtOfDeleteHandledBefore = new SharedSQLiteStatement(__db)
        {
            @Override
            public String createQuery()
            {
                // The bound is inclusive, so a row handled exactly at expiryDate is deleted too,
                // unlike the strict < used for bell notification expiry.
                final String _query = "DELETE FROM handled_request WHERE time_handled <= ?";
                return _query;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }

    @Override
    public void insert(final HandledRequestEntity handledRequest)
    {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try
        {
            __insertionAdapterOfHandledRequestEntity.insert(handledRequest);
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db.endTransaction();
        }
    }

    @Override
    public boolean existsById(final UUID authRequestId)
    {
        // EXISTS produces a single row holding 1 or 0, so the cursor normally has exactly one row.
        final String _sql = "SELECT exists (SELECT id FROM handled_request where id==?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindBlob(1, UUIDUtil.convertUUIDToByte(authRequestId));
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try
        {
            final boolean _result;
            // Column 0 holds the EXISTS result: 1 becomes true and 0 becomes false. The else
            // branch only covers an unexpectedly empty cursor.
            if (_cursor.moveToFirst())
            {
                _result = _cursor.getInt(0) != 0;
            }
            else
            {
                _result = false;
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
    public void deleteHandledBefore(final Date expiryDate)
    {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHandledBefore.acquire();
        int _argIndex = 1;
        // A null result binds NULL. Since a comparison with NULL is never true, nothing is
        // deleted.
        final Long _tmp = __timestampConverter.dateToTimestamp(expiryDate);
        if (_tmp == null)
        {
            _stmt.bindNull(_argIndex);
        }
        else
        {
            _stmt.bindLong(_argIndex, _tmp);
        }
        try
        {
            // The transaction opens after binding; release in the outer finally still runs when
            // the delete throws.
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
            __preparedStmtOfDeleteHandledBefore.release(_stmt);
        }
    }

    @Override
    public List findByTag(final String tag)
    {
        // The query matches with ==, so a null tag binds NULL and matches no rows, not even rows
        // whose tag is NULL.
        final String _sql = "SELECT *  FROM handled_request where tag==?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (tag == null)
        {
            _statement.bindNull(1);
        }
        else
        {
            _statement.bindString(1, tag);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try
        {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTimeHandled = CursorUtil.getColumnIndexOrThrow(_cursor, "time_handled");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            // Every element is a HandledRequestEntity even though the interface returns a raw
            // List.
            final List<HandledRequestEntity> _result = new ArrayList<HandledRequestEntity>(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final HandledRequestEntity _item;
                final UUID _tmpId;
                // The id column is converted straight from its blob, with none of the NULL
                // branching used for the other two columns.
                _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
                final Date _tmpTimeHandled;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfTimeHandled))
                {
                    _tmp = null;
                }
                else
                {
                    _tmp = _cursor.getLong(_cursorIndexOfTimeHandled);
                }
                _tmpTimeHandled = __timestampConverter.fromTimestamp(_tmp);
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag))
                {
                    _tmpTag = null;
                }
                else
                {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                _item = new HandledRequestEntity(_tmpId, _tmpTimeHandled, _tmpTag);
                _result.add(_item);
            }
            return _result;
        }
        finally
        {
            // Cleanup runs on both success and failure, so the pooled query is always returned.
            _cursor.close();
            _statement.release();
        }
    }
}
