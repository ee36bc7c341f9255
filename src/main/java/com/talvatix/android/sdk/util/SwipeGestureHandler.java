/*
 * Turns gestures on a drag-sort list into row actions: a long, fast leftward fling flips the
 * touched row's ViewFlipper to its remove layout, and taps and long presses are passed to the
 * row's first child when it implements the matching click interface. The context is cast both to
 * Activity and to ListItemSwipeListener, which supplies layout ids, accessibility text and the
 * deletion callback. State is shared across calls: viewFlipper holds the row currently showing its
 * remove layout, and the two delete positions recorded by onFling are the ones
 * deleteAndCollapseRow later collapses and reports.
 */
package com.talvatix.android.sdk.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.dialogs.DeleteConfirmationDialogFragment;
import com.talvatix.android.sdk.interfaces.ListItemSwipeListener;
import com.talvatix.android.sdk.widgets.PairingListItem;

public class SwipeGestureHandler extends SimpleOnGestureListener {
    private static final String LOG_TAG = SwipeGestureHandler.class.getName();

    /**
     * Minimum leftward travel, in pixels, between the down and up events for a fling to count as a
     * swipe.
     */
    private final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Largest vertical drift, in pixels, a fling may have before it is ignored.
     */
    private final int SWIPE_MAX_OFF_PATH = 250;
    /**
     * Minimum horizontal speed, in pixels per second as GestureDetector reports it.
     */
    private final int SWIPE_THRESHOLD_VELOCITY = 200;
    private final int ANIMATION_DURATION = 500;
    /**
     * Child index of the remove layout inside viewFlipper, recorded on a qualifying fling so the
     * next fling can tell whether that flipper is still showing it.
     */
    private int indexOfRemoveAccountLayout;
    private int deletePositionInVisibleList;
    private int deletePositionInFullList;
    private Context context;
    private com.mobeta.android.dslv.DragSortListView listView;
    private ViewFlipper viewFlipper;
    /**
     * First child of the swiped DragSortItemView; its content description is swapped while the
     * remove layout shows and restored on reset.
     */
    private View listItemToDelete;

    public SwipeGestureHandler(final Context context, final com.mobeta.android.dslv.DragSortListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * pointToPosition gives the adapter position, or -1 when no row lies under the point; the
     * touch coordinates are truncated to whole pixels.
     */
    private int getPositionOfTouchedItemInFullList(final MotionEvent e) {
        int x = Float.valueOf(e.getX()).intValue();
        int y = Float.valueOf(e.getY()).intValue();
        return listView.pointToPosition(x, y);
    }

    /**
     * Shrinks the view from its measured height to zero by rewriting its layout height on every
     * frame; at interpolatedTime 0.25 with a 200 px row the height is 200 - 50 = 150.
     */
    private void collapseRow(final View view, final AnimationListener listener) {
        final int initialHeight = view.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = initialHeight - (int) (initialHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setAnimationListener(listener);
        anim.setDuration(ANIMATION_DURATION);
        view.startAnimation(anim);
    }

    /**
     * Wires the cancel and confirm buttons inside the swiped row, which must contain both ids.
     */
    private void setOnClickListenerForRemoveConfirmation(final View swipedView) {
        View cancelDelete = swipedView.findViewById(R.id.cancel_delete);
        cancelDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View view) {
                resetContentDescriptionForListItem();
                if (viewFlipper != null) {
                    viewFlipper.showPrevious();
                    // Dropping the reference keeps later cancel or reset calls from flipping this
                    // row a second time.
                    viewFlipper = null;
                }
            }
        });

