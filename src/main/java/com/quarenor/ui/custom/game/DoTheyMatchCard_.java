/*
 * Subclass of DoTheyMatchCard that inflates R.layout.custom_dotheymatch into itself and assigns
 * mUserOne and mUserTwo from it. Both constructors register this view on its own
 * OnViewChangedNotifier. onFinishInflate inflates once and fires the notifier, which calls
 * onViewChanged. Cards created in code should come from a build method, which calls
 * onFinishInflate so the child views exist before bind runs.
 */
package com.quarenor.ui.custom.game;

import android.content.Context;
import android.view.View;
import android.util.AttributeSet;

import com.quarenor.R;
import com.quarenor.ui.custom.DoTheyMatchView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoTheyMatchCard_
    extends DoTheyMatchCard
    implements OnViewChangedListener
{

    /**
     * Makes inflation and view binding happen at most once per instance, even if onFinishInflate
     * is called again.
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
            return DoTheyMatchCard_.this.findViewById(id);
        }
    };

    public DoTheyMatchCard_(Context context) {
        super(context);
        init_();
    }

    public DoTheyMatchCard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Use this instead of the constructor in code, because the framework calls onFinishInflate
     * only for views inflated from XML.
     */
    public static DoTheyMatchCard build(Context context) {
        DoTheyMatchCard_ instance = new DoTheyMatchCard_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_dotheymatch, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, so the listener lands on this
        // instance's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DoTheyMatchCard build(Context context, AttributeSet attrs) {
        DoTheyMatchCard_ instance = new DoTheyMatchCard_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mUserOne = ((DoTheyMatchView) hasViews.findViewById(R.id.custom_dtm_userone));
        mUserTwo = ((DoTheyMatchView) hasViews.findViewById(R.id.custom_dtm_usertwo));
    }

}
