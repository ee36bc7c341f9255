/*
 * Displays a pairing request using requester fields inherited from AbstractPairingActivity2.
 * onCreate inflates the binding, fills the name and username views, sets accessibility
 * descriptions, and wires the approve and deny buttons to the inherited approvePairing and
 * denyPairing. As its last step it shows the requester's image, or their initials when no image
 * URL exists. Destroying the activity cancels all of this app's notifications.
 */
package com.talvatix.android.sdk.activities

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.View
import app.bindings.RequestDetailsBinding2
import app.util.DisplayText
import app.util.FontApplier
import app.util.LocationPermissions
import app.util.Logger
import app.util.PairingImages

/**
 * Shows a pairing request: the requester's name and username, their image
 * (or initials when there is no image) and two action buttons.
 */
class PairingActivity : AbstractPairingActivity2() {
    /**
     * Assigned in onCreate right after super. The helper methods below read it, so they may run
     * only after that assignment.
     */
    private lateinit var binding: RequestDetailsBinding2

    private fun formatContentDescription(resourceId: Int, value: String): String {
        // Joins the resource text and the value with one space. For example, resource text
        // "Requested by" and value "user1" give "Requested by user1".
        return String.format("%s %s", getString(resourceId), value)
    }

    private fun showRequesterText() {
        // labelView and iconView are shown one at a time. This path shows the initials and hides
        // the image.
        binding.labelView.text = DisplayText.initials(requesterName, requesterUsername)
        binding.labelView.visibility = View.VISIBLE
        binding.iconView.visibility = View.GONE
    }

    private fun showRequesterImage() {
        // Copied to a local so the null check smart-casts to a non-null URL.
        val imageUrl = requesterImageUrl
        if (imageUrl != null) {
            binding.iconView.visibility = View.VISIBLE
            binding.labelView.visibility = View.GONE
            // Loading the image into iconView is delegated to PairingImages, with this activity as
            // the context.
            PairingImages.showImage(this, imageUrl, binding.iconView)
        } else {
            showRequesterText()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Logged before super runs, so the entry appears even if base setup fails.
        Logger.info(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // Applied before any content is set on the window.
        LocationPermissions.preventScreenshots(this)
        binding = RequestDetailsBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        // Fonts are applied to the whole inflated view tree once, right after it becomes the
        // content view.
        FontApplier.applyFontsTo(binding.root)
        binding.noteView.text = requesterUsername
        binding.valueView.text = requesterName
        
        // Set contentDescriptions.
        binding.rightColumn.contentDescription =
            formatContentDescription(R.string.carousel_day_of_the_week, requesterUsername)
        binding.leftColumn.contentDescription =
            formatContentDescription(R.string.pairing_description, requesterName)

        // Set button behaviors.
        val pairingButtons = binding.headerSection
        // Button labels and descriptions are set in code, so the same shared button section serves
        // this screen.
        pairingButtons.positiveButton.text = getString(R.string.pairing_approve_button)
        pairingButtons.positiveButton.contentDescription =
            getString(R.string.pairing_approve_contentDescription)
        pairingButtons.positiveButton.setOnClickListener {
            approvePairing()
        }
        pairingButtons.negativeButton.text = getString(R.string.pairing_deny_button)
        pairingButtons.negativeButton.contentDescription =
            getString(R.string.pairing_deny_contentDescription)
        pairingButtons.negativeButton.setOnClickListener {
            denyPairing()
        }
        // Runs last, after the binding exists, because both display paths change its views.
        showRequesterImage()
    }

    override fun onDestroy() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // cancelAll removes every notification this app has posted, not only the one for this
        // request.
        notificationManager.cancelAll()
        super.onDestroy()
    }

    companion object {
        /**
         * The class's full name serves as the log tag.
         */
        private val TAG = PairingActivity::class.java.name
    }
}
