/*
 * Renders one seat of a multi-seat audience panel in a call: the occupant's name, a contribution
 * total with up to three contributor avatars, a seat number, mute and talking indicators, a
 * countdown, and a blurred avatar overlay for audio-only mode. Callers push state in through the
 * overridden setters, and onClick turns taps on subviews into calls on modelClickListener; which
 * call is made depends on whether the viewer is host, the seat's own user, or someone else.
 * updateAudioState recomputes the audio indicator from audioShow, talking, voiceMode and the
 * global VCallUser.audioLiveMode, so setters that change those call it. Avatar bitmaps are loaded
 * through HandlerPool and applied on mainHandler, guarded by a request counter. init must run
 * before any setter, because it assigns the view fields.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.app.util.MyCountDownTimer;
import com.app.util.UserUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.emoji.view.EmojiTextView;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView;
import com.torrovex.video.chat.vcall.host.VCallUser;

import app.config.ThrowableHolder;
import app.user.session.UserSession;
import app.context.AppState;
import com.app.live.utils.BitmapUtils;
import app.live.config.HandlerPool;

import java.util.List;

public class SevenInformationGroupView extends BaseSevenInformationAudienceGroupView implements View.OnClickListener, View.OnTouchListener {

    public View rootView;
    public EmojiTextView nameText;
    public LowMemImageView myHeadView;
    public RoundImageView top3Head;
    public RoundImageView top2Head;
    public RoundImageView top1Head;
    public View diamondLayout;
    public FrameLayout talkControlTagLayout;
    public TextView diamondText;
    public LinearLayout nameLayout;

    public LowMemImageView noUserImage = null;
    public TextView numText = null;
    public LowMemImageView audioImage = null;
    //是否关闭音频
    public boolean voiceClose = false;
    public boolean isHost = false;
    public String uid = "";
    /**
     * Generation counter for setHeadIcon; each load captures the value it was started with, and a
     * result is applied only if the counter has not moved since.
     */
    private int headIconRequest = 0;
    public FrameLayout touchView = null;
    /**
     * Main-looper handler that carries avatar results back to the UI; its whole queue is cleared
     * on detach, by setControlShow, and by some resetView calls.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public int position = 0;
    //计时器 和倒计时
    public TextView audioCountdownText = null;
    public boolean hasLoggedTalking = false;
    public FrameLayout giftSelectBack = null;
    /**
     * Returned by isActive; setSpeaking always sets it back to true.
     */
    public boolean muteViewEnable = true;

    public FrameLayout headLayout;
    public LowMemImageView blurHeadImage;
    public RoundImageView headImage;
    /**
     * Time of the last accepted root or head tap, passed to CommonsSDK.isFastDoubleClick to drop
     * rapid repeats.
     */
    public long lastClickTime;

    /**
     * When true, updateAudioState shows the mute icon ahead of every other audio state.
     */
    public boolean audioShow;
    public boolean talking; //是否正在说话
    /**
     * Set by setVoiceMode and inverted from setHighlighted; it gates both the ripple and the
     * avatar overlay.
     */
    public boolean voiceMode;

    public MyRippleView rippleView;
    public FrescoImageWarpper beamClickGuideImage;

    /**
     * Each constructor ends in init, so the layout is inflated and the listeners are wired however
     * the view is created.
     */
    public SevenInformationGroupView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SevenInformationGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SevenInformationGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    @Override
    public void onReset() {
        // Only the avatar overlay is hidden; the name, counters and listeners keep their state.
        headLayout.setVisibility(GONE);
    }

    @Override
    public void init(Context context) {
        // Inflates into this view as parent, so the findViewById calls below resolve inside this
        // seat's own layout.
        LayoutInflater.from(context).inflate(R.layout.layout_seven_audience_information_group, this);

        rootView = findViewById(R.id.vcall_union_root_view);

        nameText = findViewById(R.id.vcall_union_name);
        myHeadView = findViewById(R.id.my_head_view);

        top3Head = findViewById(R.id.vcall_union_top3);
        top2Head = findViewById(R.id.vcall_union_top2);
        top1Head = findViewById(R.id.vcall_union_top1);
        diamondLayout = findViewById(R.id.vcall_union_diamond_ly);
        diamondText = findViewById(R.id.vcall_union_diamond);
        nameLayout = findViewById(R.id.seven_audience_name_lin);

        numText = findViewById(R.id.num_tv);
        audioImage = findViewById(R.id.audio_image);
        touchView = findViewById(R.id.tounch_view);
        audioCountdownText = findViewById(R.id.audio_inorder_cutdown);
        talkControlTagLayout = findViewById(R.id.talk_control_tag);

        // touchView goes to onTouch, which gives the listener a chance to consume ACTION_UP before
        // the default touch handling runs.
        touchView.setOnTouchListener(this);

        noUserImage = findViewById(R.id.image_nouser);

        nameText.setOnClickListener(this);
        top1Head.setOnClickListener(this);
        top2Head.setOnClickListener(this);
        top3Head.setOnClickListener(this);
        noUserImage.setOnClickListener(this);
        diamondLayout.setOnClickListener(this);

        rootView.setOnClickListener(this);

        headLayout = findViewById(R.id.fl_head);
        blurHeadImage = findViewById(R.id.iv_head_blur);
        headImage = findViewById(R.id.iv_head);
        headLayout.setOnClickListener(this);
        // The avatar overlay and the gift-select background start hidden; setHeadIcon,
        // setHighlighted and setShowCountdown reveal them later.
        headLayout.setVisibility(GONE);
        giftSelectBack = findViewById(R.id.gift_select_back);
        giftSelectBack.setVisibility(GONE);
        rippleView = findViewById(R.id.view_ripple);
        beamClickGuideImage = findViewById(R.id.beam_click_guide_img);
        beamClickGuideImage.setOnClickListener(this);
    }

    @Override
    public boolean isActive() {
        return muteViewEnable;
    }

    @Override
    public boolean isMuted() {
        return voiceClose;
    }

    @Override
    public void setShowCountdown(boolean showCountdown){
        // Switches the gift-select background on or off, and gives the seat-number badge a
        // matching background.
        if (showCountdown){
            giftSelectBack.setVisibility(VISIBLE);
            numText.setBackgroundResource(R.drawable.bg_seven_select_top_num);
        }else {
            giftSelectBack.setVisibility(GONE);
            numText.setBackgroundResource(R.drawable.bg_seven_audio_close);
        }
    }

    @Override
    public void setClickListenerEnabled(OnAudienceModelClickListener modelClickListener,
                                        boolean isHost) {
        // Stores the listener through the base class; the host flag then decides between
        // onManageClick and onProfileClick in onClick.
        setOnModelClickListener(modelClickListener);
        this.setIsHost(isHost);
    }

    @Override
    public void onUsersLoaded(long total, List<String> onLineList,
                              boolean isEmpty) {
        // The three avatar views are looked up again on every call, so the fields always point at
        // the views in the current layout.
        top3Head = findViewById(R.id.vcall_union_top3);
        top2Head = findViewById(R.id.vcall_union_top2);
        top1Head = findViewById(R.id.vcall_union_top1);

        // total is narrowed to int before formatting; onClick later reads this text to decide
        // whether contributor taps do anything.
        diamondText.setText(UserUtils.followNumFormat((int)total));
        // The list size picks how many avatar slots show, from the front of the list: with 2
        // entries, top1 shows item 0, top2 shows item 1, and top3 is hidden; with 5 entries, only
        // the first three are used. A null or empty list hides all three.
        if (onLineList != null && !onLineList.isEmpty()) {
            if (onLineList.size() == 1) {
                top1Head.setVisibility(View.VISIBLE);
                top2Head.setVisibility(View.GONE);
                top3Head.setVisibility(View.GONE);
                top1Head.loadImage(onLineList.get(0), R.drawable.default_icon);
                top1Head.setBorder(1, Color.parseColor("#FFFFFFFF"));
            } else if (onLineList.size() == 2) {
                top1Head.setVisibility(View.VISIBLE);
                top2Head.setVisibility(View.VISIBLE);
                top3Head.setVisibility(View.GONE);

                top1Head.loadImage(onLineList.get(0), R.drawable.default_icon);
                top1Head.setBorder(1, Color.parseColor("#FFFFFFFF"));

                top2Head.loadImage(onLineList.get(1), R.drawable.default_icon);
                top2Head.setBorder(1, Color.parseColor("#FFFFFFFF"));
            } else if (onLineList.size() > 2) {
                top1Head.setVisibility(View.VISIBLE);
                top2Head.setVisibility(View.VISIBLE);
                top3Head.setVisibility(View.VISIBLE);

                top1Head.loadImage(onLineList.get(0), R.drawable.default_icon);
                top1Head.setBorder(1, Color.parseColor("#FFFFFFFF"));

                top2Head.loadImage(onLineList.get(1), R.drawable.default_icon);
                top2Head.setBorder(1, Color.parseColor("#FFFFFFFF"));

                top3Head.loadImage(onLineList.get(2), R.drawable.default_icon);
                top3Head.setBorder(1, Color.parseColor("#FFFFFFFF"));
            }
        } else {
            top1Head.setVisibility(View.GONE);
            top2Head.setVisibility(View.GONE);
            top3Head.setVisibility(View.GONE);
        }
    }

    @Override
    public int getPostion() {
        return position;
    }

    @Override
    public String getUserName() {
        CharSequence name = nameText.getText();
        // Returns an empty string when the name view holds no text.
        return name == null ? "" : (String) name;
    }

    @Override
    public void setTimer(boolean isLocal, long value) {
        // Only the local countdown is shown. value is in milliseconds: 90500 becomes 90 whole
        // seconds, which MyCountDownTimer.formatString turns into the label. A value of zero or
        // less hides it; a non-local call clears the text as well as hiding it.
        if (isLocal) {

            if (value > 0) {
                audioCountdownText.setVisibility(View.VISIBLE);
                String ss = MyCountDownTimer.formatString((int)(value / 1000));
                audioCountdownText.setText(ss);
            } else {
                audioCountdownText.setVisibility(View.GONE);
            }
        } else {
            audioCountdownText.setText("");
            audioCountdownText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTouchArea(Rect position, boolean isShow) {
        // The seat is sized and placed from the rectangle. A negative left pins the start to 0 and
        // trims the width by the overhang: left -20 with width 200 gives width 180 at margin 0. A
        // negative top leaves topMargin at its default.
        FrameLayout.LayoutParams invisibilityLayoutParams = new FrameLayout.LayoutParams(position.width(), position.height());
        if (position.left >= 0) {
            invisibilityLayoutParams.setMarginStart(position.left);
        } else {
            invisibilityLayoutParams.setMarginStart(0);
            invisibilityLayoutParams.width =  position.width() + position.left;
        }
        if (position.top >= 0) {
            invisibilityLayoutParams.topMargin = position.top;
        }
        this.setLayoutParams(invisibilityLayoutParams);
        this.setVisibility( isShow ? VISIBLE : GONE );
    }

    @Override
    public void resetView() {
        // Flips the mute flag instead of setting it. Pending handler work is dropped only when the
        // viewer is host or owns this seat, compared without case.
        voiceClose = !voiceClose;
        if (isHost || UserSession.getInstance().getUserId().equalsIgnoreCase(uid)) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void release() {
        if (myHeadView != null) {
            // Shows the signed-in account's face in myHeadView, with default_icon as the
            // placeholder.
            myHeadView.displayImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.default_icon);
        }
    }

    @Override
    public void setAnimating(boolean animating) {
        // Shows the tap-guide image while animating and loads its drawable each time it is turned
        // on; tapping it is handled in onClick.
        if (beamClickGuideImage == null)
            return;

        beamClickGuideImage.setVisibility(animating ? VISIBLE : GONE);
        if (animating) {
            beamClickGuideImage.displayImage(R.drawable.beam_click_guide);
        }
    }

    @Override
    public void setSpeaking(boolean flag) {
        // An empty seat loses the root click listener, so onClick's root branch runs only for
        // occupied seats.
        if (flag) {
            rootView.setOnClickListener(this);
        } else {
            rootView.setOnClickListener(null);
        }
        setMuteViewEnable(true);

        nameLayout.setVisibility(flag ? VISIBLE : GONE);
        nameText.setVisibility(flag ? View.VISIBLE : GONE);
        diamondLayout.setVisibility(flag ? View.VISIBLE : GONE);
        // On leaving a seat, the contributor avatars are hidden and the mute flag is cleared, so
        // the next occupant starts unmuted.
        if (!flag) {
            top1Head.setVisibility(View.GONE);
            top2Head.setVisibility(View.GONE);
            top3Head.setVisibility(View.GONE);
            voiceClose = false;
        }
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        // Highlighting turns off voiceMode; the avatar overlay shows only for an unhighlighted
        // seat while audioLiveMode is on. Hiding headLayout hides the blurred image inside it as
        // well.
        this.voiceMode = !highlighted;
        if (highlighted || !VCallUser.audioLiveMode) {
            headLayout.setVisibility(GONE);
            headImage.setVisibility(GONE);
        } else {
            blurHeadImage.setVisibility(VISIBLE);
            headLayout.setVisibility(VISIBLE);
            headImage.setVisibility(VISIBLE);
        }
        updateAudioState();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // The tap guide hides itself and then replays a click on the empty-seat image, so it ends
        // in onEmptySeatClick.
        if (v == beamClickGuideImage) {
            SevenInformationGroupView.this.setAnimating(false);
            if (noUserImage != null) {
                noUserImage.performClick();
            }
        } else if (v == rootView || v == headLayout) {
            // A hidden name means setSpeaking(false) left the seat unoccupied, so root and head
            // taps are ignored.
            if (nameText.getVisibility() != View.VISIBLE) {
                return;
            }

            if (modelClickListener == null) {
                return;
            }

            // ignore repeated taps
            if (CommonsSDK.isFastDoubleClick(lastClickTime)) {
                return;
            }

            lastClickTime = System.currentTimeMillis();

            // The host, or the seat's own user by case-insensitive uid, gets the manage action;
            // any other viewer opens the profile.
            if (isHost) {
                modelClickListener.onManageClick(SevenInformationGroupView.this, this.getPostion());
            } else if (UserSession.getInstance().getUserId().equalsIgnoreCase(
                    uid)) {
                modelClickListener.onManageClick(SevenInformationGroupView.this, this.getPostion());
            } else {
                modelClickListener.onProfileClick(SevenInformationGroupView.this, this.getPostion());
            }
        } else if (v == nameText) {
            if (modelClickListener != null) {
                modelClickListener.onNameClick(SevenInformationGroupView.this, this.getPostion());
            }
        } else if (v == top1Head || v == top2Head || v == top3Head || v == diamondLayout) {
            // Contributor taps are passed on only when the total label is non-empty and not
            // exactly "0".
            CharSequence diamondCount = diamondText.getText();
            if (!TextUtils.isEmpty(diamondCount) && !TextUtils.equals(diamondCount, "0")) {
                if (modelClickListener != null) {
                    modelClickListener.onContributionClick(SevenInformationGroupView.this, this.getPostion());
                }
            }
        } else if (v == noUserImage) {
            if (modelClickListener != null) {
                modelClickListener.onEmptySeatClick(this.getPostion());
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears pending main-thread posts, including avatar results, so none of them touch views
        // after the seat leaves the window.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // On ACTION_UP the listener may veto with false, which ends handling here; in every other
        // case the event goes to this view's own onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (modelClickListener != null && !modelClickListener.onTouchUp(SevenInformationGroupView.this, event,
                    getPostion())) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAudioShow(boolean audioShow) {
        this.audioShow = audioShow;
        updateAudioState();
    }

    @Override
    public void setTalking(boolean talking) {
        // Only a real change does any work. The first switch to talking is logged once for the
        // life of this view instance.
        if (this.talking != talking) {
            this.talking = talking;
            updateAudioState();

            if (talking && !hasLoggedTalking) {
                KewlLiveLogger.log("SevenGroupView", "hasTalking");
                hasLoggedTalking = true;
            }
        }
    }

    /**
     * Picks one indicator, first match wins: audioShow shows the mute icon and hides the ripple.
     * Talking in voice mode with audioLiveMode on shows the ripple. Talking on the user's own
     * seat, compared by exact uid, shows the speaking icon. Otherwise both are hidden.
     */
    public final void updateAudioState() {
        if (this.audioShow) {
            this.audioImage.setImageResource(R.drawable.icon_seven_mute);
            this.audioImage.setVisibility(VISIBLE);
            this.rippleView.setVisibility(GONE);
            this.rippleView.startRipple();
            return;
        }

        if (this.talking && this.voiceMode && VCallUser.audioLiveMode) {
            this.audioImage.setVisibility(GONE);
            this.rippleView.setVisibility(VISIBLE);
            this.rippleView.startRipple();
            return;
        }

        if (this.talking && UserSession.getInstance().getUserId().equals(this.uid)) {
            audioImage.setImageResource(R.drawable.nine_vcall_audio);
            this.audioImage.setVisibility(VISIBLE);
            this.rippleView.setVisibility(GONE);
            this.rippleView.stopRipple();
            return;
        }

        this.audioImage.setVisibility(GONE);
        this.rippleView.setVisibility(GONE);
        this.rippleView.stopRipple();
    }


    @Override
    public void setControlShow(boolean isShow) {
        // isShow is not read; the call only clears the main-handler queue.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setDefImage(int res) {
        rootView.setBackgroundResource(res);
    }

    @Override
    public void setHeadIcon(String s) {
        // Takes a new generation number before loading; a later setHeadIcon or setUid bumps the
        // counter, so this load's result is dropped. For example, the load for "a" takes 1, setUid
        // moves the counter to 2, and when "a" finishes, 1 != 2 and nothing is applied.
        final int request = ++headIconRequest;
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                CommonsSDK.loadImage(s, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Blurring happens in the load callback, before the hop to the main
                        // thread; only the bitmap assignments run on mainHandler.
                        final Bitmap blurBitmap = BitmapUtils.blurLoadingBg(loadedImage);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request != headIconRequest) {
                                    return;
                                }
                                blurHeadImage.setImageBitmap(blurBitmap);
                                headImage.setImageBitmap(loadedImage);
                            }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, ThrowableHolder holder) {
                        // On failure, the default chat avatar is blurred with
                        // BitmapUtils.blurBitmap and shown in place of the photo, under the same
                        // generation check.
                        final Bitmap defaultImage =
                                ((BitmapDrawable) AppState.getApplication().getResources()
                                        .getDrawable(R.drawable.chat_msg_head_default)).getBitmap();
                        final Bitmap blurBitmap = BitmapUtils.blurBitmap(defaultImage, 2);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request != headIconRequest) {
                                    return;
                                }
                                blurHeadImage.setImageBitmap(blurBitmap);
                                headImage.setImageBitmap(defaultImage);
                            }
                        });
                    }
                });
            }
        });
        // Visibility is set right away, without waiting for the load. Voice mode with
        // audioLiveMode shows the full overlay. Voice mode on the user's own seat shows only the
        // blurred layer, filled directly through displayImage. Every other case hides the overlay.
        if (voiceMode && VCallUser.audioLiveMode) {
            headLayout.setVisibility(View.VISIBLE);
            blurHeadImage.setVisibility(View.VISIBLE);
            headImage.setVisibility(VISIBLE);
        } else if (voiceMode && TextUtils.equals(uid, UserSession.getInstance().getUserId())) {
            headLayout.setVisibility(VISIBLE);
            headImage.setVisibility(GONE);
            blurHeadImage.setVisibility(VISIBLE);
            blurHeadImage.displayImage(s, R.drawable.default_icon);
        } else {
            headLayout.setVisibility(GONE);
            headImage.setVisibility(GONE);
        }
    }

    @Override
    public void setImageNoUserRes(int res) {
        noUserImage.setImageResource(res);
    }

    @Override
    public void setImageNoUserVis(boolean visible) {
        noUserImage.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setMuteViewEnable(boolean muteViewEnable) {
        this.muteViewEnable = muteViewEnable;
    }

    @Override
    public void setNum(int num) {
        // Shows the number as plain decimal text.
        numText.setText("" + num);
    }

    @Override
    public void setNumShow(boolean isShow) {
        numText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPostion(int postion) {
        this.position = postion;
    }

    @Override
    public void setShowHeadView(boolean show) {
        if (this.myHeadView != null) {
            // myHeadView stays hidden in audio live mode, whatever show asks for.
            this.myHeadView.setVisibility(show && !VCallUser.audioLiveMode ?  VISIBLE : GONE);
        }
    }

    @Override
    public void setTalkControlTag(boolean isShow) {
        talkControlTagLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
        // Bumping the generation discards any avatar still loading for the previous occupant.
        headIconRequest++;
    }

    @Override
    public void setUserName(String upperCaseNickName) {
        // A null name leaves the current text in place.
        if (upperCaseNickName != null) {
            this.nameText.setText(upperCaseNickName);
        }
    }

    @Override
    public void setVoiceClose(boolean flag) {
        // Sets the flag returned by isMuted, with no view change; resetView and setSpeaking(false)
        // also write it.
        this.voiceClose = flag;
    }

    @Override
    public void setVoiceMode(boolean voiceMode) {
        // Stores the flag only; the indicator and overlay pick it up on the next updateAudioState
        // or setHeadIcon call.
        this.voiceMode = voiceMode;
    }

}
