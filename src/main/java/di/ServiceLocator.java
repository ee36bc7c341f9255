/*
 * Keeps app-wide services in static fields. initialize stores the application context, starts the
 * SDK, wraps its analytics and sets the backup client's base URL. The static getters then hand
 * these out, or pass straight through to the SDK's own components. initialize must run before
 * getContext, getAnalytics or onApiError, which read fields it sets. The prefs and pairing-store
 * providers are static finals and work at any time.
 */
package di;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.analytics.Analytics;
import app.backupclient.PairingClient;
import app.db.migration.RoomDataStore;
import app.util.ActivityTracker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.data.Prefs;
import com.talvatix.android.sdk.interfaces.TalvatixPushReceiver;
import com.talvatix.android.sdk.interfaces.TalvatixUserChallenge;

import storage.PairingStore;

/**
 * The app's services, set up once by the Application class and reached statically from everywhere else.
 */
public final class ServiceLocator {

    /** Builds (or hands out) a service bound to the given context. */
    public interface Provider<T> {
        T get(Context context);
    }

    /**
     * Always the application context, so holding it statically does not keep an activity alive.
     */
    private static Context context;
    private static Analytics analytics;
    private static final Provider<Prefs> prefsProvider = new Prefs.Factory();
    private static final Provider<PairingStore> pairingStoreProvider = new RoomDataStore.Factory();

    /**
     * The only instance. The static methods need none, but onApiError is an instance method
     * reached through getInstance.
     */
    private static final ServiceLocator instance = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    public static void initialize(Context context, String passphrase, String keyAlias, String apiUrl) {
        // Storing the application context is also what makes the cast to Application below valid.
        ServiceLocator.context = context.getApplicationContext();
        // The app registers through its own client, so the SDK's registration credentials stay empty, as
        // TalvatixApi has them by default. The SDK builds its components from the manifest meta-data.
        TalvatixSDK.initialize((Application) ServiceLocator.context, "", "");
        // Needs the SDK to have been initialized on the line above, so that it can supply the
        // analytics being wrapped.
        analytics = new Analytics(TalvatixSDK.getAnalytics());
        PairingClient.Companion.setBaseUriFromString(apiUrl);
    }

    /**
     * Every failed call of the app's API client ends here. A 405 with error code 800 means this version of the
     * app is no longer served, so the update screen is shown, as the SDK's client does.
     */
    public void onApiError(String message, int responseCode, Integer errorCode) {
        // errorCode is boxed and may be null. The null check comes first, so the comparison with
        // 800 never unboxes null.
        if (responseCode == 405 && errorCode != null && errorCode == 800) {
            Intent intent = new Intent(context, TalvatixSDK.getActivityClassSpecifier().getUpdateRequiredActivityClass());
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static ActivityTracker appState() {
        return TalvatixSDK.getLifecycleManager();
    }

    public static TalvatixUserChallenge getKeyguardHelper() {
        return TalvatixSDK.getUserChallenge();
    }

    public static TalvatixPushReceiver pushRegistrar() {
        return TalvatixSDK.getPushReceiver();
    }

    public static Provider<Prefs> getPrefsProvider() {
        return prefsProvider;
    }

    public static Provider<PairingStore> getPairingStoreProvider() {
        return pairingStoreProvider;
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static FirebaseCrashlytics getCrashReporter() {
        // Not cached; FirebaseCrashlytics.getInstance is called on each access.
        return FirebaseCrashlytics.getInstance();
    }
}
