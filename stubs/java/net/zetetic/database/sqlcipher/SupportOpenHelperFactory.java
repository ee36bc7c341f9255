/*
 * Stand-in for net.zetetic:sqlcipher-android's SupportOpenHelperFactory: a Room/androidx.sqlite
 * open-helper factory. This build has no SQLCipher native library, so the factory hands every
 * request on to androidx.sqlite's FrameworkSQLiteOpenHelperFactory (Android's own SQLite).
 * The database is NOT encrypted: the passphrase is accepted and not used for encryption.
 */
package net.zetetic.database.sqlcipher;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final SupportSQLiteOpenHelper.Factory delegate = new FrameworkSQLiteOpenHelperFactory();

    /** The password is accepted and not used (no encryption in this build). */
    public SupportOpenHelperFactory(byte[] password) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return delegate.create(configuration);
    }
}
