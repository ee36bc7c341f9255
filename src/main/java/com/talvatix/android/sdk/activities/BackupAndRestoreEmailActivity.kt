/*
 * Collects an email address, checks its format on every edit and on submit, and sends it through
 * PairingClient for verification unless it equals the address already stored as verified. onCreate
 * must first set binding, talvatixPrefs, the dialogs and actionIsRestore, because submitEmail and
 * emailCallback read them all later. Submits come from the keyboard's send or done action and from
 * the action button, and the result comes back through emailCallback. A failure shows an error
 * dialog, while a success stores the pending address and opens
 * BackupAndRestoreEmailMessageActivity, passing along the restore flag.
 */
package com.talvatix.android.sdk.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.analytics.Analytics
import app.backupclient.PairingClient
import app.bindings.PairingFormBinding
import app.dialogs.MessageDialogBuilder
import di.ServiceLocator
import app.onboarding.OnboardingPrefs
import com.talvatix.android.sdk.data.Prefs
import app.remote.UrlIntent
import app.util.DialogFactory
import app.util.FileLogger
import app.util.FontApplier
import app.util.LocationPermissions
import app.util.Logger
import com.talvatix.android.sdk.R

/**
 * Handle backup and restore email entry.
 */
class BackupAndRestoreEmailActivity : Activity() {
  private lateinit var binding: PairingFormBinding
  private lateinit var talvatixPrefs: Prefs
  private lateinit var analytics: Analytics
  private lateinit var progressDialog: ProgressDialog
  private lateinit var errorDialog: AlertDialog
  /**
   * Read from the "action_is_restore" extra in onCreate, defaulting to false, and forwarded
   * unchanged to the next activity on success.
   */
  private var actionIsRestore = false

  /**
   * Invalid input stops here with messageView shown by updateErrorVisibility, and no request is
   * sent.
   */
  private fun submitEmail() {
    val email = binding.inputField.text.toString()
    updateErrorVisibility(email)

    if (isValidEmail(email)) {
      hideKeyboard()
      binding.messageView.apply {
          // An address equal to the stored verified one is not sent again; messageView is reused
          // to say it is already verified.
          if (isSameAsVerifiedEmail(email)) {
              visibility = View.VISIBLE
              setText(R.string.ob_email_already_verified)
          } else {
              // dismiss error
              visibility = View.GONE

              // add progress dialog
              progressDialog.show()

              FileLogger.INSTANCE.writeLog("[BackupAndRestoreEmailActivity] Sending Email to API")
              // Indicate user is doing backup and restore onboarding
              OnboardingPrefs.INSTANCE.setDoingBackupAndRestore(this@BackupAndRestoreEmailActivity, true)
              // Use the Backup Client API to verify the email
              PairingClient(this@BackupAndRestoreEmailActivity).sendEmailVerification(
                email,
                emailCallback
              )
          }
      }
    }
  }

  /**
   * Check if this matches the already verified email
   */
  private fun isSameAsVerifiedEmail(email: String) =
    talvatixPrefs.getString("backup_and_restore_verified_email") == email

  /**
   * Called once per sendEmailVerification, and both branches dismiss the progress dialog that
   * submitEmail showed.
   */
  private val emailCallback: PairingClient.ResultCallback =
      object : PairingClient.ResultCallback() {
          override fun onError(code: Int?, reason: String) {
              // Dismiss progress dialogue
              progressDialog.dismiss()
              FileLogger.INSTANCE.writeLog("[BackupAndRestoreEmailActivity] Error - Code: $code, Reason: $reason")

              // Default Error
              var errorTitle = R.string.unknown_error_title
              // These defaults apply to any code other than the three handled below, including
              // null.
              var errorMessage = R.string.error_data_connection
              var errorButtonText = R.string.general_ok

              // The code only picks string resources: 717 uses the email_invalid strings, 601 the
              // account_required strings and 605 the too_many_attempts strings. The button text
              // stays general_ok in every case.
              when(code) {
                  717 -> {
                      // Invalid email
                      errorTitle = R.string.email_invalid_title
                      errorMessage = R.string.email_invalid_description
                  }
                  601 -> {
                      errorTitle = R.string.account_required_title
                      errorMessage = R.string.account_required_description
                  }
                  605 -> {
                      errorTitle = R.string.too_many_attempts_title
                      errorMessage = R.string.too_many_attempts_try_again_later_description
                  }
              }

              // Show error dialogue
              errorDialog = MessageDialogBuilder(this@BackupAndRestoreEmailActivity)
                      .setTitle(getString(errorTitle))
                      .setMessage(getString(errorMessage))
                      .setExtraButtonText(getString(errorButtonText))
                      .setExtraClickListener { errorDialog.dismiss() }
                      .create()
              // Each error builds a fresh dialog and assigns it to errorDialog, so the dismiss
              // listener always closes the one being shown.
              errorDialog.show()
          }

