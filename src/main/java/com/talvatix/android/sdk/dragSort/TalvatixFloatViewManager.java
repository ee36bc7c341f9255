/*
 * Builds the floating image the drag-sort list moves during a drag: the dragged row is copied to a
 * bitmap, scaled slightly down and shown in one ImageView that is reused across drags, with a
 * shadow background. When the drag ends, the image is cleared from the view and the copied bitmap
 * is recycled.
 */
package com.talvatix.android.sdk.dragSort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;
import com.talvatix.android.sdk.R;

import androidx.core.content.ContextCompat;

public class TalvatixFloatViewManager implements DragSortListView.FloatViewManager {

    private ListView mListView;
    private Bitmap mFloatBitmap;
    private ImageView mImageView;
    private Context context;

    private final float FLOAT_VIEW_SCALE_SIZE = 0.99f; // Scale factor
    private final int FLOAT_VIEW_PADDING_PX = 4;

    public TalvatixFloatViewManager(ListView lv) {
        mListView = lv;
        context = lv.getContext();
    }

    @Override
    public View onCreateFloatView(int position) {
        // Converts a list position to a child index; example: position 4 with 1 header and first
        // visible 2 gives child 3. Returns null when that row is not on screen.
        View v = mListView.getChildAt(position + mListView.getHeaderViewsCount() - mListView.getFirstVisiblePosition());
        if (v == null) {
            return null;
        }

        v.setPressed(false);

        // Copy the drawing cache into a new bitmap
        v.setDrawingCacheEnabled(true);
        // Copied because the drawing cache is released when caching is turned off on the next
        // line.
        mFloatBitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        if (mImageView == null) {
            mImageView = new ImageView(mListView.getContext());
        }

        // Add a border.
        mImageView.setBackgroundColor(ContextCompat.getColor(mListView.getContext(), R.color.light_grey));
        mImageView.setPadding(FLOAT_VIEW_PADDING_PX, FLOAT_VIEW_PADDING_PX, FLOAT_VIEW_PADDING_PX,
                FLOAT_VIEW_PADDING_PX);

        int w = v.getWidth();
        int h = v.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(FLOAT_VIEW_SCALE_SIZE, FLOAT_VIEW_SCALE_SIZE);
        // Takes a region 99% of the row's size from the top-left and scales it by 0.99; example: a
        // 1000 by 200 row gives a 990 by 198 region drawn at about 980 by 196.
        Bitmap dragViewBitmap = Bitmap.createBitmap(mFloatBitmap, 0, 0, (int) (w * FLOAT_VIEW_SCALE_SIZE),
                (int) (h * FLOAT_VIEW_SCALE_SIZE), matrix, true);

        mImageView.setImageBitmap(dragViewBitmap);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageView.setLayoutParams(params);

        mImageView.setBackground(ContextCompat.getDrawable(context, R.drawable.draggable_shadow));

        return mImageView;
    }

    /**
     * No adjustment is made to the float view as it moves.
     */
    @Override
    public void onDragFloatView(View floatView, Point position, Point touch) {
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);

        // The image is detached first so the view no longer draws the bitmap being recycled;
        // mFloatBitmap is set in onCreateFloatView, which must have run before this.
        mFloatBitmap.recycle();
        mFloatBitmap = null;
    }

}
