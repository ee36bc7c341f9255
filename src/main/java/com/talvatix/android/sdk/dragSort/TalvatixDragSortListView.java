/*
 * Extends the drag-sort list so that, while a row is dragged, the other visible rows show a drag
 * overlay and the adapter is told a drag is active. startDrag and stopDrag set the isDragging flag
 * first, then walk the visible children that are neither header nor footer, adding or removing
 * each row's overlay according to that flag. Starting a drag also resets any open swipe remove
 * button.
 */
package com.talvatix.android.sdk.dragSort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mobeta.android.dslv.DragSortListView;
import com.talvatix.android.sdk.util.SwipeGestureHandler;
import com.talvatix.android.sdk.widgets.PairingListAdapter;
import com.talvatix.android.sdk.widgets.PairingListItem;

public class TalvatixDragSortListView extends DragSortListView {
    private static final String LOG_TAG = TalvatixDragSortListView.class.getName();
    private boolean isDragging;
    private SwipeGestureHandler swipeGestureHandler;
    private PairingListAdapter pairingListAdapter;

    public TalvatixDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isDragging = false;
    }

    /**
     * Casts the input adapter, so the list must be backed by a PairingListAdapter.
     */
    private void addListItemOverlays(int draggedPos) {
        pairingListAdapter = (PairingListAdapter) getInputAdapter();
        updateAllListItemOverlays(draggedPos);
    }

    private void getPairingListItemAndAddOverlay(View wrap, int position, int draggedPos) {
        // Each child is expected to be a DragSortItemView whose first child is a PairingListItem.
        com.mobeta.android.dslv.DragSortItemView wrapper = (com.mobeta.android.dslv.DragSortItemView) wrap;
        PairingListItem listItem = (PairingListItem) wrapper.getChildAt(0);
        pairingListAdapter.setDragging(isDragging);

        if (isDragging) {
            // don't show overlay during its original position
            if (position != draggedPos - this.getFirstVisiblePosition()) {
                listItem.addDragOverlay();
            }

        } else {
            listItem.removeDragOverlay();
        }
    }

    private void removeListItemOverlays() {
        // With isDragging false every row's overlay is removed, so -1 only fills the unused
        // parameter.
        updateAllListItemOverlays(-1);
    }

    private void updateAllListItemOverlays(int draggedPos) {
        View view;

        int firstVisiblePos = getFirstVisiblePosition();
        int lastVisiblePos = getLastVisiblePosition();

        // Example: 1 header, 1 footer, 8 items in all, first visible 0, last visible 7: i = 1 and
        // n = min(7, 6) = 6, so children 1 to 6 are updated.
        int i = Math.max(0, getHeaderViewsCount() - firstVisiblePos);
        int n = Math.min(lastVisiblePos - firstVisiblePos, getCount() - 1 - getFooterViewsCount() - firstVisiblePos);

        for (; i <= n; i++) { // first to last non-footer
            view = getChildAt(i);

            if (view != null) {
                getPairingListItemAndAddOverlay(view, i, draggedPos);
            }
        }
    }

    /**
     * The row view at the given child index, without the DragSortItemView that wraps it.
     */
    public View getOriginalChildAt(int index) {
        return ((com.mobeta.android.dslv.DragSortItemView) getChildAt(index)).getChildAt(0);
    }

    public void setSwipeGestureHandler(SwipeGestureHandler swipeGestureHandler) {
        this.swipeGestureHandler = swipeGestureHandler;
    }

    @Override
    public boolean startDrag(int position, int dragFlags, int deltaX, int deltaY) {
        // Set before the overlay pass so each row sees the drag as active.
        isDragging = true;
        if (null != swipeGestureHandler) {
            swipeGestureHandler.resetSwipeRemoveButton();
        }
        addListItemOverlays(position);
        return super.startDrag(position, dragFlags, deltaX, deltaY);
    }

    @Override
    public boolean stopDrag(boolean remove, float passThroughDrop) {
        // Cleared first so the pass below removes overlays instead of adding them.
        isDragging = false;
        removeListItemOverlays();
        return super.stopDrag(remove, passThroughDrop);
    }

}
