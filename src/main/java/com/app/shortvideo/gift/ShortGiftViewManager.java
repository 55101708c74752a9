/*
 * Drives the gift overlay of a short-video chat: the three top-ranked sender slots, a sliding
 * banner for each gift sent with an "xN" hit counter, the coin and star send buttons, and a
 * follow-total badge. It forwards taps and sends to a ShortGiftWorkManager, which reports gift
 * lists, rank lists, send results and rank changes back through the GiftWorkListener callbacks.
 * initViews must run before any of those callbacks, because they write straight into the looked-up
 * views and initViews is what starts the first load. Sent gifts wait in per-kind queues, and one
 * banner plays at a time through the chain showGiftMessage, animateMessageIn, playHitAnimation and
 * showNextGift, guarded by the animating flag.
 */
package com.app.shortvideo.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.ClickBlocker;
import com.torrovex.money.view.RechargActivity;

import app.net.callback.DensityUtil;
import app.live.config.ToastUtils;
import app.dialog.AlertDialogBase;
import app.gift.GiftRankItem;
import app.gift.GiftSummary;
import app.gift.GiftStatReporter;
import app.config.pref.ConfigPrefs;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Acts both as the work manager's callback target and as the click listener that initViews
 * attaches to the three top slots, the two gift icons and the total badge.
 */
public class ShortGiftViewManager implements ShortGiftWorkManager.GiftWorkListener, View.OnClickListener {

    /**
     * Resting horizontal offset of the banner: animateMessageIn slides it from here to 0, and
     * showNextGift puts it back here once it has faded out.
     */
    private static final int MESSAGE_OFFSET_X = DensityUtil.dp2px(130);
    private View rootView;
    private Context context;
    private Handler handler;

    /**
     * Top-three slots, indexed by rank position starting at 0; onRankListLoaded fills them and
     * onClick maps each frame to its index.
     */
    private RoundImageView[] topAvatars = new RoundImageView[3];
    private TextView[] topNameTexts = new TextView[3];
    private View[] topContainers = new View[3];
    private FrameLayout[] topFrames = new FrameLayout[3];

    private RoundImageView userIcon;
    private FrescoImageWarpper giftIcon;
    private TextView hitCountText;
    private TextView contentText;
    private View messageContainer;

    /**
     * Two gift slots: index 0 is the coin button and index 1 the star button. onGiftListLoaded
     * fills them in topGifts order.
     */
    private LowMemImageView[] itemIcons = new LowMemImageView[2];
    private TextView[] itemTexts = new TextView[2];
    private View[] itemContainers = new View[2];
    private View[] itemViews = new View[2];
    private View listContainer;

    private View totalContainer;
    private TextView totalText;
    /**
     * Total taken from onRankListLoaded; showSendConfirmDialog divides it by the price to suggest
     * a gift count.
     */
    private long totalValue;
    /**
     * Last positive result from onSendResult, handed to onTotalClicked when the badge is tapped.
     */
    private int followCount;

    private ShortGiftWorkManager workManager = null;
    private GiftActionListener listener;
    /**
     * Filled by onGiftListLoaded with the coin gift first and the star gift second. onClick sends
     * index 0 as coin and index 1 as star, so if the coin gift is absent the star gift sits at
     * index 0.
     */
    private List<GiftSummary> topGifts = new ArrayList<>();
    private String sessionId;
    private String source = null;
    /**
     * Set by onRankListLoaded; onTopItemClicked does nothing until it is true.
     */
    private boolean rankLoaded = false;
    private int rankCount = 0;
    /**
     * True from showGiftMessage until showNextGift's fade-out ends. onGiftSent only starts a
     * banner itself while it is false; otherwise the animation chain picks up the queued gift.
     */
    boolean animating;

    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator scaleXAnimator, scaleYAnimator;

    /**
     * Collects sent coins and stars per session through addGift and addStar until flushAlgData
     * posts them.
     */
    private PostALGDataUtil dataPoster = new PostALGDataUtil();
    /**
     * The batches are read by showNextGift and walked with coinIndex and starIndex, each entry
     * showing its own count. The queues hold the local user's sends and show the running coinCount
     * or starCount instead. Both counters start at 1, so the first send reads " x1 ".
     */
    List<GiftSummary> coinBatch = new ArrayList<>();
    List<GiftSummary> starBatch = new ArrayList<>();
    LinkedBlockingQueue<GiftSummary> coinQueue = new LinkedBlockingQueue<>();
    LinkedBlockingQueue<GiftSummary> starQueue = new LinkedBlockingQueue<>();
    boolean dequeuing;
    int coinCount = 1, starCount = 1;
    int coinIndex = 0, starIndex = 0;
    private String anchorId;


