/*
 * A seat tile for a multi-seat audio room: it inflates its layout, keeps references to the child
 * views, and shows or hides them as the hosting screen calls the overridden setters. Clicks and
 * touches go back to the listener passed to setClickListenerEnabled, tagged with the seat position
 * from setPostion. The fields isTalking, voiceMode, audioShow and uid, together with the global
 * VCallUser.showSeatHead flag, decide the mike icon and ripple in updateMikeState and the avatar
 * visibility in setHighlighted and setHeadIcon. setHeadIcon loads and blurs avatars off the main
 * thread and posts the bitmaps back through the main-looper handler, which onDetachedFromWindow
 * clears. Each constructor runs init first, because every setter dereferences view fields that are
 * null until then.
 */
package com.torrovex.video.chat.matchmaker.ui;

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
import app.config.ThrowableHolder;
import app.context.AppState;
import com.app.live.utils.BitmapUtils;
import app.live.config.HandlerPool;
import app.user.session.UserSession;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.emoji.view.EmojiTextView;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView;
import com.torrovex.video.chat.vcall.host.VCallUser;

import java.util.List;

/**
 * Beam玩法-麦位UI
 */
public class MatchmakerGroupView extends BaseSevenInformationAudienceGroupView implements View.OnClickListener, View.OnTouchListener {
    public View rootView;
    public EmojiTextView nameView;
    public RoundImageView top3Image;
    public RoundImageView top2Image;
    public RoundImageView top1Image;
    public View diamondLayout;
    public LinearLayout nameLayout;
    public MyRippleView rippleView;
    public FrameLayout headLayout;
    public TextView diamondText;
    public LowMemImageView noUserImage = null;
    public TextView numText = null;
    /**
     * Returned by isMuted; set by setVoiceClose and cleared when setSpeaking(false) empties the
     * seat.
     */
    public boolean voiceClose = false;

    /**
     * When true, a click on the tile or head always goes to onItemSelected, whoever sits in the
     * seat.
     */
    public boolean isHost = false;

    /**
     * Compared with the session user id to tell whether this seat holds the current user; that
     * check drives click routing, ripple handling and the avatar branch in setHeadIcon.
     */
    public String uid = "";

    public FrameLayout touchView = null;
    public LowMemImageView headBlurImage;
    public RoundImageView headImage;

    /**
     * Bound to the main looper so bitmaps decoded on a pool thread in setHeadIcon are applied on
     * the UI thread; cleared on detach, in setControlShow and in resetView.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Seat index sent with every listener callback; it only changes through setPostion.
     */
    public int position = 0;
    /**
     * Time of the last accepted tile click, checked by CommonsSDK.isFastClick to drop rapid
     * repeats.
     */
    public long lastClickTime;
    public TextView countdownText = null;
    public FrameLayout talkControlTag;
    /**
     * audioShow, isTalking and voiceMode are the inputs that updateMikeState reads.
     */
    public boolean audioShow;
    public boolean isTalking;
    public boolean voiceMode;
    public LowMemImageView myHeadView;
    public FrameLayout giftSelectBack = null;
    public FrescoImageWarpper clickGuideImage;
    public LowMemImageView mikeImage;
    public LowMemImageView inviteImage;


    /**
     * Reported by isActive; setSpeaking sets it back to true on every call.
     */
    public boolean muteViewEnable = true;

    /**
     * Each constructor calls init after super, so the child views exist before any setter can run.
     */
    public MatchmakerGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MatchmakerGroupView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MatchmakerGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Hides only the head avatar; setHighlighted(false) or setHeadIcon can show it again.
     */
    @Override
    public void onReset() {
        headLayout.setVisibility(GONE);
    }

