/*
 * Returns raw Class objects for the authentication request, pairing, pairing phrase and
 * update-required activities.
 */
package com.talvatix.android.sdk.interfaces;

public interface TalvatixActivityClassSpecifier {
    Class getAuthenticationRequestActivityClass();
    Class getPairingActivityClass();
    Class getPairingPhraseActivityClass();
    Class getUpdateRequiredActivityClass();
}
