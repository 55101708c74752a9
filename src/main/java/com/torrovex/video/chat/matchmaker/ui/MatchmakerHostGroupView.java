/*
 * Renders one host seat in a matchmaker call: an inflated layout with a name, a diamond count, up
 * to three avatar images from a URL list, a network image and text, a mic icon with a ripple, and
 * head images shown when the camera is off. The base class's setters feed state in. voiceMode,
 * talking and audioShow are kept as fields, and refreshMicState works out the mic icon and ripple
 * from them together with the static VCallUser.audioLiveMode and the inherited isHost. Clicks, and
 * the touch-down on touchView, are forwarded to the inherited modelClickListener. The avatar load
 * is started from a HandlerPool task, and its bitmaps reach the views through mainHandler, whose
 * pending posts are cleared on detach.
 */
package com.torrovex.video.chat.matchmaker.ui;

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

import app.live.config.HandlerPool;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.app.live.utils.BitmapUtils;
import com.app.util.UIUtil;
import app.context.AppState;
import app.config.ThrowableHolder;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.emoji.view.EmojiTextView;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationHostGroupView;
import com.torrovex.video.chat.vcall.host.VCallUser;

import java.util.List;

/**
 * Every constructor calls initViews, so the child views and their listeners exist before any
 * setter runs.
 */
public class MatchmakerHostGroupView extends BaseSevenInformationHostGroupView implements View.OnClickListener, View.OnTouchListener {

    public LowMemImageView noCameraImage = null;
    public com.app.user.view.RoundImageView headImage;
    public LowMemImageView micImage = null;
    public View rootView;
    public FrameLayout touchView = null;
    public LowMemImageView netWorkImage = null;
    public LinearLayout netWorkLayout = null;
    public TextView netWorkText = null;
    /**
     * Time of the last accepted click. All click branches in onClick share it, so a quick click on
     * one target also blocks a click on another.
     */
    public long mLastClickTime;

    public EmojiTextView nameView;
    public TextView diamondView;
    public View diamondLayout;
    /**
     * Last value given to setTalking; only a change triggers a mic refresh.
     */
    public boolean talking;
    /**
     * Set directly by setVoiceMode and, inverted, by setHighlighted. It shows the head images and
     * ripple only while VCallUser.audioLiveMode is also true.
     */
    public boolean voiceMode;
    /**
     * When true, refreshMicState shows the closed mic icon whatever the talking state is.
     */
    public boolean audioShow;
    public MyRippleView rippleView;
    /**
     * Becomes true on the first talking=true and is never reset here, so the log line in
     * setTalking fires at most once per view.
     */
    public boolean hasTalked = false;
    public RoundImageView top3Avatar;
    public RoundImageView top2Avatar;
    public RoundImageView top1Avatar;

