/*
 * Supplies the SDK's default service classes: the API service, its feature support level, the
 * authentication request service and a polling coordinator. A static flag picks the coordinator;
 * once globallyDisablePolling sets it, every later call gets the null coordinator, as nothing here
 * clears it.
 */
package com.talvatix.android.sdk.services;

import android.content.Context;

import com.talvatix.android.sdk.interfaces.TalvatixServicesClassProvider;

@SuppressWarnings("rawtypes")
public class DefaultServiceClassProvider implements TalvatixServicesClassProvider {
	static boolean disablePolling = false;
	
	@Override
	public Class getApiServiceClass() {
		return TalvatixApiService.class;
	}

	@Override
	public String getFeatureSupportLevel() {
		return TalvatixApiService.FEATURE_SUPPORT_LEVEL;
	}

	@Override
	public TalvatixPollingCoordinator getPollingCoordinator(Context context) {
		if (!disablePolling) {
			return new TalvatixPollingService.PollingCoordinator(context);
		} else {
			return new TalvatixNullPollingCoordinator();
		}
	}

	@Override
	public Class getAuthenticationRequestServiceClass() {
		return AuthenticationRequestService.class;
	}

	@Override
	public void globallyDisablePolling() {
		disablePolling = true;
	}

}
