/*
 * A voice message bubble for the chat list. When the view is built, the send_type attribute
 * selects the right-hand layout (0, sent) or the left-hand layout (1, received). That layout is
 * inflated into this view and its children are looked up once. setInfo then fills the view from a
 * message: it parses the voice JSON in extra1, sizes the bar by duration, shows or hides the
 * unread dot, and picks a background by bubble type. It passes the playing state to setPlaying,
 * which swaps the icon animation through the view's handler.
 */
package com.app.letter.view.chat;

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

import com.app.chatview.R;

import app.context.AppState;
import app.letter.dispatch.LetterDispatcher;
import app.gallery.click.ItemClickListener;
import app.letter.chat.MessageJsonUtil;

public class LetterChatAudioPlayView extends RelativeLayout implements View.OnClickListener, ItemClickListener {
    /** 音频播放条容器 */
    public RelativeLayout audioBox;
    /** 显示动画的view */
    public ImageView animView;
    /** 音频播放动画 */
    public AnimationDrawable animDrawable;
    /** 音频时长 */
    public TextView timeView;
    /** 音频未读标识 */
    public TextView redDotView;
    /** 音频条最大长度 */
    public int maxWidth = 0;
    /** 音频条最小长度 */
    public int bubbleWidth = 0;

    /**
     * This Handler is bound to the looper of the thread that constructs the view. setPlaying posts
     * its drawable changes through it.
     */
    public Handler handler = new Handler();
    public Context context;
    public ImageView bubbleIcon;
    public ImageView failView;
    /**
     * Holds the last state passed to setPlaying.
     */
    public boolean playing = false;
    /**
     * The duration is treated as seconds: it is shown with a trailing double quote and scaled
     * against 60000 ms in setInfo.
     */
    public int duration;
    public int sendType;//音频发送类型，0:发送，1:接收

