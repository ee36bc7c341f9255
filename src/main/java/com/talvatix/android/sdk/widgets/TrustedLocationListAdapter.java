/*
 * newView gets a trusted-location row from the configured view provider. bindView parses the
 * cursor's current row through the db manager and hands it to that row. This adapter extends the
 * platform android.widget.CursorAdapter, not the androidx one the other list adapters use.
 */
package com.talvatix.android.sdk.widgets;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;

/**
 * Adapter over a cursor from getLocationListCursor; each row is a TrustedLocationListItem from the
 * view provider.
 */
public class TrustedLocationListAdapter extends CursorAdapter {
    private final TalvatixDbManager dbManager;

    public TrustedLocationListAdapter(Context context, Cursor cursor) {
        // Flag 0 means the adapter neither requeries nor observes the cursor, so the owner swaps
        // it when the data changes.
        super(context, cursor, 0);
        dbManager = TalvatixSDK.getDbManagerFactory().get(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return TalvatixSDK.getViewProviderFactory().get(context, parent).getTrustedLocationListItemView();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TrustedLocationListItem) view).bindView(dbManager.inflateAutomatedLocationFromCursor(cursor));
    }
}
