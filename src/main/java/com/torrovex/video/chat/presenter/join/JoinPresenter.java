/*
 * Presents join-chatroom messages as timed on-screen entrance effects, one display at a time.
 * attach must run first: it stores the host and root view, finds the two containers and creates a
 * FlashEnterQueue whose listener receives each message, and enqueueJoinMsg feeds that queue. The
 * listener routes by join-effect code to the host, to showEnterContainer (slide in, hold, slide
 * out) or to showLv60Enter (scale and fade in, hold, fade out), and those display paths end, or
 * bail out, with joinQueue.reset(). showVideoJoinView separately shows a popup that slides in, and
 * in this class its exit animator is started only by startFinishAnimation. Each shown view is
 * tagged with its message so that a tap opens the sender's anchor dialog.
 */
package com.torrovex.video.chat.presenter.join;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.RTLPopupWindow;
import com.app.view.ServerFrescoImage;
import com.facebook.drawee.drawable.ScalingUtils;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.live.immsgmodel.JoinChatroomMsgContent;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.live.user.dialog.AnchorDialogParams;
import app.live.chat.ui.ChatRoomView;
import app.live.chat.ui.animation.SlideAnimators;
import app.live.chat.ui.message.ChatMessageFormatter;
import app.chatroom.FlashEnterQueue;

import java.util.ArrayList;

/**
 * Touches views and starts animators, so its methods belong on the UI thread.
 */
public class JoinPresenter implements IJoinPresenter {

    /**
     * Set by attach and used for activity-alive checks, the inflation context, forwarding messages
     * and opening the anchor dialog; it is null until attach runs, so the show methods must not be
     * called earlier.
     */
    private ChatRoomView host;
    /**
     * Created in attach; before that it is null, so enqueueJoinMsg drops messages and every reset
     * call is skipped.
     */
    private FlashEnterQueue joinQueue;
    /**
     * Anchor view that the join popup is shown against.
     */
    private View rootView;
    /**
     * Popup currently on screen; its dismiss listener nulls this field, so dismissPopupAndAdvance
     * dismisses each popup at most once.
     */
    private PopupWindow joinPopup;
    /**
     * Holds the slide-in entrance layouts chosen by effect code; it is hidden in attach and again
     * whenever slideOutAnim ends or is cancelled.
     */
    private FrameLayout enterContainer;
    /**
     * Holds the lv60 entrance; it is hidden and emptied whenever lv60FadeOut ends or is cancelled.
     */
    private FrameLayout lv60Container;
    /**
     * popupSlideIn and popupFadeOut belong to the current popup and are rebuilt after each popup's
     * first layout; popupFadeOut dismisses the popup when it ends or is cancelled.
     */
    private ValueAnimator popupSlideIn;
    private ValueAnimator popupFadeOut;
    /**
     * The fade-in's end and cancel listener is what starts lv60FadeOut.
     */
    private ValueAnimator lv60FadeIn;
    private ValueAnimator lv60FadeOut;
    /**
     * The same chaining applies to the enter container: the end of slideInAnim starts
     * slideOutAnim.
     */
    private ValueAnimator slideInAnim;
    private ValueAnimator slideOutAnim;
    /**
     * Time of the last tap that passed CommonsSDK.isFastDoubleClick, which is used to drop rapid
     * repeats.
     */
    private long lastClickTime = 0;

    public JoinPresenter() {
    }

    /**
     * Shared by both containers and by each popup; the view's tag, set to the message when it is
     * shown, supplies the uid, name and logo for the host's anchor dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CommonsSDK.isFastDoubleClick(lastClickTime)) {
                return;
            }
            // Stamped before the tag check, so a tap on an untagged view still starts a new
            // double-click window.
            lastClickTime = System.currentTimeMillis();
            final Object tag = v.getTag();
            // A container carries no message until one has been shown in it, so taps before that
            // stop here.
            if (!(tag instanceof JoinChatroomMsgContent)) {
                return;
            }
            final JoinChatroomMsgContent content = (JoinChatroomMsgContent) tag;
            host.showAnchorDialog(AnchorDialogParams.fromUserAndAvatar(content.getUid(),
                                                                       content.getName(),
                                                                       content.getLogo()));
        }
    };

    /**
     * Must precede every other call. It builds a new queue in place of any earlier one, wires
     * queueListener and the click handler, and starts both containers hidden. It always returns
     * false.
     */
    @Override
    public boolean attach(@NonNull View rootView, ChatRoomView host) {
        this.host = host;
        this.rootView = rootView;
        lv60Container = rootView.findViewById(R.id.lv60_join_container);
        enterContainer = rootView.findViewById(R.id.enter_container);
        joinQueue = new FlashEnterQueue();
        joinQueue.setListener(queueListener);
        lv60Container.setOnClickListener(clickListener);
        enterContainer.setOnClickListener(clickListener);
        lv60Container.setVisibility(View.GONE);
        enterContainer.setVisibility(View.GONE);
        return false;
    }

