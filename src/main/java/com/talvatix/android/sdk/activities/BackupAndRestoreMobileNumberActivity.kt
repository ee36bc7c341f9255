/*
 * Collects a mobile number for backup and restore, formats it as it is typed, and asks a pairing
 * client to send a verification code to it. onCreate loads prefs before initPhoneInput, because
 * that method reads the stored verified number to prefill the field. A text watcher keeps
 * mobileNumberValid current on every edit. submitMobileNumber is reached from the send button or
 * the keyboard's send action, checks that flag, and then calls the client. Depending on the status
 * code, the callback opens the text-message activity, shows a footer message, or shows the error
 * dialog.
 */
package com.talvatix.android.sdk.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager.LayoutParams
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.backupclient.PairingClient
import app.bindings.PinEntryBinding
import app.dialogs.MessageDialogBuilder
import app.remote.UrlIntent
import app.util.DialogFactory
import app.util.FontApplier
import app.util.LocationPermissions
import app.util.Logger
import com.talvatix.android.sdk.data.Prefs
import di.ServiceLocator
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

class BackupAndRestoreMobileNumberActivity : Activity() {

    companion object {

        private val TAG = BackupAndRestoreMobileNumberActivity::class.java.name
        /**
         * Minimum number of digits, ignoring formatting characters, for the number to count as
         * valid; a leading plus is not counted.
         */
        const val MIN_NUMBER_DIGITS = 8
    }

    private lateinit var talvatixPrefs: Prefs
    private lateinit var binding: PinEntryBinding
    private lateinit var progressDialog: ProgressDialog
    private lateinit var errorDialog: AlertDialog

    /**
     * Holds the digits-only number, with a plus re-added if one was typed; it is set on each
     * submit and read by isVerifiedNumber and the network callback.
     */
    private var mobileNumber: String = ""
    /**
     * Updated by the text watcher on each edit and read at submit time instead of being recomputed
     * there.
     */
    private var mobileNumberValid: Boolean = false
    /**
     * Taken from the launching intent in onCreate and passed on to the next activity so that it
     * keeps the same mode.
     */
    var isRestoreAction: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onCreate")

        super.onCreate(savedInstanceState)

        LocationPermissions.preventScreenshots(this)

        binding = PinEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // apply custom fonts
        FontApplier.applyFontsTo(binding.root)

        // Must run before initPhoneInput, which reads these prefs to prefill the field.
        talvatixPrefs = ServiceLocator.getPrefsProvider().get(this@BackupAndRestoreMobileNumberActivity)
        initPhoneInput()
        setUpClickListeners()

        binding.subtitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

        // Defaults to backup mode and its title when the extra is absent.
        isRestoreAction = intent.getBooleanExtra("action_is_restore", false)
        val titleResId = if (isRestoreAction) R.string.backup_and_restore_mobile_number_entry_restore_title else R.string.backup_and_restore_mobile_number_entry_title
        binding.titleView.setText(titleResId)
        setUpLinkSpan()

        // Both dialogs are built once here, then shown or dismissed from the submit callback and
        // from the dialog's own button.
        progressDialog = DialogFactory.createProgressDialog(this, R.string.sending_text)
        errorDialog = MessageDialogBuilder(this)
                .setTitle(getString(R.string.generic_error_dialog_title))
                .setMessage(getString(R.string.backup_and_restore_send_pin_error_message))
                .setExtraButtonText(getString(R.string.generic_ok_button))
                .setExtraClickListener { v -> onErrorDismissClick(v) }
                .create()
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    /**
     * Removes every character that is not a digit, so "+1 (555) 010-2345" becomes "15550102345",
     * eleven digits.
     */
    private fun stripNonDigits(number: String): String {
        return number.replace("[^\\d]".toRegex(), "")
    }

