/*
 * Gives each secret backend get, put and delete operations for string values in one private
 * preferences file, using the context passed to the constructor.
 */
package com.talvatix.android.sdk.crypto;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences storage for secret backends; all backends share the file "TALVATIX_PREFS" and
 * separate their entries by key prefix.
 */
abstract class BaseGaldaToBackend implements SecretManager.GaldaToBackend {
    Context context;
    /**
     * Static so subclasses can open the file from a given context, as getNames does.
     */
    protected static SharedPreferences getSharedPrefs(Context patternToAccessGaldaTo){
        return patternToAccessGaldaTo.getSharedPreferences("TALVATIX_PREFS", Context.MODE_PRIVATE);
    }
    private SharedPreferences.Editor getEditor() {
        return getSharedPrefs(context).edit();
    }
    BaseGaldaToBackend(Context patternToAccessGaldaTo) {
        context = patternToAccessGaldaTo;
    }
    public void deleteString(String key) {
        // commit writes the removal synchronously before returning.
        getEditor().remove(key).commit();
    }

    protected String getString(String key) {
        // Returns null when the key is absent; the backends treat null as "no secret stored".
        return getSharedPrefs(context).getString(key, null);
    }

    protected void putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        // commit writes the value synchronously before returning.
        editor.commit();
    }
}
