/*
 * Withdraws preauthorization for every automated location the database reports as currently
 * preauthorized, run on a background intent. onHandleIntent does the single step: read the list,
 * send it to the API in one deauthorize call, then mark those locations not preauthorized in the
 * database. An empty list makes no API call and no database write.
 */
package com.talvatix.android.sdk.services;

import android.app.IntentService;
import android.content.Intent;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.util.AutomatedLocationUtils;
import app.util.Logger;

import java.util.List;

public class ShutdownIntentService extends IntentService {
	public static final String LOG_TAG = ShutdownIntentService.class.getName();
	
	public ShutdownIntentService() {
		// IntentService uses this name for its worker thread.
		super(ShutdownIntentService.class.getName());
	}
	
	public void deauthorizeCurrentlyPreauthorizedRequests() {
        TalvatixDbManager dbManager = TalvatixSDK.getDbManagerFactory().get(ShutdownIntentService.this);
        
        List<AutomatedLocation> preauthorizedLocations;
		try {
			preauthorizedLocations = dbManager.findAllCurrentlyPreauthorizedAutomatedLocations();

			// Deauthorize any currently preauthorized requests
	        if(!preauthorizedLocations.isEmpty()) {
	            TalvatixApi api = new TalvatixApi(this);
	            api.deauthorizeAuthenticationRequests(preauthorizedLocations);

	            // Clear preauthorized locations so we don't deauthorize them again
	            AutomatedLocationUtils.updatePreauthorizedStatusForAutomatedLocations(dbManager, preauthorizedLocations, false);
	        }
        } catch (TalvatixSDKException e) {
            // A TalvatixSDKException from the steps above is only logged, so the intent ends
            // without error and nothing here retries it.
            Logger.error(LOG_TAG, "Failed to lookup automated locations");
        }
        
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		deauthorizeCurrentlyPreauthorizedRequests();
	}

}
