package com.talvatix.android.sdk.data.room;

import room.DatabaseBuilder;
import room.RoomDatabase;

import text.ByteEncoding;

import app.authentication.dao.ActivityDetailCheckboxDao;
import app.authentication.dao.AuthRequestDao;
import app.authentication.dao.AutomatedLocationDao;
import app.authentication.dao.BellNotificationDao;
import app.authentication.dao.HandledRequestDao;
import app.authentication.dao.PendingTaskDao;
import app.authentication.dao.DeviceTokenDao;

import android.content.Context;

import callback.DatabaseCallback;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

import keystore.KeyStoreWrapper;

public abstract class AppRoomDatabase extends RoomDatabase {

  public abstract ActivityDetailCheckboxDao activityDetailCheckboxDao();
  public abstract AuthRequestDao authRequestDao();
  public abstract AutomatedLocationDao automatedLocationDao();
  public abstract BellNotificationDao bellNotificationDao();
  public abstract HandledRequestDao handledRequestDao();
  public abstract PendingTaskDao pendingTaskDao();
  public abstract DeviceTokenDao deviceTokenDao();

  private static AppRoomDatabase INSTANCE;

  public static final Companion Companion = new Companion();

  public static final AppRoomDatabase getInstance() {
    return INSTANCE;
  }

  public static final void setInstance(AppRoomDatabase appRoomDatabase) {
    AppRoomDatabase.INSTANCE = appRoomDatabase;
  }

  public static final class Companion {

    /** Builds a new encrypted database that allows queries on the main thread; the shared instance is not touched. */
    public final AppRoomDatabase buildDatabase(Context context) {
      // The native SQLCipher library must be loaded before the encrypted open helper is used.
      System.loadLibrary("sqlcipher");
      Context applicationContext = context.getApplicationContext();
      // Same file name and secret alias as in getDatabase, so both open the same encrypted file.
      // Changing either one here alone leaves a database that cannot be opened with the other key.
      Builder<AppRoomDatabase> databaseBuilder = DatabaseBuilder.create(applicationContext, AppRoomDatabase.class, "talvatix.sqlcipherdb.room");
      // The key is created once and stored under this alias; later calls return the same secret.
      String orCreateSecret = KeyStoreWrapper.getOrCreateSecret("talvatix.sqlcipherdb.password");
      byte[] bytes = ByteEncoding.toBytes(orCreateSecret);
      // No DatabaseCallback is added here, unlike the shared instance.
      databaseBuilder.openHelperFactory(new SupportOpenHelperFactory(bytes)).allowMainThreadQueries();
      return (AppRoomDatabase)databaseBuilder.build();
    }

    private Companion() {
    }


    /** Returns the shared encrypted database, creating it on first use. */
    public final AppRoomDatabase getDatabase(Context context) {
      if (AppRoomDatabase.getInstance() == null) {
        System.loadLibrary("sqlcipher");
        // Locks on the single Companion object, so only one thread at a time builds the shared
        // instance.
        synchronized (this) {

          // Uses the application context so the database does not hold on to an activity.
          Context applicationContext = context.getApplicationContext();
          Builder<AppRoomDatabase> databaseBuilder = DatabaseBuilder.create(applicationContext, AppRoomDatabase.class, "talvatix.sqlcipherdb.room");
          String orCreateSecret = KeyStoreWrapper.getOrCreateSecret("talvatix.sqlcipherdb.password");
          byte[] bytes = ByteEncoding.toBytes(orCreateSecret);
          databaseBuilder.openHelperFactory(new SupportOpenHelperFactory(bytes));
          databaseBuilder.addCallback(new DatabaseCallback());
          AppRoomDatabase.setInstance((AppRoomDatabase)databaseBuilder.build());

        }
      }
      AppRoomDatabase instance = AppRoomDatabase.getInstance();
      return instance;
    }

  }
}
