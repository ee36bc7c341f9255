/*
 * Callback taking one string, used by TalvatixPushReceiver as a registration error receiver.
 */
package com.talvatix.android.sdk.interfaces;

public interface StringRunnable {
    void run(String arg);
}
