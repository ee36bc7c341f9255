/*
 * Stores AuthenticationRequest2 objects in the `authentication_request` SQLite table and reads
 * them back through a Room database. The three write methods hand an entity or a list to one of
 * three adapters that the constructor builds once, and they wrap that call in a transaction. Each
 * of the eight query methods acquires a pooled RoomSQLiteQuery, binds its arguments, walks the
 * returned Cursor and rebuilds the objects field by field. UUID columns are stored as byte blobs
 * through UUIDUtil, dates as longs through the shared TimestampConverter, and booleans as the
 * integers 1 or 0.
 */
package app.authentication.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.UUIDUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import converter.TimestampConverter;
import app.authentication.entity.AuthenticationRequest2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Room data-access implementation for the `authentication_request` table. Every method blocks the
 * calling thread. Writes run inside their own transaction, and reads turn each `SELECT *` row into
 * an AuthenticationRequest2 through its 22-argument constructor. The column list, the bind
 * positions and the constructor argument order must stay in step with each other, because they are
 * matched by position, not by name.
 */
public final class AuthenticationRequestDaoImpl implements AuthRequestDao {
   /**
    * The Room database behind every read and write. The write methods use it to begin, mark and
    * end transactions, and the read methods pass it to DBUtil.query. All three adapters are built
    * from this same instance, so their statements run against the same database.
    */
   private final RoomDatabase database;

   /**
    * Insert adapter used only by insertAll. Its createQuery fixes the SQL and its bind method
    * fills the parameters for one entity per execution. The adapter reuses its statement across
    * the elements of a batch, so bind must fully overwrite all 22 slots every time. It does,
    * because each slot is bound on both the null and the non-null path.
    */
   private final EntityInsertionAdapter insertionAdapter;

   /**
    * Used only by delete(). Its statement is keyed on id alone, so any object that carries the
    * right id removes the row, whatever its other fields hold.
    */
   private final EntityDeletionOrUpdateAdapter deletionAdapter;

   /**
    * Used only by update(). It holds a 23-slot statement: 22 slots for the new column values and a
    * final slot for the WHERE key.
    */
   private final EntityDeletionOrUpdateAdapter updateAdapter;

   /**
    * One converter instance, shared by the two write adapters, by findByIdsAndDate's date argument
    * and by every read path. Writing and reading time_handled therefore go through the same pair
    * of conversions, toTimestamp on the way in and toDate on the way out.
    */
   private final TimestampConverter converter = new TimestampConverter();

   /**
    * No query runs here. The constructor keeps the database and creates three anonymous adapters
    * that supply SQL text and bind logic for later write calls, so it is cheap to construct.
    */
   public AuthenticationRequestDaoImpl(RoomDatabase __db) {
      this.database = __db;
      // createQuery supplies the INSERT text. bind is called once for each entity that insert
      // receives, and it fills all 22 parameters for that row.
      this.insertionAdapter = new EntityInsertionAdapter<AuthenticationRequest2>(__db) {
         @Override
         protected String createQuery() {
            // INSERT OR ABORT means that a constraint conflict aborts this statement and throws.
            // insertAll's transaction is then never marked successful, so its rollback discards
            // the whole batch, including rows inserted earlier in the same call. The 22 column
            // names fix bind positions 1 to 22 below, in exactly this order.
            return "INSERT OR ABORT INTO `authentication_request` (`id`,`automated_location_id`,`pairing_id`,`requester_name`,`terminal_id`,`terminal_name`,`action_id`,`action_name`,`time_handled`,`granted`,`automation_requested`,`automation_allowed`,`automated`,`valid_for_einstein_automation`,`latitude`,`longitude`,`accuracy`,`automated_by_device`,`timed_out`,`address_locality`,`address_admin_area`,`address_postal_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, AuthenticationRequest2 entity) {
            // Position 1 is the id, converted to a byte blob by UUIDUtil. It is bound without a
            // null check, unlike the optional UUID columns that follow. The same blob form is what
            // findById and the delete and update statements compare against.
            statement.bindBlob(1, UUIDUtil.convertUUIDToByte(entity.getId()));
            // Nullable UUID columns follow one pattern: a null field binds SQL NULL, and any other
            // value binds the UUID's blob form. The read paths reverse this by testing isNull
            // before calling convertByteToUUID.
            if (entity.getAutomatedLocationId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindBlob(2, UUIDUtil.convertUUIDToByte(entity.getAutomatedLocationId()));
            }

            // Position 3, pairing_id, is also bound without a null check. Six of the eight queries
            // filter on this column: every one except findById and getAll.
            statement.bindBlob(3, UUIDUtil.convertUUIDToByte(entity.getPairingId()));
            // Strings bind as TEXT, or as SQL NULL when absent. An empty string and a null
            // therefore stay distinct in the table and come back distinct on read.
            if (entity.getRequesterName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getRequesterName());
            }

            // terminal_id is at position 5. findByIdsAndDate matches it by blob equality, so a row
            // stored with a NULL here can never be returned by that query, because NULL never
            // equals a bound value in SQL.
            if (entity.getTerminalId() == null) {
               statement.bindNull(5);
            } else {
               statement.bindBlob(5, UUIDUtil.convertUUIDToByte(entity.getTerminalId()));
            }

            // terminal_name, position 6, is stored as given or as NULL. No query filters on it.
            if (entity.getTerminalName() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getTerminalName());
            }

            // action_id, at position 7, is nullable like terminal_id and is likewise an equality
            // filter in findByIdsAndDate. Rows without an action id are left out of that query's
            // results.
            if (entity.getActionId() == null) {
               statement.bindNull(7);
            } else {
               statement.bindBlob(7, UUIDUtil.convertUUIDToByte(entity.getActionId()));
            }

            // action_name, position 8, is optional TEXT that is only stored and read back.
            if (entity.getActionName() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getActionName());
            }

            // time_handled passes through the converter first. If the converter yields null the
            // slot becomes NULL, otherwise the long is bound. findSince and findByDevice sort on
            // this long, and findByIdsAndDate compares against it with a strict greater-than.
            Long _tmp = AuthenticationRequestDaoImpl.this.converter.toTimestamp(entity.getTimeHandled());
            if (_tmp == null) {
               statement.bindNull(9);
            } else {
               statement.bindLong(9, _tmp);
            }

            // Primitive booleans become 1 or 0, so positions 10, 11, 13, 14 and 18 only ever
            // receive those two values from this adapter. The queries test these columns with a
            // literal 1 or with a bound 1 or 0, and those tests rely on this encoding.
            int _tmp_1 = entity.isGranted() ? 1 : 0;
            statement.bindLong(10, _tmp_1);
            int _tmp_2 = entity.isAutomationRequested() ? 1 : 0;
            statement.bindLong(11, _tmp_2);
            // automation_allowed is a nullable Boolean stored three ways: null as SQL NULL, true
            // as 1 and false as 0. The intermediate Integer keeps the null case apart instead of
            // folding it into false. The read paths map the column back the same three ways.
            Boolean _tmpBoolean = entity.getAutomationAllowed();
            Integer _tmp_3;
            if (_tmpBoolean == null) {
               _tmp_3 = null;
            } else {
               _tmp_3 = entity.getAutomationAllowed() ? 1 : 0;
            }

            // A null Integer at this point means the Boolean was null, so position 12 is bound to
            // NULL, not to 0.
            if (_tmp_3 == null) {
               statement.bindNull(12);
            } else {
               statement.bindLong(12, (long)_tmp_3);
            }

            // automated, at position 13, is the column that findByUser requires to equal 1.
            // Writing false here drops the row from that query.
            int _tmp_4 = entity.isAutomated() ? 1 : 0;
            statement.bindLong(13, _tmp_4);
            // Position 14 holds the flag that getAll and findByIdsAndDate require to be 1. A
            // request written with this flag false is invisible to both queries, but the other
            // finds still return it.
            int _tmp_5 = entity.isValidForEinsteinAutomation() ? 1 : 0;
            statement.bindLong(14, _tmp_5);
            // Latitude and longitude are bound directly as REAL values with no null branch. Every
            // row therefore carries coordinates, even if they are zero.
            statement.bindDouble(15, entity.getLatitude());
            statement.bindDouble(16, entity.getLongitude());
            // Accuracy is widened from float to double for binding and read back with getFloat.
            // Widening a float is exact, so a stored 12.5f reads back as 12.5f unchanged.
            statement.bindDouble(17, (double)entity.getAccuracy());
            // automated_by_device, position 18, uses the same strict 1 or 0 encoding as the other
            // non-nullable flags.
            int _tmp_6 = entity.isAutomatedByDevice() ? 1 : 0;
            statement.bindLong(18, _tmp_6);
            // timed_out mirrors automation_allowed. A nullable Boolean is kept as NULL, 1 or 0 at
            // position 19, so a null is stored apart from false and survives a round trip as null.
            Integer _tmp_7;
            if (entity.getTimedOut() == null) {
               _tmp_7 = null;
            } else {
               _tmp_7 = entity.getTimedOut() ? 1 : 0;
            }

