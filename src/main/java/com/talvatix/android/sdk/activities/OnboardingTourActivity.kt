/*
 * Shows a three-page tour in a pager with a dots indicator. Swiping out past the last page
 * finishes the activity. Each time the activity resumes and push registration setup is needed, it
 * builds and shows a new push registration dialog. That dialog is dismissed when the activity
 * stops or on a matching permission result. Finishing records the tour as completed only when push
 * setup is no longer needed.
 */
package com.talvatix.android.sdk.activities

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import di.ServiceLocator
import app.dialogs.PushRegistrationDialog
import com.talvatix.android.sdk.tours.OnboardingTourFragment
import app.util.LocationPermissions
import com.afollestad.viewpagerdots.DotsIndicator
import com.talvatix.android.sdk.tours.TourViewPager

/**
 * Hosts the onboarding tour: a swipeable pager of tour pages with a dots
 * indicator. Swiping out past the last page finishes the tour.
 */
class OnboardingTourActivity : FragmentActivity(), TourViewPager.OnSwipeOutListener {

    /**
     * Null until a resume finds that setup is needed. Each such resume replaces it with a new
     * dialog.
     */
    private var tourDialog: PushRegistrationDialog? = null
    private val screenName = OnboardingTourActivity::class.java.name

    override fun onSwipeOut() {
        finishTour()
    }

    fun finishTour() {
        // While push setup is still needed, the activity finishes without writing
        // tour_version_completed.
        if (!PushRegistrationDialog.isSetupNeeded(this)) {
            ServiceLocator.getPrefsProvider().get(this).putInteger("tour_version_completed", 1)
        }
        finish()
        // 0 means no enter animation. The closing activity slides out with tour_slide_out_end.
        overridePendingTransition(0, R.anim.tour_slide_out_end)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocationPermissions.preventScreenshots(this)
        setContentView(R.layout.activity_tour)
        // The non-null assertion throws if the layout has no pager view.
        val pager = findViewById<TourViewPager>(R.id.pager)!!
        pager.adapter = TourPagerAdapter(supportFragmentManager)
        pager.setOnSwipeOutListener(this)
        (findViewById<View>(R.id.dots_indicator) as DotsIndicator)
            .attachViewPager(pager)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code is compared with PushRegistrationDialog.maxAttempts. On a match the
        // current dialog is dismissed, whatever the grant results.
        if (requestCode == PushRegistrationDialog.maxAttempts) {
            tourDialog?.dismiss()
        }
    }

    override fun onResume() {
        // Clears any error dialog left by the previous dialog before deciding whether to show a
        // new one.
        tourDialog?.dismissErrorDialog()
        if (PushRegistrationDialog.isSetupNeeded(this)) {
            tourDialog = PushRegistrationDialog(this)
            tourDialog?.showSetupDialogIfNeeded()
        }
        super.onResume()
    }

    override fun onStop() {
        // Dismissed on stop so the dialog is not left attached while the activity is not visible.
        tourDialog?.dismiss()
        super.onStop()
    }

    inner class TourPagerAdapter(fragmentManager: FragmentManager)
        : androidx.fragment.app.FragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            // Fixed page count, so positions run from 0 to 2.
            return 3
        }

        override fun getItem(position: Int): Fragment {
            // A new fragment is built on each call. FragmentPagerAdapter calls getItem only when
            // the fragment manager holds no fragment for that position yet. The position is passed
            // as fragment_index.
            val fragment = OnboardingTourFragment()
            val args = Bundle()
            args.putInt("fragment_index", position)
            fragment.arguments = args
            return fragment
        }
    }

    companion object
}
