/*
 * Supplies the latest app version by invoking the given callback.
 */
package app.util;

import kotlin.jvm.functions.Function1;

public interface VersionFetcher {
    void fetchLatestVersion(Function1 callback);
}
