/*
 * Builds a v15 legacy SQLite file with ORMLite inside the application's own onCreate, before the
 * app's startup runs. It then checks through PairingStore that the pairing and its answered
 * request arrived, and that the legacy file is gone. Robolectric creates OldInstall as the
 * application for each test, so every test starts from that file and from a fresh Room instance.
 */
package app.db.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.authentication.entity.AuthenticationRequest2;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.talvatix.android.TalvatixAndroid;
import com.talvatix.android.sdk.data.db.schema.v11.Pairing;
import com.talvatix.android.sdk.data.db.schema.v14.AuthenticationRequest;
import com.talvatix.android.sdk.data.room.AppRoomDatabase;

import di.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

/** The legacy migration: a v15 legacy database left by the old app is copied into the store at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LegacyMigrationTest.OldInstall.class)
public class LegacyMigrationTest {
    /**
     * A fixed id, so the test can look up the pairing that the old install wrote.
     */
    static final UUID PAIRING_ID = UUID.fromString("6f1c1a52-3d0e-4c55-9a51-0d6b1a0f2b11");

    /** The app as Android starts it, on a device where the old app (legacy helper at v15) left its file. */
    public static class OldInstall extends TalvatixAndroid {
        @Override
        public void onCreate() {
            // The null factory gives the default cursors; the test later checks that this same
            // path is gone after migration.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("talvatix.sqlcipherdb"), null);
            try {
                ConnectionSource source = new AndroidConnectionSource(db);
                // The v15 tables, as the old helper left them (the pairing table at its v11 schema).
                TableUtils.createTable(source, Pairing.class);
                TableUtils.createTable(source, com.talvatix.android.sdk.data.db.schema.v8.PairingRequest.class);
                TableUtils.createTable(source, com.talvatix.android.sdk.data.db.schema.v13.AutomatedLocation.class);
                TableUtils.createTable(source, com.talvatix.android.sdk.data.db.schema.v8.HandledRequest.class);
                TableUtils.createTable(source, AuthenticationRequest.class);
                Pairing pairing = new Pairing();
                pairing.id = PAIRING_ID;
                pairing.requesterName = "Acme";
                pairing.userName = "ada";
                pairing.oath = false;
                DaoManager.createDao(source, Pairing.class).create(pairing);
                AuthenticationRequest request = new AuthenticationRequest();
                request.id = UUID.randomUUID();
                // Links the request to the pairing, which is how
                // findAuthenticationRequests(PAIRING_ID) finds it after migration.
                request.pairing = pairing;
                request.timeHandled = new Date();
                request.granted = true; // automatedByDevice stays NULL, which this nullable column allows
                request.addressPostalCode = "94105";
                DaoManager.createDao(source, AuthenticationRequest.class).create(request);
                // Stored as the file's user version once the tables and rows exist, matching the
                // v15 schema classes created above.
                db.setVersion(15);
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            } finally {
                // Closed in every case, so the app's startup opens the file with no handle left
                // open from here.
                db.close();
            }
            // A new process: no Room instance is left from an earlier test in this sandbox.
            AppRoomDatabase.setInstance(null);
            // Runs the app's own startup last, so it finds the finished legacy file.
            super.onCreate();
        }
    }

    @Test
    public void legacyPairingIsFoundThroughTheStoreAfterStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The store is read off the main thread, as the screens do.
        com.talvatix.android.sdk.interfaces.data.Pairing found = Executors.newSingleThreadExecutor().submit(
                () -> ServiceLocator.getPairingStoreProvider().get(context).getPairing(PAIRING_ID)).get();
        assertEquals("Acme", found.getRequesterName());
        List<AuthenticationRequest2> requests = Executors.newSingleThreadExecutor().submit(() -> ServiceLocator.getPairingStoreProvider()
                .get(context).findAuthenticationRequests(PAIRING_ID)).get();
        assertEquals(1, requests.size());
        assertEquals("94105", requests.get(0).getAddressPostalCode()); // kept through the legacy schema upgrades
        // The legacy file is deleted once its data is copied.
        assertFalse(context.getDatabasePath("talvatix.sqlcipherdb").exists());
    }
}
