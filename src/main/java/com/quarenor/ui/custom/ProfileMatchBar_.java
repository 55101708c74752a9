/*
 * Subclass of ProfileMatchBar that inflates custom_profile_matchbar into itself and binds its
 * title and subtitle text views. Each constructor registers the instance on its own notifier;
 * onFinishInflate inflates once and fires that notifier, which calls onViewChanged to fill the
 * fields. Views created in code go through build, which calls onFinishInflate itself because no
 * layout inflater will.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.view.View;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileMatchBar_
    extends ProfileMatchBar
    implements OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs more than once.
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
            return ProfileMatchBar_.this.findViewById(id);
        }
    };

    public ProfileMatchBar_(Context context) {
        super(context);
        init_();
    }

    public ProfileMatchBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ProfileMatchBar build(Context context) {
        ProfileMatchBar_ instance = new ProfileMatchBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_profile_matchbar, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        // Called after binding, so the parent's onFinishInflate already sees mTitle and mSubTitle
        // set.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering, then restores the
        // previous one so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ProfileMatchBar build(Context context, AttributeSet attrs) {
        ProfileMatchBar_ instance = new ProfileMatchBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        mTitle = ((TextView) hasViews.findViewById(R.id.custom_pmb_title));
        mSubTitle = ((TextView) hasViews.findViewById(R.id.custom_pmb_subtitle));
    }

}
