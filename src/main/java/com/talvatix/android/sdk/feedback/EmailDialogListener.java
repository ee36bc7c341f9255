/*
 * Callbacks for the three buttons of the email prompt, each given the application context.
 */
package com.talvatix.android.sdk.feedback;

import android.content.Context;

public interface EmailDialogListener {

    void onClickNoToEmail(Context applicationContext);

    void onClickYesToEmail(Context applicationContext);

    void onClickSnoozeToEmail(Context applicationContext);
}
