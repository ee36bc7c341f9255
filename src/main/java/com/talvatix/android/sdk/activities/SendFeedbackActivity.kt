/*
 * Shows a help and feedback screen whose rows open feedback emails, localized help articles or a
 * permissions tooltip, and whose status icons show which permissions and backup settings are in
 * place. onCreate inflates FeedbackBinding and wires every row's click handler once. onStart
 * recomputes the four status icons each time the screen becomes visible, so changes made in system
 * settings show on return. Each tap also reports a fixed option key to analytics.
 */
package com.talvatix.android.sdk.activities

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.analytics.Analytics
import app.bindings.FeedbackBinding
import app.dialogs.TooltipDialog
import di.ServiceLocator
import app.feedback.core.BaseFeedbackManager
import app.feedback.ui.FeedbackListener
import app.feedback.ui.FeedbackManager
import app.remote.UrlIntent
import app.util.BackupUtils
import app.util.FontApplier
import app.util.LocationPermissions
import app.util.UrlLanguageUtils

class SendFeedbackActivity : FragmentActivity() {
    // FeedbackBinding's views: the permission icons are the icons of rows two, four, five and eight
    // (backup, notifications, location, background location); the tappable rows one, three, six,
    // seven and nine to thirteen are, in order, feedback email, suggestions email, login issues,
    // backup and restore issues, notification issues, trusted requests, two-word phrase, about and
    // support; the notice icon is the permissions info button.
    private lateinit var binding: FeedbackBinding
    /**
     * Set in onCreate; the click handlers read it only after onCreate has run.
     */
    private lateinit var analytics: Analytics

    private fun refreshPermissionIcons() {
        // Backup counts as set when BackupUtils finds a backup passcode in the preferences
        // supplied by ServiceLocator.
        val prefs = ServiceLocator.getPrefsProvider().get(this)
        val hasBackup = BackupUtils.hasBackupPasscode(prefs)
        setPermissionIcon(hasBackup, binding.secondRowIcon)

        // Reads the app-wide notification switch rather than a runtime permission result, so it
        // also reflects a block set in system settings.
        val hasNotifications = NotificationManagerCompat.from(this).areNotificationsEnabled()
        setPermissionIcon(hasNotifications, binding.fourthRowIcon)

        val hasFineLocation = LocationPermissions.hasFineLocationPermission(this)
        setPermissionIcon(hasFineLocation, binding.fifthRowIcon)

        val hasBackgroundLocation = LocationPermissions.hasBackgroundLocationPermission(this)
        setPermissionIcon(hasBackgroundLocation, binding.eighthRowIcon)
    }

    private fun setupClickListeners() {
        // Both email rows cast the shared BaseFeedbackManager instance to FeedbackListener and
        // differ only in the recipient constant passed.
        binding.firstRow.setOnClickListener {
            (BaseFeedbackManager.getInstance() as FeedbackListener).sendFeedbackEmail(this, FeedbackManager.FeedbackRecipient.SFA_FEEDBACK_EMAIL_ADDRESS)
            analytics.trackFeedbackOptionTapped("SFA_FEEDBACK_EMAIL_ADDRESS")
        }
        binding.thirdRow.setOnClickListener {
            (BaseFeedbackManager.getInstance() as FeedbackListener).sendFeedbackEmail(this, FeedbackManager.FeedbackRecipient.SFA_SUGGESTIONS_EMAIL_ADDRESS)
            analytics.trackFeedbackOptionTapped("SFA_SUGGESTIONS_EMAIL_ADDRESS")
        }
        binding.sixthRow.setOnClickListener {
            // Each help article link goes through UrlLanguageUtils.appendLanguage before
            // UrlIntent.open, so it opens with a language taken from this context; the analytics
            // key is a fixed string per row.
            UrlIntent.open(this, UrlLanguageUtils.appendLanguage(this, "https://help.vendor.example/s/articleView?id=app.getstart_login.htm&type=5"))
            analytics.trackFeedbackOptionTapped("LOGIN_ISSUES_OR_FORGOTTEN_PASSWORD")
        }
        binding.seventhRow.setOnClickListener {
            UrlIntent.open(
                this,
                UrlLanguageUtils.appendLanguage(
                    this,
                    "https://help.vendor.example/s/articleView?id=app.restore_accounts_troubleshoot.htm&type=5",
                ),
            )
            analytics.trackFeedbackOptionTapped("BACKUP_AND_RESTORE_ISSUES")
        }
        binding.ninthRow.setOnClickListener {
            UrlIntent.open(
                this,
                UrlLanguageUtils.appendLanguage(
                    this,
                    "https://help.vendor.example/s/articleView?id=app.troubleshooting.htm&type=5",
                ),
            )
            analytics.trackFeedbackOptionTapped("NOT_RECEIVING_NOTIFICATIONS")
        }
        binding.tenthRow.setOnClickListener {
            UrlIntent.open(
                this,
                UrlLanguageUtils.appendLanguage(
                    this,
                    "https://help.vendor.example/s/articleView?id=app.automation_troubleshoot.htm&type=5",
                ),
            )
            analytics.trackFeedbackOptionTapped("TRUSTED_REQUESTS_ARENT_WORKING")
        }
        binding.eleventhRow.setOnClickListener {
            UrlIntent.open(
                this,
                UrlLanguageUtils.appendLanguage(
                    this,
                    "https://help.vendor.example/s/articleView?id=app.totp_two_word_phrase.htm&type=5",
                ),
            )
            analytics.trackFeedbackOptionTapped("TWO_PHRASE_VS_TOTP_DIGITS")
        }
        binding.twelfthRow.setOnClickListener {
            UrlIntent.open(
                this,
                UrlLanguageUtils.appendLanguage(
                    this,
                    "https://help.vendor.example/s/articleView?id=app.overview.htm&type=5",
                ),
            )
            analytics.trackFeedbackOptionTapped("ABOUT_SALESFORCE_AUTHENTICATOR")
        }
        binding.thirteenthRow.setOnClickListener {
            UrlIntent.open(this, UrlLanguageUtils.appendLanguage(this, "https://help.vendor.example/s/support"))
            analytics.trackFeedbackOptionTapped("SUPPORT_LOGIN_ISSUES")
        }
        binding.noticeIcon.setOnClickListener {
            // The dialog is anchored to the notice icon by its view id, and the tag names it
            // within supportFragmentManager.
            TooltipDialog(binding.noticeIcon.id, getString(R.string.check_right_permissions), true, 1f)
                .show(supportFragmentManager.beginTransaction(), "SendFeedbackToolTipDialog")
        }
    }

    private fun setPermissionIcon(
        isEnabled: Boolean,
        icon: ImageView,
    ) {
        // Both drawables are loaded on each call and one is chosen, so true shows the green check
        // and false the black cross.
        val setIcon: Drawable? = ContextCompat.getDrawable(this, R.drawable.icon_check_green)
        val unsetIcon: Drawable? = ContextCompat.getDrawable(this, R.drawable.icon_cross_black)

        icon.setImageDrawable(
            if (isEnabled) setIcon else unsetIcon,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocationPermissions.preventScreenshots(this)
        // activity_toolbar is set first so findViewById can reach its toolbar for FontApplier; the
        // binding root then replaces it as the content view.
        setContentView(R.layout.activity_toolbar)
        analytics = ServiceLocator.getAnalytics()

        FontApplier.applyFontsTo(findViewById(R.id.toolbar))
        binding = FeedbackBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // Listeners are attached once here, while the icons are left to onStart, which runs after
        // onCreate.
        setupClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not just on creation, so returning from system settings shows
        // updated icons.
        refreshPermissionIcons()
    }
}
