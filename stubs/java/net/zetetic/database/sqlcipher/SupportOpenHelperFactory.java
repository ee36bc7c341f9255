/*
 * Stand-in for net.zetetic:sqlcipher-android's SupportOpenHelperFactory: a Room/androidx.sqlite
 * open-helper factory. This build has no SQLCipher native library, so the factory hands every
 * request on to androidx.sqlite's FrameworkSQLiteOpenHelperFactory (Android's own SQLite).
 * The database is NOT encrypted: the passphrase is accepted and not used for encryption.
 * One SQLCipher behaviour is kept: a file that cannot be read as a database (as an encrypted file
 * whose key is lost) fails the open with SQLite's "file is not a database" SQLiteException, where
 * Android's own SQLite would report it as corruption and silently delete the file.
 */
package net.zetetic.database.sqlcipher;

import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.io.File;

public class SupportOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final SupportSQLiteOpenHelper.Factory delegate = new FrameworkSQLiteOpenHelperFactory();

    /** The password is accepted and not used (no encryption in this build). */
    public SupportOpenHelperFactory(byte[] password) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper helper = delegate.create(configuration);
        File file = configuration.name == null ? null : configuration.context.getDatabasePath(configuration.name);
        return new SupportSQLiteOpenHelper() {
            private boolean opened;

            @Override
            public String getDatabaseName() {
                return helper.getDatabaseName();
            }

            @Override
            public void setWriteAheadLoggingEnabled(boolean enabled) {
                helper.setWriteAheadLoggingEnabled(enabled);
            }

            @Override
            public SupportSQLiteDatabase getWritableDatabase() {
                checkReadable();
                return helper.getWritableDatabase();
            }

            @Override
            public SupportSQLiteDatabase getReadableDatabase() {
                checkReadable();
                return helper.getReadableDatabase();
            }

            @Override
            public void close() {
                helper.close();
            }

            /** Before the first open only: an existing file must read as a database. */
            private void checkReadable() {
                if (opened || file == null || !file.exists()) {
                    opened = true;
                    return;
                }
                try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                        file.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY, corrupt -> { })) {
                    db.getVersion();
                } catch (SQLiteDatabaseCorruptException e) {
                    if (e.getMessage() != null && e.getMessage().contains("not a database")) {
                        throw new SQLiteException(e.getMessage(), e);
                    }
                }
                opened = true;
            }
        };
    }
}
