/*
 * Shows one AutomatedLocation as a list row built from LAYOUT_RES_ID. onFinishInflate creates the
 * view binding, bindAutomation fills the row's text fields and builds a spoken summary from them,
 * and playTransition animates the header background. Both stored properties are lateinit, so the
 * other methods work only after inflation finishes.
 */
package com.talvatix.android.sdk.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.talvatix.android.sdk.R
import databinding.AutomationListItemBinding
import model.AutomatedLocation
import util.DateFormatter
import util.LocationFormatter
import util.Logger
import util.ViewHelper
import java.util.UUID

@SuppressLint("ViewConstructor")
class AutomationListItem(context: Context, attrs: AttributeSet?) :
  RelativeLayout(context, attrs) {

  companion object {
    private val TAG = AutomationListItem::class.java.name

    const val LAYOUT_RES_ID = R.layout.automation_list_item
  }

  private lateinit var automatedLocation: AutomatedLocation
  private lateinit var binding: AutomationListItemBinding

  @SuppressLint("DefaultLocale")
  fun bindAutomation(automatedLocation: AutomatedLocation) {
    Logger.d(TAG, "Binding view for automation.")
    this.automatedLocation = automatedLocation

    with(binding) {
      with(automatedLocation) {
        ViewHelper.prepare(requestHeader)

        // Format view components before applying text
        val formattedName = address
        // An empty address hides the subtitle, and a later non-empty one makes it visible again.
        if (formattedName.isEmpty()) {
          requestHeaderSubtitle.visibility = View.GONE
        } else {
          requestHeaderSubtitle.visibility = View.VISIBLE
          requestHeaderSubtitle.text = formattedName
        }

        // When dateLastAccessed is null, the timestamp keeps its earlier text, which may come from
        // a previous bind of a reused row, and that text also goes into the content description.
        dateLastAccessed?.let {
          requestTimestamp.text =
            DateFormatter.format(this@AutomationListItem.context, it)
        }

        requestSubtitle.text = LocationFormatter.format(latitude, longitude)
        requestDescription.text = description

        // Joins the address, then three label-value pairs, then the no-action string with commas;
        // the labels are read from resources, so they follow the device locale.
        contentDescription =
          String.format(
            "%1\$s, %2\$s, %3\$s, %4\$s, %5\$s",
            formattedName,
            String.format(
              "%s %s",
              resources.getString(R.string.request_time),
              requestTimestamp.text
            ),
            String.format(
              "%s %s",
              resources.getString(R.string.request_type),
              requestDescription.text
            ),
            String.format(
              "%s %s",
              resources.getString(R.string.location),
              requestSubtitle.text
            ),
            resources.getString(R.string.no_user_action_taken)
          )
      }
    }
  }

  fun playTransition() {
    with(binding) {
      // getCurrent() returns the drawable for the active state, and the cast throws unless that
      // drawable is a TransitionDrawable.
      val drawable = requestHeader.background.getCurrent() as TransitionDrawable
      with(drawable) {
        // Resetting and then starting with duration 0 jumps straight to the second layer; the
        // reverse then fades back to the first over 3000 ms.
        resetTransition()
        startTransition(0)
        reverseTransition(3000)
      }
    }
  }

  /**
   * Reading this before bindAutomation has stored a location throws
   * UninitializedPropertyAccessException.
   */
  val requestId: UUID
    get() {
      return automatedLocation.requestId
    }

  override fun onFinishInflate() {
    super.onFinishInflate()

    binding = AutomationListItemBinding.bind(this)
  }
}
