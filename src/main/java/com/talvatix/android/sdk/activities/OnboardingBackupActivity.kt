/*
 * Runs the backup step of onboarding. It renders the backup Compose screen and turns the screen's
 * events into navigation to other activities. On creation it marks backup setup as pending, and
 * only goHome clears that flag. Events GoHome, OpenTypeScreen and OpenEmail start activities
 * directly, and every other event goes to BackupViewModel. When the view model's state reports
 * routeReady, the activity checks the stored verified email and email passcode, opens whichever
 * screen is missing, and then sends Routed back to the view model.
 */
package com.talvatix.android.sdk.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvatix.android.sdk.passcode.PasscodeUtils
import di.ServiceLocator
import app.onboarding.OnboardingPrefs
import com.talvatix.android.sdk.onboarding.backup.BackupAccountsScreen
import app.onboarding.backup.BackupEvent
import app.onboarding.backup.BackupViewModel
import com.talvatix.android.sdk.data.Prefs
import theme.AppTheme
import app.util.LocationPermissions

/**
 * Onboarding screen that offers to back up accounts. Depending on the user's
 * choice it routes to the email backup-address screen, to the email/SMS
 * passcode screens, or on to the home screen.
 */
class OnboardingBackupActivity : ComponentActivity() {

    /**
     * Analytics handle fetched once per activity instance and used only to record each routing
     * check.
     */
    private val talvatixManager = ServiceLocator.getAnalytics()

    /**
     * Opens the email backup-address screen if no verified email is stored,
     * otherwise the email PIN passcode screen if no email passcode is stored yet.
     */
    private fun routeToBackupScreen(prefs: Prefs, context: Context) {
        talvatixManager.trackRouteCheck()
        val hasEmail = !prefs.getString("backup_and_restore_verified_email").isNullOrEmpty()
        val hasPasscode = !prefs.getString("backup_and_restore_email_passcode").isNullOrEmpty()
        // The email check comes first. With no email and no passcode stored, the email screen
        // opens. With an email but no passcode, the PIN screen opens. With both stored, nothing is
        // started, though the caller still sends Routed.
        when {
            !hasEmail -> {
                val intent = Intent(context, BackupAndRestoreEmailActivity::class.java)
                // The email screen is opened in backup mode, not restore mode.
                intent.putExtra("action_is_restore", false)
                context.startActivity(intent)
            }
            !hasPasscode -> {
                val intent = Intent(context, BackupPinPasscodeActivity::class.java)
                intent.putExtra("backup_and_restore_type", "email")
                context.startActivity(intent)
            }
        }
    }

    private fun goHome() {
        // Clears the pending flag that onCreate set, so backup setup is no longer pending once the
        // user reaches home.
        OnboardingPrefs.INSTANCE.setPendingBackupSetup(this, false)
        val homeIntent = Intent(this, HomeScreenActivity::class.java)
        homeIntent.putExtra("update_pairing_list", true)
        // NEW_TASK with CLEAR_TASK drops the onboarding activities from the back stack, so Back
        // from home cannot return here.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        OnboardingPrefs.INSTANCE.markTourCompleted(this)
        startActivity(homeIntent)
    }

    /**
     * Opens the text or PIN passcode screen, for email if a verified email is
     * stored and for SMS otherwise.
     */
    private fun openTypeScreenWithPrefs(prefs: Prefs, context: Context) {
        val hasEmail = !prefs.getString("backup_and_restore_verified_email").isNullOrEmpty()
        val type = if (hasEmail) "email" else "sms"
        // The text screen is chosen only when a text passcode is already stored for this type.
        // Otherwise the PIN screen opens.
        val intent = if (PasscodeUtils.isTextPasscodeStored(context, type)) {
            Intent(context, BackupTextPasscodeActivity::class.java)
        } else {
            Intent(context, BackupPinPasscodeActivity::class.java)
        }
        // Puts this activity's class name in the starting_activity extra for the passcode screen.
        intent.putExtra("starting_activity", OnboardingBackupActivity::class.java.name)
        intent.putExtra("backup_and_restore_type", type)
        context.startActivity(intent)
    }

    private fun openEmailBackup(context: Context) {
        val intent = Intent(context, BackupAndRestoreEmailActivity::class.java)
        intent.putExtra("action_is_restore", false)
        context.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocationPermissions.preventScreenshots(this)
        // Set on every creation, including recreation. Only goHome resets it.
        OnboardingPrefs.INSTANCE.setPendingBackupSetup(this, true)
        setContent {
            AppTheme {
                val activity = LocalContext.current as Activity
                LaunchedEffect(activity) {
                    // Keyed on the activity, so the background is set once per activity rather
                    // than on every recomposition.
                    activity.window.setBackgroundDrawableResource(R.drawable.lounge_bg)
                }
                val context = LocalContext.current
                val prefs = ServiceLocator.getPrefsProvider().get(context)
                // The factory runs only when no BackupViewModel exists yet for this owner. Prefs
                // captured on first creation therefore stay in use across recompositions.
                val vm: BackupViewModel = viewModel { BackupViewModel(prefs) }
                val state = vm.state

                // The effect restarts whenever routeReady changes, but only the true value
                // triggers routing. Routed is sent after the routing check so the view model
                // learns it has run.
                LaunchedEffect(state.routeReady) {
                    if (state.routeReady) {
                        this@OnboardingBackupActivity.routeToBackupScreen(prefs, context)
                        vm.sendEvent(BackupEvent.Routed)
                    }
                }

                // Navigation events are handled in the activity. Anything else is forwarded
                // unchanged to the view model.
                BackupAccountsScreen(state = state) { event ->
                    when (event) {
                        BackupEvent.GoHome -> goHome()
                        BackupEvent.OpenTypeScreen -> openTypeScreenWithPrefs(prefs, context)
                        BackupEvent.OpenEmail -> openEmailBackup(context)
                        else -> vm.sendEvent(event)
                    }
                }
            }
        }
    }
}
