/*
 * Parses a backup JSON blob into the fields needed to decrypt it: salt, iteration count, IV,
 * encrypted keys and encrypted bundle. These are the same keys that BackupUtils writes when it
 * builds a bundle. Only the raw string crosses a Parcel, and the receiving side parses it again.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupDetails implements Parcelable {
    private static final String TAG = "s6.h";
    /**
     * Only this raw text is parcelled; every other field is rebuilt from it.
     */
    private String json;
    private JSONObject parsedJson;
    private String hashSalt;
    private int hashIterations;
    private String initializationVector;
    private JSONArray encryptedKeys;
    private String encryptedBundle;

    public static final Creator<BackupDetails> CREATOR =
            new Creator<BackupDetails>() {
                @Override
                public BackupDetails createFromParcel(Parcel source) {
                    return new BackupDetails(source);
                }

                @Override
                public BackupDetails[] newArray(int size) {
                    return new BackupDetails[size];
                }
            };

    /**
     * Reads the single string that writeToParcel writes and runs the normal parsing constructor on
     * it.
     */
    private BackupDetails(Parcel in) {
        this(in.readString());
    }


    public BackupDetails(String backupBlob) {
        this.json = backupBlob;
        try {
            // parsedJson is assigned before the field reads. If a key is missing or has the wrong
            // type, the fields read earlier stay set, the rest stay null or 0, and isValid still
            // returns true.
            parsedJson = new JSONObject(json);
            hashSalt = parsedJson.getString("hash_salt");
            hashIterations = parsedJson.getInt("hash_iterations");
            initializationVector = parsedJson.getString("initialization_vector");
            encryptedKeys = parsedJson.getJSONArray("encrypted_keys");
            encryptedBundle = parsedJson.getString("encrypted_bundle");
        } catch (JSONException exception) {
            Logger.error(TAG, "Failed to extract backup details from backup blob.");
        }
    }

    public String getEncryptedBundle() {
        return encryptedBundle;
    }

    public JSONArray getEncryptedKeys() {
        return encryptedKeys;
    }

    public String getInitializationVector() {
        return initializationVector;
    }

    public int getHashIterations() {
        return hashIterations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHashSalt() {
        return hashSalt;
    }

    /**
     * True once the text has parsed as a JSON object; this does not check that every field was
     * present.
     */
    public boolean isValid() {
        return parsedJson != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }
}
