/*
 * Lets only notification rows be swiped, and only to the left, reporting the dismissed row's
 * adapter position to a SwipeListener. Dragging is turned off. Every drawing, selection and clear
 * step is passed to the default ItemTouchHelper UI util and applied to the holder's foreground
 * view, so only that view moves during a swipe. The casts to InfoViewHolder depend on
 * getMovementFlags, which keeps every other holder from being selected.
 */
package app.notifications

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Canvas

class PairingSwipeCallback(private val listener: SwipeListener) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    /**
     * The constructor passes no drag directions, and this always returns false, so rows are never
     * reordered.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
        // Only left swipes dismiss an item.
        if (swipeDir != ItemTouchHelper.LEFT) {
            return
        }
        // The position is passed on unchanged; RecyclerView reports NO_POSITION (-1) when the
        // holder is no longer bound to an item.
        listener.onSwipeDismissed(viewHolder.adapterPosition)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Disable swipes if not over a notification item.
        return if (viewHolder !is NotificationAdapter.InfoViewHolder) {
            0
        } else super.getMovementFlags(recyclerView, viewHolder)
    }

    /** Interface for the swipe listener.  */
    interface SwipeListener {
        /** Called when the item at the given position was swiped away.  */
        fun onSwipeDismissed(position: Int)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Resets the foreground view's swipe translation once the interaction ends.
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(
            (viewHolder as NotificationAdapter.InfoViewHolder).foreground
        )
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val defaultUtil = ItemTouchHelper.Callback.getDefaultUIUtil()
        defaultUtil.onDraw(
            c, recyclerView, (viewHolder as NotificationAdapter.InfoViewHolder).foreground,
            dX, dY, actionState,
            isCurrentlyActive
        )
    }

    override fun onChildDrawOver(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder?,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val defaultUtil = ItemTouchHelper.Callback.getDefaultUIUtil()
        defaultUtil.onDrawOver(
            c, recyclerView, (viewHolder as NotificationAdapter.InfoViewHolder).foreground,
            dX, dY, actionState,
            isCurrentlyActive
        )
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // A null holder means the selection was cleared, so there is nothing to mark as selected.
        if (viewHolder != null) {
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(
                (viewHolder as NotificationAdapter.InfoViewHolder).foreground
            )
        }
    }
}
