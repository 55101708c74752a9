/*
 * Adds layout inflation and view binding to the like counter. The constructors register the view
 * on its own notifier, and the first onFinishInflate inflates custom_like_counter. onViewChanged
 * then binds the four child views, wires the continue click to onClickContinue and runs
 * updateLikesCounter, as the @AfterViews annotation asks.
 */
package com.quarenor.ui.custom.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LikeCounter_ extends LikeCounter implements OnViewChangedListener {

	/**
	 * Guards inflation so repeated onFinishInflate calls add the layout children only once.
	 */
	private boolean alreadyInflated_ = false;

	public LikeCounter_(Context context) {
		super(context);
		init_();
	}

	public LikeCounter_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	/**
	 * Views made in code get no framework onFinishInflate, so build triggers inflation and binding
	 * itself.
	 */
	public static LikeCounter build(Context context) {
		LikeCounter_ instance = new LikeCounter_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.custom_like_counter, this);
			onViewChangedNotifier_.notifyViewChanged(hasViews_);
		}
		super.onFinishInflate();
	}

	/**
	 * Registers on onViewChangedNotifier_ by briefly making it the static notifier and restoring
	 * the previous one afterwards.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static LikeCounter build(Context context, AttributeSet attrs) {
		LikeCounter_ instance = new LikeCounter_(context, attrs);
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
	        return LikeCounter_.this.findViewById(id);
	    }
	};

	@Override
	public void onViewChanged(HasViews hasViews) {
		mVoteFrame = (ViewGroup) hasViews
				.findViewById(R.id.custom_lc_voteframe);
		mContinue = (Button) hasViews.findViewById(R.id.custom_lc_continue);
		mLabel = (TextView) hasViews.findViewById(R.id.custom_lc_label);
		mLikeFrame = (LinearLayout) hasViews
				.findViewById(R.id.custom_lc_icon_frame);
		{
			View view = hasViews.findViewById(R.id.custom_lc_continue);
			// The click listener is attached only when the button exists in the inflated layout.
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onClickContinue();
					}
				});
			}
		}
		// Runs only after all four fields are bound, so updateLikesCounter finds its views; it
		// still returns early while the triggers are null.
		updateLikesCounter();
	}

}
