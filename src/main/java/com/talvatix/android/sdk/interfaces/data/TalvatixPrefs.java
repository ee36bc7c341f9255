/*
 * Key-value preference store with typed set and get pairs for String, Long, Integer, Boolean and
 * Date. The getters return boxed types, which allow null. getUuid has no matching set overload.
 * Dedicated accessors cover the API key and secret, the authenticator id and the PBKDF2 iteration
 * cost.
 */
package com.talvatix.android.sdk.interfaces.data;

import java.util.Date;
import java.util.UUID;

public interface TalvatixPrefs {
    String getTalvatixApiSecret();
    String getTalvatixApiKey();

    void setTalvatixApiSecret(String secret);
    void setTalvatixApiKey(String key);

    String getAuthenticatorId();
    void setAuthenticatorId(String id);

    void set(String key, String value);
    void set(String key, Long value);
    void set(String key, Integer value);
    void set(String key, Boolean value);
    void set(String key, Date value);

    String getString(String key);
    Long getLong(String key);
    Integer getInt(String key);
    Boolean getBoolean(String key);
    Date getDate(String key);
    UUID getUuid(String key);

    void delete(String key);

    Float getPbkdf2IterationCostMs();
    void setPbkdf2IterationCostMs(Float cost);
}
