package com.talvatix.android.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.talvatix.android.sdk.data.api.TalvatixApi;
import com.talvatix.android.sdk.interfaces.Analytics;
import com.talvatix.android.sdk.interfaces.TalvatixActivityClassSpecifier;
import com.talvatix.android.sdk.interfaces.TalvatixPushReceiver;
import com.talvatix.android.sdk.interfaces.TalvatixServicesClassProvider;
import com.talvatix.android.sdk.interfaces.TalvatixUserChallenge;
import com.talvatix.android.sdk.interfaces.TalvatixViewProvider;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import app.util.ActivityTracker;
import com.talvatix.android.sdk.util.LocalyticsWrapper;
import app.util.NotificationHelper;
import app.util.Logger;

import java.security.KeyStore;

/**
 * Static holder for the SDK's pluggable components. All state is global to the process and set
 * mainly by initialize; until then the getters return null.
 */
public class TalvatixSDK {
    private static final String LOG_TAG = TalvatixSDK.class.getName();

    private static final String DEFAULT_BASE_URI = "https://api.authsdk.example/v1";


    private static Application globalApplicationContext;
    private static TalvatixPushReceiver pushReceiver;
    private static TalvatixPrefsFactory prefsFactory;
    private static TalvatixDbManagerFactory dbManagerFactory;
    private static TalvatixServicesClassProvider servicesProvider;
    private static TalvatixViewProviderFactory viewProviderFactory;
    private static TalvatixUserChallenge userChallenge;
    private static Analytics toopherlytics;
    private static TalvatixActivityClassSpecifier activityClassSpecifier;
    private static ActivityTracker lifecycleManager;
    private static KeyStore keyStore;

    public static TalvatixActivityClassSpecifier getActivityClassSpecifier() {
        return activityClassSpecifier;
    }

    public static Analytics getAnalytics() {
        return toopherlytics;
    }

    public static TalvatixDbManagerFactory getDbManagerFactory() {
        return dbManagerFactory;
    }

    /**
     * Used internally by the SDK, but potentially of use for
     * implementing your own TalvatixPrefs or TalvatixDbManager.
     *
     * @return The globalApplicationContext
     */
    public static Context getGlobalApplicationContext() {
        return globalApplicationContext;
    }

    public static ActivityTracker getLifecycleManager() {
        return lifecycleManager;
    }

