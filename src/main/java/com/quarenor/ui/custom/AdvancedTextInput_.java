/*
 * Concrete subclass that inflates the hint-input layout into itself, binds the child fields and
 * then runs updateViews. Each constructor calls init_, which registers this view as a listener on
 * its own notifier. onFinishInflate inflates the layout once and fires that notifier, and
 * onViewChanged then looks up the children and applies the initial state. The build factories call
 * onFinishInflate themselves, because views created in code are never finished by a layout
 * inflater.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.view.View;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdvancedTextInput_ extends AdvancedTextInput implements OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return AdvancedTextInput_.this.findViewById(id);
        }
    };

    public AdvancedTextInput_(Context context) {
        super(context);
        init_();
    }

    public AdvancedTextInput_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static AdvancedTextInput build(Context context) {
        AdvancedTextInput_ instance = new AdvancedTextInput_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag ensures the layout is inflated and bound only once, even if onFinishInflate is
        // reached both from build and from the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_advanced_input_hint, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is swapped in for the call and the previous one is restored straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AdvancedTextInput build(Context context, AttributeSet attrs) {
        AdvancedTextInput_ instance = new AdvancedTextInput_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mFrame and mTitle are fields of the base input, and they are bound together with this
        // class's views.
        mFrame = (ViewGroup) hasViews.findViewById(R.id.custom_adv_frame);
        mTitle = (TextView) hasViews.findViewById(R.id.custom_adv_input_title);
        mHint = (TextView) hasViews.findViewById(R.id.custom_adv_input_open);
        mToolTipIcon = (ImageView) hasViews.findViewById(R.id.custom_adv_input_tooltipicon);
        // Every field is assigned before updateViews runs, because updateViews and the base
        // version it calls write to these views.
        updateViews();
    }
}