    /**
     * Only stores references and creates the work manager with this as its listener; no view is
     * looked up here.
     */
    public ShortGiftViewManager(Handler handler, View rootView, Context context, String source, String anchorId, int trans_id, String roomId, GiftActionListener l) {
        this.handler = handler;
        this.rootView = rootView;
        this.context = context;
        this.source = source;
        workManager = new ShortGiftWorkManager(handler, context, source, anchorId, roomId, trans_id, this);
        this.anchorId = anchorId;
        listener = l;
    }

    /**
     * Rewinds only the batch indexes. coinCount, starCount and the queues keep their values, and
     * the running banner and text animations are cleared.
     */
    public void reset() {
        if (workManager != null) {
            workManager.release();
        }
        coinIndex = 0;
        starIndex = 0;
        contentText.clearAnimation();
        messageContainer.clearAnimation();
        workManager.unregisterEvents();
    }

    /**
     * 金币按钮点击，播放动画
     */
    private void playScaleBounce(View view) {
        // Ignores the tap while a view Animation on the button is still running, so repeated taps
        // don't restart the bounce midway.
        if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
            return;
        }
        animatorSet = new AnimatorSet();
        // Both axes go 0.8 to 1.2 to 1.0 together over 200 ms, giving a short press-and-bounce on
        // the tapped icon.
        scaleXAnimator = ObjectAnimator.ofFloat(view,
                View.SCALE_X,
                new float[]
                        {
                                0.8f, 1.2f, 1.0f
                        }
        );
        scaleYAnimator = ObjectAnimator.ofFloat(view,
                View.SCALE_Y,
                new float[]
                        {
                                0.8f, 1.2f, 1.0f
                        }
        );
        scaleXAnimator.setDuration(200);
        scaleYAnimator.setDuration(200);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }


    /**
     * Restamps the counter on the banner that is already showing. Each run takes the next gift of
     * the same kind from its queue, so three quick coin taps give one banner counting x1, x2, x3
     * before showNextGift fades it.
     */
    private void playHitAnimation(final GiftSummary gift, final boolean isCoin) {
        displayGiftIcon(giftIcon, gift);
        if (isCoin) {
            // Post-increment shows the current value, then advances it: with coinCount 2 the text
            // reads " x2 " and the counter becomes 3.
            hitCountText.setText(" x" + this.coinCount++ + " ");
        } else {
            hitCountText.setText(" x" + this.starCount++ + " ");
        }

        // Alpha rises from 0.2 while the scale drops from 5 to 0.2, overshoots to 1.5 and settles
        // at 1. Played together over 500 ms with deceleration, this gives the stamp effect.
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(hitCountText, "Alpha",
                new float[]{0.2f, 1.0f, 1.0f, 1.0f});
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(hitCountText, "scaleX",
                new float[]{5f, 0.2f, 1.5f, 1.0f});
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(hitCountText, "scaleY",
                new float[]{5f, 0.2f, 1.5f, 1.0f});

        final AnimatorSet hitAnimSet = new AnimatorSet();
        hitAnimSet.setDuration(500);
        hitAnimSet.setInterpolator(new DecelerateInterpolator());
        hitAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Keeps chaining while the same kind's queue has entries; dequeuing records that
                // the banner is fed from a queue. Only an empty queue hands over to showNextGift.
                super.onAnimationEnd(animation);
                if (isCoin && !coinQueue.isEmpty()) {
                    playHitAnimation(coinQueue.poll(), true);
                    dequeuing = true;
                } else if (!isCoin && !starQueue.isEmpty()) {
                    playHitAnimation(starQueue.poll(), false);
                    dequeuing = true;
                } else {
                    ShortGiftViewManager.this.showNextGift();
                }
            }
        });
        hitAnimSet.playTogether(anim4, anim5, anim3);
        hitAnimSet.start();
    }

    public int getRankCount() {
        return rankCount;
    }

    /**
     * Runs 2.5 s after the rank toast has slid in. Over 200 ms it fades contentText (0.8 to 0) and
     * lifts it 25 dp, then 50 dp. It then restores translationY to 0 and hides the view so the
     * next showRankToast starts from the resting position.
     */
    private void fadeOutContent() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int offset = DensityUtil.dp2px(50);
                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(contentText,
                        "alpha",
                        new float[]
                                {
                                        0.8f, 0f, 0f
                                }
                );
                ObjectAnimator transAnimation = ObjectAnimator.ofFloat(contentText,
                        "translationY",
                        new float[]
                                {0f, -DensityUtil.dp2px(25), -offset}
                );
                AnimatorSet fadeOutAnimatoSet = new AnimatorSet();
                fadeOutAnimatoSet.setDuration(200);
                fadeOutAnimatoSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        contentText.setTranslationY(0.0F);
                        contentText.setVisibility(View.GONE);
                    }
                });
                fadeOutAnimatoSet.playTogether(alphaAnimation, transAnimation);
                fadeOutAnimatoSet.start();
            }
        }, 2500);
    }


    /**
     * Keeps the banner readable for 2.5 s, then fades and lifts it the same way fadeOutContent
     * does. On finishing it chooses the next banner in strict priority: coin queue, unread coin
     * batch entries, star queue, unread star batch entries. When nothing is left the banner stays
     * faded at its offset, and animating is already false so the next send starts a new one.
     */
    private void showNextGift() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int offset = DensityUtil.dp2px(50);
                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(messageContainer,
                        "alpha",
                        new float[]
                                {
                                        0.8f, 0f, 0f
                                }
                );
                ObjectAnimator transAnimation = ObjectAnimator.ofFloat(messageContainer,
                        "translationY",
                        new float[]
                                {0f, -DensityUtil.dp2px(25), -offset}
                );
                AnimatorSet fadeOutAnimatoSet = new AnimatorSet();
                fadeOutAnimatoSet.setDuration(200);
                fadeOutAnimatoSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Cleared before choosing the next banner so that onGiftSent can start one
                        // directly if nothing is picked here.
                        animating = false;
                        // Resets the position before the next slide-in; alpha stays 0 until
                        // animateMessageIn raises it again.
                        messageContainer.setTranslationY(0.0F);
                        messageContainer.setTranslationX(MESSAGE_OFFSET_X);
                        if (!coinQueue.isEmpty()) {
                            showGiftMessage(coinQueue.poll(), true, true);
                            dequeuing = true;
                        } else {
                            // A batch entry shows its own count, and showGiftMessage advances
                            // coinIndex, so each entry is shown once.
                            if (coinIndex < coinBatch.size()) {
                                dequeuing = false;
                                showGiftMessage(coinBatch.get(coinIndex), false, true);
                            } else {
                                // The coin batch is rewound and cleared only after it and the coin
                                // queue are both drained, which is why every pending coin banner
                                // plays before any star banner.
                                coinIndex = 0;
                                coinBatch.clear();
                                if (!starQueue.isEmpty()) {
                                    showGiftMessage(starQueue.poll(), true, false);
                                    dequeuing = true;
                                } else {
                                    if (starIndex < starBatch.size()) {
                                        dequeuing = false;
                                        showGiftMessage(starBatch.get(starIndex), false, false);
                                    } else {
                                        starIndex = 0;
                                        starBatch.clear();
                                    }
                                }
                            }
                        }
                    }
                });
                fadeOutAnimatoSet.playTogether(alphaAnimation, transAnimation);
                fadeOutAnimatoSet.start();
            }
        }, 2500);


    }

    /**
     * Hides the gift list; toggleList and showGiftList are the other ways its visibility changes.
     */
    public void hideList() {
        listContainer.setVisibility(View.GONE);
    }

    // The short-video chat's calls: open the gift list, post the gift data when it reports the
    // sends, and release the work manager when it is destroyed.
    public void showGiftList() {
        listContainer.setVisibility(View.VISIBLE);
    }

    public void reportSendGift() {
        flushAlgData();
    }

    public void release() {
        workManager.release();
    }

    /**
     * Inflates the message and right-side stubs, and the top stub only if it is still there. It
     * then looks up every view, wires the click listener and parks the banner at its offset. It
     * calls loadGiftList last because onGiftListLoaded writes into the gift slot views found here.
     */
    public void initViews() {
        ((ViewStub) rootView.findViewById(R.id.chat_short_gift_message)).inflate();
        ((ViewStub) rootView.findViewById(R.id.chat_short_gift_right)).inflate();

        // An inflated ViewStub removes itself from the hierarchy, so a null here means the top
        // area is already in place.
        ViewStub topStub = (ViewStub) rootView.findViewById(R.id.chat_short_gift_top);
        if (null != topStub) {
            topStub.inflate();
        }

        this.topAvatars[0] = (RoundImageView) rootView.findViewById(R.id.short_gift_top_one_iv);
        this.topAvatars[1] = (RoundImageView) rootView.findViewById(R.id.short_gift_top_two_iv);
        this.topAvatars[2] = (RoundImageView) rootView.findViewById(R.id.short_gift_top_three_iv);

        this.topNameTexts[0] = (TextView) rootView.findViewById(R.id.short_gift_top_one_tv);
        this.topNameTexts[1] = (TextView) rootView.findViewById(R.id.short_gift_top_two_tv);
        this.topNameTexts[2] = (TextView) rootView.findViewById(R.id.short_gift_top_three_tv);

        this.topContainers[0] = rootView.findViewById(R.id.short_gift_top_one_tv_container);
        this.topContainers[1] = rootView.findViewById(R.id.short_gift_top_two_tv_container);
        this.topContainers[2] = rootView.findViewById(R.id.short_gift_top_three_tv_container);

        this.topFrames[0] = (FrameLayout) rootView.findViewById(R.id.short_gift_top_one);
        this.topFrames[1] = (FrameLayout) rootView.findViewById(R.id.short_gift_top_two);
        this.topFrames[2] = (FrameLayout) rootView.findViewById(R.id.short_gift_top_three);
        this.topFrames[0].setOnClickListener(this);
        this.topFrames[1].setOnClickListener(this);
        this.topFrames[2].setOnClickListener(this);
        this.messageContainer = rootView.findViewById(R.id.short_gift_message_container);
        // The banner starts off to the right so the first animateMessageIn slide has somewhere to
        // come from.
        messageContainer.setTranslationX(MESSAGE_OFFSET_X);
        this.userIcon = (RoundImageView) rootView.findViewById(R.id.short_gift_message_user_ic);
        this.giftIcon = (FrescoImageWarpper) rootView.findViewById(R.id.short_gift_message_gift_ic);

        this.hitCountText = (TextView) rootView.findViewById(R.id.short_gift_message_hit_tv);
        this.contentText = (TextView) rootView.findViewById(R.id.short_gift_message_content);
        this.itemIcons[0] = (LowMemImageView) rootView.findViewById(R.id.short_gift_gold_iv);
        this.itemIcons[1] = (LowMemImageView) rootView.findViewById(R.id.short_gift_start_iv);
        this.itemIcons[0].setOnClickListener(this);
        this.itemIcons[1].setOnClickListener(this);
        this.listContainer = rootView.findViewById(R.id.short_gift_list_container);
        this.itemTexts[0] = (TextView) rootView.findViewById(R.id.short_gift_gold_tv);
        this.itemTexts[1] = (TextView) rootView.findViewById(R.id.short_gift_start_tv);
        this.itemContainers[0] = rootView.findViewById(R.id.short_gift_gold_container);
        this.itemContainers[1] = rootView.findViewById(R.id.short_gift_start_container);
        this.itemViews[0] = rootView.findViewById(R.id.short_gift_gold_item);
        this.itemViews[1] = rootView.findViewById(R.id.short_gift_star_item);
        this.totalContainer = rootView.findViewById(R.id.short_gift_total);
        this.totalText = (TextView) rootView.findViewById(R.id.short_gift_total_tv);
        this.totalContainer.setOnClickListener(this);
        this.workManager.loadGiftList();
    }

    /**
     * True when no coin or star gift was found by onGiftListLoaded, which blocks both send
     * buttons.
     */
    private boolean isTopEmpty() {
        return topGifts == null || topGifts.isEmpty();
    }

    /**
     * Sends everything gathered by addGift and addStar under one fixed label.
     */
    public void flushAlgData() {
        dataPoster.postAllData("short video's gift");
    }

    /**
     * Until this is set, onGiftSent records nothing in dataPoster.
     */
    public void setRoomId(String roomId) {
        sessionId = roomId;
    }

    /**
     * Offers to send enough coin gifts to reach totalValue. It is refused for the viewer's own
     * video, and only one dialog exists at a time. The send button sends topGifts[0], and the
     * ignore button reports action 22 and closes the dialog.
     */
    private void showSendConfirmDialog() {
        if (UserSession.getInstance().getCurrentAccount().uid.equals(anchorId)) {
            ToastUtils.showToastFromRes(context, R.string.short_gift_send_to_self, Toast.LENGTH_LONG);
            return;
        }

        if (null != this.confirmDialog && this.confirmDialog.isShowing()) {
            return;
        }

        // getImageUrl is parsed as the price, and a non-numeric value throws NumberFormatException
        // here.
        int price = Integer.parseInt(topGifts.get(0).getImageUrl());
        // Integer division truncates: totalValue 250 and price 100 give 2. A totalValue below the
        // price gives 0, which the send button raises to 1.
        final int giftCount = (int) (totalValue / price);
        if (listener != null) {
            listener.onAction(20);
        }

        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context);
        Drawable d = context.getResources().getDrawable(R.drawable.com_coin);
        d.setBounds(0, 0, DensityUtil.dp2px(20), DensityUtil.dp2px(16));
        // The message shows totalValue, or the price when no total is known yet. The format string
        // must contain "xx", since its index sets where the coin icon goes.
        String content = String.format(context.getString(R.string.short_gift_send_text2),
                totalValue != 0 ? totalValue : price);
        SpannableString ss = new SpannableString(content);
        // the "xx" placeholder in the text is replaced by the coin icon
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        int index = content.indexOf("xx");
        ss.setSpan(span, index, index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setMessage(ss);
        // Uses the same send call as the coin button, with the computed count in place of 1 and 2
        // in place of 1 as the last argument.
        builder.setNegativeButton(context.getString(R.string.short_gift_send).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                workManager.sendGift(topGifts.get(0), giftCount == 0 ? 1 : giftCount, false, 2);
            }
        });
        builder.setPositiveButton(context.getString(R.string.short_gift_ignore).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onAction(22);
                }
                confirmDialog.dismiss();
                confirmDialog = null;
            }
        });
        // Both the dismiss listener and the ignore button null the field, which lets the isShowing
        // check above allow a fresh dialog next time.
        confirmDialog = builder.create();
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                confirmDialog = null;
            }
        });
        confirmDialog.show();
        // The positive button is restyled after show() so that the dialog's buttons exist by then.
        Button button = confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);
    }

    /**
     * Shows contentText and slides it in from 208 dp to the right while fading from 0.2 to 1 over
     * 1 s. On finishing it schedules fadeOutContent, so the toast stays about 3.7 s in all.
     */
    private void showRankToast(String content) {
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(content);
        int offset = DensityUtil.dp2px(208);
        DensityUtil.getScreenWidth();
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(contentText, "alpha", new float[]
                {
                        0.2f, 1f
                }
        );
        ObjectAnimator transAnimation = ObjectAnimator.ofFloat(contentText,
                "translationX", new float[]
                        {
                                offset, 0
                        }
        );
        AnimatorSet localAnimatorSet = new AnimatorSet();
        localAnimatorSet.setDuration(1000);
        localAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeOutContent();
            }
        });
        localAnimatorSet.playTogether(alphaAnimation, transAnimation);
        localAnimatorSet.start();
    }

    /**
     * Only type 1 with a positive result shows the badge, formatted by followNumFormat. Any other
     * type, or a result of 0 or below, hides it and leaves followCount as it was.
     */
    @Override
    public void onSendResult(int type, int result) {
        if (type == 1 && result > 0) {
            totalContainer.setVisibility(View.VISIBLE);
            totalText.setText(UserUtils.followNumFormat(result));
            followCount = result;
        } else {
            totalContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Sets animating at once, before the posted runnable runs, so a second onGiftSent arriving in
     * between queues its gift instead of starting another banner.
     */
    private void showGiftMessage(final GiftSummary gift, final boolean isFromQueue, final boolean isGold) {
        animating = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Queued gifts carry a GiftRankItem set by onGiftSent with the current account's
                // face, so the banner shows the sender's avatar.
                userIcon.loadImage(gift.getTopUsers().getFace(), R.drawable.default_icon);
                displayGiftIcon(giftIcon, gift);
                // Queue entries show and advance the running counter for their kind. Batch entries
                // show their own getCount and advance their batch index instead.
                if (isFromQueue) {
                    if (isGold) {
                        hitCountText.setText(" x" + coinCount + " ");
                        coinCount++;
                    } else {
                        hitCountText.setText(" x" + starCount + " ");
                        starCount++;
                    }
                } else {
                    hitCountText.setText(" x" + gift.getCount() + " ");
                    if (isGold){
                        coinIndex++;
                    }else {
                        starIndex++;
                    }
                }
                animateMessageIn(isFromQueue, isGold);
            }
        });
    }

    /**
     * Ignores type 2 and lists shorter than two. It picks the gift whose getIcon is "3" as coin
     * and "6" as star, and a later match replaces an earlier one. A missing kind hides its item
     * view. Up to two slots are then filled by topGifts index, using getLinkUrl as the icon and
     * getImageUrl as the label.
     */
    @Override
    public void onGiftListLoaded(int type, List<GiftSummary> list) {
        if (type == 2) {
            return;
        }
        if (null == list || list.size() < 2) {
            return;
        }
        GiftSummary giftGold = null;
        GiftSummary giftStar = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIcon().equalsIgnoreCase("3")) {
                giftGold = list.get(i);
            } else if (list.get(i).getIcon().equalsIgnoreCase("6")) {
                giftStar = list.get(i);
            }
        }
        if (giftGold != null) {
            topGifts.add(giftGold);
        } else {
            itemViews[0].setVisibility(View.GONE);
        }

        if (giftStar != null) {
            topGifts.add(giftStar);
        } else {
            itemViews[1].setVisibility(View.GONE);
        }

        int topCount = topGifts.size();
        for (int i = 0; i < 2; i++) {
            if (i < topCount) {
                GiftSummary giftSummary = topGifts.get(i);
                if (giftSummary != null) {
                    this.itemIcons[i].displayImage(giftSummary.getLinkUrl(), 0);
                    this.itemTexts[i].setText(giftSummary.getImageUrl());
                    this.itemContainers[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Slides the banner from its offset to 0 while raising alpha from 0.2 over 500 ms. A banner
     * fed from a queue goes on into hit animations while its queue has more. A batch banner, or an
     * empty queue, moves straight to showNextGift, which waits 2.5 s.
     */
    private void animateMessageIn(final boolean isFromQueue, final boolean isCoin) {
        DensityUtil.getScreenWidth();
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(messageContainer, "alpha", new float[]{0.2f, 1.0f});
        ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(this.messageContainer, "translationX", new float[]{MESSAGE_OFFSET_X, 0});
        AnimatorSet localAnimatorSet = new AnimatorSet();
        localAnimatorSet.setDuration(500);
        localAnimatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator paramAnonymousAnimator) {
                super.onAnimationEnd(paramAnonymousAnimator);
                if (isFromQueue) {
                    if (isCoin && !coinQueue.isEmpty()){
                        playHitAnimation(coinQueue.poll(), true);
                    } else if (!isCoin && !starQueue.isEmpty()){
                        playHitAnimation(starQueue.poll(), false);
                    }else {
                        ShortGiftViewManager.this.showNextGift();
                    }
                } else {
                    ShortGiftViewManager.this.showNextGift();
                }
            }
        });
        localAnimatorSet.playTogether(localObjectAnimator, localObjectAnimator2);
        localAnimatorSet.start();
        // Set again here because this also runs after showGiftMessage already set it, and it must
        // stay true through the hit chain.
        animating = true;
    }

    /**
     * Ignores type 2. A result of 0 is a failed send: for coins it opens the recharge screen and
     * calls setFreeMineShow(false); for stars it shows the not-enough-stars toast. Otherwise the
     * gift is queued and a banner starts only when nothing is pending and none is animating. Coin
     * sends are reported only when isLocal is 1, while star sends are always reported.
     */
    @Override
    public void onGiftSent(int type, int result, int giftType, int count, final int isLocal) {
        if (type == 2) {
            return;
        }
        GiftSummary targetGift = null;
        switch (giftType) {
            case 3:
                if (topGifts != null && topGifts.size() > 0) {
                    for (GiftSummary s : topGifts) {
                        if (s.getIcon().equalsIgnoreCase("3")) {
                            targetGift = s;
                        }
                    }
                    if (result == 0) {
                        if (isLocal == 1) {
                            GiftStatReporter.reportGiftSend(targetGift.getTitle(), targetGift.getImageUrl(), source, 2, 3, anchorId);
                        }
                        RechargActivity.startRechargeWithSensor((Activity) context, 301, 1, (short) 42, 701, null);
                        ConfigPrefs.getInstance().setFreeMineShow(false);
                    } else {
                        if (targetGift != null) {
                            if (isLocal == 1) {
                                GiftStatReporter.reportGiftSend(targetGift.getTitle(), targetGift.getImageUrl(), source, 2, 1, anchorId);
                            }
                            // Checked before the offer, so the first tap finds everything empty,
                            // offers the gift and polls it straight back. A tap during a running
                            // banner stays queued for the hit chain.
                            boolean canShow = coinBatch.isEmpty() && starBatch.isEmpty() && coinQueue.isEmpty();
                            GiftRankItem rankItem = new GiftRankItem();
                            rankItem.setFace(UserSession.getInstance().getCurrentAccount().face);
                            // Every queue entry is the same topGifts object, so this setTopUsers,
                            // and the setCount below, change it for every queued reference.
                            targetGift.setTopUsers(rankItem);
                            coinQueue.offer(targetGift);
                            if (canShow && !animating) {
                                showGiftMessage(coinQueue.poll(), true, true);
                            }
                        } else {
                            if (isLocal == 1) {
                                GiftStatReporter.reportGiftSend(null, null, source, 2, 2, anchorId);
                            }
                        }
                    }
                    // Every coin send, whether it failed or succeeded, is recorded when a session
                    // id and gift exist. getTitle and getImageUrl must parse as integers.
                    if (sessionId != null && targetGift != null) {
                        dataPoster.addGift(sessionId, Integer.parseInt(targetGift.getTitle()), Integer.parseInt(targetGift.getImageUrl()));
                    }
                }
                break;
            case 6:
                if (topGifts != null && topGifts.size() > 0) {
                    for (GiftSummary s : topGifts) {
                        if (s.getIcon().equalsIgnoreCase("6")) {
                            targetGift = s;
                        }
                    }
                    if (result == 0) {
                        GiftStatReporter.reportGiftSend(targetGift.getTitle(), targetGift.getImageUrl(), source, 1, 4, anchorId);
                        ToastUtils.showToastFromRes(context, R.string.short_gift_not_enough_star, Toast.LENGTH_LONG);
                    } else {
                        if (targetGift != null) {
                            GiftStatReporter.reportGiftSend(targetGift.getTitle(), targetGift.getImageUrl(), source, 1, 1, anchorId);
                            boolean canShow = starBatch.isEmpty() && coinBatch.isEmpty() && coinQueue.isEmpty() && starQueue.isEmpty();
                            GiftRankItem rankItem = new GiftRankItem();
                            rankItem.setFace(UserSession.getInstance().getCurrentAccount().face);
                            targetGift.setTopUsers(rankItem);
                            // While coin work is pending, a later star send does not add an entry.
                            // If a star is already queued, its count and starCount are bumped;
                            // only an empty star queue gets a new entry.
                            if (coinQueue.isEmpty() && coinBatch.isEmpty()) {
                                starQueue.offer(targetGift);
                            } else {
                                GiftSummary q = starQueue.peek();
                                if (q != null) {
                                    q.setCount(q.getCount() + 1);
                                    starCount++;
                                } else {
                                    starQueue.offer(targetGift);
                                }
                            }
                            if (canShow && !animating) {
                                showGiftMessage(starQueue.poll(), true, false);
                            }
                        } else {
                            GiftStatReporter.reportGiftSend(null, null, source, 1, 2, anchorId);
                        }
                    }
                    // Unlike coins, stars are recorded only when getSubtitle equals "1".
                    if (sessionId != null && targetGift != null && TextUtils.equals(targetGift.getSubtitle(), "1")) {
                        dataPoster.addStar(sessionId, Integer.parseInt(targetGift.getTitle()), Integer.parseInt(targetGift.getImageUrl()));
                    }
                }
                break;
        }
    }

    /**
     * Prefers getDescription as the image source and falls back to getLinkUrl when it is empty;
     * chat_gift is the placeholder. Does nothing if either argument is null.
     */
    private void displayGiftIcon(FrescoImageWarpper imageView, GiftSummary giftSummary) {
        if (imageView != null && giftSummary != null) {
            imageView.displayImage((TextUtils.isEmpty(giftSummary.getDescription())) ? giftSummary.getLinkUrl() : giftSummary.getDescription(), R.drawable.chat_gift);
        }
    }


    /**
     * Ignores type 2 and marks ranks as loaded even for a null list, which then leaves rankCount
     * and totalValue unchanged. Each non-null entry fills the slot at its index with its avatar
     * and its cost, formatted when non-empty and passed through as-is when empty. Slots past the
     * list's length keep what they showed before.
     */
    @Override
    public void onRankListLoaded(int type, List<GiftRankItem> list, long total) {
        if (type == 2) {
            return;
        }
        rankLoaded = true;
        if (null == list) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            if (null == list.get(i)) {
                continue;
            }
            this.topAvatars[i].loadImage(list.get(i).getFace(), R.drawable.default_icon);
            topContainers[i].setVisibility(View.VISIBLE);
            String cost = list.get(i).getCost();
            if (!TextUtils.isEmpty(cost)) {
                topNameTexts[i].setText(UserUtils.followNumFormat(Integer.parseInt(cost)));
            } else {
                topNameTexts[i].setText(cost);
            }
        }
        rankCount = list.size();
        totalValue = total;
    }

    /**
     * Flips only between GONE and VISIBLE; an INVISIBLE list is left as it is.
     */
    public void toggleList() {
        if (this.listContainer.getVisibility() == View.GONE) {
            this.listContainer.setVisibility(View.VISIBLE);
        } else if (listContainer.getVisibility() == View.VISIBLE) {
            this.listContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Each case formats the rank, deltaValue and a fixed third number (3 or 1) into a toast and
     * sets its colors. In the two top-three cases only ranks 2 and 3 change the color and
     * background, so any other rank keeps the previous styling.
     */
    @Override
    public void onRankChanged(ShortGiftWorkManager.TOAST_TYPE_RANK type, int rank, long deltaValue) {
        switch (type) {
            case NO_CHANGE:
                showRankToast(String.format(context.getResources().getString(R.string.short_gift_rank_no_change), rank, deltaValue, 3));
                contentText.setTextColor(Color.WHITE);
                contentText.setBackgroundResource(R.drawable.bg_short_video_rank_no_change);
                break;
            case TOP3_NO_CHANGE:
                showRankToast(String.format(context.getResources().getString(R.string.short_gift_rank_no_change), rank, deltaValue, 1));
                if (rank == 2) {
                    contentText.setTextColor(Color.BLACK);
                    contentText.setBackgroundResource(R.drawable.bg_short_video_rank_to_top2);
                } else if (rank == 3) {
                    contentText.setTextColor(Color.BLACK);
                    contentText.setBackgroundResource(R.drawable.bg_short_video_rank_to_top3);
                }
                break;

            case UP:
                showRankToast(String.format(context.getResources().getString(R.string.short_gift_rank_up), rank, deltaValue, 3));
                contentText.setTextColor(Color.WHITE);
                contentText.setBackgroundResource(R.drawable.bg_short_video_rank_no_change);
                break;
            case TO_TOP3:
                showRankToast(String.format(context.getResources().getString(R.string.short_gift_rank_up), rank, deltaValue, 1));
                if (rank == 2) {
                    contentText.setTextColor(Color.BLACK);
                    contentText.setBackgroundResource(R.drawable.bg_short_video_rank_to_top2);
                } else if (rank == 3) {
                    contentText.setTextColor(Color.BLACK);
                    contentText.setBackgroundResource(R.drawable.bg_short_video_rank_to_top3);
                }
                break;
            case TO_TOP1:
                showRankToast(context.getResources().getString(R.string.short_gift_rank_to_top1));
                contentText.setTextColor(Color.BLACK);
                contentText.setBackgroundResource(R.drawable.bg_short_video_rank_to_top1);
                break;
        }
    }

    /**
     * Non-null only while the confirm dialog exists; showSendConfirmDialog uses it to avoid
     * stacking dialogs.
     */
    AlertDialogBase confirmDialog;

    /**
     * Returns early whenever ClickBlocker.shouldBlock(200) says so, before any id is checked.
     * Action codes sent to the listener here are 19 for a coin and 18 for a star, each sent only
     * when topGifts has entries.
     */
    @Override
    public void onClick(View v) {
        if (ClickBlocker.shouldBlock(200)) {
            return;
        }

        int id = v.getId();
        // 点击前3名
        if (id == R.id.short_gift_top_one) {
            // The three top frames go through onTopItemClicked with their rank index.
            onTopItemClicked(0);
        } else if (id == R.id.short_gift_top_two) {
            onTopItemClicked(1);
        } else if (id == R.id.short_gift_top_three) {
            onTopItemClicked(2);
        }

        // 金币
        else if (id == R.id.short_gift_gold_iv) {
            // Only the coin icon bounces; the bounce happens even when there is no gift to send.
            playScaleBounce(v);
            if (!isTopEmpty()) {
                if (listener != null) {
                    listener.onAction(19);
                }
                workManager.sendGift(topGifts.get(0), 1, false, 1);
            }
        }

        // 星星
        else if (id == R.id.short_gift_start_iv) {
            if (!isTopEmpty()) {
                if (listener != null) {
                    listener.onAction(18);
                }
                workManager.sendGift(topGifts.get(1), 1, true, 1);
            }
        }

        // follow
        else if (id == R.id.short_gift_total) {
            this.listener.onTotalClicked(this.followCount);
        }
    }

    /**
     * Reports action 16 before any check. Nothing else happens until rank users, topGifts and the
     * loaded flag are all present. A tap past the ranked users, such as the third slot with two
     * users, shows toast 21 if the viewer is already ranked and otherwise opens the send dialog. A
     * ranked slot selects its user, and a null entry also opens the dialog.
     */
    private void onTopItemClicked(int position) {
        if (listener != null) {
            listener.onAction(16);
        }
        if (workManager == null || workManager.getRankUsers() == null || topGifts == null || topGifts.isEmpty()) {
            return;
        }

        if (!rankLoaded) {
            return;
        }

        if (position >= workManager.getRankUsers().size()) {
            boolean isIn = false;
            for (GiftRankItem rankItem : workManager.getRankUsers()) {
                if (UserSession.getInstance().getCurrentAccount().uid.equals(rankItem.getUid())) {
                    isIn = true;
                    break;
                }
            }
            if (isIn) {
                if (listener != null) {
                    listener.onAction(21);
                }
                ToastUtils.showToastFromRes(context, R.string.short_gift_already_in_top, Toast.LENGTH_LONG);
                return;
            }
            showSendConfirmDialog();
            return;
        }

        GiftRankItem rankItem = workManager.getRankUsers().get(position);
        if (rankItem != null) {
            if (listener != null) {
                listener.onUserSelected(rankItem);
            }
        } else {
            showSendConfirmDialog();
        }
    }

    /**
     * Receives the user picked from the top slots, the follow count from the badge, and integer
     * action codes: 16, 18 to 22 as sent by the click and dialog handlers.
     */
    public interface GiftActionListener {
        void onUserSelected(GiftRankItem user);

        void onTotalClicked(int count);

        void onAction(int action);
    }

}
