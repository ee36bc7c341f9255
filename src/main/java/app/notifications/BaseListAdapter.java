/*
 * Backs a ListView with a list that can be swapped: count and item lookups always read the current
 * list, updateItems swaps it and tells the view to redraw, and subclasses supply the row views.
 */
package app.notifications;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over the list given to the constructor; subclasses build the row views.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	private List data;

	public BaseListAdapter(List data) {
		super();
		this.data = data;
	}

	public final List getData() {
		return this.data;
	}

	/** Replaces the rows with the given list and redraws the list view. */
	public final void updateItems(List items) {
		this.data = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// An item's id is its position, so after updateItems the same id can name a different
		// item.
		return position;
	}
}
