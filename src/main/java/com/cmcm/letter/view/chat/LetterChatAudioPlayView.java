/*
 * Shows one voice-message bubble in the chat list. The constructors read send_type from XML
 * attributes, using 0 when none are given, then inflate the right-side layout for 0 or the
 * left-side layout for any other value and cache the child views. bind parses the message's
 * extra1, shows the duration, sizes the bubble from it, sets the unread dot on received messages,
 * and picks a bubble background and badge from crownType. Play state is stored in playing and
 * handed to an AudioPlayStateRunnable posted on the view's own Handler, and the frame animation is
 * stopped when the view leaves the window.
 */
package com.cmcm.letter.view.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.letter.ui.chat.AudioPlayStateRunnable;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.letter.Gallery.listener.OnRecyclerViewClickListener;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.letter.util.LetterDispatcher;

public class LetterChatAudioPlayView extends RelativeLayout implements View.OnClickListener, OnRecyclerViewClickListener {
    /**
     * Only a value of 1 looks up the red dot, so for every other value tv_audio_red_dot stays
     * null.
     */
    public int sendType ; // 0为发出去的，1收到的
    public Context context;
    public TextView tv_audio_red_dot;
    public TextView tv_audio_time;
    public RelativeLayout rl_audio_box;
    public ImageView iv_audio_anim;
    public AnimationDrawable animDrawable;
    public ImageView chat_item_fail ;
    public ImageView chat_item_inbubble_ico;

    public MessageTools.VoiceMsg voiceMsg;
    public LetterChatInfo chatInfo;
    public int duration;
    public String path;
    /**
     * Bubble width bounds in pixels, worked out from the screen width on the first bind; 0 means
     * they have not been computed yet.
     */
    public int maxWidth = 0;
    public int minWidth = 0;

    /**
     * Last play state passed to updatePlaying.
     */
    public boolean playing = false;

    /**
     * Bound to the looper of the thread that constructs the view, so posted play-state work runs
     * on that thread.
     */
    public Handler mHandler = new Handler();

    public LetterChatAudioPlayView(Context context) {
        super(context);
        init(context, null);
    }

    public LetterChatAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LetterChatAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public static int getSendType(LetterChatAudioPlayView view) {
        return view.sendType;
    }

    public static AnimationDrawable getAnimDrawable(LetterChatAudioPlayView view) {
        return view.animDrawable;
    }

    public static ImageView getAudioAnimView(LetterChatAudioPlayView view) {
        return view.iv_audio_anim;
    }

    /**
     * Returns the value it stored so a caller can assign and use it in one expression.
     */
    public static AnimationDrawable setAnimDrawable(LetterChatAudioPlayView view, AnimationDrawable animDrawable) {
        view.animDrawable = animDrawable;
        return animDrawable;
    }

