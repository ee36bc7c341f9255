/*
 * Stores and reads PairingEntity records in the SQLite table pairing_room through Room, mapping
 * each entity property to one of twenty columns in a fixed order. Writes go through an insertion
 * adapter, an update adapter that shares its binding layout, and two reusable delete statements.
 * Each write runs in its own transaction, which commits only once setTransactionSuccessful has
 * been reached. Reads take a query from Room's pool, find column positions by name, and build one
 * entity per row with the same null, UUID, boolean and timestamp conversions used on write. The
 * cursor is closed and the query released in finally blocks, and keys are bound in the same byte
 * form the adapters store so that lookups match.
 */
package app.authentication.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import app.authentication.entity.PairingEntity;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Implements PairingDao directly on a RoomDatabase. Each DAO method does its database work
 * synchronously on the calling thread and keeps no cache between calls, so a read made after a
 * write always sees that write.
 */
@SuppressWarnings("unchecked")
public final class PairingRoomDao implements PairingDao {
  /**
   * The database that all adapters and shared statements below compile against; it also supplies
   * the transactions that wrap every write.
   */
  private final RoomDatabase database;

  /**
   * Builds and binds the INSERT for one entity; insert() uses it to obtain the id of the new row.
   */
  private final EntityInsertionAdapter<PairingEntity> insertAdapter;

  /**
   * Builds and binds the full UPDATE keyed by _id; update() passes the entity to it and discards
   * the count of changed rows.
   */
  private final EntityDeletionOrUpdateAdapter<PairingEntity> updateAdapter;

  /**
   * Reusable DELETE with no arguments, used by clear(). Every acquire must be matched by a release
   * so the compiled statement can be handed to the next call.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Reusable DELETE filtered on pairing_id with one blob argument, used by deleteById().
   */
  private final SharedSQLiteStatement deleteByPairingStatement;

  /**
   * One converter instance shared by every bind and every read of date_last_accessed. It is
   * created here rather than supplied by the database, which is why getRequiredConverters reports
   * none.
   */
  private final TimestampConverter timestampConverter = new TimestampConverter();

