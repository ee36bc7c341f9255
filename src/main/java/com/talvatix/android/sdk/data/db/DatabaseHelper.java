/*
 * Opens and maintains an encrypted SQLite database through OrmLite's SQLCipher open helper, and
 * hands out cached DAOs for five entity tables plus raw cursors over three of them. The
 * constructor fetches the passphrase, loads the native libraries and opens the database at once,
 * so a new file runs onCreate and an older one runs onUpgrade. onUpgrade is a fall-through chain
 * of schema steps, and most steps rebuild a table through alterTable. alterTable renames the old
 * table, creates the new one from an entity class, copies the shared columns and drops the renamed
 * table.
 */
package com.talvatix.android.sdk.data.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.talvatix.android.sdk.crypto.SecretManager;
import com.talvatix.android.sdk.data.db.objects.AuthenticationRequest;
import com.talvatix.android.sdk.data.db.objects.AutomatedLocation;
import com.talvatix.android.sdk.data.db.objects.HandledRequest;
import com.talvatix.android.sdk.data.db.objects.PairingRequest;
import com.talvatix.android.sdk.data.db.objects.SqlitePairing;
import com.talvatix.android.sdk.data.db.schema.v8.Pairing;
import com.talvatix.android.sdk.data.db.objects.schema.v9.AccessPoint;
import com.talvatix.android.sdk.data.db.objects.schema.v9.AccessPointSample;
import app.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String LOG_TAG = DatabaseHelper.class.getName();

    public static final String DATABASE_NAME = "talvatix.sqlcipherdb";
    /**
     * Upgrades reach this version through the fall-through chain in onUpgrade, which ends at case
     * 14, so raising this value needs a matching new case there.
     */
    private static final int DATABASE_VERSION = 15;

    /**
     * Name under which SecretManager stores and looks up the database passphrase.
     */
    private static final String DATABASE_PASSWORD_SECRET_NAME = "talvatix.sqlcipherdb.password";

    /**
     * Each DAO field stays null until its getter first runs, and close resets it to null.
     */
    private Dao<SqlitePairing, UUID> pairingDao = null;

    private Dao<PairingRequest, UUID> pairingRequestDao = null;

    private Dao<AutomatedLocation, UUID> automatedLocationDao = null;

    private Dao<HandledRequest, UUID> handledRequestDao = null;

    private Dao<AuthenticationRequest, UUID> authenticationRequestDao = null;

    public DatabaseHelper(final Context context) {
        // The helper receives the open hook and the passphrase. getDbPassword is static because
        // instance methods cannot be called while the super arguments are still being evaluated.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, null,
                new SQLiteDatabaseHook() {
                    @Override
                    public void preKey(SQLiteDatabase database) {

                    }

                    @Override
                    public void postKey(SQLiteDatabase database) {
                        // Runs after the key is applied on each open. SQLCipher's cipher_migrate
                        // converts a file written in an older SQLCipher format to the current one.
                        database.rawExecSQL("PRAGMA cipher_migrate");
                    }
                }, getDbPassword());
        // The native SQLCipher libraries must be loaded before the open on the next line.
        SQLiteDatabase.loadLibs(context);
        // Opening here at construction runs onCreate or onUpgrade right away, so any migration
        // failure surfaces as a RuntimeException from this constructor.
        getReadableDatabase(getDbPassword());
    }

    /**
     * Rebuilds authentication_requests from the v13 entity shape to the v14 shape. Every v14
     * column not in the four listed names is copied by name, so each such column must already
     * exist in the v13 table.
     */
    private void addForeignKeyAndNewColumnsToAuthenticationRequestTable(ConnectionSource connectionSource,
                                                                        SQLiteDatabase database)
            throws SQLException {
        Dao<com.talvatix.android.sdk.data.db.objects.schema.v13.AuthenticationRequest, ?> oldDao =
                DaoManager.createDao(connectionSource,
                        com.talvatix.android.sdk.data.db.objects.schema.v13.AuthenticationRequest.class);
        Dao<com.talvatix.android.sdk.data.db.objects.schema.v14.AuthenticationRequest, ?> newDao =
                DaoManager.createDao(connectionSource,
                        com.talvatix.android.sdk.data.db.objects.schema.v14.AuthenticationRequest.class);

        List<String> columnsToDrop = new ArrayList<>(4);
        columnsToDrop.add("automated_location_id");
        columnsToDrop.add("terminal_id");
        columnsToDrop.add("action_id");
        columnsToDrop.add("valid_for_einstein_automation");
        alterTable(connectionSource, database, "authentication_requests", oldDao, newDao,
                com.talvatix.android.sdk.data.db.objects.schema.v14.AuthenticationRequest.class,
                columnsToDrop, null, null);
    }

    /**
     * Rebuilds a table because the code changes a table's columns by copying rather than in place.
     * The column list comes from the new table minus columnsToDrop, so any new column that the old
     * table lacks must be listed there or the SELECT fails. With the two rename lists, both lists
     * are appended in the same order. For example, common columns "_id,latitude" plus old
     * city,state become SELECT "_id,latitude,city,state" into INSERT
     * "_id,latitude,address_locality,address_admin_area". The lists pair up by position, so they
     * must be the same length.
     */
    private void alterTable(ConnectionSource connectionSource, SQLiteDatabase database,
                            String tableName, Dao<?, ?> oldDao, Dao<?, ?> newDao,
                            Class<?> newTableClass, List<String> columnsToDrop,
                            List<String> columnsForNewRenamedToOldColumns,
                            List<String> columnsForOldRenamedToNewColumns)
            throws SQLException {
        // The renamed copy is called old_<tableName>, so for example "pairing" becomes
        // "old_pairing". A leftover table with that name would make the rename fail.
        String oldTableName = String.format("old_%s", tableName);
        try {
            String.format("Renaming table from '%s' to '%s'.", tableName, oldTableName);
            // The rename frees the original name so that TableUtils can create the new table under
            // it with the entity's current columns.
            renameTable(oldDao, tableName, oldTableName);
            String.format("Creating new table '%s'.", tableName);
            TableUtils.createTable(connectionSource, newTableClass);
            // Columns are read from the freshly created table
            String columns = getTableColumns(database, tableName, columnsToDrop);
            // Renamed columns are copied only when both lists are given. If only one is given, the
            // else branch copies the common columns alone.
            if (columnsForOldRenamedToNewColumns != null && columnsForNewRenamedToOldColumns != null) {
                String oldColumns = String.format("%s,%s", columns, TextUtils.join(",",
                        columnsForNewRenamedToOldColumns));
                String newColumns = String.format("%s,%s", columns, TextUtils.join(",",
                        columnsForOldRenamedToNewColumns));
                String.format("Copying data from '%s' to '%s'.", oldTableName, tableName);
                copyDataFromOldTableToNewTable(newDao, tableName, newColumns, oldTableName, oldColumns);
            } else {
                String.format("Copying data from '%s' to '%s'.", oldTableName, tableName);
                copyDataFromOldTableToNewTable(newDao, tableName, columns, oldTableName, columns);
            }
            String.format("Dropping old table '%s'.", oldTableName);
            // The old table is dropped only after the copy succeeds, so a failed copy leaves the
            // data in old_<tableName> for the rollback below.
            dropTable(newDao, oldTableName);
        } catch (SQLException e) {
            // The rollback removes a partly built new table if one exists and then restores the
            // original name. This leaves the schema as it was before the call, and the caught
            // exception is rethrown.
            if (DaoManager.createDao(connectionSource, newTableClass).isTableExists()) {
                String.format("Dropping new table '%s'.", tableName);
                TableUtils.dropTable(connectionSource, newTableClass, false);
            }
            String.format("Reverting old table name from '%s' to '%s'.", oldTableName, tableName);
            renameTable(oldDao, oldTableName, tableName);
            throw e;
        }
    }

    /**
     * Builds one INSERT ... SELECT. columns names the target columns and oldColumns the source
     * expressions, matched by position, so both strings must list the same number of entries.
     */
    private void copyDataFromOldTableToNewTable(Dao<?, ?> newDao, String newTableName, String columns, String oldTableName, String oldColumns)
            throws SQLException {
        String query = String.format("INSERT INTO '%s' (%s) SELECT %s FROM '%s'",
                newTableName, columns, oldColumns, oldTableName);
        newDao.executeRaw(query);
    }

    /**
     * Moves authentication_requests from the v8 shape to the v13 shape. The six address columns
     * are left out of the plain copy. Then address_locality is filled from location_city and
     * address_admin_area from location_state. The other four address columns start with their
     * column defaults.
     */
    private void dropAndAddAddressColumnsToAuthenticationRequestTable(ConnectionSource connectionSource, SQLiteDatabase database)
            throws SQLException {
        Dao<com.talvatix.android.sdk.data.db.schema.v8.AuthenticationRequest, ?> oldDao =
                DaoManager.createDao(connectionSource,
                        com.talvatix.android.sdk.data.db.schema.v8.AuthenticationRequest.class);
        Dao<com.talvatix.android.sdk.data.db.objects.schema.v13.AuthenticationRequest, ?> newDao =
                DaoManager.createDao(connectionSource,
                        com.talvatix.android.sdk.data.db.objects.schema.v13.AuthenticationRequest.class);

        List<String> columnsToDrop = new ArrayList<>();
        columnsToDrop.add("address_feature_name");
        columnsToDrop.add("address_sub_thoroughfare");
        columnsToDrop.add("address_thoroughfare");
        columnsToDrop.add("address_locality");
        columnsToDrop.add("address_admin_area");
        columnsToDrop.add("address_postal_code");

        // Old source columns, read in the SELECT.
        List<String> columnsForLocationCityLocationStateRenamedToAddressLocalityAddressAdminArea = new ArrayList<>(2);
        columnsForLocationCityLocationStateRenamedToAddressLocalityAddressAdminArea.add("location_city");
        columnsForLocationCityLocationStateRenamedToAddressLocalityAddressAdminArea.add("location_state");

        // New target columns, listed in the same order as the source list above.
        List<String> columnsForAddressLocalityAddressAdminAreaRenamedToLocationCityLocationState = new ArrayList<>(2);
        columnsForAddressLocalityAddressAdminAreaRenamedToLocationCityLocationState.add("address_locality");
        columnsForAddressLocalityAddressAdminAreaRenamedToLocationCityLocationState.add("address_admin_area");

        alterTable(connectionSource, database, "authentication_requests", oldDao, newDao,
                com.talvatix.android.sdk.data.db.objects.schema.v13.AuthenticationRequest.class,
                columnsToDrop, columnsForLocationCityLocationStateRenamedToAddressLocalityAddressAdminArea,
                columnsForAddressLocalityAddressAdminAreaRenamedToLocationCityLocationState);
    }

    /**
     * Same rebuild for automated_locations from v12 to v13. Here the old columns are city and
     * state, which feed address_locality and address_admin_area.
     */
    private void dropAndAddAddressColumnsToAutomatedLocationTable(ConnectionSource connectionSource,
                                                                  SQLiteDatabase database)
            throws SQLException {
        Dao<com.talvatix.android.sdk.data.db.objects.schema.v12.AutomatedLocation, ?> oldDao =
                DaoManager.createDao(connectionSource,
                        com.talvatix.android.sdk.data.db.objects.schema.v12.AutomatedLocation.class);
        Dao<com.talvatix.android.sdk.data.db.objects.schema.v13.AutomatedLocation, ?> newDao =
                DaoManager.createDao(connectionSource,
                        com.talvatix.android.sdk.data.db.objects.schema.v13.AutomatedLocation.class);

        List<String> columnsToDrop = new ArrayList<>();
        columnsToDrop.add("address_feature_name");
        columnsToDrop.add("address_sub_thoroughfare");
        columnsToDrop.add("address_thoroughfare");
        columnsToDrop.add("address_locality");
        columnsToDrop.add("address_admin_area");
        columnsToDrop.add("address_postal_code");

        List<String> columnsForCityStateRenamedToAddressLocalityAddressAdminArea = new ArrayList<>(2);
        columnsForCityStateRenamedToAddressLocalityAddressAdminArea.add("city");
        columnsForCityStateRenamedToAddressLocalityAddressAdminArea.add("state");

        List<String> columnsForAddressLocalityAddressAdminAreaRenamedToCityState = new ArrayList<>(2);
        columnsForAddressLocalityAddressAdminAreaRenamedToCityState.add("address_locality");
        columnsForAddressLocalityAddressAdminAreaRenamedToCityState.add("address_admin_area");

        alterTable(connectionSource, database, "automated_locations", oldDao, newDao,
                com.talvatix.android.sdk.data.db.objects.schema.v13.AutomatedLocation.class,
                columnsToDrop, columnsForCityStateRenamedToAddressLocalityAddressAdminArea,
                columnsForAddressLocalityAddressAdminAreaRenamedToCityState);
    }

    /**
     * Rebuild with no renames. Passing null for columnsToDrop copies every column of the new table
     * by name.
     */
    private void dropColumnsFromTable(ConnectionSource connectionSource, SQLiteDatabase database,
                                      String tableName, Dao<?, ?> oldDao, Dao<?, ?> newDao,
                                      Class<?> newTableClass, List<String> columnsToDrop)
            throws SQLException {
        alterTable(connectionSource, database, tableName, oldDao, newDao, newTableClass, columnsToDrop,
                null, null);
    }

    /**
     * The table name is inserted into the SQL text as is, so it must come from code and not from
     * outside input.
     */
    private void dropTable(Dao<?, ?> dao, String tableName) throws SQLException {
        String query = String.format("DROP TABLE '%s';", tableName);
        dao.executeRaw(query);
    }

    /**
     * Fetches or creates the named passphrase on every call, including the one in each cursor
     * method. Any failure is logged and rethrown as an unchecked RuntimeException, so opening the
     * database cannot go on without a key.
     */
    private static String getDbPassword() {
        try {
            return SecretManager.getOrCreateSecret(DATABASE_PASSWORD_SECRET_NAME);
        } catch (Exception e) {
            Logger.error(LOG_TAG, "Unable to access KeyStoreWrapper");
            throw new RuntimeException("Unable to access keystore", e);
        }
    }

    /**
     * Returns the comma-joined column names of tableName in table order, minus those in
     * columnsToDrop. A null drop list keeps every column.
     */
    private String getTableColumns(SQLiteDatabase database, String tableName, List<String> columnsToDrop) {
        List<String> columns = new ArrayList<>();

        // Each row of table_info describes one column, and its "name" field holds the column name.
        String query = String.format("pragma table_info(%s);", tableName);
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            String columnName = cursor.getString(cursor.getColumnIndex("name"));
            if (columnsToDrop != null && columnsToDrop.contains(columnName)) {
                continue;
            }
            columns.add(columnName);
        }
        cursor.close();
        return TextUtils.join(",", columns);
    }

    private void renameTable(Dao<?, ?> dao, String tableName, String newTableName)
            throws SQLException {
        String query = String.format("ALTER TABLE '%s' RENAME TO '%s';", tableName, newTableName);
        dao.executeRaw(query);
    }

    /**
     * Close the database connections.
     */
    @Override
    public void close() {
        // Clearing the cached DAOs makes the getters fetch new ones if the helper is used again
        // after close.
        pairingDao = null;
        pairingRequestDao = null;
        automatedLocationDao = null;
        handledRequestDao = null;
        authenticationRequestDao = null;
        super.close();
    }

    /**
     * Lazily fetches and caches the DAO. The check and the assignment are not synchronized.
     */
    public Dao<AuthenticationRequest, UUID> getAuthenticationRequestDao() throws SQLException {
        if (authenticationRequestDao == null) {
            authenticationRequestDao = getDao(AuthenticationRequest.class);
        }
        return authenticationRequestDao;
    }

    public Dao<AutomatedLocation, UUID> getAutomatedLocationDao() throws SQLException {
        if (automatedLocationDao == null) {
            automatedLocationDao = getDao(AutomatedLocation.class);
        }
        return automatedLocationDao;
    }

    public Dao<HandledRequest, UUID> getHandledRequestDao() throws SQLException {
        if (handledRequestDao == null) {
            handledRequestDao = getDao(HandledRequest.class);
        }
        return handledRequestDao;
    }

    /**
     * Returns location rows for one pairing, newest date_last_accessed first. The pairing id is
     * bound as its UUID string, so a null pairingId throws at toString.
     */
    public Cursor getLocationListCursor(UUID pairingId) {
        return getReadableDatabase(getDbPassword()).query(
                "automated_locations", new String[]{
                        "_id"
                        , "address_feature_name"
                        , "address_sub_thoroughfare"
                        , "address_thoroughfare"
                        , "address_locality"
                        , "address_admin_area"
                        , "response"
                        , "date_last_accessed"
                        , "terminal_name"
                        , "action_name"
                        , "latitude"
                        , "longitude"

                },
                String.format("%s = ?", "pairing_id"),
                new String[]{pairingId.toString()},
                null,
                null,
                String.format("%s DESC", "date_last_accessed")
        );
    }

    public Dao<SqlitePairing, UUID> getPairingDao() throws SQLException {
        if (pairingDao == null) {
            pairingDao = getDao(SqlitePairing.class);
        }
        return pairingDao;
    }

    /**
     * Returns every pairing row, sorted by list_position, then oath, then the four name columns
     * compared case-insensitively. In SQLite, NULL sorts first in ascending order, so rows whose
     * list_position is NULL come before numbered ones. This includes rows that existed when the
     * column was added in the version 9 step.
     */
    public Cursor getPairingListCursor() {
        return getReadableDatabase(getDbPassword()).query(
                "pairing", new String[]{
                        "_id",
                        "requester_name",
                        "displayed_requester_name",
                        "user_name",
                        "displayed_user_name",
                        "oath",
                        "secret",
                        "algorithm",
                        "totp_length",
                        "period",
                        "oath_image_name",
                        "date_last_accessed",
                        "list_position"
                },
                null,
                null,
                null,
                null,
                String.format("%s ASC, %s ASC, %s COLLATE NOCASE ASC, %s COLLATE NOCASE ASC, %s COLLATE NOCASE ASC, %s COLLATE NOCASE ASC",
                        "list_position",
                        "oath",
                        "displayed_requester_name",
                        "requester_name",
                        "displayed_user_name",
                        "user_name"));
    }

    public Dao<PairingRequest, UUID> getPairingRequestDao() throws SQLException {
        if (pairingRequestDao == null) {
            pairingRequestDao = getDao(PairingRequest.class);
        }
        return pairingRequestDao;
    }

    /**
     * Returns the authentication requests of one pairing, most recently handled first. The
     * overload near the end of the class adds a row limit.
     */
    public Cursor getRequestListCursor(UUID pairingId) {
        return this.getReadableDatabase(getDbPassword()).query(
                "authentication_requests", new String[]{
                        "_id",
                        "pairing_id",
                        "requester_name",
                        "terminal_name",
                        "action_name",
                        "granted",
                        "time_handled",
                        "automated",
                        "location_latitude",
                        "location_longitude",
                        "location_accuracy",
                        "address_feature_name",
                        "address_sub_thoroughfare",
                        "address_thoroughfare",
                        "address_locality",
                        "address_admin_area"
                },
                String.format("%s = ?", "pairing_id"),
                new String[]{pairingId.toString()},
                null,
                null,
                String.format("%s DESC", "time_handled"));
    }

    /**
     * Creates the current-schema tables for a new file. Upgrades are not run in that case, and any
     * failure is rethrown unchecked.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, SqlitePairing.class);
            TableUtils.createTable(connectionSource, PairingRequest.class);
            TableUtils.createTable(connectionSource, AutomatedLocation.class);
            TableUtils.createTable(connectionSource, HandledRequest.class);
            TableUtils.createTable(connectionSource, AuthenticationRequest.class);
        } catch (SQLException e) {
            Logger.errorWithCause(LOG_TAG, "Can't create database!", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        if (!database.isReadOnly()) {
            database.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Because the cases have no break, starting at oldVersion runs that step and every later one.
     * For example, an oldVersion of 12 runs the address rebuilds, then the v14 rebuild, then the
     * access point drops.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {
            Dao<com.talvatix.android.sdk.data.db.schema.v8.Pairing, ?> oldDao;
            Dao<com.talvatix.android.sdk.data.db.schema.v8.AutomatedLocation, ?> oldAutomatedLocationDao;
            Dao<com.talvatix.android.sdk.data.db.objects.schema.v10.Pairing, ?> oldDaoV10;
            Dao<com.talvatix.android.sdk.data.db.objects.schema.v11.Pairing, ?> newDaoV11;
            Dao<com.talvatix.android.sdk.data.db.objects.schema.v12.AutomatedLocation, ?> newAutomatedLocationDaoV12;
            // Each step falls through to the next one until the current schema is reached
            switch(oldVersion) {
                // Adds the access point tables, which the case 14 step drops again.
                case 8:
                    TableUtils.createTable(connectionSource, AccessPoint.class);
                    TableUtils.createTable(connectionSource, AccessPointSample.class);
                case 9:
                    oldDao = DaoManager.createDao(connectionSource,
                            Pairing.class);
                    try {
                        // The added column has no default, so existing pairings get NULL for
                        // list_position.
                        oldDao.executeRaw(String.format("ALTER TABLE '%s' ADD COLUMN '%s' INTEGER;",
                                "pairing", "list_position"));
                    } catch (SQLException e) {
                        Logger.error(LOG_TAG, e.getMessage());
                        throw e;
                    }
                case 10:
                    oldDaoV10 =
                            DaoManager.createDao(connectionSource,
                                    com.talvatix.android.sdk.data.db.objects.schema.v10.Pairing.class);
                    newDaoV11 =
                            DaoManager.createDao(connectionSource,
                                    com.talvatix.android.sdk.data.db.objects.schema.v11.Pairing.class);
                    // These two columns are left out of the copy into the v11 pairing table, so
                    // they start with their column defaults.
                    List<String> columnsToDrop = new ArrayList<>();
                    columnsToDrop.add("displayed_requester_name");
                    columnsToDrop.add("displayed_user_name");
                    dropColumnsFromTable(connectionSource, database, "pairing", oldDaoV10, newDaoV11,
                            com.talvatix.android.sdk.data.db.objects.schema.v11.Pairing.class, columnsToDrop);
                case 11:
                    oldAutomatedLocationDao = DaoManager.createDao(connectionSource,
                            com.talvatix.android.sdk.data.db.schema.v8.AutomatedLocation.class);
                    newAutomatedLocationDaoV12 =
                            DaoManager.createDao(connectionSource,
                                    com.talvatix.android.sdk.data.db.objects.schema.v12.AutomatedLocation.class);
                    // A null drop list copies every v12 column by name, so each one must already
                    // exist in the old table.
                    dropColumnsFromTable(connectionSource, database, "automated_locations", oldAutomatedLocationDao,
                            newAutomatedLocationDaoV12, com.talvatix.android.sdk.data.db.objects.schema.v12.AutomatedLocation.class, null);
                // The automated_locations rebuild here expects the v12 shape left by the step
                // above.
                case 12:
                    dropAndAddAddressColumnsToAutomatedLocationTable(connectionSource, database);
                    dropAndAddAddressColumnsToAuthenticationRequestTable(connectionSource, database);
                // The authentication_requests rebuild from v13 to v14 relies on the v13 table
                // produced by case 12.
                case 13:
                    addForeignKeyAndNewColumnsToAuthenticationRequestTable(connectionSource, database);
                case 14:
                    Dao<AccessPointSample, ?> accessPointSampleDao = DaoManager.createDao(connectionSource, AccessPointSample.class);
                    // The sample table is dropped before access_point, and both go through raw
                    // DROP TABLE.
                    dropTable(accessPointSampleDao, "access_point_sample");
                    Dao<AccessPoint, ?> accessPointDao = DaoManager.createDao(connectionSource, AccessPoint.class);
                    dropTable(accessPointDao, "access_point");

            }

        }
        catch (Exception e) {
            // Any step failure, including a rolled-back alterTable, is logged and rethrown
            // unchecked, which stops the database open.
            Logger.errorWithCause(DatabaseHelper.class.getName(), "Couldn't upgrade database", e);
            throw new RuntimeException(e);
        }


    }

    /**
     * Same query as the pairing-only overload, plus a row limit passed as a string.
     */
    public Cursor getRequestListCursor(UUID id, int limit) {
        return this.getReadableDatabase(getDbPassword()).query(
                "authentication_requests", new String[]{
                        "_id",
                        "pairing_id",
                        "requester_name",
                        "terminal_name",
                        "action_name",
                        "granted",
                        "time_handled",
                        "automated",
                        "location_latitude",
                        "location_longitude",
                        "location_accuracy",
                        "address_feature_name",
                        "address_sub_thoroughfare",
                        "address_thoroughfare",
                        "address_locality",
                        "address_admin_area"
                },
                String.format("%s = ?", "pairing_id"),
                new String[]{id.toString()},
                null,
                null,
                String.format("%s DESC", "time_handled"),
                Integer.toString(limit));
    }
}
