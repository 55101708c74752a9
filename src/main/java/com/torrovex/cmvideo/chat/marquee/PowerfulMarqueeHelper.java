/*
 * Drives one bar-shaped marquee banner inside a supplied root view. show stores the message, binds
 * child views once, applies colours, images and text, and starts the timed animation only when the
 * badge image finishes loading or fails. The animation scales a start icon in, stretches the bar
 * out with a small overshoot, sweeps a flash image across, then reverses after about 7.5 seconds;
 * its end or cancel calls hideViews, which also notifies the listener. Root clicks read a vipLevel
 * from the message's extra JSON and either report a click with a verification flag or ask the
 * listener to join. release drops the message and cancels the running set.
 */
package com.torrovex.cmvideo.chat.marquee;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.app.view.MarqueeText;
import com.app.view.ServerFrescoImage;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.msgcontent.PowerfulMarqueeMsg;

import app.config.ThrowableHolder;
import app.net.callback.DensityUtil;
import app.ralvivio.stats.HorseRalviVioReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerfulMarqueeHelper {
    public ServerFrescoImage webpImage;
    public View rootView;
    public View barLayout;
    public LowMemImageView backgroundImage;
    public ServerFrescoImage avatarView;
    public TextView nicknameView;
    public MarqueeText contentView;
    public ServerFrescoImage goButton;
    public ServerFrescoImage flashImage;
    public LowMemImageView startIcon;
    public View gradientView;

    /**
     * Guards initViews so lookups and click binding happen once per helper, even when show is
     * called for many messages.
     */
    public boolean initialized;
    public PowerfulMarqueeMsg marqueeMsg;
    public AnimatorSet animatorSet;
    /**
     * Bound to the main looper so the delayed webp display runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public MarqueeListener listener;

    public PowerfulMarqueeHelper(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Needs a non-null rootView, which show checks first. The click handler reads marqueeMsg when
     * tapped, so it acts on the latest shown message.
     */
    public final void initViews() {
        if (initialized) {
            return;
        }
        barLayout = rootView.findViewById(R.id.barLayout);
        gradientView = rootView.findViewById(R.id.linearGradientView);
        backgroundImage = rootView.findViewById(R.id.backgroundImageView);
        avatarView = rootView.findViewById(R.id.avatarView);
        nicknameView = rootView.findViewById(R.id.nicknameTv);
        contentView = rootView.findViewById(R.id.contentTv);
        goButton = rootView.findViewById(R.id.goButton);
        flashImage = rootView.findViewById(R.id.flashImage);
        webpImage = rootView.findViewById(R.id.webpImage);
        startIcon = rootView.findViewById(R.id.startIcon);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marqueeMsg == null) {
                    return;
                }

                String extra = marqueeMsg.getmExtra();
                if(TextUtils.isEmpty(extra)) {
                    return;
                }

                // Stays 0 when extra is not valid JSON, and optInt also gives 0 when the key is
                // absent.
                int vipLevel = 0;
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    vipLevel = jsonObject.optInt("vipLevel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int tag = vipLevel;
                // Levels 2 and 3 take the reporting path; every other level, including the 0 from
                // a parse failure, takes the join path.
                if(tag == 2 || tag == 3) {
                    if (CommonsSDK.isRapidClick()) {
                        return;
                    }

                    // 1 when the listener's verifyUser returns true, else 0, also when no listener
                    // is set; it is narrowed to a byte for the report.
                    int watchTag = 0;
                    if(listener != null) {
                        watchTag = listener.verifyUser(marqueeMsg.getmVid(), marqueeMsg.getmUid()) ? 1 : 0;
                    }
                    HorseRalviVioReporter.reportLampClick(1, vipLevel, marqueeMsg.getmUid(), (byte) watchTag);
                } else {
                    if (CommonsSDK.isRapidClick()) {
                        return;
                    }

                    // The join request and its report happen only with a listener that says the
                    // user is not verified; otherwise the tap does nothing.
                    if(listener != null && !listener.isVerified()) {
                        listener.onJoinRequest(marqueeMsg.getmUid(), marqueeMsg.getmNickName(), marqueeMsg.getmIconUrl());

                        HorseRalviVioReporter.reportLampClick(1, vipLevel, marqueeMsg.getmUid(), (byte) 0);
                    }
                }
            }
        });

        initialized = true;
    }

    /**
     * Runs from both the end and cancel callbacks of the animation set; null checks cover views
     * never looked up because initViews did not run.
     */
    public final void hideViews() {
        if(listener != null) {
            listener.dismissMarquee();
        }
        if(webpImage != null) {
            webpImage.setVisibility(View.GONE);
            webpImage.clearAnimation();
        }
        if(flashImage != null) {
            flashImage.setVisibility(View.GONE);
        }
        if(rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Posted 480 ms after the animation starts; after release clears marqueeMsg it does nothing.
     */
    public final void showWebp() {
        if(webpImage != null && marqueeMsg != null) {
            webpImage.setVisibility(View.VISIBLE);
            webpImage.displayImage(marqueeMsg.getmWebpUrl(), 0);
        }
    }

    public final void startAnimation() {
        if(rootView == null) {
            hideViews();
            return;
        }

        // The root is made visible only when a listener exists and reports a non-landscape screen;
        // otherwise its visibility is left as it was while the animations still run.
        if(listener != null && !listener.isLandScreen()) {
            rootView.setVisibility(View.VISIBLE);
        }

        // Stopping an earlier set runs its cancel listener, which calls hideViews.
        if(animatorSet != null) {
            animatorSet.cancel();
        }

        // overshoot of 10dp relative to the bar width
        int droidW = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(42.0f);
        int xMargin = DensityUtil.dpToPx(10);
        // Example: a 1080 px screen at density 3 gives droidW = 1080 - 126 = 954 and xMargin = 30,
        // so scale ≈ 0.0314 and the bar peaks at about 103% width; the zero check avoids dividing
        // by zero.
        float scale = droidW == 0 ? 0 : (float) xMargin / droidW;

        // A left pivot makes scaleX grow and shrink the bar from its left edge.
        barLayout.setPivotX(0);
        barLayout.setPivotY(0);

        //0 - 1.5 - 1.0
        final ObjectAnimator anim1_1 = ObjectAnimator.ofFloat(startIcon, "scaleX", 0, 1.5f).setDuration(160);
        final ObjectAnimator anim1_2 = ObjectAnimator.ofFloat(startIcon, "scaleY", 0, 1.5f).setDuration(160);
        final ObjectAnimator anim2_1 = ObjectAnimator.ofFloat(startIcon, "scaleX", 1.5f, 1f).setDuration(120);
        anim2_1.setStartDelay(160);
        final ObjectAnimator anim2_2 = ObjectAnimator.ofFloat(startIcon, "scaleY", 1.5f, 1f).setDuration(120);
        anim2_2.setStartDelay(160);
        // The bar grows from 0 to 1 + scale between 200 and 440 ms, then settles back to 1 by 480
        // ms.
        final ObjectAnimator anim3 = ObjectAnimator.ofFloat(barLayout, "scaleX",
                0, 1 + scale).setDuration(240);
        anim3.setStartDelay(200);
        final ObjectAnimator anim4 = ObjectAnimator.ofFloat(barLayout, "scaleX",
                1 + scale, 1).setDuration(40);
        anim4.setStartDelay(440);
        // This runnable sits outside the AnimatorSet, so cancelling the set does not remove it;
        // showWebp's own null check is what stops it after release.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWebp();
            }
        }, 480);

        // The flash slides droidW pixels to the right from 480 to 2480 ms.
        final ObjectAnimator anim5 = ObjectAnimator.ofFloat(flashImage, "translationX",
                0, droidW).setDuration(2000);
        anim5.setStartDelay(480);
        anim5.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(flashImage != null) {
                    flashImage.setVisibility(View.VISIBLE);
                }
                if(contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.requestFocus();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(flashImage != null) {
                    flashImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(flashImage != null) {
                    flashImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // After holding at full width from 480 to 7480 ms, the bar overshoots again and then
        // collapses to 0 by 7800 ms.
        final ObjectAnimator anim6 = ObjectAnimator.ofFloat(barLayout, "scaleX",
                1, 1 + scale).setDuration(120);
        anim6.setStartDelay(7480);
        final ObjectAnimator anim7 = ObjectAnimator.ofFloat(barLayout, "scaleX",
                1 + scale, 0).setDuration(200);
        anim7.setStartDelay(7600);

        //1.0 - 1.5 - 0
        final ObjectAnimator anim8_1 = ObjectAnimator.ofFloat(startIcon, "scaleX", 1, 1.5f).setDuration(160);
        // The icon pops to 1.5 between 7800 and 7960 ms and shrinks to 0 by 8080 ms, which ends
        // the whole set.
        anim8_1.setStartDelay(7800);
        final ObjectAnimator anim8_2 = ObjectAnimator.ofFloat(startIcon, "scaleY", 1, 1.5f).setDuration(160);
        anim8_2.setStartDelay(7800);
        final ObjectAnimator anim9_1 = ObjectAnimator.ofFloat(startIcon, "scaleX", 1.5f, 0).setDuration(120);
        anim9_1.setStartDelay(7960);
        final ObjectAnimator anim9_2 = ObjectAnimator.ofFloat(startIcon, "scaleY", 1.5f, 0).setDuration(120);
        anim9_2.setStartDelay(7960);

        animatorSet = new AnimatorSet();
        // The start delays alone set the timeline; playTogether starts every animator at once and
        // each waits out its own delay.
        animatorSet.playTogether(anim1_1, anim1_2, anim2_1, anim2_2, anim3, anim4, anim5, anim6, anim7,
                anim8_1, anim8_2, anim9_1, anim9_2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending and cancelling both hide, so the banner is removed whether the timeline
                // finishes or is cut short.
                hideViews();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hideViews();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Returns early on a null message or root. The animation is started only from the badge load
     * callbacks below.
     */
    public void show(PowerfulMarqueeMsg msg) {
        if (msg == null || rootView == null) {
            return;
        }

        marqueeMsg = msg;

        initViews();

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The corner array holds x,y pairs for top-left, top-right, bottom-right and bottom-left,
        // so the left corners stay square and the right ones are rounded by 100 dp.
        float radius = DensityUtil.dpToPx(50 * 2);
        gradientDrawable.setCornerRadii(new float[] {0,0, radius,radius,radius,radius,0,0});
        // If a colour string fails to parse, the exception is caught and logged and the gradient
        // view's background stays as it was; a fixed default colour is passed for the border.
        try {
            int borderColor = CommonsSDK.parseColorSafe(msg.getmBorderColor(), Color.parseColor("#C3A46F"));
            gradientDrawable.setStroke(DensityUtil.dpToPx(1), borderColor);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setColors(new int[]{Color.parseColor(msg.getmColorStart()), Color.parseColor(msg.getmColorEnd())});
            gradientView.setBackground(gradientDrawable);
        }catch(Exception e) {
            KewlLiveLogger.log("setMarquess exception:" + e.toString());
            KewlLiveLogger.log("mBorderColor:" + msg.getmBorderColor() + ", mColorStart:" + msg.getmColorStart() + ", mColorEnd:" + msg.getmColorEnd());
        }

        backgroundImage.displayImage(msg.getmBgUrl(), 0);
        avatarView.displayImage(msg.getmIconUrl(), R.drawable.default_icon);
        nicknameView.setText(msg.getmNickName());
        contentView.setText(msg.getmContent());
        // Hidden here and shown when the flash sweep starts.
        contentView.setVisibility(View.GONE);
        goButton.displayImage(msg.getmActionUrl(), 0);
        flashImage.displayImage(msg.getmFlashUrl(), 0);
        webpImage.setVisibility(View.GONE);
        webpImage.clearAnimation();
        contentView.requestFocus();
        // Success and failure both start the animation, so a missing badge image does not block
        // the banner.
        startIcon.displayImage(msg.getmBadgeUrl(), 0, new ImageUtils.ImageLoadListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                startAnimation();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                startAnimation();
            }
        });
    }

    /**
     * Clearing marqueeMsg turns later clicks and the pending webp display into no-ops; cancelling
     * the set triggers hideViews through its cancel listener.
     */
    public void release() {
        marqueeMsg = null;
        if(animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public void setListener(MarqueeListener listener) {
        this.listener = listener;
    }


    /**
     * isLandScreen decides whether the root is shown, isVerified gates the join request,
     * verifyUser sets the click's watch flag, and dismissMarquee is called from hideViews.
     */
    public interface MarqueeListener{
        public boolean isVerified();
        public void onJoinRequest(String mUid, String mNickname, String mPhoto);
        public boolean verifyUser(String mTargetVid, String mTargetMid);
        public void dismissMarquee();
        public boolean isLandScreen();
    }
}
