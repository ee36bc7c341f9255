/*
 * Stand-in for net.zetetic:android-database-sqlcipher's net.sqlcipher.database.SQLiteDatabase: a
 * thin wrapper over Android's own android.database.sqlite.SQLiteDatabase, with only the members
 * the legacy DatabaseHelper calls. This build has no SQLCipher native library, so the database is
 * NOT encrypted: the passphrase is accepted and not used for encryption. Engine errors come out
 * as net.sqlcipher.database.SQLiteException, as with the real library.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    /** Wraps an open Android database (used by the ORMLite open-helper stand-in). */
    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Nothing to load: Android's SQLite is part of the platform. */
    public static void loadLibs(Context context) {
    }

    /** Runs a statement that may or may not return rows (e.g. a PRAGMA); any rows are discarded. */
    public void rawExecSQL(String sql) {
        try {
            // Unlike the library, which passes the text to SQLCipher's native exec, this stub goes
            // through a cursor; moveToFirst makes Android step the statement, since rawQuery alone
            // does not run it.
            Cursor cursor = db.rawQuery(sql, null);
            try {
                cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrown(e);
        }
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrown(e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return db.rawQuery(sql, selectionArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrown(e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        try {
            return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrown(e);
        }
    }

    public boolean isReadOnly() {
        return db.isReadOnly();
    }

    static SQLiteException rethrown(android.database.sqlite.SQLiteException e) {
        return e instanceof SQLiteException ? (SQLiteException) e : new SQLiteException(e.getMessage(), e);
    }
}