    private fun initPhoneInput() {
        window.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        val phoneNumField = binding.inputField
        // The superclass formats the text as a phone number; these overrides add a validity check
        // on top of that formatting.
        phoneNumField.addTextChangedListener(object : PhoneNumberFormattingTextWatcher() {
            // Set before each edit and cleared after the first afterTextChanged, so text changes
            // the formatter makes within that pass do not run the check again.
            private var shouldProcess = true
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                super.beforeTextChanged(s, start, count, after)
                shouldProcess = true
            }

            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                if (shouldProcess) {
                    val numDigits = stripNonDigits(editable.toString()).length
                    val wasValid = mobileNumberValid
                    // With a minimum of eight, "+49 3012" has six digits and stays invalid, while
                    // "+49 301234" has eight and becomes valid.
                    mobileNumberValid = numDigits >= MIN_NUMBER_DIGITS
                    if (mobileNumberValid != wasValid) {
                        // The footer is updated only when validity flips, so it stays visible as a
                        // hint while the number is too short and hides once it is long enough.
                        binding.footerView.visibility = if (mobileNumberValid) View.GONE else View.VISIBLE
                    }
                    shouldProcess = false
                }
            }
        })
        phoneNumField.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(
                v,
                actionId,
                event
            )
        }

        val verifiedNumber = talvatixPrefs.getString("backup_and_restore_verified_mobile_number")
        // True when nothing is stored or the stored value is empty; the field then starts with the
        // calling code for the device locale's region, for example "+49" for DE.
        if (verifiedNumber?.isEmpty() != false) {
            try {
                val countryCode = "+${PhoneNumberUtil.getInstance().getCountryCodeForRegion(Locale.getDefault().country)}"
                phoneNumField.setText(countryCode)
            } catch (e: Exception) {
                Logger.error(TAG, "Failed to retrieve country code for region.")
                // Falls back to a bare plus so that the user types the whole number.
                phoneNumField.setText("+")
            }

        } else {
            phoneNumField.setText(verifiedNumber)
        }

        phoneNumField.requestFocus()
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            submitMobileNumber()
        }
        // Returns true for every action, so the event counts as handled even when it is not send.
        return true
    }

    private fun hideKeyboard() {
        // When no view has focus there is no window token, so there is nothing to hide.
        val focus = currentFocus ?: return
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focus.windowToken, 0)
    }

    private val isVerifiedNumber: Boolean
        get() {
            val verifiedNumber = talvatixPrefs.getString("backup_and_restore_verified_mobile_number")
            // Compares the submitted number, including any re-added plus, with the stored verified
            // number as plain text.
            return verifiedNumber != null && mobileNumber == verifiedNumber
        }

    private fun onErrorDismissClick(view: View) {
        errorDialog.dismiss()
    }

    private fun setUpClickListeners() {
        binding.actionButton.setOnClickListener { this@BackupAndRestoreMobileNumberActivity.onSendClick(it) }
        binding.iconView.setOnClickListener { this@BackupAndRestoreMobileNumberActivity.onClearClick(it) }
    }

    private fun onSendClick(view: View) {
        submitMobileNumber()
    }

    private fun onClearClick(view: View) {
        val phoneNumberInput = binding.inputField
        phoneNumberInput.setText("")
        // After clearing, the length is zero, so this puts the cursor at the start of the empty
        // field.
        phoneNumberInput.setSelection(phoneNumberInput.text.length)
    }

    private fun setUpLinkSpan() {
        binding.linkView.setClickableSpan { onLinkClick(it) }
    }

    private fun onLinkClick(view: View) {
        UrlIntent.open(this, getString(R.string.backup_and_restore_learn_more_url))
    }

    private fun submitMobileNumber() {
        hideKeyboard()

        val mobileNumberInput = binding.inputField
        val mobileNumberStr = mobileNumberInput.text.toString()
        mobileNumber = stripNonDigits(mobileNumberStr)

        val footer = binding.footerView
        // Invalid input only hides the keyboard; the watcher's footer hint is left as it is.
        if (mobileNumberValid) {
            // preserve + prefix if present (already stripped by removing non-digits, readd here)
            if (mobileNumberStr.trim { it <= ' ' }[0] == '+') {
                mobileNumber = "+$mobileNumber"
            }

            // the entered number is already the verified mobile number
            if (isVerifiedNumber) {
                footer.visibility = View.VISIBLE
                footer.setText(R.string.backup_and_restore_mobile_number_already_in_use_error_message)
            } else {
                footer.visibility = View.GONE
                // The progress dialog stays up until one of the callbacks dismisses it.
                progressDialog.show()

                val client = PairingClient(this)
                client.sendPhoneNumberVerification(mobileNumber, object : PairingClient.StringResultCallback() {
                    override fun onSuccess(result: String) {
                        progressDialog.dismiss()
                        errorDialog.show()
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        progressDialog.dismiss()
                        // Status 200 here saves the number as pending and opens the text-message
                        // activity, passing the number and the restore flag.
                        if (errorCode == 200) {
                            // Store the pending mobile number
                            talvatixPrefs.putString("backup_and_restore_pending_mobile_number", mobileNumber)

                            // Start the SMS code entry activity
                            startActivity(Intent(this@BackupAndRestoreMobileNumberActivity, BackupAndRestoreTextMessageActivity::class.java).apply {
                                putExtra("backup_and_restore_pending_mobile_number", mobileNumber)
                                putExtra("action_is_restore", isRestoreAction)
                            })
                        } else if (errorCode == 400) {
                            footer.visibility = View.VISIBLE
                            footer.setText(R.string.backup_and_restore_invalid_mobile_number_error_message)
                        } else if (errorCode == 403) {
                            footer.visibility = View.VISIBLE
                            footer.setText(R.string.backup_and_restore_mobile_number_cooldown_error_message)
                        } else {
                            errorDialog.show()
                        }
                    }
                })
            }
        }
    }
}
