/*
 * Follow toggle for profile and chat screens, made of one inflated layout that holds an icon and a
 * status label. The current FollowStatus is stored as the view tag on the root, the icon and the
 * label, and the click handler reads the root's tag to decide what happens next. setPageType sets
 * the size and text size for the screen type. Call it before setFollowStatus, which picks the
 * background, icon alpha and text colour from the stored pageType. Clicks toggle the status
 * locally on most page types and always report to the FollowListener, whose onFollowStatusChanged
 * fires on every setFollowStatus call.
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

import com.app.live.uicommon.R;

import app.net.callback.DensityUtil;

public class FollowButton extends LinearLayout {

    public enum FollowStatus {
        FOLLOWING, // 已关注
        NOT_FOLLOW // 未关注
    }

    /**
     * The inflated layout_follow; it carries the click listener, and its tag is the status the
     * click handler reads.
     */
    public View rootView = null;
    public Context context = null;
    public ImageView icon = null;
    public TextView statusText = null;
    /**
     * Defaults to ANCHOR_PAGE, but initView applies no page-specific size or background; only
     * setPageType sets those.
     */
    public PageType pageType = PageType.ANCHOR_PAGE;

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyle) {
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
        // Inflated without a parent and then added, so the layout root's own params are not
        // applied; setPageType gives the size later.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_follow, null);
        rootView.setTag(FollowStatus.NOT_FOLLOW);
        icon = rootView.findViewById(R.id.img_follow);
        icon.setTag(FollowStatus.NOT_FOLLOW);
        icon.setImageResource(R.drawable.follow_new);
        statusText = rootView.findViewById(R.id.txt_follow_status);
        statusText.setTag(FollowStatus.NOT_FOLLOW);
        statusText.setText(R.string.anchor_follow);
        // White at 0x99 alpha, the same dimmed text the ANCHOR_PAGE following state uses.
        statusText.setTextColor(Color.parseColor("#99FFFFFF"));
        addView(rootView);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // ANCHOR_CARD and AUDIENCE_HOST_CARD do not toggle on click, so their status
                // changes only when setFollowStatus is called from outside. Other page types flip
                // at once, so onFollowStatusChanged reaches the listener before onFollowClick.
                if (pageType != PageType.ANCHOR_CARD && pageType != PageType.AUDIENCE_HOST_CARD) {
                    if (rootView != null && rootView.getTag() instanceof FollowStatus && rootView.getTag() == FollowStatus.NOT_FOLLOW) {
                        setFollowStatus(FollowStatus.FOLLOWING);
                    } else {
                        setFollowStatus(FollowStatus.NOT_FOLLOW);
                    }
                }
                if (listener != null) {
                    // On AUDIENCE_HOST_CARD, a FOLLOWING tag sends the click to onWelviLioClick
                    // and any other tag to onFollowClick; all other page types always get
                    // onFollowClick.
                    if (pageType == PageType.AUDIENCE_HOST_CARD) {
                        if (rootView == null || !(rootView.getTag() instanceof FollowStatus) || rootView.getTag() != FollowStatus.FOLLOWING) {
                            listener.onFollowClick();
                        } else {
                            listener.onWelviLioClick();
                        }
                    } else {
                        listener.onFollowClick();
                    }
                }
            }
        });
    }

    /**
     * Writes the given status into all three tags, restyles the views and then notifies the
     * listener. A null status changes nothing but is still passed to onFollowStatusChanged. For
     * NOT_FOLLOW, ANCHOR_PAGE gets its own background and every other page type gets the dialog
     * one.
     */
    public void setFollowStatus(FollowStatus followStatus) {
        if (followStatus == FollowStatus.NOT_FOLLOW) {
            rootView.setTag(FollowStatus.NOT_FOLLOW);
            if (pageType == PageType.ANCHOR_PAGE) {
                rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_page);
            } else if (pageType == PageType.ANCHOR_CARD || pageType == PageType.AUDIENCE_HOST_CARD || pageType == PageType.LETTER_CHAT || pageType == PageType.RECOMMEND_CARD) {
                rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);
            }
            icon.setTag(FollowStatus.NOT_FOLLOW);
            icon.setImageResource(R.drawable.follow_new);
            icon.setAlpha(1.f);
            statusText.setTag(FollowStatus.NOT_FOLLOW);
            statusText.setText(R.string.anchor_follow);
            statusText.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else if (followStatus == FollowStatus.FOLLOWING) {
            rootView.setTag(FollowStatus.FOLLOWING);
            // On AUDIENCE_HOST_CARD the following state keeps the not-follow background and
            // full-opacity text, and shows the welvilio_entry icon and string in place of the
            // following ones.
            if (pageType == PageType.AUDIENCE_HOST_CARD) {
                icon.setAlpha(1.f);
                statusText.setTextColor(Color.parseColor("#FFFFFFFF"));
                rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);

                icon.setTag(FollowStatus.FOLLOWING);
                icon.setImageResource(R.drawable.welvilio_entry_white);
                statusText.setTag(FollowStatus.FOLLOWING);
                statusText.setText(R.string.welvilio_entry);
            } else {
                if (pageType == PageType.ANCHOR_PAGE) {
                    // ANCHOR_PAGE dims its following state: icon alpha 0.6 and text alpha 0x99,
                    // which is 153 / 255 = 0.6.
                    icon.setAlpha(0.6f);
                    statusText.setTextColor(Color.parseColor("#99FFFFFF"));
                    rootView.setBackgroundResource(R.drawable.bg_btn_following_anchor_page);
                } else if (pageType == PageType.ANCHOR_CARD || pageType == PageType.LETTER_CHAT || pageType == PageType.RECOMMEND_CARD) {
                    icon.setAlpha(1.f);
                    statusText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    rootView.setBackgroundResource(R.drawable.bg_btn_following_anchor_dialog);
                }
                icon.setTag(FollowStatus.FOLLOWING);
                icon.setImageResource(R.drawable.icon_following);
                statusText.setTag(FollowStatus.FOLLOWING);
                statusText.setText(R.string.following);
            }
        }
        if (listener != null) {
            listener.onFollowStatusChanged(followStatus);
        }
    }

    public interface FollowListener {
        void onWelviLioClick();
        void onFollowClick();
        void onFollowStatusChanged(FollowStatus followStatus);
    }
    /**
     * Holds one listener at a time; setting another replaces it, and null turns off all callbacks.
     */
    public FollowListener listener = null;
    public void setOnFollowButtonListener(FollowListener listener) {
        this.listener = listener;
    }

    /**
     * ANCHOR_PAGE, LETTER_CHAT and RECOMMEND_CARD get a 36 dp height, a 104 dp minimum width and
     * 14 sp text; the two card types get 40 dp, 125 dp and 16 sp. The background goes back to the
     * not-follow look whatever the current tag, so a following button needs setFollowStatus again
     * afterward.
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
        if (this.pageType == PageType.ANCHOR_PAGE || this.pageType == PageType.LETTER_CHAT || this.pageType == PageType.RECOMMEND_CARD) {
            rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(36)));
            rootView.setMinimumWidth(DensityUtil.dpToPx(104));
            rootView.setBackgroundResource(this.pageType == PageType.ANCHOR_PAGE
                    ? R.drawable.bg_btn_not_follow_anchor_page : R.drawable.bg_btn_not_follow_anchor_dialog);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (this.pageType == PageType.ANCHOR_CARD || this.pageType == PageType.AUDIENCE_HOST_CARD) {
            rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(40)));
            rootView.setMinimumWidth(DensityUtil.dpToPx(125));
            rootView.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

}
