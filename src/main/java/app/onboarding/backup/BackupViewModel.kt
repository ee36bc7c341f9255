/*
 * Holds the onboarding backup screen's state as Compose state derived from stored prefs, and
 * updates it from the events the screen sends. readState is the only source of the prefs-based
 * fields: it runs at creation, on Resume and after backup is switched off. routeReady is a
 * one-shot request that the host clears by sending Routed. Navigation events change nothing here
 * and are left to the host.
 */
package app.onboarding.backup

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.util.BackupUtils
import app.util.ServerClock
import com.talvatix.android.sdk.data.Prefs

/** What the onboarding backup screen shows, read from the backup prefs. */
data class BackupAccountsState(
    /** The verified backup email, or null when none is verified. */
    val email: String? = null,
    /** Whether an email backup passcode is stored. */
    val hasBackupPasscode: Boolean = false,
    val isBackupEnabled: Boolean = false,
    /** Set when the user turned backup on: the host opens the email or passcode screen, then sends Routed. */
    val routeReady: Boolean = false
)

/** What the backup screen sends. GoHome, OpenTypeScreen and OpenEmail are handled by the host. */
sealed class BackupEvent {
    /** Next: leave onboarding for the home screen. */
    object GoHome : BackupEvent()
    /** The passcode row: set or change the backup passcode. */
    object OpenTypeScreen : BackupEvent()
    /** The email row: verify or change the backup email. */
    object OpenEmail : BackupEvent()
    /** The host has routed after routeReady. */
    object Routed : BackupEvent()
    /** The screen resumed (also on return from the email or passcode screens). */
    object Resume : BackupEvent()
    /** The backup switch was tapped. */
    class ToggleBackup(val context: Context) : BackupEvent()
}

class BackupViewModel(private val prefs: Prefs) : ViewModel() {

    /**
     * Read from prefs at construction; the private setter means only this class replaces it, and
     * each replacement recomposes whatever reads state.
     */
    var state by mutableStateOf(readState())
        private set

    fun sendEvent(event: BackupEvent) {
        when (event) {
            BackupEvent.Resume -> state = readState()
            // Routed clears only routeReady; the other fields keep their values until the next
            // Resume.
            BackupEvent.Routed -> state = state.copy(routeReady = false)
            is BackupEvent.ToggleBackup -> toggleBackup(event.context)
            else -> Unit
        }
    }

    /** Off -> on asks the host to route to the email or passcode screen; on -> off drops the stored passcodes. */
    private fun toggleBackup(context: Context) {
        // Turning backup on writes no prefs: it only raises routeReady, and isBackupEnabled stays
        // false until a later Resume finds a verified channel with its passcode.
        if (!state.isBackupEnabled) {
            state = state.copy(routeReady = true)
            return
        }
        // As in Settings: clear the passcodes, stamp the change, then sync so the server backup is cleared too.
        prefs.remove("backup_and_restore_email_passcode")
        prefs.remove("backup_and_restore_passcode")
        prefs.remove("backup_and_restore_email_passcode_type")
        prefs.remove("backup_and_restore_passcode_type")
        prefs.putDate("backup_last_modified_date", ServerClock.getServerDate())
        BackupUtils.startBackupSync(context)
        // Rereading after the removals makes isBackupEnabled false, since neither channel still
        // has a passcode.
        state = readState()
    }

    private fun readState(): BackupAccountsState {
        // An empty stored email counts as none, so email is either null or non-empty.
        val email = prefs.getString("backup_and_restore_verified_email")?.takeIf { it.isNotEmpty() }
        val hasEmailPasscode = !prefs.getString("backup_and_restore_email_passcode").isNullOrEmpty()
        val hasPhone = !prefs.getString("backup_and_restore_verified_mobile_number").isNullOrEmpty()
        val hasPasscode = !prefs.getString("backup_and_restore_passcode").isNullOrEmpty()
        // Example: no verified email, but a verified mobile number with its passcode, still counts
        // as enabled, while hasBackupPasscode reflects only the email passcode.
        return BackupAccountsState(
            email = email,
            hasBackupPasscode = hasEmailPasscode,
            // As in Settings: a verified channel with its passcode.
            isBackupEnabled = (email != null && hasEmailPasscode) || (hasPhone && hasPasscode)
        )
    }
}
