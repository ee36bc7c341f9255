/*
 * Checks location permissions and whether the location service is on, and sets a window flag that
 * blocks screenshots. Every permission check goes through ContextCompat.checkSelfPermission, and
 * the general location check is the fine-location check.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

public abstract class LocationPermissions {

    /**
     * All four checks run even when an earlier one fails. Because hasLocationPermission is the
     * fine check, fine location is checked twice, and coarse location alone never passes.
     */
    public static boolean hasAllLocationPermissions(final Context context) {
        boolean locationPermission = hasLocationPermission(context);
        boolean backgroundPermission = hasBackgroundLocationPermission(context);
        boolean finePermission = hasFineLocationPermission(context);
        boolean serviceEnabled = isLocationServiceEnabled(context);
        return locationPermission &&
                backgroundPermission &&
                finePermission &&
                serviceEnabled;
    }


    /**
     * Reads the Data Saver state, and also returns true when no ConnectivityManager is available.
     * An app on the Data Saver allow list gets a different status and so yields false.
     */
    public static boolean isBackgroundRestricted(Context applicationContext) {
        ConnectivityManager cm = applicationContext.getSystemService(ConnectivityManager.class);
        if (cm == null) return true;
        return cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    public static boolean hasBackgroundLocationPermission(final Context context) {
        // Below Android 10 there is no separate background permission, so fine location counts as
        // background access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        } else {
            return hasLocationPermission(context);
        }
    }

    public static boolean hasFineLocationPermission(final Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isCoarseLocationGranted(final Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isLocationServiceEnabled(final Context context) {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return LocationManagerCompat.isLocationEnabled(lm);
    }

    public static boolean hasLocationPermission(final Context context){
        return hasFineLocationPermission(context); //set to fine
    }

    private static boolean hasPermission(final Context context, final String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


    public static void preventScreenshots(Activity activity){
        // Skipped when the package name contains "debug", so those builds can still take
        // screenshots. FLAG_SECURE also keeps the window content out of the recent apps preview.
        if (activity.getPackageName().contains("debug")) {
            return;
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }



}
