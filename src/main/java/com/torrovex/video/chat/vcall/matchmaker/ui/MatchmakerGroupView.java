/*
 * Drives one guest seat in a matchmaker call layout. init inflates the seat layout and makes this
 * object the click and touch listener of its child views; the other methods switch visibility,
 * text and images to match seat state. That state sits in plain fields (uid, host flag, talking,
 * voice mode, audio flag), which refreshMikeState and the click handlers read, so those fields
 * should be set before the seat is used. Clicks become callbacks on modelClickListener, each
 * carrying this seat's position. A main-thread handler takes head images decoded in the
 * background, and its pending posts are dropped on detach, on mute for the host or own seat, and
 * in setControlShow.
 */
package com.torrovex.video.chat.vcall.matchmaker.ui;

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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.BackgroundThread;
import com.app.live.utils.BitmapUtils;
import com.app.live.utils.CommonsSDK;
import app.config.ThrowableHolder;
import com.app.live.utils.ImageUtils;
import com.app.user.account.AccountManager;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.app.util.MyCountDownTimer;
import com.app.util.UserUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.emoji.view.EmojiTextView;
import com.torrovex.lvvideo.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView;

import java.util.List;

public class MatchmakerGroupView extends BaseSevenInformationAudienceGroupView implements View.OnClickListener, View.OnTouchListener {
    /**
     * Clicking this calls onDialogClose; a click on the guide image is forwarded here through
     * performClick.
     */
    public LowMemImageView noUserImage = null;
    public TextView numText = null;
    public boolean voiceClosed = false;
    public boolean isHost = false;
    /**
     * Compared with the current account id to pick out the local user's own seat, with
     * equalsIgnoreCase in setMute and onClick but exact equals in setHeadIcon and
     * refreshMikeState.
     */
    public String uid = "";
    public FrameLayout touchView = null;
    /**
     * Bound to the main looper, so bitmaps decoded on the background thread in setHeadIcon are
     * applied on the UI thread; removeCallbacksAndMessages(null) on it drops every pending post,
     * including head images not yet delivered.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Seat index passed to every modelClickListener callback.
     */
    public int position = 0;
    public TextView cutDownText = null;
    /**
     * Latches true the first time setTalking switches talking on; nothing in this class resets it.
     */
    public boolean hasTalking = false;
    public boolean talking;
    public FrameLayout selectBackLayout = null;
    public LowMemImageView myHeadView;
    /**
     * Read by setHeadIcon and refreshMikeState; switchCamera sets it to the inverse of front, so
     * the back camera counts as voice mode.
     */
    public boolean voiceMode;
    public FrameLayout talkControlTag;
    /**
     * When true, refreshMikeState shows the closed-mike icon ahead of every other case.
     */
    public boolean audioShow;
    public boolean openMike = true;
    public boolean muteEnable = true;

    public View rootView;
    public EmojiTextView nameText;
    public RoundImageView top3Avatar;
    public RoundImageView top2Avatar;
    public RoundImageView top1Avatar;
    public View diamondLayout;
    public TextView diamondText;
    public LinearLayout nameLayout;
    public FrameLayout headLayout;
    public LowMemImageView headBlurView;
    public RoundImageView headView;
    public FrescoImageWarpper beamGuideImg;
    public MyRippleView rippleView;
    public LowMemImageView mikeImg;
    public LowMemImageView inviteImg;

    /**
     * Every constructor ends in init, so the child view fields are ready once construction
     * returns.
     */
    public MatchmakerGroupView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MatchmakerGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MatchmakerGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    @Override
    public int getPostion() {
        return position;
    }

