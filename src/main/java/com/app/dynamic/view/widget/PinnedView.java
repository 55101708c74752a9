/*
 * Comment/like tab header inflated from a layout, with a cursor image sized and placed under the
 * selected tab's label. Taps on either tab layout go through selectTab, which moves the cursor,
 * records currentIndex, notifies the OnTabSelectedListener and recolors both labels for the
 * current colorScheme. The count setters rewrite the label texts independently of which tab is
 * selected.
 */
package com.app.dynamic.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;
import app.context.AppState;

public class PinnedView extends FrameLayout {
    public ViewGroup commentLayout = null;
    public ViewGroup likeLayout = null;
    public TextView commentText = null;
    public TextView likeText = null;
    public ImageView cursorImage = null;

    /**
     * Last index passed to selectTab; it stays 0 with no cursor placement or label coloring until
     * selectTab is first called.
     */
    public int currentIndex = 0;
    public int colorScheme = 0;   //0: white layer, 1: dim

    public OnTabSelectedListener callback = null;

    public interface OnTabSelectedListener {
        void onTabChanged(int tabIndex);
    }

    public void setCallback(OnTabSelectedListener callback) {
        this.callback = callback;
    }

    public Context context = null;

    /**
     * Compact layout: widens and shifts the cursor and lifts it 4dp off the bottom; see
     * setCursorWidth and setCursorAnimation.
     */
    public boolean compactMode = false;

    public PinnedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinnedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        // The comment tab stays on the start side in right-to-left locales too.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with this view as parent, so the layout's children become children of this
        // FrameLayout and the findViewById calls below resolve.
        inflater.inflate(R.layout.layout_comments_likes, this);

        View.OnClickListener selectlistener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.layout_comment) {
                    selectTab(0);
                } else if (id == R.id.layout_like) {
                    selectTab(1);
                }
            }
        };

        commentLayout = (ViewGroup) findViewById(R.id.layout_comment);
        commentLayout.setOnClickListener(selectlistener);
        commentText = (TextView) findViewById(R.id.txt_comments);
        likeLayout = (ViewGroup) findViewById(R.id.layout_like);
        likeLayout.setOnClickListener(selectlistener);
        likeText = (TextView) findViewById(R.id.txt_likes);
        cursorImage = (ImageView) findViewById(R.id.img_cursor);
    }

    /**
     * The cursor is sized and placed from the labels' measured widths, so call this after layout;
     * before the first measure pass those widths are 0 and the cursor gets no text width.
     */
    public void selectTab(int idx) {
        setCursorWidth(idx);
        setCursorAnimation(idx);
        if (colorScheme == 0) {
            cursorImage.setImageResource(R.drawable.cursor_dynamic_detail);
        } else if (colorScheme == 1) {
            cursorImage.setImageResource(R.drawable.cursor_replay);
        }
        // Stored for any index, but only 0 and 1 notify the listener and recolor the labels.
        currentIndex = idx;

        switch (idx) {
            case 0:
                if (null != callback) callback.onTabChanged(0);
                if (colorScheme == 0) {//white
                    // Light scheme gives the selected label the theme color resource and the other
                    // a fixed literal color; the dim scheme uses literal colors for both.
                    commentText.setTextColor(AppState.getApplication().getResources().getColor(R.color.color_theme_ff));
                    likeText.setTextColor(Color.parseColor("#99333333"));
                } else if (colorScheme == 1) { //dim
                    commentText.setTextColor(Color.parseColor("#FF00FEFF"));
                    likeText.setTextColor(Color.parseColor("#FFFFFFFF"));
                }
                break;
            case 1:
                if (null != callback) callback.onTabChanged(1);
                if (colorScheme == 0) {//white
                    commentText.setTextColor(Color.parseColor("#99333333"));
                    likeText.setTextColor(AppState.getApplication().getResources().getColor(R.color.color_theme_ff));
                } else if (colorScheme == 1) { //dim
                    commentText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    likeText.setTextColor(Color.parseColor("#FF00FEFF"));
                }
                break;
        }

    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private void setCursorWidth(int idx) {
        ViewGroup.LayoutParams lp = cursorImage.getLayoutParams();
        switch (idx) {
            case 0:
                lp.width = commentText.getMeasuredWidth();
                break;
            case 1:
                lp.width = likeText.getMeasuredWidth();
                break;
        }
        if (compactMode) {
            lp.width += DensityUtil.dp(12.0F);
        }
        cursorImage.setLayoutParams(lp);
    }

    private void setCursorAnimation(int idx) {
        // The cast to FrameLayout.LayoutParams needs the cursor's parent to hand out
        // FrameLayout-compatible params; anything else throws ClassCastException.
        LayoutParams lp = (LayoutParams) cursorImage.getLayoutParams();
        switch (idx) {
            case 0:
                lp.setMarginStart((int) ((AppState.firstLaunchTime / 2L + commentLayout.getPaddingStart() - commentText.getMeasuredWidth()) / 2L));
                break;
            case 1:
                lp.setMarginStart((int) ((AppState.firstLaunchTime / 2L + (AppState.firstLaunchTime / 2L - likeLayout.getPaddingEnd() - likeText.getMeasuredWidth()) / 2L)));
                break;
        }
        // Moving the start back by dp(6) while setCursorWidth added dp(12) keeps the widened
        // cursor on the same center.
        if (compactMode) {
            lp.setMarginStart(lp.getMarginStart() - DensityUtil.dp(6.0F));
            lp.bottomMargin = DensityUtil.dp(4.0F);
        }
        cursorImage.setLayoutParams(lp);
    }

    /**
     * Only background and tab padding change here; label colors and the cursor drawable follow the
     * scheme at the next selectTab. Switching back to 0 does not undo the dim padding.
     */
    public void setColorScheme(int scheme) {
        this.colorScheme = scheme;
        if (colorScheme == 0) {//lightmode
            setBackgroundColor(Color.WHITE);
        } else if (colorScheme == 1) {//dimmode
            setBackgroundColor(Color.TRANSPARENT);
            commentLayout.setPaddingRelative(DensityUtil.dp(40.0F), 0, 0, 0);
            likeLayout.setPaddingRelative(0, 0, DensityUtil.dp(50.0F), 0);
        }
    }

    public long commentNum;//留言数目
    public long likeNum;//點讚数目

    /**
     * Stores the count and shows it after the localized label with one space, e.g. 12 gives
     * "<label> 12".
     */
    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
        commentText.setText(context.getString(R.string.comments) + " " + this.commentNum);
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
        likeText.setText(context.getString(R.string.likes) + " " + this.likeNum);
    }
}
