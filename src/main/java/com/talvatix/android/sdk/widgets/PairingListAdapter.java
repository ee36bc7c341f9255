/*
 * Backs the reorderable pairing list. Rows are built through the view provider and bound from each
 * cursor row. A dragging flag set from outside decides whether rows get a faded overlay. drop
 * rewrites the stored list position of every pairing that moved. Afterwards it swaps in a fresh
 * cursor from the db manager; changeCursor closes the old one, and the list redraws in the saved
 * order.
 */
package com.talvatix.android.sdk.widgets;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import com.mobeta.android.dslv.DragSortListView;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a cursor from getPairingListCursor. Rows come from the view provider; getItem
 * returns the row's Pairing. A drop from the drag-sort list saves the new order as list positions.
 */
public class PairingListAdapter extends CursorAdapter implements DragSortListView.DropListener {
    private static final String LOG_TAG = PairingListAdapter.class.getName();

    private final TalvatixDbManager dbManager;
    /**
     * Only read in bindView. setDragging does not rebind rows already on screen, so those keep
     * their overlay state until they are bound again or changed by the caller.
     */
    private boolean dragging;

    public PairingListAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
        dbManager = TalvatixSDK.getDbManagerFactory().get(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return TalvatixSDK.getViewProviderFactory().get(context, parent).getPairingListItemView();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        PairingListItem listItem = (PairingListItem) view;
        listItem.bindView(dbManager.inflatePairingFromCursor(cursor));
        // A row bound during a drag (scrolled into view) gets the same overlay as the others.
        if (dragging) {
            listItem.addDragOverlay();
        } else {
            listItem.removeDragOverlay();
        }
    }

    @Override
    public Object getItem(int position) {
        Cursor cursor = (Cursor) super.getItem(position);
        // super.getItem moves the adapter's cursor to the position and returns it, so the Pairing
        // is read from that row. It returns null when there is no valid cursor.
        return (cursor == null) ? null : dbManager.inflatePairingFromCursor(cursor);
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public void drop(int from, int to) {
        // A drop onto its own slot changes nothing, so no reads or writes happen.
        if (from == to) {
            return;
        }
        List<Pairing> pairings = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            pairings.add((Pairing) getItem(i));
        }
        // Remove-then-insert shifts the items in between. For from 0 and to 2 over A,B,C,D, the
        // list becomes B,C,A,D. Only pairings whose stored position differs from their new index
        // are then written, so D is left alone if it already holds 3.
        pairings.add(to, pairings.remove(from));
        try {
            // The cursor holds only the list columns, so each pairing is loaded whole before it is
            // written back.
            for (int i = 0; i < pairings.size(); i++) {
                Pairing pairing = dbManager.findPairingById(pairings.get(i).getId());
                // A pairing deleted since the cursor was read comes back null and is skipped. Its
                // index then stays unassigned in the saved order.
                if (pairing != null && pairing.getListPosition() != i) {
                    pairing.setListPosition(i);
                    dbManager.update(pairing);
                }
            }
        } catch (TalvatixSDKException e) {
            // A failure stops the loop partway through. Positions written before it remain saved,
            // and the reload below still runs.
            Logger.errorWithCause(LOG_TAG, "Failed to save the pairing list order", e);
        }
        changeCursor(dbManager.getPairingListCursor());
    }
}
