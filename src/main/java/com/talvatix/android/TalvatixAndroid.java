package com.talvatix.android;

import di.ServiceLocator;
import app.feedback.ui.FeedbackManager;
import launch.LaunchCounter;
import app.db.migration.SqlCipherMigrationHelper;
import com.talvatix.android.sdk.crypto.GaldaToReverseMigrationHelper;
import app.util.FileLogger;
import app.util.Logger;
import app.util.NotificationHelper;

import android.app.Application;
import android.database.sqlite.SQLiteException;

import java.sql.SQLException;
import java.util.Arrays;

public class TalvatixAndroid extends Application {

    private static final String className = TalvatixAndroid.class.getName();

    private static final String DB_NAME = "talvatix.sqlcipherdb";

    /** The store's (Room) database file, opened at start. */
    private static final String ROOM_DB_NAME = "talvatix.sqlcipherdb.room";

    private static final String API_URL = "https://authenticator-api.example/";

    private static final CharSequence passphrase = "PASSPHRASE_PLACEHOLDER";

    private static String getPassphrase() {
        return passphrase.toString();
    }

    private static final CharSequence keyAlias = "KEY_ALIAS_PLACEHOLDER";

    private static String getKeyAlias() {
        return keyAlias.toString();
    }

    private static boolean isEncryptedDatabase(String databaseName) {
        return databaseName.equals(DB_NAME);
    }

    @Override
    public void onCreate(){
        super.onCreate();

        // The server address is a setting: -Dtalvatix.api.url points the app at another server (e.g. the
        // stand-in in stubs/server).
        ServiceLocator.initialize(this, getPassphrase(), getKeyAlias(), System.getProperty("talvatix.api.url", API_URL));
        NotificationHelper.createChannels(this);

        // Migration runs before the first database open below, so any OATH data it moves is in
        // place when the store is opened.
        GaldaToReverseMigrationHelper oathMigration = new GaldaToReverseMigrationHelper(this);
        if(oathMigration.needsPreMarshmallowKeyStoreFix()){
            oathMigration.attemptPreMarshmallowKeyStoreFix();
        }

        try {
            ServiceLocator.getPairingStoreProvider().get(this).openSession();
        } catch (SQLiteException e) {
            // Only this message is treated as lost keys ("file is encrypted or is not a database" in
            // older SQLite, "file is not a database" in newer); the store's database file is deleted
            // and reopened empty, and a preference flag records the data loss. Any other
            // SQLiteException stops startup.
            if (e.getMessage().contains("is not a database")) {
                ServiceLocator.getPrefsProvider().get(this).putBoolean("keystore_bug_caused_data_loss", true);
                Logger.error(className, "failed to open database.  This is caused when android loses our encryption keys.  Unfortunately, the database must be reset");
                deleteDatabase(ROOM_DB_NAME);
                // A second failure here is not caught and ends startup.
                ServiceLocator.getPairingStoreProvider().get(this).openSession();
            } else {
                throw new RuntimeException("Unknown error opening database", e);
            }
        }

        String[] dbList = getApplicationContext().databaseList();
        // A database named DB_NAME still being present means the legacy encrypted database has not
        // yet been migrated.
        boolean containsLegacyEncryptedDatabase = Arrays.stream(dbList).anyMatch(db -> isEncryptedDatabase(db));

        if (containsLegacyEncryptedDatabase) {
            try {
                SqlCipherMigrationHelper.migrateLegacyDatabase(getApplicationContext());
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        // Initialize the FeedbackManager.
        FeedbackManager.initialize();
        LaunchCounter.getInstance().recordLaunch(this, "pairing_list_launch", 10);

        String userId = ServiceLocator.getPrefsProvider()
                .get(this)
                .getAuthenticatorId();
        // Analytics and crash reports are tied to the user only when a user id is stored; on a
        // fresh install both stay anonymous.
        if (userId != null) {
            ServiceLocator.getAnalytics().addUserIdToAnonId(userId);
            ServiceLocator.getCrashReporter().setUserId(userId);
        }
        FileLogger.INSTANCE.initialize(this);
    }
}