    /**
     * Drops the message silently when attach has not run.
     */
    @Override
    public void enqueueJoinMsg(JoinChatroomMsgContent content) {
        if (null != joinQueue) {
            joinQueue.enqueue(content);
        }
    }

    /**
     * Ends the popup: cancelling the slide-in stops its motion, and starting popupFadeOut leads
     * through its end listener to dismissPopupAndAdvance. Nothing happens before a popup has been
     * laid out, because both animators are still null then.
     */
    @Override
    public void startFinishAnimation() {
        if (popupSlideIn != null) {
            popupSlideIn.cancel();
        }
        if (popupFadeOut != null) {
            popupFadeOut.start();
        }
    }

    /**
     * Builds a fresh popup for one message; queueListener does not route to this method. The
     * animators are set up in a one-shot global layout callback because the popup's width and left
     * are zero until it has been measured and placed.
     */
    @Override
    public void showVideoJoinView(final JoinChatroomMsgContent content) {
        if (null == content) {
            return;
        }
        String msg = "showVideoJoinView: " + content.getName();
        final ViewGroup popupView = (ViewGroup) LayoutInflater.from(AppState.getApplication())
                                              .inflate(R.layout.layout_video_enter_wp, null);
        // When the activity is gone, no popup is shown and the queue is reset instead.
        if (null == popupView || !host.isActivityAlive()) {
            if (null != joinQueue) {
                joinQueue.reset();
            }
            return;
        }
        // Tagging the popup with the message lets clickListener open the sender's dialog.
        popupView.setOnClickListener(clickListener);
        popupView.setTag(content);

        final ImageView levelIv = (ImageView) popupView.findViewById(R.id.user_level_bg);
        final TextView nameTv = (TextView) popupView.findViewById(R.id.name_tv);
        final ServerFrescoImage flashEnterIv = (ServerFrescoImage)popupView.findViewById(R.id.flash_enter_webp);
        final LowMemImageView headIv = (RoundImageView) popupView.findViewById(R.id.head_icon);

        UserUtils.setLevelViewSrc(levelIv, (int) content.getCommonData().userLevel);
        nameTv.setText(content.getName());
        headIv.displayImage(content.getLogo(), R.drawable.default_icon);
        final ArrayList<String> joinSrcList = content.getJoinEffectSrcList();
        // Source index 1 is used when the list has at least two entries; otherwise a bundled image
        // is loaded by its tag.
        if (null != joinSrcList && joinSrcList.size() > 1) {
            flashEnterIv.displayImage(joinSrcList.get(1), 0);
        } else {
            flashEnterIv.displayImageByTag("video_join_bg.png");
        }
        // Not focusable and not outside-touchable, so the popup takes taps on itself without
        // taking focus or closing on touches outside it.
        joinPopup = new RTLPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                       ViewGroup.LayoutParams.WRAP_CONTENT, false);
        joinPopup.setTouchable(true);
        joinPopup.setOutsideTouchable(false);
        joinPopup.setFocusable(false);
        joinPopup.update();
        // Clearing the field here keeps later dismissPopupAndAdvance calls from touching a popup
        // that is already dismissed.
        joinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                joinPopup = null;
            }});
        // Pinned to the bottom-left and raised by ChatMessageFormatter.getThirtyPercentWidth()
        // plus 58dp; for example, with a width of 324px on a 3x screen, y = 324 + 174 = 498px.
        joinPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0,
                ChatMessageFormatter.getThirtyPercentWidth() + DensityUtil.dpToPx(58.0f));
        popupView.setVisibility(View.VISIBLE);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed first so the animators are built once, not on every later layout pass.
                popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int picWidth = popupView.getWidth();
                int left = popupView.getLeft();
                // The animators of any earlier popup are cancelled before they are replaced.
                if (null != popupSlideIn) {
                    popupSlideIn.cancel();
                    popupSlideIn = null;
                }
                if (null != popupFadeOut) {
                    popupFadeOut.cancel();
                    popupFadeOut = null;
                }

                // Both end and cancel dismiss the popup and reset the queue, so the popup does not
                // outlive its exit animation.
                AnimatorListenerAdapter mAnimatorListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        dismissPopupAndAdvance();
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                        dismissPopupAndAdvance();
                    }
                };
                // The slide-in has no listener, so after it finishes the popup stays on screen
                // until popupFadeOut runs.
                popupSlideIn = SlideAnimators.createSlideInAnimator(
                        popupView, picWidth, left, null);
                popupFadeOut = SlideAnimators.createDelayedSlideAnimator(
                        popupView, 0, picWidth, left, mAnimatorListener);
                // Either factory may return null; the popup is then dismissed and the queue reset
                // so later messages still play.
                if (null == popupSlideIn || null == popupFadeOut) {
                    dismissPopupAndAdvance();
                    return;
                }
                popupSlideIn.start();
            }

        });
    }

    /**
     * Routes each delivered message by its join-effect code. 2501 and 2506 go only to the host,
     * and 2501 then resets the queue at once because this class shows nothing for it, while 2506
     * does not reset. 2502 goes to the host and is also shown in the enter container, 2070 shows
     * the lv60 view, and every other code, including 2503 to 2505, goes to showEnterContainer.
     */
    private FlashEnterQueue.Listener queueListener = new FlashEnterQueue.Listener() {
        @Override
        public void onMessage(JoinChatroomMsgContent content) {
            int joinEffect = content.getJoinEffect();
            switch (joinEffect) {
                case 2501:
                case 2506:
                    KewlLiveLogger.log("ChatFraBase:triggerAnim1 uid: " + content.getUid() + " effect= " + joinEffect);
                    host.onReceiveMsg(content);
                    if (null != joinQueue && joinEffect == 2501) {
                        joinQueue.reset();
                    }
                    break;
                case 2502:
                    KewlLiveLogger.log("ChatFraBase:triggerAnim2 uid: " + content.getUid() + " effect= " + joinEffect);
                    host.onReceiveMsg(content);
                    showEnterContainer(content);
                    break;
                case 2070:
                    showLv60Enter(content);
                    break;
                default:
                    showEnterContainer(content);
                    break;
            }
        }
    };

    /**
     * Shared exit for the popup: it dismisses the popup if one is still shown (the dismiss
     * listener then nulls joinPopup) and resets the queue. With no popup it still resets the
     * queue.
     */
    private void dismissPopupAndAdvance() {
        if (null != joinPopup) {
            joinPopup.dismiss();
        }
        if (null != joinQueue) {
            joinQueue.reset();
        }
    }

    /**
     * Cancels the slide-in before the slide-out and the fade-in before the fade-out, because
     * cancelling a started ValueAnimator also fires onAnimationEnd, whose listener starts the
     * second animator, so the second cancel has to come after. The queue is cleared, and then the
     * final dismiss resets it.
     */
    @Override
    public void release() {
        if (null != slideInAnim) {
            slideInAnim.cancel();
        }
        if (null != slideOutAnim) {
            slideOutAnim.cancel();
        }
        if (null != lv60FadeIn) {
            lv60FadeIn.cancel();
        }
        if (null != lv60FadeOut) {
            lv60FadeOut.cancel();
        }
        if (null != joinQueue) {
            joinQueue.clear();
        }
        dismissPopupAndAdvance();
    }

    /**
     * Shows the lv60 entrance: it scales and fades in over 500ms, holds for 3000ms and fades out
     * over 500ms, about 4s in all, then the container is hidden and emptied and the queue is
     * reset.
     */
    private void showLv60Enter(final JoinChatroomMsgContent jcm) {
        // If there is no container or the activity is gone, the display is skipped but the queue
        // is still reset.
        if (null == lv60Container || !host.isActivityAlive()) {
            if (null != joinQueue) {
                joinQueue.reset();
            }
            return;
        }
        // Emptied first because the inflate call below adds a new child each time.
        lv60Container.removeAllViews();
        lv60Container.setVisibility(View.VISIBLE);
        lv60Container.setTag(jcm);

        // Inflating with a parent attaches the layout and returns that parent, so this local
        // rootView is lv60Container itself and not the popup anchor field.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(host.getContext()).inflate(R.layout.layout_lv60_enter, lv60Container);
        if (null == rootView) {
            if (null != joinQueue) {
                joinQueue.reset();
            }
            return;
        }
        final int userLevel = (int) jcm.getCommonData().userLevel;
        final ServerFrescoImage lv60Bg = (ServerFrescoImage) rootView.findViewById(R.id.lv60_enter_bg);
        final RoundImageView headIcon = (RoundImageView) rootView.findViewById(R.id.lv60_enter_head);
        final ImageView levelIcon = (ImageView) rootView.findViewById(R.id.lv60_enter_level);
        final TextView content = (TextView) rootView.findViewById(R.id.lv60_enter_content);

        // Clears the previous drawable before the tagged background is requested.
        lv60Bg.setImageDrawable(null);
        lv60Bg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
        lv60Bg.displayImageByTag("live_flash_lv60_wp.webp");
        headIcon.loadImage(jcm.getLogo(), R.drawable.default_icon);
        UserUtils.setLevelViewSrc(levelIcon, userLevel);
        content.setText(jcm.getName() + " " + AppState.getApplication().getResources().getString(R.string.guest_join));
        // Earlier lv60 animators are cancelled and dropped before new ones replace them.
        if (null != lv60FadeIn) {
            lv60FadeIn.cancel();
            lv60FadeIn = null;
        }
        if (null != lv60FadeOut) {
            lv60FadeOut.cancel();
            lv60FadeOut = null;
        }

        lv60FadeIn = new ValueAnimator();
        lv60FadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        lv60FadeIn.setDuration(500L);
        lv60FadeIn.setFloatValues(0.0f, 1.0f);
        // One value drives alpha and both scales, so the view grows from nothing as it fades in;
        // at 0.5, for example, it is half opaque and half size.
        lv60FadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = ((Float)animation.getAnimatedValue()).floatValue();
                if (null != lv60Container) {
                    lv60Container.setAlpha(alpha);
                    lv60Container.setScaleX(alpha);
                    lv60Container.setScaleY(alpha);
                }
            }
        });
        // Cancellation also chains to the fade-out, so the container is still hidden and the queue
        // still reset.
        lv60FadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (null != lv60FadeOut) {
                    lv60FadeOut.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (null != lv60FadeOut) {
                    lv60FadeOut.start();
                }
            }
        });
        // Begins 3000ms after start is called, takes alpha from 1 to 0 over 500ms and leaves the
        // scale at 1.
        lv60FadeOut = new ValueAnimator();
        lv60FadeOut.setStartDelay(3000L);
        lv60FadeOut.setDuration(500L);
        lv60FadeOut.setFloatValues(1.0f, 0.0f);
        lv60FadeOut.setInterpolator(new AccelerateInterpolator());
        lv60FadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = ((Float)animation.getAnimatedValue()).floatValue();
                if (null != lv60Container) {
                    lv60Container.setAlpha(alpha);
                }
            }
        });
        // Both end and cancel hide and empty the container and reset the queue.
        lv60FadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (null != lv60Container) {
                    lv60Container.setVisibility(View.GONE);
                    lv60Container.removeAllViews();
                }
                if (null != joinQueue) {
                    joinQueue.reset();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (null != lv60Container) {
                    lv60Container.setVisibility(View.GONE);
                    lv60Container.removeAllViews();
                }
                if (null != joinQueue) {
                    joinQueue.reset();
                }
            }
        });
        lv60FadeIn.start();
    }

    /**
     * Inflates one of four layouts into enterContainer by effect code: 2503, 2502 (fixed market
     * background), 2504 (background plus reward image), and every other code into
     * layout_flash_enter. Each branch fills the level, text and images from the message, then the
     * container is shown and animated; early exits reset the queue.
     */
    private void showEnterContainer(JoinChatroomMsgContent jcm) {
        int effectType = jcm.getJoinEffect();
        ViewGroup rootView = null;
        if (null == enterContainer || !host.isActivityAlive()) {
            if (null != joinQueue) {
                joinQueue.reset();
            }
            return;
        }
        // Emptied and re-tagged before inflating, so only the current message's layout and tag
        // remain.
        enterContainer.removeAllViews();
        enterContainer.setTag(jcm);
        if (effectType == 2503) {
            rootView = (ViewGroup) LayoutInflater.from(host.getContext()).inflate(R.layout.layout_flash_enter_wp, enterContainer);
            if (null == rootView) {
                if (null != joinQueue) {
                    joinQueue.reset();
                }
                return;
            }
            final ServerFrescoImage flashEnterIv = (ServerFrescoImage) rootView.findViewById(R.id.flash_enter_webp);
            ImageView userLevelBg = (ImageView) rootView.findViewById(R.id.user_level_bg);
            final TextView msgTv = (TextView) rootView.findViewById(R.id.msg_tv);

            ChatMessageFormatter.applyJoinChatroomStyle(jcm, msgTv, 13, 80);
            UserUtils.setLevelViewSrc(userLevelBg, (int) jcm.getCommonData().userLevel);

            flashEnterIv.setImageDrawable(null);
            flashEnterIv.getHierarchy().setActualImageScaleType(
                    ScalingUtils.ScaleType.FIT_START);
            // Source index 0 is used when the list has at least one entry.
            String webpPath = "";
            final ArrayList<String> joinSrcList = jcm.getJoinEffectSrcList();
            if (null != joinSrcList && joinSrcList.size() > 0) {
                webpPath = joinSrcList.get(0);
            }
            Uri uri = Uri.parse(webpPath);
            flashEnterIv.displayImage(uri.toString(), 0);
        } else if (effectType == 2502) {
            rootView = (ViewGroup) LayoutInflater.from(host.getContext()).inflate(R.layout.market_enter_item, enterContainer);
            if (null == rootView) {
                if (null != joinQueue) {
                    joinQueue.reset();
                }
                return;
            }
            RoundImageView iv = (RoundImageView) rootView.findViewById(R.id.enter_head);
            TextView tv = (TextView) rootView.findViewById(R.id.enter_content);
            FrescoImageWarpper bg = (FrescoImageWarpper) rootView.findViewById(R.id.enter_bg);

            iv.loadImage(jcm.getLogo(), R.drawable.default_icon);
            ChatMessageFormatter.applyJoinChatroomStyle(jcm, tv, 12, 200);

            bg.setBackgroundResource(R.drawable.market_joine_car_bg);
        } else if (effectType == 2504) {
            rootView = (ViewGroup) LayoutInflater.from(host.getContext()).inflate(R.layout.layout_active1_enter, enterContainer);
            if (null == rootView) {
                if (null != joinQueue) {
                    joinQueue.reset();
                }
                return;
            }
            final LowMemImageView rewardIv = (LowMemImageView) rootView.findViewById(R.id.reward_icon);
            final LowMemImageView bgIv = (LowMemImageView) rootView.findViewById(R.id.flash_enter_bg);
            ImageView userLevelBg = (ImageView) rootView.findViewById(R.id.user_level_bg);
            TextView msgTv = (TextView) rootView.findViewById(R.id.msg_tv);
            UserUtils.setLevelViewSrc(userLevelBg, (int) jcm.getCommonData().userLevel);

            ChatMessageFormatter.applyJoinChatroomStyle(jcm, msgTv, 10, 200);
            final ArrayList<String> joinSrcList = jcm.getJoinEffectSrcList();
            // Index 0 fills the background and index 1 fills the reward icon; a missing entry
            // leaves that image untouched.
            if (null != joinSrcList) {
                if (joinSrcList.size() > 0) {
                    bgIv.displayImage(joinSrcList.get(0), 0);
                }
                if (joinSrcList.size() > 1) {
                    rewardIv.displayImage(joinSrcList.get(1), 0);
                }
            }
        } else {
            rootView = (ViewGroup) LayoutInflater.from(host.getContext()).inflate(R.layout.layout_flash_enter, enterContainer);
            if (null == rootView) {
                if (null != joinQueue) {
                    joinQueue.reset();
                }
                return;
            }
            final LowMemImageView crownIv = (LowMemImageView) rootView.findViewById(R.id.iv_crown);
            final ServerFrescoImage flashEnterIv = (ServerFrescoImage) rootView.findViewById(R.id.flash_enter_webp);
            final LowMemImageView flashEnterBorder = (LowMemImageView) rootView.findViewById(R.id.flash_enter_border);
            ImageView userLevelBg = (ImageView) rootView.findViewById(R.id.user_level_bg);
            final TextView msgTv = (TextView) rootView.findViewById(R.id.msg_tv);

            ChatMessageFormatter.applyJoinChatroomStyle(jcm, msgTv, 12, 200);
            UserUtils.setLevelViewSrc(userLevelBg, (int) jcm.getCommonData().userLevel);

            flashEnterIv.setImageDrawable(null);

            // Code 2505 uses source 0 as the main image and shows source 1 as a border; the crown
            // is hidden only when the list is non-null. Other codes use the bundled lv4 drawable
            // and hide the border and crown.
            if (effectType == 2505) {
                final ArrayList<String> joinSrcList = jcm.getJoinEffectSrcList();
                if (null != joinSrcList) {
                    if (joinSrcList.size() > 0) {
                        flashEnterIv.getHierarchy().setActualImageScaleType(
                                ScalingUtils.ScaleType.FIT_START);
                        flashEnterIv.displayImage(joinSrcList.get(0), 0);
                    }
                    if (joinSrcList.size() > 1) {
                        flashEnterBorder.displayImage(joinSrcList.get(1), 0);
                        flashEnterBorder.setVisibility(View.VISIBLE);
                    }
                    crownIv.setVisibility(View.GONE);
                }
            } else {
                flashEnterIv.setImageResource(R.drawable.live_flash_lv4);
                flashEnterBorder.setVisibility(View.GONE);
                crownIv.setVisibility(View.GONE);
            }
        }
        // Made visible before animateEnterContainer so that the layout pass its listener waits for
        // takes place.
        enterContainer.setVisibility(View.VISIBLE);
        animateEnterContainer(enterContainer);
    }

    /**
     * Waits for one layout pass to read the container's width and left, then slides it in from the
     * right over 800ms with a 5dp overshoot, holds it for 3000ms and slides it out to the left
     * over 500ms.
     */
    private void animateEnterContainer(final View target) {
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int picWidth = target.getWidth();
                int left = target.getLeft();
                if (null != slideInAnim) {
                    slideInAnim.cancel();
                    slideInAnim = null;
                }
                if (null != slideOutAnim) {
                    slideOutAnim.cancel();
                    slideOutAnim = null;
                }

                // The start offset puts the view's left edge at the screen's right edge: with a
                // 1080px screen and left 24px, off = 1056, so the view starts at x = 1080.
                int off = DensityUtil.getScreenWidth() - left;

                slideInAnim = new ValueAnimator();
                slideInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                slideInAnim.setDuration(800L);
                // Three keyframes, off, then -5dp (about -15px at 3x density), then 0, give an
                // overshoot before the view settles.
                slideInAnim.setFloatValues(off, -DensityUtil.dpToPx(5.0f), 0f);
                slideInAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float tranX = ((Float)animation.getAnimatedValue()).floatValue();
                        target.setTranslationX(tranX);
                    }
                });
                // Cancellation also ends the animator, so the slide-out starts in that case too.
                slideInAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (null != slideOutAnim) {
                            slideOutAnim.start();
                        }
                    }
                });

                slideOutAnim = new ValueAnimator();
                slideOutAnim.setStartDelay(3000L);
                slideOutAnim.setDuration(500L);
                // Moves left by width plus left so the right edge reaches x = 0: with width 600
                // and left 24, it ends at translation -624, with the left edge at -600.
                slideOutAnim.setFloatValues(0f, -(picWidth + left));
                slideOutAnim.setInterpolator(new AccelerateInterpolator());
                slideOutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float tranX = ((Float)animation.getAnimatedValue()).floatValue();
                        target.setTranslationX(tranX);
                    }
                });
                // Both outcomes hide the container and reset the queue; translationX keeps its
                // last value until the next slide-in overwrites it.
                slideOutAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animator) {
                        target.setVisibility(View.GONE);
                        if (null != joinQueue) {
                            joinQueue.reset();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        target.setVisibility(View.GONE);
                        if (null != joinQueue) {
                            joinQueue.reset();
                        }
                    }
                });
                slideInAnim.start();
            }
        });
    }
}
