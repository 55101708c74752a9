/*
 * Renders the host information panel: name, diamond count, network indicator, up to three top-user
 * avatars, an avatar image, and an audio state shown as a mute icon, audio icon or ripple. Callers
 * push state through setters such as setTalking, setAudioShow, setHighlighted and setVoiceMode;
 * the audio-related ones funnel into refreshAudioState, which picks one indicator from the
 * combined flags. Clicks and touches are forwarded to the inherited modelClickListener, with
 * clicks debounced by one shared timestamp. Avatar loading starts from HandlerPool and returns
 * results to the main thread through handler9, whose pending posts are dropped on detach.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import app.context.AppState;
import com.app.live.utils.BitmapUtils;
import com.app.util.UIUtil;
import app.live.config.HandlerPool;
import app.config.ThrowableHolder;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.emoji.view.EmojiTextView;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationHostGroupView;
import com.torrovex.video.chat.vcall.host.VCallUser;

import java.util.List;

public class SevenInformationHostGroupView extends BaseSevenInformationHostGroupView implements View.OnClickListener, View.OnTouchListener {

    /**
     * setMuted swaps this view's background, and a click on it is forwarded as onDoubleTap.
     */
    public View rootView;

    public ImageView audioImage;

    public EmojiTextView nameView;

    public TextView diamondView;

    public View diamondLayout;

    public LowMemImageView noCameraImage = null;
    public RoundImageView headImage;
    public FrameLayout touchView = null;
    public LowMemImageView networkImage = null;
    public LinearLayout networkLayout = null;
    public TextView networkText = null;

    public MyRippleView rippleView;

    /**
     * Time of the last accepted click, shared by all clickable children, so a quick click on one
     * is dropped right after a click on another.
     */
    public long lastClickTime;

    /**
     * When true, refreshAudioState shows the mute icon and hides the ripple regardless of talking.
     */
    public boolean audioShow;

    public boolean talking;
    // Shows the audio icon while talking outside voice mode.
    public boolean showAudioIcon;

    /**
     * Main-looper handler used to apply loaded avatar bitmaps on the UI thread; its queue is
     * cleared in onDetachedFromWindow.
     */
    public Handler handler9 = new Handler(Looper.getMainLooper());

    /**
     * Set on the first change to talking so the log line in setTalking is written only once per
     * view.
     */
    public boolean hasTalked = false;

    /**
     * Written directly by setVoiceMode and inverted by setHighlighted; read by init and
     * refreshAudioState.
     */
    public boolean voiceMode;

    public LowMemImageView topIcon = null;

    /**
     * Looked up again in onUsersLoaded and filled from the first three user ids.
     */
    public RoundImageView avatarTop1,avatarTop2,avatarTop3;

    public SevenInformationHostGroupView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SevenInformationHostGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SevenInformationHostGroupView(@NonNull Context context, @Nullable AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout with this view as parent, caches the children, and registers this as
     * click listener on the root, name, diamond layout and three avatars and as touch listener on
     * touchView. Every constructor calls it right after super.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_seven_host_information_group, this);
        rootView = findViewById(R.id.vcall_union_root_view);
        nameView = findViewById(R.id.vcall_union_name);
        diamondView = findViewById(R.id.vcall_union_diamond);
        diamondLayout = findViewById(R.id.vcall_union_diamond_ly);
        noCameraImage = findViewById(R.id.nocamera_image);
        audioImage = (LowMemImageView) findViewById(R.id.audio_image);
        nameView.setOnClickListener(this);
        diamondLayout.setOnClickListener(this);
        rootView.setOnClickListener(this);
        headImage = findViewById(R.id.iv_head);
        networkImage = findViewById(R.id.host_net_work_img);
        networkLayout = findViewById(R.id.host_net_work_lin);
        networkText = findViewById(R.id.host_net_work_tv);
        touchView = findViewById(R.id.tounch_view);
        touchView.setOnTouchListener(this);
        rippleView = findViewById(R.id.view_ripple);
        topIcon = findViewById(R.id.ninebeam_host_top_icon);

        avatarTop3 = findViewById(R.id.vcall_union_top3);
        avatarTop2 = findViewById(R.id.vcall_union_top2);
        avatarTop1 = findViewById(R.id.vcall_union_top1);

        avatarTop1.setOnClickListener(this);
        avatarTop2.setOnClickListener(this);
        avatarTop3.setOnClickListener(this);
    }

    @Override
    public void setUserName(@Nullable String name) {
        nameView.setText(name);
    }

    @Override
    public String getUserName() {
        // A null text yields an empty string instead of null.
        final CharSequence text = nameView.getText();
        if (null == text) {
            return "";
        }
        return (String) text;
    }

    @Override
    public void setMuted(boolean muted) {
        // true selects the select-frame background and the select top icon; false restores the
        // plain border and top icon.
        if(muted){
            rootView.setBackgroundResource(R.drawable.bg_ninebeam_host_select_bg_frame);
            topIcon.setImageResource(R.drawable.nine_host_top_select_icon);
        }else {
            rootView.setBackgroundResource(R.drawable.bg_nine_host_border);
            topIcon.setImageResource(R.drawable.nine_host_top_icon);
        }
    }

    @Override
    public void setSelectedState(boolean selected) {
        if(networkText != null){
            networkText.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onUsersLoaded(long updateTime, List<String> userIds, boolean isMaster) {
        // Ids map in order: the first three fill avatarTop1 to avatarTop3 and any further ids are
        // ignored, e.g. five ids show ids 0, 1 and 2.
        avatarTop3 = findViewById(R.id.vcall_union_top3);
        avatarTop2 = findViewById(R.id.vcall_union_top2);
        avatarTop1 = findViewById(R.id.vcall_union_top1);

        // A null or empty list hides all three avatars.
        if (userIds == null || userIds.isEmpty()){
            avatarTop1.setVisibility(View.GONE);
            avatarTop2.setVisibility(View.GONE);
            avatarTop3.setVisibility(View.GONE);
            return;
        }

        int size = userIds.size();
        if (size == 1){
            avatarTop1.setVisibility(View.VISIBLE);
            avatarTop2.setVisibility(View.GONE);
            avatarTop3.setVisibility(View.GONE);
            avatarTop1.loadImage(userIds.get(0),R.drawable.default_icon);
            avatarTop1.setBorder(1,Color.parseColor("#FFFFFFFF"));
        }else if (size == 2){
            avatarTop1.setVisibility(View.VISIBLE);
            avatarTop2.setVisibility(View.VISIBLE);
            avatarTop3.setVisibility(View.GONE);
            avatarTop1.loadImage(userIds.get(0),R.drawable.default_icon);
            avatarTop1.setBorder(1,Color.parseColor("#FFFFFFFF"));
            avatarTop2.loadImage(userIds.get(1),R.drawable.default_icon);
            avatarTop2.setBorder(1,Color.parseColor("#FFFFFFFF"));

        }else if (size > 2){
            avatarTop1.setVisibility(View.VISIBLE);
            avatarTop2.setVisibility(View.VISIBLE);
            avatarTop3.setVisibility(View.VISIBLE);
            avatarTop1.loadImage(userIds.get(0),R.drawable.default_icon);
            avatarTop1.setBorder(1,Color.parseColor("#FFFFFFFF"));
            avatarTop2.loadImage(userIds.get(1),R.drawable.default_icon);
            avatarTop2.setBorder(1,Color.parseColor("#FFFFFFFF"));
            avatarTop3.loadImage(userIds.get(2),R.drawable.default_icon);
            avatarTop3.setBorder(1,Color.parseColor("#FFFFFFFF"));
        }
    }

    @Override
    public void setRank(int rank, String mCountryCode) {
        // rank is used directly as a drawable resource id for the network image, and the country
        // code as the network text.
        if (networkImage != null) {
            networkImage.setImageResource(rank);
        }
        if (networkText != null) {
            networkText.setText(mCountryCode+"");
        }
    }

    @Override
    public void init(String avatarUrl) {
        // The load is started from HandlerPool; both listener paths post their bitmaps to handler9
        // so the views are only touched on the main looper.
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                CommonsSDK.loadImage(avatarUrl, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                        // noCameraImage gets a circular copy while headImage gets the bitmap as
                        // loaded.
                        final Bitmap bitmap = UIUtil.getCircleBitmap(loadedBitmap);

                        handler9.post(new Runnable() {
                            @Override
                            public void run() {
                                noCameraImage.setImageBitmap(bitmap);
                                headImage.setImageBitmap(loadedBitmap);
                            }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, ThrowableHolder throwable) {
                        // On failure the default head drawable is used instead, scaled by
                        // BitmapUtils for noCameraImage and unscaled for headImage.
                        Bitmap bmp = ((BitmapDrawable) AppState.getApplication().getResources().getDrawable(R.drawable.chat_msg_head_default))
                                .getBitmap();
                        final Bitmap b = BitmapUtils.scaleBitmap(bmp, 2, 2);



                        handler9.post(new Runnable() {
                            @Override
                            public void run() {
                                noCameraImage.setImageBitmap(b);
                                headImage.setImageBitmap(bmp);
                            }
                        });
                    }
                });
            }});

        // Visibility is set at once, independent of the asynchronous load: both images show only
        // when voiceMode and VCallUser.cameraEnabled are both true.
        if(voiceMode && VCallUser.cameraEnabled){
            noCameraImage.setVisibility(VISIBLE);
            headImage.setVisibility(VISIBLE);
        }else {
            noCameraImage.setVisibility(GONE);
            headImage.setVisibility(GONE);
        }
    }


    @Override
    public void setVisible(boolean visible) {
        if(networkLayout != null){
            networkLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setHighlighted(boolean voiceBeam) {

        // The flag is inverted: voiceBeam true clears voiceMode and hides both images, voiceBeam
        // false sets it and shows them only if the camera is enabled; the audio indicator is then
        // recomputed with the new mode.
        voiceMode = !voiceBeam;
        if(!voiceBeam && VCallUser.cameraEnabled){
            noCameraImage.setVisibility(VISIBLE);
            headImage.setVisibility(VISIBLE);
        }else {
            noCameraImage.setVisibility(GONE);
            headImage.setVisibility(GONE);
        }

        refreshAudioState();
    }

    @Override
    public void onClick(View v) {
        // Each branch checks CommonsSDK.isFastClick against the shared lastClickTime and records a
        // new time only when the click is accepted; the root goes to onDoubleTap, the name to
        // onRootClick, and the avatars and diamond layout to onItemClick with
        // Beam9DimensUtils.centerIndex.
        if (v == rootView) {
            if (CommonsSDK.isFastClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            if (modelClickListener != null) {
                modelClickListener.onDoubleTap(this);
            }
        }else if (v == nameView) {
            if (CommonsSDK.isFastClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            if (modelClickListener != null) {
                modelClickListener.onRootClick(this);
            }
        } else if(v == avatarTop1 || v == avatarTop2 || v == avatarTop3 || v == diamondLayout){
            if (CommonsSDK.isFastClick(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            if (modelClickListener != null) {
                modelClickListener.onItemClick(this, Beam9DimensUtils.centerIndex);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops pending bitmap posts so a load that finishes after detach does not update these
        // views.
        handler9.removeCallbacksAndMessages(null);
    }

    @Override
    public void setVoiceMode(boolean voiceMode) {
        this.voiceMode = voiceMode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is offered to the listener, where a false return vetoes the gesture;
        // every other case is handed to this view's inherited onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (modelClickListener != null && !modelClickListener.onTouch(this, event)) {
                return false;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setAudioShow(boolean show) {
        this.audioShow = show;
        refreshAudioState();
    }

    @Override
    public void setDiamond(String diamond) {
        // diamond must be a decimal int; Integer.parseInt throws NumberFormatException for null,
        // non-numeric or out-of-range text.
        int diamondInt = Integer.parseInt(diamond);
        diamondView.setText(UserUtils.followNumFormat(diamondInt));
    }

    /**
     * Picks one indicator by priority: audioShow shows the mute icon; otherwise talking in
     * voiceMode with the camera enabled starts the ripple; otherwise talking with showAudioIcon
     * shows the audio icon; otherwise all are hidden and the ripple stopped. E.g. talking,
     * voiceMode true, camera disabled and showAudioIcon true gives the audio icon.
     */
    public final void refreshAudioState() {
        if (audioShow) {
            audioImage.setImageResource(R.drawable.icon_seven_mute);
            audioImage.setVisibility(VISIBLE);
            rippleView.setVisibility(View.GONE);
        } else {
            if (talking && voiceMode && VCallUser.cameraEnabled) {
                audioImage.setVisibility(View.GONE);
                rippleView.setVisibility(View.VISIBLE);
                rippleView.startRipple();
            } else if (talking && showAudioIcon) {
                audioImage.setImageResource(R.drawable.nine_vcall_audio);
                audioImage.setVisibility(VISIBLE);
                rippleView.setVisibility(View.GONE);
            } else {
                audioImage.setVisibility(View.GONE);
                rippleView.stopRipple();
                rippleView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void setTalking(boolean talking) {
        // A repeated call with the same value is ignored, so the indicator is refreshed only on a
        // change.
        if (this.talking != talking) {
            this.talking = talking;
            if(talking && !hasTalked) {
                KewlLiveLogger.log("SevenHostGroupView", "hasTalking");
                hasTalked = true;
            }
            refreshAudioState();
        }
    }
}
