/*
 * Runs a timed gift guide with one Handler on the constructing thread's looper: restart begins a
 * wait, after which the guide reports to the server and expects a gift, and if none arrives a
 * two-step timeout asks the callback to drop the guide. A gift that arrives while waiting is shown
 * as a row in firstContainer and played through a chain of animator end listeners (slide-in, hit
 * count, a delayed handler message, toss and diamond flight, coin pulse) before it reaches
 * onGiftShown. state, pendingGift and the handler's queue are the shared state these steps read
 * and change.
 */
package app.chat.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.view.StrokeTextView;
import com.live.immsgmodel.GiftMsgContent;

import app.context.AppState;
import app.config.FeatureFlags;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.video.kewl.LiverGuideRequest;
import app.video.topic.AnchorGuideRequest;

public class GiftGuideView {

    /**
     * Host for the overlay views; every addView onto it is followed by a cast to
     * ConstraintLayout.LayoutParams, so it must be a ConstraintLayout.
     */
    public View rootView;
    public Context context;

    public GiftGuideCallback callback;
    /**
     * Read only when message 0 runs: false there skips the wait and reports onGuideState(false,
     * visible) after one second.
     */
    public boolean visible;
    public final boolean autoPlay;

    //当前引导阶段：0为重新开始，2为等待收礼，3为已上报
    public int state  = 0;
    /**
     * Set by showGiftGuide from param1 and loaded into the tossed gift copy in playGiftFlyAnim.
     */
    public String giftImageUrl;//飞出动画使用的礼物图
    /**
     * Non-null only while the coin pulse in animateDiamondToCoin runs.
     */
    public RelativeLayout flyLayout ;
    //上报接口必传参数
    public String reportTag = "";

    /**
     * Gift whose animation chain is running; while it is set, further gifts skip the animation and
     * go straight to onGiftShown.
     */
    public GiftMsgContent pendingGift = null;
    //根据这个判断显示的是不是爱心
    public boolean isStar = false;

    //为true时延长引导等待时间
    public boolean extendedDelay = false;

    /**
     * onGuideState(true, …) follows an unanswered wait, onGuideState(false, …) a hidden or
     * disabled guide, onGuideRefresh the start of a wait, and onGiftShown each received gift.
     */
    public interface GiftGuideCallback {

        void onGuideState(boolean deleteFlow, boolean visible);

        void onGuideRefresh();

        void onGiftShown(GiftMsgContent gift);
    }

    /**
     * Only stores its arguments; restart must be called to begin the first wait, and the handler
     * field needs a Looper on this thread.
     */
    public GiftGuideView(Context context, View rootView, boolean visible, boolean autoPlay, boolean extendedDelay, GiftGuideCallback callback) {
        this.callback = callback;
        this.rootView = rootView;
        this.context = context;
        this.visible = visible;
        this.autoPlay = autoPlay;
        this.extendedDelay = extendedDelay;
    }

    /**
     * 钻石图标在K币区域放大闪烁的动画
     */
    public final void animateDiamondToCoin() {
        // Returning on a missing view ends the chain without calling onGiftShown or clearing
        // pendingGift.
        View liveDiamondView = rootView.findViewById(R.id.liveDiamondView);
        if (liveDiamondView == null) {
            return;
        }
        ImageView kcoinDiamond = (ImageView) liveDiamondView.findViewById(R.id.kcoin_diamond);
        View kcoinContainer = liveDiamondView.findViewById(R.id.kcoin_container);
        if(liveDiamondView == null ){
            return;
        }
        // Inflated without a parent, so its layout params come from rootView when it is added
        // below.
        flyLayout =  (RelativeLayout)((LayoutInflater) AppState.getApplication().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.uplive_first_duide_coin_layout_ar, null);

        View coinAniContainer = flyLayout.findViewById(R.id.coin_ani_container);
        View coinAniBg = flyLayout.findViewById(R.id.coin_ani_bg);
        // 将引导视图布局添加到根视图
        ((ViewGroup) rootView).addView(flyLayout);
        int[] location = new int[2];
        liveDiamondView.getLocationInWindow(location);
        // The real coin row is hidden for the pulse and shown again in the end listener.
        kcoinContainer.setVisibility(View.INVISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)flyLayout.getLayoutParams();
        layoutParams.topToTop = 0;
        layoutParams.startToStart = 0;
        // The overlay frames liveDiamondView with 100dp on each side: at density 2, a view at
        // window (300, 500) with a 24px status bar gets margins 100 and 276, and its size grows by
        // 400px each way.
        layoutParams.leftMargin = location[0] - DensityUtil.dpToPx(100);
        layoutParams.topMargin = location[1] - DensityUtil.getStatusBarHeight() - DensityUtil.dpToPx(100);
        layoutParams.width = liveDiamondView.getMeasuredWidth() + DensityUtil.dpToPx(200);
        layoutParams.height = liveDiamondView.getMeasuredHeight() + DensityUtil.dpToPx(200);
        flyLayout.setLayoutParams(layoutParams);

        // The pulse background starts at exactly the diamond view's size before scaleX4 and
        // scaleY4 grow it.
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)coinAniBg.getLayoutParams();
        relativeLayoutParams.width = liveDiamondView.getMeasuredWidth();
        relativeLayoutParams.height = liveDiamondView.getMeasuredHeight();
        coinAniBg.setLayoutParams(relativeLayoutParams);

