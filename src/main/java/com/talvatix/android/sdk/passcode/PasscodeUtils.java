/*
 * Reports whether a text passcode is stored in the backup prefs. This holds only when the stored
 * type equals "text_password" and a passcode value is present under the matching key.
 */
package com.talvatix.android.sdk.passcode;

import android.content.Context;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;

public class PasscodeUtils {
    public static boolean isTextPasscodeStored(Context context) {
        TalvatixPrefs prefs = TalvatixSDK.getPrefsFactory().get(context);
        String storedType = prefs.getString("backup_and_restore_passcode_type");
        boolean typeIsStored = (storedType != null && storedType.equals("text_password"));
        String storedPasscode = prefs.getString("backup_and_restore_passcode");
        // Only null fails here; an empty stored passcode still counts as stored.
        boolean passcodeIsStored = (storedPasscode != null);
        return (typeIsStored && passcodeIsStored);
    }

    /**
     * The same check for the passcode of one backup type: "email" reads the email backup's keys,
     * any other type (including "" and null) the SMS backup's keys.
     */
    public static boolean isTextPasscodeStored(Context context, String backupType) {
        // Calling equals on the literal lets a null backupType fall through to the SMS keys
        // without throwing.
        boolean email = "email".equals(backupType);
        TalvatixPrefs prefs = TalvatixSDK.getPrefsFactory().get(context);
        String storedType = prefs.getString(email ? "backup_and_restore_email_passcode_type" : "backup_and_restore_passcode_type");
        boolean typeIsStored = (storedType != null && storedType.equals("text_password"));
        String storedPasscode = prefs.getString(email ? "backup_and_restore_email_passcode" : "backup_and_restore_passcode");
        boolean passcodeIsStored = (storedPasscode != null);
        return (typeIsStored && passcodeIsStored);
    }
}
