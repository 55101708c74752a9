/*
 * Lays out and drives one host tile in a matchmaker call: the host's name, a diamond count, up to
 * three top-contributor avatars, a microphone icon with a ripple animation, a network indicator,
 * and a head image over a blurred backdrop for when the camera is off. Callers push state in
 * through the overridden setters. The mic, ripple and camera-off visuals all derive from the
 * shared audioShown, isTalking and voiceMode flags, and the setters that change them, except
 * setVoiceMode, reapply the visuals through updateMicState. Head images load on a background
 * thread and are handed back through mainHandler. Clicks and touch-downs go to
 * onModelClickListener, with one shared lastClickTime suppressing quick repeat clicks.
 */
package com.torrovex.video.chat.vcall.matchmaker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.BackgroundThread;
import com.app.live.utils.BitmapUtils;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.FailReason;
import com.app.live.utils.ImageUtils;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.emoji.view.EmojiTextView;
import com.torrovex.lvvideo.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationHostGroupView;

import java.util.List;

/**
 * Acts as its own click and touch listener, so onClick and onTouch tell events apart by comparing
 * the source against the stored child views.
 */
public class MatchmakerHostGroupView extends BaseSevenInformationHostGroupView
        implements View.OnClickListener, View.OnTouchListener {
    public View rootView;
    public EmojiTextView nameView;
    public View diamondLayout;
    public TextView diamondView;
    public LowMemImageView noCameraImage = null;
    public RoundImageView headImage;
    public LowMemImageView mikeImage = null;
    public MyRippleView rippleView;
    public FrameLayout touchView = null;

    public LowMemImageView netWorkImage = null;
    public LinearLayout netWorkLayout = null;
    public TextView netWorkText = null;

    public RoundImageView top3Image;
    public RoundImageView top2Image;
    public RoundImageView top1Image;

    /**
     * Bound to the main looper so bitmaps produced by the background image load can be applied to
     * views on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    //click
    public long lastClickTime;

    /**
     * When true, updateMicState shows the closed-mike icon and hides the ripple, whatever the
     * talking and voice-mode state.
     */
    public boolean audioShown;
    //voice or video
    public boolean voiceMode;

    // set once the first time talking starts, so it is logged only once
    public boolean hasTalking = false;

    public MatchmakerHostGroupView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MatchmakerHostGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MatchmakerHostGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this after super, so all view fields are set before any setter can
     * run. The layout is inflated into this view itself. The root, name, diamond area and the
     * three avatar slots get this as click listener, and the touch overlay gets this as touch
     * listener.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_matchmaker_host_group, this);
        this.rootView = findViewById(R.id.vcall_union_root_view);
        this.nameView = (EmojiTextView) findViewById(R.id.vcall_union_name);
        this.diamondView = (TextView) findViewById(R.id.vcall_union_diamond);
        this.diamondLayout = findViewById(R.id.vcall_union_diamond_ly);
        this.noCameraImage = (LowMemImageView) findViewById(R.id.nocamera_image);
        this.nameView.setOnClickListener(this);
        this.diamondLayout.setOnClickListener(this);
        this.rootView.setOnClickListener(this);
        this.headImage = (RoundImageView) findViewById(R.id.iv_head);
        this.mikeImage = (LowMemImageView) findViewById(R.id.img_mike);

        this.netWorkImage = (LowMemImageView) findViewById(R.id.host_net_work_img);
        this.netWorkLayout = (LinearLayout) findViewById(R.id.host_net_work_lin);
        this.netWorkText = (TextView) findViewById(R.id.host_net_work_tv);

        this.touchView = (FrameLayout) findViewById(R.id.tounch_view);
        this.touchView.setOnTouchListener(this);
        this.rippleView = (MyRippleView) findViewById(R.id.view_ripple);

        this.top3Image = (RoundImageView) this.findViewById(R.id.vcall_union_top3);
        this.top2Image = (RoundImageView) this.findViewById(R.id.vcall_union_top2);
        this.top1Image = (RoundImageView) this.findViewById(R.id.vcall_union_top1);

        top1Image.setOnClickListener(this);
        top2Image.setOnClickListener(this);
        top3Image.setOnClickListener(this);
    }

    @Override
    public void setUserName(String name) {
        nameView.setText(name);
    }

    /**
     * Returns an empty string when the name view has no text object; otherwise the text is cast
     * directly to String.
     */
    @Override
    public String getUserName() {
        CharSequence cs = nameView.getText();
        if (cs != null) {
            String str = (String) cs;
            return str;
        }
        return "";
    }

    /**
     * Only the avatar list affects the view. It fills the avatar slots in order and hides the
     * unused ones: a list of two shows top1 and top2 with the first and second URLs and hides
     * top3, and a list of five shows all three with the first three URLs. A null or empty list
     * hides all three. Each shown avatar falls back to the default icon and gets a white border of
     * width 1.
     */
    @Override
    public void setDiamondAndList(long diamond, List<String> list, boolean isOne) {
        this.top3Image = (RoundImageView) this.findViewById(R.id.vcall_union_top3);
        this.top2Image = (RoundImageView) this.findViewById(R.id.vcall_union_top2);
        this.top1Image = (RoundImageView) this.findViewById(R.id.vcall_union_top1);

        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                this.top1Image.setVisibility(View.VISIBLE);
                this.top2Image.setVisibility(View.GONE);
                this.top3Image.setVisibility(View.GONE);

                this.top1Image.setImageURL(list.get(0), R.drawable.default_icon);
                this.top1Image.setBorderAndColor(1, Color.parseColor("#FFFFFFFF"));
            } else if (list.size() == 2) {
                this.top1Image.setVisibility(View.VISIBLE);
                this.top2Image.setVisibility(View.VISIBLE);
                this.top3Image.setVisibility(View.GONE);

                this.top1Image.setImageURL(list.get(0), R.drawable.default_icon);
                this.top1Image.setBorderAndColor(1, Color.parseColor("#FFFFFFFF"));
                this.top2Image.setImageURL(list.get(1), R.drawable.default_icon);
                this.top2Image.setBorderAndColor(1, Color.parseColor("#FFFFFFFF"));
            } else if (list.size() > 2) {
                this.top1Image.setVisibility(View.VISIBLE);
                this.top2Image.setVisibility(View.VISIBLE);
                this.top3Image.setVisibility(View.VISIBLE);

                this.top1Image.setImageURL(list.get(0), R.drawable.default_icon);
                this.top1Image.setBorderAndColor(1, Color.parseColor("#FFFFFFFF"));
                this.top2Image.setImageURL(list.get(1), R.drawable.default_icon);
                this.top2Image.setBorderAndColor(1, Color.parseColor("#FFFFFFFF"));
                this.top3Image.setImageURL(list.get(2), R.drawable.default_icon);
                this.top3Image.setBorderAndColor(1, Color.parseColor("#FFFFFFFF"));
            }
        } else {
            this.top1Image.setVisibility(View.GONE);
            this.top2Image.setVisibility(View.GONE);
            this.top3Image.setVisibility(View.GONE);
        }
    }

    /**
     * The value is parsed as an int before formatting, so a non-numeric string, or one outside int
     * range, makes Integer.parseInt throw NumberFormatException. For example, "1500" reaches the
     * formatter as 1500.
     */
    @Override
    public void setDiamond(String diamond) {
        diamondView.setText(UserUtils.followNumFormat(Integer.parseInt(diamond)));
    }

    /**
     * Selection has no visual effect on this tile.
     */
    @Override
    public void selectUser(boolean select) {
    }

    /**
     * Acts only when the talking state actually changes, so repeated calls with the same value do
     * not restart the ripple. The first switch to talking is logged once; hasTalking is never
     * reset here.
     */
    @Override
    public void setTalking(boolean talking) {
        if (isTalking != talking) {
            isTalking = talking;
            if (talking == true && hasTalking == false) {
                KewlLiveLogger.log("SevenHostGroupView", "hasTalking");
                hasTalking = true;
            }
            updateMicState();
        }
    }

    /**
     * Last talking state accepted by setTalking. It starts false, so an initial setTalking(false)
     * does nothing.
     */
    public boolean isTalking;

    /**
     * Applies this precedence. If audioShown is set, the closed mike shows with no ripple.
     * Otherwise, talking in voice mode with the new-UI flag shows and starts the ripple.
     * Otherwise, talking with rippleHidden only hides the ripple, leaving the icon and the
     * animation state as they were. Every other case shows the open mike and stops and hides the
     * ripple. Example: audioShown false, talking true, voiceMode false and rippleHidden false
     * falls to the last branch.
     */
    public final void updateMicState() {
        if (audioShown) {
            mikeImage.setImageResource(R.drawable.ic_matchmaker_mike_close);
            rippleView.setVisibility(View.GONE);
            return;
        }

        if (isTalking &&
                voiceMode && VCallUser.USE_NEWUI){
            rippleView.setVisibility(View.VISIBLE);
            rippleView.startRipple();
        } else if (isTalking && rippleHidden) {
            rippleView.setVisibility(View.GONE);
        } else {
            mikeImage.setImageResource(R.drawable.ic_matchmaker_mike_open);
            rippleView.stopRipple();
            rippleView.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag. The visuals follow it at the next updateMicState, which setAudioShow,
     * switchCamera and a changed setTalking trigger.
     */
    @Override
    public void setVoiceMode(boolean isVoice) {
        voiceMode = isVoice;
    }

    @Override
    public void setAudioShow(boolean audioShow) {
        this.audioShown = audioShow;
        updateMicState();
    }

    /**
     * Camera state drives voice mode, so a closed camera means voice mode. The head image and
     * blurred backdrop show only when the camera is closed and the new-UI flag is on.
     * updateMicState runs last so the ripple reflects the new voiceMode.
     */
    @Override
    public void switchCamera(boolean isOpen) {
        voiceMode = !isOpen;
        if (!isOpen && VCallUser.USE_NEWUI) {
            noCameraImage.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.VISIBLE);
        } else {
            noCameraImage.setVisibility(View.GONE);
            headImage.setVisibility(View.GONE);
        }
        updateMicState();
    }

    /**
     * Starts the image load on a background thread and, without waiting for it, sets visibility
     * from the current voiceMode the same way switchCamera does. On success the loaded bitmap goes
     * to the head image and a blurred copy to the backdrop. On failure the default head drawable
     * and a copy blurred with parameter 2 are used instead. Both paths post the view updates
     * through mainHandler.
     */
    @Override
    public void showHeadImg(final String headImgUrl) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                CommonsSDK.loadImage(headImgUrl, new ImageUtils.LoadImageCallback() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        final Bitmap imageBitmap = loadedImage;
                        final Bitmap blurImage = BitmapUtils.blurLoadingBg(loadedImage);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                noCameraImage.setImageBitmap(blurImage);
                                headImage.setImageBitmap(imageBitmap);
                            }
                        });

                    }

                    @Override
                    public void onLoadingFailed(String uri, View view, FailReason failReason) {
                        Bitmap imageBitmap = ((BitmapDrawable) ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.chat_msg_head_default)).getBitmap();
                        final Bitmap blurImage = BitmapUtils.blurBitmap(imageBitmap, 2);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                noCameraImage.setImageBitmap(blurImage);
                                headImage.setImageBitmap(imageBitmap);
                            }
                        });
                    }
                });
            }
        });

        if (voiceMode && VCallUser.USE_NEWUI) {
            noCameraImage.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.VISIBLE);
        } else {
            noCameraImage.setVisibility(View.GONE);
            headImage.setVisibility(View.GONE);
        }
    }

    /**
     * rel is used as a drawable resource id for the indicator icon. ping is shown as text;
     * concatenating with an empty string turns a null ping into the text "null".
     */
    @Override
    public void setNetWorkSrc(int rel, String ping) {
        if (netWorkImage != null) {
            netWorkImage.setImageResource(rel);
        }
        if (netWorkText != null) {
            netWorkText.setText("" + ping);
        }
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden indicator takes no layout space.
     */
    @Override
    public void showOrHideNetWorkLin(boolean show) {
        if (netWorkLayout != null) {
            netWorkLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showOrHideNewWorkTv(boolean show) {
        if (netWorkText != null) {
            netWorkText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Routes a click by its source. The root fires onDialogShow, the name or diamond area fires
     * onNameClick, and any of the three avatars fires onDiamondClick with
     * Beam9DimensUtils.NINE_HOST_INDEX. All paths share lastClickTime, so a quick click on one
     * area right after one on another is also dropped. The time is updated before the listener
     * check, so accepted clicks with no listener still start the window.
     */
    @Override
    public void onClick(View v) {
        if (v == rootView) {
            if (CommonsSDK.isQuickDoubleClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            if (onModelClickListener != null) {
                onModelClickListener.onDialogShow(this);
            }
        } else if (v == nameView || v == diamondLayout) {
            if (CommonsSDK.isQuickDoubleClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            if (onModelClickListener != null) {
                onModelClickListener.onNameClick(this);
            }
        } else if (v == top1Image || v == top2Image || v == top3Image){
            if (CommonsSDK.isQuickDoubleClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            diamondView.getText();
            if (onModelClickListener != null) {
                onModelClickListener.onDiamondClick(this, Beam9DimensUtils.NINE_HOST_INDEX);
            }
        }
    }

    /**
     * Drops any pending bitmap posts, so a load that finishes after detach does not update this
     * view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mainHandler.removeCallbacksAndMessages(null);
    }


    /**
     * On a touch-down the listener may veto: if onTouchRootView returns false, the event is not
     * consumed. Every other case, including non-down actions and a missing listener, falls through
     * to this view's own onTouchEvent rather than the overlay's, and its result decides
     * consumption.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (onModelClickListener != null) {
                if (!onModelClickListener.onTouchRootView(this, event)) {
                    return false;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Static accessors expose a given instance's backdrop image, handler and head image to other
     * code; the instance must be non-null.
     */
    public static LowMemImageView getNoCameraImage(@NonNull MatchmakerHostGroupView inst) {
        return inst.noCameraImage;
    }

    public static Handler getMainHandler(@NonNull MatchmakerHostGroupView inst) {
        return inst.mainHandler;
    }

    public static RoundImageView getHeadImage(@NonNull MatchmakerHostGroupView inst) {
        return inst.headImage;
    }
}
