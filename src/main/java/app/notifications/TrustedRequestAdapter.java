/*
 * Supplies list rows for automated locations. The list given to the constructor is held by
 * BaseListAdapter, and each getView call inflates a new row, binds the location at that position
 * and returns the row.
 */
package app.notifications;

import app.bindings.TrustedRequestItemBinding;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvatix.android.sdk.widgets.TrustedLocationListItem;

import app.authentication.entity.AutomatedLocation2;

import java.util.List;

public final class TrustedRequestAdapter extends BaseListAdapter {
	private final Context context;

	public TrustedRequestAdapter(Context context, List automatedLocations) {
		super(automatedLocations);
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(automatedLocations, "automatedLocations");
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		// A new row is inflated on every call and the passed-in view is never reused.
		// attachToParent is false, so the list attaches the row itself.
		TrustedRequestItemBinding itemBinding = TrustedRequestItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
		TrustedLocationListItem requestItem = itemBinding.getRoot();
		// Elements of getData() are cast to AutomatedLocation2, so the constructor's list must
		// hold only that type or this cast throws.
		requestItem.bindView((AutomatedLocation2) getData().get(position));
		Intrinsics.checkNotNullExpressionValue(requestItem, "inflate(LayoutInflater.f\u2026dView(data[position])\n\t\t}");
		return requestItem;
	}
}
