/*
 * Shows each paired account as a list row with a one-time code, a countdown ring, an avatar or
 * initials, and tap targets for opening details and copying the code. The adapter keeps the full
 * list alongside a filtered view of it, and every position-based call reads from the filtered
 * view. Each row holder gets its own RepeatingTimer, which runs only while the row is attached. On
 * each tick the holder computes how far the current period has advanced and regenerates the code
 * when the period rolls over. Touching the drag handle starts a drag through DragStartListener,
 * and the ItemTouchListener callbacks dim the row and then restore it.
 */
package app.notifications

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talvatix.android.sdk.interfaces.data.Pairing as Account
import app.bindings.PairingListItemBinding
import app.authentication.entity.PairingEntity
import app.listeners.DragStartListener
import app.touch.DragTouchCallback
import app.util.Base32Codec
import app.util.DimensionUtils
import app.util.DisplayText
import app.util.FontApplier
import app.util.Logger
import app.util.PairingHelper
import app.util.PairingImages
import app.util.RepeatingTimer
import app.util.ServerClock
import app.util.TotpGenerator
import com.talvatix.android.sdk.activities.OathAccountDetailActivity
import com.talvatix.android.sdk.activities.TalvatixAccountDetailActivity
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.UUID

class PairingListAdapter(
    pairings: MutableList<Account?>,
    val dragListener: DragStartListener
) : RecyclerView.Adapter<PairingListAdapter.PairingViewHolder>(), DragTouchCallback.ItemTouchListener {
    /**
     * Full list as last supplied; filteredPairings either refers to this same list instance or
     * holds a filtered copy of it.
     */
    private var pairings: MutableList<Account?>
    private var filteredPairings: MutableList<Account?>

    init {
        this.pairings = pairings
        filteredPairings = pairings
    }

    /**
     * Keeps an account if any of its four name fields contains the query, ignoring case; null
     * names never match, and an empty query restores the full list instance. Example: "bo" keeps
     * an account whose user name is "Bob". A non-empty query requires every entry to be non-null.
     */
    fun filter(query: String) {
        filteredPairings = if (query.isEmpty()) {
            pairings
        } else {
            pairings.filter { item ->
                listOf(item!!.getDisplayedRequesterName(),item.getDisplayedUserName(),item.getRequesterName(),item.getUserName()).any { it?.contains(query, ignoreCase = true) == true }
            }.toMutableList()
        }
        // The whole set is invalidated because filtering can add or remove rows at any position.
        notifyDataSetChanged()
    }

    /**
     * The index is a position in the filtered list, which is the list on screen, not an index into
     * the full list.
     */
    fun getPairing(index: Int): Account? {
        return filteredPairings[index]
    }

    fun bindPairing(pairingListItem: PairingViewHolder, position: Int) {
        pairingListItem.bind(filteredPairings[position])
    }

    /**
     * There is a single row layout, so the view type is ignored; every holder gets a timer right
     * after it is built, before it can be attached.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PairingViewHolder {
        val viewHolder = PairingViewHolder(
            viewGroup.context,
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.pairing_list_item, viewGroup, false)
        )
        FontApplier.applyFontsTo(viewHolder.itemView)
        // Drive the holder's countdown and code refresh from a repeating timer while its row is
        // attached.
        viewHolder.timer = RepeatingTimer { viewHolder.onTick() }
        return viewHolder
    }

    /**
     * Timers run only for attached rows, so rows that are off screen do not tick.
     */
    override fun onViewAttachedToWindow(holder: PairingViewHolder) {
        holder.timer.start()
    }

    override fun onViewDetachedFromWindow(holder: PairingViewHolder) {
        holder.timer.stop()
    }

    /**
     * Only animates the move; neither list is reordered here.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Replaces the full list. The filtered list is reset to the new list until filter() is
     * called again.
     */
    fun setPairings(pairings: MutableList<Account?>) {
        // Both fields share one instance, so clearing the filter later returns this same list.
        this.pairings = pairings
        filteredPairings = pairings
        notifyDataSetChanged()
    }

    override fun onItemSelected(myViewHolder: PairingViewHolder?) {
        myViewHolder?.highlight()
    }

    override fun onItemClear(pairingListItem: PairingViewHolder) {
        pairingListItem.resetHighlight()
    }

    override fun getItemCount(): Int {
        return filteredPairings.size
    }

    override fun onBindViewHolder(viewHolder: PairingViewHolder, i: Int) {
        bindPairing(viewHolder, i)
    }

    /**
     * Holds one row's views and the state needed to regenerate its code: algorithm, digits, period
     * and secret, all taken from the last bound account.
     */
    inner class PairingViewHolder(private val context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView), RepeatingTimer.TickListener {
        /**
         * Period in seconds, as used by onTick (multiplied by 1000) and by code generation.
         */
        private var period = PairingEntity.defaultPeriod()
        private var digits = 0

        /**
         * Base32-decoded for OATH accounts and raw UTF-8 bytes otherwise; while it is null the
         * code shown is empty.
         */
        private var secret: ByteArray? = null
        /**
         * Milliseconds into the period at the previous tick; a smaller value on the next tick
         * means a new period has begun.
         */
        private var lastTick = 0
        val flipper: ViewFlipper
        var requesterName: String? = null
            private set
        private var requesterLabel: String? = null
        private var userLabel: String? = null
        var oath: Boolean? = null
            private set
        var copyEnabled = true
        /**
         * Assigned in onCreateViewHolder; it must be set before the row is attached, since attach
         * starts it.
         */
        lateinit var timer: RepeatingTimer
        private val binding: PairingListItemBinding

        private val TAG = PairingViewHolder::class.java.name
        private val DRAWABLE_TYPE = "drawable"

        init {
            binding= PairingListItemBinding.bind(itemView)
            flipper = itemView.findViewById(R.id.pairing_list_item_flipper)
        }

        /**
         * These are set in bind and refreshOtp; the copy handler and the content description read
         * currentOtp, so bind must run before either.
         */
        lateinit var algorithm: String
        lateinit var pairingId: UUID
        lateinit var currentOtp: String

        fun bind(pairing: Account?) {
            // The account must be non-null; a missing display requester name hides the label
            // rather than leaving stale text.
            if (pairing!!.getRequesterNameForDisplay() == null) {
                binding.requesterLabel.visibility=View.GONE
            } else {
                binding.requesterLabel.visibility=View.VISIBLE
                binding.requesterLabel.text=pairing.getRequesterNameForDisplay()
            }
            binding.userLabel.text=pairing.getUserNameForDisplay()
            algorithm = pairing.getOathAlgorithm()
            period = pairing.getOathPeriod().toInt()
            digits = pairing.getTotpLength().toInt()
            userLabel = pairing.getUserNameForDisplay()
            requesterLabel = pairing.getRequesterNameForDisplay()
            requesterName = pairing.getRequesterName()
            oath = pairing.getIsOath() == true
            pairingId = pairing.getId()

            if (pairing.getIsOath() == true) {
                // OATH accounts show a bundled drawable when they name one and the requester's and
                // user's initials otherwise; other accounts always show a loaded image.
                secret = Base32Codec().decode(pairing.getSecret())
                val drawableName = pairing.getOathImageName()
                if (!drawableName.isNullOrEmpty()) {
                    binding.initialsView.visibility=View.GONE
                    // Looks the drawable up by name at runtime in the app's own package.
                    val drawableResId = context.resources.getIdentifier(
                        drawableName, DRAWABLE_TYPE, context.packageName
                    )
                    val drawable = ContextCompat.getDrawable(context,drawableResId)
                    binding.avatarView.visibility=View.VISIBLE
                    binding.avatarView.setImageDrawable(drawable)
                } else{
                    binding.avatarView.visibility=View.GONE
                    binding.initialsView.visibility=View.VISIBLE
                    binding.initialsView.text=DisplayText.initials(pairing.getRequesterNameForDisplay(),pairing.getUserNameForDisplay())
                }
            } else {
                try {
                    secret = pairing.getSecret().toByteArray(Charset.forName("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    Logger.errorWithCause(
                        TAG, "bindView: invalid pairing secret",
                        e
                    )
                }
                binding.initialsView.visibility=View.GONE
                binding.avatarView.visibility=View.VISIBLE
                if (pairing.getUserImageUrl() != null) {
                    // The context must be an Activity, and the image is loaded only while its
                    // window reports active; the user image takes priority and the requester image
                    // is the fallback.
                    if ((context as Activity).window.isActive) {
                        PairingImages.showImage(
                            context, pairing.getUserImageUrl(), binding.avatarView
                        )
                    }
                } else {
                    if ((context as Activity).window.isActive) {
                        PairingImages.showImage(
                            context,
                            pairing.getRequesterImageUrl(),
                            binding.avatarView
                        )
                    }
                }
            }

            // Opens the detail screen that matches the account type and passes the account id as a
            // string under "pairing_id".
            binding.detailsArea.setOnClickListener {
                val intent = Intent(
                    context,
                    (if (pairing.getIsOath() == true)
                        OathAccountDetailActivity::class.java
                    else
                        TalvatixAccountDetailActivity::class.java)
                )
                intent.putExtra(
                    "pairing_id",
                    pairing.getId().toString()
                )
                context.startActivity(intent)
            }
            binding.copyArea.setOnClickListener {
                if (copyEnabled)
                    PairingHelper.copyToClipboard(context, currentOtp)
            }

            // Add left margin if font-scale is large.
            if (digits > MIN_DIGITS_FOR_SCALE && context.resources.configuration.fontScale > FONT_SCALE_THRESHOLD) {
                val params =
                    binding.timerView.layoutParams as LinearLayout.LayoutParams
                params.setMargins(
                    Math.round(DimensionUtils.dpToPx(context, MARGIN_DP)) /* left */,
                    0 /* top */,
                    0 /* right */,
                    0 /* bottom */
                )
            }
            // Generates the code right away instead of waiting for the first rollover in onTick.
            refreshOtp()

            // Start drag on ACTION_DOWN.
            binding.dragHandle.setOnTouchListener { _, ev ->
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    // Returning false leaves the touch event unconsumed, so other handlers still
                    // see it.
                    dragListener.startDrag(this@PairingViewHolder)
                }
                false
            }
        }

        /**
         * Reads requester label, user label, grouped code, then the actions hint, in that order.
         */
        fun buildContentDescription(formattedOtp: String): String {
            return String.format(
                "%s, %s, %s, %s", requesterLabel, userLabel,
                formattedOtp, context.resources.getString(
                    R.string.accessibility_code_actions
                )
            )
        }

        fun getChildIndex(): Int {
            return binding.container.indexOfChild(itemView.findViewById(R.id.pairing_list_item))
        }

        override fun onTick() {
            // Example: with a 30 s period and a server time of 95,000 ms, tick is 95000 % 30000 =
            // 5000. If the previous tick was 29,900, 5000 < 29900, so the code is regenerated.
            val tick = (ServerClock.getServerTimeMillis() % (period * 1000)).toInt()
            // Refresh the OTP if the timer has rolled over.
            if (tick < lastTick) {
                refreshOtp()
            }
            // The ratio rises from 0 toward 1 across each period; here 5000 / 30000 ≈ 0.17.
            updateTimer(tick.toFloat() / (period * 1000))
            lastTick = tick
        }

        /** Grey out this item to indicate that it's being dragged.  */
        fun highlight() {
            itemView.alpha = DRAG_ITEM_ALPHA
        }

        /** Reset this item.  */
        fun resetHighlight() {
            itemView.setBackgroundColor(-0x1)
            itemView.alpha = 1.0f
        }

        /** Update the item's content description, with a label describing available actions.  */
        fun updateContentDescription() {
            val formattedOtp = DisplayText.groupDigits(
                currentOtp
            )
            itemView.contentDescription = buildContentDescription(formattedOtp)
        }

        /** Update the content description to show the "code copied" label.  */
        fun showCopiedDescription() {
            itemView.contentDescription =
                context.getString(R.string.label_code_copied)
        }

        /**
         * Refreshes the OTP displayed.  This is called when the item is bound and when the code expires.
         */
        fun refreshOtp() {
            // Uses the stored algorithm, digits, period and secret; an empty string stands in when
            // there is no secret.
            currentOtp =
                if (secret == null) (""
                        ) else (
                        TotpGenerator.generateCodeForPeriod(
                            algorithm,
                            digits,
                            period,
                            secret!!
                        )
                        )
            // The grouped form is used both for the visible text and for the spoken description.
            val formattedOtp = DisplayText.groupDigits(
                currentOtp
            )
            binding.codeView.text=formattedOtp
            itemView.contentDescription = buildContentDescription(formattedOtp)
            updateContentDescription()
        }

        fun updateTimer(ratio: Float) {
            binding.timerView.ratio = ratio
            // Forces the ring to redraw with the new ratio on every tick.
            binding.timerView.strokeDp=4
            binding.timerView.invalidate()
        }
    }

    companion object {
        /**
         * Alpha applied to a row while it is being dragged.
         */
        private const val DRAG_ITEM_ALPHA = 0.4f
        private const val MIN_DIGITS_FOR_SCALE = 6
        private const val FONT_SCALE_THRESHOLD = 1
        private const val MARGIN_DP = 6
    }
}
