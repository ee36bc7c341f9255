/*
 * Runs the settings screen: it shows the app version and pairing id, sends rows to other screens
 * or system settings, and keeps the backup switch and backup rows in step with stored preferences.
 * onCreate inflates the binding, loads prefs and analytics, then fills the fixed labels and
 * listeners. Each onResume re-reads the backup preferences into four flags and rebuilds the backup
 * rows from them. A background thread also checks the pairing store and restyles rows with
 * tooltips when it finds no pairings. Turning backup off always goes through a confirm dialog
 * whose cancel button puts the switch back on.
 */
package com.talvatix.android.sdk.activities

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.bindings.SettingsPanelBinding
import app.dialogs.MessageDialogBuilder
import app.dialogs.TooltipDialog
import app.remote.UrlIntent
import app.util.BackupUtils
import app.util.FontApplier
import app.util.LocationPermissions
import app.util.Logger
import app.util.NotificationHelper
import app.util.ServerClock
import app.util.ToastUtils
import storage.PairingStore
import com.talvatix.android.sdk.data.Prefs
import di.ServiceLocator
import com.talvatix.android.sdk.passcode.PasscodeUtils
import app.analytics.Analytics
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

class SettingsActivity : FragmentActivity() {
    /**
     * Set in onCreate; every method that reads it, click handlers included, relies on onCreate
     * having already run.
     */
    private lateinit var talvatixPrefs: Prefs
    private lateinit var analytics: Analytics
    /**
     * These four values are recomputed from prefs on every onResume; confirmDisableBackup clears
     * only the two passcode flags and leaves the verified email in place.
     */
    private var verifiedEmail: String? = null
    private var hasVerifiedEmail = false
    private var hasEmailPasscode = false
    private var hasPasscode = false
    /**
     * Holds the disable-backup dialog that is showing, so both of its button listeners can dismiss
     * it.
     */
    private var dialog: AlertDialog? = null
    private lateinit var binding: SettingsPanelBinding
    /**
     * Resolved when the activity object is constructed, before onCreate, and read later from the
     * background thread in checkPairings.
     */
    private var dbManager: PairingStore = ServiceLocator.getPairingStoreProvider().get(this)

    private fun openAutomationSettings(view: View) {
        val settingsIntent = Intent(this, AutomationSettingsActivity::class.java)
        startActivity(settingsIntent)
    }

    private fun openFeedback(view: View) {
        val sendFeedbackIntent = Intent(this, SendFeedbackActivity::class.java)
        startActivity(sendFeedbackIntent)
    }

    private fun showInfoDialog(v: View) {
        UrlIntent.open(this, getString(R.string.system_information_target_url))
    }

    /**
     * Returning true marks the long click as consumed, so no ordinary click follows it; the toast
     * is shown before the copy happens.
     */
    private fun copyPairingIdToClipboard(v: View): Boolean {
        ToastUtils.showLongToast(this, getString(R.string.copied_to_clipboard_message))
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(getString(R.string.pairing_label), talvatixPrefs.getAuthenticatorId())
        clipboard.setPrimaryClip(clip)
        return true
    }

    private fun openNotificationSettings(v: View) {
        startActivity(
            Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(
                    android.provider.Settings.EXTRA_APP_PACKAGE,
                    applicationContext.packageName
                )
        )
    }

    /**
     * Built once as fields and handed to the dialog builder each time showDisableBackupDialog
     * creates a dialog.
     */
    private val disableBackupListener = View.OnClickListener { view -> confirmDisableBackup(view) }
    private val cancelListener = View.OnClickListener { view -> cancelDisableBackup(view) }

    private fun showLoggingTooltip(view: View) {
        val ft = supportFragmentManager.beginTransaction()
        val message = getString(R.string.share_activity_logs)

        // Create and show the Logging dialog.
        val newFragment = TooltipDialog(
            binding.eighthRowIcon.id,
            message,
            false, 1.5f
        )
        newFragment.show(ft, "AppLoggingToolTipDialog")
    }

