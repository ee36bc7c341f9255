/*
 * Gives secret storage backends shared helpers to read, write and remove string values in one
 * private preferences file, under whatever key each subclass builds.
 */
package app.galdato;

import android.content.Context;
import android.content.SharedPreferences;

abstract class AbstractGaldaTo implements KeyStoreWrapper.GaldaToBackend {

	Context context;

	AbstractGaldaTo(Context context) {
		this.context = context;
	}

	private SharedPreferences.Editor prefsEditor() {
		return getPrefs(context).edit();
	}

	protected static SharedPreferences getPrefs(Context context) {
		String TALVATIX_PREFS = "TALVATIX_PREFS";
		return context.getSharedPreferences(TALVATIX_PREFS, Context.MODE_PRIVATE);
	}
	
	public void removePref(String key) {
		// commit writes synchronously, so the removal is on disk before this method returns.
		prefsEditor().remove(key).commit();
	}

	public SharedPreferences.Editor newEditor() {
		return prefsEditor();
	}
	
	protected String getPref(final String prefKey) {
		// Null means nothing is stored under the key, which subclasses treat as an absent secret.
		return getPrefs(context).getString(prefKey, null);
	}

	protected void putPref(final String prefKey, String value) {
		SharedPreferences.Editor prefsEditor = prefsEditor();
		prefsEditor.putString(prefKey, value);
		prefsEditor.commit();
	}

}
