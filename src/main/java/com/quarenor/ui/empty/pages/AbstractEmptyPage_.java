/*
 * Binds the layout's child views to the page's fields once the page has been inflated. The
 * constructor registers the instance as a listener on its own notifier, and onFinishInflate fires
 * that notifier one time, which calls onViewChanged to look up each id and store the view in its
 * field.
 */
package com.quarenor.ui.empty.pages;

import android.content.Context;
import android.view.View;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AbstractEmptyPage_
    extends AbstractEmptyPage
    implements OnViewChangedListener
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
            return AbstractEmptyPage_.this.findViewById(id);
        }
    };

    public AbstractEmptyPage_(Context context) {
        super(context);
        init_();
    }

    /**
     * Used for pages created in code. Calling onFinishInflate here runs the view lookups at once,
     * so the fields are set before the page is returned.
     */
    public static AbstractEmptyPage build(Context context) {
        AbstractEmptyPage_ instance = new AbstractEmptyPage_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits the lookups to one run, even if onFinishInflate is reached a second
        // time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only for the registration and the previous one is then
        // restored. This makes the listener land on this instance's notifier rather than on
        // whichever notifier is current during construction.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field with its current value.
        mIcon = orKeep(hasViews.findViewById(R.id.custom_aep_icon), mIcon);
        mDescription = orKeep(hasViews.findViewById(R.id.custom_aep_description), mDescription);
        mCost = orKeep(hasViews.findViewById(R.id.custom_aep_cost), mCost);
        mMessage = orKeep(hasViews.findViewById(R.id.custom_aep_message), mMessage);
        mButton = orKeep(hasViews.findViewById(R.id.custom_aep_button), mButton);
        mTitle = orKeep(hasViews.findViewById(R.id.custom_aep_title), mTitle);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T orKeep(View found, T current) {
        return found != null ? (T) found : current;
    }

}
