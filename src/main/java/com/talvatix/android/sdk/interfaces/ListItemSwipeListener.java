/*
 * Callbacks for a swipeable list item: view ids for its flipper and alternate layout, deletion by
 * position, and accessibility descriptions.
 */
package com.talvatix.android.sdk.interfaces;

import android.view.View;

public interface ListItemSwipeListener {

    int getIdOfListItemViewFlipper();

    int getIdOfRemoveOrStopTrustingLayout();

    void onListItemDeleted(int position);

    void resetContentDescription(View view);

    void setContentDescriptionForAlternateLayout(View view);
}
