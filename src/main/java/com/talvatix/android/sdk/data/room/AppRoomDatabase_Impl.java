/*
 * Sets up a Room database over seven tables: it hands out one DAO per table, defines the schema
 * that the open helper creates, drops and checks, and can empty every table at once. When the file
 * is opened, RoomOpenHelper calls the delegate built in createOpenHelper: createAllTables on a new
 * file, onValidateSchema to compare each live table with the expected columns, and onOpen to store
 * the handle and start invalidation tracking before user callbacks run. Each DAO getter builds its
 * object on first use under the instance's own lock. The seven table names appear in the tracker,
 * in create, drop, validate and clear, so all of these must change together.
 */
package com.talvatix.android.sdk.data.room;

import androidx.room.InvalidationTracker;

import app.authentication.dao.ActivityDetailCheckboxDao;
import app.authentication.dao.ActivityDetailCheckboxDaoImpl;
import app.authentication.dao.AuthRequestDao;
import app.authentication.dao.AuthenticationRequestDaoImpl;
import app.authentication.dao.AutomatedLocationDao;
import app.authentication.dao.AutomatedLocationDaoImpl;
import app.authentication.dao.PairingRequestDaoImpl;
import app.authentication.dao.BellNotificationDao;
import app.authentication.dao.BellNotificationDaoImpl;
import app.authentication.dao.PairingRequestDao;
import app.authentication.dao.HandledRequestDao;
import app.authentication.dao.HandledRequestDaoImpl;
import app.authentication.dao.PairingRoomDao;
import app.authentication.dao.PairingDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
  // Each DAO field starts null and is set at most once by its getter; volatile makes the write
  // done inside the synchronized block visible to the unlocked first read in other threads.
  private volatile ActivityDetailCheckboxDao activityDetailCheckboxDao;

  // Holds the PairingDao instance returned by getPairingDao.
  private volatile PairingDao pairingDao;

  // Holds the PairingRequestDao instance returned by getPairingRequestDao.
  private volatile PairingRequestDao pairingRequestDao;

  // Cached by getHandledRequestDao, filled with a HandledRequestDaoImpl on first call.
  private volatile HandledRequestDao handledRequestDao;

  // Cached by getAuthRequestDao; the concrete class is AuthenticationRequestDaoImpl, not a name
  // built from the interface.
  private volatile AuthRequestDao authRequestDao;

  // Cached by getAutomatedLocationDao, filled with an AutomatedLocationDaoImpl on first call.
  private volatile AutomatedLocationDao automatedLocationDao;

  // Cached by getBellNotificationDao, filled with a BellNotificationDaoImpl on first call.
  private volatile BellNotificationDao bellNotificationDao;

  // Double-checked locking: once the DAO exists, callers take the unlocked fast path; only the
  // first calls lock on this. All seven getters share that one lock, so first calls of different
  // DAOs briefly wait on each other.
  @Override
  public ActivityDetailCheckboxDao getActivityDetailCheckboxDao() {
    if (activityDetailCheckboxDao != null) {
      return activityDetailCheckboxDao;
    } else {
      synchronized(this) {
        // The second check is needed because another thread may have built the DAO while this one
        // waited for the lock; without it two instances could be created and one caller would keep
        // a stale object.
        if(activityDetailCheckboxDao == null) {
          activityDetailCheckboxDao = new ActivityDetailCheckboxDaoImpl(this);
        }
        // Returning the field inside the lock means the caller always gets the one stored
        // instance, never null.
        return activityDetailCheckboxDao;
      }
    }
  }

  // Same lazy pattern as getActivityDetailCheckboxDao, but the interface AuthRequestDao is backed
  // by AuthenticationRequestDaoImpl.
  @Override
  public AuthRequestDao getAuthRequestDao() {
    if (authRequestDao != null) {
      return authRequestDao;
    } else {
      synchronized(this) {
        if(authRequestDao == null) {
          authRequestDao = new AuthenticationRequestDaoImpl(this);
        }
        return authRequestDao;
      }
    }
  }

  // Same lazy, locked construction; the DAO receives this database so it can run its queries
  // through it.
  @Override
  public AutomatedLocationDao getAutomatedLocationDao() {
    if (automatedLocationDao != null) {
      return automatedLocationDao;
    } else {
      synchronized(this) {
        if(automatedLocationDao == null) {
          automatedLocationDao = new AutomatedLocationDaoImpl(this);
        }
        return automatedLocationDao;
      }
    }
  }

  // Same lazy, locked construction as the other getters.
  @Override
  public BellNotificationDao getBellNotificationDao() {
    if (bellNotificationDao != null) {
      return bellNotificationDao;
    } else {
      synchronized(this) {
        if(bellNotificationDao == null) {
          bellNotificationDao = new BellNotificationDaoImpl(this);
        }
        return bellNotificationDao;
      }
    }
  }

  // Same lazy, locked construction as the other getters.
  @Override
  public HandledRequestDao getHandledRequestDao() {
    if (handledRequestDao != null) {
      return handledRequestDao;
    } else {
      synchronized(this) {
        if(handledRequestDao == null) {
          handledRequestDao = new HandledRequestDaoImpl(this);
        }
        return handledRequestDao;
      }
    }
  }

  // Same lazy pattern; here the concrete class is PairingRoomDao rather than a class ending in
  // Impl.
  @Override
  public PairingDao getPairingDao() {
    if (pairingDao != null) {
      return pairingDao;
    } else {
      synchronized(this) {
        if(pairingDao == null) {
          pairingDao = new PairingRoomDao(this);
        }
        return pairingDao;
      }
    }
  }

  // Same lazy, locked construction as the other getters.
  @Override
  public PairingRequestDao getPairingRequestDao() {
    if (pairingRequestDao != null) {
      return pairingRequestDao;
    } else {
      synchronized(this) {
        if(pairingRequestDao == null) {
          pairingRequestDao = new PairingRequestDaoImpl(this);
        }
        return pairingRequestDao;
      }
    }
  }

  // The tracker watches the seven tables named in the varargs; a table missing from this list
  // would never report changes to observers, even though DAOs can still write to it.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no FTS shadow tables and no views; zero
    // capacity keeps them minimal.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "handled_request","activity_detail_checkbox_room","pairing_room","pairing_request","authentication_request","bell_notifications","automated_location");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The Delegate constructor argument is the schema version, 2; RoomOpenHelper compares it with
    // the file's stored version to decide whether migrations run. The two strings passed after the
    // delegate are the identity hash and the legacy hash checked against room_master_table on
    // open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // id is a BLOB primary key, so rows are keyed by byte arrays and SQLite keeps a separate
        // hidden rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS `handled_request` (`id` BLOB NOT NULL, `time_handled` INTEGER NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows; clearAllTables deletes rows
        // but does not reset the counter, so after clearing, the next id continues from the old
        // highest value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `activity_detail_checkbox_room` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `authentication_request_id` BLOB, `action_matches_existing_automated_location_action` INTEGER NOT NULL, `client_matches_existing_automated_location_client` INTEGER NOT NULL, `location_matches_existing_automated_location_location` INTEGER NOT NULL)");
        // This table names its key _id rather than id; only _id, oath and list_position are NOT
        // NULL, and every other column accepts null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pairing_room` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pairing_id` BLOB, `secret` TEXT, `requester_name` TEXT, `displayed_requester_name` TEXT, `user_name` TEXT, `displayed_user_name` TEXT, `user_id` BLOB, `totp_length` INTEGER, `algorithm` TEXT, `oath` INTEGER NOT NULL, `period` INTEGER, `url` TEXT, `oath_label` TEXT, `oath_parameters` TEXT, `oath_image_name` TEXT, `date_last_accessed` INTEGER, `requester_image_url` TEXT, `user_image_url` TEXT, `list_position` INTEGER NOT NULL)");
        // creation_date is NOT NULL while pairing_phrase and secret may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pairing_request` (`id` BLOB NOT NULL, `pairing_phrase` TEXT, `secret` TEXT, `creation_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Boolean-like fields are stored as INTEGER; those marked NOT NULL must always be set,
        // while automation_allowed and timed_out may be null. The coordinates and accuracy are
        // REAL NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `authentication_request` (`id` BLOB NOT NULL, `automated_location_id` BLOB, `pairing_id` BLOB NOT NULL, `requester_name` TEXT, `terminal_id` BLOB, `terminal_name` TEXT, `action_id` BLOB, `action_name` TEXT, `time_handled` INTEGER NOT NULL, `granted` INTEGER NOT NULL, `automation_requested` INTEGER NOT NULL, `automation_allowed` INTEGER, `automated` INTEGER NOT NULL, `valid_for_einstein_automation` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `automated_by_device` INTEGER NOT NULL, `timed_out` INTEGER, `address_locality` TEXT, `address_admin_area` TEXT, `address_postal_code` TEXT, PRIMARY KEY(`id`))");
        // bell_notifications also uses an AUTOINCREMENT INTEGER key, unlike the BLOB keys of the
        // request tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bell_notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` TEXT NOT NULL, `type` TEXT NOT NULL, `expiration` INTEGER NOT NULL, `action_id` INTEGER, `action_text` TEXT, `action_type` TEXT)");
        // Keyed by request_id; apart from the address fields and date_last_updated, every column
        // is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `automated_location` (`request_id` BLOB NOT NULL, `pairing_id` BLOB NOT NULL, `terminal_id` BLOB NOT NULL, `action_id` BLOB NOT NULL, `response` INTEGER NOT NULL, `provider` TEXT NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `radius` INTEGER NOT NULL, `currently_preauthorized` INTEGER NOT NULL, `address_locality` TEXT, `address_admin_area` TEXT, `address_postal_code` TEXT, `date_last_accessed` INTEGER NOT NULL, `date_last_updated` INTEGER, `terminal_name` TEXT NOT NULL, `action_name` TEXT NOT NULL, PRIMARY KEY(`request_id`))");
        // room_master_table holds the schema identity so a later open can tell whether this file
        // matches the expected schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps exactly one row; the hash written here must
        // equal the identity hash passed after the delegate below, or the next open fails its
        // identity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b19cc90fda2984f0bfe8009c25c44861')");
      }

      // Used when the schema is rebuilt destructively; it drops the seven data tables but not
      // room_master_table, then tells each registered callback that data was lost.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `handled_request`");
        db.execSQL("DROP TABLE IF EXISTS `activity_detail_checkbox_room`");
        db.execSQL("DROP TABLE IF EXISTS `pairing_room`");
        db.execSQL("DROP TABLE IF EXISTS `pairing_request`");
        db.execSQL("DROP TABLE IF EXISTS `authentication_request`");
        db.execSQL("DROP TABLE IF EXISTS `bell_notifications`");
        db.execSQL("DROP TABLE IF EXISTS `automated_location`");
        // mCallbacks is read once into a local; it is null when no callbacks were registered,
        // which the check below handles.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file and only forwards the event to registered
      // callbacks.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is assigned before internalInitInvalidationTracker and before the callbacks.
        // Both may use the database field, so this order must stay.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Nothing is needed before a migration here.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      // Clears FTS content-sync triggers after any migration; no table in this schema is FTS, so
      // this only removes leftovers.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds in
      // the file. The first table that differs ends the check with an invalid result naming the
      // entity class; the order of the blocks only decides which mismatch is reported.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsHandledRequest = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, declared type, notNull, primary-key position, default value
        // and origin; position 1 marks the first and only key column, 0 marks a column outside the
        // key.
        _columnsHandledRequest.put("id", new TableInfo.Column("id", "BLOB", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandledRequest.put("time_handled", new TableInfo.Column("time_handled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandledRequest.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the live table must also have no foreign keys and no indices for the
        // comparison to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHandledRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHandledRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHandledRequest = new TableInfo("handled_request", _columnsHandledRequest, _foreignKeysHandledRequest, _indicesHandledRequest);
        final TableInfo _existingHandledRequest = TableInfo.read(db, "handled_request");
        // equals compares the table name, every column and the key sets; a missing table reads
        // back with no columns, so it fails here too.
        if (!_infoHandledRequest.equals(_existingHandledRequest)) {
          // The message carries the entity class plus both descriptions; RoomOpenHelper turns an
          // invalid result into an exception when the database is opened.
          return new RoomOpenHelper.ValidationResult(false, "handled_request(com.talvatix.android.sdk.data.room.entity.HandledRequest).\n"
                  + " Expected:\n" + _infoHandledRequest + "\n"
                  + " Found:\n" + _existingHandledRequest);
        }
        final HashMap<String, TableInfo.Column> _columnsActivityDetailCheckboxRoom = new HashMap<String, TableInfo.Column>(5);
        // TableInfo does not record AUTOINCREMENT, so only type, nullability and key position are
        // checked for id.
        _columnsActivityDetailCheckboxRoom.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityDetailCheckboxRoom.put("authentication_request_id", new TableInfo.Column("authentication_request_id", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityDetailCheckboxRoom.put("action_matches_existing_automated_location_action", new TableInfo.Column("action_matches_existing_automated_location_action", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityDetailCheckboxRoom.put("client_matches_existing_automated_location_client", new TableInfo.Column("client_matches_existing_automated_location_client", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityDetailCheckboxRoom.put("location_matches_existing_automated_location_location", new TableInfo.Column("location_matches_existing_automated_location_location", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityDetailCheckboxRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityDetailCheckboxRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivityDetailCheckboxRoom = new TableInfo("activity_detail_checkbox_room", _columnsActivityDetailCheckboxRoom, _foreignKeysActivityDetailCheckboxRoom, _indicesActivityDetailCheckboxRoom);
        final TableInfo _existingActivityDetailCheckboxRoom = TableInfo.read(db, "activity_detail_checkbox_room");
        if (!_infoActivityDetailCheckboxRoom.equals(_existingActivityDetailCheckboxRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "activity_detail_checkbox_room(com.talvatix.android.sdk.data.room.entity.ActivityDetailCheckbox).\n"
                  + " Expected:\n" + _infoActivityDetailCheckboxRoom + "\n"
                  + " Found:\n" + _existingActivityDetailCheckboxRoom);
        }
        // The map capacity of 20 equals the number of columns put below, as do the capacities for
        // the other tables.
        final HashMap<String, TableInfo.Column> _columnsPairingRoom = new HashMap<String, TableInfo.Column>(20);
        _columnsPairingRoom.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("pairing_id", new TableInfo.Column("pairing_id", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("secret", new TableInfo.Column("secret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("requester_name", new TableInfo.Column("requester_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("displayed_requester_name", new TableInfo.Column("displayed_requester_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("displayed_user_name", new TableInfo.Column("displayed_user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("user_id", new TableInfo.Column("user_id", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("totp_length", new TableInfo.Column("totp_length", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("algorithm", new TableInfo.Column("algorithm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("oath", new TableInfo.Column("oath", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("period", new TableInfo.Column("period", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("oath_label", new TableInfo.Column("oath_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("oath_parameters", new TableInfo.Column("oath_parameters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("oath_image_name", new TableInfo.Column("oath_image_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("date_last_accessed", new TableInfo.Column("date_last_accessed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("requester_image_url", new TableInfo.Column("requester_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("user_image_url", new TableInfo.Column("user_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRoom.put("list_position", new TableInfo.Column("list_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPairingRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPairingRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPairingRoom = new TableInfo("pairing_room", _columnsPairingRoom, _foreignKeysPairingRoom, _indicesPairingRoom);
        final TableInfo _existingPairingRoom = TableInfo.read(db, "pairing_room");
        if (!_infoPairingRoom.equals(_existingPairingRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "pairing_room(com.talvatix.android.sdk.data.room.entity.Pairing).\n"
                  + " Expected:\n" + _infoPairingRoom + "\n"
                  + " Found:\n" + _existingPairingRoom);
        }
        final HashMap<String, TableInfo.Column> _columnsPairingRequest = new HashMap<String, TableInfo.Column>(4);
        _columnsPairingRequest.put("id", new TableInfo.Column("id", "BLOB", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRequest.put("pairing_phrase", new TableInfo.Column("pairing_phrase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRequest.put("secret", new TableInfo.Column("secret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPairingRequest.put("creation_date", new TableInfo.Column("creation_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPairingRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPairingRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPairingRequest = new TableInfo("pairing_request", _columnsPairingRequest, _foreignKeysPairingRequest, _indicesPairingRequest);
        final TableInfo _existingPairingRequest = TableInfo.read(db, "pairing_request");
        if (!_infoPairingRequest.equals(_existingPairingRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "pairing_request(com.talvatix.android.sdk.data.room.entity.PairingRequest).\n"
                  + " Expected:\n" + _infoPairingRequest + "\n"
                  + " Found:\n" + _existingPairingRequest);
        }
        // 22 columns, matching the CREATE statement for authentication_request one for one.
        final HashMap<String, TableInfo.Column> _columnsAuthenticationRequest = new HashMap<String, TableInfo.Column>(22);
        _columnsAuthenticationRequest.put("id", new TableInfo.Column("id", "BLOB", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("automated_location_id", new TableInfo.Column("automated_location_id", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("pairing_id", new TableInfo.Column("pairing_id", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("requester_name", new TableInfo.Column("requester_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("terminal_id", new TableInfo.Column("terminal_id", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("terminal_name", new TableInfo.Column("terminal_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("action_id", new TableInfo.Column("action_id", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("action_name", new TableInfo.Column("action_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("time_handled", new TableInfo.Column("time_handled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("granted", new TableInfo.Column("granted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("automation_requested", new TableInfo.Column("automation_requested", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("automation_allowed", new TableInfo.Column("automation_allowed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("automated", new TableInfo.Column("automated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("valid_for_einstein_automation", new TableInfo.Column("valid_for_einstein_automation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("automated_by_device", new TableInfo.Column("automated_by_device", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("timed_out", new TableInfo.Column("timed_out", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("address_locality", new TableInfo.Column("address_locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("address_admin_area", new TableInfo.Column("address_admin_area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthenticationRequest.put("address_postal_code", new TableInfo.Column("address_postal_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthenticationRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthenticationRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAuthenticationRequest = new TableInfo("authentication_request", _columnsAuthenticationRequest, _foreignKeysAuthenticationRequest, _indicesAuthenticationRequest);
        final TableInfo _existingAuthenticationRequest = TableInfo.read(db, "authentication_request");
        if (!_infoAuthenticationRequest.equals(_existingAuthenticationRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "authentication_request(com.talvatix.android.sdk.data.room.entity.AuthenticationRequest).\n"
                  + " Expected:\n" + _infoAuthenticationRequest + "\n"
                  + " Found:\n" + _existingAuthenticationRequest);
        }
        // id, body, type and expiration must be NOT NULL; the three action columns may be null.
        final HashMap<String, TableInfo.Column> _columnsBellNotifications = new HashMap<String, TableInfo.Column>(7);
        _columnsBellNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBellNotifications.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBellNotifications.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBellNotifications.put("expiration", new TableInfo.Column("expiration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBellNotifications.put("action_id", new TableInfo.Column("action_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBellNotifications.put("action_text", new TableInfo.Column("action_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBellNotifications.put("action_type", new TableInfo.Column("action_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBellNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBellNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBellNotifications = new TableInfo("bell_notifications", _columnsBellNotifications, _foreignKeysBellNotifications, _indicesBellNotifications);
        final TableInfo _existingBellNotifications = TableInfo.read(db, "bell_notifications");
        if (!_infoBellNotifications.equals(_existingBellNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "bell_notifications(com.talvatix.android.sdk.data.room.entity.BellNotificationEntity).\n"
                  + " Expected:\n" + _infoBellNotifications + "\n"
                  + " Found:\n" + _existingBellNotifications);
        }
        // 18 columns; request_id is the only key column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsAutomatedLocation = new HashMap<String, TableInfo.Column>(18);
        _columnsAutomatedLocation.put("request_id", new TableInfo.Column("request_id", "BLOB", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("pairing_id", new TableInfo.Column("pairing_id", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("terminal_id", new TableInfo.Column("terminal_id", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("action_id", new TableInfo.Column("action_id", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("response", new TableInfo.Column("response", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("currently_preauthorized", new TableInfo.Column("currently_preauthorized", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("address_locality", new TableInfo.Column("address_locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("address_admin_area", new TableInfo.Column("address_admin_area", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("address_postal_code", new TableInfo.Column("address_postal_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("date_last_accessed", new TableInfo.Column("date_last_accessed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("date_last_updated", new TableInfo.Column("date_last_updated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("terminal_name", new TableInfo.Column("terminal_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutomatedLocation.put("action_name", new TableInfo.Column("action_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutomatedLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAutomatedLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAutomatedLocation = new TableInfo("automated_location", _columnsAutomatedLocation, _foreignKeysAutomatedLocation, _indicesAutomatedLocation);
        final TableInfo _existingAutomatedLocation = TableInfo.read(db, "automated_location");
        if (!_infoAutomatedLocation.equals(_existingAutomatedLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "automated_location(com.talvatix.android.sdk.data.room.entity.AutomatedLocation).\n"
                  + " Expected:\n" + _infoAutomatedLocation + "\n"
                  + " Found:\n" + _existingAutomatedLocation);
        }
        // Reached only when all seven tables matched their expected shapes.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b19cc90fda2984f0bfe8009c25c44861", "945fc0fbe4408a462e212f389d8fb7d3");
    // The helper configuration takes the file name and the callback built above; a null name from
    // the configuration gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite implementation backs the helper; the
    // file is opened later, on first access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Empties the seven tables in one transaction (the schema and room_master_table stay), then
   * checkpoints the WAL and compacts the file. Must not run on the main thread.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    // Getting the writable database may open the file and run the create, migrate and validate
    // steps above first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is begun through the database object, not through _db, so Room's
      // invalidation tracker syncs first and observers of these tables are refreshed when it ends.
      super.beginTransaction();
      // No foreign keys are declared, so the order of the seven deletes does not matter.
      _db.execSQL("DELETE FROM `handled_request`");
      _db.execSQL("DELETE FROM `activity_detail_checkbox_room`");
      _db.execSQL("DELETE FROM `pairing_room`");
      _db.execSQL("DELETE FROM `pairing_request`");
      _db.execSQL("DELETE FROM `authentication_request`");
      _db.execSQL("DELETE FROM `bell_notifications`");
      _db.execSQL("DELETE FROM `automated_location`");
      // Without this mark, endTransaction rolls back all seven deletes.
      super.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction is closed even when a DELETE throws; the checkpoint and
      // vacuum then still run.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file; the cursor is closed
      // right away because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, e.g. when the caller had one open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No automatic migrations are defined; the spec map is ignored and a new empty list is returned.
  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    return new ArrayList<>();
  }

  // No auto-migration spec classes are required, so the set is always empty.
  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the list returned by a static method of its implementation class;
  // Room uses these lists to check that the needed type converters were supplied. For
  // AuthRequestDao and AutomatedLocationDao the lists come from getEmptyRequests and
  // createEmptyList instead of getRequiredConverters.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _classToDaoFactoriesMap = new HashMap<Class<?>, List<Class<?>>>();
    _classToDaoFactoriesMap.put(ActivityDetailCheckboxDao.class, ActivityDetailCheckboxDaoImpl.getRequiredConverters());
    _classToDaoFactoriesMap.put(PairingDao.class, PairingRoomDao.getRequiredConverters());
    _classToDaoFactoriesMap.put(PairingRequestDao.class, PairingRequestDaoImpl.getRequiredConverters());
    _classToDaoFactoriesMap.put(HandledRequestDao.class, HandledRequestDaoImpl.getRequiredConverters());
    _classToDaoFactoriesMap.put(AuthRequestDao.class, AuthenticationRequestDaoImpl.getEmptyRequests());
    _classToDaoFactoriesMap.put(AutomatedLocationDao.class, AutomatedLocationDaoImpl.createEmptyList());
    _classToDaoFactoriesMap.put(BellNotificationDao.class, BellNotificationDaoImpl.getRequiredConverters());
    return _classToDaoFactoriesMap;
  }
}
