/*
 * Stand-in for net.zetetic:android-database-sqlcipher's net.sqlcipher.database.SQLiteException.
 * This build runs on Android's own SQLite (no encryption); the stand-in SQLiteDatabase rethrows
 * the engine's android.database.sqlite.SQLiteException as this type, so callers catching either
 * type see the error.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
