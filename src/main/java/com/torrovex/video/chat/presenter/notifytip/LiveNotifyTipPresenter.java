/*
 * Shows a slide-down banner for users sending a first gift, in portrait live rooms only.
 * showFirstGiftTip feeds messages into a MessageQueue that is created on first use with the live
 * view's handler. The queue's consumer turns each message into text and an avatar URL and calls
 * showTip, which waits for layout, slides the banner in, then slides and fades it out after a
 * pause. The queue is reset whenever a tip finishes, is cancelled or is skipped. attach must run
 * first, because it stores the live view and binds the views.
 */
package com.torrovex.video.chat.presenter.notifytip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.context.AppState;
import app.chatroom.DialogLocks;
import app.chatroom.MessageQueue;
import app.live.chat.ui.ChatRoomView;

import com.app.livesdk.R;
import com.app.user.dialog.BaseChangeableDialog;
import com.app.user.dialog.NormalChangeableDialog;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.torrovex.lvvideo.chat.msgcontent.FirstGiftUserMsgContent;

public class LiveNotifyTipPresenter implements ILiveNotifyTipPresenter {
    public ViewGroup tipLayout;
    public RoundImageView headImage;
    public TextView tipText;
    public MessageQueue tipQueue;
    /**
     * Both animators are rebuilt on every showTip layout pass; the show animator's end or cancel
     * starts the hide animator.
     */
    public ValueAnimator showAnimator, hideAnimator;
    public LowMemImageView closeButton;
    public NormalChangeableDialog confirmDialog;
    public ChatRoomView liveView;
    /**
     * Only the close dialog's yes button sets this to false, and nothing sets it back, so from
     * then on showFirstGiftTip drops every message.
     */
    public boolean tipEnabled = true;

    public LiveNotifyTipPresenter() {
    }

