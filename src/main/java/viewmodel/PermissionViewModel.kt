/*
 * Reads three grants from the system into one StateFlow that the setup screen collects. Nothing is
 * cached, so the values are only as fresh as the last refreshPermissions call, and all three read
 * false before the first call.
 */
package viewmodel

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel
import app.util.LocationPermissions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Which of the permissions asked for on the permission setup screen are granted. */
data class PermissionState(
    val isNotificationGranted: Boolean = false,
    val isLocationGranted: Boolean = false,
    val isBackgroundAccessGranted: Boolean = false
)

/** Holds the permission state of the setup screen; the host refreshes it when it resumes. */
class PermissionViewModel : ViewModel() {

    private val state = MutableStateFlow(PermissionState())

    val uiState: StateFlow<PermissionState> = state.asStateFlow()

    /** Reads the current grants from the system. */
    fun refreshPermissions(context: Context) {
        // Replaces the whole state at once. The notification flag comes from the app's
        // notification setting, while fine and background location are checked separately, so fine
        // location may read true while background reads false.
        state.value = PermissionState(
            isNotificationGranted = NotificationManagerCompat.from(context).areNotificationsEnabled(),
            isLocationGranted = LocationPermissions.hasFineLocationPermission(context),
            isBackgroundAccessGranted = LocationPermissions.hasBackgroundLocationPermission(context)
        )
    }
}