    /**
     * The user's tap has already unchecked the switch by the time the dialog appears, so
     * re-checking it here restores the enabled look after a cancel.
     */
    private fun cancelDisableBackup(view: View) {
        dialog?.dismiss()
        analytics.logBackupDisableCanceled()
        binding.toggleSwitch.isChecked = true
    }

    private fun showDisableBackupDialog() {
        dialog = MessageDialogBuilder(this)
            .setSecondaryIconResId(R.drawable.ic_crossout)
            .setTitle(getString(R.string.disable_backup_title))
            .setMessage(getString(R.string.disable_backup_message))
            .setSecondaryButtonText(getString(R.string.disable_backup_turn_off))
            .setPrimaryClickListener(disableBackupListener)
            .setExtraButtonText(getString(R.string.cancel_button_label))
            .setExtraClickListener(cancelListener)
            .create()
        dialog?.show()
    }

    /**
     * Removes both the email and the phone passcodes with their type keys and stamps the change
     * with server time. The flags are then cleared so the next updateBackupState agrees with
     * prefs. The row is moved to its disabled state before backup sync is started.
     */
    private fun confirmDisableBackup(view: View) {
        dialog?.dismiss()
        Logger.info(TAG, "Backups disabled.")
        analytics.logBackupDisabled()
        talvatixPrefs.remove("backup_and_restore_email_passcode")
        talvatixPrefs.remove("backup_and_restore_passcode")
        talvatixPrefs.remove("backup_and_restore_email_passcode_type")
        talvatixPrefs.remove("backup_and_restore_passcode_type")
        talvatixPrefs.putDate(
            "backup_last_modified_date",
            ServerClock.getServerDate()
        )
        hasPasscode = false
        hasEmailPasscode = false
        showBackupDisabledState()
        BackupUtils.startBackupSync(this)
    }

    /**
     * Rows called without an icon only get the rounded background and a non-clickable view. A
     * later setOnClickListener on the same view makes it clickable again. When an icon is passed,
     * tapping it opens a tooltip anchored to that icon.
     */
    private fun configureTooltipRow(
        row: RelativeLayout?,
        myView: View?,
        myIcon: ImageView? = null,
        myTooltipMessage: String? = null,
        myShowArrowBottom: Boolean = false
    ) {
        val borders = ContextCompat.getDrawable(applicationContext, R.drawable.rounded_corners)
        row?.background = borders
        myView?.isClickable = false
        myIcon?.setOnClickListener { view ->
            showTooltip(
                myTooltipMessage,
                myShowArrowBottom,
                view
            )
        }
        myIcon?.visibility = View.VISIBLE
    }

    /**
     * A null message reaches the dialog as the text "null", because Kotlin's toString on null
     * returns that string.
     */
    private fun showTooltip(message: String?, showArrowBottom: Boolean, view: View) {
        val ft = supportFragmentManager.beginTransaction()

        // Create and show the Tooltip dialog.
        val newFragment =
            TooltipDialog(
                view.id,
                message.toString(),
                showArrowBottom, 1f
            )
        newFragment.show(ft, "TooltipDialog")
    }

    /**
     * A new thread is started on each onResume; the store query runs off the main thread and only
     * the view work is sent back to it.
     */
    private fun checkPairingsInBackground() {
        Thread(Runnable {
            checkPairings()
        }).start()
    }

    private fun checkPairings() {
        val pairings = dbManager.findAllTalvatixPairings()
        if (pairings.isEmpty()) {
            // Called from the worker thread, so the runnable is posted and runs after the current
            // onResume has finished, which means after updateBackupState has set up the switch.
            runOnUiThread { setupRows() }
        }
    }

