/*
 * Stand-in for net.zetetic:sqlcipher-android's SQLiteDatabase: a thin wrapper over Android's own
 * android.database.sqlite.SQLiteDatabase, with only the members the legacy migration code calls.
 * This build has no SQLCipher native library, so the database is NOT encrypted: a passphrase is
 * accepted and not used for encryption. Key hooks still run (preKey, then postKey) right after
 * the open, so their statements reach plain SQLite (which ignores unknown cipher_* pragmas).
 */
package net.zetetic.database.sqlcipher;

import android.database.Cursor;

public class SQLiteDatabase {
    /** A cursor factory here is an Android one, handed on to Android's SQLite unchanged. */
    public interface CursorFactory extends android.database.sqlite.SQLiteDatabase.CursorFactory {
    }

    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;

    private final android.database.sqlite.SQLiteDatabase db;

    /** Wraps an open Android database (used by the ORMLite open-helper stand-in). */
    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens the file with Android's SQLite; the password is not used (no encryption here). */
    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags,
                                              SQLiteDatabaseHook hook) {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags);
        if (hook != null) {
            SQLiteConnection connection = new SQLiteConnection(db);
            hook.preKey(connection);
            hook.postKey(connection);
        }
        return new SQLiteDatabase(db);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public boolean isReadOnly() {
        return db.isReadOnly();
    }

    public void close() {
        db.close();
    }
}
