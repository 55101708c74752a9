/*
 * Builds a bottom bar with a message button at the left, a follow button aligned to the right, and
 * an upload button, and animates the first two between widths when the follow state flips.
 * calculateWidths derives every width from the screen width, and initAnimators bakes those values
 * into four animators, so it must run after calculateWidths; both run on construction and again on
 * a configuration change. A follow click toggles the shared following flag, runs playAnimations
 * and tells the listener. The animators' end callbacks then call setFollowStatus and
 * setMessageStatus to apply the final size, text, icon and background. When the
 * is_support_private_letter flag is off, the message button is hidden and the follow button spans
 * the full width.
 */
package com.app.user.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.live.uicommon.R;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;

import app.net.callback.DensityUtil;
import app.context.AppState;

public class AnchorBottomLayout extends FrameLayout {

    /**
     * Kept from the constructor and used only to get the LayoutInflater in initViews.
     */
    public Context context = null;
    public ViewGroup rootView = null;

    public ViewGroup followLayout = null;
    public ViewGroup messageLayout = null;
    public ImageView followIcon = null;
    public TextView followText = null;
    public View uploadView;

    /**
     * Pixel widths set by calculateWidths. They stay 0 until it runs, and the animators copy these
     * values when they are built.
     */
    public int messageWidthFull = 0;
    public int messageWidthShort = 0;
    public int followWidthNormal = 0;
    public int followWidthFollowing = 0;

    /**
     * Rebuilt on every initAnimators call. Each end listener writes the final state, so a width
     * change never leaves the text and icon behind.
     */
    public ValueAnimator followExpandAnimator = null;
    public ValueAnimator followCollapseAnimator = null;
    public ValueAnimator messageCollapseAnimator = null;
    public ValueAnimator messageExpandAnimator = null;

    /**
     * One flag is shared by the follow and message states: setFollowStatus, setMessageStatus and
     * playAnimations all overwrite it.
     */
    public boolean following = false;

    /**
     * May stay null; every click handler checks it before calling.
     */
    public OnAnchorBottomListener listener = null;



