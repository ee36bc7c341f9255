/*
 * Reports whether the device declares the camera autofocus system feature, asking the package
 * manager of the given context.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class CameraFeatures {
    public static boolean hasAutofocus(final Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }
}
