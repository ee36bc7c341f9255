/*
 * Stand-in for com.j256.ormlite.cipher:ormlite-sqlcipher's apptools.OpenHelperManager (not
 * available from any repository): hands on to ormlite-android's OpenHelperManager, which keeps one
 * shared helper. The helpers here run over Android's own SQLite (no encryption; see
 * OrmLiteSqliteOpenHelper in this package).
 */
package com.j256.ormlite.sqlcipher.android.apptools;

import android.content.Context;

public class OpenHelperManager {
    /** Returns the shared helper, building it with its (Context) constructor on first use. */
    public static synchronized <T extends OrmLiteSqliteOpenHelper> T getHelper(Context context, Class<T> openHelperClass) {
        return com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(context, openHelperClass);
    }
}
