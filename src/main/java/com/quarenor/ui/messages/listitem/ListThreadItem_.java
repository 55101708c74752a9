/*
 * A list row for message threads that inflates the thread layout into itself and assigns its child
 * views to the parent class fields. Registering with a private notifier happens in the
 * constructor. Inflating and binding happen together in the first onFinishInflate, which build
 * calls directly, so rows made in code are ready as soon as build returns.
 */
package com.quarenor.ui.messages.listitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListThreadItem_ extends ListThreadItem implements OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate, so a second call neither inflates the layout again nor
	 * rebinds the fields.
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
	        return ListThreadItem_.this.findViewById(id);
	    }
	};

	public ListThreadItem_(Context context) {
		super(context);
		init_();
	}

	public static ListThreadItem build(Context context) {
		ListThreadItem_ instance = new ListThreadItem_(context);
		// Called by hand because a view created with new is never inflated from XML, so the
		// framework would not trigger the inflate and bind step.
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.list_item_thread, this);
			onViewChangedNotifier_.notifyViewChanged(hasViews_);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Registration goes through the static notifier slot, so that slot is briefly pointed at
		// this view's notifier and then restored.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mName = (TextView) hasViews.findViewById(R.id.list_thread_result_name);
		// The selector is kept as a plain View with no cast, so any view type under that id is
		// accepted.
		mSelector = hasViews.findViewById(R.id.selector);
		mSnippet = (TextView) hasViews.findViewById(R.id.list_thread_result_snippet);
		mDate = (TextView) hasViews.findViewById(R.id.list_thread_result_date);
		mVerifiedIndicator = (ImageView) hasViews.findViewById(R.id.list_thread_result_verified);
		mIsOnline = (ImageView) hasViews.findViewById(R.id.list_thread_result_online);
		mAvatar = (ImageView) hasViews.findViewById(R.id.list_thread_result_avatar);
	}

}
