/*
 * Adds layout inflation and view binding to the card view. Each constructor registers the view on
 * its own notifier. The first onFinishInflate inflates custom_hotornot into this view, and the
 * notifier then calls onViewChanged, which fills the photo count, name, looking-for and photo
 * fields from the new children.
 */
package com.quarenor.ui.custom.game;

import android.content.Context;
import android.view.View;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotOrNotCard_ extends HotOrNotCard
		implements OnViewChangedListener {

	/**
	 * Set by the first onFinishInflate, so a second call does not inflate the layout again and
	 * duplicate the children.
	 */
	private boolean alreadyInflated_ = false;

	public HotOrNotCard_(Context context) {
		super(context);
		init_();
	}

	public HotOrNotCard_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	/**
	 * A view made in code gets no onFinishInflate from the framework, so build calls it to inflate
	 * and bind before returning.
	 */
	public static HotOrNotCard build(Context context) {
		HotOrNotCard_ instance = new HotOrNotCard_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.custom_hotornot, this);
			onViewChangedNotifier_.notifyViewChanged(hasViews_);
		}
		super.onFinishInflate();
	}

	/**
	 * The static notifier is swapped for this view's own only while registering, then the previous
	 * one is restored, so an enclosing construction keeps its notifier.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static HotOrNotCard build(Context context, AttributeSet attrs) {
		HotOrNotCard_ instance = new HotOrNotCard_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
	 * listeners through this rather than implementing HasViews itself.
	 */
	private final HasViews hasViews_ = new HasViews() {

	    @Override
	    public View findViewById(int id) {
	        return HotOrNotCard_.this.findViewById(id);
	    }
	};

	@Override
	public void onViewChanged(HasViews hasViews) {
		mPhotoCount = (TextView) hasViews
				.findViewById(R.id.custom_hotornot_photocount);
		mProfileDetail = (TextView) hasViews
				.findViewById(R.id.custom_hotornot_name_age_location);
		mLookingFor = (TextView) hasViews
				.findViewById(R.id.custom_hotornot_lookingfor);
		mProfilePicture = (ImageView) hasViews
				.findViewById(R.id.custom_hotornot_photo);

	}

}