    /**
     * The local names don't match the binding fields they hold; go by the binding field. Once this
     * has run, the affected rows no longer react to taps, and the info icons show their tooltips
     * instead.
     */
    private fun setupRows() {

        val twelfthRow = binding.fourteenthRow
        val twelfthRowIcon = binding.fourteenthRowIcon
        val twelfthRowText = binding.twelfthRowText
        val twelfthRowHelperText = getString(R.string.notification_tooltip)

        configureTooltipRow(
            twelfthRow,
            twelfthRowText,
            twelfthRowIcon,
            twelfthRowHelperText,
            true
        )

        val firstRow = binding.firstRow
        val secondRowIcon = binding.secondRowIcon
        val firstRowHelperText = getString(R.string.automation_settings_tooltip)

        configureTooltipRow(
            firstRow,
            firstRow,
            secondRowIcon,
            firstRowHelperText,
            true
        )


        val fifthRow = binding.fifthRow
        val thirdRowIcon = binding.thirdRowIcon
        val fifthRowHelperText = getString(R.string.backup_tooltip)


        configureTooltipRow(
            fifthRow,
            fifthRow,
            thirdRowIcon,
            fifthRowHelperText,
            true
        )

        val secondRow = binding.secondRow
        val fourthRowIcon = binding.toggleSwitch
        configureTooltipRow(
            secondRow,
            fourthRowIcon
        )

        val sixthRow = binding.sixthRow
        configureTooltipRow(
            sixthRow,
            sixthRow
        )
    }

    /**
     * Backup counts as enabled when email is verified and an email passcode is stored, or when a
     * phone number is verified and a passcode is stored. Example: verified email, no email
     * passcode, verified phone with passcode gives true. The email row is filled in, then
     * showBackupDisabledState overwrites its text and swaps the switch handler, while the switch
     * stays checked.
     */
    private fun updateBackupState() {
        val inputtedNumber =
            talvatixPrefs.getString("backup_and_restore_verified_mobile_number")
        // A missing number and an empty number both count as unverified.
        val hasVerifiedPhoneNumber = inputtedNumber?.isNotEmpty() ?: false
        val hasBackupEnabled =
            (hasVerifiedEmail && hasEmailPasscode) || (hasVerifiedPhoneNumber && hasPasscode)
        if (hasBackupEnabled) {
            updateEmailBackupRow()
        }
        val aSwitch = binding.toggleSwitch
        aSwitch.isChecked = hasBackupEnabled
        // Set again on each resume, replacing any handler that showBackupDisabledState swapped in
        // earlier.
        aSwitch.setOnClickListener {
            onBackupSwitchClicked(aSwitch, it)
        }
        if (hasVerifiedEmail) {
            showVerifiedEmail()
            if (!hasEmailPasscode) {
                showBackupDisabledState()
            }
        }
        if (hasVerifiedEmail || hasVerifiedPhoneNumber) {
            binding.fifthRow.visibility = View.VISIBLE
        }
        // The number is shown only while no email passcode exists, so an email backup hides the
        // phone details.
        if (hasVerifiedPhoneNumber && !hasEmailPasscode) {
            showVerifiedNumber(inputtedNumber)
            binding.contentLayout.visibility = View.VISIBLE
        }
        if (hasVerifiedPhoneNumber && !hasVerifiedEmail) {
            binding.sixthRowText.visibility = View.VISIBLE
        }
    }

    /**
     * The switch has already toggled when the click arrives, so isChecked is the new state.
     * Switching on with both a verified email and an email passcode starts nothing.
     */
    private fun onBackupSwitchClicked(switchButton: Switch, v: View) {
        if (switchButton.isChecked) {
            if (!hasVerifiedEmail) {
                val intent =
                    Intent(this, BackupAndRestoreEmailActivity::class.java)
                intent.putExtra("action_is_restore", false)
                startActivity(intent)
            } else {
                if (!hasEmailPasscode) {
                    val intent = Intent(this, BackupPinPasscodeActivity::class.java)
                    intent.putExtra(
                        "backup_and_restore_type",
                        "email"
                    )
                    startActivity(intent)
                }
            }
        } else {
            showDisableBackupDialog()
        }
    }

    /**
     * The detail icon and detail text are always shown or hidden together.
     */
    private fun setBackupDetailsVisibility(visibility: Int) {
        binding.fourthRowIcon.visibility = visibility
        binding.fourthRowText.visibility = visibility
    }

