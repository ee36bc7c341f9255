/*
 * Stand-in for net.zetetic:sqlcipher-android's SQLiteDatabaseHook: callbacks run around keying a
 * database. With the stand-in SQLiteDatabase (Android's own SQLite, no encryption) there is no
 * key; both callbacks still run, preKey then postKey, right after the database is opened.
 */
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteConnection connection);

    void postKey(SQLiteConnection connection);
}
