package app.util;

import L6.l_2;

/**
 * Source of the latest app version, delivered asynchronously to a callback.
 */
public interface VersionFetcher {
    void fetchLatestVersion(l_2 callback);
}
