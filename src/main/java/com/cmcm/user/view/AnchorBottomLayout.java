/*
 * Builds a bottom bar with a follow button and a message button by inflating a layout and adding
 * it as this frame's child. A follow tap flips the local isFollowing flag and redraws the button
 * through setFollowStatus. It then tells the listener and posts a fixed statistic code. A message
 * tap only forwards to the listener. Outside code can call setFollowStatus to sync the bar with
 * real state, and the tap handler uses the same method, so both paths draw the button the same
 * way.
 */
package com.cmcm.user.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.util.PostALGDataUtil;
import com.cmcm.matchui.R;

/**
 * Anchor bottom ui with follow and message actions
 */

public class AnchorBottomLayout extends FrameLayout {

    public Context mContext = null;
    public ViewGroup mRootView = null;

    public ViewGroup followLayout = null;
    public ViewGroup messageLayout = null;

    public ImageView followImage = null;
    public ImageView messageImage = null;

    public TextView followStatusText = null;
    public TextView messageHintText = null;

    public ValueAnimator firstAnimator = null;
    public ValueAnimator secondAnimator = null;
    public ValueAnimator thirdAnimator = null;
    public ValueAnimator fourthAnimator = null;

    /**
     * Single source of follow state, flipped by each follow tap and overwritten by
     * setFollowStatus.
     */
    public boolean isFollowing = false;

    public View uploadLayout;

    /**
     * Both callbacks fire after the bar has already updated itself; onFollowClicked passes no
     * value, so a receiver reads isFollowing for the new state.
     */
    public interface OnAnchorBottomListener {
        void onFollowClicked();

        void onMessageClicked();
    }

    public OnAnchorBottomListener mListener = null;

    public AnchorBottomLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AnchorBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public AnchorBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public final void initView() {
        // Inflated with a null parent so the root comes back detached and is attached by addView
        // below; the XML root's layout params are therefore not applied against this frame.
        mRootView = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.layout_anchor_bottom_ui, null);
        followLayout = (ViewGroup) mRootView.findViewById(R.id.layout_follow);
        messageLayout = (ViewGroup) mRootView.findViewById(R.id.layout_message);

        followImage = (ImageView) mRootView.findViewById(R.id.img_follow);
        messageImage = (ImageView) mRootView.findViewById(R.id.img_message);

        followStatusText = (TextView) mRootView.findViewById(R.id.txt_follow_status_hint);
        messageHintText = (TextView) mRootView.findViewById(R.id.txt_message_hint);

        uploadLayout = mRootView.findViewById(R.id.layout_upload);
        // The upload section starts hidden.
        uploadLayout.setVisibility(GONE);
        addView(mRootView);

        onPreInit();
        onPostInit();

        followLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle and redraw before notifying, so the listener sees the updated flag: false
                // becomes true and the button shows the following look.
                isFollowing = !isFollowing;
                setFollowStatus(isFollowing);

                if (mListener != null) {
                    mListener.onFollowClicked();
                }
                // Posted on every follow tap, whether it follows or unfollows.
                PostALGDataUtil.postLmFunction(4014);
            }
        });

        messageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMessageClicked();
                }
            }
        });
    }

    public final void onPreInit() {
    }

    public final void onPostInit() {
    }

    /**
     * The flag is stored before drawing so state and look stay matched; true gives the following
     * text in grey with the following icon and background, and false gives the follow prompt in
     * white.
     */
    public void setFollowStatus(boolean isFollowing) {
        this.isFollowing = isFollowing;
        if (this.isFollowing) {
            followStatusText.setText(R.string.following);
            followStatusText.setTextColor(Color.parseColor("#FFB5B5B5"));
            followImage.setImageResource(R.drawable.profile_follow_yes_ico);
            followLayout.setBackgroundResource(R.drawable.bg_person_following);
        } else {
            followStatusText.setText(R.string.anchor_follow);
            followStatusText.setTextColor(0xFFFFFFFF);
            followImage.setImageResource(R.drawable.profile_follow_ico);
            followLayout.setBackgroundResource(R.drawable.bg_rating_positive_match_btn);
        }
    }

    public void setMessageStatus(boolean isPopOut) {
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnAnchorBottomListener(OnAnchorBottomListener listener) {
        mListener = listener;
    }
}
