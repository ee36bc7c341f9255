/*
 * Only logs Room lifecycle events for the shared database and changes nothing in it. Creation and
 * every open log the SQLite schema version read from the handle Room passes in. A destructive
 * migration, where Room dropped and rebuilt all tables, is logged at warning level.
 */
package callback;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util.Logger;

/**
 * Callback added to the shared AppRoomDatabase: logs when the database file is created, opened,
 * or emptied by a destructive migration.
 */
public class DatabaseCallback extends RoomDatabase.Callback {
    private static final String TAG = DatabaseCallback.class.getSimpleName();

    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
        Logger.info(TAG, "Room database created, version " + db.getVersion());
    }

    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase db) {
        Logger.debug(TAG, "Room database opened, version " + db.getVersion());
    }

    @Override
    public void onDestructiveMigration(@NonNull SupportSQLiteDatabase db) {
        Logger.warn(TAG, "Room database tables were dropped and recreated");
    }
}
