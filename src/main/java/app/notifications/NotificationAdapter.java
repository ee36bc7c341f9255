/*
 * Shows bell notifications in a RecyclerView over a caller-supplied mutable list. The add, remove
 * and update methods change that list and then fire the matching notifyItem call, so only the
 * affected row is redrawn. getItemViewType returns the ordinal of getType(), and
 * onCreateViewHolder reads that ordinal as a NotificationStyle to choose an info or an action
 * holder. Both holders share the base bind for text and icon. A tap on an action label is passed
 * to the NotificationListener, and then that row is redrawn.
 */
package app.notifications;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.talvatix.android.sdk.data.db.schema.v15.BellNotificationEntity;
import com.talvatix.android.sdk.data.db.schema.v15.BellNotificationEntity.NotificationAction;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

public final class NotificationAdapter extends RecyclerView.Adapter {
	/**
	 * Owned by the caller and changed in place, so it must support add at an index and remove.
	 */
	private final List notifications;

	/**
	 * Receives taps on action labels from ActionViewHolder rows.
	 */
	private final NotificationListener callback;

	public NotificationAdapter(List notifications, NotificationListener callback) {
		super();
		Intrinsics.checkNotNullParameter(notifications, "notifications");
		Intrinsics.checkNotNullParameter(callback, "callback");
		this.notifications = notifications;
		this.callback = callback;
	}

	public final NotificationListener getCallback() {
		return this.callback;
	}

