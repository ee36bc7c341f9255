/*
 * Pending pairing request: a UUID plus a secret and pairing phrase.
 */
package com.talvatix.android.sdk.interfaces.data;

import java.util.UUID;

public interface PairingRequest {
    String getSecret();
    String getPairingPhrase();
    UUID getId();
}