    private static String getManifestMetaDataString(Context ctx, String key) {
        String result = null;
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA
            );
            // metaData is null when the application declares no meta-data. The resulting
            // NullPointerException is caught and null is returned, as for a missing key.
            result = applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException nnfe) {
            Logger.error(LOG_TAG, "Failed to load meta-data, NameNotFound: " + nnfe.getMessage());
        } catch (NullPointerException npe) {
            Logger.error(LOG_TAG, "Failed to load meta-data, NullPointer: " + npe.getMessage());
        }
        return result;
    }

    /**
     * Get the factory which provides the {@link TalvatixPrefs} implementation
     * for the current project
     *
     * @return The TalvatixPrefs factory
     */
    public static TalvatixPrefsFactory getPrefsFactory() {
        return prefsFactory;
    }

    public static TalvatixPushReceiver getPushReceiver() {
        return pushReceiver;
    }

    public static TalvatixServicesClassProvider getServicesProvider() {
        return servicesProvider;
    }

    public static KeyStore getTrustedHttpsCertificateKeyStore() { return keyStore; }

    public static TalvatixUserChallenge getUserChallenge() {
        return userChallenge;
    }

    public static TalvatixViewProviderFactory getViewProviderFactory() {
        return viewProviderFactory;
    }

    /**
     * Initialize the TalvatixSDK using the default base URL.
     *
     * @param consumerKey - The consumer key of your SDK Installation.
     * @param consumerSecret - The consumer secret of your SDK Installation.
     */
    public static void initialize(Application application, String consumerKey, String consumerSecret) {
        // The server address is a setting: -Dtalvatix.sdk.url points the SDK layer at another server.
        initialize(application, consumerKey, consumerSecret, System.getProperty("talvatix.sdk.url", DEFAULT_BASE_URI));
    }

    /**
     * The named class must have an accessible no-argument constructor; otherwise
     * InstantiationException or IllegalAccessException is thrown.
     */
    private static Object instantiate(String className)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        Class clazz = Class.forName(className);
        return clazz.newInstance();
    }

    /**
     * True once a keystore has been set, even an empty one. Nothing in initialize sets it.
     */
    public static boolean isTrustedHttpsCertificateKeyStoreConfigured() { return keyStore != null; }

    public static void setActivityClassSpecifier(
            TalvatixActivityClassSpecifier activityClassSpecifier
    ) {
        TalvatixSDK.activityClassSpecifier = activityClassSpecifier;
    }

    public static void setAnalytics(Analytics a) {
        toopherlytics = a;
    }

    public static void setDbManagerFactory(TalvatixDbManagerFactory dbManagerFactory) {
        TalvatixSDK.dbManagerFactory = dbManagerFactory;
    }

    private static void setGlobalApplicationContext(Application application) {
        TalvatixSDK.globalApplicationContext = application;
    }

    public static void setLifecycleManager(ActivityTracker lifecycleManager) {
        // The previous manager is unregistered first so that repeated calls, for example
        // initializing twice, do not leave two managers receiving activity callbacks.
        if (TalvatixSDK.lifecycleManager != null) {
            // globalApplicationContext must already be set, or these calls throw
            // NullPointerException. initialize sets it before reaching this method.
            globalApplicationContext.unregisterActivityLifecycleCallbacks(
                    TalvatixSDK.lifecycleManager
            );
        }
        TalvatixSDK.lifecycleManager = lifecycleManager;
        globalApplicationContext.registerActivityLifecycleCallbacks(
                TalvatixSDK.lifecycleManager
        );
    }

    /**
     * Interface to allow you to set TalvatixPrefs during initialization.
     * @param prefsFactory the factory to use to obtain TalvatixPrefsImpl
     */
    public static void setPrefsFactory(TalvatixPrefsFactory prefsFactory) {
        TalvatixSDK.prefsFactory = prefsFactory;
    }

    public static void setPushReceiver(TalvatixPushReceiver pushReceiver) {
        TalvatixSDK.pushReceiver = pushReceiver;
    }

    public static void setServicesProvider(TalvatixServicesClassProvider servicesProvider) {
        TalvatixSDK.servicesProvider = servicesProvider;
    }

    public static void setTrustedHttpsCertificateKeyStore(KeyStore keyStore) {
        TalvatixSDK.keyStore = keyStore;
    }

    public static void setUserChallenge(TalvatixUserChallenge userChallenge) {
        TalvatixSDK.userChallenge = userChallenge;
    }

    public static void setViewProviderFactory(
            TalvatixViewProviderFactory viewProviderFactory
    ) {
        TalvatixSDK.viewProviderFactory = viewProviderFactory;
    }

    /**
     * Initialize the TalvatixSDK.
     * Uses the given base URL instead of the default.
     *
     * @param consumerKey - The consumer key of your SDK Installation.
     * @param consumerSecret - The consumer secret of your SDK Installation.
     */
    public static void initialize(Application application, String consumerKey, String consumerSecret, String baseUri) {

        // register the consumer secret for the consumer key
        TalvatixApi.setSdkRegistrationCredentials(consumerKey, consumerSecret);

        // set the base URI for all Talvatix API calls
        TalvatixApi.setDefaultApiBaseUrl(baseUri);

        // This must come before setLifecycleManager below, which registers callbacks on this
        // application.
        setGlobalApplicationContext(application);

        // Components are created in this order. The first checked failure skips every later
        // component, while those already created stay set. Each meta-data value must be a fully
        // qualified class name.
        try {
            String prefsClass = getManifestMetaDataString(
                    application, "com.talvatix.android.sdk.PrefsFactory"
            );
            setPrefsFactory((TalvatixPrefsFactory) instantiate(prefsClass));

            String dbManagerClass = getManifestMetaDataString(
                    application, "com.talvatix.android.sdk.DbManagerFactory"
            );
            setDbManagerFactory((TalvatixDbManagerFactory) instantiate(dbManagerClass));

            String servicesProviderClass = getManifestMetaDataString(
                    application, "com.talvatix.android.sdk.ServicesProvider"
            );
            setServicesProvider((TalvatixServicesClassProvider) instantiate(servicesProviderClass));

            String viewProviderClass = getManifestMetaDataString(
                    application, "com.talvatix.android.sdk.ViewProviderFactory"
            );
            setViewProviderFactory((TalvatixViewProviderFactory) instantiate(viewProviderClass));

            String activityClassSpecifierClass = getManifestMetaDataString(
                    application, "com.talvatix.android.sdk.ActivityClassSpecifier");
            setActivityClassSpecifier(
                    (TalvatixActivityClassSpecifier) instantiate(activityClassSpecifierClass));

            String pushReceiverClass = getManifestMetaDataString(
                    application, "com.talvatix.android.sdk.PushReceiver"
            );
            setPushReceiver((TalvatixPushReceiver) instantiate(pushReceiverClass));

            String userChallengeClass = getManifestMetaDataString(
                    application, "com.talvatix.android.sdk.UserChallenge"
            );
            setUserChallenge((TalvatixUserChallenge) instantiate(userChallengeClass));
        } catch (InstantiationException ie) {
            Logger.errorWithCause(LOG_TAG, "Failed to instantiate TalvatixSDK component", ie);
        } catch (IllegalAccessException iae) {
            Logger.errorWithCause(LOG_TAG, "Access Acception while instantiating TalvatixSDK component", iae);
        } catch (ClassNotFoundException cnfe) {
            Logger.errorWithCause(LOG_TAG, "Could not locate a component of the TalvatixSDK at runtime.  Check Manifest file for errors", cnfe);
        }

        // An Analytics set before initialize is kept. The default wrapper is only a fallback.
        if (getAnalytics() == null) {
            setAnalytics(new LocalyticsWrapper());
        }

        // create the application's lifecycle manager
        ActivityTracker appLifecycle = new ActivityTracker();
        // A fresh manager is created on every initialize. The old one is replaced and
        // unregistered.
        setLifecycleManager(appLifecycle);

        // specify notification channel settings
        NotificationHelper.createChannels(application);
    }

    /**
     * Interface that allow clients of the SDK to specify how the SDK should
     * create a view object that abstracts the relevant UI functionality for a
     * specific event type.
     */
    public interface TalvatixViewProviderFactory {
        TalvatixViewProvider get(Context ctx, ViewGroup containerView);
    }

    /**
     * Interface that allows clients of the SDK to specify the implementation
     * of the TalvatixPrefs interface
     * @see TalvatixPrefs
     */
    public interface TalvatixPrefsFactory {
        TalvatixPrefs get(Context ctx);
    }

    /**
     * Interface that allows clients of the SDK to specify the implementation
     * of the TalvatixDbManager interface
     */
    public interface TalvatixDbManagerFactory {
        TalvatixDbManager get(Context ctx);
    }
}
