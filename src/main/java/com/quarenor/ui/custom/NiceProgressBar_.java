/*
 * Concrete subclass that inflates the progress bar layout into itself and binds its title,
 * percentage text and bar fields. Both constructors register this view on its own notifier, which
 * fires once in onFinishInflate after inflation. Instances created through the build factories
 * have onFinishInflate called directly, since no layout inflater will do it for them.
 * onViewChanged only assigns fields and calls no follow-up method.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.view.View;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NiceProgressBar_ extends NiceProgressBar implements OnViewChangedListener {

	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
	 * listeners through this rather than implementing HasViews itself.
	 */
	private final HasViews hasViews_ = new HasViews() {

	    @Override
	    public View findViewById(int id) {
	        return NiceProgressBar_.this.findViewById(id);
	    }
	};

	public NiceProgressBar_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public NiceProgressBar_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static NiceProgressBar build(Context context, AttributeSet attrs) {
		NiceProgressBar_ instance = new NiceProgressBar_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag means the layout is added as children only once, even if onFinishInflate is
		// called by both build and the framework.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.custom_progressbar, this);
			onViewChangedNotifier_.notifyViewChanged(hasViews_);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Registration happens while this instance's notifier is the current one, and the previous
		// notifier is then put back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static NiceProgressBar build(Context context, AttributeSet attrs, int defStyle) {
		NiceProgressBar_ instance = new NiceProgressBar_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// The percentage text view is bound to mText and the bar itself to mProgressBar.
		mText = (TextView) hasViews.findViewById(R.id.custom_pb_percentage);
		mProgressBar = (ProgressBar) hasViews.findViewById(R.id.custom_pb_bar);
		mTitle = (TextView) hasViews.findViewById(R.id.custom_pb_title);
	}
}
