/*
 * Renders a conversation's message rows from a cursor in six view types. Each row's type comes
 * from its type and notificationtype columns and from whether to_id differs from the current
 * user's id. newView builds the matching item class, and bindView binds it with the shared State
 * and the other participant given through setWithUser, which stays null until that call.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.model.constant.MessageTypes;
import com.quarenor.model.data.User;
import com.quarenor.system.state.State;
import com.quarenor.ui.messages.listitem.ListConversationMineItem;
import com.quarenor.ui.messages.listitem.ListConversationNotificationItem;
import com.quarenor.ui.messages.listitem.ListConversationTheirItem;

public class ConversationAdapter extends CursorAdapter {

	private final State state;
	private User withUser;

	public ConversationAdapter(Context context, State state) {
		super(context, null, true);
		this.state = state;
	}

	/**
	 * Types 0 and 1 are plain messages, 2 and 3 other gifts and notifications, 4 and 5
	 * notifications of type 58 or 60; the even type is used for the current user's own rows.
	 * Example: a NOTIFICATION row with notificationtype 60 and to_id equal to the current user's
	 * id is not mine, so it gets type 5.
	 */
	private int getItemViewType(Cursor cursor) {
		MessageTypes messageType = MessageTypes.getType(cursor.getString(cursor.getColumnIndex("type")));
		int notificationType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("notificationtype")));

		switch (messageType) {
			case GIFT:
			case NOTIFICATION:
				switch (notificationType) {
					case 58: // Hack to check if the message type is sticker
					case 60: // Hack to check if the message type is a clip
						return isMine(cursor) ? 4 : 5;
					default:
						return isMine(cursor) ? 2 : 3;
				}
			case MESSAGE:
				return isMine(cursor) ? 0 : 1;
			default:
				return 0;
		}
	}

	@Override
	public int getItemViewType(int position) {
		Cursor cursor = (Cursor) getItem(position);
		return getItemViewType(cursor);
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		return buildView(cursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Recomputed from the cursor rather than stored, so it matches the class buildView chose
		// for the same row.
		int viewType = getItemViewType(cursor);
		int notificationType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("notificationtype")));

		switch (viewType) {
			case 0:
				((ListConversationMineItem) view).bind(cursor, state);
				break;
			case 1:
				((ListConversationTheirItem) view).bind(cursor, withUser);
				break;
			// Types 2 and 3 share one item class; they pass the two users in swapped order and
			// differ in the last flag.
			case 2:
				((ListConversationNotificationItem) view).bind(cursor, notificationType, state.getCurrentUser(), withUser, true);
				break;
			case 3:
				((ListConversationNotificationItem) view).bind(cursor, notificationType, withUser, state.getCurrentUser(), false);
				break;
			case 4:
				((ListConversationMineItem) view).bind(cursor, state);
				if (notificationType == 58)
					((ListConversationMineItem) view).bindToSticker(cursor);
				if (notificationType == 60)
					((ListConversationMineItem) view).bindToClip(cursor);
				break;
			case 5:
				((ListConversationTheirItem) view).bind(cursor, withUser);
				if (notificationType == 58)
					((ListConversationTheirItem) view).bindToSticker(cursor);
				if (notificationType == 60)
					((ListConversationTheirItem) view).bindToClip(cursor);
				break;
			default:
				break;
		}
	}

	public void setWithUser(User withUser) {
		this.withUser = withUser;
	}

	/**
	 * A row counts as mine when it was addressed to someone other than the current user.
	 */
	private boolean isMine(Cursor cursor) {
		return !(cursor.getString(cursor.getColumnIndex("to_id")).equals(state.getCurrentUser().getUserid()));
	}

	private View buildView(Cursor cursor) {

		int viewType = getItemViewType(cursor);

		View view;
		switch (viewType) {
			case 0:
				view = new ListConversationMineItem(mContext);
				break;
			case 1:
				view = new ListConversationTheirItem(mContext);
				break;
			case 2:
			case 3:
				view = new ListConversationNotificationItem(mContext);
				break;
			case 4:
				view = new ListConversationMineItem(mContext);
				break;
			case 5:
				view = new ListConversationTheirItem(mContext);
				break;
			default:
				view = new ListConversationMineItem(mContext);
				break;
		}

		return view;
	}
}
