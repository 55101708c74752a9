/*
 * Subclass of UserInfoBar that inflates R.layout.custom_user_infobar into itself and binds the
 * bar's child views by id. The constructor registers this object as a listener on its own
 * OnViewChangedNotifier. onFinishInflate is called by the framework after XML inflation, or
 * directly by build. It inflates the layout once and fires the notifier, which calls onViewChanged
 * to assign every view field and then afterComplete.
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

public final class UserInfoBar_
    extends UserInfoBar
    implements OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so the layout is inflated and the views are bound only
     * once even if onFinishInflate is called again.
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
            return UserInfoBar_.this.findViewById(id);
        }
    };

    public UserInfoBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Use this instead of the constructor when creating the bar in code, because the framework
     * calls onFinishInflate only for views inflated from XML.
     */
    public static UserInfoBar build(Context context, AttributeSet attrs) {
        UserInfoBar_ instance = new UserInfoBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_user_infobar, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the static current one just long enough to register the
        // listener, so the registration lands on this instance's notifier; the previous notifier
        // is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after the layout has been inflated into this view. All fields are assigned before
        // afterComplete is called, so afterComplete can read them.
        mPhotoType = ((TextView) hasViews.findViewById(R.id.custom_uib_phototype));
        mIsOnline = ((ImageView) hasViews.findViewById(R.id.custom_uib_online));
        mFrame = ((ViewGroup) hasViews.findViewById(R.id.custom_uib_frame));
        mLocation = ((TextView) hasViews.findViewById(R.id.custom_uib_location));
        mDistanceDivider = hasViews.findViewById(R.id.custom_uib_distance_divider);
        mPhotoDivider = hasViews.findViewById(R.id.custom_uib_photocounter_divider);
        mDistance = ((TextView) hasViews.findViewById(R.id.custom_uib_distance));
        mPhotoStep = ((TextView) hasViews.findViewById(R.id.custom_uib_photocounter));
        afterComplete();
    }

}