            if (_tmp_7 == null) {
               statement.bindNull(19);
            } else {
               statement.bindLong(19, (long)_tmp_7);
            }

            // The three address parts at positions 20 to 22 are independent nullable TEXT values.
            // Any of them can be NULL while the others are set, for example a postal code with no
            // locality.
            if (entity.getAddressLocality() == null) {
               statement.bindNull(20);
            } else {
               statement.bindString(20, entity.getAddressLocality());
            }

            if (entity.getAddressAdminArea() == null) {
               statement.bindNull(21);
            } else {
               statement.bindString(21, entity.getAddressAdminArea());
            }

            if (entity.getAddressPostalCode() == null) {
               statement.bindNull(22);
            } else {
               statement.bindString(22, entity.getAddressPostalCode());
            }

         }
      };
      // handle binds one entity and runs the DELETE, returning the number of rows removed.
      // delete() ignores that number, so removing an id that is not stored is silent.
      this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AuthenticationRequest2>(__db) {
         @Override
         protected String createQuery() {
            // The row is matched on id alone. The key is the UUID blob produced by the same
            // UUIDUtil call used on insert, so the bytes line up with what was stored.
            return "DELETE FROM `authentication_request` WHERE `id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, AuthenticationRequest2 entity) {
            // Only position 1 is bound. An entity whose id was never saved deletes nothing and
            // raises no error.
            statement.bindBlob(1, UUIDUtil.convertUUIDToByte(entity.getId()));
         }
      };
      // For each entity it receives, handle rebinds all 22 columns plus the key, then executes one
      // UPDATE.
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<AuthenticationRequest2>(__db) {
         @Override
         protected String createQuery() {
            // UPDATE OR ABORT rewrites every column of the row found by WHERE id = ?, including id
            // itself. A constraint conflict caused by the new values aborts the statement and
            // throws, and update's transaction rolls back. When no row has that id, nothing
            // changes and no error follows, so update never inserts a missing row.
            return "UPDATE OR ABORT `authentication_request` SET `id` = ?,`automated_location_id` = ?,`pairing_id` = ?,`requester_name` = ?,`terminal_id` = ?,`terminal_name` = ?,`action_id` = ?,`action_name` = ?,`time_handled` = ?,`granted` = ?,`automation_requested` = ?,`automation_allowed` = ?,`automated` = ?,`valid_for_einstein_automation` = ?,`latitude` = ?,`longitude` = ?,`accuracy` = ?,`automated_by_device` = ?,`timed_out` = ?,`address_locality` = ?,`address_admin_area` = ?,`address_postal_code` = ? WHERE `id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, AuthenticationRequest2 entity) {
            // Positions 1 to 22 repeat the insert binding exactly, in SET clause order. A column
            // that is added or moved has to be changed in createQuery here, in both bind methods
            // and in every read path.
            statement.bindBlob(1, UUIDUtil.convertUUIDToByte(entity.getId()));
            if (entity.getAutomatedLocationId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindBlob(2, UUIDUtil.convertUUIDToByte(entity.getAutomatedLocationId()));
            }

            statement.bindBlob(3, UUIDUtil.convertUUIDToByte(entity.getPairingId()));
            if (entity.getRequesterName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getRequesterName());
            }

            if (entity.getTerminalId() == null) {
               statement.bindNull(5);
            } else {
               statement.bindBlob(5, UUIDUtil.convertUUIDToByte(entity.getTerminalId()));
            }

            if (entity.getTerminalName() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getTerminalName());
            }

            if (entity.getActionId() == null) {
               statement.bindNull(7);
            } else {
               statement.bindBlob(7, UUIDUtil.convertUUIDToByte(entity.getActionId()));
            }

            if (entity.getActionName() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getActionName());
            }

            // Same time conversion as on insert, so an updated row sorts and compares in
            // findSince, findByDevice and findByIdsAndDate exactly as a freshly inserted one
            // would.
            Long _tmp = AuthenticationRequestDaoImpl.this.converter.toTimestamp(entity.getTimeHandled());
            if (_tmp == null) {
               statement.bindNull(9);
            } else {
               statement.bindLong(9, _tmp);
            }

            // granted is rewritten as 1 or 0. findByAccountAndFlag will see the new value on its
            // next call.
            int _tmp_1 = entity.isGranted() ? 1 : 0;
            statement.bindLong(10, _tmp_1);
            int _tmp_2 = entity.isAutomationRequested() ? 1 : 0;
            statement.bindLong(11, _tmp_2);
            // automation_allowed keeps its three-state encoding through an update. Setting the
            // field to null clears a previously stored true or false to NULL.
            Boolean _tmpBoolean = entity.getAutomationAllowed();
            Integer _tmp_3;
            if (_tmpBoolean == null) {
               _tmp_3 = null;
            } else {
               _tmp_3 = entity.getAutomationAllowed() ? 1 : 0;
            }

            if (_tmp_3 == null) {
               statement.bindNull(12);
            } else {
               statement.bindLong(12, (long)_tmp_3);
            }

            // A request can be moved into or out of findByUser's results by toggling automated and
            // calling update.
            int _tmp_4 = entity.isAutomated() ? 1 : 0;
            statement.bindLong(13, _tmp_4);
            int _tmp_5 = entity.isValidForEinsteinAutomation() ? 1 : 0;
            statement.bindLong(14, _tmp_5);
            // Coordinates and accuracy overwrite the old values unconditionally. There is no
            // partial update: every column takes the entity's current value.
            statement.bindDouble(15, entity.getLatitude());
            statement.bindDouble(16, entity.getLongitude());
            statement.bindDouble(17, (double)entity.getAccuracy());
            int _tmp_6 = entity.isAutomatedByDevice() ? 1 : 0;
            statement.bindLong(18, _tmp_6);
            Integer _tmp_7;
            if (entity.getTimedOut() == null) {
               _tmp_7 = null;
            } else {
               _tmp_7 = entity.getTimedOut() ? 1 : 0;
            }

            if (_tmp_7 == null) {
               statement.bindNull(19);
            } else {
               statement.bindLong(19, (long)_tmp_7);
            }

            if (entity.getAddressLocality() == null) {
               statement.bindNull(20);
            } else {
               statement.bindString(20, entity.getAddressLocality());
            }

            if (entity.getAddressAdminArea() == null) {
               statement.bindNull(21);
            } else {
               statement.bindString(21, entity.getAddressAdminArea());
            }

            if (entity.getAddressPostalCode() == null) {
               statement.bindNull(22);
            } else {
               statement.bindString(22, entity.getAddressPostalCode());
            }

            // Position 23 is the WHERE key, and it binds the same id as position 1, so SET id = ?
            // writes the id back unchanged. If an entity's id is changed before update is called,
            // the statement looks for a row under the new id, not the old one.
            statement.bindBlob(23, UUIDUtil.convertUUIDToByte(entity.getId()));
         }
      };
   }

   // Inserts the given requests.
   @Override
   public void insertAll(List requests) {
      // Fails fast if the calling thread is inside a suspending coroutine transaction, where
      // blocking DAO calls are not allowed. The check comes before beginTransaction, so nothing is
      // left open when it throws.
      this.database.assertNotSuspendingTransaction();
      // One transaction around the batch makes the insert all-or-nothing: if any element fails,
      // none are kept. It also commits the rows together instead of once per statement.
      this.database.beginTransaction();

      try {
         // The adapter binds and executes its INSERT once for each element, in iteration order. An
         // empty list executes nothing, and the method commits an empty transaction.
         this.insertionAdapter.insert(requests);
         // Reached only when every insert succeeded. Without this mark, endTransaction rolls back
         // instead of committing.
         this.database.setTransactionSuccessful();
      } finally {
         // In finally, so the transaction is closed even when insert throws. After the rollback
         // the exception still reaches the caller.
         this.database.endTransaction();
      }

   }

   // Deletes the given request.
   @Override
   public void delete(AuthenticationRequest2 request) {
      // Same guard as insertAll: the method refuses to block from inside a suspending transaction.
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         // Executes one DELETE keyed by the request's id. The row count that handle returns is not
         // used, so the caller cannot tell whether a row was removed.
         this.deletionAdapter.handle(request);
         // Commit mark. If the DELETE throws, this is skipped and the finally block rolls back.
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public void update(AuthenticationRequest2 request) {
      // Guard before blocking work, matching the other write methods.
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         // One UPDATE keyed by the entity's id. If no row has that id, nothing is written and the
         // method still returns normally after committing.
         this.updateAdapter.handle(request);
         this.database.setTransactionSuccessful();
      } finally {
         // Ends the transaction in every case, committing only if setTransactionSuccessful ran.
         this.database.endTransaction();
      }

   }

   @Override
   public List getAll() {
      // Selects the rows whose position-14 flag is 1, across every pairing. There is no ORDER BY,
      // so the list order is whatever SQLite returns. The 0 passed to acquire says the query has
      // no parameters to bind.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM authentication_request WHERE valid_for_einstein_automation = 1 ", 0);
      this.database.assertNotSuspendingTransaction();
      // Runs the query synchronously on the caller's thread. The null argument means no
      // cancellation signal is supplied, so the read cannot be interrupted once started.
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List requests;
      try {
         // Column indexes are looked up by name once, before the loop, and a missing column throws
         // immediately. The order of columns in the SELECT * result therefore does not matter;
         // only the names and the constructor's argument order do.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfAutomatedLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_location_id");
         int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
         int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
         int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
         int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
         int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
         int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
         int _cursorIndexOfTimeHandled = CursorUtil.getColumnIndexOrThrow(_cursor, "time_handled");
         int _cursorIndexOfGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "granted");
         int _cursorIndexOfAutomationRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_requested");
         int _cursorIndexOfAutomationAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_allowed");
         int _cursorIndexOfAutomated = CursorUtil.getColumnIndexOrThrow(_cursor, "automated");
         int _cursorIndexOfValidForEinsteinAutomation = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_for_einstein_automation");
         int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
         int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
         int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
         int _cursorIndexOfAutomatedByDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_by_device");
         int _cursorIndexOfTimedOut = CursorUtil.getColumnIndexOrThrow(_cursor, "timed_out");
         int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
         int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
         int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
         // Pre-sized to the cursor's row count so the list does not regrow while filling. When no
         // row matches, the method returns this empty, mutable ArrayList rather than null.
         List<AuthenticationRequest2> _result = new ArrayList(_cursor.getCount());

         // The cursor starts before the first row, so moveToNext visits every row exactly once,
         // the first included, and stops after the last.
         while(_cursor.moveToNext()) {
            // id is decoded without an isNull test, the counterpart of its unconditional binding
            // on write.
            UUID _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
            UUID _tmpAutomatedLocationId;
            // A nullable blob is tested first, so a NULL column becomes a null UUID instead of
            // reaching convertByteToUUID.
            if (_cursor.isNull(_cursorIndexOfAutomatedLocationId)) {
               _tmpAutomatedLocationId = null;
            } else {
               _tmpAutomatedLocationId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfAutomatedLocationId));
            }

            // pairing_id, like id, is decoded unconditionally.
            UUID _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
            String _tmpRequesterName;
            if (_cursor.isNull(_cursorIndexOfRequesterName)) {
               _tmpRequesterName = null;
            } else {
               _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
            }

            UUID _tmpTerminalId;
            if (_cursor.isNull(_cursorIndexOfTerminalId)) {
               _tmpTerminalId = null;
            } else {
               _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
            }

            String _tmpTerminalName;
            if (_cursor.isNull(_cursorIndexOfTerminalName)) {
               _tmpTerminalName = null;
            } else {
               _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
            }

            UUID _tmpActionId;
            if (_cursor.isNull(_cursorIndexOfActionId)) {
               _tmpActionId = null;
            } else {
               _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
            }

            String _tmpActionName;
            if (_cursor.isNull(_cursorIndexOfActionName)) {
               _tmpActionName = null;
            } else {
               _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
            }

            // The isNull test is needed because getLong returns a primitive and cannot report a
            // NULL by itself. Only a present value is boxed into the Long.
            Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTimeHandled)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getLong(_cursorIndexOfTimeHandled);
            }

            // The nullable Long is passed to the converter to rebuild the Date. For a NULL column,
            // what the converter makes of null decides the entity's timeHandled.
            Date _tmpTimeHandled = this.converter.toDate(_tmp);
            boolean _tmpGranted;
            // Non-nullable flags treat any non-zero integer as true. A stored 1 and a stored 2
            // both read as true, and only 0 reads as false.
            if (_cursor.getInt(_cursorIndexOfGranted) != 0) {
               _tmpGranted = true;
            } else {
               _tmpGranted = false;
            }

            boolean _tmpAutomationRequested;
            if (_cursor.getInt(_cursorIndexOfAutomationRequested) != 0) {
               _tmpAutomationRequested = true;
            } else {
               _tmpAutomationRequested = false;
            }

            // Nullable flags take two steps: first NULL or the raw integer, then null or a
            // Boolean. Stored values NULL, 0 and 5 thus read back as null, false and true.
            Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAutomationAllowed)) {
               _tmp_1 = null;
            } else {
               _tmp_1 = _cursor.getInt(_cursorIndexOfAutomationAllowed);
            }

            Boolean _tmpAutomationAllowed;
            if (_tmp_1 == null) {
               _tmpAutomationAllowed = null;
            } else {
               _tmpAutomationAllowed = _tmp_1 != 0;
            }

            // Same non-zero test as the other flags, written as one expression. The other read
            // methods spell it as an if/else with identical results.
            boolean _tmpAutomated = _cursor.getInt(_cursorIndexOfAutomated) != 0;
            boolean _tmpValidForEinsteinAutomation;
            if (_cursor.getInt(_cursorIndexOfValidForEinsteinAutomation) != 0) {
               _tmpValidForEinsteinAutomation = true;
            } else {
               _tmpValidForEinsteinAutomation = false;
            }

            // Coordinates are read as doubles, the same type they were bound with, so they
            // round-trip exactly.
            double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            // Read with getFloat to match the entity's accuracy type. The REAL column holds the
            // widened double written by bind.
            float _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            boolean _tmpAutomatedByDevice;
            if (_cursor.getInt(_cursorIndexOfAutomatedByDevice) != 0) {
               _tmpAutomatedByDevice = true;
            } else {
               _tmpAutomatedByDevice = false;
            }

            // timed_out uses the same two-step NULL, Integer, Boolean mapping as
            // automation_allowed.
            Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTimedOut)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = _cursor.getInt(_cursorIndexOfTimedOut);
            }

            Boolean _tmpTimedOut;
            if (_tmp_2 == null) {
               _tmpTimedOut = null;
            } else {
               _tmpTimedOut = _tmp_2 != 0;
            }

            // A NULL column yields null. A stored empty string comes back as an empty string, so
            // the two remain distinguishable.
            String _tmpAddressLocality;
            if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
               _tmpAddressLocality = null;
            } else {
               _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
            }

            String _tmpAddressAdminArea;
            if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
               _tmpAddressAdminArea = null;
            } else {
               _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
            }

            String _tmpAddressPostalCode;
            if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
               _tmpAddressPostalCode = null;
            } else {
               _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
            }

            // The 22 values are passed by position. Swapping two arguments of the same type, such
            // as latitude and longitude or two of the UUIDs, would still compile but would build a
            // wrong object.
            _result.add(new AuthenticationRequest2(_tmpId, _tmpAutomatedLocationId, _tmpPairingId, _tmpRequesterName, _tmpTerminalId, _tmpTerminalName, _tmpActionId, _tmpActionName, _tmpTimeHandled, _tmpGranted, _tmpAutomationRequested, _tmpAutomationAllowed, _tmpAutomated, _tmpValidForEinsteinAutomation, _tmpLatitude, _tmpLongitude, _tmpAccuracy, _tmpAutomatedByDevice, _tmpTimedOut, _tmpAddressLocality, _tmpAddressAdminArea, _tmpAddressPostalCode));
         }

         // Assigned inside try so the finally block can close the cursor before the list is
         // returned.
         requests = _result;
      } finally {
         // Closing the cursor frees its row window, and release returns the statement to
         // RoomSQLiteQuery's shared pool. Both run even if decoding a row throws. The statement
         // must not be used after release because the pool may hand it to another query.
         _cursor.close();
         _statement.release();
      }

      return requests;
   }

   @Override
   public List findSince(UUID pairingId, long last) {
      // Rows of one pairing, newest time_handled first, capped by LIMIT at `last` rows. No lower
      // time bound is applied. SQLite places NULL time_handled values after every timed row in
      // descending order, so those rows only appear when the limit reaches past all timed rows.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM authentication_request WHERE pairing_id = ? ORDER BY time_handled DESC LIMIT ?", 2);
      // The pairing UUID is bound as a blob with the same conversion used on insert, so equality
      // against stored pairing_id values is byte for byte.
      _statement.bindBlob(1, UUIDUtil.convertUUIDToByte(pairingId));
      // `last` is the row count for LIMIT. For example, 5 returns at most the five newest rows and
      // 0 returns none. SQLite treats a negative limit as no limit, so -1 returns every row of the
      // pairing.
      _statement.bindLong(2, last);
      this.database.assertNotSuspendingTransaction();
      // Blocking read on the caller's thread, run only after the suspending-transaction guard has
      // passed.
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List requests;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfAutomatedLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_location_id");
         int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
         int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
         int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
         int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
         int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
         int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
         int _cursorIndexOfTimeHandled = CursorUtil.getColumnIndexOrThrow(_cursor, "time_handled");
         int _cursorIndexOfGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "granted");
         int _cursorIndexOfAutomationRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_requested");
         int _cursorIndexOfAutomationAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_allowed");
         int _cursorIndexOfAutomated = CursorUtil.getColumnIndexOrThrow(_cursor, "automated");
         int _cursorIndexOfValidForEinsteinAutomation = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_for_einstein_automation");
         int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
         int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
         int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
         int _cursorIndexOfAutomatedByDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_by_device");
         int _cursorIndexOfTimedOut = CursorUtil.getColumnIndexOrThrow(_cursor, "timed_out");
         int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
         int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
         int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
         // Sized to the number of rows the LIMIT let through, at most `last` when `last` is
         // non-negative.
         List<AuthenticationRequest2> _result = new ArrayList(_cursor.getCount());

         // Rows arrive already ordered by the query, and the loop appends them in that order, so
         // the returned list keeps newest-first.
         while(_cursor.moveToNext()) {
            UUID _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
            UUID _tmpAutomatedLocationId;
            if (_cursor.isNull(_cursorIndexOfAutomatedLocationId)) {
               _tmpAutomatedLocationId = null;
            } else {
               _tmpAutomatedLocationId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfAutomatedLocationId));
            }

            UUID _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
            String _tmpRequesterName;
            if (_cursor.isNull(_cursorIndexOfRequesterName)) {
               _tmpRequesterName = null;
            } else {
               _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
            }

            UUID _tmpTerminalId;
            if (_cursor.isNull(_cursorIndexOfTerminalId)) {
               _tmpTerminalId = null;
            } else {
               _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
            }

            String _tmpTerminalName;
            if (_cursor.isNull(_cursorIndexOfTerminalName)) {
               _tmpTerminalName = null;
            } else {
               _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
            }

            UUID _tmpActionId;
            if (_cursor.isNull(_cursorIndexOfActionId)) {
               _tmpActionId = null;
            } else {
               _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
            }

            String _tmpActionName;
            if (_cursor.isNull(_cursorIndexOfActionName)) {
               _tmpActionName = null;
            } else {
               _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
            }

            Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTimeHandled)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getLong(_cursorIndexOfTimeHandled);
            }

            // Date decoding goes through the shared converter, identical to the other readers.
            Date _tmpTimeHandled = this.converter.toDate(_tmp);
            boolean _tmpGranted;
            if (_cursor.getInt(_cursorIndexOfGranted) != 0) {
               _tmpGranted = true;
            } else {
               _tmpGranted = false;
            }

            boolean _tmpAutomationRequested;
            if (_cursor.getInt(_cursorIndexOfAutomationRequested) != 0) {
               _tmpAutomationRequested = true;
            } else {
               _tmpAutomationRequested = false;
            }

            Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAutomationAllowed)) {
               _tmp_1 = null;
            } else {
               _tmp_1 = _cursor.getInt(_cursorIndexOfAutomationAllowed);
            }

            Boolean _tmpAutomationAllowed;
            if (_tmp_1 == null) {
               _tmpAutomationAllowed = null;
            } else {
               _tmpAutomationAllowed = _tmp_1 != 0;
            }

            // Written as an if/else here. Any non-zero value still reads as true.
            boolean _tmpAutomated;
            if (_cursor.getInt(_cursorIndexOfAutomated) != 0) {
               _tmpAutomated = true;
            } else {
               _tmpAutomated = false;
            }

            boolean _tmpValidForEinsteinAutomation;
            if (_cursor.getInt(_cursorIndexOfValidForEinsteinAutomation) != 0) {
               _tmpValidForEinsteinAutomation = true;
            } else {
               _tmpValidForEinsteinAutomation = false;
            }

            double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            float _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            boolean _tmpAutomatedByDevice;
            if (_cursor.getInt(_cursorIndexOfAutomatedByDevice) != 0) {
               _tmpAutomatedByDevice = true;
            } else {
               _tmpAutomatedByDevice = false;
            }

            Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTimedOut)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = _cursor.getInt(_cursorIndexOfTimedOut);
            }

            Boolean _tmpTimedOut;
            if (_tmp_2 == null) {
               _tmpTimedOut = null;
            } else {
               _tmpTimedOut = _tmp_2 != 0;
            }

            String _tmpAddressLocality;
            if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
               _tmpAddressLocality = null;
            } else {
               _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
            }

            String _tmpAddressAdminArea;
            if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
               _tmpAddressAdminArea = null;
            } else {
               _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
            }

            String _tmpAddressPostalCode;
            if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
               _tmpAddressPostalCode = null;
            } else {
               _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
            }

            // Each built object is appended in cursor order, preserving the descending time sort.
            _result.add(new AuthenticationRequest2(_tmpId, _tmpAutomatedLocationId, _tmpPairingId, _tmpRequesterName, _tmpTerminalId, _tmpTerminalName, _tmpActionId, _tmpActionName, _tmpTimeHandled, _tmpGranted, _tmpAutomationRequested, _tmpAutomationAllowed, _tmpAutomated, _tmpValidForEinsteinAutomation, _tmpLatitude, _tmpLongitude, _tmpAccuracy, _tmpAutomatedByDevice, _tmpTimedOut, _tmpAddressLocality, _tmpAddressAdminArea, _tmpAddressPostalCode));
         }

         requests = _result;
      } finally {
         // Cleanup matches getAll's: the cursor is closed and the pooled statement released, even
         // when an exception is thrown.
         _cursor.close();
         _statement.release();
      }

      return requests;
   }

   @Override
   public AuthenticationRequest2 findById(UUID id) {
      // Looks up a row by its id blob. If several rows matched, only the first would be used. When
      // none matches, the method returns null, so callers must check for it.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM authentication_request WHERE id = ?", 1);
      // Converted with the same UUIDUtil call used on insert, so the bytes match exactly what
      // insertAll stored.
      _statement.bindBlob(1, UUIDUtil.convertUUIDToByte(id));
      this.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      AuthenticationRequest2 request;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfAutomatedLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_location_id");
         int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
         int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
         int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
         int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
         int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
         int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
         int _cursorIndexOfTimeHandled = CursorUtil.getColumnIndexOrThrow(_cursor, "time_handled");
         int _cursorIndexOfGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "granted");
         int _cursorIndexOfAutomationRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_requested");
         int _cursorIndexOfAutomationAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_allowed");
         int _cursorIndexOfAutomated = CursorUtil.getColumnIndexOrThrow(_cursor, "automated");
         int _cursorIndexOfValidForEinsteinAutomation = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_for_einstein_automation");
         int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
         int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
         int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
         int _cursorIndexOfAutomatedByDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_by_device");
         int _cursorIndexOfTimedOut = CursorUtil.getColumnIndexOrThrow(_cursor, "timed_out");
         int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
         int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
         int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
         AuthenticationRequest2 _result;
         // moveToFirst returns false on an empty result, which leads to the null branch. No loop
         // is needed because only one object is built.
         if (_cursor.moveToFirst()) {
            UUID _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
            UUID _tmpAutomatedLocationId;
            if (_cursor.isNull(_cursorIndexOfAutomatedLocationId)) {
               _tmpAutomatedLocationId = null;
            } else {
               _tmpAutomatedLocationId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfAutomatedLocationId));
            }

            UUID _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
            String _tmpRequesterName;
            if (_cursor.isNull(_cursorIndexOfRequesterName)) {
               _tmpRequesterName = null;
            } else {
               _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
            }

            UUID _tmpTerminalId;
            if (_cursor.isNull(_cursorIndexOfTerminalId)) {
               _tmpTerminalId = null;
            } else {
               _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
            }

            String _tmpTerminalName;
            if (_cursor.isNull(_cursorIndexOfTerminalName)) {
               _tmpTerminalName = null;
            } else {
               _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
            }

            UUID _tmpActionId;
            if (_cursor.isNull(_cursorIndexOfActionId)) {
               _tmpActionId = null;
            } else {
               _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
            }

            String _tmpActionName;
            if (_cursor.isNull(_cursorIndexOfActionName)) {
               _tmpActionName = null;
            } else {
               _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
            }

            Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTimeHandled)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getLong(_cursorIndexOfTimeHandled);
            }

            Date _tmpTimeHandled = this.converter.toDate(_tmp);
            boolean _tmpGranted;
            if (_cursor.getInt(_cursorIndexOfGranted) != 0) {
               _tmpGranted = true;
            } else {
               _tmpGranted = false;
            }

            boolean _tmpAutomationRequested;
            if (_cursor.getInt(_cursorIndexOfAutomationRequested) != 0) {
               _tmpAutomationRequested = true;
            } else {
               _tmpAutomationRequested = false;
            }

            Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAutomationAllowed)) {
               _tmp_1 = null;
            } else {
               _tmp_1 = _cursor.getInt(_cursorIndexOfAutomationAllowed);
            }

            Boolean _tmpAutomationAllowed;
            if (_tmp_1 == null) {
               _tmpAutomationAllowed = null;
            } else {
               _tmpAutomationAllowed = _tmp_1 != 0;
            }

            boolean _tmpAutomated;
            if (_cursor.getInt(_cursorIndexOfAutomated) != 0) {
               _tmpAutomated = true;
            } else {
               _tmpAutomated = false;
            }

            boolean _tmpValidForEinsteinAutomation;
            if (_cursor.getInt(_cursorIndexOfValidForEinsteinAutomation) != 0) {
               _tmpValidForEinsteinAutomation = true;
            } else {
               _tmpValidForEinsteinAutomation = false;
            }

            double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            float _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            boolean _tmpAutomatedByDevice;
            if (_cursor.getInt(_cursorIndexOfAutomatedByDevice) != 0) {
               _tmpAutomatedByDevice = true;
            } else {
               _tmpAutomatedByDevice = false;
            }

            Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTimedOut)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = _cursor.getInt(_cursorIndexOfTimedOut);
            }

            Boolean _tmpTimedOut;
            if (_tmp_2 == null) {
               _tmpTimedOut = null;
            } else {
               _tmpTimedOut = _tmp_2 != 0;
            }

            String _tmpAddressLocality;
            if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
               _tmpAddressLocality = null;
            } else {
               _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
            }

            String _tmpAddressAdminArea;
            if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
               _tmpAddressAdminArea = null;
            } else {
               _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
            }

            String _tmpAddressPostalCode;
            if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
               _tmpAddressPostalCode = null;
            } else {
               _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
            }

            // Same positional construction as in the list queries. Here the object becomes the
            // single result instead of a list entry.
            _result = new AuthenticationRequest2(_tmpId, _tmpAutomatedLocationId, _tmpPairingId, _tmpRequesterName, _tmpTerminalId, _tmpTerminalName, _tmpActionId, _tmpActionName, _tmpTimeHandled, _tmpGranted, _tmpAutomationRequested, _tmpAutomationAllowed, _tmpAutomated, _tmpValidForEinsteinAutomation, _tmpLatitude, _tmpLongitude, _tmpAccuracy, _tmpAutomatedByDevice, _tmpTimedOut, _tmpAddressLocality, _tmpAddressAdminArea, _tmpAddressPostalCode);
         } else {
            // No row with this id: the caller receives null, not an exception or a placeholder
            // object.
            _result = null;
         }

         request = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      // Returns the built entity or null, after the cursor and statement have already been
      // released.
      return request;
   }

   @Override
   public List findByDevice(UUID pairingId) {
      // Every row of one pairing, newest first by time_handled and with no LIMIT. Rows with a NULL
      // time_handled come last. The list grows with the number of stored rows for that pairing.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM authentication_request WHERE pairing_id = ? ORDER BY time_handled DESC", 1);
      // A pairingId that was never stored matches nothing and yields an empty list, not null.
      _statement.bindBlob(1, UUIDUtil.convertUUIDToByte(pairingId));
      this.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List requests;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfAutomatedLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_location_id");
         int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
         int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
         int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
         int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
         int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
         int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
         int _cursorIndexOfTimeHandled = CursorUtil.getColumnIndexOrThrow(_cursor, "time_handled");
         int _cursorIndexOfGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "granted");
         int _cursorIndexOfAutomationRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_requested");
         int _cursorIndexOfAutomationAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_allowed");
         int _cursorIndexOfAutomated = CursorUtil.getColumnIndexOrThrow(_cursor, "automated");
         int _cursorIndexOfValidForEinsteinAutomation = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_for_einstein_automation");
         int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
         int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
         int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
         int _cursorIndexOfAutomatedByDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_by_device");
         int _cursorIndexOfTimedOut = CursorUtil.getColumnIndexOrThrow(_cursor, "timed_out");
         int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
         int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
         int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
         // Pre-sized from the cursor's row count, which for this unlimited query is every row of
         // the pairing.
         List<AuthenticationRequest2> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            UUID _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
            UUID _tmpAutomatedLocationId;
            if (_cursor.isNull(_cursorIndexOfAutomatedLocationId)) {
               _tmpAutomatedLocationId = null;
            } else {
               _tmpAutomatedLocationId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfAutomatedLocationId));
            }

            UUID _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
            String _tmpRequesterName;
            if (_cursor.isNull(_cursorIndexOfRequesterName)) {
               _tmpRequesterName = null;
            } else {
               _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
            }

            UUID _tmpTerminalId;
            if (_cursor.isNull(_cursorIndexOfTerminalId)) {
               _tmpTerminalId = null;
            } else {
               _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
            }

            String _tmpTerminalName;
            if (_cursor.isNull(_cursorIndexOfTerminalName)) {
               _tmpTerminalName = null;
            } else {
               _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
            }

            UUID _tmpActionId;
            if (_cursor.isNull(_cursorIndexOfActionId)) {
               _tmpActionId = null;
            } else {
               _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
            }

            String _tmpActionName;
            if (_cursor.isNull(_cursorIndexOfActionName)) {
               _tmpActionName = null;
            } else {
               _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
            }

            Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTimeHandled)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getLong(_cursorIndexOfTimeHandled);
            }

            Date _tmpTimeHandled = this.converter.toDate(_tmp);
            boolean _tmpGranted;
            if (_cursor.getInt(_cursorIndexOfGranted) != 0) {
               _tmpGranted = true;
            } else {
               _tmpGranted = false;
            }

            boolean _tmpAutomationRequested;
            if (_cursor.getInt(_cursorIndexOfAutomationRequested) != 0) {
               _tmpAutomationRequested = true;
            } else {
               _tmpAutomationRequested = false;
            }

            Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAutomationAllowed)) {
               _tmp_1 = null;
            } else {
               _tmp_1 = _cursor.getInt(_cursorIndexOfAutomationAllowed);
            }

            Boolean _tmpAutomationAllowed;
            if (_tmp_1 == null) {
               _tmpAutomationAllowed = null;
            } else {
               _tmpAutomationAllowed = _tmp_1 != 0;
            }

            boolean _tmpAutomated;
            if (_cursor.getInt(_cursorIndexOfAutomated) != 0) {
               _tmpAutomated = true;
            } else {
               _tmpAutomated = false;
            }

            boolean _tmpValidForEinsteinAutomation;
            if (_cursor.getInt(_cursorIndexOfValidForEinsteinAutomation) != 0) {
               _tmpValidForEinsteinAutomation = true;
            } else {
               _tmpValidForEinsteinAutomation = false;
            }

            double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            // Accuracy is read back as float, matching how the other readers restore it.
            float _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            boolean _tmpAutomatedByDevice;
            if (_cursor.getInt(_cursorIndexOfAutomatedByDevice) != 0) {
               _tmpAutomatedByDevice = true;
            } else {
               _tmpAutomatedByDevice = false;
            }

            Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTimedOut)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = _cursor.getInt(_cursorIndexOfTimedOut);
            }

            Boolean _tmpTimedOut;
            if (_tmp_2 == null) {
               _tmpTimedOut = null;
            } else {
               _tmpTimedOut = _tmp_2 != 0;
            }

            String _tmpAddressLocality;
            if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
               _tmpAddressLocality = null;
            } else {
               _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
            }

            String _tmpAddressAdminArea;
            if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
               _tmpAddressAdminArea = null;
            } else {
               _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
            }

            String _tmpAddressPostalCode;
            if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
               _tmpAddressPostalCode = null;
            } else {
               _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
            }

            // Appended in cursor order, so the list follows the descending time sort.
            _result.add(new AuthenticationRequest2(_tmpId, _tmpAutomatedLocationId, _tmpPairingId, _tmpRequesterName, _tmpTerminalId, _tmpTerminalName, _tmpActionId, _tmpActionName, _tmpTimeHandled, _tmpGranted, _tmpAutomationRequested, _tmpAutomationAllowed, _tmpAutomated, _tmpValidForEinsteinAutomation, _tmpLatitude, _tmpLongitude, _tmpAccuracy, _tmpAutomatedByDevice, _tmpTimedOut, _tmpAddressLocality, _tmpAddressAdminArea, _tmpAddressPostalCode));
         }

         requests = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return requests;
   }

   @Override
   public List findByUser(UUID accountId) {
      // accountId is matched against pairing_id, and only rows whose automated column is 1 are
      // kept. There is no ORDER BY, so the list order is not defined.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM authentication_request WHERE pairing_id = ? AND automated = 1", 1);
      // The argument is converted with the same UUIDUtil call as the stored pairing_id values, so
      // matching is by exact bytes.
      _statement.bindBlob(1, UUIDUtil.convertUUIDToByte(accountId));
      this.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List requests;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfAutomatedLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_location_id");
         int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
         int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
         int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
         int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
         int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
         int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
         int _cursorIndexOfTimeHandled = CursorUtil.getColumnIndexOrThrow(_cursor, "time_handled");
         int _cursorIndexOfGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "granted");
         int _cursorIndexOfAutomationRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_requested");
         int _cursorIndexOfAutomationAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_allowed");
         int _cursorIndexOfAutomated = CursorUtil.getColumnIndexOrThrow(_cursor, "automated");
         int _cursorIndexOfValidForEinsteinAutomation = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_for_einstein_automation");
         int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
         int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
         int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
         int _cursorIndexOfAutomatedByDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_by_device");
         int _cursorIndexOfTimedOut = CursorUtil.getColumnIndexOrThrow(_cursor, "timed_out");
         int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
         int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
         int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
         List<AuthenticationRequest2> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            UUID _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
            UUID _tmpAutomatedLocationId;
            if (_cursor.isNull(_cursorIndexOfAutomatedLocationId)) {
               _tmpAutomatedLocationId = null;
            } else {
               _tmpAutomatedLocationId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfAutomatedLocationId));
            }

            UUID _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
            String _tmpRequesterName;
            if (_cursor.isNull(_cursorIndexOfRequesterName)) {
               _tmpRequesterName = null;
            } else {
               _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
            }

            UUID _tmpTerminalId;
            if (_cursor.isNull(_cursorIndexOfTerminalId)) {
               _tmpTerminalId = null;
            } else {
               _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
            }

            String _tmpTerminalName;
            if (_cursor.isNull(_cursorIndexOfTerminalName)) {
               _tmpTerminalName = null;
            } else {
               _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
            }

            UUID _tmpActionId;
            if (_cursor.isNull(_cursorIndexOfActionId)) {
               _tmpActionId = null;
            } else {
               _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
            }

            String _tmpActionName;
            if (_cursor.isNull(_cursorIndexOfActionName)) {
               _tmpActionName = null;
            } else {
               _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
            }

            Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTimeHandled)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getLong(_cursorIndexOfTimeHandled);
            }

            Date _tmpTimeHandled = this.converter.toDate(_tmp);
            boolean _tmpGranted;
            if (_cursor.getInt(_cursorIndexOfGranted) != 0) {
               _tmpGranted = true;
            } else {
               _tmpGranted = false;
            }

            boolean _tmpAutomationRequested;
            if (_cursor.getInt(_cursorIndexOfAutomationRequested) != 0) {
               _tmpAutomationRequested = true;
            } else {
               _tmpAutomationRequested = false;
            }

            Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAutomationAllowed)) {
               _tmp_1 = null;
            } else {
               _tmp_1 = _cursor.getInt(_cursorIndexOfAutomationAllowed);
            }

            Boolean _tmpAutomationAllowed;
            if (_tmp_1 == null) {
               _tmpAutomationAllowed = null;
            } else {
               _tmpAutomationAllowed = _tmp_1 != 0;
            }

            boolean _tmpAutomated;
            // This reads back the automated column the query filtered on, so every entity in this
            // list has isAutomated true.
            if (_cursor.getInt(_cursorIndexOfAutomated) != 0) {
               _tmpAutomated = true;
            } else {
               _tmpAutomated = false;
            }

            boolean _tmpValidForEinsteinAutomation;
            if (_cursor.getInt(_cursorIndexOfValidForEinsteinAutomation) != 0) {
               _tmpValidForEinsteinAutomation = true;
            } else {
               _tmpValidForEinsteinAutomation = false;
            }

            double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            float _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            boolean _tmpAutomatedByDevice;
            if (_cursor.getInt(_cursorIndexOfAutomatedByDevice) != 0) {
               _tmpAutomatedByDevice = true;
            } else {
               _tmpAutomatedByDevice = false;
            }

            Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTimedOut)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = _cursor.getInt(_cursorIndexOfTimedOut);
            }

            Boolean _tmpTimedOut;
            if (_tmp_2 == null) {
               _tmpTimedOut = null;
            } else {
               _tmpTimedOut = _tmp_2 != 0;
            }

            String _tmpAddressLocality;
            if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
               _tmpAddressLocality = null;
            } else {
               _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
            }

            String _tmpAddressAdminArea;
            if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
               _tmpAddressAdminArea = null;
            } else {
               _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
            }

            String _tmpAddressPostalCode;
            if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
               _tmpAddressPostalCode = null;
            } else {
               _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
            }

            // Each matching row is appended once, with no sort applied afterwards.
            _result.add(new AuthenticationRequest2(_tmpId, _tmpAutomatedLocationId, _tmpPairingId, _tmpRequesterName, _tmpTerminalId, _tmpTerminalName, _tmpActionId, _tmpActionName, _tmpTimeHandled, _tmpGranted, _tmpAutomationRequested, _tmpAutomationAllowed, _tmpAutomated, _tmpValidForEinsteinAutomation, _tmpLatitude, _tmpLongitude, _tmpAccuracy, _tmpAutomatedByDevice, _tmpTimedOut, _tmpAddressLocality, _tmpAddressAdminArea, _tmpAddressPostalCode));
         }

         requests = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return requests;
   }

   @Override
   public List findByIdsAndDate(UUID accountId, UUID terminalId, UUID actionId, Date timeHandled) {
      // Five conditions joined by AND: pairing_id, terminal_id and action_id must equal the given
      // ids, the position-14 flag must be 1, and time_handled must be strictly later than the
      // given date. A row handled at exactly timeHandled is excluded.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM authentication_request WHERE pairing_id = ? AND terminal_id = ? AND action_id = ? AND valid_for_einstein_automation = 1 AND time_handled > ?", 4);
      // The three UUID arguments bind as blobs in the same order as their placeholders. accountId
      // goes to the pairing_id test.
      _statement.bindBlob(1, UUIDUtil.convertUUIDToByte(accountId));
      _statement.bindBlob(2, UUIDUtil.convertUUIDToByte(terminalId));
      _statement.bindBlob(3, UUIDUtil.convertUUIDToByte(actionId));
      // The date goes through the same converter used when rows are written, so the comparison is
      // between two values in the same stored form.
      Long _tmp = this.converter.toTimestamp(timeHandled);
      // If the converter yields null, NULL is bound. time_handled > NULL is never true in SQL, so
      // the method then returns an empty list, not every row.
      if (_tmp == null) {
         _statement.bindNull(4);
      } else {
         _statement.bindLong(4, _tmp);
      }

      this.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List requests;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfAutomatedLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_location_id");
         int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
         int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
         int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
         int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
         int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
         int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
         int _cursorIndexOfTimeHandled = CursorUtil.getColumnIndexOrThrow(_cursor, "time_handled");
         int _cursorIndexOfGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "granted");
         int _cursorIndexOfAutomationRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_requested");
         int _cursorIndexOfAutomationAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_allowed");
         int _cursorIndexOfAutomated = CursorUtil.getColumnIndexOrThrow(_cursor, "automated");
         int _cursorIndexOfValidForEinsteinAutomation = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_for_einstein_automation");
         int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
         int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
         int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
         int _cursorIndexOfAutomatedByDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_by_device");
         int _cursorIndexOfTimedOut = CursorUtil.getColumnIndexOrThrow(_cursor, "timed_out");
         int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
         int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
         int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
         // Sized from the number of rows that met all five conditions.
         List<AuthenticationRequest2> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            UUID _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
            UUID _tmpAutomatedLocationId;
            if (_cursor.isNull(_cursorIndexOfAutomatedLocationId)) {
               _tmpAutomatedLocationId = null;
            } else {
               _tmpAutomatedLocationId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfAutomatedLocationId));
            }

            UUID _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
            String _tmpRequesterName;
            if (_cursor.isNull(_cursorIndexOfRequesterName)) {
               _tmpRequesterName = null;
            } else {
               _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
            }

            UUID _tmpTerminalId;
            if (_cursor.isNull(_cursorIndexOfTerminalId)) {
               _tmpTerminalId = null;
            } else {
               _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
            }

            String _tmpTerminalName;
            if (_cursor.isNull(_cursorIndexOfTerminalName)) {
               _tmpTerminalName = null;
            } else {
               _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
            }

            UUID _tmpActionId;
            if (_cursor.isNull(_cursorIndexOfActionId)) {
               _tmpActionId = null;
            } else {
               _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
            }

            String _tmpActionName;
            if (_cursor.isNull(_cursorIndexOfActionName)) {
               _tmpActionName = null;
            } else {
               _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
            }

            Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimeHandled)) {
               _tmp_1 = null;
            } else {
               _tmp_1 = _cursor.getLong(_cursorIndexOfTimeHandled);
            }

            // _tmp already holds the bound argument, so the row's timestamp lives in _tmp_1. From
            // here on, the temporaries are numbered one higher than in the other readers.
            Date _tmpTimeHandled = this.converter.toDate(_tmp_1);
            boolean _tmpGranted;
            if (_cursor.getInt(_cursorIndexOfGranted) != 0) {
               _tmpGranted = true;
            } else {
               _tmpGranted = false;
            }

            boolean _tmpAutomationRequested;
            if (_cursor.getInt(_cursorIndexOfAutomationRequested) != 0) {
               _tmpAutomationRequested = true;
            } else {
               _tmpAutomationRequested = false;
            }

            Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAutomationAllowed)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = _cursor.getInt(_cursorIndexOfAutomationAllowed);
            }

            Boolean _tmpAutomationAllowed;
            if (_tmp_2 == null) {
               _tmpAutomationAllowed = null;
            } else {
               _tmpAutomationAllowed = _tmp_2 != 0;
            }

            boolean _tmpAutomated;
            // Read even though the query does not filter on it, so the entities report whichever
            // automated value was stored.
            if (_cursor.getInt(_cursorIndexOfAutomated) != 0) {
               _tmpAutomated = true;
            } else {
               _tmpAutomated = false;
            }

            boolean _tmpValidForEinsteinAutomation;
            // Every row here passed the flag = 1 filter, so this always evaluates true for this
            // query.
            if (_cursor.getInt(_cursorIndexOfValidForEinsteinAutomation) != 0) {
               _tmpValidForEinsteinAutomation = true;
            } else {
               _tmpValidForEinsteinAutomation = false;
            }

            double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            float _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            boolean _tmpAutomatedByDevice;
            if (_cursor.getInt(_cursorIndexOfAutomatedByDevice) != 0) {
               _tmpAutomatedByDevice = true;
            } else {
               _tmpAutomatedByDevice = false;
            }

            Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTimedOut)) {
               _tmp_3 = null;
            } else {
               _tmp_3 = _cursor.getInt(_cursorIndexOfTimedOut);
            }

            Boolean _tmpTimedOut;
            if (_tmp_3 == null) {
               _tmpTimedOut = null;
            } else {
               _tmpTimedOut = _tmp_3 != 0;
            }

            String _tmpAddressLocality;
            if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
               _tmpAddressLocality = null;
            } else {
               _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
            }

            String _tmpAddressAdminArea;
            if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
               _tmpAddressAdminArea = null;
            } else {
               _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
            }

            String _tmpAddressPostalCode;
            if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
               _tmpAddressPostalCode = null;
            } else {
               _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
            }

            // Each row is appended in SQLite's order. With no ORDER BY, callers should not rely on
            // a time order.
            _result.add(new AuthenticationRequest2(_tmpId, _tmpAutomatedLocationId, _tmpPairingId, _tmpRequesterName, _tmpTerminalId, _tmpTerminalName, _tmpActionId, _tmpActionName, _tmpTimeHandled, _tmpGranted, _tmpAutomationRequested, _tmpAutomationAllowed, _tmpAutomated, _tmpValidForEinsteinAutomation, _tmpLatitude, _tmpLongitude, _tmpAccuracy, _tmpAutomatedByDevice, _tmpTimedOut, _tmpAddressLocality, _tmpAddressAdminArea, _tmpAddressPostalCode));
         }

         requests = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return requests;
   }

   @Override
   public List findByAccount(UUID accountId) {
      // All rows of one pairing, with no further filter and no ordering. accountId is compared
      // against pairing_id.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM authentication_request WHERE pairing_id = ?", 1);
      // Bound with the same blob conversion as every other pairing lookup.
      _statement.bindBlob(1, UUIDUtil.convertUUIDToByte(accountId));
      this.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List requests;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfAutomatedLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_location_id");
         int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
         int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
         int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
         int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
         int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
         int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
         int _cursorIndexOfTimeHandled = CursorUtil.getColumnIndexOrThrow(_cursor, "time_handled");
         int _cursorIndexOfGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "granted");
         int _cursorIndexOfAutomationRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_requested");
         int _cursorIndexOfAutomationAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_allowed");
         int _cursorIndexOfAutomated = CursorUtil.getColumnIndexOrThrow(_cursor, "automated");
         int _cursorIndexOfValidForEinsteinAutomation = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_for_einstein_automation");
         int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
         int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
         int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
         int _cursorIndexOfAutomatedByDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_by_device");
         int _cursorIndexOfTimedOut = CursorUtil.getColumnIndexOrThrow(_cursor, "timed_out");
         int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
         int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
         int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
         List<AuthenticationRequest2> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            UUID _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
            UUID _tmpAutomatedLocationId;
            if (_cursor.isNull(_cursorIndexOfAutomatedLocationId)) {
               _tmpAutomatedLocationId = null;
            } else {
               _tmpAutomatedLocationId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfAutomatedLocationId));
            }

            UUID _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
            String _tmpRequesterName;
            if (_cursor.isNull(_cursorIndexOfRequesterName)) {
               _tmpRequesterName = null;
            } else {
               _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
            }

            UUID _tmpTerminalId;
            if (_cursor.isNull(_cursorIndexOfTerminalId)) {
               _tmpTerminalId = null;
            } else {
               _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
            }

            String _tmpTerminalName;
            if (_cursor.isNull(_cursorIndexOfTerminalName)) {
               _tmpTerminalName = null;
            } else {
               _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
            }

            UUID _tmpActionId;
            if (_cursor.isNull(_cursorIndexOfActionId)) {
               _tmpActionId = null;
            } else {
               _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
            }

            String _tmpActionName;
            if (_cursor.isNull(_cursorIndexOfActionName)) {
               _tmpActionName = null;
            } else {
               _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
            }

            Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTimeHandled)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getLong(_cursorIndexOfTimeHandled);
            }

            Date _tmpTimeHandled = this.converter.toDate(_tmp);
            boolean _tmpGranted;
            if (_cursor.getInt(_cursorIndexOfGranted) != 0) {
               _tmpGranted = true;
            } else {
               _tmpGranted = false;
            }

            boolean _tmpAutomationRequested;
            if (_cursor.getInt(_cursorIndexOfAutomationRequested) != 0) {
               _tmpAutomationRequested = true;
            } else {
               _tmpAutomationRequested = false;
            }

            Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAutomationAllowed)) {
               _tmp_1 = null;
            } else {
               _tmp_1 = _cursor.getInt(_cursorIndexOfAutomationAllowed);
            }

            Boolean _tmpAutomationAllowed;
            if (_tmp_1 == null) {
               _tmpAutomationAllowed = null;
            } else {
               _tmpAutomationAllowed = _tmp_1 != 0;
            }

            boolean _tmpAutomated;
            if (_cursor.getInt(_cursorIndexOfAutomated) != 0) {
               _tmpAutomated = true;
            } else {
               _tmpAutomated = false;
            }

            boolean _tmpValidForEinsteinAutomation;
            if (_cursor.getInt(_cursorIndexOfValidForEinsteinAutomation) != 0) {
               _tmpValidForEinsteinAutomation = true;
            } else {
               _tmpValidForEinsteinAutomation = false;
            }

            double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            float _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            boolean _tmpAutomatedByDevice;
            if (_cursor.getInt(_cursorIndexOfAutomatedByDevice) != 0) {
               _tmpAutomatedByDevice = true;
            } else {
               _tmpAutomatedByDevice = false;
            }

            Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTimedOut)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = _cursor.getInt(_cursorIndexOfTimedOut);
            }

            Boolean _tmpTimedOut;
            if (_tmp_2 == null) {
               _tmpTimedOut = null;
            } else {
               _tmpTimedOut = _tmp_2 != 0;
            }

            String _tmpAddressLocality;
            if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
               _tmpAddressLocality = null;
            } else {
               _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
            }

            String _tmpAddressAdminArea;
            if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
               _tmpAddressAdminArea = null;
            } else {
               _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
            }

            String _tmpAddressPostalCode;
            if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
               _tmpAddressPostalCode = null;
            } else {
               _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
            }

            // Appended unfiltered. An unknown accountId ends with an empty, mutable list.
            _result.add(new AuthenticationRequest2(_tmpId, _tmpAutomatedLocationId, _tmpPairingId, _tmpRequesterName, _tmpTerminalId, _tmpTerminalName, _tmpActionId, _tmpActionName, _tmpTimeHandled, _tmpGranted, _tmpAutomationRequested, _tmpAutomationAllowed, _tmpAutomated, _tmpValidForEinsteinAutomation, _tmpLatitude, _tmpLongitude, _tmpAccuracy, _tmpAutomatedByDevice, _tmpTimedOut, _tmpAddressLocality, _tmpAddressAdminArea, _tmpAddressPostalCode));
         }

         requests = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return requests;
   }

   @Override
   public List findByAccountAndFlag(UUID accountId, boolean flag) {
      // Rows of one pairing whose granted column equals the flag. Because bind only ever writes 1
      // or 0 there, true selects the granted rows and false the rest of that pairing.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM authentication_request WHERE pairing_id = ? AND granted = ?", 2);
      _statement.bindBlob(1, UUIDUtil.convertUUIDToByte(accountId));
      // true binds 1 and false binds 0, the same encoding bind writes for granted at position 10.
      int _tmp = flag ? 1 : 0;
      _statement.bindLong(2, (long)_tmp);
      this.database.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List requests;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfAutomatedLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_location_id");
         int _cursorIndexOfPairingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairing_id");
         int _cursorIndexOfRequesterName = CursorUtil.getColumnIndexOrThrow(_cursor, "requester_name");
         int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id");
         int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
         int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
         int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_name");
         int _cursorIndexOfTimeHandled = CursorUtil.getColumnIndexOrThrow(_cursor, "time_handled");
         int _cursorIndexOfGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "granted");
         int _cursorIndexOfAutomationRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_requested");
         int _cursorIndexOfAutomationAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_allowed");
         int _cursorIndexOfAutomated = CursorUtil.getColumnIndexOrThrow(_cursor, "automated");
         int _cursorIndexOfValidForEinsteinAutomation = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_for_einstein_automation");
         int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
         int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
         int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
         int _cursorIndexOfAutomatedByDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_by_device");
         int _cursorIndexOfTimedOut = CursorUtil.getColumnIndexOrThrow(_cursor, "timed_out");
         int _cursorIndexOfAddressLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "address_locality");
         int _cursorIndexOfAddressAdminArea = CursorUtil.getColumnIndexOrThrow(_cursor, "address_admin_area");
         int _cursorIndexOfAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "address_postal_code");
         List<AuthenticationRequest2> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            UUID _tmpId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfId));
            UUID _tmpAutomatedLocationId;
            if (_cursor.isNull(_cursorIndexOfAutomatedLocationId)) {
               _tmpAutomatedLocationId = null;
            } else {
               _tmpAutomatedLocationId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfAutomatedLocationId));
            }

            UUID _tmpPairingId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfPairingId));
            String _tmpRequesterName;
            if (_cursor.isNull(_cursorIndexOfRequesterName)) {
               _tmpRequesterName = null;
            } else {
               _tmpRequesterName = _cursor.getString(_cursorIndexOfRequesterName);
            }

            UUID _tmpTerminalId;
            if (_cursor.isNull(_cursorIndexOfTerminalId)) {
               _tmpTerminalId = null;
            } else {
               _tmpTerminalId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfTerminalId));
            }

            String _tmpTerminalName;
            if (_cursor.isNull(_cursorIndexOfTerminalName)) {
               _tmpTerminalName = null;
            } else {
               _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
            }

            UUID _tmpActionId;
            if (_cursor.isNull(_cursorIndexOfActionId)) {
               _tmpActionId = null;
            } else {
               _tmpActionId = UUIDUtil.convertByteToUUID(_cursor.getBlob(_cursorIndexOfActionId));
            }

            String _tmpActionName;
            if (_cursor.isNull(_cursorIndexOfActionName)) {
               _tmpActionName = null;
            } else {
               _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
            }

            Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimeHandled)) {
               _tmp_1 = null;
            } else {
               _tmp_1 = _cursor.getLong(_cursorIndexOfTimeHandled);
            }

            Date _tmpTimeHandled = this.converter.toDate(_tmp_1);
            boolean _tmpGranted;
            // Reads back the granted value the query filtered on, so every entity in the list has
            // isGranted equal to the flag.
            if (_cursor.getInt(_cursorIndexOfGranted) != 0) {
               _tmpGranted = true;
            } else {
               _tmpGranted = false;
            }

            boolean _tmpAutomationRequested;
            if (_cursor.getInt(_cursorIndexOfAutomationRequested) != 0) {
               _tmpAutomationRequested = true;
            } else {
               _tmpAutomationRequested = false;
            }

            Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAutomationAllowed)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = _cursor.getInt(_cursorIndexOfAutomationAllowed);
            }

            Boolean _tmpAutomationAllowed;
            if (_tmp_2 == null) {
               _tmpAutomationAllowed = null;
            } else {
               _tmpAutomationAllowed = _tmp_2 != 0;
            }

            boolean _tmpAutomated;
            if (_cursor.getInt(_cursorIndexOfAutomated) != 0) {
               _tmpAutomated = true;
            } else {
               _tmpAutomated = false;
            }

            boolean _tmpValidForEinsteinAutomation;
            if (_cursor.getInt(_cursorIndexOfValidForEinsteinAutomation) != 0) {
               _tmpValidForEinsteinAutomation = true;
            } else {
               _tmpValidForEinsteinAutomation = false;
            }

            double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            float _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            boolean _tmpAutomatedByDevice;
            if (_cursor.getInt(_cursorIndexOfAutomatedByDevice) != 0) {
               _tmpAutomatedByDevice = true;
            } else {
               _tmpAutomatedByDevice = false;
            }

            Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTimedOut)) {
               _tmp_3 = null;
            } else {
               _tmp_3 = _cursor.getInt(_cursorIndexOfTimedOut);
            }

            Boolean _tmpTimedOut;
            if (_tmp_3 == null) {
               _tmpTimedOut = null;
            } else {
               _tmpTimedOut = _tmp_3 != 0;
            }

            String _tmpAddressLocality;
            if (_cursor.isNull(_cursorIndexOfAddressLocality)) {
               _tmpAddressLocality = null;
            } else {
               _tmpAddressLocality = _cursor.getString(_cursorIndexOfAddressLocality);
            }

            String _tmpAddressAdminArea;
            if (_cursor.isNull(_cursorIndexOfAddressAdminArea)) {
               _tmpAddressAdminArea = null;
            } else {
               _tmpAddressAdminArea = _cursor.getString(_cursorIndexOfAddressAdminArea);
            }

            String _tmpAddressPostalCode;
            if (_cursor.isNull(_cursorIndexOfAddressPostalCode)) {
               _tmpAddressPostalCode = null;
            } else {
               _tmpAddressPostalCode = _cursor.getString(_cursorIndexOfAddressPostalCode);
            }

            // Appended in SQLite's order. No ORDER BY applies to this query.
            _result.add(new AuthenticationRequest2(_tmpId, _tmpAutomatedLocationId, _tmpPairingId, _tmpRequesterName, _tmpTerminalId, _tmpTerminalName, _tmpActionId, _tmpActionName, _tmpTimeHandled, _tmpGranted, _tmpAutomationRequested, _tmpAutomationAllowed, _tmpAutomated, _tmpValidForEinsteinAutomation, _tmpLatitude, _tmpLongitude, _tmpAccuracy, _tmpAutomatedByDevice, _tmpTimedOut, _tmpAddressLocality, _tmpAddressAdminArea, _tmpAddressPostalCode));
         }

         requests = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return requests;
   }

   /**
    * Returns the shared immutable empty list from Collections without touching the database.
    * Adding to it throws UnsupportedOperationException, unlike the mutable ArrayList the query
    * methods return when no row matches.
    */
   public static List getEmptyRequests() {
      return Collections.emptyList();
   }
}
