/*
 * Maps PairingRequestEntity to and from rows through Room. The id is stored as a UUID blob, the
 * phrase and secret as nullable text, and the creation date as a long via TimestampConverter.
 * insert runs the prepared statement inside its own transaction, and findById binds the same blob
 * form of the id, so lookups match what insert wrote. Both calls block and throw if run inside a
 * suspending Room transaction.
 */
package app.authentication.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.authentication.entity.PairingRequestEntity;

import converter.TimestampConverter;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * PairingRequestDao over the pairing_request table (the name is the one AppRoomDatabase_Impl uses):
 * stores pending pairing requests and reads one back by id.
 */
public final class PairingRequestDaoImpl implements PairingRequestDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it prepares createQuery's SQL and
   * calls bind for each entity.
   */
  private final EntityInsertionAdapter<PairingRequestEntity> __insertionAdapterOfPairingRequestEntity;

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  public PairingRequestDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPairingRequestEntity = new EntityInsertionAdapter<PairingRequestEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT: a row whose id already exists fails with a constraint error instead of
        // replacing it.
        return "INSERT OR ABORT INTO `pairing_request` (`id`,`pairing_phrase`,`secret`,`creation_date`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PairingRequestEntity entity) {
        // Placeholders are 1-based and follow the column list above; the id goes in as the byte
        // form that findById matches against.
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(entity.getId()));
        if (entity.getPairingPhrase() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPairingPhrase());
        }
        if (entity.getSecret() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSecret());
        }
        // creation_date is NOT NULL, so a request without a date fails the insert.
        final Long _tmp = __timestampConverter.toLong(entity.getCreationDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(final PairingRequestEntity entity) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls back, so the exception reaches the caller with nothing written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPairingRequestEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PairingRequestEntity findById(final UUID id) {
    final String _sql = "SELECT * FROM pairing_request WHERE id = ?";
    // Pooled statement with one bind slot; it goes back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindBlob(1, UUIDUtil.convertUUIDToByte(id));
    __db.assertNotSuspendingTransaction();
    // No cursor copy is made and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so a result missing any of these columns throws here
      // rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPairingPhrase = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_phrase");
      final int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
      final PairingRequestEntity _result;
      // Only the first row is read; with no match the method returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        final UUID _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
        final String _tmpPairingPhrase;
        if (_cursor.isNull(_cursorIndexOfPairingPhrase)) {
          _tmpPairingPhrase = null;
        } else {
          _tmpPairingPhrase = _cursor.getString(_cursorIndexOfPairingPhrase);
        }
        final String _tmpSecret;
        if (_cursor.isNull(_cursorIndexOfSecret)) {
          _tmpSecret = null;
        } else {
          _tmpSecret = _cursor.getString(_cursorIndexOfSecret);
        }
        // Read without an isNull check, unlike the two text columns.
        final Date _tmpCreationDate = __timestampConverter.toDate(_cursor.getLong(_cursorIndexOfCreationDate));
        _result = new PairingRequestEntity(_tmpId, _tmpPairingPhrase, _tmpSecret, _tmpCreationDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when a column lookup throws, so the cursor and pooled statement are never left
      // open.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
