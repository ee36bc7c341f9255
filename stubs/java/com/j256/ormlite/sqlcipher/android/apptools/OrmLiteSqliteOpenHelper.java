/*
 * Stand-in for com.j256.ormlite.cipher:ormlite-sqlcipher's apptools.OrmLiteSqliteOpenHelper (not
 * available from any repository): the ORMLite open helper for SQLCipher databases. It hands on to
 * ormlite-android's OrmLiteSqliteOpenHelper over Android's own SQLite, so the database is NOT
 * encrypted: the passphrase is accepted and not used for encryption.
 *
 * One class serves both SQLCipher APIs of the app: the 7-argument constructor (with a
 * net.sqlcipher.database.SQLiteDatabaseHook) makes the helper call the net.sqlcipher.database
 * flavour of onCreate/onUpgrade/onOpen; the 6-argument constructor the
 * net.zetetic.database.sqlcipher flavour. A subclass overrides onCreate and onUpgrade of its
 * flavour. Their ConnectionSource is ormlite-android's, whose DAOs (DaoManager, TableUtils) work
 * on the same database during onCreate/onUpgrade.
 */
package com.j256.ormlite.sqlcipher.android.apptools;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;

import java.io.InputStream;

public abstract class OrmLiteSqliteOpenHelper extends com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper {
    /** True for the net.sqlcipher.database flavour, false for net.zetetic.database.sqlcipher. */
    private final boolean sqlcipherApi;
    private final net.sqlcipher.database.SQLiteDatabaseHook hook;

    /** net.zetetic.database.sqlcipher flavour; the password is not used (no encryption here). */
    public OrmLiteSqliteOpenHelper(Context context, String databaseName,
                                   net.zetetic.database.sqlcipher.SQLiteDatabase.CursorFactory factory,
                                   int databaseVersion, InputStream configFileStream, String password) {
        super(context, databaseName, factory, databaseVersion, configFileStream);
        this.sqlcipherApi = false;
        this.hook = null;
    }

    /**
     * net.sqlcipher.database flavour; the hook runs (preKey, then postKey) each time the database
     * is opened, before onCreate/onUpgrade/onOpen. The password is not used (no encryption here).
     */
    public OrmLiteSqliteOpenHelper(Context context, String databaseName,
                                   android.database.sqlite.SQLiteDatabase.CursorFactory factory,
                                   int databaseVersion, InputStream configFileStream,
                                   net.sqlcipher.database.SQLiteDatabaseHook hook, String password) {
        super(context, databaseName, factory, databaseVersion, configFileStream);
        this.sqlcipherApi = true;
        this.hook = hook;
    }

    public void onCreate(net.zetetic.database.sqlcipher.SQLiteDatabase database, ConnectionSource connectionSource) {
        throw new UnsupportedOperationException(getClass().getName() + " must override onCreate(net.zetetic.database.sqlcipher.SQLiteDatabase, ConnectionSource)");
    }

    public void onUpgrade(net.zetetic.database.sqlcipher.SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        throw new UnsupportedOperationException(getClass().getName() + " must override onUpgrade(net.zetetic.database.sqlcipher.SQLiteDatabase, ConnectionSource, int, int)");
    }

    public void onOpen(net.zetetic.database.sqlcipher.SQLiteDatabase database) {
    }

    public void onCreate(net.sqlcipher.database.SQLiteDatabase database, ConnectionSource connectionSource) {
        throw new UnsupportedOperationException(getClass().getName() + " must override onCreate(net.sqlcipher.database.SQLiteDatabase, ConnectionSource)");
    }

    public void onUpgrade(net.sqlcipher.database.SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        throw new UnsupportedOperationException(getClass().getName() + " must override onUpgrade(net.sqlcipher.database.SQLiteDatabase, ConnectionSource, int, int)");
    }

    public void onOpen(net.sqlcipher.database.SQLiteDatabase database) {
    }

    /** Opens (creating or upgrading as needed) and returns the database; the password is not used. */
    public net.sqlcipher.database.SQLiteDatabase getReadableDatabase(String password) {
        try {
            return new net.sqlcipher.database.SQLiteDatabase(getReadableDatabase());
        } catch (net.sqlcipher.database.SQLiteException e) {
            throw e;
        } catch (android.database.sqlite.SQLiteException e) {
            throw new net.sqlcipher.database.SQLiteException(e.getMessage(), e);
        }
    }

    @Override
    public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
        super.onConfigure(db);
        if (hook != null) {
            net.sqlcipher.database.SQLiteDatabase database = new net.sqlcipher.database.SQLiteDatabase(db);
            hook.preKey(database);
            hook.postKey(database);
        }
    }

    @Override
    public final void onCreate(android.database.sqlite.SQLiteDatabase db, ConnectionSource connectionSource) {
        if (sqlcipherApi) {
            onCreate(new net.sqlcipher.database.SQLiteDatabase(db), connectionSource);
        } else {
            onCreate(new net.zetetic.database.sqlcipher.SQLiteDatabase(db), connectionSource);
        }
    }

    @Override
    public final void onUpgrade(android.database.sqlite.SQLiteDatabase db, ConnectionSource connectionSource,
                                int oldVersion, int newVersion) {
        if (sqlcipherApi) {
            onUpgrade(new net.sqlcipher.database.SQLiteDatabase(db), connectionSource, oldVersion, newVersion);
        } else {
            onUpgrade(new net.zetetic.database.sqlcipher.SQLiteDatabase(db), connectionSource, oldVersion, newVersion);
        }
    }

    @Override
    public final void onOpen(android.database.sqlite.SQLiteDatabase db) {
        super.onOpen(db);
        if (sqlcipherApi) {
            onOpen(new net.sqlcipher.database.SQLiteDatabase(db));
        } else {
            onOpen(new net.zetetic.database.sqlcipher.SQLiteDatabase(db));
        }
    }
}
