/*
 * Parses a JSON backup blob into the parts needed to derive a key and decrypt: hash salt,
 * iteration count, initialization vector, encrypted keys array and encrypted bundle. Only the raw
 * string is written to a Parcel, and reading it back runs the parsing constructor again.
 */
package com.talvatix.android.sdk.util;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupBlob implements Parcelable {
    private static final String LOG_TAG = BackupBlob.class.getName();

    private String backupBlob;
    private JSONObject backupBlobJson;
    private String salt;
    private int iterations;
    private String initializationVector;
    private JSONArray encryptedKeysArray;
    private String encryptedAccountsBundle;

    private BackupBlob(Parcel in) {
        this(in.readString());
    }

    public String getEncryptedAccountsBundle() {
        return encryptedAccountsBundle;
    }

    public JSONArray getEncryptedKeysArray() {
        return encryptedKeysArray;
    }

    public String getInitializationVector() {
        return initializationVector;
    }

    public int getIterations() {
        return iterations;
    }

    public String getSalt() {
        return salt;
    }

    /**
     * True whenever the string parsed as a JSON object, even if a later field was missing.
     */
    public boolean isValid() {
        return backupBlobJson != null;
    }

    public static final Parcelable.Creator<BackupBlob> CREATOR =
            new Parcelable.Creator<BackupBlob>() {
        @Override
        public BackupBlob createFromParcel(Parcel in) {
            return new BackupBlob(in);
        }

        @Override
        public BackupBlob[] newArray(int size) {
            return new BackupBlob[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes only the raw text, and the parsed fields are rebuilt by the constructor on the
        // reading side.
        out.writeString(backupBlob);
    }

    public BackupBlob(String backupBlob) {
        this.backupBlob = backupBlob;

        try {
            // Fields are read in order, and a missing or mistyped key stops the rest. For example,
            // a blob without "encrypted_keys" keeps the salt, the iterations and the vector but
            // leaves the keys array and the bundle null.
            this.backupBlobJson = new JSONObject(this.backupBlob);
            this.salt = backupBlobJson.getString("hash_salt");
            this.iterations = backupBlobJson.getInt("hash_iterations");
            this.initializationVector = backupBlobJson.getString("initialization_vector");
            this.encryptedKeysArray = backupBlobJson.getJSONArray("encrypted_keys");
            this.encryptedAccountsBundle = backupBlobJson.getString("encrypted_bundle");
        } catch (JSONException e) {
            Logger.error(LOG_TAG, "Failed to extract backup details from backup blob.");
        }
    }
}
