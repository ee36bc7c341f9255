/*
 * Stores SDK settings as text through the static SecretManager, turning each typed value into a
 * string on write and parsing it back on read. The credential accessors, the PBKDF2 cost and the
 * generic set/get overloads all go through putString/getString or the typed put/read helpers. A
 * key can therefore be read correctly only with the getter that matches how it was written. Absent
 * keys give null or a supplied default, and unparseable numbers give null. Factory builds an
 * instance for ServiceLocator or TalvatixSDK.
 */
package com.talvatix.android.sdk.data;

import di.ServiceLocator;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.crypto.SecretManager;

import android.content.Context;

import app.util.Logger;

import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Preference store backed by SecretManager; every value is kept as a string and converted on
 * read, so typed getters depend on the exact text written by the matching put method.
 */
public class Prefs implements TalvatixPrefs {

    /**
     * Tag passed to Logger for the Long parse failure and the date fallback messages.
     */
    static final String logTag = Prefs.class.getName();

    /**
     * Held but not read by any method here; all reads and writes go through the static
     * SecretManager.
     */
    Context context;

    public Prefs(Context context) {
        this.context = context;
    }

    @Override
    public void setAuthenticatorId(String authenticatorId) {
        // The toString call makes a null authenticatorId throw NullPointerException before
        // anything is stored.
        putString("authenticatorId", authenticatorId.toString());
    }

    @Override
    public String getAuthenticatorId() {
        return getString("authenticatorId");
    }

    public void setConsumerKey(String consumerKey) {
        putString("consumerKey", consumerKey);
    }

    public String getConsumerKey() {
        return getString("consumerKey");
    }

    public void setConsumerSecret(String consumerSecret) {
        putString("consumerSecret", consumerSecret);
    }

    public String getConsumerSecret() {
        return getString("consumerSecret");
    }

    @Override
    public String getString(String key) {
        return SecretManager.getSecret(key);
    }

    public void putString(String key, String value) {
        SecretManager.setSecret(key, value);
    }

    @Override
    public Boolean getBoolean(String key) {
        // Returns null, not false, when the key is absent, because null is passed as the default.
        return getBoolean(key, null);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        String valueAsString = SecretManager.getSecret(key);
        if (valueAsString == null) {
            return defaultValue;
        }
        // Boolean.valueOf is true only for text equal to "true" ignoring case; any other stored
        // text, such as "1", reads as false.
        return Boolean.valueOf(valueAsString);
    }

    public void putBoolean(String key, Boolean value) {
        // value must be non-null because toString is called on it; the same holds for putInteger,
        // putLong and setPbkdf2IterationCostMs.
        SecretManager.setSecret(key, value.toString());
    }

    public Integer getInteger(String key) {
        String valueAsString = SecretManager.getSecret(key);
        if (valueAsString == null) {
            return null;
        }
        // Text written by another put, such as "true" or "12.5", fails to parse and yields null
        // without logging.
        try {
            return Integer.valueOf(valueAsString);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void putInteger(String key, Integer value) {
        SecretManager.setSecret(key, value.toString());
    }

    @Override
    public Long getLong(String key) {
        // With the key absent, getSecret gives null and Long.valueOf(null) throws
        // NumberFormatException, so an absent key is also logged as a parse failure and returns
        // null.
        try {
            return Long.valueOf(SecretManager.getSecret(key));
        } catch (NumberFormatException e) {
            Logger.error(logTag, "Could not parse stored secret as Long");
            return null;
        }
    }

    public void putLong(String key, Long value) {
        SecretManager.setSecret(key, value.toString());
    }

    @Override
    public Float getPbkdf2IterationCostMs() {
        String valueAsString = getString("pbkdf2IterationCostMs");
        if (valueAsString == null) {
            return null;
        }

        Float value;
        try {
            // Float.parseFloat reads back the Float.toString text written by
            // setPbkdf2IterationCostMs, turning "12.5" into 12.5.
            value = Float.parseFloat(valueAsString);
        } catch (NumberFormatException e) {
            value = null;
        }

        return value;
    }

    @Override
    public void setPbkdf2IterationCostMs(Float value) {
        putString("pbkdf2IterationCostMs", value.toString());
    }

    public void remove(String key) {
        SecretManager.deleteSecret(key);
    }

    public Date readDate(String key) {
        Date date = null;
        String dateAsString = SecretManager.getSecret(key);
        if (dateAsString == null) {
            return null;
        }

        try {
            // hh is the 12-hour clock, so the a marker separates morning from afternoon. Both
            // patterns use the device's default locale and time zone, so a stored date reads back
            // correctly only while those match what putDate used.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy, hh:mm:ss a");
            date = format.parse(dateAsString);
        } catch (ParseException e) {
            // Fall back to the older format without the AM/PM marker
            Logger.info(logTag, "Failed to parse using new SimpleDateFormat. Attempting old SimpleDateFormat.");
            try {
                // Text in this pattern has no marker, so hour 02 parses the same whether it meant
                // 02:00 or 14:00.
                SimpleDateFormat oldFormat = new SimpleDateFormat("MM-dd-yyyy, hh:mm:ss");
                date = oldFormat.parse(dateAsString);
            } catch (ParseException f) {
                return null;
            }
        }

        return date;
    }

    public void putDate(String key, Date date) {
        // Writes the same pattern that readDate tries first, so text written here parses without
        // the fallback.
        SimpleDateFormat sd = new SimpleDateFormat("MM-dd-yyyy, hh:mm:ss a");
        SecretManager.setSecret(key, sd.format(date));
    }

    @Override
    public String getTalvatixApiKey() {
        // The TalvatixApi key and secret accessors share the consumerKey and consumerSecret
        // entries.
        return getConsumerKey();
    }

    @Override
    public String getTalvatixApiSecret() {
        return getConsumerSecret();
    }

    @Override
    public void setTalvatixApiKey(String key) {
        setConsumerKey(key);
    }

    @Override
    public void setTalvatixApiSecret(String secret) {
        setConsumerSecret(secret);
    }

    @Override
    public void set(String key, String value) {
        putString(key, value);
    }

    @Override
    public void set(String key, Long value) {
        putLong(key, value);
    }

    @Override
    public void set(String key, Integer value) {
        putInteger(key, value);
    }

    @Override
    public void set(String key, Boolean value) {
        putBoolean(key, value);
    }

    @Override
    public void set(String key, Date value) {
        putDate(key, value);
    }

    @Override
    public Integer getInt(String key) {
        return getInteger(key);
    }

    @Override
    public Date getDate(String key) {
        return readDate(key);
    }

    @Override
    public UUID getUuid(String key) {
        String value = getString(key);
        // Unlike the numeric getters, this catches nothing, so malformed stored text lets
        // UUID.fromString's IllegalArgumentException reach the caller.
        return value == null ? null : UUID.fromString(value);
    }

    @Override
    public void delete(String key) {
        remove(key);
    }

    /**
     * Lets ServiceLocator (and TalvatixSDK, through the manifest meta-data) build a Prefs bound to the given context.
     */
    public static class Factory implements ServiceLocator.Provider<Prefs>, TalvatixSDK.TalvatixPrefsFactory {
        @Override
        public Prefs get(Context context) {
            // Each call creates a new Prefs, but all instances read and write the same
            // SecretManager entries.
            return new Prefs(context);
        }
    }
}
