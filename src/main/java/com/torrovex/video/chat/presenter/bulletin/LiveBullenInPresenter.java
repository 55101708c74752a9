/*
 * Shows a broadcast banner that slides in from the right, pauses, then slides out to the left,
 * scrolling long text as a marquee. showBulletin plays it at once and queues one replay on the
 * main-thread handler; DEL messages, clear and destroy drop that queued replay. Each play waits
 * for a layout pass so the banner's width is known, then builds both animators, and the end of the
 * slide-in starts the slide-out. The shop variant swaps the background and shows the room's shop
 * view again once the banner leaves.
 */
package com.torrovex.video.chat.presenter.bulletin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.app.view.MarqueeText;
import com.torrovex.video.chat.bulletin.BulletinInfo;
import com.torrovex.lvvideo.chat.msgcontent.BulletinMsgContent;
import com.torrovex.video.chat.presenter.common.LiveType;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.live.chat.ui.ChatRoomView;

public class LiveBullenInPresenter implements ILiveBullenInPresenter {

    public ChatRoomView liveRoom;
    public MarqueeText marqueeText;
    public MarqueeText marqueeTextClone;
    public View bulletinLayout;
    public ValueAnimator slideInAnimator;
    public ValueAnimator slideOutAnimator;
    public FrescoImageWarpper bgImage;
    /**
     * Every queued replay is posted here, and removeCallbacksAndMessages(null) drops all of them
     * at once.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public LiveBullenInPresenter() {
        LiveType type = LiveType.WATCH_LIVE;
    }

    @Override
    public void handleBulletin(BulletinMsgContent msg) {
        // Any op other than DEL shows the content with its image as a non-shop banner and hides
        // the room's shop view; DEL only cancels the queued replay and leaves a banner already on
        // screen running.
        if (msg.getBulletinInfo().ops != BulletinInfo.BulletinOps.DEL) {
            showBulletin(msg.getBulletinInfo().content, msg.getBulletinInfo().res.url, false);
            if (liveRoom != null) {
                liveRoom.setShopVisible(false);
            }
        } else {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void playBulletinAnim(String msg, String imageUrl, boolean isShop) {
        if (liveRoom == null) return;
        if ((marqueeText != null)
                && (marqueeTextClone != null) && (bulletinLayout != null) && (liveRoom.isActivityAlive())) {
            // Stopping and nulling both animators first keeps a previous play from moving the
            // layout while the new one is measured.
            if (slideInAnimator != null) {
                slideInAnimator.cancel();
                slideInAnimator = null;
            }

            if (slideOutAnimator != null) {
                slideOutAnimator.cancel();
                slideOutAnimator = null;
            }
            final int dp = DensityUtil.dp2px(1);
            Drawable drawable = AppState.getApplication().getResources().getDrawable(R.drawable.bulletin_speaker_icon);
            // dp is the pixel size of 1 dp, so the speaker icon is 12 dp square; the same drawable
            // goes on both marquee views.
            drawable.setBounds(0, 0, 12 * dp, 12 * dp);
            marqueeText.setCompoundDrawables(drawable, null, null, null);
            marqueeTextClone.setCompoundDrawables(drawable, null, null, null);
            marqueeText.setText(msg);
            marqueeTextClone.setText(msg);

            marqueeText.setVisibility(View.VISIBLE);
            bulletinLayout.setVisibility(View.VISIBLE);
            // The layout's width is only known after a layout pass, so animator setup waits for
            // the next global layout.
            bulletinLayout.getViewTreeObserver().addOnGlobalLayoutListener(new BulletinLayoutListener(imageUrl, isShop, dp));
        }
    }

    @Override
    public boolean attach(@NonNull View root, ChatRoomView liveRoom) {
        this.liveRoom = liveRoom;
        liveRoom.getLiveType();
        marqueeText = root.findViewById(R.id.bulletin_anim_container);
        marqueeTextClone = root.findViewById(R.id.bulletin_anim_1);
        bulletinLayout = root.findViewById(R.id.bulletin_layout);
        bgImage = root.findViewById(R.id.bg_bulletin_1);
        return true;
    }

    @Override
    public void clear() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void destroy() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showBulletin(final String msg, final String imgUrl, final boolean isShop) {
        // Example: the banner plays now and once more after 1000 * 60 * 10 = 600000 ms, ten
        // minutes. The replay calls playBulletinAnim, not showBulletin, so it queues no third
        // play, and a new showBulletin cancels a pending replay.
        mainHandler.removeCallbacksAndMessages(null);
        playBulletinAnim(msg, imgUrl, isShop);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playBulletinAnim(msg, imgUrl, isShop);
            }
        }, 1000L * 60 * 10);
    }

    private class SlideInUpdateListener implements ValueAnimator.AnimatorUpdateListener {


        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float x = (float) animation.getAnimatedValue();
            // The field is read on each frame, so a null layout just skips that frame.
            final View layout = bulletinLayout;
            if (layout != null) {
                layout.setTranslationX(x);
            }
        }
    }

    private class SlideOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float x = (float) animation.getAnimatedValue();
            final View layout = bulletinLayout;
            if (layout != null) {
                layout.setTranslationX(x);
            }
        }
    }

    private class SlideInEndListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animation) {

            if (slideOutAnimator != null) {
                slideOutAnimator.start();
            }
            // The slide-out is started here but waits its 2000 ms delay; meanwhile the text
            // scrolls when needMarquee reports it for a width of the screen less 20 dp.
            int marqueeWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(20.0F);
            if (marqueeText != null && marqueeText.needMarquee(marqueeWidth)) {
                marqueeText.startFor0(2, marqueeWidth);
            }
        }
    }

    private class BulletinLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private String imageUrl;
        private boolean isShop;
        private int dp;

        BulletinLayoutListener(String imageUrl, boolean isShop, int dp) {
            this.imageUrl = imageUrl;
            this.isShop = isShop;
            this.dp = dp;
        }

        @Override
        public void onGlobalLayout() {
            // The listener removes itself at once so each play sets up its animators only once,
            // though layout passes keep coming.
            bulletinLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Example: on a 1080 px screen at 3 px per dp the cap is 1080 - 60 = 1020; a banner
            // 900 wide at left 30 starts 930 px to the right, while one 1000 wide at left 40 is
            // capped at 1020.
            int layoutW = bulletinLayout.getWidth() + bulletinLayout.getLeft();
            final Uri uri = Uri.parse(imageUrl);
            // Shop banners use the rounded shop background and hide the image but keep its space;
            // others show the image from imageUrl and clear the text background.
            if (isShop) {
                marqueeText.setBackgroundResource(R.drawable.bulletin_shop_round_bg);
                bgImage.setVisibility(View.INVISIBLE);
            } else {
                bgImage.setVisibility(View.VISIBLE);
                marqueeText.setBackgroundResource(0);
                bgImage.setImageURI(uri);
            }
            layoutW = Math.min(layoutW, DensityUtil.getScreenWidth() - dp * 20);
            slideInAnimator = new ValueAnimator();
            slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideInAnimator.setDuration(1000);
            slideInAnimator.setFloatValues(layoutW, 0);
            slideInAnimator.addUpdateListener(new SlideInUpdateListener());
            slideInAnimator.addListener(new SlideInEndListener());

            // The same capped distance is used to the left, so the banner leaves by as far as it
            // came in.
            int slideOutX = bulletinLayout.getWidth() + bulletinLayout.getLeft();
            slideOutX = Math.min(slideOutX, DensityUtil.getScreenWidth() - dp * 20);

            slideOutAnimator = new ValueAnimator();
            // Timing: 1000 ms in, 2000 ms on screen after the slide-in ends, then 500 ms out.
            slideOutAnimator.setStartDelay(2000);
            slideOutAnimator.setDuration(500);
            slideOutAnimator.setFloatValues(0, -slideOutX);
            slideOutAnimator.setInterpolator(new AccelerateInterpolator());
            slideOutAnimator.addUpdateListener(new SlideOutUpdateListener());
            slideOutAnimator.addListener(new SlideOutEndListener());
            slideInAnimator.start();
        }

        /**
         * Both callbacks hide the layout and stop the scrolling; the end callback also shows the
         * room's shop view again, using the isShop of the play that built this animator.
         */
        private class SlideOutEndListener extends AnimatorListenerAdapter {

            @Override
            public void onAnimationCancel(Animator animation) {
                View layout = bulletinLayout;
                if (layout != null) {
                    layout.setVisibility(View.INVISIBLE);
                }
                if (marqueeText != null) {
                    marqueeText.stopScroll();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                View layout = bulletinLayout;
                if (layout != null) {
                    layout.setVisibility(View.INVISIBLE);
                }
                if (marqueeText != null) {
                    marqueeText.stopScroll();
                }
                if (isShop && liveRoom != null) {
                    liveRoom.setShopVisible(true);
                }
            }
        }
    }

}
