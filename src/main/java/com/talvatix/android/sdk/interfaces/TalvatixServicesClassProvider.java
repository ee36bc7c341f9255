package com.talvatix.android.sdk.interfaces;

import android.content.Context;

public interface TalvatixServicesClassProvider {

    /**
     * Get the authentication service to launch and manage when an AuthRequest arrives on the device.
     * @return the AuthenticationRequestService Class
     */
    Class getAuthenticationRequestServiceClass();

    /**
     * Disable polling for requests globally.
     */
    void globallyDisablePolling();


    /**
     * Get the ApiService to interface with the Talvatix API.
     * @return the Class of the ApiService object
     */
    Class getApiServiceClass();

    /**
     * Get the polling coordinator.
     * @see TalvatixPollingCoordinator
     * @return the TalvatixPollingCoordinator
     */
    TalvatixPollingCoordinator getPollingCoordinator(Context context);

    /**
     * Get the pseudo-level of feature support of the SDK.
     * @return a pseudo-level indicating feature support
     */
     String getFeatureSupportLevel();

    public interface TalvatixPollingCoordinator {
        /**
         * Indicate to the manager whether or not we should poll for authentication requests.
         */
        void pollingDesired();
        void pollingNotDesired();
        void setPollingPeriod(long pollingPeriod);

        /**
         * Restart the polling service.
         */
        void restartPoller();
    }

    public static class TalvatixNullPollingCoordinator implements TalvatixPollingCoordinator {
        private boolean isPollingDesired = false;
        /**
         * Stored but never read, so setting a period has no effect here.
         */
        private long pollingPeriod;

        @Override
        public void pollingDesired() {
            this.isPollingDesired = true;
        }

        @Override
        public void pollingNotDesired() {
            this.isPollingDesired = false;
        }

        @Override
        public void setPollingPeriod(long pollingPeriod) {
            this.pollingPeriod = pollingPeriod;
        }

        @Override
        public void restartPoller() {
            // no-op
        }
    }
}
