/*
 * Replaces intent extras whose string form parses as a UUID with UUID objects, so readers can
 * fetch them with getSerializable; other extras keep their values.
 */
package com.talvatix.android.sdk.util;

import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class IntentUtils {

    public static void findAndConvertUUIDs(Intent intent) {
        Bundle data = intent.getExtras();
        if (data == null) {
            return;
        }
        for (String key : data.keySet()) {
            try {
                // Null values and non-UUID strings throw here and are skipped.
                UUID uuid = UUID.fromString(data.get(key).toString());
                data.putSerializable(key, uuid);
            } catch (Exception e) {
                continue;
            }
        }
        intent.replaceExtras(data);
    }
}