    public LetterChatAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public LetterChatAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // send_type defaults to 0 when the attribute is missing, and sendType is also 0 when
            // no attribute set is given.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LetterChatAudioPlayView);
            sendType = typedArray.getInt(R.styleable.LetterChatAudioPlayView_send_type, 0);
            typedArray.recycle();
        } else {
            sendType = 0;
        }
        this.context = context;
        // The layout must match sendType because findViews looks up the red dot only when sendType
        // is 1.
        View child = sendType == 0 ? View.inflate(context, R.layout.letter_chat_view_right_audio, null) : View.inflate(context, R.layout.letter_chat_view_left_audio, null);
        // The child is inflated with a null parent, so it gets its layout params here: full width
        // and wrapped height.
        addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        findViews();
    }

    public final void findViews() {
        if (sendType == 1) {
            // The dot exists only in the received layout. For sent bubbles redDotView stays null,
            // so every use of it below is guarded by sendType == 1.
            redDotView = (TextView) findViewById(R.id.tv_audio_red_dot);
        }
        timeView = (TextView) findViewById(R.id.tv_audio_time);

        audioBox = (RelativeLayout) findViewById(R.id.rl_audio_box);
        animView = (ImageView) findViewById(R.id.iv_audio_anim);
        failView = findViewById(R.id.chat_item_fail);
        bubbleIcon = findViewById(R.id.chat_item_inbubble_ico);
        // The anim view's starting background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        animDrawable = (AnimationDrawable) animView.getBackground();
    }

    public void setInfo(LetterChatInfo info, boolean isPlaying, boolean unReads, int bubbleType) {
        MessageJsonUtil.VoiceInfo vinfo = MessageJsonUtil.parseVoiceInfo(info.extra1);
        duration = vinfo.duration;
        String path = vinfo.path;
        timeView.setText(duration + "\"");

        // The widths are computed once per view from the screen width and then reused. For
        // example, a 1080 px wide screen gives maxWidth 648 and bubbleWidth 194.
        if (maxWidth == 0) {
            // 获取屏幕宽度 初始化最大和最小音频条宽度
            WindowManager wm = (WindowManager) AppState.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            maxWidth = (int) (outMetrics.widthPixels * 0.6f);
            bubbleWidth = (int) (maxWidth * 0.3f);
        }

        ViewGroup.LayoutParams p = audioBox.getLayoutParams();

        // The width grows linearly from bubbleWidth at 0 s to maxWidth at 60 s and is capped
        // there. With the widths above, 15 s gives 454*15*1000/60000 = 113, plus 194, for 307 px.
        // 90 s gives 875, which is capped to 648.
        p.width = Math.min(maxWidth, (maxWidth - bubbleWidth) * duration * 1000 / 60000 + bubbleWidth);
        audioBox.setLayoutParams(p);

        setPlaying(isPlaying, bubbleType);

        // Status 0 in the voice info marks the message as unheard and shows the dot on received
        // bubbles.
        if (vinfo.status == 0 && sendType == 1) {
            redDotView.setVisibility(View.VISIBLE);
        } else if (sendType == 1) {
            redDotView.setVisibility(View.GONE);
        }

        // Bubble types 5000 and 5001 select crown styles. On the sent side, 5001 applies only when
        // the message's rid is the dispatcher's current group; otherwise the default selector is
        // used.
        if (sendType == 0) {
            if (bubbleType == 5000) {
                audioBox.setBackgroundResource(R.drawable.chat_msg_bubble_bg);
                bubbleIcon.setVisibility(View.VISIBLE);
                bubbleIcon.setImageResource(R.drawable.chat_bubble_crown_right_ico);

            } else if (bubbleType == 5001 && info != null && LetterDispatcher.getInstance().isCurrentGroup(info.rid)) {
                audioBox.setBackgroundResource(R.drawable.chat_msg_bubble_top_bg);
                bubbleIcon.setVisibility(View.VISIBLE);
                bubbleIcon.setImageResource(R.drawable.crown_right);
            } else {
                audioBox.setBackgroundResource(R.drawable.bg_letterchat_audio_right_selector);
                bubbleIcon.setVisibility(View.GONE);
            }

        } else {
            if (bubbleType == 5000) {
                audioBox.setBackgroundResource(R.drawable.chat_msg_bubble_bg);
                bubbleIcon.setVisibility(View.VISIBLE);
                bubbleIcon.setImageResource(R.drawable.chat_bubble_crown_left_ico);

            } else if (bubbleType == 5001) {
                // On the received side, 5001 applies whatever group the message belongs to.
                audioBox.setBackgroundResource(R.drawable.chat_msg_bubble_top_bg);
                bubbleIcon.setVisibility(View.VISIBLE);
                bubbleIcon.setImageResource(R.drawable.crown_left);

            } else {
                audioBox.setBackgroundResource(R.drawable.bg_letterchat_audio_left_selector);
                bubbleIcon.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onItemClick(View view, int index) {

    }

    @Override
    public void onClick(View v) {

    }

    public RelativeLayout getAudioBox() {
        return audioBox;
    }

    public ImageView getImageFail() {
        return failView;
    }

    /**
     * 设置正在播放
     */
    public void setPlaying(final boolean playing, final int bubbleType) {
        // The field is updated right away, but the posted runnable reads the playing parameter
        // captured by this call, not the field.
        if (this.playing != playing) {
            this.playing = playing;
        }
        // The drawable work runs later on the handler. Handler posts run in order, so rapid calls
        // apply their states in the order they were made.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    //设置背景为播放动画
                    if (sendType == 0) {
                        // A new AnimationDrawable is loaded each time playback starts. It is kept
                        // in animDrawable so the stop branch and onDetachedFromWindow can stop it.
                        animDrawable = (AnimationDrawable) getResources()
                                .getDrawable(R.drawable.audio_right_play_animlist);
                    } else {
                        // On received bubbles, type 5000 uses the white animation, which matches
                        // the white idle icon chosen in the stop branch.
                        if (bubbleType == 5000) {
                            animDrawable = (AnimationDrawable) getResources()
                                    .getDrawable(R.drawable.audio_left_play_animlist_white);
                        } else {
                            animDrawable = (AnimationDrawable) getResources()
                                    .getDrawable(R.drawable.audio_left_play_animlist);
                        }
                    }
                    animView.setBackground(animDrawable);
                    animDrawable.start();
                } else {
                    // The current animation is stopped and rewound to its first frame before the
                    // static icon replaces the background.
                    if (animDrawable != null) {
                        animDrawable.stop();
                        animDrawable.selectDrawable(0);
                    }

                    // 设置播放按钮背景
                    if (sendType == 0) {
                        animView.setBackgroundResource(R.mipmap.message_voice_me_1);
                    } else {
                        if (bubbleType == 5000) {
                            animView.setBackgroundResource(R.mipmap.message_voice_others_white_1);
                        } else {
                            animView.setBackgroundResource(R.mipmap.message_voice_others_1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {//回收音频播放动画
        super.onDetachedFromWindow();
        // The animation is stopped when the view leaves the window, so it does not keep running
        // while detached.
        if (animDrawable != null) {
            animDrawable.stop();
        }
    }
}