    /**
     * Called from attach. The tip starts hidden until showTip makes it visible, and the close
     * button asks for confirmation instead of closing at once.
     */
    public void initViews(View view) {
        tipLayout = view.findViewById(R.id.notify_tip_layout);
        headImage = view.findViewById(R.id.notify_tip_head);
        tipText = view.findViewById(R.id.notify_tip_tv);
        closeButton = view.findViewById(R.id.notify_tip_close);
        tipLayout.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCloseConfirm();
            }
        });
    }

    @Override
    public void showFirstGiftTip(FirstGiftUserMsgContent content) {
        // Messages are ignored before attach, after tips were turned off, and in landscape.
        if (liveView == null) {
            return;
        }
        if (!tipEnabled) {
            return;
        }
        if (liveView.isLandScreen()) {
            return;
        }
        // A null message or a dead activity is dropped silently; the queue and its consumer are
        // wired up only when the first accepted message arrives.
        if (content != null && liveView.isActivityAlive()) {
            if (tipQueue == null) {
                tipQueue = new MessageQueue(liveView.getHandler());
                tipQueue.setCallback(queueListener);
            }
            this.tipQueue.enqueue(content);
        }
    }

    @Override
    public boolean attach(@NonNull View view, ChatRoomView liveView) {
        this.liveView = liveView;
        liveView.getLiveType();
        initViews(view);
        return true;
    }

    @Override
    public void destroy() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * Loads the avatar with a default icon as fallback, sets the text and makes the layout visible
     * at full alpha before measuring it, because the slide distance is the layout's own height.
     */
    public void showTip(CharSequence tip, String url) {
        if (liveView == null) {
            return;
        }
        if (tipLayout == null || headImage == null || closeButton == null || tipText == null) {
            return;
        }
        if (!liveView.isActivityAlive()) {
            return;
        }
        headImage.loadImage(url, R.drawable.default_icon);

        tipText.setText(tip);
        tipLayout.setVisibility(View.VISIBLE);
        tipLayout.setAlpha(1f);
        // The height is known only after layout, so the animators are built in a one-shot global
        // layout listener that removes itself first, which keeps it from running on later layout
        // passes.
        tipLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tipLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int tipHeight = tipLayout.getHeight();
                // Animators left from a previous tip are cancelled and dropped before the new pair
                // is built.
                if (showAnimator != null) {
                    showAnimator.cancel();
                    showAnimator = null;
                }
                if (hideAnimator != null) {
                    hideAnimator.cancel();
                    hideAnimator = null;
                }
                showAnimator = new ValueAnimator();
                showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                showAnimator.setDuration(500);
                // Slides the banner from fully above its resting place down to it over 500 ms; for
                // a 120 px tall layout the translation goes from -120 to 0.
                showAnimator.setFloatValues(-tipHeight, 0);
                showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float value = (float) valueAnimator.getAnimatedValue();
                        if (tipLayout != null) {
                            tipLayout.setTranslationY(value);
                        }
                    }
                });
                // Whether the slide finishes or is cancelled, the current hide animation is
                // started next.
                showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (hideAnimator != null) {
                            hideAnimator.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (hideAnimator != null) {
                            hideAnimator.start();
                        }
                    }
                });
                hideAnimator = new ValueAnimator();
                hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                hideAnimator.setDuration(500);
                hideAnimator.setStartDelay(3000);//消失延迟3秒
                // The value runs from 1 to 0 after a 3 second delay. Translation is -h + h*value
                // and alpha is value, so with h = 120 a value of 0.5 gives translation -60 and
                // alpha 0.5, ending at -120 and fully transparent.
                hideAnimator.setFloatValues(1f, 0f);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float value = (float) valueAnimator.getAnimatedValue();
                        if (tipLayout != null) {
                            tipLayout.setTranslationY(-tipHeight + tipHeight * value);
                            tipLayout.setAlpha(value);
                        }
                    }
                });
                // End and cancel both hide the layout and reset the queue, so the current tip
                // counts as finished either way.
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (tipLayout != null) {
                            tipLayout.setVisibility(View.GONE);
                        }
                        if (tipQueue != null) {
                            tipQueue.reset();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (tipLayout != null) {
                            tipLayout.setVisibility(View.GONE);
                        }
                        if (tipQueue != null) {
                            tipQueue.reset();
                        }
                    }
                });
                // The show runs 500 ms, then the hide waits 3000 ms and runs 500 ms, so a tip that
                // is not cancelled stays on screen for about 4 seconds.
                showAnimator.start();
            }
        });
    }

    /**
     * Only FirstGiftUserMsgContent produces text, formatted with the user's name into the first
     * recharge string and shown with the user's logo.
     */
    public MessageQueue.Consumer2 queueListener = new MessageQueue.Consumer2() {
        @Override
        public void onItem(Object o) {
            if (liveView == null) {
                return;
            }
            CharSequence msg = null;
            String url = "";
            if (o instanceof FirstGiftUserMsgContent) {
                FirstGiftUserMsgContent content = (FirstGiftUserMsgContent) o;
                if (tipLayout == null || !liveView.isActivityAlive()) {
                    msg = null;
                } else {
                    msg = AppState.getApplication().getString(R.string.first_recharge_notify_tip, content.getUserName());
                    url = content.getUserLogo();
                }
            }

            // An unknown item type, a missing layout or a dead activity leaves msg null, and the
            // queue is then reset the same way as after a finished tip.
            if (!TextUtils.isEmpty(msg)) {
                showTip(msg, url);
            } else {
                if (tipQueue != null) {
                    tipQueue.reset();
                }
            }
        }
    };

    //点击关闭
    public final void showCloseConfirm() {
        // The confirm dialog is shown only when the live view's dialog lock can be taken;
        // otherwise the click does nothing. The dismiss listener releases the lock and clears the
        // reference, so a later click can show the dialog again.
        if (liveView == null) {
            return;
        }
        if (!liveView.isActivityAlive()) {
            return;
        }
        final DialogLocks.DialogLock oneLock = liveView.getOneLock();
        if (liveView.tryLock(oneLock)) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
            BaseChangeableDialog.DialogOptions options = new BaseChangeableDialog.DialogOptions();
            options.setContentRes(R.string.first_recharge_notify_tip_close);
            options.setCancelHor(R.string.no, null);
            // Yes turns tips off, clears pending messages and cancels the hide animation; if that
            // animation has started, its cancel listener hides the banner and resets the queue.
            options.setOkHor(R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipEnabled = false;
                    if (tipQueue != null) {
                        tipQueue.clear();
                    }
                    if (hideAnimator != null) {
                        hideAnimator.cancel();
                    }
                }
            });
            confirmDialog = NormalChangeableDialog.create(liveView.getActivity(), options, BaseChangeableDialog.ViewType.WHITE);
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    liveView.unLock(oneLock);
                    confirmDialog = null;
                }
            });
            confirmDialog.show();
        }
    }
}
