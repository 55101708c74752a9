/*
 * Shows incoming super lucky gift messages one at a time as a slide-in banner inside a single
 * LinearLayout. Each SuperLuckyMsg is turned into a GiftDetail and added to an AnimationQueue, for
 * which this controller registers itself as both the consumer and the fit condition. isFit reports
 * ready when no source handler is set or it is not playing. A consumed item is inflated into a
 * banner, and a chain of animator end callbacks runs it: group slide-in, gift image slide-in, then
 * a 2000 ms delayed slide-out on the main handler, with a looping panel effect for levels of at
 * least 100. Clearing the container and calling dispatchNext ends each cycle; release cancels
 * animators, clears the queue and drops pending handler callbacks.
 */
package com.torrovex.video.chat.giftitem3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.R;
import com.live.immsgmodel.SuperLuckyMsg;

import app.config.DrawableImageSpan;
import app.config.EventLogger;
import app.config.ImageSize;
import app.config.ThrowableHolder;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.chatroom.AnimationQueue;
import app.gift.show.GiftMessageHandler;
import gift.detail.GiftDetail;

import io.rong.imlib.model.MessageContent;

public class ThirdItemAnimationController implements AnimationQueue.ItemConsumer, AnimationQueue.FitCondition {
    public AnimationQueue queue;
    /**
     * Repeats forever once started, so it is kept here for cancelPanelAnimator to stop; it is null
     * whenever no panel effect is running.
     */
    public ValueAnimator panelAnimator;
    /**
     * Latest slide-in sets, kept only so cancelAnimators can cancel them and strip their
     * listeners.
     */
    public AnimatorSet groupInAnimator = null;
    public AnimatorSet imageInAnimator = null;
    public LinearLayout container;
    public GiftClickListener listener;
    public GiftMessageHandler source;
    /**
     * Shared by the queue and the delayed dismissal, so release can remove both with one
     * removeCallbacksAndMessages call.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThirdItemAnimationController(LinearLayout container){
        this.queue = new AnimationQueue(mainHandler);
        this.container = container;

        this.queue.setConsumer(this);
        this.queue.setCondition(this);
    }

    @Override
    public void accept(Object item) {
        if(item instanceof GiftDetail){
            addGiftView((GiftDetail) item);
        }
    }

    public final void addGiftView(final GiftDetail detail) {
        if(container == null) return;
        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        RelativeLayout giftView = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.gift_item3_layout, null);
        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onGiftSelected(detail);
                }
            }
        });
        // Clearing first keeps the container at exactly one banner, which later findViewById
        // lookups on the container rely on.
        container.removeAllViews();
        container.addView(giftView);
        // Kept hidden until animateGroupIn makes it visible and slides it in.
        giftView.setVisibility(View.GONE);

        RoundImageView portrait = giftView.findViewById(R.id.portrait);
        FrescoImageWarpper icon = giftView.findViewById(R.id.giftImage);
        TextView title = giftView.findViewById(R.id.userName);
        TextView subtitle = giftView.findViewById(R.id.giftName);
        ViewGroup group = giftView.findViewById(R.id.info_layout);

        if(portrait != null){
            // getGiftName holds the message logo and getGiftType is always 0 for items from
            // buildGiftItem.
            portrait.loadImage(detail.getGiftName(), R.drawable.default_icon);
            portrait.setVirefiedType(detail.getGiftType());
        }
        applyBackground(group, detail);
        group.setTag(detail);

        // The string resource contains the literal placeholder "holder_icon", which is swapped for
        // the gift image below.
        subtitle.setText(R.string.gift_get);
        int width = DensityUtil.dpToPx(15.0F);
        final String r = detail.getTitle();
        final TextView tv = subtitle;
        final SpannableStringBuilder ssb = new SpannableStringBuilder(tv.getText());
        // The "holder_icon" placeholder in the text is replaced by the loaded image
        final int start = ssb.toString().indexOf("holder_icon");
        // 11 is the length of "holder_icon"; for example, a placeholder at index 5 gives a span
        // over 5 to 16. When the placeholder is absent, start is -1 and no image is requested.
        final int end = start + 11;
        if(start >= 0){
            if (!TextUtils.isEmpty(r)) {
                // Loads the gift image URL stored in getTitle at 15dp square; on failure the
                // placeholder text stays as it is.
                CommonsSDK.displayImage(r, new ImageSize(width, width), false, true, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, ThrowableHolder thr) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        DrawableImageSpan dis = new DrawableImageSpan(AppState.getApplication(), loadedImage, 0);
                        ssb.setSpan(dis, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tv.setText(ssb);
                    }
                });
            }
        }
        // Prefers the reward image stored in getSourceId and falls back to the gift image in
        // getTitle.
        icon.displayImage(TextUtils.isEmpty(detail.getSourceId()) ? detail.getTitle() : detail.getSourceId(), R.drawable.chat_gift);
        // getGiftId holds the sender's name from buildGiftItem.
        title.setText(detail.getGiftId());
        animateGroupIn(giftView, detail);
    }

    public final void setSource(GiftMessageHandler src){
        this.source = src;
    }

    @Override
    public boolean isFit() {
        // Acts as the queue's readiness check: no source means always ready.
        return this.source == null || !this.source.isPlaying();
    }

    public void release() {
        // Animators are cancelled before the queue is cleared and handler callbacks are removed,
        // so no pending dismissal can dispatch into the emptied queue afterwards.
        cancelAnimators();
        queue.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public final void cancelAnimators(){
        if (groupInAnimator != null) {
            groupInAnimator.cancel();
            groupInAnimator.removeAllListeners();
        }
        if (imageInAnimator != null) {
            imageInAnimator.cancel();
            imageInAnimator.removeAllListeners();
        }
        cancelPanelAnimator();
    }

    /**
     * Non-SuperLuckyMsg content is dropped; messages without a gift image yield null from
     * buildGiftItem and are not queued.
     */
    public void addSuperLuckyMessage(MessageContent mc){
        if (!(mc instanceof SuperLuckyMsg)) {
            return;
        }
        EventLogger.logEvent("superLuckyGift#addGiftToList",mc.toString());
        final GiftDetail item = buildGiftItem((SuperLuckyMsg) mc);
        if(item != null) queue.add(item);
    }

