package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import com.quarenor.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The view class that AndroidAnnotations generates for the @EViewGroup ProfileHeaderView.
 */
public final class ProfileHeaderView_ extends ProfileHeaderView implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return ProfileHeaderView_.this.findViewById(id);
        }
    };
    private boolean alreadyInflated_ = false;

    public ProfileHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ProfileHeaderView build(Context context, AttributeSet attrs) {
        ProfileHeaderView_ instance = new ProfileHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_profile_header, this);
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
        mName = (TextView) hasViews.findViewById(R.id.profile_header_name);
        mResponseRate = (TextView) hasViews.findViewById(R.id.profile_header_responserate);
        mAge = (TextView) hasViews.findViewById(R.id.profile_header_age);
        mResponseTime = (TextView) hasViews.findViewById(R.id.profile_header_responsetime);
        mLocation = (TextView) hasViews.findViewById(R.id.profile_header_location);
        mInterested = (TextView) hasViews.findViewById(R.id.profile_header_interested);
        mMatchscoreTitle = (TextView) hasViews.findViewById(R.id.profile_header_matchscore_title);
        mResponseTimeTitle = (TextView) hasViews.findViewById(R.id.profile_header_responsetime_title);
        mMatchscore = (TextView) hasViews.findViewById(R.id.profile_header_matchscore);
        mResponseRateTitle = (TextView) hasViews.findViewById(R.id.profile_header_responserate_title);
        mLike = (TextView) hasViews.findViewById(R.id.profile_header_like);
        mFavourite = (TextView) hasViews.findViewById(R.id.profile_header_favourite);
        mChat = (TextView) hasViews.findViewById(R.id.profile_header_chat);
        mPhotos = (TextView) hasViews.findViewById(R.id.profile_header_photos);
        mBoostProfile = (TextView) hasViews.findViewById(R.id.profile_header_profile);
        mGotoProfile = (TextView) hasViews.findViewById(R.id.profile_header_gotoprofile);
        mUnlimited = (TextView) hasViews.findViewById(R.id.profile_header_unlimited);
        mYes = (TextView) hasViews.findViewById(R.id.profile_header_yes);
        mNo = (TextView) hasViews.findViewById(R.id.profile_header_no);
        mMaybe = (TextView) hasViews.findViewById(R.id.profile_header_maybe);
        mTitle = (TextView) hasViews.findViewById(R.id.profile_header_title);
        if (mLike != null) {
            mLike.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProfileHeaderView_.this.onClickLike();
                }
            });
        }
        if (mPhotos != null) {
            mPhotos.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProfileHeaderView_.this.onClickPhotos();
                }
            });
        }
        if (mFavourite != null) {
            mFavourite.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProfileHeaderView_.this.onClickFavourite();
                }
            });
        }
        if (mBoostProfile != null) {
            mBoostProfile.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProfileHeaderView_.this.onClickBoostProfile();
                }
            });
        }
        if (mChat != null) {
            mChat.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProfileHeaderView_.this.onClickChat();
                }
            });
        }
        if (mUnlimited != null) {
            mUnlimited.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProfileHeaderView_.this.onClickUnlimited();
                }
            });
        }
        if (mYes != null) {
            mYes.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProfileHeaderView_.this.onClickYes();
                }
            });
        }
        if (mNo != null) {
            mNo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProfileHeaderView_.this.onClickNo();
                }
            });
        }
        if (mMaybe != null) {
            mMaybe.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProfileHeaderView_.this.onClickMaybe();
                }
            });
        }
        if (mGotoProfile != null) {
            mGotoProfile.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ProfileHeaderView_.this.onClickGotoProfile();
                }
            });
        }
        afterViews();
    }
}
