/*
 * Keeps notification timing figures in a private SharedPreferences file. saveReceiveDelay saves
 * the backend creation time and the delay until receipt, saveShowDelay then saves the delay until
 * display from that stored creation time, and clearTimings removes all three. The
 * SharedPreferences handle is a static volatile field set once through the factory. Instances hold
 * no state, and their methods return null or skip their writes while the handle is unset.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    public static final PrefsStoreFactory FACTORY = new PrefsStoreFactory();
    private static volatile SharedPreferences prefs;

    public static final SharedPreferences getPrefs() {
        return prefs;
    }

    public static final void setPrefs(SharedPreferences sharedPreferences) {
        prefs = sharedPreferences;
    }

     // -1 (missing), 0 and null all count as no stored value
     private final boolean isUnsetValue(Long v) {
        // For example, a stored 0 or -1 gives null from the getters, while a stored 1500 is
        // returned as 1500.
        return v != null && v.longValue() == -1L || v != null && v.longValue() == 0L || v == null;
    }

    public final void clearTimings() {
        SharedPreferences prefs = PrefsStore.prefs;
        SharedPreferences.Editor editor;
        if (prefs != null) {
            editor = prefs.edit();
            if (editor != null) {
                // The three removals share one editor and are applied together.
                editor = editor.remove("ms_to_receive");
                if (editor != null) {
                   editor = editor.remove("notification_created_in_backend");
                   if (editor != null) {
                      editor = editor.remove("ms_to_show");
                      if (editor != null) {
                         editor.apply();
                      }
                   }
                }
            }
        }

    }

    public final Long getMsToShow() {
        SharedPreferences sharedPreferences = prefs;
        Long stored;
        if (sharedPreferences != null) {
           // The -1 default turns a missing key into the unset case.
           stored = sharedPreferences.getLong("ms_to_show", -1L);
        } else {
           stored = null;
        }

        Long result;
        if (this.isUnsetValue(stored)) {
           result = null;
        } else {
           result = stored;
        }

        return result;
    }

    public final Long getMsToReceive() {
        SharedPreferences sharedPreferences = prefs;
        Long stored;
        if (sharedPreferences != null) {
           stored = sharedPreferences.getLong("ms_to_receive", -1L);
        } else {
           stored = null;
        }

        Long result;
        if (this.isUnsetValue(stored)) {
           result = null;
        } else {
           result = stored;
        }

        return result;
    }

    public final void saveShowDelay() {
        SharedPreferences prefs = PrefsStore.prefs;
        if (prefs != null) {
            long now = ServerClock.getServerTimeMillis();
            long backendStart = prefs.getLong("notification_created_in_backend", -1L);
            // Only writes after saveReceiveDelay has stored a creation time; Math.abs keeps the
            // delay positive even if server time is behind that creation time.
            if (backendStart != -1L) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putLong("ms_to_show", Math.abs(now - backendStart)).apply();
            }
        }

    }

    public final void saveReceiveDelay(String createdInBackend) {
        long now = ServerClock.getServerTimeMillis();
        Long backendStart = null;
        if (createdInBackend != null) {
           // The backend time arrives in seconds and is stored in milliseconds, so "120" becomes
           // 120000; non-numeric text makes parseLong throw NumberFormatException.
           backendStart = (Long.parseLong(createdInBackend)) * 1000L;
        }

        // A zero creation time is treated as absent, so nothing is written.
        if (backendStart != null && backendStart.longValue() != 0L) {
            SharedPreferences current = prefs;
            if (current != null) {
               SharedPreferences prefs = current;
               SharedPreferences.Editor edit = prefs.edit();
               edit.putLong("ms_to_receive", Math.abs(now - backendStart)).apply();
               prefs.edit().putLong("notification_created_in_backend", backendStart).apply();
            }
        }

    }

    private PrefsStore() {
    }

    public static final class PrefsStoreFactory {
        private final void initPrefs(Context context) {
            // Mode 0 is Context.MODE_PRIVATE.
            PrefsStore.setPrefs(context.getSharedPreferences("talvatix_analytics_prefs", 0));
        }

        public final PrefsStore getInstance(Context context) {
            if (PrefsStore.getPrefs() == null) {
                // Double-checked, so only the first caller's context creates the handle; later
                // contexts are ignored.
                synchronized (this) {
                    if (PrefsStore.getPrefs() == null) {
                        FACTORY.initPrefs(context);
                    }
                }
            }

            // Each call returns a new instance, but all of them share the static handle.
            return new PrefsStore();
        }

        private PrefsStoreFactory() {
        }
    }
}
