/*
 * Supplies the SDK's own activity classes for the authentication request, pairing, pairing phrase
 * and update required screens, each getter returning one fixed class constant.
 */
package com.talvatix.android.sdk.activities;

import com.talvatix.android.sdk.interfaces.TalvatixActivityClassSpecifier;

public class DefaultActivityClassSpecifier implements TalvatixActivityClassSpecifier {

    @Override
    public Class getAuthenticationRequestActivityClass() {
        return AuthenticationRequestActivity.class;
    }

    @Override
    public Class getPairingActivityClass() {
        return PairingActivity.class;
    }

    @Override
    public Class getPairingPhraseActivityClass() {
        return PairingPhraseActivity.class;
    }

    @Override
    public Class getUpdateRequiredActivityClass() {
        return UpdateRequiredActivity.class;
    }
}
