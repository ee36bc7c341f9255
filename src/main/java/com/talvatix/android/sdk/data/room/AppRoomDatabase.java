/*
 * Declares the Room database behind the authentication DAOs and keeps one shared instance in a
 * volatile static field. Companion.getDatabase builds that instance lazily with double-checked
 * locking, passes the open helper factory a secret fetched or created under a fixed alias, and
 * registers a DatabaseCallback. buildDatabase builds a separate database the same way but without
 * the callback. Both paths allow main-thread queries.
 */
package com.talvatix.android.sdk.data.room;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.nio.charset.StandardCharsets;

import app.authentication.dao.ActivityDetailCheckboxDao;
import app.authentication.dao.AuthRequestDao;
import app.authentication.dao.AutomatedLocationDao;
import app.authentication.dao.BellNotificationDao;
import app.authentication.dao.HandledRequestDao;
import app.authentication.dao.PairingDao;
import app.authentication.dao.PairingRequestDao;

import android.content.Context;

import callback.DatabaseCallback;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

import com.talvatix.android.sdk.crypto.SecretManager;

public abstract class AppRoomDatabase extends RoomDatabase {

  public abstract ActivityDetailCheckboxDao getActivityDetailCheckboxDao();
  public abstract AuthRequestDao getAuthRequestDao();
  public abstract AutomatedLocationDao getAutomatedLocationDao();
  public abstract BellNotificationDao getBellNotificationDao();
  public abstract HandledRequestDao getHandledRequestDao();
  public abstract PairingDao getPairingDao();
  public abstract PairingRequestDao getPairingRequestDao();

  /**
   * Because the field is volatile, a database published by setInstance is visible to threads that
   * read it through getInstance without taking the lock.
   */
  private static volatile AppRoomDatabase INSTANCE;

  public static final Companion Companion = new Companion();

  public static final AppRoomDatabase getInstance() {
    return INSTANCE;
  }

  /**
   * The shared instance is replaced without any check; passing null makes the next getDatabase
   * call build a new database.
   */
  public static final void setInstance(AppRoomDatabase appRoomDatabase) {
    AppRoomDatabase.INSTANCE = appRoomDatabase;
  }

  public static final class Companion {

    /** Builds a new encrypted database that allows queries on the main thread; the shared instance is not touched. */
    public final AppRoomDatabase buildDatabase(Context context) {
      // No native SQLCipher library is loaded: this build's SupportOpenHelperFactory is a stand-in
      // over Android's own SQLite.
      Context applicationContext = context.getApplicationContext();
      Builder<AppRoomDatabase> databaseBuilder = Room.databaseBuilder(applicationContext, AppRoomDatabase.class, "talvatix.sqlcipherdb.room");
      String orCreateSecret = SecretManager.getOrCreateSecret("talvatix.sqlcipherdb.password");
      // The factory receives the UTF-8 bytes of the secret as its passphrase, so both build paths
      // must use the same alias and encoding to open the same file.
      byte[] bytes = orCreateSecret.getBytes(StandardCharsets.UTF_8);
      databaseBuilder.openHelperFactory(new SupportOpenHelperFactory(bytes)).allowMainThreadQueries();
      return databaseBuilder.build();
    }

    private Companion() {
    }


    /** Returns the shared encrypted database, creating it on first use. */
    public final AppRoomDatabase getDatabase(Context context) {
      // The outer check skips the lock once the instance exists. The inner check, made under the
      // lock, stops two threads that both saw null from building two databases.
      if (AppRoomDatabase.getInstance() == null) {
        synchronized (this) {
          if (AppRoomDatabase.getInstance() == null) {

          Context applicationContext = context.getApplicationContext();
          Builder<AppRoomDatabase> databaseBuilder = Room.databaseBuilder(applicationContext, AppRoomDatabase.class, "talvatix.sqlcipherdb.room");
          String orCreateSecret = SecretManager.getOrCreateSecret("talvatix.sqlcipherdb.password");
          byte[] bytes = orCreateSecret.getBytes(StandardCharsets.UTF_8);
          // The SDK screens (TalvatixDbManager: pairing list, account detail) read on the main thread.
          databaseBuilder.openHelperFactory(new SupportOpenHelperFactory(bytes)).allowMainThreadQueries();
          // Only this shared path adds the callback, so databases from buildDatabase run without
          // it.
          databaseBuilder.addCallback(new DatabaseCallback());
          AppRoomDatabase.setInstance(databaseBuilder.build());
          }

        }
      }
      return AppRoomDatabase.getInstance();
    }

  }
}