        TextView confirmDelete = (TextView) swipedView.findViewById(R.id.confirm_delete);
        confirmDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View clickedView) {

                FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                Fragment confirmationFragment = fragmentManager.findFragmentByTag("delete_confirmation");
                // Removing an existing dialog with the same tag keeps at most one confirmation on
                // screen.
                if (confirmationFragment != null) {
                    fragmentManager.beginTransaction().remove(confirmationFragment).commit();
                }

                DeleteConfirmationDialogFragment dialog = new DeleteConfirmationDialogFragment();

                // Rows from this list are DragSortItemView wrappers whose child 0 is the adapter's
                // item view.
                com.mobeta.android.dslv.DragSortItemView swipedRow = (com.mobeta.android.dslv.DragSortItemView) swipedView;
                View swipedItem = swipedRow.getChildAt(0);
                if (isPairingSwipeToDelete(swipedItem)) {
                    PairingListItem pairingItem = (PairingListItem) swipedItem;
                    Bundle arguments = new Bundle();
                    arguments.putString("requester_name", pairingItem.getRequesterName());
                    // The pairing id is added only when getPairingIsOath is false; the requester
                    // name is added for every pairing item.
                    if (isTalvatixPairingSwipeToDelete(pairingItem)) {
                        arguments.putString("pairing_id", pairingItem.getPairingId().toString());
                    }
                    dialog.setArguments(arguments);
                }

                dialog.show(fragmentManager, "delete_confirmation");
            }
        });
    }

    private boolean isPairingSwipeToDelete(View view) {
        return view instanceof PairingListItem;
    }

    private boolean isTalvatixPairingSwipeToDelete(PairingListItem item) {
        return !item.getPairingIsOath();
    }

    /**
     * Flips the row back and restores its description; cancelDelete leaves listItemToDelete set,
     * so the reset still has its target.
     */
    public void resetSwipeRemoveButton() {
        cancelDelete();
        if (listItemToDelete != null) {
            resetContentDescriptionForListItem();
        }
    }

    public void cancelDelete() {
        if (viewFlipper != null && listItemToDelete != null) {
            viewFlipper.showPrevious();
            viewFlipper = null;
        }
    }

    /**
     * Shows the row's main layout again, then collapses the row at the visible index recorded by
     * the last qualifying fling and reports its full-list position once the animation ends.
     */
    public void deleteAndCollapseRow() {
        if (viewFlipper != null) {
            viewFlipper.showPrevious();
            viewFlipper = null;
        }

        AnimationListener animationListener = new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((ListItemSwipeListener) context).onListItemDeleted(deletePositionInFullList);
            }
        };

        // Uses the visible-list index, since getChildAt only covers rows currently on screen.
        View listItemToCollapse = listView.getChildAt(deletePositionInVisibleList);
        collapseRow(listItemToCollapse, animationListener);
    }

    /**
     * Converts a touch to a child index; with the first visible row at 5 and a touch on position
     * 8, the result is 3. A negative result means no row was hit.
     */
    private int getPositionOfTouchedItemInVisibleList(final MotionEvent motionEvent) {
        int firstVisible = listView.getFirstVisiblePosition();
        int fullPos = getPositionOfTouchedItemInFullList(motionEvent);
        return fullPos - firstVisible;
    }

    /**
     * Always returns false, so the fling is never consumed and the list still receives it.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
            return false;
        }

        // If velocityX is less than velocityY then swipe should not be
        // considered for delete
        if (Math.abs(velocityX) < Math.abs(velocityY)) {
            return false;
        }
        int position = getPositionOfTouchedItemInVisibleList(e1);
        View item = listView.getChildAt(position);

        if (item != null) {
            deletePositionInVisibleList = position;
            deletePositionInFullList = getPositionOfTouchedItemInFullList(e1);

            // A different or the same row may still show its remove layout; it is flipped back
            // before the new fling is handled.
            if (viewFlipper != null && viewFlipper.getDisplayedChild() == indexOfRemoveAccountLayout) {
                viewFlipper.showPrevious();
                viewFlipper = null;
                resetContentDescriptionForListItem();
                listItemToDelete = null;
            }

            viewFlipper = (ViewFlipper) item.findViewById(((ListItemSwipeListener) context)
                    .getIdOfListItemViewFlipper());

            // Rows without the flipper id cannot be swiped.
            if (viewFlipper == null) {
                listItemToDelete = null;
                return false;
            }

            // Only leftward motion counts: from x 400 to x 250 gives 150 > 120, while any
            // rightward fling gives a negative difference.
            boolean isLongSwipe = e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE;
            boolean isFastSwipe = Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY;

            if (isLongSwipe && isFastSwipe) {
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.flipinprevious));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.flipoutprevious));

                int viewToDeleteId = ((ListItemSwipeListener) context).getIdOfRemoveOrStopTrustingLayout();
                View viewToDelete = item.findViewById(viewToDeleteId);
                indexOfRemoveAccountLayout = viewFlipper.indexOfChild(viewToDelete);

                if (viewFlipper.getDisplayedChild() != indexOfRemoveAccountLayout) {
                    // showNext plays the flip animations; setDisplayedChild then settles on the
                    // remove layout even when it is not the next child.
                    viewFlipper.showNext();
                    viewFlipper.setDisplayedChild(indexOfRemoveAccountLayout);
                }

                listItemToDelete = ((com.mobeta.android.dslv.DragSortItemView) item).getChildAt(0);

                if (context instanceof ListItemSwipeListener) {
                    ((ListItemSwipeListener) context).setContentDescriptionForAlternateLayout(listItemToDelete);
                }
                setOnClickListenerForRemoveConfirmation(item);
            } else {
                // A fling that is too short or too slow forgets the flipper, so cancel paths will
                // not flip this row.
                viewFlipper = null;
            }
        }
        return false;
    }

    /**
     * Returns true only when the row's first child handled the tap itself; a touch outside any row
     * yields a negative index and getChildAt gives null.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        ViewGroup listItem = (ViewGroup) listView.getChildAt(getPositionOfTouchedItemInVisibleList(e));
        if (listItem != null && listItem.getChildCount() > 0) {
            View mainView = listItem.getChildAt(0);
            if (mainView instanceof OnClickListener) {
                ((OnClickListener) mainView).onClick(mainView);
                return true;
            }
        }
        return false;
    }

    public void onLongPress(MotionEvent e) {
        ViewGroup listItem = (ViewGroup) listView.getChildAt(getPositionOfTouchedItemInVisibleList(e));
        if (listItem != null && listItem.getChildCount() > 0) {
            View mainView = listItem.getChildAt(0);
            if (mainView instanceof OnLongClickListener) {
                ((OnLongClickListener) mainView).onLongClick(mainView);
            }
        }
    }

    /**
     * Unlike the other call sites, this one checks the context type first, and it may pass a null
     * listItemToDelete when nothing has been swiped.
     */
    public void resetContentDescriptionForListItem() {
        if (context instanceof ListItemSwipeListener) {
            ((ListItemSwipeListener) context).resetContentDescription(listItemToDelete);
        }
    }

    /**
     * Returns the item from the last qualifying fling, or null if none has happened or it was
     * cleared.
     */
    public View getListItemToDelete() {
        return listItemToDelete;
    }
}
