/*
 * Stores AutomatedLocation2 records as rows of the automated_location table in a Room database and
 * reads them back. The constructor builds three entity adapters (insert, delete, update) and three
 * shared delete statements, and every write method runs one of them inside its own transaction.
 * Each read method acquires a pooled query, binds its UUID arguments as blobs, and resolves the 18
 * column indexes by name. It then rebuilds every row through the 18-argument AutomatedLocation2
 * constructor, in the same column order the adapters bind. One TimestampConverter is shared by
 * binding and reading, so the stored date longs are what deleteExpired compares and what the ORDER
 * BY clauses sort on. Two pruning paths exist: one by age, a cutoff on date_last_accessed, and one
 * by count, keeping the newest N rows of a pairing.
 */
package app.authentication.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import converter.TimestampConverter;
import app.authentication.entity.AutomatedLocation2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The class is final and implements AutomatedLocationDao entirely over one RoomDatabase. All
 * helpers are created once in the constructor and reused by every call, so one instance can serve
 * many calls without rebuilding SQL objects. The annotation silences unchecked and deprecation
 * warnings for the whole class body.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AutomatedLocationDaoImpl implements AutomatedLocationDao {
  // The database that every adapter, shared statement and query below runs against. It also owns
  // the transactions that the write methods begin and end.
  private final RoomDatabase __db;

  // Used only by insertLocation. Its 18 placeholders, the column list in its SQL and the bind
  // indexes 1 to 18 must stay in the same order.
  private final EntityInsertionAdapter<AutomatedLocation2> __insertAdapterOfAutomatedLocation;

  // Used only by deleteLocation. It binds nothing but request_id, so every other field of the
  // passed object is ignored when choosing the row to remove.
  private final EntityDeletionOrUpdateAdapter<AutomatedLocation2> __deleteAdapterOfAutomatedLocation;

  // Used only by updateLocation. It rewrites all 18 columns of the single row whose request_id
  // equals the object's request_id.
  private final EntityDeletionOrUpdateAdapter<AutomatedLocation2> __updateAdapterOfAutomatedLocation;

  // A reusable statement that removes every row of one pairing_id. deleteById acquires it for each
  // call and releases it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // A reusable statement that keeps only the newest N rows of a pairing by date_last_accessed and
  // removes the rest. It is driven by deleteByRequestBefore.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRequestBefore;

  // A reusable statement that removes rows whose date_last_accessed is below a cutoff. It is
  // driven by deleteExpired.
  private final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  // One converter serves both directions: toLong when binding dates and toDate when reading them.
  // Changing how it maps Date to long changes how stored timestamps compare in deleteExpired and
  // how rows sort in findByClient and deleteByRequestBefore.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  // Only creates the six write helpers against the given database. The SQL texts are supplied
  // later through each helper's createQuery, and no row is read or written here.
  public AutomatedLocationDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter pairs the INSERT text with a bind method that copies one entity's 18
    // fields into the statement's parameters.
    this.__insertAdapterOfAutomatedLocation = new EntityInsertionAdapter<AutomatedLocation2>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT means a constraint violation stops this statement and makes the insert call
        // throw, so an existing row is never silently replaced. An example is a request_id that
        // already exists when that column is the key. The column order here fixes the 1-based
        // parameter indexes used in bind below.
        return "INSERT OR ABORT INTO `automated_location` (`request_id`,`pairing_id`,`terminal_id`,`action_id`,`response`,`provider`,`longitude`,`latitude`,`accuracy`,`radius`,`currently_preauthorized`,`address_locality`,`address_admin_area`,`address_postal_code`,`date_last_accessed`,`date_last_updated`,`terminal_name`,`action_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AutomatedLocation2 entity) {
        // The four identifiers are stored as blobs produced by UUIDUtil. Every finder encodes its
        // UUID arguments the same way, which is what lets equality on these columns match.
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(entity.getRequestId()));
        statement.bindBlob(2, UUIDUtil.convertUUIDToByte(entity.getPairingId()));
        statement.bindBlob(3, UUIDUtil.convertUUIDToByte(entity.getTerminalId()));
        statement.bindBlob(4, UUIDUtil.convertUUIDToByte(entity.getActionId()));
        // The flag is stored as exactly 1 or 0. Both findByAction and getAllCurrentlyPreauthorized
        // filter on currently_preauthorized = 1, and the reads treat any non-zero value as true.
        final int _tmp = entity.isResponse() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // A null provider becomes SQL NULL, and the reads check isNull before getString. A null
        // field therefore comes back as null rather than as some text value.
        if (entity.getProvider() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getProvider());
        }
        // Longitude and latitude are bound as doubles and read back with getDouble, so they
        // round-trip at double precision.
        statement.bindDouble(7, entity.getLongitude());
        statement.bindDouble(8, entity.getLatitude());
        // Accuracy is bound through bindDouble but read back with getFloat into a float field. Any
        // precision beyond float is dropped on read.
        statement.bindDouble(9, entity.getAccuracy());
        // Radius is bound as a long but read back with getInt into an int. A value outside int
        // range would therefore not survive the round trip.
        statement.bindLong(10, entity.getRadius());
        // The same 1-or-0 encoding as the response flag. This column is the one the preauthorized
        // queries select on.
        final int _tmp_1 = entity.isCurrentlyPreauthorized() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        // The three address parts follow the same null-or-text pattern as provider, so each can be
        // absent independently of the others.
        if (entity.getAddressLocality() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getAddressLocality());
        }
        if (entity.getAddressAdminArea() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAddressAdminArea());
        }
        if (entity.getAddressPostalCode() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getAddressPostalCode());
        }
        // Dates pass through the shared converter. Whenever it yields null the column is bound as
        // NULL, and a NULL date_last_accessed is never less than any cutoff, so deleteExpired
        // leaves that row in place.
        final Long _tmp_2 = __timestampConverter.toLong(entity.getDateLastAccessed());
        if (_tmp_2 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_2);
        }
        // date_last_updated is written the same way, but no query in this class filters or sorts
        // on it.
        final Long _tmp_3 = __timestampConverter.toLong(entity.getDateLastUpdated());
        if (_tmp_3 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_3);
        }
        // The terminal and action names are stored next to their ids as separate nullable text.
        // Nothing here keeps the names in step with the ids.
        if (entity.getTerminalName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getTerminalName());
        }
        if (entity.getActionName() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getActionName());
        }
      }
    };
    // The delete adapter removes exactly one row, found by request_id.
    this.__deleteAdapterOfAutomatedLocation = new EntityDeletionOrUpdateAdapter<AutomatedLocation2>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the key column is matched. A location whose request_id matches no row deletes
        // nothing and raises no error.
        return "DELETE FROM `automated_location` WHERE `request_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AutomatedLocation2 entity) {
        // The single parameter uses the same blob encoding as the insert, so the key compares
        // equal to the stored value.
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(entity.getRequestId()));
      }
    };
    // The update adapter writes back a whole entity over the row that carries its request_id.
    this.__updateAdapterOfAutomatedLocation = new EntityDeletionOrUpdateAdapter<AutomatedLocation2>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes the update throw on a constraint violation instead of skipping or
        // replacing rows. The trailing WHERE picks the row, and the SET writes all 18 columns,
        // including request_id itself.
        return "UPDATE OR ABORT `automated_location` SET `request_id` = ?,`pairing_id` = ?,`terminal_id` = ?,`action_id` = ?,`response` = ?,`provider` = ?,`longitude` = ?,`latitude` = ?,`accuracy` = ?,`radius` = ?,`currently_preauthorized` = ?,`address_locality` = ?,`address_admin_area` = ?,`address_postal_code` = ?,`date_last_accessed` = ?,`date_last_updated` = ?,`terminal_name` = ?,`action_name` = ? WHERE `request_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AutomatedLocation2 entity) {
        // Indexes 1 to 18 mirror the insert binding exactly. A column added to one adapter must be
        // added to the other, and to every read block, at the same position.
        statement.bindBlob(1, UUIDUtil.convertUUIDToByte(entity.getRequestId()));
        statement.bindBlob(2, UUIDUtil.convertUUIDToByte(entity.getPairingId()));
        statement.bindBlob(3, UUIDUtil.convertUUIDToByte(entity.getTerminalId()));
        statement.bindBlob(4, UUIDUtil.convertUUIDToByte(entity.getActionId()));
        final int _tmp = entity.isResponse() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getProvider() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getProvider());
        }
        statement.bindDouble(7, entity.getLongitude());
        statement.bindDouble(8, entity.getLatitude());
        statement.bindDouble(9, entity.getAccuracy());
        statement.bindLong(10, entity.getRadius());
        final int _tmp_1 = entity.isCurrentlyPreauthorized() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        if (entity.getAddressLocality() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getAddressLocality());
        }
        if (entity.getAddressAdminArea() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAddressAdminArea());
        }
        if (entity.getAddressPostalCode() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getAddressPostalCode());
        }
        final Long _tmp_2 = __timestampConverter.toLong(entity.getDateLastAccessed());
        if (_tmp_2 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_2);
        }
        final Long _tmp_3 = __timestampConverter.toLong(entity.getDateLastUpdated());
        if (_tmp_3 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_3);
        }
        if (entity.getTerminalName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getTerminalName());
        }
        if (entity.getActionName() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getActionName());
        }
        // Parameter 19 is the WHERE key and takes the same request_id as parameter 1. The update
        // therefore targets the row keyed by the object's current request_id and writes that same
        // value back, so the key itself never changes.
        statement.bindBlob(19, UUIDUtil.convertUUIDToByte(entity.getRequestId()));
      }
    };
    // This statement backs deleteById.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // It matches on pairing_id, not request_id, so one call removes every row stored for that
        // pairing, whether that is zero rows or many.
        final String _query = "DELETE FROM automated_location WHERE pairing_id = ?";
        return _query;
      }
    };
    // This statement backs deleteByRequestBefore.
    this.__preparedStmtOfDeleteByRequestBefore = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameters 1 and 2 are the same pairing and parameter 3 is the number of rows to keep.
        // The subquery lists the request_ids of the newest rows by date_last_accessed, and every
        // other row of that pairing is deleted. Example: a pairing has 5 rows and the limit is 3,
        // so the 3 most recently accessed survive and the 2 oldest go. In a descending order
        // SQLite places NULL dates last, so undated rows are pruned first.
        final String _query = "DELETE FROM automated_location where pairing_id = ? and request_id NOT IN (SELECT request_id FROM automated_location WHERE pairing_id =? ORDER BY date_last_accessed DESC LIMIT ?)";
        return _query;
      }
    };
    // This statement backs deleteExpired.
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // This is a strict less-than test. A row accessed exactly at the cutoff is kept, and rows
        // with a NULL date_last_accessed never match.
        final String _query = "DELETE FROM automated_location WHERE date_last_accessed < ?";
        return _query;
      }
    };
  }

  // The assert is Room's guard against running this blocking call inside a suspending transaction.
  // The insert runs in its own transaction: if it throws, setTransactionSuccessful is skipped and
  // endTransaction in the finally block rolls back. If the caller already holds a transaction,
  // this one nests inside it, and a failure here makes the whole outer transaction roll back.
  @Override
  public void insertLocation(@NonNull final AutomatedLocation2 location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the INSERT OR ABORT built above. A duplicate key surfaces here as an exception,
      // before the transaction is marked successful.
      __insertAdapterOfAutomatedLocation.insert(location);
      __db.setTransactionSuccessful();
    } finally {
      // Always reached, so the transaction is closed on success and failure alike. Without it the
      // database would stay locked in an open transaction.
      __db.endTransaction();
    }
  }

  // Removes the row keyed by location's request_id, using the same transaction pattern as
  // insertLocation.
  @Override
  public void deleteLocation(@NonNull final AutomatedLocation2 location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, and that number is discarded here. Callers
      // cannot tell whether a row was actually found.
      __deleteAdapterOfAutomatedLocation.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that has location's request_id with every field of location, inside
  // a transaction.
  @Override
  public void updateLocation(@NonNull final AutomatedLocation2 location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has that request_id, nothing changes and no error is raised. This call never
      // inserts a missing row.
      __updateAdapterOfAutomatedLocation.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes all rows of one pairing through the shared statement. The statement is acquired before
  // the transaction and released after it, so the cached statement is never left checked out.
  @Override
  public void deleteById(@NonNull final UUID pairingId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement when it is free. Binding happens before the
    // try block, so the parameter is already set when the transaction starts.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The pairing is encoded with the same UUIDUtil blob form the adapters store, which is what
    // lets the equality match.
    _stmt.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(pairingId));
    try {
      __db.beginTransaction();
      try {
        // Runs the DELETE. The count of removed rows is discarded, so an unknown pairing passes
        // silently.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // release frees the cached statement for the next call. Without it the statement would stay
      // marked as in use, and later calls would each compile a fresh one.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Keeps at most amunt rows for pairingId, the newest by date_last_accessed, and removes the
  // others in one transaction. An amunt of 0 gives an empty subquery, so every row of the pairing
  // is deleted. A negative amount is taken by SQLite as no limit, so nothing is deleted.
  @Override
  public void deleteByRequestBefore(@NonNull final UUID pairingId, final long amunt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRequestBefore.acquire();
    int _argIndex = 1;
    // The same pairing is bound twice because the SQL names it twice, once in the outer WHERE and
    // once in the subquery. Both must match, or rows of other pairings could be measured or
    // removed.
    _stmt.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(pairingId));
    _argIndex = 2;
    _stmt.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(pairingId));
    _argIndex = 3;
    // The keep-count becomes the subquery's LIMIT. When several rows share the same date at the
    // boundary, which of them survive is up to SQLite.
    _stmt.bindLong(_argIndex, amunt);
    try {
      __db.beginTransaction();
      try {
        // The subquery and the delete run as one statement, so the set of rows to keep is fixed
        // before any row is removed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByRequestBefore.release(_stmt);
    }
  }

  // Removes every row whose date_last_accessed is earlier than before, across all pairings, in one
  // transaction.
  @Override
  public void deleteExpired(@NonNull final Date before) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
    int _argIndex = 1;
    // The cutoff goes through the same converter used when rows were written, so both sides of the
    // comparison are on the same numeric scale.
    final Long _tmp = __timestampConverter.toLong(before);
    if (_tmp == null) {
      // If the converter yields null, the parameter is NULL. Then date_last_accessed < NULL is
      // never true and no row is deleted.
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    try {
      __db.beginTransaction();
      try {
        // Executes the DELETE. The number of removed rows is not returned to the caller.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteExpired.release(_stmt);
    }
  }

  // Returns the row with the given request_id, or null when there is none. Only the first row of
  // the cursor is read.
  @Override
  public AutomatedLocation2 findById(@NonNull final UUID requestId) {
    final String _sql = "SELECT * FROM automated_location WHERE request_id = ?";
    // The query object comes from Room's pool and is sized for exactly one argument, matching the
    // single placeholder. It is returned to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The key is bound in the same blob form the adapters store, so the stored key can match.
    _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(requestId));
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal. The cursor it returns is owned by this method
    // and closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before any row is read. A missing column, for
      // example after a schema change, throws here rather than producing wrong data.
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfCurrentlyPreauthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "currently_preauthorized");
      final int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
      final int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
      final int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfDateLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_updated");
      final int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      final AutomatedLocation2 _result;
      // moveToFirst is false on an empty result, which leads to the null return. If several rows
      // ever matched, every row after the first would be ignored.
      if (_cursor.moveToFirst()) {
        // The four id blobs are decoded back with UUIDUtil, the inverse of the encoding used when
        // binding.
        final UUID _tmpRequestId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfRequestId));
        final UUID _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        final UUID _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
        final UUID _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
        final boolean _tmpResponse;
        final int _tmp;
        // Any non-zero stored value reads as true, although the adapters only ever write 1 or 0.
        _tmp = _cursor.getInt(_cursorIndexOfResponse);
        _tmpResponse = _tmp != 0;
        final String _tmpProvider;
        // isNull is checked before getString, so a NULL column yields a null field.
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final float _tmpAccuracy;
        // Accuracy is read as a float, whatever width it was bound with.
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final boolean _tmpCurrentlyPreauthorized;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentlyPreauthorized);
        _tmpCurrentlyPreauthorized = _tmp_1 != 0;
        final String _tmpAddressLocality;
        if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
          _tmpAddressLocality = null;
        } else {
          _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
        }
        final String _tmpAddressAdminArea;
        if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
          _tmpAddressAdminArea = null;
        } else {
          _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
        }
        final String _tmpAddressPostalCode;
        if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
          _tmpAddressPostalCode = null;
        } else {
          _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
        }
        final Long _tmp_2;
        // A NULL date is passed to toDate as a null Long rather than being read with getLong,
        // which would not report NULL.
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        final Date _tmpDateLastAccessed = __timestampConverter.toDate(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDateLastUpdated)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDateLastUpdated);
        }
        final Date _tmpDateLastUpdated = __timestampConverter.toDate(_tmp_3);
        final String _tmpTerminalName;
        if (_cursor.isNull(_cursorIndexOfTerminalName)) {
          _tmpTerminalName = null;
        } else {
          _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
        }
        final String _tmpActionName;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpActionName = null;
        } else {
          _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        }
        // The arguments are positional and must follow the order of the AutomatedLocation2
        // constructor. Swapping two fields of the same type, such as longitude and latitude or two
        // of the UUIDs, would compile and silently mix values.
        _result = new AutomatedLocation2(_tmpRequestId,_tmpPairingId,_tmpTerminalId,_tmpActionId,_tmpResponse,_tmpProvider,_tmpLongitude,_tmpLatitude,_tmpAccuracy,_tmpRadius,_tmpCurrentlyPreauthorized,_tmpAddressLocality,_tmpAddressAdminArea,_tmpAddressPostalCode,_tmpDateLastAccessed,_tmpDateLastUpdated,_tmpTerminalName,_tmpActionName);
      } else {
        // No matching row was found, so the method returns null. Callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when decoding a row throws,
      // so neither leaks.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row of the given pairing, as a new list that is empty when nothing matches. The
  // SQL has no ORDER BY, so the order of the list is not defined.
  @Override
  @NonNull
  public List<AutomatedLocation2> findByRequest(@NonNull final UUID pairingId) {
    final String _sql = "SELECT * FROM automated_location WHERE pairing_id = ? ";
    // A pooled query with one argument, matching the single pairing_id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The pairing is bound as a blob so that it compares equal to the stored pairing_id.
    _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(pairingId));
    __db.assertNotSuspendingTransaction();
    // Runs the query, and the cursor is closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once here and reused for every row in the loop.
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfCurrentlyPreauthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "currently_preauthorized");
      final int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
      final int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
      final int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfDateLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_updated");
      final int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      // The list is pre-sized from the cursor's row count, so adding rows does not grow it.
      final List<AutomatedLocation2> _result = new ArrayList<AutomatedLocation2>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row and ends after the
      // last one.
      while (_cursor.moveToNext()) {
        final AutomatedLocation2 _item;
        final UUID _tmpRequestId;
        _tmpRequestId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfRequestId));
        final UUID _tmpPairingId;
        _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        final UUID _tmpTerminalId;
        _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
        final UUID _tmpActionId;
        _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
        final boolean _tmpResponse;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResponse);
        _tmpResponse = _tmp != 0;
        final String _tmpProvider;
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final boolean _tmpCurrentlyPreauthorized;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentlyPreauthorized);
        _tmpCurrentlyPreauthorized = _tmp_1 != 0;
        final String _tmpAddressLocality;
        if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
          _tmpAddressLocality = null;
        } else {
          _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
        }
        final String _tmpAddressAdminArea;
        if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
          _tmpAddressAdminArea = null;
        } else {
          _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
        }
        final String _tmpAddressPostalCode;
        if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
          _tmpAddressPostalCode = null;
        } else {
          _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
        }
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        final Date _tmpDateLastAccessed = __timestampConverter.toDate(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDateLastUpdated)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDateLastUpdated);
        }
        final Date _tmpDateLastUpdated = __timestampConverter.toDate(_tmp_3);
        final String _tmpTerminalName;
        if (_cursor.isNull(_cursorIndexOfTerminalName)) {
          _tmpTerminalName = null;
        } else {
          _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
        }
        final String _tmpActionName;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpActionName = null;
        } else {
          _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        }
        // Each row becomes a fresh object, built with the same positional argument order as the
        // other finders.
        _item = new AutomatedLocation2(_tmpRequestId,_tmpPairingId,_tmpTerminalId,_tmpActionId,_tmpResponse,_tmpProvider,_tmpLongitude,_tmpLatitude,_tmpAccuracy,_tmpRadius,_tmpCurrentlyPreauthorized,_tmpAddressLocality,_tmpAddressAdminArea,_tmpAddressPostalCode,_tmpDateLastAccessed,_tmpDateLastUpdated,_tmpTerminalName,_tmpActionName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query goes back to Room's pool only after the cursor is closed.
      _statement.release();
    }
  }

  // Loads every row of the table, across all pairings, into one list in memory. The list is empty
  // when the table is.
  @Override
  @NonNull
  public List<AutomatedLocation2> getAll() {
    final String _sql = "SELECT * FROM automated_location";
    // Zero arguments, because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the unfiltered query, and the cursor is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same name-based index lookup as the other finders, done once per call.
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfCurrentlyPreauthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "currently_preauthorized");
      final int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
      final int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
      final int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfDateLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_updated");
      final int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      // The list is pre-sized to the full table's row count.
      final List<AutomatedLocation2> _result = new ArrayList<AutomatedLocation2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AutomatedLocation2 _item;
        final UUID _tmpRequestId;
        _tmpRequestId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfRequestId));
        final UUID _tmpPairingId;
        _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        final UUID _tmpTerminalId;
        _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
        final UUID _tmpActionId;
        _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
        final boolean _tmpResponse;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResponse);
        _tmpResponse = _tmp != 0;
        final String _tmpProvider;
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final boolean _tmpCurrentlyPreauthorized;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentlyPreauthorized);
        _tmpCurrentlyPreauthorized = _tmp_1 != 0;
        final String _tmpAddressLocality;
        if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
          _tmpAddressLocality = null;
        } else {
          _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
        }
        final String _tmpAddressAdminArea;
        if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
          _tmpAddressAdminArea = null;
        } else {
          _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
        }
        final String _tmpAddressPostalCode;
        if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
          _tmpAddressPostalCode = null;
        } else {
          _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
        }
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        final Date _tmpDateLastAccessed = __timestampConverter.toDate(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDateLastUpdated)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDateLastUpdated);
        }
        final Date _tmpDateLastUpdated = __timestampConverter.toDate(_tmp_3);
        final String _tmpTerminalName;
        if (_cursor.isNull(_cursorIndexOfTerminalName)) {
          _tmpTerminalName = null;
        } else {
          _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
        }
        final String _tmpActionName;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpActionName = null;
        } else {
          _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        }
        // Rows are added in the order SQLite returns them, because there is no ORDER BY.
        _item = new AutomatedLocation2(_tmpRequestId,_tmpPairingId,_tmpTerminalId,_tmpActionId,_tmpResponse,_tmpProvider,_tmpLongitude,_tmpLatitude,_tmpAccuracy,_tmpRadius,_tmpCurrentlyPreauthorized,_tmpAddressLocality,_tmpAddressAdminArea,_tmpAddressPostalCode,_tmpDateLastAccessed,_tmpDateLastUpdated,_tmpTerminalName,_tmpActionName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows whose pairing_id and action_id both match. The list is empty when none do.
  @Override
  @NonNull
  public List<AutomatedLocation2> findByActionAndClient(@NonNull final UUID pairingId,
      @NonNull final UUID actionId) {
    final String _sql = "SELECT * FROM automated_location WHERE pairing_id = ? AND action_id = ?";
    // Two arguments, one for each placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The binding order follows the placeholders: pairing first at index 1, then action at index
    // 2.
    _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(pairingId));
    _argIndex = 2;
    _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(actionId));
    __db.assertNotSuspendingTransaction();
    // Runs the filtered query, and the cursor is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfCurrentlyPreauthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "currently_preauthorized");
      final int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
      final int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
      final int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfDateLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_updated");
      final int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      // Pre-sized to the number of matching rows.
      final List<AutomatedLocation2> _result = new ArrayList<AutomatedLocation2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AutomatedLocation2 _item;
        final UUID _tmpRequestId;
        _tmpRequestId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfRequestId));
        final UUID _tmpPairingId;
        _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        final UUID _tmpTerminalId;
        _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
        final UUID _tmpActionId;
        _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
        final boolean _tmpResponse;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResponse);
        _tmpResponse = _tmp != 0;
        final String _tmpProvider;
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final boolean _tmpCurrentlyPreauthorized;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentlyPreauthorized);
        _tmpCurrentlyPreauthorized = _tmp_1 != 0;
        final String _tmpAddressLocality;
        if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
          _tmpAddressLocality = null;
        } else {
          _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
        }
        final String _tmpAddressAdminArea;
        if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
          _tmpAddressAdminArea = null;
        } else {
          _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
        }
        final String _tmpAddressPostalCode;
        if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
          _tmpAddressPostalCode = null;
        } else {
          _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
        }
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        final Date _tmpDateLastAccessed = __timestampConverter.toDate(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDateLastUpdated)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDateLastUpdated);
        }
        final Date _tmpDateLastUpdated = __timestampConverter.toDate(_tmp_3);
        final String _tmpTerminalName;
        if (_cursor.isNull(_cursorIndexOfTerminalName)) {
          _tmpTerminalName = null;
        } else {
          _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
        }
        final String _tmpActionName;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpActionName = null;
        } else {
          _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        }
        // Each matching row is rebuilt field by field, exactly as in findById.
        _item = new AutomatedLocation2(_tmpRequestId,_tmpPairingId,_tmpTerminalId,_tmpActionId,_tmpResponse,_tmpProvider,_tmpLongitude,_tmpLatitude,_tmpAccuracy,_tmpRadius,_tmpCurrentlyPreauthorized,_tmpAddressLocality,_tmpAddressAdminArea,_tmpAddressPostalCode,_tmpDateLastAccessed,_tmpDateLastUpdated,_tmpTerminalName,_tmpActionName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows matching all three ids. The parameters arrive as pairing, terminal, action,
  // but the SQL places action before terminal.
  @Override
  @NonNull
  public List<AutomatedLocation2> findMatching(@NonNull final UUID pairingId,
      @NonNull final UUID terminalId, @NonNull final UUID actionId) {
    final String _sql = "SELECT * FROM automated_location WHERE pairing_id = ? AND action_id = ? AND terminal_id = ?";
    // Three arguments, one for each placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(pairingId));
    _argIndex = 2;
    // Index 2 is action_id in the SQL, so actionId is bound here even though terminalId comes
    // earlier in the parameter list. Swapping indexes 2 and 3 would compare each id against the
    // wrong column.
    _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(actionId));
    _argIndex = 3;
    // Index 3 is terminal_id in the SQL.
    _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(terminalId));
    __db.assertNotSuspendingTransaction();
    // Runs the query with the three bound ids, and the cursor is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfCurrentlyPreauthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "currently_preauthorized");
      final int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
      final int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
      final int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfDateLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_updated");
      final int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      // Pre-sized to the number of matching rows.
      final List<AutomatedLocation2> _result = new ArrayList<AutomatedLocation2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AutomatedLocation2 _item;
        final UUID _tmpRequestId;
        _tmpRequestId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfRequestId));
        final UUID _tmpPairingId;
        _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        final UUID _tmpTerminalId;
        _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
        final UUID _tmpActionId;
        _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
        final boolean _tmpResponse;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResponse);
        _tmpResponse = _tmp != 0;
        final String _tmpProvider;
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final boolean _tmpCurrentlyPreauthorized;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentlyPreauthorized);
        _tmpCurrentlyPreauthorized = _tmp_1 != 0;
        final String _tmpAddressLocality;
        if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
          _tmpAddressLocality = null;
        } else {
          _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
        }
        final String _tmpAddressAdminArea;
        if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
          _tmpAddressAdminArea = null;
        } else {
          _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
        }
        final String _tmpAddressPostalCode;
        if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
          _tmpAddressPostalCode = null;
        } else {
          _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
        }
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        final Date _tmpDateLastAccessed = __timestampConverter.toDate(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDateLastUpdated)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDateLastUpdated);
        }
        final Date _tmpDateLastUpdated = __timestampConverter.toDate(_tmp_3);
        final String _tmpTerminalName;
        if (_cursor.isNull(_cursorIndexOfTerminalName)) {
          _tmpTerminalName = null;
        } else {
          _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
        }
        final String _tmpActionName;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpActionName = null;
        } else {
          _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        }
        // Rows that pass all three filters are rebuilt in full and added to the list.
        _item = new AutomatedLocation2(_tmpRequestId,_tmpPairingId,_tmpTerminalId,_tmpActionId,_tmpResponse,_tmpProvider,_tmpLongitude,_tmpLatitude,_tmpAccuracy,_tmpRadius,_tmpCurrentlyPreauthorized,_tmpAddressLocality,_tmpAddressAdminArea,_tmpAddressPostalCode,_tmpDateLastAccessed,_tmpDateLastUpdated,_tmpTerminalName,_tmpActionName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a pairing's rows oldest first by date_last_accessed. This is the reverse of the order
  // deleteByRequestBefore uses to pick the rows it keeps.
  @Override
  @NonNull
  public List<AutomatedLocation2> findByClient(@NonNull final UUID pairingId) {
    // This is an ascending sort. SQLite places NULL dates first, so undated rows lead the list.
    final String _sql = "SELECT * FROM automated_location WHERE pairing_id = ? ORDER BY date_last_accessed";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The pairing is bound as a blob, matching how pairing_id is stored.
    _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(pairingId));
    __db.assertNotSuspendingTransaction();
    // Runs the query, and the cursor is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfCurrentlyPreauthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "currently_preauthorized");
      final int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
      final int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
      final int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfDateLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_updated");
      final int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      // The list follows the cursor order, so it keeps the date ordering from the SQL.
      final List<AutomatedLocation2> _result = new ArrayList<AutomatedLocation2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AutomatedLocation2 _item;
        final UUID _tmpRequestId;
        _tmpRequestId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfRequestId));
        final UUID _tmpPairingId;
        _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        final UUID _tmpTerminalId;
        _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
        final UUID _tmpActionId;
        _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
        final boolean _tmpResponse;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResponse);
        _tmpResponse = _tmp != 0;
        final String _tmpProvider;
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final boolean _tmpCurrentlyPreauthorized;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentlyPreauthorized);
        _tmpCurrentlyPreauthorized = _tmp_1 != 0;
        final String _tmpAddressLocality;
        if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
          _tmpAddressLocality = null;
        } else {
          _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
        }
        final String _tmpAddressAdminArea;
        if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
          _tmpAddressAdminArea = null;
        } else {
          _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
        }
        final String _tmpAddressPostalCode;
        if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
          _tmpAddressPostalCode = null;
        } else {
          _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
        }
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        final Date _tmpDateLastAccessed = __timestampConverter.toDate(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDateLastUpdated)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDateLastUpdated);
        }
        final Date _tmpDateLastUpdated = __timestampConverter.toDate(_tmp_3);
        final String _tmpTerminalName;
        if (_cursor.isNull(_cursorIndexOfTerminalName)) {
          _tmpTerminalName = null;
        } else {
          _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
        }
        final String _tmpActionName;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpActionName = null;
        } else {
          _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        }
        // Each row is rebuilt and appended in cursor order, which is oldest access first.
        _item = new AutomatedLocation2(_tmpRequestId,_tmpPairingId,_tmpTerminalId,_tmpActionId,_tmpResponse,_tmpProvider,_tmpLongitude,_tmpLatitude,_tmpAccuracy,_tmpRadius,_tmpCurrentlyPreauthorized,_tmpAddressLocality,_tmpAddressAdminArea,_tmpAddressPostalCode,_tmpDateLastAccessed,_tmpDateLastUpdated,_tmpTerminalName,_tmpActionName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only the rows of the given pairing whose currently_preauthorized flag is stored as 1.
  // The id filter is on pairing_id, not on action_id.
  @Override
  @NonNull
  public List<AutomatedLocation2> findByAction(@NonNull final UUID pairingId) {
    // The literal 1 matches what the adapters write for true. A row stored with any other non-zero
    // value would read as true but would not be selected here.
    final String _sql = "SELECT * FROM automated_location WHERE pairing_id = ? AND currently_preauthorized = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single argument is the pairing; the flag value is fixed in the SQL.
    _statement.bindBlob(_argIndex, UUIDUtil.convertUUIDToByte(pairingId));
    __db.assertNotSuspendingTransaction();
    // Runs the query, and the cursor is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfCurrentlyPreauthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "currently_preauthorized");
      final int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
      final int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
      final int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfDateLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_updated");
      final int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      // Pre-sized to the number of matching rows.
      final List<AutomatedLocation2> _result = new ArrayList<AutomatedLocation2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AutomatedLocation2 _item;
        final UUID _tmpRequestId;
        _tmpRequestId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfRequestId));
        final UUID _tmpPairingId;
        _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        final UUID _tmpTerminalId;
        _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
        final UUID _tmpActionId;
        _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
        final boolean _tmpResponse;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResponse);
        _tmpResponse = _tmp != 0;
        final String _tmpProvider;
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final boolean _tmpCurrentlyPreauthorized;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentlyPreauthorized);
        // Every row returned here reads true for this field, because the WHERE clause requires 1.
        _tmpCurrentlyPreauthorized = _tmp_1 != 0;
        final String _tmpAddressLocality;
        if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
          _tmpAddressLocality = null;
        } else {
          _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
        }
        final String _tmpAddressAdminArea;
        if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
          _tmpAddressAdminArea = null;
        } else {
          _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
        }
        final String _tmpAddressPostalCode;
        if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
          _tmpAddressPostalCode = null;
        } else {
          _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
        }
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        final Date _tmpDateLastAccessed = __timestampConverter.toDate(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDateLastUpdated)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDateLastUpdated);
        }
        final Date _tmpDateLastUpdated = __timestampConverter.toDate(_tmp_3);
        final String _tmpTerminalName;
        if (_cursor.isNull(_cursorIndexOfTerminalName)) {
          _tmpTerminalName = null;
        } else {
          _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
        }
        final String _tmpActionName;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpActionName = null;
        } else {
          _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        }
        // The row is rebuilt with the same constructor order as every other reader.
        _item = new AutomatedLocation2(_tmpRequestId,_tmpPairingId,_tmpTerminalId,_tmpActionId,_tmpResponse,_tmpProvider,_tmpLongitude,_tmpLatitude,_tmpAccuracy,_tmpRadius,_tmpCurrentlyPreauthorized,_tmpAddressLocality,_tmpAddressAdminArea,_tmpAddressPostalCode,_tmpDateLastAccessed,_tmpDateLastUpdated,_tmpTerminalName,_tmpActionName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public List<AutomatedLocation2> getAllCurrentlyPreauthorized() {
    // Every row with currently_preauthorized = 1, across all pairings.
    final String _sql = "SELECT * FROM automated_location WHERE currently_preauthorized = 1";
    // No arguments are needed, since the flag value is fixed in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query, and the cursor is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same by-name index lookup as the other finders, resolved before the loop.
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfCurrentlyPreauthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "currently_preauthorized");
      final int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
      final int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
      final int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfDateLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_updated");
      final int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
      // Pre-sized to the number of flagged rows in the whole table.
      final List<AutomatedLocation2> _result = new ArrayList<AutomatedLocation2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AutomatedLocation2 _item;
        final UUID _tmpRequestId;
        _tmpRequestId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfRequestId));
        final UUID _tmpPairingId;
        _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        final UUID _tmpTerminalId;
        _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
        final UUID _tmpActionId;
        _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
        final boolean _tmpResponse;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfResponse);
        _tmpResponse = _tmp != 0;
        final String _tmpProvider;
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final boolean _tmpCurrentlyPreauthorized;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentlyPreauthorized);
        // Reads true for every returned row, given the WHERE clause.
        _tmpCurrentlyPreauthorized = _tmp_1 != 0;
        final String _tmpAddressLocality;
        if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
          _tmpAddressLocality = null;
        } else {
          _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
        }
        final String _tmpAddressAdminArea;
        if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
          _tmpAddressAdminArea = null;
        } else {
          _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
        }
        final String _tmpAddressPostalCode;
        if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
          _tmpAddressPostalCode = null;
        } else {
          _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
        }
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        final Date _tmpDateLastAccessed = __timestampConverter.toDate(_tmp_2);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDateLastUpdated)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDateLastUpdated);
        }
        final Date _tmpDateLastUpdated = __timestampConverter.toDate(_tmp_3);
        final String _tmpTerminalName;
        if (_cursor.isNull(_cursorIndexOfTerminalName)) {
          _tmpTerminalName = null;
        } else {
          _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
        }
        final String _tmpActionName;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpActionName = null;
        } else {
          _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        }
        // Rows from different pairings are mixed in the list, in SQLite's order.
        _item = new AutomatedLocation2(_tmpRequestId,_tmpPairingId,_tmpTerminalId,_tmpActionId,_tmpResponse,_tmpProvider,_tmpLongitude,_tmpLatitude,_tmpAccuracy,_tmpRadius,_tmpCurrentlyPreauthorized,_tmpAddressLocality,_tmpAddressAdminArea,_tmpAddressPostalCode,_tmpDateLastAccessed,_tmpDateLastUpdated,_tmpTerminalName,_tmpActionName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released after the cursor is closed, as in every other finder.
      _statement.release();
    }
  }

  // Returns the shared immutable empty list from Collections. Adding to it throws
  // UnsupportedOperationException, so a caller that needs to add entries must copy it first.
  @NonNull
  public static List<Class<?>> createEmptyList() {
    return Collections.emptyList();
  }
}