  /**
   * Only wires up the adapters and statements. No SQL runs here, because Room calls each
   * createQuery lazily when that statement is first acquired.
   */
  public PairingRoomDao(@NonNull final RoomDatabase database) {
    this.database = database;
    // The SQL lists twenty columns and bind fills placeholders 1 to 20 in that same order. Adding
    // or moving a column means changing the query text and every index in bind together, and
    // keeping the update adapter in step as well.
    this.insertAdapter = new EntityInsertionAdapter<PairingEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR ABORT, a constraint violation such as a duplicate key aborts this statement and
        // throws; insert() then never marks its transaction successful, so the transaction rolls
        // back. nullif(?, 0) turns a rowId of 0 into NULL, so an entity with rowId 0 is written
        // with a NULL _id, while an entity with rowId 7 is written with _id 7.
        return "INSERT OR ABORT INTO `pairing_room` (`_id`,`pairing_id`,`secret`,`requester_name`,`displayed_requester_name`,`user_name`,`displayed_user_name`,`user_id`,`totp_length`,`algorithm`,`oath`,`period`,`url`,`oath_label`,`oath_parameters`,`oath_image_name`,`date_last_accessed`,`requester_image_url`,`user_image_url`,`list_position`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the twenty placeholders from the entity. Each nullable property goes through the
      // same check, so a null Java value becomes SQL NULL rather than a string or a number.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PairingEntity entity) {
        // rowId is a primitive long and is always bound. The nullif in the query decides whether
        // it reaches the table as a value or as NULL.
        statement.bindLong(1, entity.getRowId());
        if (entity.getPairingId() == null) {
          statement.bindNull(2);
        } else {
          // The UUID is stored in its byte form, not as text. findById, deleteById and
          // findByTagAndId therefore bind the byte form too, or a comparison would never match.
          statement.bindBlob(2, UUIDUtil.convertUUIDToByte(entity.getPairingId()));
        }
        if (entity.getSecret() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSecret());
        }
        if (entity.getRequesterName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getRequesterName());
        }
        if (entity.getDisplayedRequesterName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDisplayedRequesterName());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserName());
        }
        if (entity.getDisplayedUserName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDisplayedUserName());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(8);
        } else {
          // user_id uses the same byte form as pairing_id; findByTagAndId depends on this when it
          // filters on user_id.
          statement.bindBlob(8, UUIDUtil.convertUUIDToByte(entity.getUserId()));
        }
        if (entity.getTotpLength() == null) {
          statement.bindNull(9);
        } else {
          // totp_length is a boxed Integer, so null is written as NULL rather than 0; the readers
          // restore that null by checking isNull first.
          statement.bindLong(9, entity.getTotpLength());
        }
        if (entity.getAlgorithm() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAlgorithm());
        }
        // The boolean is stored as 1 for true and 0 for false. getAllActive and getAllPending
        // filter on exactly these two literals, so a row stored with any other value would appear
        // in neither list.
        final int _tmp = entity.isOath() ? 1 : 0;
        statement.bindLong(11, _tmp);
        if (entity.getPeriod() == null) {
          statement.bindNull(12);
        } else {
          // period follows the same boxed-Integer rule as totp_length: null stays NULL, and any
          // other value is stored as a whole number.
          statement.bindLong(12, entity.getPeriod());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getUrl());
        }
        if (entity.getOathLabel() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getOathLabel());
        }
        if (entity.getOathParameters() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getOathParameters());
        }
        if (entity.getOathImageName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getOathImageName());
        }
        // The date is turned into a Long by the converter. A null result is written as NULL, so a
        // missing date survives the round trip and fromTimestamp receives null again on read.
        final Long _tmp_1 = getTimestampConverter().toTimestamp(entity.getDateLastAccessed());
        if (_tmp_1 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_1);
        }
        if (entity.getRequesterImageUrl() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getRequesterImageUrl());
        }
        if (entity.getUserImageUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getUserImageUrl());
        }
        // listPosition is a primitive int and is always bound, so this adapter never writes NULL
        // into list_position.
        statement.bindLong(20, entity.getListPosition());
      }
    };
    // Binds the same twenty values in the same order as the insert, then one more for the WHERE
    // clause. The two bind methods must be kept in step, or updated rows would shift values into
    // the wrong columns.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PairingEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column, including _id, is overwritten from the entity, and the row is chosen by
        // _id alone. SET and WHERE receive the same rowId, so the id itself does not change. A
        // rowId that matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `pairing_room` SET `_id` = ?,`pairing_id` = ?,`secret` = ?,`requester_name` = ?,`displayed_requester_name` = ?,`user_name` = ?,`displayed_user_name` = ?,`user_id` = ?,`totp_length` = ?,`algorithm` = ?,`oath` = ?,`period` = ?,`url` = ?,`oath_label` = ?,`oath_parameters` = ?,`oath_image_name` = ?,`date_last_accessed` = ?,`requester_image_url` = ?,`user_image_url` = ?,`list_position` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PairingEntity entity) {
        // This query has no nullif, so rowId is bound exactly as it is. An entity still holding
        // rowId 0 matches only a row whose _id is 0.
        statement.bindLong(1, entity.getRowId());
        if (entity.getPairingId() == null) {
          statement.bindNull(2);
        } else {
          // The same byte form as on insert, so an updated pairing_id can still be found by
          // findById.
          statement.bindBlob(2, UUIDUtil.convertUUIDToByte(entity.getPairingId()));
        }
        if (entity.getSecret() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSecret());
        }
        if (entity.getRequesterName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getRequesterName());
        }
        if (entity.getDisplayedRequesterName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDisplayedRequesterName());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserName());
        }
        if (entity.getDisplayedUserName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDisplayedUserName());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindBlob(8, UUIDUtil.convertUUIDToByte(entity.getUserId()));
        }
        if (entity.getTotpLength() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getTotpLength());
        }
        if (entity.getAlgorithm() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAlgorithm());
        }
        // Uses the same 1-or-0 encoding as the insert, so an update that flips isOath moves the
        // row from getAllPending to getAllActive or back.
        final int _tmp = entity.isOath() ? 1 : 0;
        statement.bindLong(11, _tmp);
        if (entity.getPeriod() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getPeriod());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getUrl());
        }
        if (entity.getOathLabel() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getOathLabel());
        }
        if (entity.getOathParameters() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getOathParameters());
        }
        if (entity.getOathImageName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getOathImageName());
        }
        // Goes through the shared converter, so an updated date is stored in the same Long form
        // that the readers decode.
        final Long _tmp_1 = getTimestampConverter().toTimestamp(entity.getDateLastAccessed());
        if (_tmp_1 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_1);
        }
        if (entity.getRequesterImageUrl() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getRequesterImageUrl());
        }
        if (entity.getUserImageUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getUserImageUrl());
        }
        // listPosition is always bound, so an update overwrites the stored position with whatever
        // the entity holds, including 0.
        statement.bindLong(20, entity.getListPosition());
        // Placeholder 21 is the WHERE _id. It repeats the value of placeholder 1, so the statement
        // targets the row whose _id equals the entity's rowId.
        statement.bindLong(21, entity.getRowId());
      }
    };
    // Shared DELETE of every row. It takes no arguments, so every clear() call reuses the compiled
    // statement unchanged.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM pairing_room";
        return _query;
      }
    };
    // Shared DELETE by pairing_id. Its single placeholder is bound again on each deleteById call
    // before the statement runs.
    this.deleteByPairingStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // pairing_id is compared with the blob bound by deleteById. A comparison with NULL is
        // never true in SQL, so rows whose pairing_id is NULL are never removed by this statement.
        final String _query = "DELETE FROM pairing_room where pairing_id = ?";
        return _query;
      }
    };
  }

  /**
   * Loads every row with no filter and no ORDER BY, so the list is in whatever order SQLite
   * returns; list_position is read but not used for sorting. An empty table gives an empty list,
   * never null.
   */
  @Override
  @NonNull
  public List<PairingEntity> getAll() {
    final String _sql = "SELECT * FROM pairing_room";
    // Takes a query from Room's pool, sized for zero arguments. It must be released in the finally
    // block so the pooled object can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's check that this blocking read is not made while a coroutine-based transaction is in
    // progress.
    database.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory first, and null means no cancellation
    // signal, so rows are read straight from the live cursor.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are located by name, so the column order of SELECT * does not matter. A column
      // missing from the table throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
      final int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
      final int _cursorIndexOfDisplayedRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayed_requester_name");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfDisplayedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayed_user_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTotpLength = CursorUtil.getColumnIndexOrThrow(_cursor, "totp_length");
      final int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
      final int _cursorIndexOfOath = CursorUtil.getColumnIndexOrThrow(_cursor, "oath");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfOathLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_label");
      final int _cursorIndexOfOathParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_parameters");
      final int _cursorIndexOfOathImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_image_name");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfRequesterImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_image_url");
      final int _cursorIndexOfUserImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_image_url");
      final int _cursorIndexOfListPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "list_position");
      // Pre-sizing the list from getCount avoids growing it row by row. With zero rows the loop
      // never runs and the empty list is returned.
      final List<PairingEntity> _result = new ArrayList<PairingEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // returns false after the last.
      while (_cursor.moveToNext()) {
        final PairingEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final UUID _tmpPairingId;
        // A NULL pairing_id stays null and is never passed to the byte-to-UUID conversion. A
        // non-null blob is expected to be the byte form the adapters write.
        if (_cursor.isNull(_cursorIndexOfPairingId)) {
          _tmpPairingId = null;
        } else {
          _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        }
        final String _tmpSecret;
        if (_cursor.isNull(_cursorIndexOfSecret)) {
          _tmpSecret = null;
        } else {
          _tmpSecret = _cursor.getString(_cursorIndexOfSecret);
        }
        final String _tmpRequesterName;
        if (_cursor.isNull(_cursorIndexOfRequesterName)) {
          _tmpRequesterName = null;
        } else {
          _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
        }
        final String _tmpDisplayedRequesterName;
        if (_cursor.isNull(_cursorIndexOfDisplayedRequesterName)) {
          _tmpDisplayedRequesterName = null;
        } else {
          _tmpDisplayedRequesterName = _cursor.getString(_cursorIndexOfDisplayedRequesterName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpDisplayedUserName;
        if (_cursor.isNull(_cursorIndexOfDisplayedUserName)) {
          _tmpDisplayedUserName = null;
        } else {
          _tmpDisplayedUserName = _cursor.getString(_cursorIndexOfDisplayedUserName);
        }
        final UUID _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfUserId));
        }
        final Integer _tmpTotpLength;
        // isNull is checked first because getInt reads a NULL as 0. The check keeps a missing TOTP
        // length distinct from a stored 0.
        if (_cursor.isNull(_cursorIndexOfTotpLength)) {
          _tmpTotpLength = null;
        } else {
          _tmpTotpLength = _cursor.getInt(_cursorIndexOfTotpLength);
        }
        final String _tmpAlgorithm;
        if (_cursor.isNull(_cursorIndexOfAlgorithm)) {
          _tmpAlgorithm = null;
        } else {
          _tmpAlgorithm = _cursor.getString(_cursorIndexOfAlgorithm);
        }
        final boolean _tmpOath;
        final int _tmp;
        // oath is read without a null check. Any non-zero value counts as true, which matches the
        // 1 the adapters write for true.
        _tmp = _cursor.getInt(_cursorIndexOfOath);
        _tmpOath = _tmp != 0;
        final Integer _tmpPeriod;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmpPeriod = null;
        } else {
          _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpOathLabel;
        if (_cursor.isNull(_cursorIndexOfOathLabel)) {
          _tmpOathLabel = null;
        } else {
          _tmpOathLabel = _cursor.getString(_cursorIndexOfOathLabel);
        }
        final String _tmpOathParameters;
        if (_cursor.isNull(_cursorIndexOfOathParameters)) {
          _tmpOathParameters = null;
        } else {
          _tmpOathParameters = _cursor.getString(_cursorIndexOfOathParameters);
        }
        final String _tmpOathImageName;
        if (_cursor.isNull(_cursorIndexOfOathImageName)) {
          _tmpOathImageName = null;
        } else {
          _tmpOathImageName = _cursor.getString(_cursorIndexOfOathImageName);
        }
        final Date _tmpDateLastAccessed;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        // The converter receives either the stored Long or null, mirroring toTimestamp on the
        // write side.
        _tmpDateLastAccessed = getTimestampConverter().fromTimestamp(_tmp_1);
        final String _tmpRequesterImageUrl;
        if (_cursor.isNull(_cursorIndexOfRequesterImageUrl)) {
          _tmpRequesterImageUrl = null;
        } else {
          _tmpRequesterImageUrl = _cursor.getString(_cursorIndexOfRequesterImageUrl);
        }
        final String _tmpUserImageUrl;
        if (_cursor.isNull(_cursorIndexOfUserImageUrl)) {
          _tmpUserImageUrl = null;
        } else {
          _tmpUserImageUrl = _cursor.getString(_cursorIndexOfUserImageUrl);
        }
        final int _tmpListPosition;
        // list_position is read as a plain int, matching the primitive value that the adapters
        // always bind.
        _tmpListPosition = _cursor.getInt(_cursorIndexOfListPosition);
        // The arguments follow the column order of the insert, so the entity constructor must take
        // them in exactly this sequence.
        _item = new PairingEntity(_tmpId,_tmpPairingId,_tmpSecret,_tmpRequesterName,_tmpDisplayedRequesterName,_tmpUserName,_tmpDisplayedUserName,_tmpUserId,_tmpTotpLength,_tmpAlgorithm,_tmpOath,_tmpPeriod,_tmpUrl,_tmpOathLabel,_tmpOathParameters,_tmpOathImageName,_tmpDateLastAccessed,_tmpRequesterImageUrl,_tmpUserImageUrl,_tmpListPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so both run even when a
      // column lookup or a conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every row in a single transaction, so on failure the table is left unchanged rather
   * than partly emptied.
   */
  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired outside the transaction and released in the outer finally,
    // so it is returned to the pool even if beginTransaction throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, which is not used. An empty
        // table deletes nothing and still commits.
        _stmt.executeUpdateDelete();
        // Marking success before endTransaction is what makes the delete commit. If
        // executeUpdateDelete throws, this line is skipped and endTransaction rolls back.
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Returns the rows whose requester_name and user_id both match. Despite the method's name, the
   * tag here is the requester name, whereas findByTag matches oath_label.
   */
  @Override
  @NonNull
  public List<PairingEntity> findByTagAndId(final String requesterName, final UUID userId) {
    // In SQLite, == is equality just like =. A NULL on either side makes the comparison NULL, so
    // rows with a NULL requester_name or user_id never match.
    final String _sql = "SELECT * FROM pairing_room WHERE requester_name == ? AND user_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null requesterName is bound as NULL. Because requester_name == NULL is never true, such a
    // call always returns an empty list.
    if (requesterName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, requesterName);
    }
    // Unlike requesterName, userId has no null branch and is always converted to bytes, so callers
    // pass a non-null id. The bytes must follow the layout the adapters write for user_id.
    _statement.bindBlob(2, UUIDUtil.convertUUIDToByte(userId));
    database.assertNotSuspendingTransaction();
    // Uses the same cursor handling and row mapping as getAll; only the WHERE clause and its two
    // bound arguments differ.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
      final int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
      final int _cursorIndexOfDisplayedRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayed_requester_name");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfDisplayedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayed_user_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTotpLength = CursorUtil.getColumnIndexOrThrow(_cursor, "totp_length");
      final int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
      final int _cursorIndexOfOath = CursorUtil.getColumnIndexOrThrow(_cursor, "oath");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfOathLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_label");
      final int _cursorIndexOfOathParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_parameters");
      final int _cursorIndexOfOathImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_image_name");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfRequesterImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_image_url");
      final int _cursorIndexOfUserImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_image_url");
      final int _cursorIndexOfListPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "list_position");
      // Several pairings for the same requester and user all come back in this list, in no
      // guaranteed order.
      final List<PairingEntity> _result = new ArrayList<PairingEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PairingEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final UUID _tmpPairingId;
        if (_cursor.isNull(_cursorIndexOfPairingId)) {
          _tmpPairingId = null;
        } else {
          _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        }
        final String _tmpSecret;
        if (_cursor.isNull(_cursorIndexOfSecret)) {
          _tmpSecret = null;
        } else {
          _tmpSecret = _cursor.getString(_cursorIndexOfSecret);
        }
        final String _tmpRequesterName;
        if (_cursor.isNull(_cursorIndexOfRequesterName)) {
          _tmpRequesterName = null;
        } else {
          _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
        }
        final String _tmpDisplayedRequesterName;
        if (_cursor.isNull(_cursorIndexOfDisplayedRequesterName)) {
          _tmpDisplayedRequesterName = null;
        } else {
          _tmpDisplayedRequesterName = _cursor.getString(_cursorIndexOfDisplayedRequesterName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpDisplayedUserName;
        if (_cursor.isNull(_cursorIndexOfDisplayedUserName)) {
          _tmpDisplayedUserName = null;
        } else {
          _tmpDisplayedUserName = _cursor.getString(_cursorIndexOfDisplayedUserName);
        }
        final UUID _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfUserId));
        }
        final Integer _tmpTotpLength;
        if (_cursor.isNull(_cursorIndexOfTotpLength)) {
          _tmpTotpLength = null;
        } else {
          _tmpTotpLength = _cursor.getInt(_cursorIndexOfTotpLength);
        }
        final String _tmpAlgorithm;
        if (_cursor.isNull(_cursorIndexOfAlgorithm)) {
          _tmpAlgorithm = null;
        } else {
          _tmpAlgorithm = _cursor.getString(_cursorIndexOfAlgorithm);
        }
        final boolean _tmpOath;
        final int _tmp;
        // As in every reader, any non-zero oath value decodes to true.
        _tmp = _cursor.getInt(_cursorIndexOfOath);
        _tmpOath = _tmp != 0;
        final Integer _tmpPeriod;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmpPeriod = null;
        } else {
          _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpOathLabel;
        if (_cursor.isNull(_cursorIndexOfOathLabel)) {
          _tmpOathLabel = null;
        } else {
          _tmpOathLabel = _cursor.getString(_cursorIndexOfOathLabel);
        }
        final String _tmpOathParameters;
        if (_cursor.isNull(_cursorIndexOfOathParameters)) {
          _tmpOathParameters = null;
        } else {
          _tmpOathParameters = _cursor.getString(_cursorIndexOfOathParameters);
        }
        final String _tmpOathImageName;
        if (_cursor.isNull(_cursorIndexOfOathImageName)) {
          _tmpOathImageName = null;
        } else {
          _tmpOathImageName = _cursor.getString(_cursorIndexOfOathImageName);
        }
        final Date _tmpDateLastAccessed;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        // Restores the date from the stored Long, or passes null when the column is NULL.
        _tmpDateLastAccessed = getTimestampConverter().fromTimestamp(_tmp_1);
        final String _tmpRequesterImageUrl;
        if (_cursor.isNull(_cursorIndexOfRequesterImageUrl)) {
          _tmpRequesterImageUrl = null;
        } else {
          _tmpRequesterImageUrl = _cursor.getString(_cursorIndexOfRequesterImageUrl);
        }
        final String _tmpUserImageUrl;
        if (_cursor.isNull(_cursorIndexOfUserImageUrl)) {
          _tmpUserImageUrl = null;
        } else {
          _tmpUserImageUrl = _cursor.getString(_cursorIndexOfUserImageUrl);
        }
        final int _tmpListPosition;
        _tmpListPosition = _cursor.getInt(_cursorIndexOfListPosition);
        // Built with the same argument order as in getAll, so this entity type has one fixed
        // constructor shape across all readers.
        _item = new PairingEntity(_tmpId,_tmpPairingId,_tmpSecret,_tmpRequesterName,_tmpDisplayedRequesterName,_tmpUserName,_tmpDisplayedUserName,_tmpUserId,_tmpTotpLength,_tmpAlgorithm,_tmpOath,_tmpPeriod,_tmpUrl,_tmpOathLabel,_tmpOathParameters,_tmpOathImageName,_tmpDateLastAccessed,_tmpRequesterImageUrl,_tmpUserImageUrl,_tmpListPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing happen even when the two-argument query matches nothing, because the
      // finally runs on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose oath column is 0, which the adapters write when isOath() is false, so
   * every entity in this list has its oath flag false.
   */
  @Override
  @NonNull
  public List<PairingEntity> getAllPending() {
    // The literal 0 matches only rows written with the false encoding. A NULL oath would match
    // neither this query nor the one in getAllActive.
    final String _sql = "SELECT * FROM pairing_room WHERE oath = 0";
    // There are no arguments because the filter is a literal in the SQL text, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
      final int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
      final int _cursorIndexOfDisplayedRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayed_requester_name");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfDisplayedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayed_user_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTotpLength = CursorUtil.getColumnIndexOrThrow(_cursor, "totp_length");
      final int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
      final int _cursorIndexOfOath = CursorUtil.getColumnIndexOrThrow(_cursor, "oath");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfOathLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_label");
      final int _cursorIndexOfOathParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_parameters");
      final int _cursorIndexOfOathImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_image_name");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfRequesterImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_image_url");
      final int _cursorIndexOfUserImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_image_url");
      final int _cursorIndexOfListPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "list_position");
      // When there are no pending rows, an empty list is returned rather than null.
      final List<PairingEntity> _result = new ArrayList<PairingEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PairingEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final UUID _tmpPairingId;
        if (_cursor.isNull(_cursorIndexOfPairingId)) {
          _tmpPairingId = null;
        } else {
          _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        }
        final String _tmpSecret;
        if (_cursor.isNull(_cursorIndexOfSecret)) {
          _tmpSecret = null;
        } else {
          _tmpSecret = _cursor.getString(_cursorIndexOfSecret);
        }
        final String _tmpRequesterName;
        if (_cursor.isNull(_cursorIndexOfRequesterName)) {
          _tmpRequesterName = null;
        } else {
          _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
        }
        final String _tmpDisplayedRequesterName;
        if (_cursor.isNull(_cursorIndexOfDisplayedRequesterName)) {
          _tmpDisplayedRequesterName = null;
        } else {
          _tmpDisplayedRequesterName = _cursor.getString(_cursorIndexOfDisplayedRequesterName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpDisplayedUserName;
        if (_cursor.isNull(_cursorIndexOfDisplayedUserName)) {
          _tmpDisplayedUserName = null;
        } else {
          _tmpDisplayedUserName = _cursor.getString(_cursorIndexOfDisplayedUserName);
        }
        final UUID _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfUserId));
        }
        final Integer _tmpTotpLength;
        if (_cursor.isNull(_cursorIndexOfTotpLength)) {
          _tmpTotpLength = null;
        } else {
          _tmpTotpLength = _cursor.getInt(_cursorIndexOfTotpLength);
        }
        final String _tmpAlgorithm;
        if (_cursor.isNull(_cursorIndexOfAlgorithm)) {
          _tmpAlgorithm = null;
        } else {
          _tmpAlgorithm = _cursor.getString(_cursorIndexOfAlgorithm);
        }
        final boolean _tmpOath;
        final int _tmp;
        // Under this WHERE clause the value read is always 0, so the flag comes out false.
        _tmp = _cursor.getInt(_cursorIndexOfOath);
        _tmpOath = _tmp != 0;
        final Integer _tmpPeriod;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmpPeriod = null;
        } else {
          _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpOathLabel;
        if (_cursor.isNull(_cursorIndexOfOathLabel)) {
          _tmpOathLabel = null;
        } else {
          _tmpOathLabel = _cursor.getString(_cursorIndexOfOathLabel);
        }
        final String _tmpOathParameters;
        if (_cursor.isNull(_cursorIndexOfOathParameters)) {
          _tmpOathParameters = null;
        } else {
          _tmpOathParameters = _cursor.getString(_cursorIndexOfOathParameters);
        }
        final String _tmpOathImageName;
        if (_cursor.isNull(_cursorIndexOfOathImageName)) {
          _tmpOathImageName = null;
        } else {
          _tmpOathImageName = _cursor.getString(_cursorIndexOfOathImageName);
        }
        final Date _tmpDateLastAccessed;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        // The same nullable date decoding as in the other readers.
        _tmpDateLastAccessed = getTimestampConverter().fromTimestamp(_tmp_1);
        final String _tmpRequesterImageUrl;
        if (_cursor.isNull(_cursorIndexOfRequesterImageUrl)) {
          _tmpRequesterImageUrl = null;
        } else {
          _tmpRequesterImageUrl = _cursor.getString(_cursorIndexOfRequesterImageUrl);
        }
        final String _tmpUserImageUrl;
        if (_cursor.isNull(_cursorIndexOfUserImageUrl)) {
          _tmpUserImageUrl = null;
        } else {
          _tmpUserImageUrl = _cursor.getString(_cursorIndexOfUserImageUrl);
        }
        final int _tmpListPosition;
        _tmpListPosition = _cursor.getInt(_cursorIndexOfListPosition);
        // Each pending row becomes one entity carrying the same twenty values that were stored.
        _item = new PairingEntity(_tmpId,_tmpPairingId,_tmpSecret,_tmpRequesterName,_tmpDisplayedRequesterName,_tmpUserName,_tmpDisplayedUserName,_tmpUserId,_tmpTotpLength,_tmpAlgorithm,_tmpOath,_tmpPeriod,_tmpUrl,_tmpOathLabel,_tmpOathParameters,_tmpOathImageName,_tmpDateLastAccessed,_tmpRequesterImageUrl,_tmpUserImageUrl,_tmpListPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs whether the loop finishes or throws partway through a row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counterpart of getAllPending: returns the rows with oath = 1, each decoded with the oath flag
   * true. Between them the two methods cover every row whose oath is 0 or 1, which are the only
   * values the adapters write.
   */
  @Override
  @NonNull
  public List<PairingEntity> getAllActive() {
    // The literal 1 is the value the adapters write for a true isOath().
    final String _sql = "SELECT * FROM pairing_room WHERE oath = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
      final int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
      final int _cursorIndexOfDisplayedRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayed_requester_name");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfDisplayedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayed_user_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTotpLength = CursorUtil.getColumnIndexOrThrow(_cursor, "totp_length");
      final int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
      final int _cursorIndexOfOath = CursorUtil.getColumnIndexOrThrow(_cursor, "oath");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfOathLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_label");
      final int _cursorIndexOfOathParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_parameters");
      final int _cursorIndexOfOathImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_image_name");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfRequesterImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_image_url");
      final int _cursorIndexOfUserImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_image_url");
      final int _cursorIndexOfListPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "list_position");
      final List<PairingEntity> _result = new ArrayList<PairingEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PairingEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final UUID _tmpPairingId;
        if (_cursor.isNull(_cursorIndexOfPairingId)) {
          _tmpPairingId = null;
        } else {
          _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        }
        final String _tmpSecret;
        if (_cursor.isNull(_cursorIndexOfSecret)) {
          _tmpSecret = null;
        } else {
          _tmpSecret = _cursor.getString(_cursorIndexOfSecret);
        }
        final String _tmpRequesterName;
        if (_cursor.isNull(_cursorIndexOfRequesterName)) {
          _tmpRequesterName = null;
        } else {
          _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
        }
        final String _tmpDisplayedRequesterName;
        if (_cursor.isNull(_cursorIndexOfDisplayedRequesterName)) {
          _tmpDisplayedRequesterName = null;
        } else {
          _tmpDisplayedRequesterName = _cursor.getString(_cursorIndexOfDisplayedRequesterName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpDisplayedUserName;
        if (_cursor.isNull(_cursorIndexOfDisplayedUserName)) {
          _tmpDisplayedUserName = null;
        } else {
          _tmpDisplayedUserName = _cursor.getString(_cursorIndexOfDisplayedUserName);
        }
        final UUID _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfUserId));
        }
        final Integer _tmpTotpLength;
        if (_cursor.isNull(_cursorIndexOfTotpLength)) {
          _tmpTotpLength = null;
        } else {
          _tmpTotpLength = _cursor.getInt(_cursorIndexOfTotpLength);
        }
        final String _tmpAlgorithm;
        if (_cursor.isNull(_cursorIndexOfAlgorithm)) {
          _tmpAlgorithm = null;
        } else {
          _tmpAlgorithm = _cursor.getString(_cursorIndexOfAlgorithm);
        }
        final boolean _tmpOath;
        final int _tmp;
        // Under oath = 1 the value read is 1, so the flag is always true here.
        _tmp = _cursor.getInt(_cursorIndexOfOath);
        _tmpOath = _tmp != 0;
        final Integer _tmpPeriod;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmpPeriod = null;
        } else {
          _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpOathLabel;
        if (_cursor.isNull(_cursorIndexOfOathLabel)) {
          _tmpOathLabel = null;
        } else {
          _tmpOathLabel = _cursor.getString(_cursorIndexOfOathLabel);
        }
        final String _tmpOathParameters;
        if (_cursor.isNull(_cursorIndexOfOathParameters)) {
          _tmpOathParameters = null;
        } else {
          _tmpOathParameters = _cursor.getString(_cursorIndexOfOathParameters);
        }
        final String _tmpOathImageName;
        if (_cursor.isNull(_cursorIndexOfOathImageName)) {
          _tmpOathImageName = null;
        } else {
          _tmpOathImageName = _cursor.getString(_cursorIndexOfOathImageName);
        }
        final Date _tmpDateLastAccessed;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        // The date decoding is the same as in getAll, so a NULL date comes back as whatever
        // fromTimestamp returns for null.
        _tmpDateLastAccessed = getTimestampConverter().fromTimestamp(_tmp_1);
        final String _tmpRequesterImageUrl;
        if (_cursor.isNull(_cursorIndexOfRequesterImageUrl)) {
          _tmpRequesterImageUrl = null;
        } else {
          _tmpRequesterImageUrl = _cursor.getString(_cursorIndexOfRequesterImageUrl);
        }
        final String _tmpUserImageUrl;
        if (_cursor.isNull(_cursorIndexOfUserImageUrl)) {
          _tmpUserImageUrl = null;
        } else {
          _tmpUserImageUrl = _cursor.getString(_cursorIndexOfUserImageUrl);
        }
        final int _tmpListPosition;
        _tmpListPosition = _cursor.getInt(_cursorIndexOfListPosition);
        // Built in the same column order as every other reader.
        _item = new PairingEntity(_tmpId,_tmpPairingId,_tmpSecret,_tmpRequesterName,_tmpDisplayedRequesterName,_tmpUserName,_tmpDisplayedUserName,_tmpUserId,_tmpTotpLength,_tmpAlgorithm,_tmpOath,_tmpPeriod,_tmpUrl,_tmpOathLabel,_tmpOathParameters,_tmpOathImageName,_tmpDateLastAccessed,_tmpRequesterImageUrl,_tmpUserImageUrl,_tmpListPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every path, so the pooled query is returned even if mapping an active row
      // fails.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single pairing by its pairing_id and returns null when there is none.
   */
  @Override
  @Nullable
  public PairingEntity findById(final UUID id) {
    final String _sql = "SELECT * FROM pairing_room WHERE pairing_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound in byte form without a null branch, so callers pass a non-null id whose
    // bytes match what the adapters stored.
    _statement.bindBlob(1, UUIDUtil.convertUUIDToByte(id));
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
      final int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
      final int _cursorIndexOfDisplayedRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayed_requester_name");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfDisplayedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayed_user_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTotpLength = CursorUtil.getColumnIndexOrThrow(_cursor, "totp_length");
      final int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
      final int _cursorIndexOfOath = CursorUtil.getColumnIndexOrThrow(_cursor, "oath");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfOathLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_label");
      final int _cursorIndexOfOathParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_parameters");
      final int _cursorIndexOfOathImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_image_name");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfRequesterImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_image_url");
      final int _cursorIndexOfUserImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_image_url");
      final int _cursorIndexOfListPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "list_position");
      final PairingEntity _result;
      // Only the first row is read. If several rows shared a pairing_id, one of them would be
      // returned with no ORDER BY to decide which, and the rest would be ignored.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final UUID _tmpPairingId;
        if (_cursor.isNull(_cursorIndexOfPairingId)) {
          _tmpPairingId = null;
        } else {
          _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        }
        final String _tmpSecret;
        if (_cursor.isNull(_cursorIndexOfSecret)) {
          _tmpSecret = null;
        } else {
          _tmpSecret = _cursor.getString(_cursorIndexOfSecret);
        }
        final String _tmpRequesterName;
        if (_cursor.isNull(_cursorIndexOfRequesterName)) {
          _tmpRequesterName = null;
        } else {
          _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
        }
        final String _tmpDisplayedRequesterName;
        if (_cursor.isNull(_cursorIndexOfDisplayedRequesterName)) {
          _tmpDisplayedRequesterName = null;
        } else {
          _tmpDisplayedRequesterName = _cursor.getString(_cursorIndexOfDisplayedRequesterName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpDisplayedUserName;
        if (_cursor.isNull(_cursorIndexOfDisplayedUserName)) {
          _tmpDisplayedUserName = null;
        } else {
          _tmpDisplayedUserName = _cursor.getString(_cursorIndexOfDisplayedUserName);
        }
        final UUID _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfUserId));
        }
        final Integer _tmpTotpLength;
        if (_cursor.isNull(_cursorIndexOfTotpLength)) {
          _tmpTotpLength = null;
        } else {
          _tmpTotpLength = _cursor.getInt(_cursorIndexOfTotpLength);
        }
        final String _tmpAlgorithm;
        if (_cursor.isNull(_cursorIndexOfAlgorithm)) {
          _tmpAlgorithm = null;
        } else {
          _tmpAlgorithm = _cursor.getString(_cursorIndexOfAlgorithm);
        }
        final boolean _tmpOath;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOath);
        _tmpOath = _tmp != 0;
        final Integer _tmpPeriod;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmpPeriod = null;
        } else {
          _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpOathLabel;
        if (_cursor.isNull(_cursorIndexOfOathLabel)) {
          _tmpOathLabel = null;
        } else {
          _tmpOathLabel = _cursor.getString(_cursorIndexOfOathLabel);
        }
        final String _tmpOathParameters;
        if (_cursor.isNull(_cursorIndexOfOathParameters)) {
          _tmpOathParameters = null;
        } else {
          _tmpOathParameters = _cursor.getString(_cursorIndexOfOathParameters);
        }
        final String _tmpOathImageName;
        if (_cursor.isNull(_cursorIndexOfOathImageName)) {
          _tmpOathImageName = null;
        } else {
          _tmpOathImageName = _cursor.getString(_cursorIndexOfOathImageName);
        }
        final Date _tmpDateLastAccessed;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        // Same nullable date decoding as the list readers.
        _tmpDateLastAccessed = getTimestampConverter().fromTimestamp(_tmp_1);
        final String _tmpRequesterImageUrl;
        if (_cursor.isNull(_cursorIndexOfRequesterImageUrl)) {
          _tmpRequesterImageUrl = null;
        } else {
          _tmpRequesterImageUrl = _cursor.getString(_cursorIndexOfRequesterImageUrl);
        }
        final String _tmpUserImageUrl;
        if (_cursor.isNull(_cursorIndexOfUserImageUrl)) {
          _tmpUserImageUrl = null;
        } else {
          _tmpUserImageUrl = _cursor.getString(_cursorIndexOfUserImageUrl);
        }
        final int _tmpListPosition;
        _tmpListPosition = _cursor.getInt(_cursorIndexOfListPosition);
        // The single result is built exactly like a list item in the other readers.
        _result = new PairingEntity(_tmpId,_tmpPairingId,_tmpSecret,_tmpRequesterName,_tmpDisplayedRequesterName,_tmpUserName,_tmpDisplayedUserName,_tmpUserId,_tmpTotpLength,_tmpAlgorithm,_tmpOath,_tmpPeriod,_tmpUrl,_tmpOathLabel,_tmpOathParameters,_tmpOathImageName,_tmpDateLastAccessed,_tmpRequesterImageUrl,_tmpUserImageUrl,_tmpListPosition);
      } else {
        // No matching row gives null, which the @Nullable return type tells callers to handle.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs whether or not a row was found.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose oath_label equals the given tag. Several pairings can share a label,
   * which is why the result is a list.
   */
  @Override
  @NonNull
  public List<PairingEntity> findByTag(final String tag) {
    // Uses = where the other lookups use ==; in SQLite both mean equality.
    final String _sql = "SELECT * FROM pairing_room WHERE oath_label = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null tag is bound as NULL, and oath_label = NULL is never true, so rows with a NULL label
    // cannot be found through this method and such a call returns an empty list.
    if (tag == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tag);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
      final int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
      final int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
      final int _cursorIndexOfDisplayedRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayed_requester_name");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfDisplayedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayed_user_name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTotpLength = CursorUtil.getColumnIndexOrThrow(_cursor, "totp_length");
      final int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
      final int _cursorIndexOfOath = CursorUtil.getColumnIndexOrThrow(_cursor, "oath");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfOathLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_label");
      final int _cursorIndexOfOathParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_parameters");
      final int _cursorIndexOfOathImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "oath_image_name");
      final int _cursorIndexOfDateLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_accessed");
      final int _cursorIndexOfRequesterImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_image_url");
      final int _cursorIndexOfUserImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_image_url");
      final int _cursorIndexOfListPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "list_position");
      // An empty list, not null, is returned when no row carries the label.
      final List<PairingEntity> _result = new ArrayList<PairingEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PairingEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final UUID _tmpPairingId;
        if (_cursor.isNull(_cursorIndexOfPairingId)) {
          _tmpPairingId = null;
        } else {
          _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
        }
        final String _tmpSecret;
        if (_cursor.isNull(_cursorIndexOfSecret)) {
          _tmpSecret = null;
        } else {
          _tmpSecret = _cursor.getString(_cursorIndexOfSecret);
        }
        final String _tmpRequesterName;
        if (_cursor.isNull(_cursorIndexOfRequesterName)) {
          _tmpRequesterName = null;
        } else {
          _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
        }
        final String _tmpDisplayedRequesterName;
        if (_cursor.isNull(_cursorIndexOfDisplayedRequesterName)) {
          _tmpDisplayedRequesterName = null;
        } else {
          _tmpDisplayedRequesterName = _cursor.getString(_cursorIndexOfDisplayedRequesterName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpDisplayedUserName;
        if (_cursor.isNull(_cursorIndexOfDisplayedUserName)) {
          _tmpDisplayedUserName = null;
        } else {
          _tmpDisplayedUserName = _cursor.getString(_cursorIndexOfDisplayedUserName);
        }
        final UUID _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfUserId));
        }
        final Integer _tmpTotpLength;
        if (_cursor.isNull(_cursorIndexOfTotpLength)) {
          _tmpTotpLength = null;
        } else {
          _tmpTotpLength = _cursor.getInt(_cursorIndexOfTotpLength);
        }
        final String _tmpAlgorithm;
        if (_cursor.isNull(_cursorIndexOfAlgorithm)) {
          _tmpAlgorithm = null;
        } else {
          _tmpAlgorithm = _cursor.getString(_cursorIndexOfAlgorithm);
        }
        final boolean _tmpOath;
        final int _tmp;
        // The oath flag is decoded as usual, because this filter does not restrict oath, so the
        // list can mix pending and active rows.
        _tmp = _cursor.getInt(_cursorIndexOfOath);
        _tmpOath = _tmp != 0;
        final Integer _tmpPeriod;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmpPeriod = null;
        } else {
          _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpOathLabel;
        if (_cursor.isNull(_cursorIndexOfOathLabel)) {
          _tmpOathLabel = null;
        } else {
          _tmpOathLabel = _cursor.getString(_cursorIndexOfOathLabel);
        }
        final String _tmpOathParameters;
        if (_cursor.isNull(_cursorIndexOfOathParameters)) {
          _tmpOathParameters = null;
        } else {
          _tmpOathParameters = _cursor.getString(_cursorIndexOfOathParameters);
        }
        final String _tmpOathImageName;
        if (_cursor.isNull(_cursorIndexOfOathImageName)) {
          _tmpOathImageName = null;
        } else {
          _tmpOathImageName = _cursor.getString(_cursorIndexOfOathImageName);
        }
        final Date _tmpDateLastAccessed;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateLastAccessed)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateLastAccessed);
        }
        // Same nullable date decoding as the other readers.
        _tmpDateLastAccessed = getTimestampConverter().fromTimestamp(_tmp_1);
        final String _tmpRequesterImageUrl;
        if (_cursor.isNull(_cursorIndexOfRequesterImageUrl)) {
          _tmpRequesterImageUrl = null;
        } else {
          _tmpRequesterImageUrl = _cursor.getString(_cursorIndexOfRequesterImageUrl);
        }
        final String _tmpUserImageUrl;
        if (_cursor.isNull(_cursorIndexOfUserImageUrl)) {
          _tmpUserImageUrl = null;
        } else {
          _tmpUserImageUrl = _cursor.getString(_cursorIndexOfUserImageUrl);
        }
        final int _tmpListPosition;
        _tmpListPosition = _cursor.getInt(_cursorIndexOfListPosition);
        // Built in the shared constructor order.
        _item = new PairingEntity(_tmpId,_tmpPairingId,_tmpSecret,_tmpRequesterName,_tmpDisplayedRequesterName,_tmpUserName,_tmpDisplayedUserName,_tmpUserId,_tmpTotpLength,_tmpAlgorithm,_tmpOath,_tmpPeriod,_tmpUrl,_tmpOathLabel,_tmpOathParameters,_tmpOathImageName,_tmpDateLastAccessed,_tmpRequesterImageUrl,_tmpUserImageUrl,_tmpListPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every path, including a tag that matches nothing.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes every row whose pairing_id equals the given id, in its own transaction. An id with no
   * matching row deletes nothing and still commits.
   */
  @Override
  public void deleteById(final UUID id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByPairingStatement.acquire();
    // The argument is bound before the transaction starts. Its byte form must match what the
    // adapters stored, or no row is found.
    _stmt.bindBlob(1, UUIDUtil.convertUUIDToByte(id));
    try {
      database.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, which is discarded, so callers
        // cannot tell whether anything was deleted.
        _stmt.executeUpdateDelete();
        // Success is marked only after the delete has run, so an exception skips it and
        // endTransaction rolls back.
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      // Releasing in the outer finally returns the shared statement even when the delete fails, so
      // the next call can reuse it.
      deleteByPairingStatement.release(_stmt);
    }
  }

  /**
   * Writes every field of the entity over the row with the same _id, inside a transaction. The
   * affected-row count from handle is discarded, so callers cannot tell whether any row matched.
   */
  @Override
  public void update(final PairingEntity pairingRoomEntity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle binds the entity through the update adapter and runs it. An exception here skips
      // setTransactionSuccessful, and endTransaction rolls the change back.
      updateAdapter.handle(pairingRoomEntity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Inserts one entity and returns the id of the new row, which update() later matches through _id
   * when it is set as the entity's rowId.
   */
  @Override
  public long insert(final PairingEntity pairingRoomEntity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // insertAndReturnId runs the insert and returns the rowid of the inserted row. A constraint
      // violation throws here because of OR ABORT.
      final long _result = insertAdapter.insertAndReturnId(pairingRoomEntity);
      database.setTransactionSuccessful();
      // A return inside try still runs the finally, so endTransaction commits after
      // setTransactionSuccessful before the caller receives the id.
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Counts all rows with an aggregate query instead of loading any entities.
   */
  @Override
  public long count() {
    final String _sql = "SELECT COUNT(*) FROM pairing_room ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) always yields exactly one row, 0 for an empty table. The else branch only covers
      // a cursor that has no row at all.
      if (_cursor.moveToFirst()) {
        // Column 0 is the single aggregate column, so it is read by position rather than by name.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed on every path, as in the readers.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that no type converters need to be supplied from outside this class, because the
   * timestamp converter is created in a field of this class.
   */
  public static List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Single access point for the converter used by both adapters and by every reader.
   */
  private TimestampConverter getTimestampConverter() {
    return timestampConverter;
  }
}
