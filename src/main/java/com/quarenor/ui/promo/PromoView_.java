/*
 * Connects PromoView to its layout. Each constructor registers this view for view-change
 * callbacks. onFinishInflate then inflates the promo layout into the view once and fires those
 * callbacks, so onViewChanged can assign the four child-view fields. The static build methods call
 * the constructor and then onFinishInflate, so a view made in code reaches the same state as one
 * inflated from XML.
 */
package com.quarenor.ui.promo;

import android.content.Context;
import android.view.View;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromoView_ extends PromoView implements OnViewChangedListener
{
	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
	 * listeners through this rather than implementing HasViews itself.
	 */
	private final HasViews hasViews_ = new HasViews() {

	    @Override
	    public View findViewById(int id) {
	        return PromoView_.this.findViewById(id);
	    }
	};

	public static PromoView build(Context context)
	{
		final PromoView_ instance = new PromoView_(context);
		instance.onFinishInflate();
		return instance;
	}

	public PromoView_(Context context)
	{
		super(context);
		init_();
	}

	public static PromoView build(Context context, AttributeSet attrs)
	{
		final PromoView_ instance = new PromoView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public PromoView_(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init_();
	}

	public static PromoView build(Context context, AttributeSet attrs, int defStyle)
	{
		final PromoView_ instance = new PromoView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	public PromoView_(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init_();
	}

	@Override
	public void onFinishInflate()
	{
		// This flag stops the layout being inflated twice when both build and XML inflation call
		// this method.
		if (!alreadyInflated_)
		{
			alreadyInflated_ = true;
			// The children are added to this view itself; only after that can the notifier's
			// lookups find them.
			inflate(getContext(), R.layout.custom_promo, this);
			onViewChangedNotifier_.notifyViewChanged(hasViews_);
		}
		super.onFinishInflate();
	}

	private void init_()
	{
		// The notifier swap makes registerOnViewChangedListener add this view to its own notifier;
		// the previous notifier is then put back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews)
	{
		// Runs from onFinishInflate after inflation; until then these four fields are null.
		mTitle = (TextView) hasViews.findViewById(R.id.promo_title);
		mBody = (TextView) hasViews.findViewById(R.id.promo_body);
		mIcon = (ImageView) hasViews.findViewById(R.id.promo_icon);
		mContent = (RelativeLayout) hasViews.findViewById(R.id.promo_view);
	}

}
