/*
 * Writes a pairing through PairingStore on a worker thread, then starts the app and checks that
 * the SDK home screen's connection list shows exactly that pairing. This holds only if both sides
 * read one database.
 */
package app.db.migration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.HomeScreenActivity;
import com.talvatix.android.sdk.interfaces.data.Pairing;

import di.ServiceLocator;
import start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.UUID;
import java.util.concurrent.Executors;

/** One database: a pairing the app layer stores (PairingStore) is listed by the SDK home screen (TalvatixDbManager). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneDatabaseTest {

    @Test
    public void aPairingStoredByTheAppIsListedOnTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UUID pairingId = UUID.randomUUID();
        // The pairing screens store on a worker thread (AbstractPairingActivity2.savePairing).
        Executors.newSingleThreadExecutor().submit(() -> ServiceLocator.getPairingStoreProvider().get(context)
                .createPairing(pairingId, "Acme", "ada", UUID.randomUUID(), "secret", 6, null, null)).get();

        Activity home = StartApp.start(2).get(0);
        ListView list = home.findViewById(R.id.connection_list_view);
        assertEquals(HomeScreenActivity.class, home.getClass());
        // A count of one also shows that the list holds nothing besides the stored pairing.
        assertEquals(1, list.getAdapter().getCount());
        // The list items are Pairing objects, matched by id.
        assertEquals(pairingId, ((Pairing) list.getAdapter().getItem(0)).getId());
    }
}