        int[] location2 = new int[2];
        kcoinDiamond.getLocationInWindow(location2);
        // A copy of the small diamond is placed over the original at its window position, 11dp
        // square, while its container is hidden.
        ImageView kcoinDiamond2 = new ImageView(context);
        kcoinDiamond2.setImageResource(R.drawable.k_diamond);
        // 将引导视图布局添加到根视图
        ((ViewGroup) rootView).addView(kcoinDiamond2);
        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams)kcoinDiamond2.getLayoutParams();
        layoutParams4.topToTop = 0;
        layoutParams4.startToStart = 0;
        layoutParams4.width = DensityUtil.dpToPx(11);
        layoutParams4.height = DensityUtil.dpToPx(11);
        layoutParams4.leftMargin = location2[0];
        layoutParams4.topMargin = location2[1]-DensityUtil.getStatusBarHeight();
        kcoinDiamond2.setLayoutParams(layoutParams4);

        // Each three-value animator runs out and back, e.g. the copy scales 1→3→1 and
        // liveDiamondView fades 1→0→1, while the background fades in then out and keeps growing.
        ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(kcoinDiamond2,View.SCALE_X,1.0f,3.0f,1.0f);
        ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(kcoinDiamond2,View.SCALE_Y,1.0f,3.0f,1.0f);
        ObjectAnimator opa =  ObjectAnimator.ofFloat(coinAniBg, View.ALPHA,0f,1f,0f);
        ObjectAnimator opa5 =  ObjectAnimator.ofFloat(liveDiamondView, View.ALPHA,1.0f,0f,1.0f);
        ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(coinAniBg,View.SCALE_X,1.0f,1.5f,2.0f);
        ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(coinAniBg,View.SCALE_Y,1.0f,1.5f,3.0f);

        // 缩放效果
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(coinAniContainer,View.SCALE_X,1.0f,1.5f,1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(coinAniContainer,View.SCALE_Y,1.0f,1.5f,1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    // Gets the gift held by onReceiveGift for this chain.
                    callback.onGiftShown(pendingGift);
                }
                // Clearing it after the hand-off lets the next gift in state 2 start its own
                // chain.
                pendingGift = null;
                ((ViewGroup) rootView).removeView(flyLayout);
                ((ViewGroup) rootView).removeView(kcoinDiamond2);
                flyLayout = null;
                kcoinContainer.setVisibility(View.VISIBLE);
            }
        });

        set.playTogether(scaleX3, scaleY3, scaleX, scaleY, opa,opa5,scaleX4,scaleY4);
        set.start();
    }

    /**
     * 礼物图飞出后钻石飞向K币数量的动画
     */
    public final void playGiftFlyAnim() {
        // firstContainer must be present in rootView; the gift row showGiftGuide put there gives
        // the start position.
        ViewGroup firstContainer = rootView.findViewById(R.id.firstContainer);
        View giftImage3 = firstContainer.findViewById(R.id.giftImage3);
        if (giftImage3 == null) {
            return;
        }
        int[] giftImage3Location = new int[2];
        giftImage3.getLocationInWindow(giftImage3Location);

        // A separate copy of the gift is tossed over rootView, so the row itself can be cleared
        // when the flight ends.
        LowMemImageView giftImage4 = new LowMemImageView(context);

        giftImage4.displayImage(giftImageUrl, R.drawable.guide_gift_icon);

        ImageView diamondView = new ImageView(context);
        diamondView.setImageResource(R.drawable.k_diamond);
        // 透明效果, 0-1
        diamondView.setAlpha(0f);
        // 将引导视图布局添加到根视图
        ((ViewGroup) rootView).addView(giftImage4);
        // 将引导视图布局添加到根视图
        ((ViewGroup) rootView).addView(diamondView);

        // The toss copy sits 40dp above the row's gift image and the diamond 60dp right of it,
        // both 34dp square.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)giftImage4.getLayoutParams();
        layoutParams.topToTop = 0;
        layoutParams.startToStart = 0;
        layoutParams.leftMargin = giftImage3Location[0] ;
        layoutParams.topMargin = giftImage3Location[1] - DensityUtil.dpToPx(40);
        layoutParams.width = DensityUtil.dpToPx(34);
        layoutParams.height = DensityUtil.dpToPx(34);
        giftImage4.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams)diamondView.getLayoutParams();
        layoutParams2.topToTop = 0;
        layoutParams2.startToStart = 0;
        int initLeft = giftImage3Location[0] + DensityUtil.dpToPx(60);
        int initTop = giftImage3Location[1] - DensityUtil.dpToPx(40);
        layoutParams2.leftMargin = initLeft;
        layoutParams2.topMargin = initTop;
        layoutParams2.width = DensityUtil.dpToPx(34);
        layoutParams2.height = DensityUtil.dpToPx(34);
        diamondView.setLayoutParams(layoutParams2);

        int[] location2 = new int[2];
        diamondView.getLocationInWindow(location2);

        ViewGroup giftLayout = (ViewGroup) firstContainer.findViewById(R.id.giftLayout);
        // Returning here or below ends the chain before animateDiamondToCoin, so onGiftShown is
        // not called for this gift.
        if (giftLayout == null) {
            return;
        }

        View kcoinNum = rootView.findViewById(R.id.kcoin_num);
        if(kcoinNum == null ){
            return;
        }
        int[] location3 = new int[2];
        // The flight ends over kcoin_num: x runs from 0 to its x minus initLeft, y from -34dp to
        // its y minus initTop minus 34dp. At density 2, a row image at (40, 900) and kcoin_num at
        // (500, 100) give initLeft 160, initTop 820, x 0→340 and y -68→-788.
        kcoinNum.getLocationInWindow(location3);

        //水平位移
        ObjectAnimator translationX = ObjectAnimator.ofFloat(diamondView, View.TRANSLATION_X, 0,(location3[0] - initLeft));
        //垂直位移
        ObjectAnimator translationY = ObjectAnimator.ofFloat(diamondView, View.TRANSLATION_Y, -DensityUtil.dpToPx(34),(location3[1] - initTop - DensityUtil.dpToPx(34)));
        ObjectAnimator diaScaleX = ObjectAnimator.ofFloat(diamondView,View.SCALE_X,1.0f,0.0f);
        ObjectAnimator diaScaleY = ObjectAnimator.ofFloat(diamondView,View.SCALE_Y,1.0f,0.0f);

        // This set is only built here; GiftFlyUpdateListener starts it through AnimEndListener
        // after the diamond fade-in.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the container removes the guide row; the diamond overlay goes before
                // the coin pulse starts.
                firstContainer.removeAllViews();

                ((ViewGroup) rootView).removeView(diamondView);
                animateDiamondToCoin();
            }
        });

        set.playTogether(translationX,translationY,diaScaleX,diaScaleY);

        // Its 1-to-10 range is what GiftFlyUpdateListener's per-frame offsets and its == 10 check
        // assume.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f,10f);
        valueAnimator.setDuration(500);

        //图片抛起+飞行的动画
        valueAnimator.addUpdateListener(new GiftFlyUpdateListener(this,giftImage4,giftLayout,diamondView,set));

        valueAnimator.start();
    }

    /**
     * Does nothing unless hasGuideFields passes; param1 is the gift image URL, param2 the gift
     * name text and portrait the avatar, while giftImage takes part only in the field check.
     */
    public final void showGiftGuide(String portrait, String param1, String param2, String giftImage, String name) {
        if (!hasGuideFields(portrait, param1, param2, giftImage, name)) {
            return;
        }
        giftImageUrl = param1;

        LinearLayout layout = rootView.findViewById(R.id.firstContainer);
        RelativeLayout itemView = (RelativeLayout)((LayoutInflater) AppState.getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.gift_item_layout, null);
        // Removing old rows keeps a single row, the one playGiftFlyAnim reads giftImage3 from.
        layout.removeAllViews();
        layout.addView(itemView);
        itemView.setVisibility(View.GONE);
        RoundImageView portrait2 =  itemView.findViewById(R.id.portrait);
        FrescoImageWarpper giftImage2 =  itemView.findViewById(R.id.giftImage);
        // The Fresco gift image stays hidden until animateGuideEntrance slides it in.
        giftImage2.setVisibility(View.GONE);
        TextView userName =  itemView.findViewById(R.id.userName);
        TextView giftName =  itemView.findViewById(R.id.giftName);
        View rlOfficalGift = itemView.findViewById(R.id.rl_offical_gift);
        rlOfficalGift.setVisibility(View.VISIBLE);
        portrait2.loadImage(portrait, R.drawable.default_icon);
        giftName.setText(param2);

        RoundImageView giftImage3 =  itemView.findViewById(R.id.giftImage3);
        //根据是不是爱心显示对应的默认图
        if(isStar) {
            giftImage3.loadImage(param1, R.drawable.guide_star_icon);
        } else {
            giftImage3.loadImage(param1, R.drawable.guide_gift_icon);
        }
        giftImage3.setVisibility(View.VISIBLE);
        userName.setText(name);

        //从左侧滑入动画
        float initX = -DensityUtil.dpToPx(183);
        itemView.setVisibility(View.VISIBLE);
        ObjectAnimator tx = ObjectAnimator.ofFloat(itemView,View.TRANSLATION_X,initX,0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(itemView,View.ALPHA,0.2f,1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(tx,alpha);
        // Ending the 200 ms slide starts the gift image's own slide-in.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //进场动画
                animateGuideEntrance(itemView);
            }
        });

        set.start();
        String logText = "showGiftGuideAni" + state;
    }

    /**
     * Second step of the chain: slides the row's giftImage in the same way, then starts the hit
     * count when it ends.
     */
    public final void animateGuideEntrance(ViewGroup item) {
        View view1 = item.findViewById(R.id.giftImage);
        view1.setVisibility(View.VISIBLE);
        //从左侧滑入动画
        float initX = -DensityUtil.dpToPx(183);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view1,View.ALPHA,0.2f,1f);
        ObjectAnimator tx = ObjectAnimator.ofFloat(view1,View.TRANSLATION_X,initX,0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playHitAnim(item);
            }
        });
        set.playTogether(alpha,tx);
        set.start();
    }

    /**
     * Clears every queued message and posted runnable, including a pending toss (102) or timeout,
     * then starts a new wait at once through message 0.
     */
    public void restart() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(0);
    }

    /**
     * Pops the " x1 " count from 5× down to 0.2×, overshoots to 1.5× and settles at 1×,
     * decelerating over 500 ms.
     */
    public final void playHitAnim(ViewGroup itemView) {

        StrokeTextView hitView =  itemView.findViewById(R.id.hitView);
        hitView.setText(" x1 ");
        hitView.setVisibility(View.VISIBLE);

        ObjectAnimator opa =  ObjectAnimator.ofFloat(hitView, View.ALPHA,0.2f,1.0f,1f,1f);
        //水平缩放
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(hitView,View.SCALE_X,5f,0.2f,1.5f,1f);
        //垂直缩放
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(hitView,View.SCALE_Y,5f,0.2f,1.5f,1f);
        AnimatorSet animatorSet= new AnimatorSet();

        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The toss waits 1800 ms as a handler message, so restart or stop in that window
                // cancels it and the chain stops here.
                handler.sendEmptyMessageDelayed(102,1800);
            }
        });
        animatorSet.playTogether(scaleX,scaleY,opa);
        animatorSet.start();
    }


    /**
     * Cancels every pending message and the delayed refresh runnable; state and pendingGift are
     * left as they are.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Each message id is one guide step: 0 starts a wait, 2 reports and awaits a gift, 3 pings the
     * server, 102 starts the toss, and 103 then 16 form the no-gift timeout.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    state = 0;
                    // A hidden guide or is_shop config skips the wait: after one second the
                    // callback gets onGuideState(false, visible), and state stays 0 with nothing
                    // else scheduled.
                    if (!visible || LVConfigManager.configEnable.is_shop) {
                        postDelayed(()-> {
                            refreshGuide();
                        },1000);
                        return;
                    }
                    if (autoPlay && extendedDelay) {
                        // Message 3 sets state to 3 at 30 s; message 2 sets it back to 2 at 90 s.
                        sendEmptyMessageDelayed(3,30000L);
                    }
                    // Wait before reporting: 90 s with extendedDelay, otherwise 32 s.
                    sendEmptyMessageDelayed(2,(extendedDelay ? 90000 : 32000));
                    callback.onGuideRefresh();
                    break;
                }

                case 2:{
                    state = 2;
                    //上报给后台
                    reportGift(1);
                    // Starts the timeout: 8 s to message 103, then 8 s more to message 16, 16 s in
                    // all unless a gift arrives.
                    scheduleDelayedCheck(8000);
                    break;
                }

                case 3 :{
                    state = 3;
                    reportPing();
                    break;
                }

                case 16: {
                    callback.onGuideState(true, visible);
                    break;
                }

                case 102 :{
                    playGiftFlyAnim();
                    break;
                }

                case 103:
                {
                    // A state other than 2 here ends the timeout without telling the callback.
                    if(state == 2) {
                        sendEmptyMessageDelayed(16,8000);
                    }
                    break;
                }

            }
        }

        private void refreshGuide() {
            callback.onGuideState(false, visible);
        }
    };

    /**
     * Any gift in state 2 cancels the pending timeout. In state 2, with no gift already held and
     * all guide fields present, the gift is held and animated, then handed to onGiftShown when the
     * coin pulse ends; otherwise it goes straight to onGiftShown. A null gift throws in state 2.
     */
    public void onReceiveGift(GiftMsgContent gift) {
        if (state == 2) {
            // 103 and 16 are the two steps of the no-gift timeout scheduled by case 2.
            handler.removeMessages(103);
            handler.removeMessages(16);
        }
        // A non-null pendingGift means another gift's chain is running, so this one is handed over
        // at once.
        if (state == 2 && pendingGift == null
                && hasGuideFields(gift.getLogo(), gift.getParam1(), gift.getParam2(), gift.getGiftImage(), gift.getName())) {
            pendingGift = gift;
            isStar = false;
            String logText = "receiveGift" + state;
            showGiftGuide(gift.getLogo(),gift.getParam1(),gift.getParam2(),gift.getGiftImage(), gift.getName());
        } else if (callback != null) {
            callback.onGiftShown(gift);
        }
    }

    /**
     * Whether showGiftGuide has what it shows: a portrait, an image (param1 or giftImage), param2
     * and a name.
     */
    public static boolean hasGuideFields(String portrait, String param1, String param2, String giftImage, String name) {
        // For example, an empty param1 with a non-empty giftImage passes when the other three are
        // set, while an empty or null name fails.
        return !(TextUtils.isEmpty(portrait) || (TextUtils.isEmpty(param1) && TextUtils.isEmpty(giftImage))
                || TextUtils.isEmpty(param2) || TextUtils.isEmpty(name));
    }

    /**
     * 上报引导状态
     */
    public final void reportGift(int source) {
        // Sends reportTag and source to the server through HttpManager; the handler's case 2
        // passes source 1.
        AnchorGuideRequest getLuPiaoNum = new AnchorGuideRequest(reportTag, source, new ResultCallback() {
            @Override
            public void onResult(int code, Object shortUrl) {
                String logText = "report net" + shortUrl.toString() + System.currentTimeMillis();

            }
        });
        HttpManager.getInstance().send(getLuPiaoNum);

        if(source == 2 && FeatureFlags.debugEnabled) {
            String logText = "report net" + System.currentTimeMillis();
        }
        String logText = "report net" + System.currentTimeMillis();
    }


    /**
     * Sent by message 3 with no guide data, unlike reportGift.
     */
    public final void reportPing() {
        LiverGuideRequest getLuPiaoNum = new LiverGuideRequest(new ResultCallback() {
            @Override
            public void onResult(int code, Object shortUrl) {
                String logText = "report net" + shortUrl.toString();
            }
        });
        HttpManager.getInstance().send(getLuPiaoNum);
    }



    /**
     * The check (message 103) only moves on to the final timeout step if state is still 2.
     */
    public final void scheduleDelayedCheck(int delay) {
        handler.sendEmptyMessageDelayed(103, delay);
    }

    public void setGiftHint(String hintUrl) {
    }

    /**
     * reportGift reads the tag when message 2 fires, so a tag set after that is not sent for this
     * wait.
     */
    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

}
