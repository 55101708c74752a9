/*
 * A two-tab header for comments and likes that inflates its own layout, shows a label and count in
 * each tab, and slides an underline cursor under the chosen tab. Tapping a tab area, or calling
 * selectTab from outside, sizes and places the cursor from the measured width of that tab's text.
 * It then picks the cursor image and text colors by colorScheme, stores currentIndex and reports
 * the index to the optional Callback. Cursor placement reads measured widths and paddings, so
 * selectTab works only after layout has measured the text views. setColorScheme should run before
 * selectTab.
 */
package com.cmcm.dynamic.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;

public class PinnedView extends FrameLayout {
    public ViewGroup layoutComment = null;
    public ViewGroup layoutLike = null;

    public TextView txtComments = null;
    public TextView txtLikes = null;

    public ImageView imgCursor = null;

    /**
     * 0 means the comments tab and 1 the likes tab; only selectTab changes it, so the default 0
     * does not by itself place the cursor or color the text.
     */
    public int currentIndex = 0;
    public long commentNum;
    public long likeNum;
    // 0: white background, 1: transparent background
    public int colorScheme = 0;

    public Callback mCallback = null;

    public Context mContext = null;

    public String commentLabel = null;
    public String likeLabel = null;
    /**
     * When true the cursor grows 12dp wider and moves 6dp toward the start, half of 12, so it
     * stays centered under the text, with a 4dp bottom margin.
     */
    public boolean compact = false;

    /**
     * Every constructor calls initView, so the child views exist before any setter or selectTab
     * runs.
     */
    public PinnedView(Context context) {
        super(context);
        initView(context);
    }

    public PinnedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PinnedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Places the cursor at once, with no animation, by setting its start margin. The margin is
     * measured against the full screen width from ApplicationDelegate, not this view's width.
     */
    private void setCursorAnimation(int index) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)imgCursor.getLayoutParams();
        if (0 == index) {
            int width = txtComments.getMeasuredWidth();
            // Start of text of this width centered in the left half after the start padding;
            // screen 1080, padding 0 and text 200 gives (540 + 0 - 200) / 2 = 170.
            long commentBtnWidth = (ApplicationDelegate.screenWidth / 2) + layoutComment.getPaddingStart() - width;
            lp.setMarginStart((int) (commentBtnWidth / 2));
        } else if (1 == index) {
            int width = txtLikes.getMeasuredWidth();
            long likeWidth = (ApplicationDelegate.screenWidth / 2) - layoutLike.getPaddingEnd() - width;
            // Same centering in the right half, offset by the half width; screen 1080, end padding
            // 0 and text 200 gives 540 + 340 / 2 = 710.
            lp.setMarginStart((int)((ApplicationDelegate.screenWidth / 2) + likeWidth / 2));
        }
        if (compact) {
            lp.setMarginStart(lp.getMarginStart() - DimenUtils.dp2px(6.0f));
            lp.bottomMargin = DimenUtils.dp2px(4.0f);

        }
        // Setting the params again is what makes the changed margins take effect in the next
        // layout.
        imgCursor.setLayoutParams(lp);
    }

    /**
     * Matches the cursor width to the measured width of the chosen tab's text, which is 0 before
     * the first measure pass.
     */
    private void setCursorWidth(int index) {
        ViewGroup.LayoutParams lp = imgCursor.getLayoutParams();
        if (0 == index) {
            lp.width = txtComments.getMeasuredWidth();
        } else if (1 == index) {
            lp.width = txtLikes.getMeasuredWidth();
        }
        if (compact) {
            lp.width = lp.width + DimenUtils.dp2px(12.0f);
        }
        imgCursor.setLayoutParams(lp);
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public final void initView(Context context) {
        mContext = context;
        // Forced LTR keeps comments on the left and likes on the right, which the start-margin
        // arithmetic assumes.
        this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_comments_likes, this);
        // One listener serves both tabs and tells them apart by view id.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.layout_comment) {
                    selectTab(0);
                } else if (viewId == R.id.layout_like) {
                    selectTab(1);
                }
            }
        };

        layoutComment = (ViewGroup) findViewById(R.id.layout_comment);
        layoutComment.setOnClickListener(clickListener);
        txtComments = (TextView) findViewById(R.id.txt_comments);

        layoutLike = (ViewGroup) findViewById(R.id.layout_like);
        layoutLike.setOnClickListener(clickListener);
        txtLikes = (TextView) findViewById(R.id.txt_likes);

        imgCursor = (ImageView) findViewById(R.id.img_cursor);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Scheme 1 adds 40dp start padding to the comments tab and 50dp end padding to the likes tab,
     * which the cursor margin formulas read. Scheme 0 does not reset these paddings.
     */
    public void setColorScheme(int scheme) {
        colorScheme = scheme;
        if (colorScheme == 0) {
            setBackgroundColor(0xffffffff);
        } else if (colorScheme == 1) {
            setBackgroundColor(0);
            layoutComment.setPaddingRelative(DimenUtils.dp2px(40.0f), 0, 0, 0);
            layoutLike.setPaddingRelative(0, 0, DimenUtils.dp2px(50.0f), 0);
        }
    }

    public void setCommentNum(long numComments) {
        commentNum = numComments;
        // Text is the localized label, a space, then the count.
        txtComments.setText(mContext.getString(R.string.comments) + " " + commentNum);
    }

    public void setLikeNum(long likes) {
        likeNum = likes;
        txtLikes.setText(mContext.getString(R.string.likes) + " " + likeNum);
    }

    /**
     * Width is set before the margin, and both happen before the colors change. An index other
     * than 0 or 1 keeps the old width and margin, still updates currentIndex, and fires no
     * callback.
     */
    public void selectTab(int index) {
        setCursorWidth(index);
        setCursorAnimation(index);
        if (colorScheme == 0) {
            imgCursor.setImageResource(R.drawable.cursor_dynamic_detail);
        } else if (colorScheme == 1) {
            imgCursor.setImageResource(R.drawable.cursor_replay);
        }

        currentIndex = index;
        if (currentIndex == 0) {
            if (null != mCallback) {
                // The callback runs before the text colors switch, and it fires even when the tab
                // is already selected.
                mCallback.onTabSelected(0);
            }
            if (colorScheme == 0) {
                txtComments.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_theme_ff));
                txtLikes.setTextColor(Color.parseColor("#99333333"));
            } else if (colorScheme == 1) {
                txtComments.setTextColor(Color.parseColor("#FF00FEFF"));
                txtLikes.setTextColor(Color.parseColor("#FFFFFFFF"));
            }
        } else if (currentIndex == 1) {
            if (null != mCallback) {
                mCallback.onTabSelected(1);
            }
            if (colorScheme == 0) {
                txtComments.setTextColor(Color.parseColor("#99333333"));
                txtLikes.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_theme_ff));
            } else if (colorScheme == 1) {
                txtComments.setTextColor(Color.parseColor("#FFFFFFFF"));
                txtLikes.setTextColor(Color.parseColor("#FF00FEFF"));
            }
        }
    }

    /**
     * Receives 0 for comments or 1 for likes.
     */
    public interface Callback {
        public void onTabSelected(int index);
    }
}
