package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;

/**
 * Red badge that shows either an unread count or a bare dot, depending on mType.
 */
public class RedDotView extends AppCompatTextView {
    public int unreadNum;
    public int mType = 1;

    public RedDotView(Context context) {
        super(context);
        init(context);
    }

    public RedDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getUnreadNum() {
        return this.unreadNum;
    }

    /**
     * Leaves the view as a plain dot (type 2) even though mType starts at 1. Text is 10dp, white
     * and centered.
     */
    public final void init(Context context) {
        setType(2);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /**
     * Type 1 is the numbered badge (16dp), type 2 the bare dot (10dp). Other values only record
     * mType.
     */
    public void setType(int type) {
        this.mType = type;
        if (type == 1) {
            setBackgroundResource(R.drawable.bg_red_dot_with_num);
            setMaxHeight(DimenUtils.dp2px(16.0f));
            setMinimumWidth(DimenUtils.dp2px(16.0f));
            return;
        }
        if (type == 2) {
            setBackgroundResource(R.drawable.bg_red_dot_no_num);
            setMaxHeight(DimenUtils.dp2px(10.0f));
            setMinimumWidth(DimenUtils.dp2px(10.0f));
        }
    }

    /**
     * Zero hides the view as GONE; any other value, negative included, shows it. Only type 1 gets
     * text, capped so 100 and above read "99+"; type 2 gets an empty string.
     */
    public void setUnreadNum(int num) {
        this.unreadNum = num;
        if (num == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        String showNum = "";
        if (this.mType == 1) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.unreadNum);
            showNum = sb.toString();
            if (this.unreadNum >= 100) {
                showNum = "99+";
            }
        }
        setText(showNum);
    }
}
