/*
 * A single seat view for an audio call that inflates the seat layout into itself. It exposes
 * setters for the head image, name, mute icon, raised-hand marker and a talking ripple. The ripple
 * depends on two flags, isTalking and isMuted, and updateRippleState recomputes it from both.
 * Clicks on the seat root or the name are throttled by one shared timestamp and forwarded to an
 * OnModelClickListener, and touch-downs can be intercepted through the same listener.
 */
package com.app.live.audio.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.letter.vcall.GroupAudioUser;
import com.app.live.utils.CommonsSDK;
import com.cmcm.livesdk.R;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.emoji.view.EmojiTextView;

public class AudioVcallGroupView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    public ViewGroup animHeadContainer;

    public RoundImageView headIconView = null;
    public EmojiTextView userNameView;

    public GroupAudioUser userData;

    public FrameLayout muteIconView;
    public LowMemImageView giftSelectView = null;

    ///////////////////////////////////////////////////////////////////////////
    // 用户点击
    ///////////////////////////////////////////////////////////////////////////

    public interface OnModelClickListener {
        void onHeadClick(View view);


        void onNameClick(View view);

        /**
         * Asked on each touch-down in onTouch; returning false makes onTouch report the event as
         * unhandled.
         */
        boolean onInterceptTouch(View view, MotionEvent motionEvent);
    }

    public OnModelClickListener listener;

    public void setOnModelClickListener(OnModelClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 点击间隔定义
    ///////////////////////////////////////////////////////////////////////////
    // 上次点击的时间戳
    public long lastClickTime;

    /**
     * Bound to the main looper; onDetachedFromWindow clears every callback and message posted to
     * it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public MyRippleView rippleView;
    public boolean isMuted = false;
    public boolean isTalking;
    public View mRootView;

    public void setHeadImage(String uri) {
        headIconView.setVisibility(View.VISIBLE);
        headIconView.displayImage(uri, R.drawable.default_icon);
    }

    public void setTalking(boolean talking) {
        if (this.isTalking != talking) {
            this.isTalking = talking;
            updateRippleState();
        }
    }

    /**
     * Only toggles the mute icon and stores the flag; the ripple keeps its state until
     * updateRippleState runs, which setTalking does only when the talking value changes.
     */
    public void setMute(boolean mute) {
        isMuted = mute;
        if (isMuted) {
            muteIconView.setVisibility(View.VISIBLE);
        } else {
            muteIconView.setVisibility(View.GONE);
        }
    }

    public final void updateRippleState() {
        // Starts the ripple only when talking and not muted; for example, talking=true with
        // muted=true resets it.
        if (isTalking && !isMuted) {
            rippleView.setVisibility(View.VISIBLE);
            rippleView.startRipple();
        } else {
            rippleView.reset();
        }
    }

    public void setGiftSelect(boolean b) {
        giftSelectView.setVisibility(b ? VISIBLE : GONE);
    }

    public ViewGroup getAnimHeadViewGroup() {
        return animHeadContainer;
    }

    public boolean isHost = true;
    public void setIsHost(boolean isHost){
        this.isHost = isHost;
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending callback and message, so nothing posted to this
        // handler runs after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    public AudioVcallGroupView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AudioVcallGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioVcallGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /** 初始化view */
    public final void initView(Context context) {
        // Inflates with this view as the root, so the layout's children become children of this
        // FrameLayout and the findViewById calls below find them; each constructor runs this once.
        LayoutInflater.from(context).inflate(R.layout.audio_live_user_view, this);

        mRootView = findViewById(R.id.user_vcall_view);
        userNameView = (EmojiTextView) findViewById(R.id.user_name);
        muteIconView = (FrameLayout)findViewById(R.id.iv_mute_icon);
        muteIconView.setVisibility(View.GONE);
        giftSelectView = (LowMemImageView) findViewById(R.id.gift_select);
        headIconView = (RoundImageView) findViewById(R.id.vcall_small_mask_head_icon);
        animHeadContainer = (ViewGroup) findViewById(R.id.anim_head_viewgroup);

        userNameView.setOnClickListener(this);
        // Head taps are caught on the root seat view, not on the head icon itself, so onClick
        // matches the root's id.
        mRootView.setOnClickListener(this);
        rippleView = (MyRippleView) findViewById(R.id.anim_view);
    }

    /** 点击事件 */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_vcall_view) {

            // Both click targets share lastClickTime. While CommonsSDK.isRecentEvent reports it as
            // recent, the click is dropped and the time is left unchanged. Otherwise the time is
            // reset to now before the listener is called.
            if (CommonsSDK.isRecentEvent(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            if (null != listener) {
                listener.onHeadClick(this);
            }
        } else if (v.getId() == R.id.user_name) {

            if (CommonsSDK.isRecentEvent(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            if(null != listener) {
                listener.onNameClick(this);
            }
        }
    }

    public void setUserData(GroupAudioUser avUser) {
        userData = avUser;
        setUserName(avUser.getNickname());
        setHeadImage(avUser.getFace());
    }

    public void setUserName(String s) {
        userNameView.setText(s);
    }

    public String getUserName() {
        // The text is cast to String; when getText returns null, an empty string is returned
        // instead.
        return userNameView.getText() == null ? "" : (String) userNameView.getText();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touch-down consults the listener; a listener that returns false makes this return
        // false. Every other event, and a touch-down with no listener, goes to the FrameLayout's
        // own onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN && null != listener) {
            if (!listener.onInterceptTouch(this, event)) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }
}
