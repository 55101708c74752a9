/*
 * A list row view that inflates the conversation notification layout into itself and binds its
 * child views to the fields of its parent class. The constructor registers this view with its own
 * notifier. The first onFinishInflate then inflates the layout and has the notifier call
 * onViewChanged with a lookup that searches this view, which assigns the seven fields. build
 * creates an instance and calls onFinishInflate at once, so rows created in code are bound as
 * well.
 */
package com.quarenor.ui.messages.listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListConversationNotificationItem_ extends ListConversationNotificationItem implements OnViewChangedListener {

	/**
	 * onFinishInflate can run more than once; this flag limits inflating and binding to the first
	 * call, while super still runs every time.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
	 * listeners through this rather than implementing HasViews itself.
	 */
	private final HasViews hasViews_ = new HasViews() {

	    @Override
	    public View findViewById(int id) {
	        return ListConversationNotificationItem_.this.findViewById(id);
	    }
	};

	public ListConversationNotificationItem_(Context context) {
		super(context);
		init_();
	}

	public static ListConversationNotificationItem build(Context context) {
		ListConversationNotificationItem_ instance = new ListConversationNotificationItem_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.list_item_conversation_notification, this);
			onViewChangedNotifier_.notifyViewChanged(hasViews_);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Swaps in this view's notifier so the static register call attaches this listener to it,
		// then puts the previous notifier back so views built elsewhere are unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// findViewById returns null for an id absent from the inflated layout, leaving that field
		// null; a view of another type would make its cast throw.
		mFrame = (ViewGroup) hasViews.findViewById(R.id.list_conversation_notif_frame);
		mTitle = (TextView) hasViews.findViewById(R.id.list_conversation_notif_title);
		mDate = (TextView) hasViews.findViewById(R.id.list_conversation_notif_date);
		mButtonContainer = (ViewGroup) hasViews.findViewById(R.id.list_conversation_notif_buttoncontainer);
		mLinksContainer = (ViewGroup) hasViews.findViewById(R.id.list_conversation_notif_linkscontainer);
		mText = (TextView) hasViews.findViewById(R.id.list_conversation_notif_text);
		mImage = (ImageView) hasViews.findViewById(R.id.list_conversation_notif_image);
	}

}
