/*
 * Icon-only follow toggle for dialogs, with the same tag-based status and the same callback set as
 * FollowButton. The click handler reads the root view's FollowStatus tag, and setFollowStatus
 * writes it together with the icon and then notifies the listener. The welvilio icon and click
 * path are used only when CommonsSDK.isWelviLioEnabled() returns true and the page type is
 * AUDIENCE_HOST_CARD. Here pageType affects only the click and icon logic, not size or background.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;

public class LiveDialogFollowButton extends LinearLayout {

    public enum FollowStatus {
        FOLLOWING, // 已关注
        NOT_FOLLOW // 未关注
    }

    public View rootView = null;
    public Context context = null;
    public ImageView icon = null;
    public PageType pageType = PageType.ANCHOR_PAGE;

    public LiveDialogFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LiveDialogFollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public enum PageType {
        ANCHOR_PAGE, // 主播主页
        ANCHOR_CARD, // 主播资料卡
        AUDIENCE_HOST_CARD, // 观众主页
        LETTER_CHAT, // 私信聊天页面
        RECOMMEND_CARD; // 推荐页面  关注
    }

    public final void initView() {
        // Inflated without a parent and then added, so the layout root's own layout params are not
        // applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_follow, null);
        rootView.setTag(FollowStatus.NOT_FOLLOW);
        icon = this.rootView.findViewById(R.id.img_follow);
        icon.setTag(FollowStatus.NOT_FOLLOW);
        // The first icon is follow_new, while a later setFollowStatus(NOT_FOLLOW) shows
        // dialog_icon_follow.
        icon.setImageResource(R.drawable.follow_new);
        addView(rootView);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two card page types keep their status until setFollowStatus is called from
                // outside. Other types flip at once and report onFollowStatusChanged before the
                // click callback.
                if (pageType != PageType.ANCHOR_CARD && pageType != PageType.AUDIENCE_HOST_CARD) {
                    if (rootView != null && rootView.getTag() instanceof FollowStatus && rootView.getTag() == FollowStatus.NOT_FOLLOW) {
                        setFollowStatus(FollowStatus.FOLLOWING);
                    } else {
                        setFollowStatus(FollowStatus.NOT_FOLLOW);
                    }
                }
                if (listener != null) {
                    // onWelviLioClick fires only when the feature check passes, the page is
                    // AUDIENCE_HOST_CARD and the root tag is FOLLOWING; every other click goes to
                    // onFollowClick.
                    if (CommonsSDK.isWelviLioEnabled() && (pageType == PageType.AUDIENCE_HOST_CARD && rootView != null) && (rootView.getTag() instanceof FollowStatus) && rootView.getTag() == FollowStatus.FOLLOWING) {
                        listener.onWelviLioClick();
                    } else {
                        listener.onFollowClick();
                    }
                }
            }
        });
    }

    /**
     * The click listener sits on rootView, so the clickable flag is passed down to it; rootView is
     * null until initView has run.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (this.rootView != null) {
            this.rootView.setClickable(clickable);
        }
    }

    /**
     * A null status changes nothing but is still reported to onFollowStatusChanged.
     */
    public void setFollowStatus(FollowStatus followStatus) {
        if (followStatus == FollowStatus.NOT_FOLLOW) {
            rootView.setTag(FollowStatus.NOT_FOLLOW);
            icon.setTag(FollowStatus.NOT_FOLLOW);
            icon.setImageResource(R.drawable.dialog_icon_follow);
        } else if (followStatus == FollowStatus.FOLLOWING) {
            rootView.setTag(FollowStatus.FOLLOWING);
            // The welvilio icon needs both AUDIENCE_HOST_CARD and the enabled check; otherwise
            // FOLLOWING shows dialog_icon_following.
            if (this.pageType == PageType.AUDIENCE_HOST_CARD && CommonsSDK.isWelviLioEnabled()) {
                icon.setTag(FollowStatus.FOLLOWING);
                icon.setImageResource(R.drawable.dialog_icon_welvilio);
            } else {
                icon.setTag(FollowStatus.FOLLOWING);
                icon.setImageResource(R.drawable.dialog_icon_following);
            }
        }
        if (listener != null) {
            listener.onFollowStatusChanged(followStatus);
        }
    }

    public interface LiveDialogFollowListener {
        void onWelviLioClick();
        void onFollowClick();
        void onFollowStatusChanged(FollowStatus followStatus);
    }
    /**
     * One listener at a time; null turns off all three callbacks.
     */
    public LiveDialogFollowListener listener = null;
    public void setOnFollowButtonListener(LiveDialogFollowListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the type. The FOLLOWING icon is chosen from it inside setFollowStatus, so an
     * icon already shown does not change until setFollowStatus runs again.
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

}
