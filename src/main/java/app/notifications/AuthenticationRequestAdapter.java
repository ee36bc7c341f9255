/*
 * Supplies list rows for authentication requests. The list given to the constructor is held by
 * BaseListAdapter, and each getView call inflates a new row, binds the request at that position
 * and returns the row.
 */
package app.notifications;

import app.bindings.AuthRequestItemBinding;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvatix.android.sdk.widgets.AuthenticationRequestListItem;

import app.authentication.entity.AuthenticationRequest2;

import java.util.List;

public final class AuthenticationRequestAdapter extends BaseListAdapter {
	private final Context context;

	public AuthenticationRequestAdapter(Context context, List authenticationRequests) {
		super(authenticationRequests);
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(authenticationRequests, "authenticationRequests");
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		// A new row is inflated on every call and the passed-in view is never reused.
		// attachToParent is false, so the list attaches the returned row itself.
		AuthRequestItemBinding itemBinding = AuthRequestItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
		AuthenticationRequestListItem requestItem = itemBinding.getRoot();
		// Elements of getData() are cast to AuthenticationRequest2, so the constructor's list must
		// hold only that type or this cast throws.
		requestItem.bind((AuthenticationRequest2) getData().get(position));
		Intrinsics.checkNotNullExpressionValue(requestItem, "inflate(LayoutInflater.f\u2026dView(data[position])\n\t\t}");
		return requestItem;
	}
}
