/*
 * Stand-in for net.zetetic:android-database-sqlcipher's net.sqlcipher.database.SQLiteDatabaseHook:
 * callbacks run around keying a database. This build has no encryption (Android's own SQLite),
 * so there is no key; both callbacks still run, preKey then postKey, when the helper opens the
 * database (before onCreate/onUpgrade/onOpen).
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
