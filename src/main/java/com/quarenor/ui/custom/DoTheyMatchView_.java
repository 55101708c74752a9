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

/**
 * The view class that AndroidAnnotations generates for the @EViewGroup DoTheyMatchView.
 */
public final class DoTheyMatchView_ extends DoTheyMatchView implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return DoTheyMatchView_.this.findViewById(id);
        }
    };
    private boolean alreadyInflated_ = false;

    public DoTheyMatchView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static DoTheyMatchView build(Context context, AttributeSet attrs) {
        DoTheyMatchView_ instance = new DoTheyMatchView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_game_dotheymatch_view, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mUserName = (TextView) hasViews.findViewById(R.id.custom_game_dtm_username);
        mLocation = (TextView) hasViews.findViewById(R.id.custom_game_dtm_location);
        mJob = (TextView) hasViews.findViewById(R.id.custom_game_dtm_job);
        mInterests = (TextView) hasViews.findViewById(R.id.custom_game_dtm_interests);
        mProfilePicture = (ImageView) hasViews.findViewById(R.id.custom_game_dtm_profilepicture);
    }
}