    @Override
    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_matchmaker_audience_group, this);   // 先加载layout

        // Each lookup below relies on the inflate above having attached the layout to this view;
        // an id missing from the layout gives null, and the listener calls below would fail on it.
        rootView = findViewById(R.id.vcall_union_root_view);
        nameText = findViewById(R.id.vcall_union_name);
        top3Avatar = findViewById(R.id.vcall_union_top3);
        top2Avatar = findViewById(R.id.vcall_union_top2);
        top1Avatar = findViewById(R.id.vcall_union_top1);
        diamondLayout = findViewById(R.id.vcall_union_diamond_ly);
        diamondText = findViewById(R.id.vcall_union_diamond);
        nameLayout = (LinearLayout) findViewById(R.id.seven_audience_name_lin);
        myHeadView = (LowMemImageView)findViewById(R.id.my_head_view);

        rippleView = (MyRippleView)findViewById(R.id.view_ripple);
        // Touches on this overlay go to onTouch, which lets the listener veto ACTION_UP before the
        // group's own onTouchEvent sees it.
        touchView = (FrameLayout) findViewById(R.id.tounch_view);
        touchView.setOnTouchListener(this);
        mikeImg = (LowMemImageView) findViewById(R.id.img_mike);
        inviteImg = (LowMemImageView) findViewById(R.id.img_matchmaker_invite);

        noUserImage = (LowMemImageView) findViewById(R.id.image_nouser);
        numText = (TextView) findViewById(R.id.num_tv);
        cutDownText = (TextView) findViewById(R.id.audio_inorder_cutdown);
        talkControlTag = (FrameLayout) findViewById(R.id.talk_control_tag);

        // All these views share onClick, which tells them apart by identity.
        rootView.setOnClickListener(this);
        nameText.setOnClickListener(this);
        diamondLayout.setOnClickListener(this);
        top1Avatar.setOnClickListener(this);
        top2Avatar.setOnClickListener(this);
        top3Avatar.setOnClickListener(this);

        noUserImage.setOnClickListener(this);
        inviteImg.setOnClickListener(this);

        headLayout = findViewById(R.id.fl_head);
        headBlurView = findViewById(R.id.iv_head_blur);
        headView = findViewById(R.id.iv_head);
        headLayout.setOnClickListener(this);
        // The head layer starts hidden; setHeadIcon, switchCamera and showHeadLayout are what
        // reveal it.
        headLayout.setVisibility(View.GONE);

        selectBackLayout = (FrameLayout) findViewById(R.id.gift_select_back);
        selectBackLayout.setVisibility(View.GONE);

        beamGuideImg = findViewById(R.id.beam_click_guide_img);
        beamGuideImg.setOnClickListener(this);
    }

    @Override
    public void setHeadIcon(String url) {
        // Loading and blurring run off the UI thread, and only the finished bitmaps are posted
        // through mainHandler, so a later removeCallbacksAndMessages can drop them before they are
        // set.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                CommonsSDK.loadImage(url, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        // The sharp bitmap goes to headView and its blurred copy to headBlurView.
                        final Bitmap blurred = BitmapUtils.blurLoadingBg(loadedImage);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                headBlurView.setImageBitmap(blurred);
                                headView.setImageBitmap(loadedImage);
                            }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                        // On failure the bundled default head drawable stands in, so both views
                        // still get an image; the cast requires that drawable to be a
                        // BitmapDrawable.
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) ApplicationDelegate.getApplication()
                                .getResources().getDrawable(R.drawable.chat_msg_head_default);
                        final Bitmap bitmap = bitmapDrawable.getBitmap();
                        final Bitmap blurred = BitmapUtils.blurBitmap(bitmap, 2);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                headBlurView.setImageBitmap(blurred);
                                headView.setImageBitmap(bitmap);
                            }
                        });
                    }
                });
            }
        });

        // Visibility is chosen at once from the current voiceMode and uid, without waiting for the
        // load. New UI in voice mode shows the full head; the local user's own seat in voice mode
        // without new UI shows only the blurred layer, which also loads url directly; every other
        // case hides the layer.
        if (voiceMode && VCallUser.USE_NEWUI) {
            headLayout.setVisibility(View.VISIBLE);
            headBlurView.setVisibility(View.VISIBLE);
            headView.setVisibility(View.VISIBLE);
        } else if (voiceMode && uid.equals(AccountManager.getInst().getCurrentUserId())) {
            headLayout.setVisibility(View.VISIBLE);
            headView.setVisibility(View.GONE);
            headBlurView.setVisibility(View.VISIBLE);
            headBlurView.displayImage(url, R.drawable.default_icon);
        } else {
            headLayout.setVisibility(View.GONE);
            headView.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectUser(boolean select) {
        // Selecting shows selectBackLayout and the selected number background; deselecting reverts
        // both.
        if (select) {
            selectBackLayout.setVisibility(View.VISIBLE);
            numText.setBackgroundResource(R.drawable.bg_seven_select_top_num);
        } else {
            selectBackLayout.setVisibility(View.GONE);
            numText.setBackgroundResource(R.drawable.bg_seven_audio_close);
        }
    }

    public void setLayoutAndShow(Rect rect, boolean isshow) {
        // Sizes this seat from rect inside its parent FrameLayout. A negative left clamps the
        // start margin to 0 and trims the width by the overflow, e.g. left -20 and width 100 give
        // margin 0 and width 80; a negative top leaves the top margin at 0 without trimming the
        // height.
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(rect.width(), rect.height());
        if (rect.left >= 0) {
            l.setMarginStart(rect.left);
        } else {
            l.setMarginStart(0);
            l.width = rect.width() + rect.left;
        }
        if (rect.top >= 0) {
            l.topMargin = rect.top;
        }

        this.setLayoutParams(l);
        if (isshow) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMuteViewEnable(boolean isEnable) {
        muteEnable = isEnable;
    }

    public boolean isMuteEnable() {
        return muteEnable;
    }

    /**
     * Flips voiceClosed rather than setting it; on the host's view or the local user's own seat it
     * also clears every pending mainHandler post.
     */
    public void setMute() {
        voiceClosed = !voiceClosed;
        if (isHost || AccountManager.getInst().getCurrentUserId().equalsIgnoreCase(uid)) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isVoiceClose() {
        return voiceClosed;
    }

    @Override
    public void setVoiceClose(boolean voiceClose) {
        this.voiceClosed = voiceClose;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing pending posts stops head bitmaps from being set on a detached view.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setControlShow(boolean show) {
        // Only clears pending mainHandler posts, whatever show is.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setPostion(int position) {
        this.position = position;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void setDiamondAndList(long diamond, List<String> mTop3List, boolean self) {
        // These avatars are looked up again on each call and overwrite the fields set in init.
        top3Avatar = (RoundImageView) findViewById(R.id.vcall_union_top3);
        top2Avatar = (RoundImageView) findViewById(R.id.vcall_union_top2);
        top1Avatar = (RoundImageView) findViewById(R.id.vcall_union_top1);

        // diamond is narrowed to int before formatting.
        diamondText.setText(UserUtils.followNumFormat((int) diamond));
        // Shows one avatar per list entry in rank order, up to three, e.g. a list of 5 shows top1
        // to top3 with entries 0 to 2 and ignores the rest; each avatar shown gets a 1-unit white
        // border.
        if (mTop3List == null || mTop3List.isEmpty()) {
            top1Avatar.setVisibility(View.GONE);
            top2Avatar.setVisibility(View.GONE);
            top3Avatar.setVisibility(View.GONE);
        } else if (mTop3List.size() == 1) {
            top1Avatar.setVisibility(View.VISIBLE);
            top2Avatar.setVisibility(View.GONE);
            top3Avatar.setVisibility(View.GONE);
            top1Avatar.setImageURL(mTop3List.get(0), R.drawable.default_icon);
            top1Avatar.setBorder(1,
                    Color.parseColor("#FFFFFFFF"));
        } else if (mTop3List.size() == 2) {
            top1Avatar.setVisibility(View.VISIBLE);
            top2Avatar.setVisibility(View.VISIBLE);
            top3Avatar.setVisibility(View.GONE);
            top1Avatar.setImageURL(mTop3List.get(0), R.drawable.default_icon);
            top1Avatar.setBorder(1,
                    Color.parseColor("#FFFFFFFF"));
            top2Avatar.setImageURL(mTop3List.get(1), R.drawable.default_icon);
            top2Avatar.setBorder(1,
                    Color.parseColor("#FFFFFFFF"));
        } else if (mTop3List.size() > 2) {
            top1Avatar.setVisibility(View.VISIBLE);
            top2Avatar.setVisibility(View.VISIBLE);
            top3Avatar.setVisibility(View.VISIBLE);
            top1Avatar.setImageURL(mTop3List.get(0), R.drawable.default_icon);
            top1Avatar.setBorder(1,
                    Color.parseColor("#FFFFFFFF"));
            top2Avatar.setImageURL(mTop3List.get(1), R.drawable.default_icon);
            top2Avatar.setBorder(1,
                    Color.parseColor("#FFFFFFFF"));
            top3Avatar.setImageURL(mTop3List.get(2), R.drawable.default_icon);
            top3Avatar.setBorder(1,
                    Color.parseColor("#FFFFFFFF"));
        }
    }

    /**
     * Time in millis of the last accepted root or head click, used to drop quick double clicks.
     */
    public long last = 0;

    @Override
    public void onClick(View v) {
        // The guide image hides itself and replays a click on noUserImage, which then reaches
        // onDialogClose through the branch below.
        if (v == beamGuideImg) {
            showOrHideGuide(false);
            if (noUserImage != null) {
                noUserImage.performClick();
            }
            return;
        }
        // Root and head clicks pass only when the name is visible, a listener is set and
        // CommonsSDK.isQuickDoubleClick(last) is false; last is updated only after those checks. A
        // non-host tapping another user's seat gets onContributionClick, while the host's view or
        // the user's own seat gets onDialogshow.
        if (v == rootView || v == headLayout) {
            if (nameText.getVisibility() != View.VISIBLE) {
                return;
            }
            if (modelClickListener == null) {
                return;
            }
            if (CommonsSDK.isQuickDoubleClick(last)) {
                return;
            }
            last = System.currentTimeMillis();
            if (!isHost && !AccountManager.getInst().getCurrentUserId().equalsIgnoreCase(uid)) {
                modelClickListener.onContributionClick(this, getPostion());
            } else {
                modelClickListener.onDialogshow(this, getPostion());
            }
            return;
        }
        if (v == nameText || v == diamondLayout) {
            if (modelClickListener != null) {
                modelClickListener.onNameClick(this, getPostion());
            }
        } else if (v == top1Avatar || v == top2Avatar || v == top3Avatar) {
            // Avatar clicks reach onDiamondClick only when the diamond text is non-empty and is
            // not exactly 0.
            CharSequence c = diamondText.getText();
            if (!TextUtils.isEmpty(c) && !TextUtils.equals(c, "0")) {
                if (modelClickListener != null) {
                    modelClickListener.onDiamondClick(this, getPostion());
                }
            }
        } else if (v == noUserImage) {
            if (modelClickListener != null) {
                modelClickListener.onDialogClose(getPostion());
            }
        } else if (v == inviteImg) {
            if (modelClickListener != null) {
                // Passes the position field directly, the same value getPostion returns.
                modelClickListener.onGuestInvite(position);
            }
        }
    }
    @Override
    public void setNumShow(boolean b) {
        numText.setVisibility(b ? VISIBLE : GONE);
    }
    /**
     * Loads the current account's face into myHeadView, with default_icon as the fallback
     * resource.
     */
    public void setShowHeadSrc() {
        if (myHeadView != null) {
            myHeadView.displayImage(AccountManager.getInst().getAccountInfo().face, R.drawable.default_icon);
        }
    }
    @Override
    public void setAudioShow(boolean show) {
        audioShow = show;
        refreshMikeState();
    }

    // Updates the mike icon and the talking ripple from the audio, talking and voice mode state
    public final void refreshMikeState() {
        // Cases are checked in order: audioShow wins over talking, and the new-UI voice-mode
        // ripple wins over the own-seat case; in the own-seat talking case the mike icon is left
        // as it was and only the ripple is hidden.
        if (audioShow) {
            mikeImg.setImageResource(R.drawable.ic_matchmaker_mike_close);
            rippleView.setVisibility(GONE);
            rippleView.startRipple();
        } else if (talking && voiceMode && VCallUser.USE_NEWUI) {
            rippleView.setVisibility(VISIBLE);
            rippleView.startRipple();
        } else if (talking && AccountManager.getInst().getCurrentUserId().equals(uid)) {
            rippleView.setVisibility(GONE);
            rippleView.stopRipple();
        } else {
            mikeImg.setImageResource(R.drawable.ic_matchmaker_mike_open);
            rippleView.setVisibility(GONE);
            rippleView.stopRipple();
        }
    }

    @Override
    public void setTalkControlTag(boolean show) {
        talkControlTag.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setImageNoUserRes(int res) {
        noUserImage.setImageResource(res);
    }

    @Override
    public void setImageNoUserVis(boolean visibility) {
        noUserImage.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setUserName(String userName) {
        if (userName != null) {
            nameText.setText(userName);
        }
    }

    @Override
    public String getUserName() {
        // nameText's text is converted to String.
        if (nameText.getText() == null)
            return "";
        else {
            return nameText.getText().toString();
        }
    }

    @Override
    public void setTalking(boolean isTalking) {
        // Acts only on a change, so repeated reports of the same state neither refresh the mike
        // nor log again; the first switch to talking logs once and sets hasTalking.
        if (talking != isTalking) {
            talking = isTalking;
            refreshMikeState();
            if (talking) {
                if (!hasTalking) {
                    KewlLiveLogger.log("SevenGroupView", "hasTalking");
                    hasTalking = true;
                }
            }
        }
    }

    @Override
    public void setDefImage(int res) {
        rootView.setBackgroundResource(res);
    }

    @Override
    public void setNum(int number) {
        numText.setText(String.valueOf(number));
    }

    public void setDefData(OnAudienceModelClickListener listener, boolean isHost) {
        // Installs the listener that onClick and onTouch call and the host flag that chooses
        // between contribution and dialog callbacks, so clicks do nothing useful before this runs.
        setOnModelClickListener(listener);
        setIsHost(isHost);
    }

    @Override
    public void setInOrderCutDown(boolean isFirst, long cutDown) {
        // cutDown is in milliseconds and is cut to whole seconds, e.g. 65500 gives 65; values from
        // 1 to 999 still show the text with 0 seconds. When isFirst is false the text is cleared
        // and hidden.
        if (isFirst) {
            if (cutDown > 0) {
                cutDownText.setVisibility(View.VISIBLE);
                cutDownText.setText(MyCountDownTimer.formatString((int)(cutDown / 1000)));
            } else {
                cutDownText.setVisibility(View.GONE);
            }
        } else {
            cutDownText.setText("");
            cutDownText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_UP a listener returning false makes this return false; otherwise, and for
        // every other action, the event goes to this group's own onTouchEvent, not to touchView's.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (modelClickListener != null) {
                boolean b = modelClickListener.onTouchRootView(this, event, getPostion());
                if (!b) {
                    return false;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void showOrHideGuide(boolean show) {
        if (beamGuideImg == null) {
            return;
        }
        // The guide drawable is loaded only when showing.
        beamGuideImg.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            beamGuideImg.displayImage(R.drawable.beam_click_guide);
        }
    }

    @Override
    public void showUserInfo(boolean show) {
        // Hiding also removes the root click listener, hides the three avatars and resets
        // voiceClosed; showing does not bring the avatars back, which is left to
        // setDiamondAndList. muteEnable is reset to true either way.
        if (show) {
            rootView.setOnClickListener(this);
        } else {
            rootView.setOnClickListener(null);
        }
        setMuteViewEnable(true);
        nameLayout.setVisibility(show ? VISIBLE : GONE);
        nameText.setVisibility(show ? VISIBLE : GONE);
        diamondLayout.setVisibility(show ? VISIBLE : GONE);

        if (!show) {
            top1Avatar.setVisibility(View.GONE);
            top2Avatar.setVisibility(View.GONE);
            top3Avatar.setVisibility(View.GONE);
            voiceClosed = false;
        }
    }

    @Override
    public void switchCamera(boolean front) {
        // With new UI, the back camera reveals the full head layer; otherwise the layer is hidden.
        // The mike state is then refreshed for the new mode.
        voiceMode = !front;
        if (!front && VCallUser.USE_NEWUI) {
            headBlurView.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.VISIBLE);
            headView.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
            headView.setVisibility(View.GONE);
        }
        refreshMikeState();
    }

    @Override
    public void setShowMike(boolean show) {
        if (mikeImg != null) {
            mikeImg.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setOpenMike(boolean isOpenMike) {
        openMike = isOpenMike;
    }

    @Override
    public void setVoiceMode(boolean isVoiceMode) {
        voiceMode = isVoiceMode;
    }

    public void showHeadLayout() {
        headLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHeadLayout() {
        headLayout.setVisibility(View.GONE);
    }

    @Override
    public void setShowInvite(boolean show) {
        if (inviteImg != null) {
            inviteImg.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void setShowHeadView(final boolean show) {
        if (myHeadView != null) {
            // myHeadView shows only with the old UI; with new UI it stays hidden whatever show is.
            myHeadView.setVisibility(show && !VCallUser.USE_NEWUI ? VISIBLE : GONE);
        }
    }

    public static void fadeInView(final MatchmakerGroupView group, final View target) {
        // Makes target visible first, then runs a 100 ms alpha 0 to 1 animation on it;
        // clearAnimation drops any running animation before the new one is set, and startNow
        // starts it at once. Its listener makes group visible again at start, as
        // FadeInAnimationListener already does before calling this.
        target.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(100);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                group.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        target.clearAnimation();
        target.setAnimation(animation);
        animation.startNow();
    }
}
