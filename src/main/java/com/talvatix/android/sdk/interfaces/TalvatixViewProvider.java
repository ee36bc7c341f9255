/*
 * Provides the list item widget instances for pairing, authentication request and trusted location
 * rows. Their classes come from the SDK widgets package.
 */
package com.talvatix.android.sdk.interfaces;

import com.talvatix.android.sdk.widgets.AuthenticationRequestListItem;
import com.talvatix.android.sdk.widgets.PairingListItem;
import com.talvatix.android.sdk.widgets.TrustedLocationListItem;

public interface TalvatixViewProvider {
    PairingListItem getPairingListItemView();
    AuthenticationRequestListItem getAuthenticationRequestListItemView();
    TrustedLocationListItem getTrustedLocationListItemView();
}