    private fun updateStatusText() {
        val statusText = binding.fourteenthRowText
        val areNotificationsEnabled = NotificationHelper.areAllChannelsEnabled(applicationContext)
        statusText.text = if (areNotificationsEnabled) getString(
            R.string.notifications_enabled_message_short
        ) else getString(R.string.notifications_disabled_message_short)
    }

    private fun updateEmailBackupRow() {
        binding.fifthRowText.setText(R.string.email_backup)
        // The details appear only while BackupUtils reports a sync as due.
        setBackupDetailsVisibility(if (BackupUtils.isBackupSyncDue(this)) View.VISIBLE else View.GONE)
    }

    private fun showBackupDisabledState() {
        binding.fifthRowText.setText(R.string.backup_is_disabled)
        setBackupDetailsVisibility(View.GONE)
        val aSwitch = binding.toggleSwitch
        // Swaps the switch handler: from here, switching on always opens PIN passcode setup for
        // email and skips email verification.
        aSwitch.setOnClickListener { onBackupSwitchClickedNoEmail(aSwitch, it) }
    }

    /**
     * Like onBackupSwitchClicked, but it does not check for a verified email.
     */
    private fun onBackupSwitchClickedNoEmail(switchButton: Switch, v: View) {
        if (switchButton.isChecked) {
            val intent = Intent(this, BackupPinPasscodeActivity::class.java)
            intent.putExtra(
                "backup_and_restore_type",
                "email"
            )
            startActivity(intent)
        } else {
            showDisableBackupDialog()
        }
    }

    /**
     * A null email is formatted as an empty string. If formatting throws, the fallback formats
     * again with toString, which gives "null" for a null email.
     */
    private fun showVerifiedEmail() {
        var emailBody: String
        try {
            emailBody =
                String.format(getString(R.string.verified_email), verifiedEmail ?: "")
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to parse email.")
            emailBody = String.format(getString(R.string.verified_email), verifiedEmail.toString())
        }

        binding.seventhRowText.text = emailBody
    }

    /**
     * The default locale's country is used as the region, so numbers without a leading plus are
     * read as local. NATIONAL then formats the number the way it is dialled inside that country.
     * Any parse failure, including a null input, falls back to the platform's PhoneNumberUtils
     * formatting.
     */
    private fun showVerifiedNumber(inputtedNumber: String?) {
        var numberBody: String
        try {
            // Obtain an instance of a Google libphonenumber.
            val phoneUtil = PhoneNumberUtil.getInstance()
            val phoneNumber =
                phoneUtil.parse(
                    inputtedNumber,
                    Locale.getDefault().country
                )
            val formattedNumber: String = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            numberBody = String.format(getString(R.string.verified_number), formattedNumber)
        } catch (e: Exception) {
            Logger.error(
                TAG,
                "Failed to parse number using Google's libphonenumber."
            )
            numberBody =
                String.format(
                    getString(R.string.verified_number),
                    PhoneNumberUtils.formatNumber(inputtedNumber)
                )
        }

        binding.ninthRowText.text = numberBody
        binding.ninthRow.visibility = View.VISIBLE
    }

