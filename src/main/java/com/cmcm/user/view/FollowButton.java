/*
 * Follow button that inflates a layout holding an icon and a status label and restyles them for a
 * follow state and a page type. The state is kept twice: in the followStatus field and as a
 * FollowStatus tag on root, icon and label. setFollowStatus writes both, while the click handler
 * reads only the tag on root. setPageType sets size, text size and the not-follow background, so a
 * following look needs setFollowStatus after it. The listener hears of every status change and
 * every click.
 */
package com.cmcm.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.DimenUtils;

/**
 * 功能：关注组件
 */

public class FollowButton extends LinearLayout {

    /**
     * Inflated layout added as the only child; click handling and all styling go through it rather
     * than through this LinearLayout.
     */
    public View root = null;
    public ImageView iconView = null;
    public TextView statusText = null;
    /**
     * Mirrors root's tag; both are changed only in setFollowStatus.
     */
    public FollowStatus followStatus = FollowStatus.NOT_FOLLOW;
    public PageType pageType = PageType.ANCHOR_PAGE;
    public OnFollowButtonListener mListener = null;
    public Context mContext = null;

    public FollowButton(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public final void initView() {
        // Inflated with no parent, so the layout's own root layout attributes are not applied;
        // addView below gives it default params until setPageType replaces them.
        root = LayoutInflater.from(mContext).inflate(R.layout.layout_follow, null);
        root.setTag(FollowStatus.NOT_FOLLOW);

        iconView = root.findViewById(R.id.img_follow);
        iconView.setTag(FollowStatus.NOT_FOLLOW);
        iconView.setImageResource(R.drawable.follow_new);
        statusText = root.findViewById(R.id.txt_follow_status);
        statusText.setTag(FollowStatus.NOT_FOLLOW);
        statusText.setText(R.string.anchor_follow);
        // ARGB with alpha 0x99, about 60% white: the muted shade that setFollowStatus uses for a
        // followed anchor page, while its not-follow branch uses opaque white.
        statusText.setTextColor(Color.parseColor("#99FFFFFF"));
        addView(root);

        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the two card page types a click does not flip the state, which changes there
                // only when setFollowStatus is called from outside. Elsewhere the tag decides:
                // NOT_FOLLOW becomes FOLLOWING, and anything else, including a missing tag,
                // becomes NOT_FOLLOW.
                if(pageType != PageType.ANCHOR_CARD && pageType != PageType.AUDIENCE_HOST_CARD) {
                    if (root != null && root.getTag() instanceof FollowStatus && root.getTag() == FollowStatus.NOT_FOLLOW) {
                        setFollowStatus(FollowStatus.FOLLOWING);
                    } else {
                        setFollowStatus(FollowStatus.NOT_FOLLOW);
                    }
                }

                if(mListener != null) {
                    // The tag is read after any toggle above. On AUDIENCE_HOST_CARD no toggle
                    // happens, so an already-followed host routes to onWelviLioClick and an
                    // unfollowed one to onFollowClick; every other page type always gets
                    // onFollowClick.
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
     * Sets the field, the three tags, background, icon, alpha, text and color for the current
     * pageType, then notifies the listener even if the status did not change. A null status
     * matches neither branch, so nothing is restyled but the listener still receives null.
     */
    public void setFollowStatus(FollowStatus followStatus) {
        this.followStatus = followStatus;
        if(this.followStatus == FollowStatus.NOT_FOLLOW) {
            root.setTag(FollowStatus.NOT_FOLLOW);

            if(pageType == PageType.ANCHOR_PAGE) {
                root.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_page);
            } else if(pageType == PageType.ANCHOR_CARD || pageType == PageType.AUDIENCE_HOST_CARD ||
                    pageType == PageType.LETTER_CHAT || pageType == PageType.RECOMMEND_CARD) {
                root.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);
            }

            iconView.setTag(FollowStatus.NOT_FOLLOW);
            iconView.setImageResource(R.drawable.follow_new);
            iconView.setAlpha(1.0f);
            statusText.setTag(FollowStatus.NOT_FOLLOW);
            statusText.setText(R.string.anchor_follow);
            statusText.setTextColor(Color.parseColor("#FFFFFFFF"));

        }else if (this.followStatus == FollowStatus.FOLLOWING){
            root.setTag(FollowStatus.FOLLOWING);

            // On the audience host card a followed state shows a second entry in place of
            // "following", reusing the not-follow dialog background with full-strength icon and
            // text.
            if(pageType == PageType.AUDIENCE_HOST_CARD) {
                iconView.setAlpha(1.0f);
                statusText.setTextColor(Color.parseColor("#FFFFFFFF"));
                root.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);

                iconView.setTag(FollowStatus.FOLLOWING);
                iconView.setImageResource(R.drawable.welvilio_entry_white);
                statusText.setTag(FollowStatus.FOLLOWING);
                statusText.setText(R.string.welvilio_entry);

            }else {
                if (pageType == PageType.ANCHOR_PAGE) {
                    // A followed state on the anchor page is shown dimmed: icon at 60% alpha and
                    // text at 0x99 alpha.
                    iconView.setAlpha(0.6f);
                    statusText.setTextColor(Color.parseColor("#99FFFFFF"));
                    root.setBackgroundResource(R.drawable.bg_btn_following_anchor_page);
                } else if (pageType == PageType.ANCHOR_CARD || pageType == PageType.LETTER_CHAT ||
                        pageType == PageType.RECOMMEND_CARD) {
                    iconView.setAlpha(1.0f);
                    statusText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    root.setBackgroundResource(R.drawable.bg_btn_following_anchor_dialog);
                }

                iconView.setTag(FollowStatus.FOLLOWING);
                iconView.setImageResource(R.drawable.icon_following);
                statusText.setTag(FollowStatus.FOLLOWING);
                statusText.setText(R.string.following);
            }
        }

        if(mListener != null) {
            mListener.onFollowStatusChanged(followStatus);
        }
    }

    /**
     * Changes only size, background and text size, not icon or label. Both card types get the
     * larger form (40dp high, 125dp minimum width, 16sp text); the other three get 36dp high,
     * 104dp minimum width and 14sp.
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
        if(this.pageType == PageType.ANCHOR_PAGE || this.pageType == PageType.LETTER_CHAT
                || this.pageType == PageType.RECOMMEND_CARD) {
            root.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(36.0f)));
            root.setMinimumWidth(DimenUtils.dp2px(104.0f));
            // Always the not-follow background, whatever followStatus currently holds.
            root.setBackgroundResource(this.pageType == PageType.ANCHOR_PAGE
                    ? R.drawable.bg_btn_not_follow_anchor_page : R.drawable.bg_btn_not_follow_anchor_dialog);

            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        } else if(this.pageType == PageType.ANCHOR_CARD || pageType == PageType.AUDIENCE_HOST_CARD) {
            root.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(40.0f)));
            root.setMinimumWidth(DimenUtils.dp2px(125.0f));
            root.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);

            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }
    }

    public void setOnFollowButtonListener(OnFollowButtonListener listener) {
        mListener = listener;
    }

    /**
     * onFollowClick and onWelviLioClick are exclusive per click. onFollowStatusChanged fires from
     * each setFollowStatus call, including the ones the click handler makes, so on a toggling page
     * it arrives before the click callback.
     */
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
