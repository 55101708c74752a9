/*
 * A follow button whose look and click behaviour depend on a page type and a follow status. The
 * status lives in rootView's tag, mirrored on the icon and text. A click either flips it locally
 * or, on the two card page types, leaves that to the listener. setFollowStatus paints the
 * background, icon and text and always notifies the listener. setPageType resets size, text size
 * and background to the not-follow look without repainting the status, so calling it after
 * setFollowStatus(FOLLOWING) leaves a not-follow background.
 */
package com.app.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chatview.R;

import app.net.callback.DensityUtil;

public class ChatFollowButton extends LinearLayout {
    public Context context = null;
    public View rootView = null;
    public ImageView followIcon = null;
    public TextView followText = null;

    /**
     * Stays ANCHOR_PAGE until setPageType changes it.
     */
    public PageType pageType = PageType.ANCHOR_PAGE;
    public FollowButtonListener listener = null;

    public enum FollowStatus {
        FOLLOWING, NOT_FOLLOW;
    }

    public enum PageType {
        ANCHOR_PAGE, ANCHOR_CARD, AUDIENCE_HOST_CARD, LETTER_CHAT, RECOMMEND_CARD;
    }

    public interface FollowButtonListener {
        public void onFollowStatusChanged(FollowStatus status);
        public void onFollowActionClicked();
        public void onWelviLioClicked();
    }

    public ChatFollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ChatFollowButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_follow, null);
        // The click handler reads this tag to decide the next state. A missing or non-FollowStatus
        // tag counts as following.
        rootView.setTag(FollowStatus.NOT_FOLLOW);
        followIcon = (ImageView) rootView.findViewById(R.id.img_follow);
        followIcon.setTag(FollowStatus.NOT_FOLLOW);
        followIcon.setImageResource(R.drawable.follow_new);
        followText = (TextView) rootView.findViewById(R.id.txt_follow_status);
        followText.setTag(FollowStatus.NOT_FOLLOW);
        followText.setText(R.string.anchor_follow);
        followText.setTextColor(Color.parseColor("#99FFFFFF"));
        addView(rootView);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On ANCHOR_CARD and AUDIENCE_HOST_CARD a click changes nothing locally, so the
                // listener has to call setFollowStatus. On other pages NOT_FOLLOW becomes
                // FOLLOWING and anything else becomes NOT_FOLLOW.
                if (pageType != PageType.ANCHOR_CARD && pageType != PageType.AUDIENCE_HOST_CARD) {
                    if (rootView != null && rootView.getTag() instanceof FollowStatus && rootView.getTag() == FollowStatus.NOT_FOLLOW) {
                        setFollowStatus(FollowStatus.FOLLOWING);
                    } else {
                        setFollowStatus(FollowStatus.NOT_FOLLOW);
                    }
                }

                if(listener != null){
                    // This status check can only match on AUDIENCE_HOST_CARD, where no toggle ran
                    // first. There an already-followed button routes the click to
                    // onWelviLioClicked instead of onFollowActionClicked.
                    if(pageType == PageType.AUDIENCE_HOST_CARD && rootView != null && rootView.getTag() instanceof FollowStatus && rootView.getTag() == FollowStatus.FOLLOWING){
                        listener.onWelviLioClicked();
                    }else {
                        listener.onFollowActionClicked();
                    }
                }
            }
        });
    }

    public void setFollowStatus(FollowStatus status) {
        // A null status matches neither branch, so nothing is repainted, but the listener still
        // receives null.
        if (status == FollowStatus.NOT_FOLLOW) {
            rootView.setTag(FollowStatus.NOT_FOLLOW);
            if (pageType == PageType.ANCHOR_PAGE) {
                rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_page);
            } else if (pageType == PageType.ANCHOR_CARD || pageType == PageType.AUDIENCE_HOST_CARD || pageType == PageType.LETTER_CHAT || pageType == PageType.RECOMMEND_CARD) {
                rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);
            }

            followIcon.setTag(FollowStatus.NOT_FOLLOW);
            followIcon.setImageResource(R.drawable.follow_new);
            followIcon.setAlpha(1.0f);
            followText.setTag(FollowStatus.NOT_FOLLOW);
            followText.setText(R.string.anchor_follow);
            followText.setTextColor(getResources().getColor(R.color.chat_msg_text_color));

        } else if (status == FollowStatus.FOLLOWING) {
            rootView.setTag(FollowStatus.FOLLOWING);
            if (pageType == PageType.ANCHOR_PAGE) {
                followIcon.setAlpha(0.6f);
                followText.setTextColor(Color.parseColor("#99FFFFFF"));
                rootView.setBackgroundResource(R.drawable.bg_btn_following_anchor_page);
            } else if (pageType == PageType.ANCHOR_CARD || pageType == PageType.LETTER_CHAT || pageType == PageType.RECOMMEND_CARD) {
                followIcon.setAlpha(1.0f);
                followText.setTextColor(Color.parseColor("#FFFFFFFF"));
                rootView.setBackgroundResource(R.drawable.bg_btn_following_anchor_dialog);
            } else if (pageType == PageType.AUDIENCE_HOST_CARD) {
                followIcon.setAlpha(1.0f);
                followText.setTextColor(Color.parseColor("#FFFFFFFF"));
                rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);
            }

            if (pageType == PageType.AUDIENCE_HOST_CARD) {
                followIcon.setTag(FollowStatus.FOLLOWING);
                followIcon.setImageResource(R.drawable.welvilio_entry_white);
                followText.setTag(FollowStatus.FOLLOWING);
                followText.setText(R.string.welvilio_entry);
            } else {
                followIcon.setTag(FollowStatus.FOLLOWING);
                followIcon.setImageResource(R.drawable.icon_following);
                followText.setTag(FollowStatus.FOLLOWING);
                followText.setText(R.string.following);
            }
        }
        // Because this fires on every call, a toggling click reports onFollowStatusChanged before
        // onFollowActionClicked.
        if (listener != null) {
            listener.onFollowStatusChanged(status);
        }
    }

    public void setOnFollowButtonListener(FollowButtonListener listener) {
        this.listener = listener;
    }

    public void setPageType(PageType type) {
        pageType = type;
        // Page types come in two size groups: 36dp tall with at least 104dp width and 14sp text,
        // or 40dp tall with at least 125dp width and 16sp text.
        if (pageType == PageType.ANCHOR_PAGE || pageType == PageType.LETTER_CHAT || pageType == PageType.RECOMMEND_CARD) {
            rootView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(36)));
            rootView.setMinimumWidth(DensityUtil.dp2px(104));
            rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_page);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (pageType == PageType.ANCHOR_CARD || pageType == PageType.AUDIENCE_HOST_CARD) {
            rootView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40)));
            rootView.setMinimumWidth(DensityUtil.dp2px(125));
            rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);
            followText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }
}
