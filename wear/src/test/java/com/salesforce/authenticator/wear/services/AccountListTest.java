/*
 * Runs account sync from phone to watch end to end: the phone's /account_details item, sent
 * through DataLayer.fromPhone, must open AccountListActivity on the started watch app with one row
 * per account, in the order sent. The clock offset and secrets are chosen so that both accounts
 * show the same known code.
 */
package com.salesforce.authenticator.wear.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.salesforce.authenticator.R;
import com.salesforce.authenticator.wear.activities.AccountListActivity;
import com.salesforce.authenticator.wear.utilities.WearableGlobalClock;
import com.talvatix.android.shared.util.DataClientUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import start.WatchStartApp;
import wearable.DataLayer;

/** The phone sends its accounts to the open watch app, which lists them with their codes. */
@RunWith(RobolectricTestRunner.class)
public class AccountListTest {

    private static DataMap account(String service, String user, boolean oath, String secret) {
        DataMap account = new DataMap();
        account.putString("service_name", service);
        account.putString("displayed_service_name", service);
        account.putString("username", user);
        account.putString("displayed_username", user);
        account.putBoolean("oath_account", oath);
        account.putString("totp_secret", secret);
        account.putString("totp_algorithm", "HmacSHA1");
        account.putInt("totp_length", 8);
        account.putInt("totp_period_in_seconds", 30);
        return account;
    }

    @Test
    public void accountsAreListedWithTheirCodes() {
        Context context = RuntimeEnvironment.getApplication();
        WatchStartApp.start();
        // The watch's clock reads 25 s, the phone's 59 s: codes are those of RFC 6238's first test vector (T = 59 s).
        WearableGlobalClock.setLocalClock(() -> 25_000L);
        DataMap details = new DataMap();
        // The skew of 34000 ms added to the watch's 25000 ms gives the phone's 59000 ms; with a 30
        // s period that is time step floor(59 / 30) = 1.
        details.putLong("clock_skew_milliseconds", 34_000L);
        ArrayList<DataMap> accounts = new ArrayList<>();
        accounts.add(account("Acme", "ann", true, "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ")); // Base32 of the key below
        // The test expects the same code from both accounts, so an oath account's secret must be
        // read as Base32 and this one's as the key's own characters.
        accounts.add(account("Toopher", "bob", false, "12345678901234567890"));
        details.putDataMapArrayList("all_accounts", accounts);
        // Runs the phone's own send code; the item it puts reaches the watch's listeners and
        // service before fromPhone returns.
        DataLayer.fromPhone(() -> DataClientUtils.sendDataToDataLayer(context, details, "/account_details"));

        Activity screen = WatchStartApp.next();
        assertTrue(screen instanceof AccountListActivity);
        ViewGroup list = screen.findViewById(R.id.account_list);
        // Two rows: the non-oath account is listed as well.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "Acme" : "Toopher", text(list.getChildAt(i), R.id.account_service_name));
            // Both rows show one code because both keys are the same 20 bytes at the same time
            // step.
            assertEquals("94287082", text(list.getChildAt(i), R.id.verification_code));
        }
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