    /**
     * Example: a label of "Info" and versionName "2.3" give "Info v2.3". If the package is not
     * found, the failure is only logged and the label keeps its layout text.
     */
    private fun showAppVersion() {
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName
            val versionText = String.format(
                "%s v%s",
                getString(R.string.label_system_information),
                version
            )
            binding.thirdLabel.text = versionText
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.info(TAG, "Failed to find package info: $e")
        }
    }

    /**
     * A null id is formatted as "null" by %s.
     */
    private fun showPairedUser() {
        val pairingName = talvatixPrefs.getAuthenticatorId()
        val pairingText = String.format(
            "%s %s",
            getString(R.string.pair_id_label),
            pairingName
        )
        binding.fourthLabel.text = pairingText
    }

    /**
     * The pairing label reacts only to a long click. The logging switch starts checked when the
     * preference has never been stored, because the default is true.
     */
    private fun setupClickListeners() {
        binding.sixthRow.setOnClickListener { view -> openEmailBackup(view) }
        binding.fifthRow.setOnClickListener { view -> openPasscodeBackup(view) }
        binding.firstRow.setOnClickListener { view -> openAutomationSettings(view) }
        binding.fifteenthRow.setOnClickListener { view -> openFeedback(view) }
        binding.tenthRow.setOnClickListener { view -> showInfoDialog(view) }
        binding.fourthLabel.setOnLongClickListener { view -> copyPairingIdToClipboard(view) }
        binding.twelfthRowText.setOnClickListener { view -> openNotificationSettings(view) }
        binding.eighthRowIcon.setOnClickListener { view -> showLoggingTooltip(view) }
        val isEnabled = talvatixPrefs.getBoolean("should_log_app_activity", true)
        val switchButton = binding.secondToggleSwitch
        switchButton.isChecked = isEnabled
        // isChecked is read when the click fires, after the toggle, so the stored value matches
        // what the user now sees.
        switchButton.setOnClickListener { onLoggingSwitchClicked(switchButton.isChecked, it) }
    }

    private fun onLoggingSwitchClicked(isChecked: Boolean, v: View) {
        talvatixPrefs.putBoolean("should_log_app_activity", isChecked)
    }

    private fun openEmailBackup(view: View) {
        val intent = Intent(this, BackupAndRestoreEmailActivity::class.java)
        intent.putExtra("action_is_restore", false)
        startActivity(intent)
    }

    /**
     * Uses "email" when an email is verified, otherwise "sms". A stored text passcode for that
     * method opens the text-passcode screen, and anything else opens the PIN screen. The caller's
     * class name is passed along as starting_activity.
     */
    private fun openPasscodeBackup(view: View) {
        val backupMethod = if (hasVerifiedEmail) "email" else "sms"
        val intent = if (PasscodeUtils.isTextPasscodeStored(this, backupMethod))
            Intent(this, BackupTextPasscodeActivity::class.java)
        else
            Intent(this, BackupPinPasscodeActivity::class.java)
        intent.putExtra("starting_activity", SettingsActivity::class.java.name)
        intent.putExtra("backup_and_restore_type", backupMethod)
        startActivity(intent)
    }

    /**
     * The binding must be inflated before fonts are applied to it. Prefs must be loaded before
     * showPairedUser and setupClickListeners, which both read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        LocationPermissions.preventScreenshots(this)
        binding = SettingsPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FontApplier.applyFontsTo(binding.root)
        talvatixPrefs = ServiceLocator.getPrefsProvider().get(this)
        analytics = ServiceLocator.getAnalytics()
        showAppVersion()
        showPairedUser()
        setupClickListeners()
    }

    /**
     * The flags are read fresh on each resume, so changes made in the backup screens show up on
     * return before updateBackupState uses them.
     */
    override fun onResume() {
        super.onResume()
        checkPairingsInBackground()

        val emailSecretKey = talvatixPrefs.getString("backup_and_restore_email_passcode")
        hasPasscode = !talvatixPrefs.getString(
            "backup_and_restore_passcode"
        ).isNullOrEmpty()
        hasEmailPasscode = !emailSecretKey.isNullOrEmpty()

        verifiedEmail =
            talvatixPrefs.getString("backup_and_restore_verified_email")
        hasVerifiedEmail = !verifiedEmail.isNullOrEmpty()

        updateBackupState()
        ToastUtils.showLongToast(this, intent.getStringExtra("backup_toast_message"))
        // The extra is overwritten after it is shown, so a later resume with the same intent does
        // not repeat the message.
        intent.putExtra("backup_toast_message", "")
    }

    /**
     * Runs each time the screen becomes visible, for example after returning from the system
     * notification settings opened by openNotificationSettings.
     */
    override fun onStart() {
        super.onStart()
        updateStatusText()
    }

    companion object {
        private val TAG = SettingsActivity::class.java.name
    }
}
