/*
 * A tip banner that slides down into view with a message, stays for a set time, then slides back
 * up and goes GONE. slideIn records a timestamp and posts a delayed message through a
 * TipHideHandler bound to that timestamp. The handler calls slideOut only if no later slideIn has
 * replaced the timestamp. switchTipType sets the text size and the display time that the next
 * slideIn will use.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;

import app.net.callback.DensityUtil;

public class RegisterInvalidTipView extends LinearLayout {

    public static enum TipType {
        NORMAL, PHONE_VERTIFY;
    }

    public static enum From {
        EMAIL_BIND, OTHER;
    }

    public TextView tipTv;
    public LinearLayout containerLayout;
    public int displayDuration = 5000;
    public long lastShowTime;
    public TipType tipType = TipType.NORMAL;
    public int textColor;
    public float textSize;

    public RegisterInvalidTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterInvalidTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RegisterInvalidTipView);
        this.textColor = typedArray.getColor(R.styleable.RegisterInvalidTipView_textColor, Color.parseColor("#FFFFFF"));
        // The size is kept in pixels and converted to sp wherever it is applied, because
        // TextView.setTextSize(float) reads its argument as sp.
        this.textSize = (float) typedArray.getDimensionPixelSize(R.styleable.RegisterInvalidTipView_textSize, DensityUtil.spToPx(16.0f));
        int bgColor = typedArray.getColor(R.styleable.RegisterInvalidTipView_bgColor, getResources().getColor(R.color.register_invalid_tip_color));
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.register_invalid_tip, this);
        tipTv = (TextView) findViewById(R.id.register_invalid_tip_tv);
        ImageView warningImg = (ImageView) findViewById(R.id.warning_img);
        containerLayout = (LinearLayout) findViewById(R.id.containerLayout);

        tipTv.setTextColor(textColor);
        tipTv.setTextSize(DensityUtil.pxToSp(textSize));

        if (CommonsSDK.isTintedThemeFlavor()) {
            containerLayout.setBackgroundResource(R.drawable.logintip_view_bg);
        }
    }

    public void slideOut() {
        // Skips a view that is not visible, so a second call, or a call on a GONE view, does
        // nothing.
        if (getVisibility() == VISIBLE) {
            clearAnimation();
            //动画退出
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -getHeight());
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            this.setAnimation(animation);
            animation.startNow();
        }
    }

    public void slideIn() {
        clearAnimation();
        setVisibility(VISIBLE);
        //动画进入
        TranslateAnimation animation = new TranslateAnimation(0, 0, -getHeight(), 0);
        animation.setDuration(500);

        this.setAnimation(animation);
        animation.startNow();

        // Each call replaces lastShowTime, which cancels the hide scheduled by any earlier call.
        // For example, with a show at 1000 ms and another at 3000 ms, the first message arrives at
        // 6000, finds 3000 instead of 1000 and is ignored; the second message hides the tip at
        // 8000.
        lastShowTime = System.currentTimeMillis();
        // A Handler built with no Looper binds to the calling thread's Looper, so this must be
        // called on a thread that has one, normally the UI thread.
        new TipHideHandler(lastShowTime).sendEmptyMessageDelayed(1, displayDuration);
    }

    public void showMessage(int resId) {
        switchTipType(TipType.NORMAL);
        tipTv.setText(resId);
        slideIn();
    }

    public final void switchTipType(TipType type) {
        // Size and duration are reset only when the type changes, so repeated calls with the
        // current type keep whatever values were already set.
        if (tipType != type) {
            tipType = type;
            switch (type) {
                case NORMAL:
                    tipTv.setTextSize(DensityUtil.pxToSp(textSize));
                    displayDuration = 5000;//默认隐藏倒计时为5秒
                    break;
                case PHONE_VERTIFY:
                    tipTv.setTextSize(16);
                    displayDuration = 8000;
                    break;
            }
        }
    }

    public TextView getTipTv() {
        return tipTv;
    }

    public class TipHideHandler extends Handler {

        public long scheduledTime;

        public TipHideHandler(long time) {
            scheduledTime = time;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && RegisterInvalidTipView.this.lastShowTime == scheduledTime) {
                slideOut();
            }
        }
    }
}
