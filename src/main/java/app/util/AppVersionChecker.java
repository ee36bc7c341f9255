package app.util;

import L6.l_2;
import M6.g_2;
import M6.n_2;

/**
 * Holds a single shared VersionFetcher, created on first request through Factory unless one was
 * set earlier.
 */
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
        public final VersionFetcher getProvider()  {
            // The check and set are not synchronized, so two threads on first use can each create
            // an instance; the last set wins.
            if (AppVersionChecker.getInstance() == null) {
                AppVersionChecker.setInstance(new AppVersionChecker());
            }

            VersionFetcher provider = AppVersionChecker.getInstance();
            n_2.e(provider);
            return provider;
        }

        private Factory() {
        }

        /**
         * Public constructor takes an unused marker argument and only delegates to the private
         * one.
         */
        public Factory(g_2 $constructor_marker) {
            this();
        }
    }

    @Override
    public void fetchLatestVersion(l_2 callback) {
        l_2 onFetched = new AppVersionCallback(callback);
        // The fetched result is not passed on; AppVersionCallback reads the version separately.
        V4.a_2.a(C4.a_2.a).g().f(result -> onFetched.invoke(result));

    }
}
