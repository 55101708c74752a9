/*
 * Shows a full-screen, undimmed check-in result dialog listing up to three rewards, then animates
 * copies of the reward images toward a caller-given screen point before closing itself. The dialog
 * and its views are built in the constructor. showResult fills in the title, background and
 * rewards and records the end location, and showDialog displays the dialog. Once shown with an end
 * location set, onShow posts message 18 for three seconds later. The handler then hides the
 * content and flies each guide image from its reward's on-screen position to the target, shrinking
 * it. The first finished flight dismisses the dialog; onDismiss forwards to the caller's listener,
 * cancels remaining animations and drops the handler so nothing fires afterwards.
 */
package com.app.user.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.livesdk.R;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.checkin.presenter.info.RewardItem;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;
import com.app.view.ServerImageView;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.checkin.popup.PointEvaluator;
import app.dialog.ManagedDialog;

import java.util.ArrayList;

public class CheckInResultDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    public Context context;
    public TextView titleView;
    public ImageView closeButton;
    /**
     * Slots 0 to 2 are filled by initViews; the three parallel arrays share the same index per
     * reward.
     */
    public LowMemImageView[] rewardImageViews = new LowMemImageView[3];
    public TextView[] rewardNameViews = new TextView[3];
    public TextView[] descViews = new TextView[3];
    public Dialog dialog;
    public ConstraintLayout contentLayout;
    public ConstraintLayout rootLayout;
    public ServerImageView topBgImage;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Window coordinates of the point the reward images fly to; without it onShow schedules no
     * flight and the dialog stays until closed by hand.
     */
    public int[] endLocation;
    public AnimatorSet animatorSet;
    /**
     * Holds every flight started, one per reward, so onDismiss can cancel all of them, while
     * animatorSet only references the latest.
     */
    private final ArrayList<AnimatorSet> flyAnimators = new ArrayList<>();
    public int animDuration = 700;
    public ArrayList<RewardItem> rewards;
    /**
     * Overlay images that are moved and shrunk during the flight, while the reward images in the
     * content layout stay put and are hidden with it.
     */
    public RoundRectImageView[] guideImages = new RoundRectImageView[3];
    /**
     * Defaults to false, so taps on the root layout do nothing until a caller sets it.
     */
    public boolean dismissOnTouch = false;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the dialog must be
     * created on a thread that has one, normally the main thread.
     */
    public Handler autoCloseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 18:
                    // Message 18 is posted only by onShow, three seconds after the dialog appears.
                    startFlyAnimations();
                    break;
                default:
                    break;
            }

        }
    };

    public CheckInResultDialog(Context context) {
        new Handler(Looper.getMainLooper());
        this.context = context;
        initViews();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void startFlyAnimations() {
        // Needs the views, an end point and bound rewards, and a dialog that is still showing;
        // otherwise the delayed message does nothing and the dialog stays open.
        if (contentLayout == null || endLocation == null || endLocation.length == 0 || guideImages == null || rewards == null || rewards.isEmpty()) {
            return;
        }
        if (!isDialogShowing()) {
            return;
        }
        // The content is hidden rather than gone so the layout keeps its size while the overlay
        // images fly.
        contentLayout.setVisibility(View.INVISIBLE);
        int viewLength = guideImages.length;
        int imageLength = rewards.size();
        // Bounded by both the guide images and the rewards, so two rewards fly two images even
        // though three slots exist.
        for (int i = 0; i < viewLength && i < imageLength; i++) {
            ImageView imageView = guideImages[i];
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                int[] imageLocation = new int[2];
                if (i < rewardImageViews.length && rewardImageViews[i] != null) {
                    // Each flight starts where the matching reward image sits in the window, so
                    // the overlay appears to lift off from it.
                    rewardImageViews[i].getLocationInWindow(imageLocation);
                    flyViewTo(imageView, imageLocation, endLocation);
                }

            }
        }
    }

    public final void hideRewardViews() {
        // Assumes every slot was found in the layout; initViews calls this right after filling the
        // arrays.
        for (int i = 0; i < rewardImageViews.length; i++) {
            rewardImageViews[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < descViews.length; i++) {
            descViews[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < rewardNameViews.length; i++) {
            rewardNameViews[i].setVisibility(View.GONE);
        }
    }

    public final void bindRewards(ArrayList<RewardItem> rewards) {
        if (rewards == null || rewards.isEmpty()) {
            hideRewardViews();
            return;
        }
        // Kept so startFlyAnimations knows how many images to fly; an empty or null list leaves
        // the previous value untouched.
        this.rewards = rewards;
        int size = rewards.size();
        // Rewards past the third are kept in the list but have no views, so each array bound check
        // simply skips them.
        for (int i = 0; i < size; i++) {
            RewardItem item = rewards.get(i);
            if (item == null) {
                continue;
            }

            // a missing view skips the remaining views of this item
            if (i < rewardImageViews.length) {
                LowMemImageView view = rewardImageViews[i];
                if (view == null) {
                    continue;
                }
                view.setVisibility(View.VISIBLE);
                view.displayImage(item.image, 0);
            }
            if (i < guideImages.length) {
                LowMemImageView view = guideImages[i];
                if (view == null) {
                    continue;
                }
                view.displayImage(item.image, 0);
            }
            if (i < descViews.length) {
                TextView view = descViews[i];
                if (view == null) {
                    continue;
                }
                view.setVisibility(View.VISIBLE);
                // An amount of 5 shows as "X5".
                view.setText("X" + item.amount);
            }

            if (i < rewardNameViews.length && rewardNameViews[i] != null) {
                TextView view = rewardNameViews[i];
                view.setVisibility(View.VISIBLE);
                view.setText(item.name);
            }
        }
    }

    public final void findGuideImages(Dialog dialog) {
        guideImages[0] = dialog.findViewById(R.id.check_in_guide_img1);
        guideImages[1] = dialog.findViewById(R.id.check_in_guide_img2);
        guideImages[2] = dialog.findViewById(R.id.check_in_guide_img3);
    }

    public final void initViews() {
        // Building the dialog here means its views exist before showResult binds data, so
        // showResult can run before showDialog.
        dialog = new ManagedDialog(this.context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_check_in_result);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);

        Window window = dialog.getWindow();
        if (window != null) {
            // Centered, full-width, full-height window with no dim, so the result layout covers
            // the screen without darkening it.
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            wlp.x = 0;
            wlp.y = 0;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
            window.setDimAmount(0f);
        }

        titleView = dialog.findViewById(R.id.check_in_result_title);
        closeButton = dialog.findViewById(R.id.check_in_result_close);
        rewardImageViews[0] = dialog.findViewById(R.id.check_in_result_img1);
        rewardNameViews[0] = dialog.findViewById(R.id.reward_name_1);
        descViews[0] = dialog.findViewById(R.id.check_in_result_desc1);

        rewardImageViews[1] = dialog.findViewById(R.id.check_in_result_img2);
        rewardNameViews[1] = dialog.findViewById(R.id.reward_name_2);
        descViews[1] = dialog.findViewById(R.id.check_in_result_desc2);

        rewardImageViews[2] = dialog.findViewById(R.id.check_in_result_img3);
        rewardNameViews[2] = dialog.findViewById(R.id.reward_name_3);
        descViews[2] = dialog.findViewById(R.id.check_in_result_desc3);

        contentLayout = dialog.findViewById(R.id.content_layout);
        rootLayout = dialog.findViewById(R.id.result_root);
        topBgImage = dialog.findViewById(R.id.result_top_bg);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouch) {
                    dismissDialog();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        hideRewardViews();
        // Guide images are looked up last, after the reward views are hidden; bindRewards loads
        // the same images into them but leaves them hidden until their flight starts.
        findGuideImages(dialog);
    }

    public boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public final void flyViewTo(final View view, int[] startLocation, int[] endLocation) {
        String message = "setAnim: view = " + view + ", startLocation = " + startLocation[0] + "-" + startLocation[1] + ", endLocation = " + endLocation[0] + "-" + endLocation[1];

        if (view == null || startLocation == null || startLocation.length == 0 || endLocation == null || endLocation.length == 0) {
            dismissDialog();
            return;
        }

        PointF start = new PointF();
        PointF end = new PointF();
        PointF control = new PointF();

        start.x = startLocation[0];
        start.y = startLocation[1];
        // The target is offset 20 dp left and 40 dp up from endLocation.
        end.x = endLocation[0] - DensityUtil.dp2px(20.0F);
        end.y = endLocation[1] - DensityUtil.dp2px(40.0F);
        // The control point sits 300 px right of and 500 px above the start; PointEvaluator uses
        // it to bend the path between start and end. A start of (100, 800) gives a control of
        // (400, 300).
        control.x = start.x + 300;
        control.y = start.y - 500;
        // Both scales shrink the image to a tenth of its size over the same duration as the move.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.1f);
        ValueAnimator transAnim = ValueAnimator.ofObject(new PointEvaluator(control), start, end);
        transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                if (view != null) {
                    view.setX(point.x);
                    view.setY(point.y);
                }
            }
        });

        animatorSet = new AnimatorSet();
        // Recorded before starting so onDismiss can cancel it even if the dialog closes
        // mid-flight.
        flyAnimators.add(animatorSet);
        animatorSet.setDuration(animDuration);
        animatorSet.playTogether(scaleX, scaleY, transAnim);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // All flights share one duration, so the first to end hides its image and
                // dismisses; the dismiss then cancels the others, whose cancel callbacks reach
                // dismissDialog again.
                if (view != null) {
                    view.setVisibility(View.GONE);
                    dismissDialog();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (view != null) {
                    view.setVisibility(View.GONE);
                    dismissDialog();
                }
            }
        });

    }

    public void showResult(CheckInResult result_, boolean isSecond, int[] endLocation_, int videoOrAudio) {
        // Null or empty rewards leave the dialog untouched, including any earlier end location.
        if (result_ == null || result_.rewardItems.isEmpty()) {
            return;
        }

        // The check-in count is the format argument of the title string.
        titleView.setText(AppState.getApplication().getString(R.string.check_in_result_title, result_.checkInCount));
        // Value 1 uses a bundled background. Value 2 loads a server image by tag and swaps to a
        // second title. Any other value keeps the layout's default background with the count
        // title.
        if (videoOrAudio == 1) {
            topBgImage.setImageResource(R.drawable.bg_check_in_result_top);
        } else if (videoOrAudio == 2) {
            topBgImage.displayImageByTag("ic_royal_checkin_title_bg.webp");
            titleView.setText(AppState.getApplication().getString(R.string.check_in_result_ar_title));
        }
        if (endLocation_ != null) {
            // A null argument keeps any end location set earlier, so flights still use it.
            endLocation = endLocation_;
        }
        bindRewards(result_.rewardItems);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener_) {
        this.dismissListener = dismissListener_;
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        if (dismissListener != null) {
            dismissListener.onDismiss(arg0);
        }

        // The latest set is cancelled first; the loop below then cancels every other still-running
        // flight.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        for (AnimatorSet set : new ArrayList<>(flyAnimators)) {
            if (set.isRunning()) {
                set.cancel();
            }
        }
        flyAnimators.clear();
        // Clearing pending messages and nulling the handler stops a queued flight from starting
        // after dismissal, and makes any later onShow schedule nothing.
        if (autoCloseHandler != null) {
            autoCloseHandler.removeCallbacksAndMessages(null);
            autoCloseHandler = null;
        }
    }

    @Override
    public void onShow(DialogInterface arg0) {
        // Without an end location, or after a dismiss has dropped the handler, nothing is
        // scheduled and the dialog waits for the close button.
        if (endLocation != null && endLocation.length > 0 && autoCloseHandler != null) {
            autoCloseHandler.sendEmptyMessageDelayed(18, 3000);
        }
    }
}