    /**
     * Called once a banner has been removed, so the queue can hand over its next item.
     */
    public final void dispatchNext(){
        queue.triggerNextOnce();
    }

    public void resumeQueue(){
        queue.poll2();
    }

    public final void animateGroupIn(final ViewGroup target, final GiftDetail detail){
        if(target == null || detail == null) return;
        // Starts 183dp off to the left at 20% opacity, reaching its rest position fully opaque in
        // 200 ms.
        float offset = DensityUtil.dpToPx(183.0F);
        target.setVisibility(View.VISIBLE);
        ObjectAnimator translationIn = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, -offset, 0);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(translationIn, alphaIn);
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Starts the second stage only after the group has finished sliding in.
                animateGiftImage(detail);
            }
        });
        groupInAnimator = animatorSet;

        animatorSet.start();
    }

    public final void animateGiftImage(final GiftDetail detail){
        if(container == null || detail == null) return;
        // Looked up through the container, which holds only the current banner after addGiftView.
        View giftImage = container.findViewById(R.id.giftImage);
        if(giftImage == null) return;
        giftImage.setVisibility(View.VISIBLE);
        float offset = DensityUtil.dpToPx(183.0F);
        ObjectAnimator translationIn = ObjectAnimator.ofFloat(giftImage, View.TRANSLATION_X, -offset, 0);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(giftImage, View.ALPHA, 0.2f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(alphaIn, translationIn);
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The dismissal timer and the panel effect start together, so a looping panel runs
                // about 2000 ms until animateOutGift cancels it.
                postDismiss(detail);
                startPanelAnimation(detail);
            }
        });
        imageInAnimator = animatorSet;

        animatorSet.start();
    }

    public final void startPanelAnimation(final GiftDetail source) {
        if(container == null) return;
        // Level comes from the message's reward power; below 100 no panel effect is played.
        if (source.getLevel() < 100) {
            return;
        }
        final LowMemImageView gif = container.findViewById(R.id.panel_anim_view);
        final LowMemImageView effect = container.findViewById(R.id.panel_end);
        if (gif == null || effect == null) {
            return;
        }

        // Any earlier panel animator is stopped first so that only one update listener drives the
        // views.
        cancelPanelAnimator();
        ValueAnimator showPanelAnim = new ValueAnimator();
        gif.displayImage(R.drawable.gift_panel_super);
        // Runs 0 to 1 every 400 ms and restarts indefinitely; each value is passed to
        // PanelUpdateListener.
        showPanelAnim.setFloatValues(0, 1);
        showPanelAnim.addUpdateListener(new PanelUpdateListener(gif, effect));
        showPanelAnim.setDuration(400);
        showPanelAnim.setRepeatCount(ValueAnimator.INFINITE);
        showPanelAnim.setRepeatMode(ValueAnimator.RESTART);
        panelAnimator = showPanelAnim;
        showPanelAnim.start();
    }

    public final void cancelPanelAnimator() {
        if (panelAnimator != null) {
            panelAnimator.cancel();
            panelAnimator.removeAllUpdateListeners();
            panelAnimator = null;
        }
    }

    public final void postDismiss(GiftDetail source) {
        if(source == null || container == null) return;
        postRemoval();
    }

    public final void postRemoval() {
        // Waits 2000 ms after the image lands before sliding the banner out; release removes this
        // pending callback.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateOutGift(container);
            }
        }, 2000);
    }

    /**
     * The parameter shadows the field of the same name, but both refer to the same container when
     * called from postRemoval.
     */
    public final void animateOutGift(final ViewGroup container){
        ViewGroup mGiftLayout = (ViewGroup) container.findViewById(R.id.giftLayout);
        cancelPanelAnimator();
        // Without the layout there is nothing to animate, so the banner is cleared and the queue
        // advanced at once, which keeps it moving.
        if (mGiftLayout == null) {
            container.removeAllViews();
            dispatchNext();
            return;
        }
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(mGiftLayout, View.ALPHA, 1, 0.5f, 0f);
        // Fades out while sliding 250dp to the left over 200 ms.
        ObjectAnimator transOut = ObjectAnimator.ofFloat(mGiftLayout, View.TRANSLATION_X, 0, -(DensityUtil.dpToPx(250.0F)));
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing before dispatchNext means the next addGiftView starts from an empty
                // container.
                container.removeAllViews();
                dispatchNext();
            }
        });
        set.playTogether(alphaOut, transOut);
        set.start();
    }

    public final void applyBackground(ViewGroup target, GiftDetail detail){
        // Levels below 10000 get the common background and all others get the super one; for
        // example, a power of 500 gets the common background but still plays the panel effect.
        int mResId = detail.getLevel() < 10000
                ? com.app.livesdk.R.drawable.bg_gift_item_super_lucky_common
                : com.app.livesdk.R.drawable.bg_gift_item_super_lucky_super;

        target.setBackgroundResource(mResId);
    }

    public final GiftDetail buildGiftItem(SuperLuckyMsg smd){
        // Returns null when there is no message or its gift image is empty, since that image fills
        // both the subtitle icon and the fallback gift icon.
        if(smd == null || TextUtils.isEmpty(smd.getGiftImage())) return null;
        final GiftDetail gift = new GiftDetail();
        gift.setBadge(smd.getUid());
        gift.setGiftId(smd.getUname());
        gift.setGiftName(smd.getLogo());
        gift.setGiftType(0);
        gift.setSourceId(smd.getRewardImage());

        String pendantGiftImage = smd.getGiftImage();
        gift.setTitle(pendantGiftImage);
        gift.setNote(smd.getGiftName());
        gift.setTip("100000");
        gift.setFlag(false);
        // Adds the current time so repeated messages from the same uid get different labels.
        gift.setLabel(smd.getUid() + smd.getUid() + System.currentTimeMillis());
        gift.setRank(100000);
        gift.setWeight(100000);
        gift.setVisible(false);
        gift.setHint("");
        gift.setSubtitle("");
        // Reward power drives both the background threshold of 10000 and the panel threshold of
        // 100.
        gift.setLevel(smd.getRewardPower());
        gift.setPayload(smd);
        gift.setCountText(smd.getTabId());
        gift.setExtra(smd.getLockGiftId());
        return gift;
    }

    // Hides the end view and slides the panel view across while the animator repeats
    public static class PanelUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public View fadeView;
        public View hideView;

        /**
         * startPanelAnimation passes the panel view as fadeView and the end view as hideView.
         */
        public PanelUpdateListener(View fadeView, View hideView) {
            this.fadeView = fadeView;
            this.hideView = hideView;
        }

        /**
         * Hides the end view on every frame and keeps the panel invisible for the first 30% of
         * each cycle; translation is factor × 180dp − 68dp, so 0 gives −68dp, 0.5 gives 22dp and 1
         * gives 112dp.
         */
        public void applyProgress(float factor) {
            if (hideView != null) {
                hideView.setVisibility(View.GONE);
            }
            if (fadeView != null) {
                if (factor < 0.3f) {
                    fadeView.setAlpha(0.f);
                } else {
                    fadeView.setAlpha(1.f);
                }
                fadeView.setVisibility(View.VISIBLE);
                fadeView.setTranslationX((factor * DensityUtil.dpToPx(180.0F)) - DensityUtil.dpToPx(68.0F));
            }

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The value is a Float because the animator was set up with setFloatValues.
            applyProgress((float) animation.getAnimatedValue());

        }
    }
    /**
     * Receives the banner's GiftDetail when the user taps it.
     */
    public interface GiftClickListener{
        void onGiftSelected(GiftDetail mPendantGift);
    }


    public void onHostPause() {
    }

    public void onHostDestroy() {

    }

    public static class Builder{
        public GiftMessageHandler source;
        public LinearLayout container;
        public GiftClickListener listener;

        /**
         * The container is passed to the constructor, so setContainer must come before build; a
         * null container makes addGiftView do nothing.
         */
        public ThirdItemAnimationController build(){
            ThirdItemAnimationController ac = new ThirdItemAnimationController(this.container);
            ac.setSource(this.source);
            ac.listener = this.listener;
            return ac;
        }

        public Builder setSource(GiftMessageHandler src){
            this.source = src;
            return this;
        }

        public Builder setListener(GiftClickListener listener){
            this.listener = listener;
            return this;
        }

        public Builder setContainer(LinearLayout container){
            this.container = container;
            return this;
        }
    }
}
