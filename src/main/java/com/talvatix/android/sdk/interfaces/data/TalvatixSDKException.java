package com.talvatix.android.sdk.interfaces.data;

/**
 * Exception class for the exceptions the SDK throws to its caller.
 */
public class TalvatixSDKException extends java.lang.Exception {

    /**
     * Checked exception; callers of TalvatixDbManager must handle it or declare it.
     */
    public TalvatixSDKException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause so the original failure is not lost.
     */
    public TalvatixSDKException(String message, Throwable cause) {
        super(message, cause);
    }

    public TalvatixSDKException(Throwable cause) {
        super(cause);
    }
}
