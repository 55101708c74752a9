/*
 * Runs a red-packet chest popup in a live room. It can optionally play an intro frame animation,
 * drops the chest in from above, and flips it open. It then lets the user grab the reward through
 * a TreasureBoxGrabRequest. create configures the dialog and registers it as its own show and
 * dismiss listener. show triggers onCreate/initView, then chooses between the intro animation and
 * the chest views. onShow runs the drop, flip and reveal animations. A grab click spins the
 * button, sends the request, and on the posted reply closes the dialog with or without a
 * GrabResult. When this dialog is dismissed, onDialogDismissed releases the DialogLock. If a
 * GrabResult is stored and the lock can be taken again, it opens a CommonChestResultDialog, whose
 * own dismissal releases the lock once more.
 */
package com.app.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.common.http.HttpManager;
import com.app.imageloader.AsyncCircleImageView;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.torrovex.lvvideo.chat.frame.FrameAnimationView;
import com.torrovex.lvvideo.chat.giftanim.BaseGiftAnimatorInterface;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimResult;
import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.live.gift.ResultDialog;
import app.live.gift.ResultDialogListener;
import app.treasurebox.TreasureBoxGrabRequest;
import app.user.session.UserSession;
import app.chatroom.DialogLocks;

/**
 * Acts as its own click, show and ResultDialog dismiss listener, and also as the dismiss listener
 * of the result dialog it opens, so onDialogDismissed tells the two apart by type.
 */
public class CommonRedPacketDialog extends ResultDialog implements View.OnClickListener, DialogInterface.OnShowListener, ResultDialogListener {

    public PacketInfo packetInfo;

    public LinearLayout titleLayout;
    public AsyncCircleImageView headIcon;
    public TextView bonusDescTv;
    public FrescoImageWarpper chestImage;
    public Button gainBtn;
    public ImageView chestCloseIv;
    public FrameAnimationView animView;
    public View chestShowDialog;
    public View chestShowDialogCustomized;
    /**
     * Supplied by create; every delayed or cross-callback UI step (chest reset, anim hide, grab
     * reply) is posted through it.
     */
    public Handler handler;
    public ObjectAnimator rotateAnimator;
    public CommonChestResultDialog resultDialog;

    public TextView userNameTv;

    public ObjectAnimator showAnimator;
    public Context context;

    public String roomId;
    public String packetId;
    public String token;
    public AnimationDrawable chestAnimation;

    /**
     * Coordinates with other dialogs: tryLock(extra) must succeed before the result dialog opens,
     * and unlock(extra) runs on each dismissal.
     */
    public DialogLocks.DialogLock listener;
    public boolean skipIntroAnim = false;
    /**
     * Holds what finishWithResult received: a GrabResult after a successful grab, or null after
     * close or failure. openResultDialog reads it later.
     */
    public Object result2 = null;
    public Object extra = null;

    public CommonRedPacketDialog(Context context, String roomId, String packetId, String token) {
        super(context, R.style.christmasRewardDialog);
        this.context = context;
        this.roomId = roomId;
        this.packetId = packetId;
        this.token = token;
    }

