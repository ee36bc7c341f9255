/*
 * Static helpers for QR scanning: a check for the camera autofocus feature, and a factory that
 * picks a scanner implementation by Android version.
 */
package com.talvatix.android.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talvatix.android.sdk.activities.AbstractQrCodeScannerActivity;
import com.talvatix.android.sdk.interfaces.TalvatixLivePreviewQrScanner;
import com.talvatix.android.sdk.qr.QrScannerNew;
import com.talvatix.android.sdk.qr.QrScannerOld;

public class CameraUtils {

    public static boolean autoFocusAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    public static TalvatixLivePreviewQrScanner getQrScannerInstance(AbstractQrCodeScannerActivity activity) {
        // Below Lollipop (API 21) the activity gets QrScannerOld; API 21 and above get
        // QrScannerNew.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new QrScannerOld(activity);
        } else {
            return new QrScannerNew(activity);
        }
    }
}
