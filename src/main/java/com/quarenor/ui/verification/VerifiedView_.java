/*
 * Builds the verified-status view by inflating custom_verifiedview into itself, looking up its
 * child views and attaching click handlers to the button and the photo. Each constructor registers
 * the instance as a listener on its own notifier. onFinishInflate inflates only once, then fires
 * that notifier, which calls onViewChanged to fill the inherited view fields. Views created in
 * code should come from a build factory, which calls onFinishInflate right away so the returned
 * view already has its children.
 */
package com.quarenor.ui.verification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerifiedView_
    extends VerifiedView
    implements OnViewChangedListener
{

    /**
     * Guards against inflating twice, since onFinishInflate may run from both a build factory and
     * the framework; without it, a second copy of the layout would be added.
     */
    private boolean alreadyInflated_ = false;

    /**
     * The "sent" label of the layout.
     */
    private TextView mRequestSent;

    /**
     * One notifier per instance, so the listener registered in init_ only hears this view's own
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return VerifiedView_.this.findViewById(id);
        }
    };

    public VerifiedView_(Context context) {
        super(context);
        init_();
    }

    public VerifiedView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The plain constructor does not inflate; this factory forces onFinishInflate so the fields
     * are set before the view is returned.
     */
    public static VerifiedView build(Context context) {
        VerifiedView_ instance = new VerifiedView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_verifiedview, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        // The superclass callback runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is currently installed, so this
        // swaps in the instance's own notifier, registers, and then restores the previous one to
        // leave other views' registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    private static <T> T viewAs_(View view) {
        return ((T) view);
    }

    public static VerifiedView build(Context context, AttributeSet attrs) {
        VerifiedView_ instance = new VerifiedView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; a view of a different class than the cast throws a
        // ClassCastException here.
        mVerifyNowButton = ((Button) hasViews.findViewById(R.id.custom_vv_button));
        mVerifiedDate = ((TextView) hasViews.findViewById(R.id.custom_vv_subcopy));
        mServicesFrame = viewAs_(hasViews.findViewById(R.id.custom_vv_services_frame));
        mRequestSent = ((TextView) hasViews.findViewById(R.id.custom_vv_sent));
        mVerifiedIcon = ((ImageView) hasViews.findViewById(R.id.custom_vv_verified));
        mVerifiedTitle = ((TextView) hasViews.findViewById(R.id.custom_vv_name));
        mVerifiedPhoto = ((ImageView) hasViews.findViewById(R.id.custom_vv_icon));
        // Listeners are attached only when the view exists: the button routes to onClick and the
        // icon to onVerifiedPhotoClick.
        View view = hasViews.findViewById(R.id.custom_vv_button);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VerifiedView_.this.onClick();
                }

            });
        }
        view = hasViews.findViewById(R.id.custom_vv_icon);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VerifiedView_.this.onVerifiedPhotoClick();
                }

            });
        }
    }

}