    @Override
    public void init(Context context) {
        // Attaching the layout to this view makes its views children here, so the findViewById
        // calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.layout_matchmaker_audience_group, this);

        rootView = findViewById(R.id.vcall_union_root_view);
        nameView = (EmojiTextView) findViewById(R.id.vcall_union_name);
        myHeadView = (LowMemImageView) findViewById(R.id.my_head_view);
        top3Image = (RoundImageView) findViewById(R.id.vcall_union_top3);
        top2Image = (RoundImageView) findViewById(R.id.vcall_union_top2);
        top1Image = (RoundImageView) findViewById(R.id.vcall_union_top1);
        diamondLayout = findViewById(R.id.vcall_union_diamond_ly);
        diamondText = (TextView) findViewById(R.id.vcall_union_diamond);
        nameLayout = (LinearLayout) findViewById(R.id.seven_audience_name_lin);
        numText = (TextView) findViewById(R.id.num_tv);
        touchView = (FrameLayout) findViewById(R.id.tounch_view);
        countdownText = (TextView) findViewById(R.id.audio_inorder_cutdown);
        talkControlTag = (FrameLayout) findViewById(R.id.talk_control_tag);

        // Touches on this overlay go to onTouch, which lets the listener veto ACTION_UP.
        touchView.setOnTouchListener(this);
        noUserImage = (LowMemImageView) findViewById(R.id.image_nouser);
        nameView.setOnClickListener(this);
        top1Image.setOnClickListener(this);
        top2Image.setOnClickListener(this);
        top3Image.setOnClickListener(this);

        noUserImage.setOnClickListener(this);
        diamondLayout.setOnClickListener(this);
        // setSpeaking later removes this listener while the seat is empty and restores it when
        // someone speaks.
        rootView.setOnClickListener(this);
        headLayout = (FrameLayout) findViewById(R.id.fl_head);
        headBlurImage = (LowMemImageView) findViewById(R.id.iv_head_blur);
        headImage = (RoundImageView) findViewById(R.id.iv_head);
        headLayout.setOnClickListener(this);
        // The head stays hidden until setHighlighted or setHeadIcon decides that voice mode should
        // show it.
        headLayout.setVisibility(GONE);


        giftSelectBack = (FrameLayout) findViewById(R.id.gift_select_back);
        // The gift-select overlay stays hidden until setShowCountdown(true).
        giftSelectBack.setVisibility(GONE);

        rippleView = (MyRippleView) findViewById(R.id.view_ripple);

        clickGuideImage = (FrescoImageWarpper) findViewById(R.id.beam_click_guide_img);
        clickGuideImage.setOnClickListener(this);

        mikeImage = (LowMemImageView) findViewById(R.id.img_mike);
        inviteImage = (LowMemImageView) findViewById(R.id.img_matchmaker_invite);
        inviteImage.setOnClickListener(this);
    }

    @Override
    public boolean isActive() {
        return muteViewEnable;
    }

    /**
     * Despite the flag's name, this changes only the gift-select overlay and the number badge
     * background; setTimer handles the countdown text.
     */
    @Override
    public void setShowCountdown(boolean show) {
        if (show) {
            giftSelectBack.setVisibility(VISIBLE);
            numText.setBackgroundResource(R.drawable.bg_seven_select_top_num);
        } else {
            giftSelectBack.setVisibility(GONE);
            numText.setBackgroundResource(R.drawable.bg_seven_audio_close);
        }
    }

    /**
     * Stores the listener and the host flag that onClick reads to route clicks.
     */
    @Override
    public void setClickListenerEnabled(OnAudienceModelClickListener cb, boolean isHost) {
        setOnModelClickListener(cb);
        setIsHost(isHost);
    }

    private void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    @Override
    public void onUsersLoaded(long count, List<String> urls, boolean isgif) {
        // These ids are the same as in init, so the lookups return the views already held.
        top3Image = (RoundImageView) findViewById(R.id.vcall_union_top3);
        top2Image = (RoundImageView) findViewById(R.id.vcall_union_top2);
        top1Image = (RoundImageView) findViewById(R.id.vcall_union_top1);
        // The cast to int wraps counts above Integer.MAX_VALUE before formatting. The resulting
        // text also gates clicks on the top images in onClick.
        diamondText.setText(UserUtils.followNumFormat((int) count));

        // A null or empty list hides all three avatars and loads nothing.
        if (urls == null || urls.isEmpty()) {
            top1Image.setVisibility(GONE);
            top2Image.setVisibility(GONE);
            top3Image.setVisibility(GONE);


        } else {
            // As many avatars as URLs are shown, up to three, each with a 1-pixel white border.
            // For example, five URLs show the first three and ignore the rest.
            if (urls.size() == 1) {
                top1Image.setVisibility(VISIBLE);
                top2Image.setVisibility(GONE);
                top3Image.setVisibility(GONE);
                top1Image.loadImage(urls.get(0), R.drawable.default_icon);
                top1Image.setBorder(1, Color.parseColor("#FFFFFFFF"));
            } else if (urls.size() == 2) {
                top1Image.setVisibility(VISIBLE);
                top2Image.setVisibility(VISIBLE);
                top3Image.setVisibility(GONE);
                top1Image.loadImage(urls.get(0), R.drawable.default_icon);

                top1Image.setBorder(1, Color.parseColor("#FFFFFFFF"));
                top2Image.loadImage(urls.get(1), R.drawable.default_icon);
                top2Image.setBorder(1, Color.parseColor("#FFFFFFFF"));
            } else if (urls.size() > 2) {
                top1Image.setVisibility(VISIBLE);
                top2Image.setVisibility(VISIBLE);
                top3Image.setVisibility(VISIBLE);
                top1Image.loadImage(urls.get(0), R.drawable.default_icon);

                top1Image.setBorder(1, Color.parseColor("#FFFFFFFF"));
                top2Image.loadImage(urls.get(1), R.drawable.default_icon);
                top2Image.setBorder(1, Color.parseColor("#FFFFFFFF"));
                top3Image.loadImage(urls.get(2), R.drawable.default_icon);
                top3Image.setBorder(1, Color.parseColor("#FFFFFFFF"));
            }
        }
    }