    public final void init (Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray must be recycled after reading; send_type falls back to 0 when the
            // attribute is absent.
            TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.LetterChatAudioPlayView);
            sendType = ta.getInt(R.styleable.LetterChatAudioPlayView_send_type, 0);
            ta.recycle();
        } else {
            sendType = 0;
        }

        this.context = context;
        View contentView = null;
        if (sendType == 0) {
            contentView = View.inflate(this.context, R.layout.letter_chat_view_right_audio, null);
        } else {
            contentView = View.inflate(this.context, R.layout.letter_chat_view_left_audio, null);
        }
        // The inflated layout becomes the child that fills the width; initView must run after this
        // because findViewById searches these children.
        addView(contentView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        initView();
    }

    public final void initView() {
        // Only the received layout is looked up for the unread dot, and bind touches the dot only
        // when sendType is 1.
        if (sendType == 1) {
            tv_audio_red_dot = findViewById(R.id.tv_audio_red_dot);
        }

        tv_audio_time = findViewById(R.id.tv_audio_time);
        rl_audio_box = findViewById(R.id.rl_audio_box);
        iv_audio_anim = findViewById(R.id.iv_audio_anim);
        chat_item_fail = findViewById(R.id.chat_item_fail);
        chat_item_inbubble_ico = findViewById(R.id.chat_item_inbubble_ico);
        // The animation frames come from the image's background, so the layout must set an
        // AnimationDrawable there or this cast throws.
        animDrawable = (AnimationDrawable)iv_audio_anim.getBackground();


    }

    @Override
    public void onClick(View v) {

    }

    public void bind(LetterChatInfo mInfo, boolean isPlay, boolean clickNow, int crownType) {
        // The voice data is stored serialized in extra1; the duration is shown with a seconds mark
        // and drives the bubble width.
        MessageTools.VoiceMsg mVoiceMsg = MessageTools.parseVoiceMsg(mInfo.extra1);
        chatInfo = mInfo;
        voiceMsg = mVoiceMsg;
        duration = voiceMsg.duration;
        path = voiceMsg.path;
        tv_audio_time.setText(duration + "\"");
        // Screen metrics are read once per view instance and reused on later binds; a 1080 px wide
        // screen gives maxWidth 648 and minWidth 194.
        if (maxWidth == 0) {
            WindowManager wm = (WindowManager)ApplicationDelegate.getApplication()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            maxWidth = (int)(widthPixels * 0.6f);
            minWidth = (int)(maxWidth * 0.3f);
        }

        ViewGroup.LayoutParams layoutParams = rl_audio_box.getLayoutParams();
        // Width grows linearly from minWidth at 0 s to maxWidth at 60 s and is capped there; with
        // 648/194 and a 10 s clip, 454*10*1000/60000 = 75 in integer math, so the width is 269.
        layoutParams.width = Math.min(maxWidth, (int)((maxWidth - minWidth) * duration * 1000 / 60000 + minWidth));
        rl_audio_box.setLayoutParams(layoutParams);
        // The play state is only posted here, so it is applied after bind returns.
        updatePlaying(isPlay, crownType);
        // 显示语音是否以读
        if (mVoiceMsg.status == 0 && sendType == 1) {
            // A status of 0 shows the dot; any other status on a received message hides it.
            tv_audio_red_dot.setVisibility(VISIBLE);
        } else if (sendType == 1){
            tv_audio_red_dot.setVisibility(GONE);
        }
        // crownType 5000 gives the crown bubble with a side-specific crown icon, 5001 gives the
        // top bubble, and any other value gives the plain selector with the icon hidden.
        if (sendType == 0) {
            if (crownType == 5000) {
                rl_audio_box.setBackgroundResource(R.drawable.chat_msg_bubble_bg);
                chat_item_inbubble_ico.setVisibility(VISIBLE);
                chat_item_inbubble_ico.setImageResource(R.drawable.chat_bubble_crown_right_ico);
            } else if(crownType == 5001) {
                // On the sent side, 5001 styling also requires LetterDispatcher to report the
                // message's rid as a prime user; otherwise the plain right bubble is used.
                if (mInfo != null && LetterDispatcher.getDefault().isPrimeUser(mInfo.rid)) {
                    rl_audio_box.setBackgroundResource(R.drawable.chat_msg_bubble_top_bg);
                    chat_item_inbubble_ico.setVisibility(VISIBLE);
                    chat_item_inbubble_ico.setImageResource(R.drawable.crown_right);
                } else {
                    rl_audio_box.setBackgroundResource(R.drawable.bg_letterchat_audio_right_selector);
                    chat_item_inbubble_ico.setVisibility(GONE);
                }
            } else {
                rl_audio_box.setBackgroundResource(R.drawable.bg_letterchat_audio_right_selector);
                chat_item_inbubble_ico.setVisibility(GONE);
            }
        } else {
            if (crownType == 5000) {
                rl_audio_box.setBackgroundResource(R.drawable.chat_msg_bubble_bg);
                chat_item_inbubble_ico.setVisibility(VISIBLE);
                chat_item_inbubble_ico.setImageResource(R.drawable.chat_bubble_crown_left_ico);
            } else if (crownType == 5001) {
                // On the received side, 5001 needs no prime-user check.
                rl_audio_box.setBackgroundResource(R.drawable.chat_msg_bubble_top_bg);
                chat_item_inbubble_ico.setVisibility(VISIBLE);
                chat_item_inbubble_ico.setImageResource(R.drawable.crown_left);
            } else {
                rl_audio_box.setBackgroundResource(R.drawable.bg_letterchat_audio_left_selector);
                chat_item_inbubble_ico.setVisibility(GONE);
            }

        }
    }

    public void updatePlaying(boolean isPlay, int crownType) {

        // playing is updated, but the runnable is posted on every call, even when the state is
        // unchanged, so each bind re-applies the state.
        if (playing != isPlay) {
            playing = isPlay;
        }
        mHandler.post(new AudioPlayStateRunnable(this,isPlay,crownType));
    }

    public RelativeLayout getAudioBox() {
        return rl_audio_box;
    }

    @Override
    public void onItemClick(View v, int pos) {

    }

    public ImageView getImageFail() {
        return  chat_item_fail;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the animation on detach keeps a removed or recycled row from animating while it
        // is not shown.
        if (animDrawable != null) {
            animDrawable.stop();
        }
    }
}
