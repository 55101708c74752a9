/*
 * Subclass of BillingPage that inflates the view_unlimited_page layout into itself once, looks up
 * the icon, header and body views, and then calls afterViews. Each constructor runs init_, which
 * registers this view as a listener on its own notifier. onFinishInflate then inflates the layout
 * and fires that notifier, so onViewChanged fills the fields. The static build methods call
 * onFinishInflate themselves, because a view created in code rather than from XML does not get
 * that call from the framework.
 */
package com.quarenor.ui.billing;

import android.content.Context;
import android.view.View;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillingPage_ extends BillingPage
    implements OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and notification and only
     * run super.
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
            return BillingPage_.this.findViewById(id);
        }
    };

    public BillingPage_(Context context, int backgroundcolor, int icon, String header, String body) {
        super(context, backgroundcolor, icon, header, body);
        init_();
    }

    public BillingPage_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BillingPage_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BillingPage build(Context context, int backgroundcolor, int icon, String header, String body) {
        BillingPage_ instance = new BillingPage_(context, backgroundcolor, icon, header, body);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_unlimited_page, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one so that the static register call attaches
        // this listener to it, then puts back whatever notifier was current before, leaving it as
        // it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BillingPage build(Context context, AttributeSet attrs) {
        BillingPage_ instance = new BillingPage_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BillingPage build(Context context, AttributeSet attrs, int defStyle) {
        BillingPage_ instance = new BillingPage_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the widget with that id in the layout has this type, or it throws
        // ClassCastException here; afterViews runs only after all three fields are set.
        mIcon = ((ImageView) hasViews.findViewById(R.id.view_unlimited_icon));
        mBody = ((TextView) hasViews.findViewById(R.id.view_unlimited_body));
        mHeader = ((TextView) hasViews.findViewById(R.id.view_unlimited_header));
        afterViews();
    }

}
