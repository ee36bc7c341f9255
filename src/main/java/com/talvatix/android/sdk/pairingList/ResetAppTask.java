package com.talvatix.android.sdk.pairingList;

import android.content.Context;
import android.os.AsyncTask;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.activities.HomeScreenActivity;
import com.talvatix.android.sdk.util.BackupUtils;
import com.talvatix.android.sdk.util.PairingUtils;

/**
 * ResetAppTask deletes the cached backup prefs,
 * the stored data related to the backup prefs,
 * and all connected accounts and pairings.
 */
public class ResetAppTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;

    /**
     * Holds the context strongly for the life of the task; the progress dialog and restart only
     * happen when it is a HomeScreenActivity.
     */
    public ResetAppTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (context instanceof HomeScreenActivity)
            ((HomeScreenActivity) context).setupAndShowProgressDialog(R.string.resetting_app);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Backup settings are cleared before accounts are deleted, and they stay cleared even if
        // the deletion fails.
        BackupUtils.resetBackupSettings(TalvatixSDK.getPrefsFactory().get(context));
        return PairingUtils.deleteAllAccountsAndAllRelatedData(context);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (context instanceof HomeScreenActivity) {
            HomeScreenActivity activity = (HomeScreenActivity) context;
            if (result) {
                // Finishing and then starting the same intent reloads the list with no accounts;
                // the progress dialog goes away with the old instance.
                activity.finish();
                activity.startActivity(activity.getIntent());
            } else {
                activity.dismissProgressDialog();
                // On failure the progress dialog is dismissed here because the activity stays open
                // to offer a retry.
                activity.showAppResetDialog(R.string.failed_device_reset, 0, R.string.try_again);
            }
        }
    }
}
