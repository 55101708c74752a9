/*
 * Icon-only follow button for dialogs, with the same state handling as FollowButton but no label
 * and no page-dependent sizing. The state is kept in followStatus and as a FollowStatus tag on
 * root and icon; setFollowStatus writes both. The click handler on root reads root's tag, both to
 * toggle and to choose the listener callback. setPageType only records the type, which the next
 * setFollowStatus or click then uses.
 */
package com.cmcm.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcm.matchui.R;

/**
 * 功能：关注组件
 */

public class LiveDialogFollowButton extends LinearLayout {

    public View root = null;
    public ImageView iconView = null;
    public FollowStatus followStatus = FollowStatus.NOT_FOLLOW;
    public PageType pageType = PageType.ANCHOR_PAGE;
    public OnFollowButtonListener mListener = null;
    public Context mContext = null;

    public LiveDialogFollowButton(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public LiveDialogFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public LiveDialogFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public final void initView() {
        // Inflated with no parent, so the layout's root layout attributes are ignored and addView
        // supplies defaults.
        root = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_follow, null);
        root.setTag(FollowStatus.NOT_FOLLOW);

        iconView = root.findViewById(R.id.img_follow);
        iconView.setTag(FollowStatus.NOT_FOLLOW);
        // Initial icon; setFollowStatus(NOT_FOLLOW) shows dialog_icon_follow instead.
        iconView.setImageResource(R.drawable.follow_new);

        addView(root);
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Card page types never toggle on click; their status changes only through
                // setFollowStatus. Other types flip on root's tag, where anything but NOT_FOLLOW,
                // a missing tag included, becomes NOT_FOLLOW.
                if(pageType != PageType.ANCHOR_CARD && pageType != PageType.AUDIENCE_HOST_CARD) {
                    if (root != null && root.getTag() instanceof FollowStatus && root.getTag() == FollowStatus.NOT_FOLLOW) {
                        setFollowStatus(FollowStatus.FOLLOWING);
                    } else {
                        setFollowStatus(FollowStatus.NOT_FOLLOW);
                    }
                }

                if(mListener != null) {
                    // Checked after the toggle: a followed audience host card routes to
                    // onWelviLioClick, and everything else goes to onFollowClick.
                    if(pageType == PageType.AUDIENCE_HOST_CARD && root != null && root.getTag() instanceof FollowStatus
                            && root.getTag() == FollowStatus.FOLLOWING) {
                        mListener.onWelviLioClick();
                    }else {
                        mListener.onFollowClick();
                    }
                }
            }
        });
    }

    /**
     * root carries its own click listener and receives the touches, so clickability is forwarded
     * to it to enable or disable the button. The null check covers any call made before initView
     * has run.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if(root != null){
            root.setClickable(clickable);
        }
    }

    /**
     * Only the icon and the tags change here. The listener is notified on every call, including a
     * repeated status or null, and a null status restyles nothing.
     */
    public void setFollowStatus(FollowStatus followStatus) {
        this.followStatus = followStatus;
        if(this.followStatus == FollowStatus.NOT_FOLLOW) {
            root.setTag(FollowStatus.NOT_FOLLOW);
            iconView.setTag(FollowStatus.NOT_FOLLOW);
            iconView.setImageResource(R.drawable.dialog_icon_follow);
        }else if (this.followStatus == FollowStatus.FOLLOWING){
            root.setTag(FollowStatus.FOLLOWING);

            // On the audience host card a followed state shows a different icon in place of the
            // following icon.
            if(pageType == PageType.AUDIENCE_HOST_CARD) {
                iconView.setTag(FollowStatus.FOLLOWING);
                iconView.setImageResource(R.drawable.dialog_icon_welvilio);
            }else {
                iconView.setTag(FollowStatus.FOLLOWING);
                iconView.setImageResource(R.drawable.dialog_icon_following);
            }
        }

        if(mListener != null) {
            mListener.onFollowStatusChanged(followStatus);
        }
    }

    /**
     * Stores the type only; the current icon is not redrawn until setFollowStatus runs again.
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public void setOnFollowButtonListener(OnFollowButtonListener listener) {
        mListener = listener;
    }

    public interface OnFollowButtonListener {
        void onFollowClick();
        void onFollowStatusChanged(FollowStatus followStatus);
        void onWelviLioClick();
    }

    public enum FollowStatus {
        FOLLOWING,//已关注
        NOT_FOLLOW;//未关注
    }

    public enum PageType {
        ANCHOR_PAGE,//主播页
        ANCHOR_CARD,//主播卡片
        AUDIENCE_HOST_CARD,//观众看主播卡片
        LETTER_CHAT,//私信聊天页
        RECOMMEND_CARD;//推荐卡片
    }
}
