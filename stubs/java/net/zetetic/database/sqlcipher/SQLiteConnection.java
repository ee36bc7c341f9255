/*
 * Stand-in for net.zetetic:sqlcipher-android's SQLiteConnection, as handed to SQLiteDatabaseHook:
 * runs single statements on the underlying Android SQLite database (no encryption in this build).
 */
package net.zetetic.database.sqlcipher;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.os.CancellationSignal;

public final class SQLiteConnection {
    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteConnection(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Runs the statement and returns the first column of its first row, or null if it gives no row. */
    public String executeForString(String sql, Object[] bindArgs, CancellationSignal cancellationSignal) {
        if (cancellationSignal != null) {
            cancellationSignal.throwIfCanceled();
        }
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            if (bindArgs != null) {
                for (int i = 0; i < bindArgs.length; i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, bindArgs[i]);
                }
            }
            return statement.simpleQueryForString();
        } catch (SQLiteDoneException noRow) {
            return null;
        } finally {
            statement.close();
        }
    }
}
