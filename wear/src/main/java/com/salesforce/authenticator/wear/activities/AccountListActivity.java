/*
 * Shows one row per account in the launching intent's bundle and redraws itself when the earliest
 * code expires. onResume draws and sets the visible flag; onPause clears it and cancels the
 * pending redraw, so nothing is redrawn while the screen is hidden.
 */
package com.salesforce.authenticator.wear.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.salesforce.authenticator.R;
import com.salesforce.authenticator.wear.data.ConnectedAccount;
import com.salesforce.authenticator.wear.utilities.WearableGlobalClock;

/**
 * Lists the accounts the phone sent (extra "all_accounts": ConnectedAccounts under "0", "1", ...) with their current
 * verification codes, and shows the next codes when these expire.
 */
public class AccountListActivity extends Activity {
    /**
     * Static, so one flag for all instances: whichever instance ran onResume or onPause last
     * decides it.
     */
    private static boolean visible;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::showAccounts;

    public static boolean isVisible() {
        return visible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        showAccounts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
        handler.removeCallbacks(refresh);
    }

    private void showAccounts() {
        Bundle accounts = getIntent().getBundleExtra("all_accounts");
        ViewGroup list = findViewById(R.id.account_list);
        list.removeAllViews();
        long nextExpiration = Long.MAX_VALUE;
        // Reads keys "0", "1", ... in order and stops at the first missing one, so a gap hides
        // every later account; a missing bundle lists nothing.
        for (int i = 0; accounts != null && accounts.containsKey(Integer.toString(i)); i++) {
            ConnectedAccount account = (ConnectedAccount) accounts.getSerializable(Integer.toString(i));
            View item = getLayoutInflater().inflate(R.layout.account_item, list, false);
            ((TextView) item.findViewById(R.id.account_service_name)).setText(account.getDisplayedServiceName());
            ((TextView) item.findViewById(R.id.account_user_name)).setText(account.getDisplayedUserName());
            ((TextView) item.findViewById(R.id.verification_code)).setText(account.getVerificationCode());
            list.addView(item);
            nextExpiration = Math.min(nextExpiration, account.getVerificationCodeExpirationMillis());
        }
        // Drops any earlier pending redraw so at most one is queued; with no accounts, none is
        // posted.
        handler.removeCallbacks(refresh);
        if (nextExpiration != Long.MAX_VALUE) {
            // Example: a code expiring at 30000 ms with the clock at 25000 ms redraws in 5000 ms;
            // an expiry already past gives a negative delay, which Handler runs as soon as it can.
            handler.postDelayed(refresh, nextExpiration - WearableGlobalClock.getCurrentTimeMillis());
        }
    }
}
