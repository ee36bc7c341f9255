package app.db.migration;

import com.talvatix.android.sdk.crypto.SecretManager;

import app.authentication.entity.BellNotificationActionRecord;
import app.authentication.entity.BellNotificationRecord;
import app.authentication.entity.PairingEntity;
import app.authentication.entity.ActivityDetailCheckboxEntity;
import app.authentication.entity.AuthenticationRequest2;
import app.authentication.entity.AutomatedLocation2;
import app.authentication.entity.HandledRequestEntity;
import app.authentication.entity.PairingRequestEntity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.talvatix.android.sdk.data.db.schema.v11.Pairing;
import com.talvatix.android.sdk.data.db.schema.v15.BellNotificationEntity;
import com.talvatix.android.sdk.data.db.schema.v17.ActivityDetailCheckbox;
import com.talvatix.android.sdk.data.db.schema.v18.AutomatedLocation;
import com.talvatix.android.sdk.data.db.schema.v19.AuthenticationRequest;
import com.talvatix.android.sdk.data.db.schema.v8.HandledRequest;
import com.talvatix.android.sdk.data.db.schema.v8.PairingRequest;
import com.talvatix.android.sdk.data.db.schema.v9.AccessPoint;
import com.talvatix.android.sdk.data.db.schema.v9.AccessPointSample;
import com.talvatix.android.sdk.data.room.AppRoomDatabase;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.zetetic.database.sqlcipher.SQLiteConnection;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook;

import app.util.Logger;

public class SqlCipherMigrationHelper extends OrmLiteSqliteOpenHelper {
    private String getColumnNamesExcluding(SQLiteDatabase db, String tableName, List<String> excludeColumns) {
        List<String> selectColumns = new ArrayList<>();

        // The table name is placed straight into the SQL, so it must be a plain identifier and not
        // a quoted or user-supplied value.
        String query = String.format("pragma table_info(%s);", tableName);
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            String columnName = cursor.getString(cursor.getColumnIndex("name"));
            if (excludeColumns == null || !excludeColumns.contains(columnName)) {
                selectColumns.add(columnName);
            }
        }
        cursor.close();

