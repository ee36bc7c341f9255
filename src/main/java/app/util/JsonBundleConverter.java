/*
 * Converts a JSON object into a Bundle. Nested objects become nested Bundles by recursion, and
 * every other value, arrays included, is stored through getString as a string entry under the same
 * key.
 */
package app.util;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBundleConverter {

    public static final JsonBundleConverter INSTANCE = new JsonBundleConverter();

    private JsonBundleConverter() {
    }

    public final Bundle toBundle(JSONObject jObj) throws JSONException {
        Bundle output = new Bundle();

        Iterator<String> keys = jObj.keys();

        while (keys.hasNext()) {
            String key = keys.next();

            Object value = jObj.get(key);

            if (value instanceof JSONObject) {
                JSONObject identity = (JSONObject) value;

                output.putBundle(key, INSTANCE.toBundle(identity));
            } else {
                output.putString(key, jObj.getString(key));
            }
        }

        return output;
    }
}
