/*
 * Text view drawn as a red badge: type 2 is a plain dot and type 1 a dot that holds a count. Both
 * constructors run initView, which selects the plain dot and sets white, centered 10dp text.
 * setUnreadNum then shows or hides the badge and picks its text from the current type.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;

public class RedDotView extends AppCompatTextView {
    public int type = 1;//1：红点加数字 bg_red_dot_with_num，2：纯红点 bg_red_dot_no_num

    public int unreadNum;

    public RedDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setType(2);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER);
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    /**
     * Changes only the background and size limits, not the text, so call setUnreadNum after
     * switching type to refresh what is shown. Values other than 1 and 2 store the type and change
     * nothing else.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            setBackgroundResource(R.drawable.bg_red_dot_with_num);
            setMaxHeight(DensityUtil.dpToPx(16));
            setMinimumWidth(DensityUtil.dpToPx(16));
        } else if (type == 2) {
            setBackgroundResource(R.drawable.bg_red_dot_no_num);
            setMaxHeight(DensityUtil.dpToPx(10));
            setMinimumWidth(DensityUtil.dpToPx(10));

        }
    }

    /**
     * Zero hides the badge; any other value, negatives included, shows it. For type 1 the text is
     * the number, capped at "99+" from 100 up (7 shows "7", 150 shows "99+"); for other types no
     * digits are set.
     */
    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
        if (unreadNum == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            String num = "";
            if (type == 1) {
                num = num + this.unreadNum;
                if (this.unreadNum >= 100) {
                    num = "99+";
                }
            }
            setText(num);
        }

    }
}
