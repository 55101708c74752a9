/*
 * Shows one team member's avatar, diamond count and follow button, inflated into this FrameLayout.
 * initView wires three click handlers that pass the currently bound userInfo to the listener set
 * through setBrabeZaUserInfoOnClickCallBack; until a listener is set, clicks do nothing beyond
 * their own view changes. setDataInfo binds a user and hides the follow button. For anyone other
 * than the logged-in user, it then asks AnchorDialogQueryManager for account info and shows the
 * button only if the reply says the viewer does not follow them. A reply that arrives after the
 * view has been rebound to another user is dropped.
 */
package com.app.game.pk.rendabex_team.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import app.pk.team.control.BrabeZaInfoData;
import com.app.user.account.AnchorFriend;
import com.app.user.dialog.AnchorDialogQueryManager;
import app.user.session.EventReporter;
import app.user.session.UserSession;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

public class BrabeZaUserInfoLayout extends FrameLayout {


    public RoundImageView headImage;
    public ViewGroup userLayout;
    public TextView goldText;
    public LowMemImageView followImage;
    public BrabeZaInfoData.TeamUserInfo userInfo;
    public BrabeZaUserInfoListener clickListener;
    /**
     * Stays visible after initView until a caller passes false to setLoadingVisible; setDataInfo
     * never changes it.
     */
    public LinearLayout loadingLayout = null;
    /**
     * Both constructors run initView, so every view field is set before any setter or click
     * handler can use it.
     */
    public BrabeZaUserInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrabeZaUserInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.pk_view_user_layout, this);
        userLayout = (ViewGroup) findViewById(R.id.pk_user_layout);
        followImage = (LowMemImageView) findViewById(R.id.user_follow_img);
        headImage = (RoundImageView) userLayout.findViewById(R.id.user_head);
        loadingLayout = (LinearLayout) userLayout.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        goldText = (TextView) userLayout.findViewById(R.id.user_gold);
        // The follow button starts hidden and becomes visible only through
        // setFollowImageHidden(false) or a query reply in setDataInfo.
        followImage.setVisibility(GONE);
        userLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLayoutClick(userInfo);
                }
            }
        });
        followImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the report and callback run, so the button cannot be tapped twice
                // for the same follow.
                followImage.setVisibility(GONE);
                EventReporter.reportFollowAll(2, 20, userInfo.getUid(), UserSession.getInstance().getUserId(), 0);
                if (clickListener != null) {
                    clickListener.onFollow(userInfo);
                }
            }
        });
        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onHeadClick(userInfo);
                }
            }
        });
    }

    /**
     * true hides the follow button and false shows it.
     */
    public void setFollowImageHidden(boolean value) {
        if (followImage != null) {
            followImage.setVisibility(value ? GONE : VISIBLE);
        }
    }

    public void setLoadingVisible(boolean value) {
        if(loadingLayout != null){
            loadingLayout.setVisibility(value ? VISIBLE : GONE);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDataInfo(BrabeZaInfoData.TeamUserInfo userInfo) {
        this.userInfo = userInfo;
        headImage.displayImage(userInfo.getAvatar(), R.drawable.default_group_avatar_rect);
        // Reset on every bind, so a view reused for a new user does not keep the previous user's
        // button while the query is pending.
        followImage.setVisibility(View.GONE);
        // Captured so the async reply can check that the view still shows the user it asked about.
        final BrabeZaInfoData.TeamUserInfo requestedInfo = userInfo;
        // Case-insensitive match against the logged-in id; for one's own entry no query runs and
        // the button stays hidden.
        if(!userInfo.getUid().equalsIgnoreCase(UserSession.getInstance().getUserId())){
            new AnchorDialogQueryManager().getAccountInfo(userInfo.getUid(), new AnchorDialogQueryManager.UserInfoCallBack() {
                @Override
                public void error() {
                }

                @Override
                public void success(Object data) {
                    // Reference comparison: if the view is bound to user A and then to B, a late
                    // reply for A hits this return and cannot set A's follow state on B's row.
                    if (BrabeZaUserInfoLayout.this.userInfo != requestedInfo) {
                        return;
                    }
                    if (data instanceof AnchorFriend){
                        AnchorFriend tempFriend = (AnchorFriend) data;
                        if(tempFriend.accountInfo != null){
                            // Only ship == 1 counts as followed and hides the button; any other
                            // value shows it. A reply without accountInfo leaves the button
                            // hidden.
                            boolean follwed = tempFriend.ship == 1;
                            followImage.setVisibility(follwed ? GONE : VISIBLE);
                        }
                    }
                }
            });
        }
        // Set right away, without waiting for the account query.
        setDiamonds(userInfo.getDiamonds());
    }

    public void setDiamonds(int diamonds) {
        // Shows the plain integer, e.g. 1200 becomes "1200".
        goldText.setText(diamonds + "");
    }

    public void setBrabeZaUserInfoOnClickCallBack(BrabeZaUserInfoListener listener) {
        this.clickListener = listener;
    }

    public interface BrabeZaUserInfoListener {
        void onLayoutClick(BrabeZaInfoData.TeamUserInfo userInfo);
        void onFollow(BrabeZaInfoData.TeamUserInfo userInfo);
        void onHeadClick(BrabeZaInfoData.TeamUserInfo userInfo);
    }
}