	@Override
	public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		// Every row uses this one layout. The holder type only decides which child views are shown
		// and how they are bound.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notificationbell_item, parent, false);
		// viewType is used as an index into NotificationStyle.values(). INFO at ordinal 2 gives an
		// InfoViewHolder, DEFAULT and TIMED fall through to an ActionViewHolder, and an ordinal of
		// 3 or more throws ArrayIndexOutOfBoundsException.
		switch (NotificationStyle.values()[viewType]) {
			case INFO:
				Intrinsics.checkNotNullExpressionValue(view, "itemView");
				return new InfoViewHolder(view);
		}
		Intrinsics.checkNotNullExpressionValue(view, "itemView");
		return new ActionViewHolder(view);
	}

	/**
	 * The subclass's bind fills the row, so the holder decides how the entity is shown.
	 */
	public void bindNotification(NotificationViewHolder holder, int position) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		BellNotificationEntity notification = (BellNotificationEntity) this.notifications.get(position);
		holder.bind(notification);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// onCreateViewHolder creates only NotificationViewHolder subclasses, so this cast holds
		// for holders made by this adapter.
		bindNotification((NotificationViewHolder)holder, position);
	}

	/**
	 * Inserts at the top only when no equal entity is already present, so the same notification
	 * delivered twice appears once. notifyItemInserted(0) comes after the list change so
	 * RecyclerView's item count matches the list.
	 */
	public final void addNotification(BellNotificationEntity bellNotification) {
		Intrinsics.checkNotNullParameter(bellNotification, "bellNotification");
		if (!this.notifications.contains(bellNotification)) {
			this.notifications.add(0, bellNotification);
			notifyItemInserted(0);
		}
	}

	/**
	 * An index outside 0..size-1 throws from List.remove before RecyclerView is told anything. The
	 * removed entity is returned.
	 */
	public final BellNotificationEntity removeNotificationAt(int index) {
		BellNotificationEntity bellNotification = (BellNotificationEntity)this.notifications.remove(index);
		notifyItemRemoved(index);
		return bellNotification;
	}

	/**
	 * The index is read first because notifyItemRemoved needs the row's position from before
	 * removal. An absent entity changes nothing. remove(Object) drops the first equal element,
	 * which is the one at that index.
	 */
	public final void removeNotification(BellNotificationEntity bellNotification) {
		Intrinsics.checkNotNullParameter(bellNotification, "bellNotification");
		int index = this.notifications.indexOf(bellNotification);
		if (index != -1) {
			this.notifications.remove(bellNotification);
			notifyItemRemoved(index);
		}
	}

	/**
	 * Only redraws the row and leaves the list unchanged. The row is rebound from the element
	 * stored in the list, so a different but equal instance passed here is not what gets shown.
	 */
	public final void updateNotification(BellNotificationEntity bellNotification) {
		Intrinsics.checkNotNullParameter(bellNotification, "bellNotification");
		int index = this.notifications.indexOf(bellNotification);
		if (index != -1) {
			notifyItemChanged(index);
		}
	}

	@Override
	public int getItemCount() {
		return this.notifications.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The ordinal is decoded as a NotificationStyle in onCreateViewHolder, so it must stay
		// below NotificationStyle.values().length.
		return ((BellNotificationEntity)this.notifications.get(position)).getType().ordinal();
	}

	/**
	 * Row for notifications that may carry a tappable action, with the action icon.
	 */
	public final class ActionViewHolder extends NotificationViewHolder {
		public ActionViewHolder(View itemView) {
			super(itemView);
			Intrinsics.checkNotNullParameter(itemView, "itemView");
		}

		@Override
		public int getIconResId() {
			return R.drawable.ic_request_action;
		}

		/**
		 * Reports the tap and the action's type to the listener, then redraws the row at the
		 * holder's current adapter position. That position can differ from the one the row was
		 * bound at if rows moved in the meantime.
		 */
		private static final void onActionClick$lambda$2$lambda$1(NotificationAdapter this$0, BellNotificationEntity $bellNotification, NotificationAction $action, NotificationAdapter.ActionViewHolder this$1, View it) {
			Intrinsics.checkNotNullParameter(this$0, "this$0");
			Intrinsics.checkNotNullParameter($bellNotification, "$bellNotification");
			Intrinsics.checkNotNullParameter($action, "$action");
			Intrinsics.checkNotNullParameter(this$1, "this$1");
			this$0.getCallback().onNotificationAction($bellNotification, $action.getActionType());
			this$0.notifyItemChanged(this$1.getBindingAdapterPosition());
		}

		@Override
		public void bind(BellNotificationEntity bellNotification) {
			Intrinsics.checkNotNullParameter(bellNotification, "bellNotification");
			super.bind(bellNotification);
			NotificationAdapter this$0 = NotificationAdapter.this;
			NotificationAction action = bellNotification.getAction();
			// Holders are reused, so both branches set the label's visibility; without GONE, a
			// label from an earlier action row would stay visible. A new listener is set on every
			// bind so that it captures the current entity and action.
			if (action != null) {
				TextView this_$iv = (TextView)this.itemView.findViewById(R.id.notificationbell_item_action);
				this_$iv.setVisibility(View.VISIBLE);
				this_$iv.setText(action.getText());
				ActionViewHolder holder = this;
				this_$iv.setOnClickListener(it -> onActionClick$lambda$2$lambda$1(this$0, bellNotification, action, holder, it));
			} else {
				TextView this_$iv = (TextView)this.itemView.findViewById(R.id.notificationbell_item_action);
				this_$iv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Row for plain information notifications. It keeps references to its foreground and
	 * background child views after bind.
	 */
	public final class InfoViewHolder extends NotificationViewHolder {
		/**
		 * Assigned in bind. getForeground throws until the first bind has run.
		 */
		public View foreground;

		public View background;

		public InfoViewHolder(View itemView) {
			super(itemView);
			Intrinsics.checkNotNullParameter(itemView, "itemView");
		}

		/**
		 * Throws UninitializedPropertyAccessException while foreground is still null, so the
		 * return null after it is never reached.
		 */
		public final View getForeground() {
			View view = this.foreground;
			if (view != null) {
				return view;
			}
			Intrinsics.throwUninitializedPropertyAccessException("foreground");
			return null;
		}

		public final void setForeground(View foreground) {
			Intrinsics.checkNotNullParameter(foreground, "<set-?>");
			this.foreground = foreground;
		}

		public final void setBackground(View background) {
			Intrinsics.checkNotNullParameter(background, "<set-?>");
			this.background = background;
		}

		@Override
		public int getIconResId() {
			return R.drawable.ic_info;
		}

		@Override
		public void bind(BellNotificationEntity bellNotification) {
			Intrinsics.checkNotNullParameter(bellNotification, "bellNotification");
			super.bind(bellNotification);
			// Info rows never show an action, so the label is hidden on every bind.
			TextView textView = (TextView)this.itemView.findViewById(R.id.notificationbell_item_action);
			textView.setVisibility(View.GONE);
			View view = this.itemView.findViewById(R.id.notificationbell_item_foreground);
			Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.\u2026tionbell_item_foreground)");
			setForeground(view);
			View view1 = this.itemView.findViewById(R.id.notificationbell_item_background);
			Intrinsics.checkNotNullExpressionValue(view1, "itemView.findViewById(R.\u2026tionbell_item_background)");
			setBackground(view1);
		}
	}

	/**
	 * Action types passed to NotificationListener. fromString maps unknown text to NONE.
	 */
	public enum NotificationType {
		NONE, BACKGROUND_LOCATION, EINSTEIN, LOCATION, BACKUP, SETTINGS, UPDATE;

		public static final Companion Companion = new Companion(null);

		public static final class Companion {
			private Companion() {}

			/**
			 * Upper-cases with Locale.ROOT so that matching does not depend on the device locale,
			 * then calls valueOf. For example "backup" gives BACKUP. An unknown name such as
			 * "backup2" makes valueOf throw, and the catch returns NONE.
			 */
			public final NotificationAdapter.NotificationType fromString(String actionType) {
				Intrinsics.checkNotNullParameter(actionType, "actionType");
				try {
					String str1 = actionType;
					Locale locale = Locale.ROOT;
					String str2 = str1.toUpperCase(locale);
					Intrinsics.checkNotNullExpressionValue(str2, "this as java.lang.String).toUpperCase(Locale.ROOT)");
					return NotificationAdapter.NotificationType.valueOf(str2);
				} catch (Exception e) {
					return NotificationAdapter.NotificationType.NONE;
				}
			}

			public Companion(DefaultConstructorMarker $constructor_marker) {
				this();
			}
		}
	}

	/**
	 * Row styles whose ordinals onCreateViewHolder decodes. INFO selects the info holder, and the
	 * other two select the action holder.
	 */
	public enum NotificationStyle {
		DEFAULT, TIMED, INFO;

		public static final Companion Companion = new Companion(null);

		public static final class Companion {
			private Companion() {}

			/**
			 * Same case-insensitive lookup as NotificationType.fromString, but an unknown name
			 * falls back to INFO.
			 */
			public final NotificationAdapter.NotificationStyle fromString(String actionType) {
				Intrinsics.checkNotNullParameter(actionType, "actionType");
				try {
					String str1 = actionType;
					Locale locale = Locale.ROOT;
					String str2 = str1.toUpperCase(locale);
					Intrinsics.checkNotNullExpressionValue(str2, "this as java.lang.String).toUpperCase(Locale.ROOT)");
					return NotificationAdapter.NotificationStyle.valueOf(str2);
				} catch (Exception e) {
					return NotificationAdapter.NotificationStyle.INFO;
				}
			}

			public Companion(DefaultConstructorMarker $constructor_marker) {
				this();
			}
		}
	}

	/**
	 * Called from an action row's click handler with the entity and its action type.
	 */
	public interface NotificationListener {
		void onNotificationAction(BellNotificationEntity bellNotification, NotificationAdapter.NotificationType type);
	}

	/**
	 * Base bind sets the description and icon common to both row kinds. Subclasses call super.bind
	 * first and then set their own views.
	 */
	public abstract class NotificationViewHolder extends RecyclerView.ViewHolder {
		public NotificationViewHolder(View itemView) {
			super(itemView);
			Intrinsics.checkNotNullParameter(itemView, "itemView");
		}

		/**
		 * Drawable resource ID that bind loads for the row icon.
		 */
		public abstract int getIconResId();

		public void bind(BellNotificationEntity bellNotification) {
			Intrinsics.checkNotNullParameter(bellNotification, "bellNotification");
			((TextView)this.itemView.findViewById(R.id.notificationbell_item_description)).setText(bellNotification.getBody());
			// Loaded with a null theme from the subclass's resource ID.
			Drawable drawable = ResourcesCompat.getDrawable(this.itemView.getResources(), getIconResId(), null);
			((ImageView)this.itemView.findViewById(R.id.notificationbell_item_icon)).setImageDrawable(drawable);
		}
	}
}