    @Override
    public int getPostion() {
        return position;
    }

    @Override
    public String getUserName() {
        // Returns an empty string instead of null when the name view has no text.
        CharSequence text = nameView.getText();
        return text == null ? "" : text.toString();
    }

    @Override
    public void setTimer(boolean isStart, long countDown) {
        // countDown is in milliseconds and is cut to whole seconds before formatting: 65500 gives
        // 65. A start with zero or a negative value hides the text but keeps the old string, while
        // a stop also clears it.
        if (isStart) {
            if (countDown > 0) {
                countdownText.setVisibility(VISIBLE);
                countdownText.setText(MyCountDownTimer.formatString((int) (countDown / 1000)));
            } else {
                countdownText.setVisibility(GONE);
            }
        } else {
            countdownText.setText("");
            countdownText.setVisibility(GONE);
        }
    }

    @Override
    public void setTouchArea(Rect rect, boolean visibility) {
        // Places this whole tile inside its parent through its start and top margins.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(rect.width(), rect.height());
        if (rect.left >= 0) {
            p.setMarginStart(rect.left);
        } else {
            p.setMarginStart(0);
            p.width = rect.width() + rect.left;
        }
        // A negative top sets no top margin, so the new params keep 0 and the full height.
        if (rect.top >= 0) {
            p.topMargin = rect.top;
        }
        setLayoutParams(p);
        setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void resetView() {
        voiceClose = !voiceClose;
        // Pending posts, such as avatar bitmaps from setHeadIcon, are dropped only when the viewer
        // is the host or this seat belongs to the current user.
        if (isHost || UserSession.getInstance().getUserId().equalsIgnoreCase(uid)) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setAnimating(boolean isAnim) {
        // The guide drawable is loaded only when the guide is turned on, and hiding it does not
        // unload it.
        if (clickGuideImage == null) {
            return;
        }

        clickGuideImage.setVisibility(isAnim ? VISIBLE : GONE);
        if (isAnim) {
            clickGuideImage.displayImage(R.drawable.beam_click_guide);
        }
    }

    @Override
    public void setSpeaking(boolean talking) {
        // An empty seat (talking false) gets no tile click listener. onClick also ignores the tile
        // while the name is hidden, so both guards agree.
        if (talking) {
            rootView.setOnClickListener(this);
        } else {
            rootView.setOnClickListener(null);
        }
        setMuteViewEnable(true);
        nameLayout.setVisibility(talking ? VISIBLE : GONE);
        nameView.setVisibility(talking ? VISIBLE : GONE);
        diamondLayout.setVisibility(talking ? VISIBLE : GONE);
        // The top avatars are not shown again when talking is true; onUsersLoaded does that.
        if (!talking) {
            top1Image.setVisibility(GONE);
            top2Image.setVisibility(GONE);
            top3Image.setVisibility(GONE);
            voiceClose = false;
        }
    }

    /**
     * Set on the first switch to talking and never reset here, so the log line is written once per
     * view.
     */
    public boolean hasTalking = false;

    @Override
    public void setTalking(boolean talking) {
        // Acts only on a change of state, so repeated calls with the same value neither log nor
        // refresh the mike state.
        if (isTalking != talking) {
            isTalking = talking;
            updateMikeState();
            if (talking) {
                if (!hasTalking) {
                    KewlLiveLogger.log("SevenGroupView", "hasTalking");
                    hasTalking = true;
                }
            }
        }
    }

    @Override
    public void setHighlighted(boolean displayState) {
        // voiceMode is the inverse of displayState. For example, displayState false with
        // showSeatHead true sets voiceMode true and shows the head, so the ripple can run while
        // the user talks.
        voiceMode = !displayState;
        if (displayState || !VCallUser.showSeatHead) {
            headLayout.setVisibility(GONE);
            headImage.setVisibility(GONE);
        } else {
            headBlurImage.setVisibility(VISIBLE);
            headLayout.setVisibility(VISIBLE);
            headImage.setVisibility(VISIBLE);
        }
        updateMikeState();
    }

    public void setOpenMike(boolean open) {

    }

    @Override
    public void release() {
        // Loads the signed-in account's face into myHeadView, with the default icon as the
        // placeholder.
        if (myHeadView != null) {
            myHeadView.displayImage(UserSession.getInstance().getCurrentAccount().face, R.drawable.default_icon);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onClick(View v) {
        // The guide image forwards its click to the empty-seat image
        if (v == clickGuideImage) {
            setAnimating(false);
            if (noUserImage != null) {
                noUserImage.performClick();
            }
            return;
        }
        // Tile and head clicks are ignored while the name is hidden, while no listener is set, or
        // within the fast-click window; lastClickTime advances only after these checks pass.
        if (v == rootView || v == headLayout) {
            if (nameView.getVisibility() != VISIBLE) {
                return;
            }
            if (modelClickListener == null) {
                return;
            }
            if (CommonsSDK.isFastClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // The host, or the seat's own user, selects the seat; anyone else's click on another
            // user's seat is sent as onItemLongClick.
            if (isHost) {
                modelClickListener.onItemSelected(this, getPostion());
            } else if (!UserSession.getInstance().getUserId().equalsIgnoreCase(uid)) {
                modelClickListener.onItemLongClick(this, getPostion());
            } else {
                modelClickListener.onItemSelected(this, getPostion());
            }

        } else if (v == nameView || v == diamondLayout) {
            if (modelClickListener != null) {
                modelClickListener.onChildClick(this, getPostion());
            }
        } else if (v == top1Image || v == top2Image || v == top3Image) {
            // Clicks on the top avatars pass through only when the diamond text is non-empty and
            // not exactly "0".
            CharSequence text = diamondText.getText();
            if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, "0")) {
                if (modelClickListener != null) {
                    modelClickListener.onItemClick(this, getPostion());
                }
            }
        } else if (v == noUserImage) {
            if (modelClickListener != null) {
                modelClickListener.onPageChanged(getPostion());
            }
        } else if (v == inviteImage) {
            // Reads the position field directly, which holds the same value that getPostion
            // returns.
            if (modelClickListener != null) {
                modelClickListener.onItemRemoved(this.position);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every main-thread post queued so far, including avatar bitmaps not yet applied.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setPostion(int postion) {
        position = postion;
    }

    @Override
    public void setDefImage(int i) {
        rootView.setBackgroundResource(i);
    }

    @Override
    public void setNum(int num) {
        // Concatenating with an empty string turns the number into text; the value is not
        // formatted.
        numText.setText("" + num);
    }

    @Override
    public void setImageNoUserVis(boolean y) {
        noUserImage.setVisibility(y ? VISIBLE : GONE);
    }

    @Override
    public void setNumShow(boolean show) {
        numText.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void setVoiceClose(boolean close) {
        voiceClose = close;
    }

    /**
     * Only stores the flag and does not call updateMikeState, so the ripple changes at the next
     * setTalking, setAudioShow or setHighlighted call.
     */
    @Override
    public void setVoiceMode(boolean voiceClose) {
        voiceMode = voiceClose;
    }

    @Override
    public void setUserName(String name) {
        // A null name is ignored, so the previous name stays on screen.
        if (name != null) {
            nameView.setText(name);
        }
    }

    @Override
    public boolean isMuted() {
        return voiceClose;
    }

    @Override
    public void setImageNoUserRes(int i) {
        noUserImage.setImageResource(i);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_UP the listener can veto by returning false, which leaves the event
        // unconsumed. Other actions, and an ACTION_UP that the listener accepts, go to this tile's
        // own onTouchEvent, not the overlay's.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (modelClickListener != null) {
                if (!modelClickListener.onItemTouch(this, event, getPostion())) {
                    return false;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Priority order: audioShow shows the closed mike; then a talking seat in voice mode with seat
     * heads enabled shows the running ripple; then the current user talking on their own seat
     * hides and stops the ripple but keeps the current icon; otherwise the open mike is shown and
     * the ripple stops. For example, talking in voice mode with seat heads off on the user's own
     * seat takes the third branch.
     */
    public final void updateMikeState() {
        if (audioShow) {
            mikeImage.setImageResource(R.drawable.ic_matchmaker_mike_close);
            rippleView.setVisibility(GONE);
            rippleView.startRipple();
        } else {
            if (isTalking && voiceMode && VCallUser.showSeatHead) {
                rippleView.setVisibility(VISIBLE);
                rippleView.startRipple();
            } else if (isTalking && UserSession.getInstance().getUserId().equals(uid)) {
                rippleView.setVisibility(GONE);
                rippleView.stopRipple();
            } else {
                mikeImage.setImageResource(R.drawable.ic_matchmaker_mike_open);
                rippleView.setVisibility(GONE);
                rippleView.stopRipple();
            }
        }
    }

    @Override
    public void setControlShow(boolean show) {
        // Whatever the flag is, this only drops pending handler posts.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setAudioShow(boolean show) {
        // Stores the flag and refreshes the mike icon and ripple from it right away.
        audioShow = show;
        updateMikeState();
    }

    @Override
    public void setMuteViewEnable(boolean enable) {
        muteViewEnable = enable;
    }


    @Override
    public void setHeadIcon(final String url) {
        // The image is loaded and blurred on a HandlerPool thread, and only the finished bitmaps
        // are posted back to the main handler. Visibility below is set right away, before the
        // bitmaps arrive.
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                CommonsSDK.loadImage(url, new ImageUtils.ImageLoadListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                        final Bitmap bitmap_1 = BitmapUtils.blurLoadingBg(bitmap);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                headBlurImage.setImageBitmap(bitmap_1);
                                headImage.setImageBitmap(bitmap);
                            }

                        });

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                        // The cast needs this resource to inflate as a BitmapDrawable; any other
                        // drawable type throws ClassCastException on this path.
                        BitmapDrawable bd = (BitmapDrawable) AppState.getApplication().getResources().getDrawable(R.drawable.chat_msg_head_default);
                        final Bitmap bitmap_2 = bd.getBitmap();
                        final Bitmap bitmap_1 = BitmapUtils.blurBitmap(bitmap_2, 2);

                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                headBlurImage.setImageBitmap(bitmap_1);
                                headImage.setImageBitmap(bitmap_2);
                            }

                        });
                    }

                });
            }
        });
        // Seat heads in voice mode show both images. With seat heads off, the user's own seat in
        // voice mode shows only the blurred layer, which displayImage loads from the URL directly
        // and which can overwrite the posted blurred bitmap.
        if (voiceMode && VCallUser.showSeatHead) {
            headLayout.setVisibility(VISIBLE);
            headBlurImage.setVisibility(VISIBLE);
            headImage.setVisibility(VISIBLE);
        } else if (voiceMode && uid.equals(UserSession.getInstance().getUserId())) {
            headLayout.setVisibility(VISIBLE);
            headImage.setVisibility(GONE);
            headBlurImage.setVisibility(VISIBLE);
            headBlurImage.displayImage(url, R.drawable.default_icon);
        } else {
            headLayout.setVisibility(GONE);
            headImage.setVisibility(GONE);
        }
    }

    @Override
    public void setShowHeadView(boolean show) {
        if (myHeadView != null) {
            // myHeadView and the seat head do not both show, because this view appears only while
            // showSeatHead is off.
            myHeadView.setVisibility(show && !VCallUser.showSeatHead ? VISIBLE : GONE);
        }
    }

    @Override
    public void setShowInvite(boolean show) {
        // The invite image's click reaches the listener as onItemRemoved with this seat's
        // position.
        if (inviteImage != null) {
            inviteImage.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void setShowMike(boolean show) {
        // This toggles only visibility; updateMikeState chooses which mike icon is displayed.
        if (mikeImage != null) {
            mikeImage.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void setTalkControlTag(boolean enabled) {
        // The flag only shows or hides the talk-control marker and changes no click handling.
        talkControlTag.setVisibility(enabled ? VISIBLE : GONE);
    }

}
