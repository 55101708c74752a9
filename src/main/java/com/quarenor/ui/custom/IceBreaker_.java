/*
 * Concrete subclass that inflates the ice-breaker layout into itself, binds the child fields and
 * connects the avatar click. Each constructor registers this view on its own notifier.
 * onFinishInflate inflates once and fires the notifier, and onViewChanged then binds the fields.
 * The build factories call onFinishInflate directly, because views created in code are not
 * finished by an inflater. No after-views method is called here.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IceBreaker_ extends IceBreaker implements OnViewChangedListener {

	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
	 * listeners through this rather than implementing HasViews itself.
	 */
	private final HasViews hasViews_ = new HasViews() {

	    @Override
	    public View findViewById(int id) {
	        return IceBreaker_.this.findViewById(id);
	    }
	};

	public IceBreaker_(Context context) {
		super(context);
		init_();
	}

	public IceBreaker_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static IceBreaker build(Context context) {
		IceBreaker_ instance = new IceBreaker_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag keeps inflation and binding to a single run, even if onFinishInflate is reached
		// more than once.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.custom_icebreaker, this);
			onViewChangedNotifier_.notifyViewChanged(hasViews_);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The instance's notifier is made current only while registering, then the previous one is
		// restored, so this view listens only to its own inflation.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static IceBreaker build(Context context, AttributeSet attrs) {
		IceBreaker_ instance = new IceBreaker_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mPhotoCount = (TextView) hasViews.findViewById(R.id.custom_ib_photocount);
		mJob = (TextView) hasViews.findViewById(R.id.custom_ib_job);
		mLocation = (TextView) hasViews.findViewById(R.id.custom_ib_location);
		mTitle = (TextView) hasViews.findViewById(R.id.custom_ib_title);
		mAvatar = (ImageView) hasViews.findViewById(R.id.custom_ib_avatar);
		mSubTitle = (TextView) hasViews.findViewById(R.id.custom_ib_subtitle);
		{
			// The avatar is looked up again for the click listener, and the listener is only
			// attached when the layout actually contains that view.
			View view = hasViews.findViewById(R.id.custom_ib_avatar);
			if (view != null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each avatar tap is routed to the superclass's onClickAvatar.
						IceBreaker_.this.onClickAvatar();
					}
				});
			}
		}
	}
}