          override fun onSuccess(obj: Any?) {
              // Successfully submitted the email to the API for verification
              FileLogger.INSTANCE.writeLog("[BackupAndRestoreEmailActivity] Success")
              // The pending email is taken from the field's text at the moment the callback runs,
              // not from the value passed to submitEmail.
              progressDialog.dismiss()

              // Store the pending email client-side
              talvatixPrefs.putString(
                      "backup_and_restore_pending_email",
                      binding.inputField.text.toString()
              )

              // Report analytics data
              analytics.trackBackupAndRestoreEmailSent()

              // Define the intent and start it!
              val intent = Intent(
                      this@BackupAndRestoreEmailActivity,
                      BackupAndRestoreEmailMessageActivity::class.java
              )
              intent.putExtra(
                      "backup_and_restore_pending_email",
                      binding.inputField.text.toString()
              )
              // Pass along whether we are in the Backup or the Restore flow.
              intent.putExtra("action_is_restore", actionIsRestore)
              // Assigning flags replaces any flags on this new intent instead of adding to them.
              intent.flags = Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
              startActivity(intent)
          }
  }

  /**
   * Sets keyboard mode, listeners, prefill and focus; relies on binding and talvatixPrefs already
   * being initialised.
   */
  private fun setupEmailField(): Unit = with(binding) {
    // Show the keyboard for the email field
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

    // Change handler
    inputField.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(s: Editable?) {
        // Runs on every change, including the programmatic setText calls in loadSavedEmail and the
        // clear button.
        updateErrorVisibility(s.toString())
      }
    })

    // Action handler
    inputField.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
      if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
        submitEmail()
      }
      // Returning true consumes every editor action, so other actions such as next do nothing here
      // and never reach the default handling.
      true
    }

    // Must run after talvatixPrefs is set in onCreate; prefilling fires afterTextChanged, so a
    // saved address starts with messageView hidden.
    loadSavedEmail()
    // Focus is requested after the prefill, so the soft keyboard opens on a field that may already
    // hold the saved address.
    inputField.requestFocus()
  }

  /**
   * Does nothing when no view has focus, because the window token comes from the focused view.
   */
  private fun hideKeyboard() {
    currentFocus?.let {
      val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
    }
  }

  private fun isValidEmail(text: String) =
    Patterns.EMAIL_ADDRESS.matcher(text).matches()

  private fun loadSavedEmail() : Unit = with(binding) {
    // A null or empty stored value leaves the field untouched.
    val email = talvatixPrefs.getString("backup_and_restore_verified_email")
    if (!email.isNullOrEmpty()) {
      inputField.setText(email)
    }
  }

  private fun setupButtons() : Unit = with(binding)  {
    actionButton.setOnClickListener { submitEmail() }
    iconView.setOnClickListener {
      with(inputField) {
        // Clearing the field triggers afterTextChanged with an empty string, which fails
        // validation, so messageView becomes visible.
        setText("")
        // After clearing, the length is 0, so this puts the cursor at the start.
        setSelection(text.length)
      }
    }
  }

  private fun setupHelpLink() {
    binding.linkView.setClickableSpan { UrlIntent.open(this, getString(R.string.url_backup_and_restore)) }
  }

  /**
   * Validity is the only thing decided here; messageView keeps whatever text it last had, which
   * may be the already-verified message.
   */
  private fun updateErrorVisibility(text: String) {
    val show = !isValidEmail(text)
    binding.messageView.visibility = if (show) View.VISIBLE else View.GONE
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    Logger.info(TAG, "onCreate")
    super.onCreate(savedInstanceState)

    LocationPermissions.preventScreenshots(this)

    // The binding must exist before setupEmailField and setupButtons run below, because both use
    // its views.
    binding = PairingFormBinding.inflate(layoutInflater).apply {
      setContentView(root)
    }

    analytics = ServiceLocator.getAnalytics()
    val rootView = binding.root
    FontApplier.applyFontsTo(rootView)

    // Initialize utilities
    talvatixPrefs = ServiceLocator.getPrefsProvider().get(this)

    // This runs before the dialogs are created, which is fine because submitEmail only runs later
    // in response to user input.
    setupEmailField()
    setupButtons()
    binding.titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

    // Read after the listeners are attached but still inside onCreate, so it is set before any
    // submit can happen.
    actionIsRestore = intent.getBooleanExtra("action_is_restore", false)
    val footerText = if (actionIsRestore) R.string.backup_and_restore_email_footer_restore_text else R.string.backup_and_restore_email_footer_text
    binding.footerView.setText(footerText)

    // Set up progress dialog
    progressDialog = DialogFactory.createProgressDialog(this, R.string.sending_email)

    // Set up error dialog
    errorDialog = MessageDialogBuilder(this)
            .setTitle(getString(R.string.unknown_error_title))
            .setMessage(getString(R.string.error_data_connection))
            .setExtraButtonText(getString(R.string.general_ok))
            .setExtraClickListener { errorDialog.dismiss() }
            .create()

    setupHelpLink()
    FileLogger.INSTANCE.writeLog("[BackupAndRestoreEmailActivity] Is Restore: $actionIsRestore")
  }

  /**
   * Hides the keyboard when the activity leaves the foreground, including when the next activity
   * is started on success.
   */
  override fun onPause() {
    super.onPause()
    hideKeyboard()
  }

  companion object {
    /**
     * The fully qualified class name, used only as the log tag.
     */
    private val TAG = BackupAndRestoreEmailActivity::class.java.name
  }
}
