/*
 * Push registration: checks whether registration is needed, registers with a Runnable callback,
 * and adds or clears string error receivers.
 */
package com.talvatix.android.sdk.interfaces;

import android.content.Context;

public interface TalvatixPushReceiver {
    boolean isRegistrationNeeded(Context context);

    void register(Context context, Runnable registrationReceiver);

    void addRegistrationErrorReceiver(StringRunnable receiver);

    void clearRegistrationErrorReceiver();
}
