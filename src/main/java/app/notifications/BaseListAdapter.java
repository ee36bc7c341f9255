package app.notifications;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over the list given to the constructor; subclasses build the row views.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	private final List data;

	public BaseListAdapter(List data) {
		super();
		this.data = data;
	}

	public final List getData() {
		return this.data;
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
		return position;
	}
}