    public MatchmakerHostGroupView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MatchmakerHostGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MatchmakerHostGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates into this view itself, so the findViewById calls below search the inflated
     * children. It runs from the constructors after field initializers such as mainHandler, so
     * those fields are already set.
     */
    public void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_matchmaker_host_group, this);

        rootView = findViewById(R.id.vcall_union_root_view);
        nameView = findViewById(R.id.vcall_union_name);
        diamondView = findViewById(R.id.vcall_union_diamond);
        diamondLayout = findViewById(R.id.vcall_union_diamond_ly);
        noCameraImage = findViewById(R.id.nocamera_image);
        nameView.setOnClickListener(this);
        diamondLayout.setOnClickListener(this);
        rootView.setOnClickListener(this);
        headImage = findViewById(R.id.iv_head);
        micImage = (LowMemImageView) findViewById(R.id.img_mike);
        netWorkImage = (LowMemImageView) findViewById(R.id.host_net_work_img);
        netWorkLayout = (LinearLayout) findViewById(R.id.host_net_work_lin);
        netWorkText = (TextView) findViewById(R.id.host_net_work_tv);
        touchView = findViewById(R.id.tounch_view);
        touchView.setOnTouchListener(this);
        rippleView = findViewById(R.id.view_ripple);
        this.top3Avatar = this.findViewById(R.id.vcall_union_top3);
        this.top2Avatar = this.findViewById(R.id.vcall_union_top2);
        this.top1Avatar = this.findViewById(R.id.vcall_union_top1);
        this.top1Avatar.setOnClickListener(this);
        this.top2Avatar.setOnClickListener(this);
        this.top3Avatar.setOnClickListener(this);
    }

    /**
     * Shows one avatar slot per URL, up to three, filled in list order. Example: two URLs put
     * get(0) in top1 and get(1) in top2 and hide top3. Five URLs fill all three slots and the last
     * two URLs are ignored. A null or empty list hides all three slots. default_icon is the
     * placeholder passed to loadImage.
     */
    @Override
    public void onUsersLoaded(long diamond_count_uid, List<String> topAvatarUrls, boolean super_pk_flag) {
        // Looks up again the same slots that initViews assigned.
        this.top3Avatar = this.findViewById(R.id.vcall_union_top3);
        this.top2Avatar = this.findViewById(R.id.vcall_union_top2);
        this.top1Avatar = this.findViewById(R.id.vcall_union_top1);
        if (topAvatarUrls != null && !topAvatarUrls.isEmpty()) {
            if (topAvatarUrls.size() == 1) {
                this.top1Avatar.setVisibility(View.VISIBLE);
                this.top2Avatar.setVisibility(View.GONE);
                this.top3Avatar.setVisibility(View.GONE);
                this.top1Avatar.loadImage(topAvatarUrls.get(0), R.drawable.default_icon);
                this.top1Avatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
            } else if (topAvatarUrls.size() == 2) {
                this.top1Avatar.setVisibility(View.VISIBLE);
                this.top2Avatar.setVisibility(View.VISIBLE);
                this.top3Avatar.setVisibility(View.GONE);
                this.top1Avatar.loadImage(topAvatarUrls.get(0), R.drawable.default_icon);
                this.top1Avatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
                this.top2Avatar.loadImage(topAvatarUrls.get(1), R.drawable.default_icon);
                this.top2Avatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
            } else if (topAvatarUrls.size() > 2) {
                this.top1Avatar.setVisibility(View.VISIBLE);
                this.top2Avatar.setVisibility(View.VISIBLE);
                this.top3Avatar.setVisibility(View.VISIBLE);
                this.top1Avatar.loadImage(topAvatarUrls.get(0), R.drawable.default_icon);
                this.top1Avatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
                this.top2Avatar.loadImage(topAvatarUrls.get(1), R.drawable.default_icon);
                this.top2Avatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
                this.top3Avatar.loadImage(topAvatarUrls.get(2), R.drawable.default_icon);
                this.top3Avatar.setBorder(1, Color.parseColor("#FFFFFFFF"));
            }
        } else {
            this.top1Avatar.setVisibility(View.GONE);
            this.top2Avatar.setVisibility(View.GONE);
            this.top3Avatar.setVisibility(View.GONE);
        }

    }
    @Override
    public void setRank(int drawbleResUri, String rank) {
        // Each network view is optional and is updated only if it was found. rank + "" turns a
        // null rank into the text "null".
        if(netWorkImage != null) {
            netWorkImage.setImageResource(drawbleResUri);
        }
        if(netWorkText != null) {
            netWorkText.setText(rank + "");
        }
    }


    /**
     * Bound to the main looper, so the image callbacks set bitmaps only on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    @Override
    public void init(final String avatarUrl) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                CommonsSDK.loadImage(avatarUrl, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        final Bitmap smallBitmap = UIUtil.getCircleBitmap(loadedImage);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                noCameraImage.setImageBitmap(smallBitmap);
                                headImage.setImageBitmap(loadedImage);
                            }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, ThrowableHolder throwableHolder) {
                        // On failure both views fall back to the default head drawable, and
                        // noCameraImage gets a copy scaled by 2.
                        final Bitmap loadedImage = ((BitmapDrawable) AppState.getApplication().getResources().getDrawable(R.drawable.chat_msg_head_default)).getBitmap();
                        final Bitmap smallBitmap = BitmapUtils.scaleBitmap(loadedImage, 2, 2);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                noCameraImage.setImageBitmap(smallBitmap);
                                headImage.setImageBitmap(loadedImage);
                            }
                        });
                    }
                });
            }
        });

        // Head images show only in voice mode during an audio live session. Otherwise both stay
        // hidden, even if a load later posts a bitmap into them.
        if(voiceMode && VCallUser.audioLiveMode){
            noCameraImage.setVisibility(View.VISIBLE);
            headImage.setVisibility(VISIBLE);
        }else{
            noCameraImage.setVisibility(View.GONE);
            headImage.setVisibility(GONE);
        }
    }

    @Override
    public void setSelectedState(boolean selected) {
        // Selection toggles only the network text; the network image is left as it is.
        if(netWorkText == null) {
            return;
        }
        if(selected) {
            netWorkText.setVisibility(View.VISIBLE);
        }else{
            netWorkText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void setVoiceMode(boolean voiceMode) {
        this.voiceMode = voiceMode;
    }

    @Override
    public String getUserName() {
        CharSequence nameStr = nameView.getText();
        return nameStr == null ? "" : (String) nameStr;
    }

    @Override
    public void onClick(View v) {
        if (v == rootView) {
            if (CommonsSDK.isFastClick(this.mLastClickTime)) {
                return;
            }
            this.mLastClickTime = System.currentTimeMillis();
            if(modelClickListener != null) {
                modelClickListener.onDoubleTap(this);
            }
        } else if (v == nameView || v == diamondLayout) {
            if (CommonsSDK.isFastClick(this.mLastClickTime)) {
                return;
            }
            this.mLastClickTime = System.currentTimeMillis();
            if(modelClickListener != null) {
                modelClickListener.onRootClick(this);
            }
        }else if (v == top1Avatar || v == top2Avatar || v == top3Avatar) {
            if (CommonsSDK.isFastClick(this.mLastClickTime)) {
                return;
            }
            this.mLastClickTime = System.currentTimeMillis();
            diamondView.getText();
            if(modelClickListener != null) {
                modelClickListener.onItemClick(this, Beam9DimensUtils.centerIndex);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending image posts, so a load that finishes after detach does not set bitmaps on
        // this view.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(modelClickListener != null) {
                boolean handle = modelClickListener.onTouch(this, event);
                if(!handle) {
                    return false;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAudioShow(boolean isOpen) {
        audioShow = isOpen;
        refreshMicState();
    }

    @Override
    public void setDiamond(String diamond) {
        diamondView.setText(UserUtils.followNumFormat(Integer.parseInt(diamond)));
    }


    @Override
    public void setTalking(boolean talking) {
        if(this.talking != talking){
            this.talking = talking;
            if(talking && !hasTalked){
                KewlLiveLogger.log("SevenHostGroupView", "hasTalking");
                hasTalked = true;
            }
            refreshMicState();
        }
    }

    /**
     * Picks one of four outcomes in order. With audioShow: closed icon and hidden ripple. Talking
     * in voice mode during audio live: ripple shown and started, icon unchanged. Otherwise talking
     * as host: ripple hidden but not stopped, icon unchanged. Anything else: open icon, ripple
     * stopped and hidden. Example: talking=true, voiceMode=false, isHost=true gives the third
     * outcome.
     */
    public final void refreshMicState(){
        if(audioShow){
            micImage.setImageResource(R.drawable.ic_matchmaker_mike_close);
            rippleView.setVisibility(View.GONE);
        }else{
            if(talking && voiceMode && VCallUser.audioLiveMode){
                rippleView.setVisibility(View.VISIBLE);
                rippleView.startRipple();
            }else if (talking && isHost){
                rippleView.setVisibility(View.GONE);
            }else {
                micImage.setImageResource(R.drawable.ic_matchmaker_mike_open);
                rippleView.stopRipple();
                rippleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        this.voiceMode = !highlighted;
        if(voiceMode && VCallUser.audioLiveMode){
            noCameraImage.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.VISIBLE);
        }else{
            noCameraImage.setVisibility(View.GONE);
            headImage.setVisibility(View.GONE);
        }
        refreshMicState();
    }

    @Override
    public void setUserName(String username) {
        nameView.setText(username);
    }

    @Override
    public void setVisible(boolean visible) {
        // Affects only the network layout, not the whole view.
        if(netWorkLayout != null) {
            netWorkLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
