/*
 * Keeps a bound background service polling the API for pending intents and hands any it finds to
 * RemoteIntentRouter. Clients bind through PollingCoordinator, which registers a polling period
 * once the service connects and unregisters it on unbind or disconnect. The service polls only
 * while at least one period is registered, and it uses the smallest one. Each poll runs an
 * ApiPoller on the service's Handler; the poller posts itself again after every result, so a
 * single chain of polls runs until resetPoller replaces it or no periods remain.
 */
package com.talvatix.android.sdk.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.api.ApiResultReceiver;
import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.data.intents.RemoteIntentRouter;
import com.talvatix.android.sdk.interfaces.TalvatixServicesClassProvider;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.util.GlobalClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class TalvatixPollingService extends Service {


    /**
     * Period used when a client binds without calling setPollingPeriod, and the value
     * getPollingPeriod falls back to when the list is empty.
     */
    private static final long DEFAULT_POLLING_PERIOD_MS = 5000;
    /**
     * Age limit for handled requests: 1000 * 60 * 60 = 3,600,000 ms, or one hour.
     */
    private static final long CACHED_HANDLED_REQUEST_DURATION_MS = (1000 * 60 * 60) ;
    private static final String LOG_TAG = TalvatixPollingService.class.getName();

    protected TalvatixDbManager dbManager;

    /**
     * One entry per registered client period, duplicates allowed. Its size decides whether polling
     * is active, and its minimum sets the delay between polls.
     */
    private ArrayList<Long> desiredPollingPeriods = new ArrayList<Long>();

    /**
     * Static, so callers can ask whether polling is running without holding a service instance. It
     * is set on register and recomputed on unregister.
     */
    private static boolean pollingActive = false;

    /**
     * The poller whose chain is currently scheduled. resetPoller cancels it before replacing it,
     * so that two chains never run at once.
     */
    ApiPoller apiPoller = null;
    Handler handler;
    private final IBinder binder = new TalvatixPollingServiceBinder();

    private void cleanupHandledConnections() {
        // remove connections marked as handled more than an hour ago
        try {
            // The cutoff is the global clock minus one hour, so at a global time T every handled
            // request stamped before T - 3,600,000 is deleted.
            dbManager.deleteHandledRequestOlderThan(
                    new Date(GlobalClock.currentGlobalTimeMillis() - CACHED_HANDLED_REQUEST_DURATION_MS));
        } catch (TalvatixSDKException e) {
            // cleanup failures are ignored
        }
    }

    private long getPollingPeriod() {
        // The empty list case returns the default of 5000 ms, which avoids the exception
        // Collections.min throws on an empty collection.
        if (desiredPollingPeriods.size() == 0) {
            return DEFAULT_POLLING_PERIOD_MS;
        }
        // With periods [5000, 2000, 5000] registered, polls run every 2000 ms, so the fastest
        // client sets the pace for everyone.
        return Collections.min(desiredPollingPeriods);
    }

    private boolean isActive() {
        return desiredPollingPeriods.size() > 0;
    }

    /**
     * determines if the polling service is currently running
     * independently of the current object instance
     */
    public static boolean isPollingActive() {
        return pollingActive;
    }

    /**
     * Stops the current chain by cancelling its pending receive and dropping any delayed post,
     * then starts a new poller right away if any period is still registered. With an empty list,
     * this call just stops polling.
     */
    private void resetPoller() {
        if (apiPoller != null) {
            apiPoller.cancelReceive();
            handler.removeCallbacks(apiPoller);
            apiPoller = null;
        }
        if (isActive()) {
            apiPoller = new ApiPoller();
            handler.post(apiPoller) ;
        }
    }

    @Override
    public IBinder onBind(Intent unused) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The no-argument Handler uses the looper of the thread running onCreate, so every poll
        // and repost runs on that thread.
        handler = new Handler();
        dbManager = TalvatixSDK.getDbManagerFactory().get(this);
    }

    @Override
    public void onDestroy () {
        // Handled-request cleanup runs only when the service is torn down, not on every poll.
        cleanupHandledConnections();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding drops every registered period, so the following resetPoller cancels the chain
        // and starts no new one.
        desiredPollingPeriods.clear();
        resetPoller();
        return super.onUnbind(intent);  
    }

    /**
     * registers a new polling period with the service
     * polling will begin immediately in the background after invocation of this method
     */
    public void registerDesiredPollingPeriod(long period) {
        desiredPollingPeriods.add(period);
        // Resetting restarts the chain at once, so a shorter period takes effect without waiting
        // out the old delay.
        resetPoller();
        pollingActive = true;
    }

    /**
     * unregisters a polling period from the service, effectively ending polling that was previously
     * initiated with this period
     */
    public void unregisterDesiredPollingPeriod(long period) {
        if (desiredPollingPeriods.contains(period)) {
            // The long is boxed, so remove(Object) takes out one matching entry. With [2000,
            // 2000], one unregister leaves [2000]. The running chain is not reset here; it stops
            // on its own at its next run or onFinished once the list is empty.
            desiredPollingPeriods.remove(period);
        }
        pollingActive = desiredPollingPeriods.size() > 0;
    }


    /**
     * Context wrapper that turns the framework's polling desired/not desired signals into binding
     * and unbinding this service. isPollingDesired records the request, and isPollingStarted
     * records whether bindService has been called. Both guard against binding twice or unbinding a
     * connection that was never bound.
     */
    static public class PollingCoordinator extends ContextWrapper
        implements TalvatixServicesClassProvider.TalvatixPollingCoordinator {

        private boolean isPollingStarted = false;
        private boolean isPollingDesired = false;

        private TalvatixPollingService service;

        /**
         * Monitors the connection to the TalvatixPollingService
         */
        private ServiceConnection connection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder binder) {
                TalvatixPollingService.TalvatixPollingServiceBinder pollingBinder =
                    (TalvatixPollingService.TalvatixPollingServiceBinder) binder;
                service = pollingBinder.getService();
                // If setPollingPeriod was never called, the default is stored here, so a later
                // unregister passes the same value that was registered.
                if (pollingPeriodMs == null) {
                    pollingPeriodMs = TalvatixPollingService.DEFAULT_POLLING_PERIOD_MS;
                }
                service.registerDesiredPollingPeriod(pollingPeriodMs);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // service is null if the connection never completed, and unregistering then is
                // skipped.
                if (service != null) {
                    service.unregisterDesiredPollingPeriod(pollingPeriodMs);
                }
                service = null;
            }
        };

        private Long pollingPeriodMs = null;

        public PollingCoordinator(Context baseContext) {
            super(baseContext);
        }

        /**
         * Called when polling should be enabled; binds to the polling service
         */
        @Override
        public void pollingDesired() {
            if (isPollingDesired) {
                return;
            }
            // bind on a posted runnable rather than immediately
            isPollingDesired = true;
            // The Handler takes the calling thread's looper, so the bind happens on that thread
            // after the current message finishes, even with a delay of 0.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                    @Override
                    public void run () {
                        // The flags are checked again when the runnable runs, so a
                        // pollingNotDesired that arrives before it runs cancels the bind.
                        if (isPollingDesired == true && isPollingStarted == false) {
                            bindService(new Intent(PollingCoordinator.this,
                                                   TalvatixPollingService.class),
                                        connection, Context.BIND_AUTO_CREATE);
                            isPollingStarted = true;
                        }
                    }
                }, 0);
        }

        /**
         * Called when polling should be disabled; unbinds from the polling service
         */
        @Override
        public void pollingNotDesired() {
            if (isPollingStarted) {
                unbindService(connection);
                // The period is unregistered explicitly here because unbindService does not
                // deliver onServiceDisconnected to this connection.
                if (service != null) {
                    service.unregisterDesiredPollingPeriod(pollingPeriodMs);
                }
                isPollingStarted = false;
            }
            isPollingDesired = false;
        }

        /**
         * Called by framework when we want polling to resume immediately
         */
        @Override
        public void restartPoller() {
            // Only has an effect once the connection has delivered the service, and it restarts
            // polling with no wait.
            if (isPollingStarted && service != null) {
                service.resetPoller();
            }
        }

        /**
         * Called by framework to indicate how often we're polling
         */
        @Override
        public void setPollingPeriod(long pollingPeriod) {
        	// The value is read only in onServiceConnected, so a change made after connecting
        	// applies at the next bind.
        	pollingPeriodMs = pollingPeriod; 
        }

    }

    /**
     * Hands the bound client a direct reference to the service, which works only for clients in
     * the same process.
     */
    private class TalvatixPollingServiceBinder extends Binder {
        private TalvatixPollingService getService() {
            return TalvatixPollingService.this;
        }
    }

    /**
     * Polls the API for pending intents
     */
    private class ApiPoller extends ApiResultReceiver implements Runnable {

        /**
         * A new TalvatixApi is created per poller, so each resetPoller starts with a fresh API
         * object.
         */
        final TalvatixApi api;

        public ApiPoller() {
            super();
            // The API object is built with the service as its context, and a new one is made for
            // every poller.
            api = new TalvatixApi(TalvatixPollingService.this);
        }

        @Override
        protected void onError(String message, Exception throwable) {
            // errors are ignored; polling continues in onFinished
        }

        @Override
        protected void onFinished() {
            // Reposts the same poller after the current minimum period. Skipping the repost once
            // no periods remain is what ends the chain.
            if (TalvatixPollingService.this.isActive()) {
                handler.postDelayed(this, getPollingPeriod());
            }
        }

        @Override
        protected void onSuccess(Bundle pendingIntents) {
            // A null bundle means nothing to route, and onFinished still reschedules the chain.
            if (pendingIntents != null) {
                RemoteIntentRouter.routeApiIntent(TalvatixPollingService.this, api, pendingIntents);
            }
        }

        @Override
        public void run() {
            if (TalvatixPollingService.this.isActive()) {
                // While the API is not registered, no request is made, but onFinished is called so
                // the chain keeps ticking at the polling period until registration happens.
                if (api.isRegistered()) {
                    api.getPendingIntents(this);
                } else {
                    this.onFinished();
                }
            }
        }
    }
}