    /**
     * The dialog cannot be cancelled by back or outside touch, so the only exits are the close
     * icon and the grab reply.
     */
    public static CommonRedPacketDialog create(Context context, @NonNull PacketInfo packetInfo
            , DialogLocks.DialogLock listener, Handler handler, String roomId, String packetId, String token, boolean skipIntroAnim, Object extra) {

        CommonRedPacketDialog dialog = new CommonRedPacketDialog(context, roomId, packetId, token);
        dialog.packetInfo = packetInfo;
        dialog.handler = handler;
        dialog.setOnShowListener(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Registers this object for ResultDialog dismissal callbacks, which drive lock release and
        // the follow-up result dialog.
        dialog.setDismissListener(dialog);
        dialog.listener = listener;
        dialog.skipIntroAnim = skipIntroAnim;
        dialog.extra = extra;

        return dialog;
    }

    /**
     * Binds the alternative chest card used when isChestCustomized is true: top image, title,
     * description and a tinted grab button.
     */
    public final void bindCustomizedView() {
        chestShowDialogCustomized.findViewById(R.id.chest_close_iv).setOnClickListener(this);
        FrescoImageWarpper topImage = (FrescoImageWarpper) chestShowDialogCustomized.findViewById(R.id.top_image);
        // Only the top two corners are rounded by 18dp so the image matches the card's top edge.
        topImage.setRadius(DensityUtil.dp2px(18.0f), DensityUtil.dp2px(18.0f), 0.0f, 0.0f);
        topImage.displayImage(PacketInfo.getTopImageUrl(packetInfo), 0);
        TextView title = (TextView) chestShowDialogCustomized.findViewById(R.id.tv_title);
        title.setText(packetInfo.getTitle());
        TextView descTv = (TextView) chestShowDialogCustomized.findViewById(R.id.tv_desc);
        descTv.setText(packetInfo.getDesc());

        View okBtn = chestShowDialogCustomized.findViewById(R.id.gain_btn);
        okBtn.setOnClickListener(this);
        try {

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable.setCornerRadius(DensityUtil.dp2px(24.0f));
            // a six-digit color code gets a fully opaque alpha prefix
            long value = Long.parseLong(PacketInfo.getColorCode(packetInfo).length() == 6 ? "FF" + PacketInfo.getColorCode(packetInfo) : PacketInfo.getColorCode(packetInfo), 16);
            int colorVal = (int) value;
            drawable.setColor(colorVal);
            okBtn.setBackgroundDrawable(drawable);
        } catch (Exception ex) {
            ex.toString();
        }

    }

    /**
     * Exactly one of the two chest layouts is visible after this call, chosen by
     * isChestCustomized.
     */
    public final void updateChestViews() {
        if (isChestCustomized()) {
            chestShowDialog.setVisibility(View.GONE);
            chestShowDialogCustomized.setVisibility(View.VISIBLE);
        } else {
            chestShowDialog.setVisibility(View.VISIBLE);
            chestShowDialogCustomized.setVisibility(View.GONE);
        }
    }

    /**
     * Sums every frame duration of the flip animation and posts a reset 50 ms before it would
     * finish. For example, 14 frames of 60 ms give 840, so the reset runs at 790 ms.
     */
    public final void scheduleChestReset(AnimationDrawable animationDrawable) {

        int totalDuration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            totalDuration += animationDrawable.getDuration(i);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Stopping and dropping the animation before swapping images keeps the
                // AnimationDrawable from continuing over the static frame.
                if (chestAnimation != null) {
                    chestAnimation.stop();
                    chestAnimation = null;
                }

                if (chestImage != null) {
                    chestImage.setBackground(null);
                    // The chest is left showing the static chest_00014 image with no background
                    // animation.
                    chestImage.setImageResource(R.drawable.chest_00014);
                }
            }
        }, totalDuration - 50);
    }

    /**
     * Runs when the drop animation ends. It shows the header, grab button and close icon, filling
     * name and title only when they are non-empty.
     */
    public final void revealRewards() {
        titleLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(packetInfo.getUserName())) {
            userNameTv.setText(packetInfo.getUserName());
        }

        if (!TextUtils.isEmpty(packetInfo.getTitle())) {
            bonusDescTv.setText(packetInfo.getTitle());
        }

        gainBtn.setVisibility(View.VISIBLE);
        chestCloseIv.setVisibility(View.VISIBLE);

        // Title and grab button fade together from 20% to full opacity over 200 ms.
        final ObjectAnimator titleAnim = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0.2f, 1f);
        final ObjectAnimator favAnim = ObjectAnimator.ofFloat(gainBtn, View.ALPHA, 0.2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(titleAnim, favAnim);
        set.start();
    }


    /**
     * Shows the result only after a successful grab stored a GrabResult in result2, and only if
     * the DialogLock can be taken. A null lock blocks it.
     */
    public final void openResultDialog() {

        if (result2 != null && result2 instanceof TreasureBoxGrabRequest.GrabResult) {
            TreasureBoxGrabRequest.GrabResult r = (TreasureBoxGrabRequest.GrabResult) result2;
            if (canShowResult(listener)) {
                CommonChestResultDialog.ResultInfo resultInfo = new CommonChestResultDialog.ResultInfo();
                // The grab status becomes the result type, so status 1 shows the win layout in
                // CommonChestResultDialog.
                resultInfo.type = r.status;
                resultInfo.bonus = r.grabValue;
                resultInfo.title = r.banGrabMsg;
                resultInfo.desc = r.banGrabContent;
                resultInfo.imageUrl = PacketInfo.getResultImageUrl(packetInfo);
                resultInfo.colorCode = PacketInfo.getColorCode(packetInfo);
                // imageUri is the packet's imageUrl, while the result dialog's imageUrl is the
                // separate resultImageUrl that switches it to its customized panel.
                resultInfo.imageUri = packetInfo != null ? packetInfo.imageUrl : null;
                resultDialog = CommonChestResultDialog.create(resultInfo, context);
                // Registering this dialog lets onDialogDismissed release the lock again when the
                // result is closed.
                resultDialog.setDismissListener(this);
                resultDialog.show();
            }

        }

    }

    /**
     * The button stops accepting clicks while the grab request is in flight, which blocks a second
     * request until stopGainRotation runs.
     */
    public final void startGainRotation() {
        gainBtn.setClickable(false);
        // Pivot at half the width makes the spin turn around the vertical center line; integer
        // division means a 301 px button pivots at 150.
        gainBtn.setPivotX(gainBtn.getWidth() / 2);
        // One full turn every 550 ms, restarting forever until stopGainRotation ends it.
        rotateAnimator = ObjectAnimator.ofFloat(gainBtn, "rotationY", 0f, 360f);
        rotateAnimator.setDuration(550);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();
    }

    public final void playAnimation(String url, String nickName, String iconUrl) {

        if (animView != null) {
            // The remaining arguments are passed as empty strings; only the URL, nickname and icon
            // come from the packet.
            animView.preloadAnimation(url, "", nickName, "", "", iconUrl);
        }
    }

    /**
     * Re-enables clicks and ends the spin; onDismiss calls this so a closing dialog never leaves
     * the animator running.
     */
    public final void stopGainRotation() {
        gainBtn.setClickable(true);
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.end();
        }
    }

    public final void stopAnimView() {
        if (animView != null) {
            animView.stopFrameGift();
        }
    }

    /**
     * Called from the intro animation's completion callback; posting through handler defers the
     * view change to the handler's thread.
     */
    public final void hideAnimAndRefresh() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (animView != null) {
                    animView.setVisibility(View.GONE);
                }

                // After the intro, the chest layout matching isChestCustomized is revealed.
                updateChestViews();
            }
        });
    }

    /**
     * Returns false when no lock was supplied, which suppresses the result dialog entirely.
     */
    public final boolean canShowResult(DialogLocks.DialogLock listener) {
        if (listener != null) {
            return listener.tryLock(extra);
        }
        return false;
    }

    public final void notifyListener(DialogLocks.DialogLock listener) {
        if (listener != null) {
            listener.unlock(extra);
        }
    }

    /**
     * For this dialog, the lock is released first. Then, unless the result code is 1,
     * openResultDialog tries to take it again for the result dialog. For the result dialog, the
     * lock is just released.
     */
    @Override
    public void onDialogDismissed(ResultDialog resultDialog) {
        if (resultDialog instanceof CommonRedPacketDialog) {
            notifyListener(listener);

            if (resultDialog.getResultCode() != 1) {
                openResultDialog();
            }

        } else if (resultDialog instanceof CommonChestResultDialog) {
            notifyListener(listener);
        }
    }


    /**
     * Stops the frame animation before the window goes away.
     */
    @Override
    public void dismiss() {
        stopAnimView();
        super.dismiss();
    }

    /**
     * Must run after setContentView in onCreate, since every lookup depends on the inflated
     * layout.
     */
    public final void initView() {

        chestShowDialog = findViewById(R.id.chest_show_dialog);
        chestShowDialogCustomized = findViewById(R.id.chest_show_dialog_customized);
        updateChestViews();
        if (isChestCustomized()) {
            // Only the customized card needs binding here; the default chest views are wired
            // below.
            bindCustomizedView();
        }
        chestCloseIv = (ImageView) findViewById(R.id.chest_close_iv);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);

        headIcon = (AsyncCircleImageView) findViewById(R.id.head_icon);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        bonusDescTv = (TextView) findViewById(R.id.tv_bonus_desc);
        chestImage = (FrescoImageWarpper) findViewById(R.id.chest_im);
        gainBtn = (Button) findViewById(R.id.gain_btn);

        chestCloseIv.setOnClickListener(this);
        gainBtn.setOnClickListener(this);

        // Header, grab button and close icon start hidden and are only shown by revealRewards
        // after the drop animation.
        titleLayout.setVisibility(View.GONE);
        gainBtn.setVisibility(View.GONE);
        chestCloseIv.setVisibility(View.GONE);
        // An empty avatar URL hides the avatar instead of showing the default icon.
        if (TextUtils.isEmpty(packetInfo.getAvatarUrl())) {
            headIcon.setVisibility(View.GONE);
        } else {
            headIcon.loadImageWithDefault(packetInfo.getAvatarUrl(), false, R.drawable.default_icon);
        }

        animView = (FrameAnimationView) findViewById(R.id.anim_view);
        // Only the final result callback matters: once the intro finishes, the animation view is
        // hidden and the chest layout restored.
        animView.setOnCompletionListener(new BaseGiftAnimatorInterface.BigGiftAnimatorListener() {
            @Override
            public boolean isHostAlive() {
                return true;
            }

            @Override
            public void onGiftShow(GiftShowItemBean bean) {

            }

            @Override
            public void onGiftResult(GiftShowItemBean bean, GiftAnimResult result) {
                hideAnimAndRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A grab click starts the spin before sending the request so the button is disabled before
        // any reply arrives.
        if (id == R.id.gain_btn) {
            startGainRotation();
            requestGain();
        } else if (id == R.id.chest_close_iv) {
            // Closing without a grab stores null in result2, so no result dialog follows.
            finishWithResult(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the window is sized and before initView looks up views.
        setContentView(R.layout.dialog_live_star_rush_chest);
        int width = (int) (DensityUtil.getScreenWidth() * 0.8f);

        if (getWindow() != null && getWindow().getAttributes() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The customized card gets an 80%-wide wrap-height window on a transparent background.
            // The default chest fills the whole screen.
            if (isChestCustomized()) {
                params.width = width;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setBackgroundDrawableResource(R.drawable.transparent_drawable);
            } else {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
            getWindow().setAttributes(params);
        }
        initView();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        stopGainRotation();

        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        if (chestAnimation != null) {
            chestAnimation.stop();
        }

        super.onDismiss(dialogInterface);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        // The chest starts on frame chest_00000 above the screen. topDistance is half the screen
        // height plus 100dp; for example, 1920 px height at density 3 gives 960 + 300 = 1260 px.
        if (chestImage != null) {
            chestImage.setImageResource(R.drawable.chest_00000);

            final int topDistance = DensityUtil.getScreenHeight() / 2 + DensityUtil.dp2px(100.0f);
            showAnimator = ObjectAnimator.ofFloat(chestImage, View.TRANSLATION_Y, -topDistance, 0);
            showAnimator.setDuration(500);
            showAnimator.setInterpolator(new AccelerateInterpolator());
            // The flip and the reveal of name, title and buttons both wait for the 500 ms
            // accelerating drop to end.
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    flipChest();
                    revealRewards();
                }
            });

            showAnimator.start();
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first show, so animView and the chest views exist before
        // the code below uses them.
        super.show();

        // The intro is skipped when requested, when there is no packet, or when it has no
        // animation URL. In that case the chest layout is shown at once.
        if (skipIntroAnim || packetInfo == null || TextUtils.isEmpty(packetInfo.getAnimUrl())) {
            animView.setVisibility(View.GONE);
            updateChestViews();
        } else {
            animView.setVisibility(View.VISIBLE);
            // Both chest layouts stay hidden while the intro plays; hideAnimAndRefresh brings the
            // right one back when it completes.
            chestShowDialog.setVisibility(View.GONE);
            chestShowDialogCustomized.setVisibility(View.GONE);
            playAnimation(packetInfo.getAnimUrl(), packetInfo.getUserName(), packetInfo.getAvatarUrl());
        }
    }

    /**
     * Customized only when color code, result image URL and top image URL are all non-empty; any
     * one missing falls back to the default chest.
     */
    public final boolean isChestCustomized() {
        return packetInfo != null && !TextUtils.isEmpty(PacketInfo.getColorCode(packetInfo))
                && !TextUtils.isEmpty(PacketInfo.getResultImageUrl(packetInfo)) && !TextUtils.isEmpty(PacketInfo.getTopImageUrl(packetInfo));
    }

    /**
     * Clears the foreground image so the animated chest_frame background is visible, schedules the
     * final-frame reset, then starts playback.
     */
    public final void flipChest() {
        chestImage.setImageDrawable(null);
        chestImage.setBackgroundResource(R.drawable.chest_frame);

        chestAnimation = (AnimationDrawable) chestImage.getBackground();
        scheduleChestReset(chestAnimation);
        chestAnimation.start();
    }

    /**
     * A non-null result goes through dismissWithResult, and null through a plain dismiss; either
     * way result2 records it for openResultDialog.
     */
    public void finishWithResult(Object end) {
        result2 = end;
        if (end != null) {
            dismissWithResult(end);
        } else {
            dismiss();
        }
    }

    public final void requestGain() {

        // The callback may arrive on any thread, so the whole reply is handled in a Runnable
        // posted to handler.
        TreasureBoxGrabRequest request = new TreasureBoxGrabRequest(roomId, packetId, token, new ResultCallback() {
            @Override
            public void onResult(final int status, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs request status 1 and a GrabResult payload. Anything else,
                        // including a null payload, closes the dialog with no result and shows the
                        // grab-fail toast.
                        if (status == 1 && data != null && data instanceof TreasureBoxGrabRequest.GrabResult) {
                            TreasureBoxGrabRequest.GrabResult result = (TreasureBoxGrabRequest.GrabResult) data;
                            // The dialog is closed before the session update; openResultDialog
                            // will later see this result in result2.
                            finishWithResult(result);
                            if (packetInfo != null) {
                                // Only a grab whose own status is 1 updates the session. A packet
                                // bonus of 1 stores totalValue through setNickname, 2 through
                                // setExtraInfo, and any other value stores nothing.
                                if (result.status == 1) {
                                    if (packetInfo.getBonus() == 1) {
                                        UserSession.getInstance().setNickname(String.valueOf(result.totalValue));
                                    } else if (packetInfo.getBonus() == 2) {
                                        UserSession.getInstance().setExtraInfo(String.valueOf(result.totalValue));
                                    }
                                }
                            }
                        } else {
                            // GetFailedToast
                            finishWithResult(null);
                            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.grab_fail_toast, Toast.LENGTH_SHORT);
                        }

                    }
                });

            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Plain data carrier for the packet. The static getters dereference their argument, so callers
     * check for null first, as isChestCustomized does.
     */
    public static class PacketInfo {
        public int bonus;
        public String userName;
        public String animUrl;
        public String title;
        public String desc;
        public String avatarUrl;
        public String topImageUrl;//customized top image
        public String imageUrl;
        public String resultImageUrl;
        public String colorCode;

        public static String getColorCode(PacketInfo info) {
            return info.colorCode;
        }

        public static String getResultImageUrl(PacketInfo info) {
            return info.resultImageUrl;
        }

        public static String getTopImageUrl(PacketInfo info) {
            return info.topImageUrl;
        }

        public String getAnimUrl() {
            return animUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public int getBonus() {
            return bonus;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setAnimUrl(String animUrl) {
            this.animUrl = animUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Accepts a note but stores nothing.
         */
        public void setNote(String note) {

        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public void setResultImageUrl(String resultImageUrl) {
            this.resultImageUrl = resultImageUrl;
        }

        public void setTopImageUrl(String topImageUrl) {
            this.topImageUrl = topImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setBonus(int bonus) {
            this.bonus = bonus;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

    }
}