    public AnchorBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AnchorBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * 初始化动画
     */
    public final void initAnimators() {
        //切换到已关注状态的宽度动画
        followExpandAnimator = ValueAnimator.ofInt(followWidthNormal, followWidthFollowing);
        // Goes from followWidthNormal to followWidthFollowing in 250 ms. With the calculateWidths
        // example that is 495 to 390 px, so this "expand" actually narrows the follow button while
        // messageExpandAnimator widens the message button.
        followExpandAnimator.setDuration(250);
        followExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With private letters on, X is recomputed each frame as screen width minus 10dp
                // minus the current width, keeping the right edge fixed while the width changes.
                // With them off, the button just fills its parent.
                if(LVConfigManager.configEnable.is_support_private_letter){
                    followLayout.setX(DensityUtil.getScreenWidth(AppState.getAppContext())- DensityUtil.dp2px(10)-(Integer)animation.getAnimatedValue());
                    followLayout.setLayoutParams(new LayoutParams((Integer)animation.getAnimatedValue(), DensityUtil.dp2px(48)));
                }else{
                    followLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
                }
            }
        });
        followExpandAnimator.setInterpolator(new LinearInterpolator());
        followExpandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Applies the exact end width plus the following text, colour, icon and
                // background. Those visuals change only here, at the end of the animation.
                setFollowStatus(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //切换到未关注状态的宽度动画
        followCollapseAnimator = ValueAnimator.ofInt(followWidthFollowing, followWidthNormal);
        // This reverse pass takes 500 ms with a decelerate curve, unlike the 250 ms linear forward
        // pass.
        followCollapseAnimator.setDuration(500);
        followCollapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(LVConfigManager.configEnable.is_support_private_letter){
                    followLayout.setX(DensityUtil.getScreenWidth(AppState.getAppContext())- DensityUtil.dp2px(10)-(Integer)animation.getAnimatedValue());
                    followLayout.setLayoutParams(new LayoutParams((Integer)animation.getAnimatedValue(), DensityUtil.dp2px(48)));
                }else{
                    followLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
                }
            }
        });
        followCollapseAnimator.setInterpolator(new DecelerateInterpolator());
        followCollapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setFollowStatus(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //收起消息
        messageCollapseAnimator = ValueAnimator.ofInt(messageWidthFull, messageWidthShort);
        messageCollapseAnimator.setDuration(250);
        messageCollapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The left edge is pinned at 10dp on every frame, so the message button grows and
                // shrinks to the right.
                messageLayout.setLayoutParams(new LayoutParams((Integer)animation.getAnimatedValue(), DensityUtil.dp2px(48)));
                messageLayout.setX(DensityUtil.dp2px(10));
            }
        });
        messageCollapseAnimator.setInterpolator(new LinearInterpolator());
        messageCollapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setMessageStatus(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //展开消息
        messageExpandAnimator = ValueAnimator.ofInt(messageWidthShort, messageWidthFull);
        messageExpandAnimator.setDuration(500);
        messageExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                messageLayout.setLayoutParams(new LayoutParams((Integer)animation.getAnimatedValue(), DensityUtil.dp2px(48)));
                messageLayout.setX(DensityUtil.dp2px(10));
            }
        });
        messageExpandAnimator.setInterpolator(new DecelerateInterpolator());
        messageExpandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setMessageStatus(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 根据屏幕的宽度计算各控件的宽度
     */
    public final void calculateWidths() {
        // The widths split the screen width minus 30dp, leaving 10dp at the left, the middle and
        // the right. For example, if the screen is 1080 px and dp2px(30) gives 90, the available
        // width is 990. That makes messageWidthFull 600, messageWidthShort and followWidthNormal
        // 495 each, and followWidthFollowing 390. In both states the two buttons add up to 990,
        // though integer division can drop a pixel.
        messageWidthFull = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(30)) * 20 / 33;
        messageWidthShort = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(30)) * 6 / 12;
        followWidthNormal = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(30)) * 6 / 12;
        followWidthFollowing = (DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(30)) * 13 / 33;
    }

    /**
     * 初始化各控件
     */
    public final void initViews() {
        // Inflating without a parent means the XML root's layout_ attributes are not applied.
        // addView then gives the root the FrameLayout default params.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_anchor_bottom, null);
        followLayout = (ViewGroup) rootView.findViewById(R.id.layout_follow);
        messageLayout = (ViewGroup) rootView.findViewById(R.id.layout_message);
        followIcon = (ImageView) rootView.findViewById(R.id.img_follow);
        ImageView messageIcon = (ImageView) rootView.findViewById(R.id.img_message);
        followText = (TextView) rootView.findViewById(R.id.txt_follow_status_hint);
        TextView messageText = (TextView) rootView.findViewById(R.id.txt_message_hint);
        uploadView = rootView.findViewById(R.id.layout_upload);
        addView(rootView);

        // Widths must exist before initAnimators reads them; if the order were reversed, every
        // animator would run from 0 to 0.
        calculateWidths();
        initAnimators();

        followLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled first, and the new value decides which animator pair
                // playAnimations starts.
                following = !following;
                playAnimations(following);
                if (listener != null) {
                    listener.onFollowClicked();
                }
                // Posts code 4014 through PostALGDataUtil on each follow click, after the listener
                // call; message clicks post 4015 instead.
                PostALGDataUtil.postLmFunction(4014);
            }
        });

        // The message button is hidden once at build time. The follow animators then fall into
        // their MATCH_PARENT branch.
        if(!LVConfigManager.configEnable.is_support_private_letter){
            messageLayout.setVisibility(View.GONE);
        }

        messageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClicked();
                }
                PostALGDataUtil.postLmFunction(4015);
            }
        });

        // The upload click only reaches the listener and posts no code.
        uploadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUploadClicked();
                }
            }
        });
    }

    /**
     * 控制动画的开关
     *
     * @param open true表示切换到已关注状态，false为切换到未关注状态
     */
    public final void playAnimations(boolean open) {
        // The opposite pair is cancelled first so two animators never write the same layout params
        // at once.
        if (open) {
            followCollapseAnimator.cancel();
            messageCollapseAnimator.cancel();
        } else {
            followExpandAnimator.cancel();
            messageExpandAnimator.cancel();
        }
        // A running animator that is cancelled still fires onAnimationEnd, which writes the old
        // state into following through setFollowStatus or setMessageStatus. Assigning following
        // after the cancels makes the requested state win.
        following = open;
        if (open) {
            followExpandAnimator.start();
            messageExpandAnimator.start();
        } else {
            followCollapseAnimator.start();
            messageCollapseAnimator.start();
        }
    }

    //隐藏关注和消息按钮，控制上传按钮的显示/隐藏
    public void setUploadVisible(boolean isShow) {
        // Returns early when any of the three views is missing.
        if (uploadView == null || messageLayout == null || followLayout == null) {
            return;
        }
        // Follow and message are hidden whatever isShow is; only the upload button's visibility
        // depends on the argument.
        messageLayout.setVisibility(GONE);
        followLayout.setVisibility(GONE);
        uploadView.setVisibility(isShow? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation or other change can alter the screen width, so the widths are recomputed and
        // the animators rebuilt with the new endpoints.
        calculateWidths();
        initAnimators();
        // The current state is then reapplied directly, without animation, at the new sizes.
        setFollowStatus(following);
        setMessageStatus(following);
    }


    /**
     * 设置关注控件的显示状态
     *
     * @param following true:已关注；false：未关注
     */
    public void setFollowStatus(boolean following) {
        // Overwrites the shared flag. In the private letter layout the button is sized to the
        // state's width and its X is set so its right edge sits 10dp from the screen edge.
        this.following = following;
        if (following) {
            if(LVConfigManager.configEnable.is_support_private_letter){
                followLayout.setLayoutParams(new LayoutParams(followWidthFollowing, DensityUtil.dp2px(48)));
                followLayout.setX(DensityUtil.getScreenWidth(AppState.getAppContext())- DensityUtil.dp2px(10)-followWidthFollowing);
            }else{
                followLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
            }
            followText.setText(R.string.following);
            followText.setTextColor(Color.parseColor("#FFB5B5B5"));
            followIcon.setImageResource(R.drawable.profile_follow_yes_ico);
            followLayout.setBackgroundResource(R.drawable.bg_person_following);
        } else {
            if(LVConfigManager.configEnable.is_support_private_letter){
                followLayout.setLayoutParams(new LayoutParams(followWidthNormal, DensityUtil.dp2px(48)));
                followLayout.setX(DensityUtil.getScreenWidth(AppState.getAppContext())- DensityUtil.dp2px(10)-followWidthNormal);
            }else{
                followLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
            }
            followText.setText(R.string.anchor_follow);
            followText.setTextColor(Color.WHITE);
            followIcon.setImageResource(R.drawable.profile_follow_ico);
            followLayout.setBackgroundResource(R.drawable.bg_rating_positive_btn);
        }
    }

    /**
     * 设置消息按钮的显示状态
     *
     * @param following true：展开消息按钮；false：收起消息按钮
     */
    public void setMessageStatus(boolean following) {
        // The parameter shadows the field, so this also sets following: true selects
        // messageWidthFull, false selects messageWidthShort, and X stays at 10dp in both cases.
        this.following = following;
        if (following) {
            messageLayout.setLayoutParams(new LayoutParams(messageWidthFull, DensityUtil.dp2px(48)));
            messageLayout.setX(DensityUtil.dp2px(10));
        } else {
            messageLayout.setLayoutParams(new LayoutParams(messageWidthShort, DensityUtil.dp2px(48)));
            messageLayout.setX(DensityUtil.dp2px(10));
        }

    }

    public void setOnAnchorBottomListener(OnAnchorBottomListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three buttons; each fires after any local state change the click makes.
     */
    public interface OnAnchorBottomListener {
        void onFollowClicked();

        void onMessageClicked();

        void onUploadClicked();
    }

}
