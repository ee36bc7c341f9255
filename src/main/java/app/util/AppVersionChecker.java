/*
 * Holds one replaceable VersionFetcher in a static field, which Factory.getProvider creates lazily
 * and hands out. fetchLatestVersion wraps the caller's callback in AppVersionCallback and invokes
 * it when the fetch completes.
 */
package app.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppVersionChecker implements VersionFetcher{
    public static final AppVersionChecker.Factory Factory = new AppVersionChecker.Factory(null);
    private static VersionFetcher instance;

    public static final VersionFetcher getInstance() {
        return instance;
    }

    public static final void setInstance(VersionFetcher fetcher) {
        instance = fetcher;
    }


    public static final class Factory {
        /**
         * Creates an AppVersionChecker only when no instance is stored, so an instance passed to
         * setInstance earlier is returned instead.
         */
        public final VersionFetcher getProvider()  {
            if (AppVersionChecker.getInstance() == null) {
                AppVersionChecker.setInstance(new AppVersionChecker());
            }

            VersionFetcher provider = AppVersionChecker.getInstance();
            Intrinsics.checkNotNull(provider);
            return provider;
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    public void fetchLatestVersion(Function1 callback) {
        Function1 onFetched = new AppVersionCallback(callback);
        // The completion result is handed to AppVersionCallback, which ignores it and passes the
        // looked-up latestAndroidAppVersion value to the caller's callback.
        V4.a_2.a(C4.a_2.a).g().f(result -> onFetched.invoke(result));

    }
}