        return TextUtils.join(",", selectColumns);
    }

    /**
     * Log tag shared by the instance methods and the static copy methods.
     */
    private static final String TAG = "W5.h";

    /**
     * The same name gives the path in the constructor and the file removed by
     * migrateLegacyDatabase, so both always refer to the same file in the app's database
     * directory.
     */
    private static final String DATABASE_NAME = "talvatix.sqlcipherdb";
    /**
     * Set by upgradeToV20, then read and cleared by the constructor. It is static and kept only in
     * memory, so it only affects helpers built later in the same process.
     */
    private static boolean migrationPending = false;

    /**
     * Target schema version. When the stored version is lower, opening the database calls
     * onUpgrade with the stored value as oldVersion.
     */
    private static final int CIPHER_DATABASE_VERSION = 21;

    /**
     * loadDatabasePassword runs before the superclass constructor. If SecretManager fails, it
     * throws a RuntimeException and no helper is created.
     */
    public SqlCipherMigrationHelper(Context context) {
        super(context, DATABASE_NAME, (SQLiteDatabase.CursorFactory) null, CIPHER_DATABASE_VERSION, (InputStream) null, loadDatabasePassword());
        // This check comes before getReadableDatabase below. A flag set by upgradeToV20 during
        // this constructor's own open is therefore acted on by the next helper built in this
        // process, not by this one.
        if(migrationPending) {
            try {
                String sqlCipherDatabasePath = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
                migrateCipherDatabase(sqlCipherDatabasePath);
                // The flag is cleared only after cipher_migrate succeeds. On SQLiteException or
                // IllegalArgumentException the error is logged and the flag stays set, so the next
                // construction tries again. Other exceptions leave the constructor.
                migrationPending = false;
            } catch (SQLiteException | IllegalArgumentException ex) {
                Logger.error(TAG, "Error migrating sqlcipher");
            }
        }

        // Opening here runs the version check, so any onUpgrade work happens during construction
        // rather than at the first query.
        this.getReadableDatabase();
    }

    /**
     * Copies all legacy data in one pass: build the helper (which upgrades the schema), clear Room
     * pairings, read each legacy table in full, insert row by row, close both databases, delete
     * the file. A SQLException from creating a DAO or running a query stops the method before the
     * file is deleted. A failed single insert is logged inside the copy method and skipped.
     */
    public static void migrateLegacyDatabase(Context context) throws SQLException {
        SqlCipherMigrationHelper cipherDbHelper = new SqlCipherMigrationHelper(context);

        AppRoomDatabase appRoomDatabase = AppRoomDatabase.Companion.buildDatabase(context);

        // Only the Room pairing table is cleared before the copy, so Room pairings end up matching
        // the rows read from the encrypted database.
        appRoomDatabase.getPairingDao().clear();

        // The DAOs use the newest schema classes (v11 Pairing, v18 AutomatedLocation, v19
        // AuthenticationRequest and so on), so the schema must already be at version 21. The
        // constructor's open makes sure of that.
        Dao<Pairing, Integer> pairingDao = com.j256.ormlite.dao.DaoManager.createDao(cipherDbHelper.getConnectionSource(), Pairing.class);
        Dao<AutomatedLocation, Integer> automatedLocationDao = com.j256.ormlite.dao.DaoManager.createDao(cipherDbHelper.getConnectionSource(), AutomatedLocation.class);
        Dao<AuthenticationRequest, Integer> authenticationRequestDao = com.j256.ormlite.dao.DaoManager.createDao(cipherDbHelper.getConnectionSource(), AuthenticationRequest.class);
        Dao<ActivityDetailCheckbox, Integer> activityDetailCheckBoxDao = com.j256.ormlite.dao.DaoManager.createDao(cipherDbHelper.getConnectionSource(), ActivityDetailCheckbox.class);
        Dao<PairingRequest, Integer> pairingRequestDao = com.j256.ormlite.dao.DaoManager.createDao(cipherDbHelper.getConnectionSource(), PairingRequest.class);
        Dao<HandledRequest, Integer> handledRequestDao = com.j256.ormlite.dao.DaoManager.createDao(cipherDbHelper.getConnectionSource(), HandledRequest.class);
        Dao<BellNotificationEntity, Integer> bellNotificationDao = DaoManager.createDao(cipherDbHelper.getConnectionSource(), BellNotificationEntity.class);

        // Tables are copied in a fixed order. Pairings come before the rows that carry a pairing
        // id, and automated locations before the authentication requests that carry a location id.
        pairingDao.queryForAll().forEach(pairing ->  SqlCipherMigrationHelper.migratePairingRow(appRoomDatabase, pairing));
        automatedLocationDao.queryForAll().forEach(automatedLocation -> SqlCipherMigrationHelper.migrateAutomatedLocationRow(appRoomDatabase, automatedLocation));
        authenticationRequestDao.queryForAll().forEach(authenticationRequest -> SqlCipherMigrationHelper.migrateAuthenticationRequestRow(appRoomDatabase, authenticationRequest));
        activityDetailCheckBoxDao.queryForAll().forEach(activityDetailCheckbox -> SqlCipherMigrationHelper.migrateActivityDetailCheckboxRow(appRoomDatabase, activityDetailCheckbox));
        pairingRequestDao.queryForAll().forEach(pairingRequest -> SqlCipherMigrationHelper.migratePairingRequestRow(appRoomDatabase, pairingRequest));
        handledRequestDao.queryForAll().forEach(handledRequest -> SqlCipherMigrationHelper.migrateHandledRequestRow(appRoomDatabase, handledRequest));
        bellNotificationDao.queryForAll().forEach(bellNotificationEntity -> SqlCipherMigrationHelper.migrateBellNotificationRow(appRoomDatabase, bellNotificationEntity));

        // The helper is closed before the file is deleted, so no open connection still holds the
        // file. The Room instance built for the copy is closed too; the app uses the shared one.
        cipherDbHelper.close();
        appRoomDatabase.close();

        // Runs only after every table has been read without an exception, so a failed read keeps
        // the encrypted file for a later attempt.
        context.deleteDatabase(DATABASE_NAME);
    }

    /**
     * This wrapper and the six below only reorder arguments for the forEach lambdas and pass each
     * row to the matching public copy method.
     */
    private static void migratePairingRow(AppRoomDatabase appRoomDatabase, Pairing pairing) {
        SqlCipherMigrationHelper.copyPairing(pairing, appRoomDatabase);
    }

    private static void migrateAutomatedLocationRow(AppRoomDatabase appRoomDatabase, AutomatedLocation automatedLocation) {
        SqlCipherMigrationHelper.copyAutomatedLocation(automatedLocation, appRoomDatabase);
    }

    private static void migrateAuthenticationRequestRow(AppRoomDatabase appRoomDatabase, AuthenticationRequest authenticationRequest) {
        SqlCipherMigrationHelper.copyAuthenticationRequest(authenticationRequest, appRoomDatabase);
    }

    private static void migrateActivityDetailCheckboxRow(AppRoomDatabase appRoomDatabase, ActivityDetailCheckbox activityDetailCheckbox) {
        SqlCipherMigrationHelper.copyActivityDetailCheckbox(activityDetailCheckbox, appRoomDatabase);
    }

    private static void migratePairingRequestRow(AppRoomDatabase appRoomDatabase, PairingRequest pairingRequest) {
        SqlCipherMigrationHelper.copyPairingRequest(pairingRequest, appRoomDatabase);
    }

    private static void migrateHandledRequestRow(AppRoomDatabase appRoomDatabase, HandledRequest handledRequest) {
        SqlCipherMigrationHelper.copyHandledRequest(handledRequest, appRoomDatabase);
    }

    private static void migrateBellNotificationRow(AppRoomDatabase appRoomDatabase, BellNotificationEntity entity) {
        SqlCipherMigrationHelper.copyBellNotification(entity, appRoomDatabase);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) { }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        if (!database.isReadOnly()) {
            // Enable foreign key constraints
            database.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Handle upgrade transitions all in one place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Every step must leave the schema exactly as the next step expects, because the steps
        // only check oldVersion and never inspect the current tables.
        Logger.debug(TAG, "onUpgrade (" + oldVersion + "->" + newVersion + ")");
        try {
            TransactionManager tm = new TransactionManager();
            tm.setConnectionSource(connectionSource);
            tm.initialize();
            // Perform integer comparisons, not switch statements, so that upgrades may be built
            // up from multiple contiguous version changes.
            if (oldVersion < 9) upgradeToV9(connectionSource);
            if (oldVersion < 10) upgradeToV10(connectionSource);
            if (oldVersion < 11) upgradeToV11(database, connectionSource);
            if (oldVersion < 12) upgradeToV12(database, connectionSource);
            if (oldVersion < 13) upgradeToV13(database, connectionSource);
            if (oldVersion < 14) upgradeToV14(database, connectionSource);
            if (oldVersion < 15) upgradeToV15(connectionSource);
            if (oldVersion < 16) upgradeToV16(connectionSource);
            // A database stored at version 16 starts its work here: upgradeToV17 through
            // upgradeToV21 run in that order, each building on the one before.
            if (oldVersion < 17) upgradeToV17(database, connectionSource);
            if (oldVersion < 18) upgradeToV18(database, connectionSource);
            if (oldVersion < 19) upgradeToV19(database, connectionSource);
            if (oldVersion < 20) upgradeToV20(database, connectionSource);
            if (oldVersion < 21) upgradeToV21();

            // The logged version is the constant, not newVersion.
            Logger.debug(TAG, "Database upgrade successful, now at v" + CIPHER_DATABASE_VERSION);
        } catch (Exception e) {
            // Any failing step is logged with its cause and rethrown unchecked, so the error
            // escapes the open call that triggered the upgrade. Later steps do not run.
            Logger.errorWithCause(SqlCipherMigrationHelper.class.getName(), "Couldn't upgrade database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets or creates the secret under one fixed key name, so the constructor and
     * migrateCipherDatabase both use the same password. Any failure to reach SecretManager becomes
     * a RuntimeException.
     */
    private static String loadDatabasePassword() {
        String password;

        try {
            password = SecretManager.getOrCreateSecret("talvatix.sqlcipherdb.password");
        } catch (Exception ex) {
            Logger.error(TAG, "Unable to access SecretManager");
            throw new RuntimeException("Unable to access keystore", ex);
        }

        return password;
    }

    /**
     * Create the access point tables
     */
    private void upgradeToV9(ConnectionSource connectionSource) throws SQLException {
        Logger.info(TAG, "Upgrading from v8 -> v9");

        // These tables are dropped again in upgradeToV15, so on an upgrade from below v9 they
        // exist only between these two steps.
        TableUtils.createTable(connectionSource, AccessPoint.class);
        TableUtils.createTable(connectionSource, AccessPointSample.class);
    }

    /**
     * Add a list_position column to the pairing table
     */
    private void upgradeToV10(ConnectionSource connectionSource) throws SQLException {
        Logger.info(TAG, "Upgrading from v9 -> v10");
        // The v8 DAO is only a way to run raw SQL on this connection. Its mapped class plays no
        // part in the ALTER.
        Dao<com.talvatix.android.sdk.data.db.schema.v8.Pairing, Integer> db_v8 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v8.Pairing.class);

        try {
            // The new column is a nullable INTEGER, so existing pairing rows get NULL for
            // list_position. If the column already exists, SQLite rejects the statement and the
            // upgrade stops.
            db_v8.executeRaw(String.format("ALTER TABLE '%s' ADD COLUMN '%s' INTEGER;", "pairing", "list_position"));
        }
        catch (SQLException ex) {
            Logger.error(TAG, ex.getMessage());
            throw ex;
        }
    }

    /**
     * Rebuild the pairing table with the v11 schema
     *
     * Migration steps:
     *  1) Rename pairing to old_pairing
     *  2) Create new table pairing
     *  3) Copy data from old_pairing to pairing
     *  4) Delete table old_pairing
     */
    private void upgradeToV11(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException {
        Logger.info(TAG, "Upgrading from v10 -> v11");
        Dao<com.talvatix.android.sdk.data.db.schema.v10.Pairing, Integer> pairingDao_v10 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v10.Pairing.class);
        Dao<Pairing, Integer> pairingDao_v11 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, Pairing.class);

        // The column list for the copy is taken from the new v11 table. These two columns are left
        // out, so the SELECT does not ask the old table for them, and copied rows get their
        // declared defaults.
        List<String> columnsToExclude = new ArrayList<>();
        columnsToExclude.add("displayed_requester_name");
        columnsToExclude.add("displayed_user_name");
        rebuildTable(connectionSource, db, "pairing", pairingDao_v10, pairingDao_v11, Pairing.class, columnsToExclude);
    }

    /**
     * Rebuild the automated_locations table with the v12 schema
     *
     * Migration steps:
     *  1) Rename automated_locations to old_automated_locations
     *  2) Create new table automated_locations
     *  3) Copy data from old_automated_locations to automated_locations
     *  4) Delete table old_automated_locations
     */
    private void upgradeToV12(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException {
        Logger.info(TAG, "Upgrading from v11 -> v12");
        Dao<com.talvatix.android.sdk.data.db.schema.v8.AutomatedLocation, Integer> automatedLocationDao_v8 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v8.AutomatedLocation.class);
        Dao<com.talvatix.android.sdk.data.db.schema.v12.AutomatedLocation, Integer> automatedLocationDao_v12 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v12.AutomatedLocation.class);

        // A null exclusion list means every column of the v12 table must also exist in the old
        // table; otherwise the INSERT ... SELECT fails and the rebuild is rolled back.
        rebuildTable(connectionSource, db, "automated_locations", automatedLocationDao_v8, automatedLocationDao_v12, com.talvatix.android.sdk.data.db.schema.v12.AutomatedLocation.class, null);
    }

    /**
     * Rebuild the automated_locations and authentication_requests tables with the v13 schema,
     * moving the city and state values into the address columns.
     */
    private void upgradeToV13(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException {
        Logger.info(TAG, "Upgrading from v12 -> v13");

        // The location rebuild runs first. If it throws, the authentication request rebuild does
        // not run.
        migrateAutomatedLocationsV13(connectionSource, db);
        migrateAuthenticationRequestsV13(connectionSource, db);
    }

    private void upgradeToV14(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException {
        Logger.info(TAG, "Upgrading from v13 -> v14");

        // Works on the authentication_requests table as left by migrateAuthenticationRequestsV13.
        migrateAuthenticationRequestsV14(connectionSource, db);
    }

    /**
     * Rebuild the authentication_requests table with the v14 schema
     */
    private void migrateAuthenticationRequestsV14(ConnectionSource connectionSource, SQLiteDatabase db) throws SQLException {
        Dao<com.talvatix.android.sdk.data.db.schema.v13.AuthenticationRequest, Integer> authenticationRequestDao_v13 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v13.AuthenticationRequest.class);
        Dao<com.talvatix.android.sdk.data.db.schema.v14.AuthenticationRequest, Integer> authenticationRequestDao_v14 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v14.AuthenticationRequest.class);
        // These columns of the v14 table are not copied from the old table, so every copied row
        // gets the column's default for them.
        List<String> columnsToExclude = new ArrayList<>(4);
        columnsToExclude.add("automated_location_id");
        columnsToExclude.add("terminal_id");
        columnsToExclude.add("action_id");
        columnsToExclude.add("valid_for_einstein_automation");
        rebuildTable(connectionSource, db, "authentication_requests", authenticationRequestDao_v13, authenticationRequestDao_v14, com.talvatix.android.sdk.data.db.schema.v14.AuthenticationRequest.class, columnsToExclude);
    }

    /**
     * Drop the Access Point database tables
     */
    private void upgradeToV15(ConnectionSource connectionSource) throws SQLException {
        Logger.info(TAG, "Upgrading from v14 -> v15");
        // The DAOs only carry the raw DROP statements. The sample table is dropped before the
        // access point table.
        Dao<com.talvatix.android.sdk.data.db.schema.v9.AccessPointSample, Integer> daoAccessPointSample = DaoManager.createDao(connectionSource, AccessPointSample.class);
        // The DROP has no IF EXISTS, so a missing table raises SQLException and stops the upgrade.
        dropTable(daoAccessPointSample, "access_point_sample");

        Dao<com.talvatix.android.sdk.data.db.schema.v9.AccessPoint, Integer> daoAccessPoints = DaoManager.createDao(connectionSource, AccessPoint.class);
        dropTable(daoAccessPoints, "access_point");
    }

    /**
     * Add BellNotifications table
     */
    private void upgradeToV16(ConnectionSource connectionSource) throws SQLException {
        Logger.info(TAG, "Upgrading from v15 -> v16");

        // Create new database tables
        TableUtils.createTable(connectionSource, com.talvatix.android.sdk.data.db.schema.v15.BellNotificationEntity.class);
        // Creates the notification table and its nested action table from the current v15 classes.
        // createTable fails if either table already exists.
        TableUtils.createTable(connectionSource, BellNotificationEntity.NotificationAction.class);
    }

    /**
     * Adds ActivityDetailCheckbox table,
     * also migrates authentication_requests table
     */
    private void upgradeToV17(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException {
        Logger.info(TAG, "Upgrading from v16 -> v17");

        // The rebuild comes before the new table is created. A failed rebuild here stops the
        // upgrade.
        migrateAuthenticationRequestsV16(connectionSource, db);

        // ActivityDetailCheckbox is the current schema class, so this table is created directly at
        // its latest shape.
        TableUtils.createTable(connectionSource, ActivityDetailCheckbox.class);
    }

    /**
     * Migrate automated_locations and authentication_requests tables.
     */
 	private void upgradeToV18(SQLiteDatabase db, ConnectionSource connectionSource){
        Logger.info(TAG, "Upgrading from v17 -> v18");

        // The automated_locations rebuild runs before the authentication_requests rebuild, and a
        // failure in the first skips the second.
        migrateAutomatedLocationsV18(connectionSource, db);
        migrateAuthenticationRequestsV17(connectionSource, db);
   	}

    /**
     * Migrate AuthenticationRequests table.
     */
    private void upgradeToV19(SQLiteDatabase db, ConnectionSource connectionSource){
        Logger.info(TAG, "Upgrading from v18 -> v19");

        // The v17 table is rebuilt into the v19 AuthenticationRequest class, leaving out two
        // address columns.
        migrateAuthenticationRequestsV19(connectionSource, db);
    }

    /**
     * Makes no schema change. Its only effect is to set the static flag read by the constructor.
     */
    private void upgradeToV20(SQLiteDatabase db, ConnectionSource connectionSource){
        Logger.info(TAG, "Upgrading from v19 -> v20");

        // The database file itself is migrated with PRAGMA cipher_migrate on the next open
        migrationPending = true;
    }

    /**
     * Makes no schema change. Reaching it only lets the stored version become 21 through the
     * chain.
     */
    private void upgradeToV21(){
        Logger.info(TAG, "Upgrading from v20 -> v21");
    }

    private void migrateCipherDatabase(String databasePath) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, loadDatabasePassword(), null, SQLiteDatabase.OPEN_READWRITE, new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteConnection connection) {
            }
            @Override
            public void postKey(SQLiteConnection connection) {
                connection.executeForString("PRAGMA cipher_migrate", null, null);
            }
        });
        db.close();
    }

    /**
     * Migrate AutomatedLocations table.
     */
    private void migrateAutomatedLocationsV13(ConnectionSource connectionSource, SQLiteDatabase db) throws SQLException {
        Dao<com.talvatix.android.sdk.data.db.schema.v12.AutomatedLocation, Integer> automatedLocationDao_v12 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v12.AutomatedLocation.class);
        Dao<com.talvatix.android.sdk.data.db.schema.v13.AutomatedLocation, Integer> automatedLocationDao_v13 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v13.AutomatedLocation.class);

        // These are columns of the v13 table. The two that are also rename targets get values from
        // the rename lists below; the other four get their defaults.
        List<String> columnsToExclude = new ArrayList<>();
        columnsToExclude.add("address_feature_name");
        columnsToExclude.add("address_sub_thoroughfare");
        columnsToExclude.add("address_thoroughfare");
        columnsToExclude.add("address_locality");
        columnsToExclude.add("address_admin_area");
        columnsToExclude.add("address_postal_code");

        // Rename columns
        List<String> fromColumnNamesBeforeRename = new ArrayList<>(2);
        fromColumnNamesBeforeRename.add("city");
        fromColumnNamesBeforeRename.add("state");
        List<String> toColumnNamesAfterRename = new ArrayList<>(2);
        toColumnNamesAfterRename.add("address_locality");
        toColumnNamesAfterRename.add("address_admin_area");

        // Example: new columns id,name,address_locality give insert list
        // "id,name,address_locality,address_admin_area" and select list "id,name,city,state".
        rebuildTableWithColumnMaps(connectionSource, db, "automated_locations", automatedLocationDao_v12, automatedLocationDao_v13, com.talvatix.android.sdk.data.db.schema.v13.AutomatedLocation.class, columnsToExclude, fromColumnNamesBeforeRename, toColumnNamesAfterRename);
    }

    /**
     * Migrate AuthenticationRequests table.
     */
    private void migrateAuthenticationRequestsV13(ConnectionSource connectionSource, SQLiteDatabase db) throws SQLException {
        // The v8 DAO is used only to run the rename SQL. Column lists come from the new v13 table.
        Dao<com.talvatix.android.sdk.data.db.schema.v8.AuthenticationRequest, Integer> authenticationRequestDao_v8 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v8.AuthenticationRequest.class);
        Dao<com.talvatix.android.sdk.data.db.schema.v13.AuthenticationRequest, Integer> authenticationRequestDao_v13 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v13.AuthenticationRequest.class);

        List<String> columnsToExclude = new ArrayList<>();
        columnsToExclude.add("address_feature_name");
        columnsToExclude.add("address_sub_thoroughfare");
        columnsToExclude.add("address_thoroughfare");
        columnsToExclude.add("address_locality");
        columnsToExclude.add("address_admin_area");
        columnsToExclude.add("address_postal_code");

        // Rename columns
        List<String> fromColumnNamesBeforeRename = new ArrayList<>(2);
        // Here the old column names carry a location_ prefix. They map to the same two address
        // columns as in migrateAutomatedLocationsV13.
        fromColumnNamesBeforeRename.add("location_city");
        fromColumnNamesBeforeRename.add("location_state");
        List<String> toColumnNamesAfterRename = new ArrayList<>(2);
        toColumnNamesAfterRename.add("address_locality");
        toColumnNamesAfterRename.add("address_admin_area");

        rebuildTableWithColumnMaps(connectionSource, db, "authentication_requests", authenticationRequestDao_v8, authenticationRequestDao_v13, com.talvatix.android.sdk.data.db.schema.v13.AuthenticationRequest.class, columnsToExclude, fromColumnNamesBeforeRename, toColumnNamesAfterRename);
    }

    // Migrate authentication requests to version 17
    private void migrateAuthenticationRequestsV16(ConnectionSource connectionSource, SQLiteDatabase db){
        try {
            Dao<com.talvatix.android.sdk.data.db.schema.v14.AuthenticationRequest, Integer> authenticationRequestDao_v14 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v14.AuthenticationRequest.class);
            Dao<com.talvatix.android.sdk.data.db.schema.v17.AuthenticationRequest, Integer> authenticationRequestDao_v17 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v17.AuthenticationRequest.class);

            List<String> columnsToExclude = new ArrayList<>();
            // These v17 columns are left out of the copy and start at their defaults in every
            // existing row.
            columnsToExclude.add("automation_allowed");
            columnsToExclude.add("timed_out");

            List<String> fromColumnNamesBeforeRename = new ArrayList<>();
            List<String> toColumnNamesAfterRename = new ArrayList<>();
            rebuildTableWithColumnMaps(connectionSource, db, "authentication_requests", authenticationRequestDao_v14, authenticationRequestDao_v17, com.talvatix.android.sdk.data.db.schema.v17.AuthenticationRequest.class, columnsToExclude, fromColumnNamesBeforeRename, toColumnNamesAfterRename);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    // Rebuild authentication requests with the version 17 schema
    private void migrateAuthenticationRequestsV17(ConnectionSource connectionSource, SQLiteDatabase db){
       try {
            Dao<com.talvatix.android.sdk.data.db.schema.v17.AuthenticationRequest, Integer> authenticationRequestDao_v17 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v17.AuthenticationRequest.class);

            // An empty exclusion list keeps every column of the recreated table in the copy.
            List<String> columnsToExclude = new ArrayList<>();
            List<String> fromColumnNamesBeforeRename = new ArrayList<>();
            List<String> toColumnNamesAfterRename = new ArrayList<>();
            rebuildTableWithColumnMaps(connectionSource, db, "authentication_requests", authenticationRequestDao_v17, authenticationRequestDao_v17, com.talvatix.android.sdk.data.db.schema.v17.AuthenticationRequest.class, columnsToExclude, fromColumnNamesBeforeRename, toColumnNamesAfterRename);
       } catch (SQLException e) {
           e.printStackTrace();
           throw new RuntimeException(e);
       }
 	}

    // Migrate authentication requests to version 19
    private void migrateAuthenticationRequestsV19(ConnectionSource connectionSource, SQLiteDatabase db){
        try {
            Dao<com.talvatix.android.sdk.data.db.schema.v17.AuthenticationRequest, Integer> authenticationRequestDao_v17 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v17.AuthenticationRequest.class);
            Dao<AuthenticationRequest, Integer> authenticationRequestDao_v19 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, AuthenticationRequest.class);

            List<String> columnsToExclude = new ArrayList<>();
            // These two columns are left out of the copy into the v19 table, so copied rows hold
            // defaults there.
            columnsToExclude.add("address_thoroughfare");
            columnsToExclude.add("address_sub_thoroughfare");

            List<String> fromColumnNamesBeforeRename = new ArrayList<>();
            List<String> toColumnNamesAfterRename = new ArrayList<>();
            rebuildTableWithColumnMaps(connectionSource, db, "authentication_requests", authenticationRequestDao_v17, authenticationRequestDao_v19, AuthenticationRequest.class, columnsToExclude, fromColumnNamesBeforeRename, toColumnNamesAfterRename);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Any DAO works here because only its executeRaw on the shared connection is used. Table names
     * are quoted as string literals, which SQLite accepts as identifiers in this statement.
     */
    private void renameTable(Dao dao, String oldTableName, String newTableName) throws SQLException {
        dao.executeRaw(String.format("ALTER TABLE '%s' RENAME TO '%s';", oldTableName, newTableName));
    }

    // Migrate automated location to version 18
    private void migrateAutomatedLocationsV18(ConnectionSource connectionSource, SQLiteDatabase db){
        try {
            Dao<com.talvatix.android.sdk.data.db.schema.v13.AutomatedLocation, Integer> automatedLocationDao_v13 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, com.talvatix.android.sdk.data.db.schema.v13.AutomatedLocation.class);
            Dao<AutomatedLocation, Integer> automatedLocationDao_v18 = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, AutomatedLocation.class);

            List<String> columnsToExclude = new ArrayList<>();
            columnsToExclude.add("date_last_updated");

            List<String> fromColumnNamesBeforeRename = new ArrayList<>();
            List<String> toColumnNamesAfterRename = new ArrayList<>();
            rebuildTableWithColumnMaps(connectionSource, db, "automated_locations", automatedLocationDao_v13, automatedLocationDao_v18, com.talvatix.android.sdk.data.db.schema.v18.AutomatedLocation.class, columnsToExclude, fromColumnNamesBeforeRename, toColumnNamesAfterRename);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Passing null for both rename lists skips column remapping, so the same column list is used
     * for the insert and the select.
     */
    private void rebuildTable(ConnectionSource connectionSource, SQLiteDatabase db, String tableName, Dao fromDao, Dao toDao, Class<?> daoClass, List<String> columnsToExclude) throws SQLException {
        rebuildTableWithColumnMaps(connectionSource,db,tableName,fromDao,toDao,daoClass,columnsToExclude,null,null);
    }

    /**
     * Replaces tableName with a fresh table built from daoClass, keeping the data. The steps are:
     * rename to old_<name>, create the new table, copy the shared columns plus any renamed pairs,
     * then drop old_<name>. The rename must come first so the new table can take the original
     * name; it fails if old_<name> already exists. On SQLException it undoes what it can and
     * rethrows.
     */
    private void rebuildTableWithColumnMaps(ConnectionSource connectionSource, SQLiteDatabase db, String tableName, Dao fromDao, Dao toDao, Class<?> daoClass, List<String> columnsToExclude, List<String> fromColumnNamesBeforeRename, List<String> toColumnNamesAfterRename) throws SQLException {
        String oldTableName = String.format("old_%s", tableName);

        try {
            Logger.info(TAG, String.format("Renaming table from '%s' to '%s'.", tableName, oldTableName));

            renameTable(fromDao, tableName, oldTableName);

            Logger.info(TAG, String.format("Creating new table '%s'.", tableName));

            TableUtils.createTable(connectionSource, daoClass);

            // The column list is read after createTable from the new table, so columns only the
            // old table had are ignored. Columns only the new table has must be in
            // columnsToExclude, or the SELECT names a column the old table lacks.
            String insertColumns = getColumnNamesExcluding(db, tableName, columnsToExclude);
            String selectColumns = insertColumns;

            // Renaming applies only when both lists are non-empty. The lists are matched by
            // position, and unequal lengths make the INSERT column count differ from the SELECT,
            // which SQLite rejects.
            if(fromColumnNamesBeforeRename != null && toColumnNamesAfterRename != null && !fromColumnNamesBeforeRename.isEmpty() && !toColumnNamesAfterRename.isEmpty()) {
                selectColumns = String.format("%s,%s", insertColumns, TextUtils.join(",", fromColumnNamesBeforeRename));
                insertColumns = String.format("%s,%s", insertColumns, TextUtils.join(",", toColumnNamesAfterRename));
            }

            Logger.info(TAG, String.format("Copying data from '%s' to '%s'.", oldTableName, tableName));

            // Runs as a single INSERT ... SELECT, so rows move inside SQLite without passing
            // through Java objects.
            copyRows(toDao, tableName, insertColumns, oldTableName, selectColumns);

            Logger.info(TAG, String.format("Dropping old table '%s'.", oldTableName));

            // The old table is dropped only after the copy statement succeeds, so a failed copy
            // still finds old_<name> to rename back.
            dropTable(toDao, oldTableName);
        } catch (SQLException ex) {
            Logger.info(TAG, "Failed to upgrade database: " + ex);

            // Delete the new table if it exists
            if (com.j256.ormlite.dao.DaoManager.createDao(connectionSource, daoClass).isTableExists()) {
                Logger.info(TAG, String.format("Dropping new table '%s'.", tableName));
                TableUtils.dropTable(connectionSource, daoClass, false);
            }

            Logger.info(TAG, String.format("Reverting old table name from '%s' to '%s'.", oldTableName, tableName));

            // Put old table name back as it was
            renameTable(fromDao, oldTableName, tableName);

            throw ex;
        }
    }

    private void copyRows(Dao dao, String toTableName, String insertColumnNames, String fromTableName, String selectColumnNames) throws SQLException {
        // Insert and select lists are joined with commas in matching order. The data must fit the
        // new table's constraints, or the whole statement fails.
        dao.executeRaw(String.format("INSERT INTO '%s' (%s) SELECT %s FROM '%s'", toTableName, insertColumnNames, selectColumnNames, fromTableName));
    }

    private void dropTable(Dao dao, String tableName) throws SQLException {
        // No IF EXISTS, so dropping a table that is not there throws SQLException.
        dao.executeRaw(String.format("DROP TABLE '%s';", tableName));
    }

    /**
     * Builds a Room PairingEntity from the OrmLite row, field by field in constructor order. An
     * insert failure is logged and that pairing is skipped, so migrateLegacyDatabase carries on
     * with the next row.
     */
    public static void copyPairing(Pairing pairing, AppRoomDatabase roomDb) {
        var pairingEntity = new PairingEntity(
            pairing.id,
            pairing.secret,
            pairing.requesterName,
            pairing.displayedRequesterName,
            pairing.userName,
            pairing.displayedUserName,
            pairing.userId,
            pairing.totpLength,
            pairing.algorithm,
            pairing.oath,
            pairing.period,
            pairing.url,
            pairing.oathLabel,
            pairing.oathParameters,
            pairing.oathImageName,
            pairing.dateLastAccessed,
            pairing.requesterImageUrl,
            pairing.userImageUrl,
            pairing.listPosition);

        try {
            // Runs after migrateLegacyDatabase has cleared the Room pairing table, so the legacy
            // id keeps its value in Room.
            roomDb.getPairingDao().insert(pairingEntity);
        } catch (Exception ex) {
            Logger.error(TAG, "Error migrating Pairing");
        }
    }

    /**
     * Maps an OrmLite location to AutomatedLocation2, storing only the id of its pairing. The
     * pairing field must be non-null, because it is read before the try block and a
     * NullPointerException there would leave migrateLegacyDatabase.
     */
    public static void copyAutomatedLocation(AutomatedLocation automatedLocation, AppRoomDatabase roomDb) {
        var location2 = new AutomatedLocation2(
                automatedLocation.requestId,
                automatedLocation.pairing.id,
                automatedLocation.terminalId,
                automatedLocation.actionId,
                automatedLocation.response,
                automatedLocation.provider,
                automatedLocation.longitude,
                automatedLocation.latitude,
                automatedLocation.accuracy,
                automatedLocation.radius,
                automatedLocation.currentlyPreauthorized,
                automatedLocation.addressLocality,
                automatedLocation.addressAdminArea,
                automatedLocation.addressPostalCode,
                automatedLocation.dateLastAccessed,
                automatedLocation.dateLastUpdated,
                automatedLocation.terminalName,
                automatedLocation.actionName);

        try {
            roomDb.getAutomatedLocationDao().insertLocation(location2);
        } catch (Exception ex) {
            Logger.error(TAG, "Error migrating AutomatedLocation");
        }
    }

    /**
     * Maps an OrmLite request to AuthenticationRequest2 and stores the automated location and
     * pairing by their ids. A request with no automated location gets a null location id. The
     * pairing must be non-null, since it is read outside the try block.
     */
    public static void copyAuthenticationRequest(AuthenticationRequest authenticationRequest, AppRoomDatabase roomDb) {
        UUID automatedLocationId = null;
        if(authenticationRequest.automatedLocation != null) {
            automatedLocationId = authenticationRequest.automatedLocation.requestId;
        }
        var request2 = new AuthenticationRequest2(
                authenticationRequest.id,
                automatedLocationId,
                authenticationRequest.pairing.id,
                authenticationRequest.requesterName,
                authenticationRequest.terminalId,
                authenticationRequest.terminalName,
                authenticationRequest.actionId,
                authenticationRequest.actionName,
                authenticationRequest.timeHandled,
                authenticationRequest.granted,
                authenticationRequest.automationRequested,
                authenticationRequest.automationAllowed,
                authenticationRequest.automated,
                authenticationRequest.validForEinsteinAutomation,
                authenticationRequest.latitude,
                authenticationRequest.longitude,
                authenticationRequest.accuracy,
                Boolean.TRUE.equals(authenticationRequest.automatedByDevice),
                authenticationRequest.timedOut,
                authenticationRequest.addressLocality,
                authenticationRequest.addressAdminArea,
                authenticationRequest.addressPostalCode);

        try {
            // Inserted as a one-element list through insertAll. A failure is logged and only this
            // request is lost.
            roomDb.getAuthRequestDao().insertAll(java.util.Collections.singletonList(request2));
        } catch (Exception ex) {
            Logger.error(TAG, "Error migrating AuthenticationRequest");
        }
    }

    /**
     * Copies id, handling time and tag into HandledRequestEntity. An insert failure is logged and
     * the row is skipped.
     */
    public static void copyHandledRequest(HandledRequest handledRequest, AppRoomDatabase roomDb) {
        var request2 = new HandledRequestEntity(
                handledRequest.id,
                handledRequest.timeHandled,
                handledRequest.tag);

        try {
            roomDb.getHandledRequestDao().insert(request2);
        } catch (Exception ex) {
            Logger.error(TAG, "Error migrating HandledRequest");
        }
    }

    /**
     * Copies id, phrase, secret and creation date into PairingRequestEntity. An insert failure is
     * logged and the row is skipped.
     */
    public static void copyPairingRequest(PairingRequest pairingRequest, AppRoomDatabase roomDb) {
        var request2 = new PairingRequestEntity(
                pairingRequest.id,
                pairingRequest.pairingPhrase,
                pairingRequest.secret,
                pairingRequest.createDate);

        try {
            roomDb.getPairingRequestDao().insert(request2);
        } catch (Exception ex) {
            Logger.error(TAG, "Error migrating PairingRequest");
        }
    }

    /**
     * The first argument is 0 rather than a value from the source row. The request id and the
     * three success flags are copied as they are.
     */
    public static void copyActivityDetailCheckbox(ActivityDetailCheckbox activityDetailCheckbox, AppRoomDatabase roomDb) {
        var activityDetailCheckbox2 = new ActivityDetailCheckboxEntity(
                0,
                activityDetailCheckbox.authenticationRequestId,
                activityDetailCheckbox.actionCheckboxResultWasSuccess,
                activityDetailCheckbox.clientCheckboxResultWasSuccess,
                activityDetailCheckbox.locationCheckboxResultWasSuccess);

        try {
            roomDb.getActivityDetailCheckboxDao().insert(activityDetailCheckbox2);
        } catch (Exception ex) {
            Logger.error(TAG, "Error migrating ActivityDetail");
        }
    }

    /**
     * Builds a Room notification record with its nested action record, using 0 as the first
     * argument of both. getAction() is called outside the try block, so a notification without an
     * action throws and ends migrateLegacyDatabase.
     */
    public static void copyBellNotification(BellNotificationEntity bellNotification, AppRoomDatabase roomDb) {
        var bellNotification2 = new BellNotificationRecord(
                0,
                bellNotification.getBody(),
                bellNotification.getType(),
                new BellNotificationActionRecord(
                        0,
                    bellNotification.getAction().getText(),
                        bellNotification.getAction().getActionType()),
                bellNotification.getExpirationDate());

        try {
            // Only the insert is guarded. A failure is logged and the remaining notifications are
            // still copied.
            roomDb.getBellNotificationDao().insert(bellNotification2);
        } catch (Exception ex) {
            Logger.error(TAG, "Error migrating BellNotifications table");
        }
    }
}
