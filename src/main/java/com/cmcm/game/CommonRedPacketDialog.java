/*
 * Runs the chest-grab flow in steps: an optional intro animation, the chest dropping onto the
 * screen, a reveal of the sender and the content, a grab request, and a result dialog.
 * createDialog sets the bean, handler, lock, target and ids before the dialog is shown. show()
 * triggers onCreate, which sets the layout, window size and initView, and then either plays the
 * intro or shows the chest layout; onShow starts the drop animation. Later steps are reached
 * through static accessors that take the dialog, and callback objects built with this dialog are
 * handed to the animation view, the drop animator, the grab request and the handler. The dialog is
 * its own resolve listener, so every close releases the exclusive lock, and a close carrying a
 * grab result then opens a CommonChestResultDialog under the lock again.
 */
package com.cmcm.game;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import androidx.annotation.NonNull;

import live.chest.callback.CompletionListener;
import live.chest.callback.EntryAnimListener;
import live.chest.callback.FrameStartTask;
import live.chest.callback.GrabCallback;
import live.chest.callback.PostRevealTask;

import com.cm.common.http.HttpManager;
import com.cm.imageloader.AsyncCircleImageView;
import com.cmcm.game.treasurebox.TreasureboxGrabMessage;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.view.FrescoImageWarpper;
import com.torrovex.cmvideo.chat.frame.FrameAnimationView;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

public class CommonRedPacketDialog extends GameBaseDialog implements View.OnClickListener, DialogInterface.OnShowListener,
        BaseResolveListener {

    /**
     * Holds what the dialog shows: the intro animation URL, sender details, content texts and an
     * optional style config. The style is applied only when button color, result image and rob
     * image are all non-empty.
     */
    public static class DisplayBean {
        public String animationUrl;
        public String content;

        public void setSenderShortID(String senderShortID) {
            this.senderShortID = senderShortID;
        }

        public String senderShortID;

        public String userLogoUrl;
        public String userNickname;
        public String description;

        public int treasureType;
        public String styleConfigResultImg;
        public String styleConfigButtonColor;
        public String styleConfigRobImg;

        public String treasureImg;

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public String getAnimationUrl() {
            return animationUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setTreasureType(int treasureType) {
            this.treasureType = treasureType;
        }

        public int getTreasureType() {
            return treasureType;
        }

        public void setAnimationUrl(String animationUrl) {
            this.animationUrl = animationUrl;
        }

        public static String getStyleConfigResultImg(DisplayBean bean) {
            return bean.styleConfigResultImg;
        }

        public void setStyleConfigResultImg(String styleConfigResultImg) {
            this.styleConfigResultImg = styleConfigResultImg;
        }

        public static String getStyleConfigButtonColor(DisplayBean bean) {
            return bean.styleConfigButtonColor;
        }

        public void setStyleConfigButtonColor(String styleConfigButtonColor) {
            this.styleConfigButtonColor = styleConfigButtonColor;
        }

        public static String getStyleConfigRobImg(DisplayBean bean) {
            return bean.styleConfigRobImg;
        }

        public void setStyleConfigRobImg(String styleConfigRobImg) {
            this.styleConfigRobImg = styleConfigRobImg;
        }

        public void setUserLogoUrl(String userLogoUrl) {
            this.userLogoUrl = userLogoUrl;
        }

        public void setTreasureImg(String treasureImg) {
            this.treasureImg = treasureImg;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }
    }

    @Deprecated
    public interface Task {
    }

    public Context mContext = null;

    /**
     * tryLock and releaseLock use this lock with target as the key. A null lock makes tryLock
     * fail, so no result dialog opens.
     */
    public ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveLock; // 互斥锁

    /**
     * Spins gainBtn without end from startAnim until stopAnim ends it.
     */
    public ObjectAnimator rotateAnim; // 抢宝箱 按钮点击的动画
    /**
     * The drop-in animation of chestImage. It is started in onShow, and cancelled and cleared in
     * onDismiss.
     */
    public ObjectAnimator entryAnim;


    /**
     * Set by finishWithResult. showChestResult acts on it only when it is a
     * TreasureboxGrabMessage.Result.
     */
    public Object result = null; // 抢夺结果

    /**
     * The key passed to the lock's tryLock and unlock calls.
     */
    public Object target = null;

    // UI
    public View chestShowView;         // 普通宝箱样式
    /**
     * Shown instead of chestShowView whenever hasStyleConfig is true.
     */
    public View customChestView;       // 自定义宝箱样式
    public LinearLayout titleLayout;   // 用户信息 与 宝箱内容
    public ImageView closeIcon;        // 关闭
    public Button gainBtn;             // 按钮
    public TextView userName;          // 用户昵称
    public TextView bonusDesc;         // 宝箱内容
    public AsyncCircleImageView headIcon; // 用户
    public FrescoImageWarpper chestImage; // 宝箱

    public FrameAnimationView animView; // 动画视图
    public AnimationDrawable frameAnim; // 动画

    /**
     * Supplied by createDialog. postReveal and scheduleAnimDone post onto it, so it must be
     * non-null before either one runs.
     */
    public Handler mBaseHandler;

    public String packetId;
    public String vId;
    public String anchorId;
    public DisplayBean displayBean;

    /**
     * When true, show() skips the intro even if an animation URL is set.
     */
    public boolean skipIntro = false; // 是否跳过动画

    /**
     * Its resolve listener is this dialog, so its dismissal also releases the lock.
     */
    public CommonChestResultDialog chestResultDialog;

    public CommonRedPacketDialog(Context context, String packetId, String vid, String anchorId) {
        super(context, R.style.christmasRewardDialog);
        this.mContext = context;
        this.packetId = packetId;
        this.vId = vid;
        this.anchorId = anchorId;
    }

    // 供回调类访问
    public static void callPostReveal(CommonRedPacketDialog dialog) {
        dialog.postReveal();
    }

    public static FrameAnimationView getAnimView(CommonRedPacketDialog dialog) {
        return dialog.animView;
    }

    public static void callUpdateChestLayout(CommonRedPacketDialog dialog) {
        dialog.updateChestLayout();
    }

    public static void callStartChestFrames(CommonRedPacketDialog dialog) {
        dialog.startChestFrames();
    }

    public static void callShowRevealUi(CommonRedPacketDialog dialog) {
        dialog.showRevealUi();
    }

    public static AnimationDrawable getFrameAnim(CommonRedPacketDialog dialog) {
        return dialog.frameAnim;
    }

    public static FrescoImageWarpper getChestImage(CommonRedPacketDialog dialog) {
        return dialog.chestImage;
    }

    public static DisplayBean getDisplayBean(CommonRedPacketDialog dialog) {
        return dialog.displayBean;
    }

    public static Handler getBaseHandler(CommonRedPacketDialog dialog) {
        return dialog.mBaseHandler;
    }

    /**
     * Returns the drawable it stores, so a caller can assign it and use it in one expression.
     */
    public static AnimationDrawable setFrameAnim(CommonRedPacketDialog dialog, AnimationDrawable frameAnim) {
        dialog.frameAnim = frameAnim;
        return frameAnim;
    }

    // 退出宝箱
    public void finishWithResult(Object result) {
        // A non-null result finishes with data, which sets mType to FINISH, so onDialogResolved
        // goes on to the result dialog. A null result takes the plain dismiss path and only
        // releases the lock.
        this.result = result;
        if (result != null) {
            finishWithData(result);
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Stops the intro animation view before the window closes. The GameBaseDialog dismiss then
        // sets the DISMISS type.
        stopAnimView();
        super.dismiss();
    }

    public final void initView() {
        chestShowView = findViewById(R.id.chest_show_dialog);
        customChestView = findViewById(R.id.chest_show_dialog_customized);
        // Chooses the plain or the styled chest layout from hasStyleConfig. show() may hide both
        // again while the intro plays.
        updateChestLayout();
        if (hasStyleConfig()) {
            initCustomDialog();
        }
        // findViewById returns the first view carrying an id. The styled layout's close and gain
        // buttons are therefore wired separately, in initCustomDialog.
        closeIcon = (ImageView) findViewById(R.id.chest_close_iv);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        headIcon = (AsyncCircleImageView) findViewById(R.id.head_icon);
        userName = (TextView) findViewById(R.id.user_name_tv);
        bonusDesc = (TextView) findViewById(R.id.tv_bonus_desc);
        chestImage = (FrescoImageWarpper) findViewById(R.id.chest_im);
        gainBtn = (Button) findViewById(R.id.gain_btn);

        closeIcon.setOnClickListener(this);
        gainBtn.setOnClickListener(this);

        // 初始化 不显示
        titleLayout.setVisibility(View.GONE);
        // The title, gain button and close icon stay hidden until showRevealUi makes them visible
        // and fades them in.
        gainBtn.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);

        // Reads the bean without a null check, so createDialog must have set it before onCreate.
        if (!TextUtils.isEmpty(displayBean.getUserLogoUrl())) {
            headIcon.loadImage(displayBean.getUserLogoUrl(), false,
                    R.drawable.default_icon);

        } else {
            // With no logo URL, the head icon is hidden rather than showing the default image.
            headIcon.setVisibility(View.GONE);
        }

        animView = findViewById(R.id.anim_view);
        animView.setOnCompletionListener(new CompletionListener(this));
    }

    /**
     * 是否显示自定义样视
     */
    public final boolean hasStyleConfig() {
        // All three style strings must be non-empty. If any one is missing, the dialog uses the
        // plain layout and a full-screen window.
        return displayBean != null && !TextUtils.isEmpty(DisplayBean.getStyleConfigButtonColor(displayBean))
                && !TextUtils.isEmpty(DisplayBean.getStyleConfigResultImg(displayBean))
                && !TextUtils.isEmpty(DisplayBean.getStyleConfigRobImg(displayBean));
    }

    public final void startChestFrames() {
        // Clears the foreground image so the background frame animation is what shows. The cast
        // requires chest_frame to be an AnimationDrawable; any other drawable type would throw
        // ClassCastException.
        chestImage.setImageDrawable(null);
        chestImage.setBackgroundResource(R.drawable.chest_frame);
        frameAnim = (AnimationDrawable) chestImage.getBackground();
        // Schedules the follow-up task from the total frame time before starting the animation, so
        // mBaseHandler must be set.
        scheduleAnimDone(frameAnim);
        frameAnim.start();
    }

    public final void requestGrab() {
        // 发出抢夺宝箱请求
        TreasureboxGrabMessage requestOpenMessage = new TreasureboxGrabMessage
                (packetId, vId, anchorId, new GrabCallback(this));
        // The request is sent through the shared HttpManager, and the callback object it carries
        // holds this dialog.
        HttpManager.getInstance().sendRequest(requestOpenMessage);
    }

    /**
     * 设置动态配置的宝箱样式
     */
    public final void initCustomDialog() {

        // Fills the styled layout: the rob image with rounded top corners, the content as title,
        // the description below it, and its own close and gain buttons wired to onClick.
        customChestView.findViewById(R.id.chest_close_iv).setOnClickListener(this);
        FrescoImageWarpper topImage = customChestView.findViewById(R.id.top_image);
        topImage.setRadius(DimenUtils.dp2px(18), DimenUtils.dp2px(18), 0, 0);
        topImage.displayImage(DisplayBean.getStyleConfigRobImg(displayBean), 0);
        ((TextView) customChestView.findViewById(R.id.tv_title)).setText(displayBean.getContent());
        ((TextView) customChestView.findViewById(R.id.tv_desc)).setText(displayBean.getDescription());

        View okBtn = customChestView.findViewById(R.id.gain_btn);
        okBtn.setOnClickListener(this);

        //set button color
        try {
            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setShape(GradientDrawable.RECTANGLE);
            colorDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            colorDrawable.setCornerRadius(DimenUtils.dp2px(24));
            // Six hex digits get an FF alpha prefix so the color is opaque, e.g. "FF3366" becomes
            // "FFFF3366". Strings of any other length are used as given.
            String colorStr = DisplayBean.getStyleConfigButtonColor(displayBean).length() == 6 ? "FF"
                    + DisplayBean.getStyleConfigButtonColor(displayBean) : DisplayBean.getStyleConfigButtonColor(displayBean);
            // Parsed as a long because 8-digit ARGB values above 7FFFFFFF do not fit
            // Integer.parseInt. The cast keeps the low 32 bits as the ARGB int. Any parse failure,
            // such as a leading '#', lands in the catch and leaves the button's layout background.
            int color = (int) (Long.parseLong(colorStr, 16));
            colorDrawable.setColor(color);
            okBtn.setBackgroundDrawable(colorDrawable);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Afterward exactly one of the two chest layouts is visible.
     */
    public final void updateChestLayout() {
        if (hasStyleConfig()) {
            chestShowView.setVisibility(View.GONE);
            customChestView.setVisibility(View.VISIBLE);
        } else {
            chestShowView.setVisibility(View.VISIBLE);
            customChestView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Starts the button spin and sends the grab request. The spin runs until stopAnim, which
        // onDismiss calls.
        if(id == R.id.gain_btn) {
            startAnim();
            requestGrab();
        } else if(id == R.id.chest_close_iv){
            // A null result means a plain dismissal: the lock is released and no result dialog is
            // shown.
            finishWithResult(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout is set first because initView looks up its views.
        setContentView(R.layout.dialog_live_star_rush_chest);

        // Only the styled config uses 80% width with wrapped height on a transparent background,
        // e.g. 1080px gives 864px. The plain layout fills the screen.
        int dialogWidth = (int) (DimenUtils.getScreenWidth() * 0.8f);
        if (getWindow() != null && getWindow().getAttributes() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            if (hasStyleConfig()) {
                layoutParams.width = dialogWidth;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setBackgroundDrawableResource(R.drawable.transparent_drawable);
            } else {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
            getWindow().setAttributes(layoutParams);
        }
        initView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the spin, the drop animation and the frame animation before the listener is
        // notified, so nothing keeps animating views of the closed window.
        stopAnim();
        if (entryAnim != null) {
            entryAnim.cancel();
            entryAnim = null;
        }
        if (frameAnim != null) {
            frameAnim.stop();
        }
        // Notifies onDialogResolved, which releases the lock and may open the result dialog.
        super.onDismiss(dialog);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // 显示宝箱降落动画
        if (chestImage != null) {
            // Shows the first chest frame while it falls.
            chestImage.setImageResource(R.drawable.chest_00000);
            // Starts half a usable screen plus 100dp above its resting place. For example, 1920px
            // usable height and 100dp = 300px give startY 1260, so the chest falls from -1260 to 0
            // over 500ms, speeding up as it goes.
            int startY = DimenUtils.getUsableScreenHeight() / 2 + DimenUtils.dp2px(100);
            entryAnim = ObjectAnimator.ofFloat(chestImage, View.TRANSLATION_Y, -startY, 0);
            entryAnim.setDuration(500);
            entryAnim.setInterpolator(new AccelerateInterpolator());
            entryAnim.addListener(new EntryAnimListener(this));
            entryAnim.start();
        }
    }

    /**
     * 显示头像昵称等信息
     */
    public final void showRevealUi() {
        titleLayout.setVisibility(View.VISIBLE);
        // The nickname and content are written only when non-empty; otherwise the layout text
        // remains.
        if (!TextUtils.isEmpty(displayBean.getUserNickname())) {
            userName.setText(displayBean.getUserNickname());
        }
        if (!TextUtils.isEmpty(displayBean.getContent())) {
            bonusDesc.setText(displayBean.getContent());
        }

        gainBtn.setVisibility(View.VISIBLE);
        closeIcon.setVisibility(View.VISIBLE);

        // The title and button fade together from 0.2 to full opacity in 200ms.
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(titleLayout, View.ALPHA, 0.2f, 1.0f);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(gainBtn, View.ALPHA, 0.2f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(alpha1, alpha2);
        animatorSet.start();

    }

    public final void showChestResult() {
        // Needs a grab result object and the exclusive lock; without either, nothing is shown.
        if (result != null && result instanceof TreasureboxGrabMessage.Result) {
            TreasureboxGrabMessage.Result resultObj = (TreasureboxGrabMessage.Result) result;

            if (tryLock(exclusiveLock)) {
                // This local bean shadows the field, so this.displayBean below is the red-packet
                // bean, read for style and image.
                CommonChestResultDialog.DisplayBean displayBean = new CommonChestResultDialog.DisplayBean();
                // Maps the response into the result dialog. status and grabValue drive the success
                // view and the "+amount" text, and banGrabMsg and banGrabContent become the title
                // and description.
                displayBean.status = resultObj.status;
                displayBean.goldAmount = resultObj.grabValue;
                displayBean.content = resultObj.banGrabMsg;
                displayBean.description = resultObj.banGrabContent;
                // The style strings are passed through. The result dialog uses its styled layout
                // only when the result image is non-empty.
                displayBean.topImageUrl = DisplayBean.getStyleConfigResultImg(this.displayBean);
                displayBean.buttonColor = DisplayBean.getStyleConfigButtonColor(this.displayBean);
                CommonRedPacketDialog.DisplayBean bean = this.displayBean;
                displayBean.treasureImg = bean != null ? bean.treasureImg : null;

                chestResultDialog = CommonChestResultDialog.createDialog(displayBean, mContext);
                // Resolving the result dialog calls back into onDialogResolved here, which
                // releases the lock.
                chestResultDialog.setResolveListener(this);
                chestResultDialog.show();
            }
        }
    }

    // 控制动画播放
    public final void stopAnimView() {
        // animView is assigned in initView, so it is still null if the dialog is dismissed before
        // creation.
        if (animView != null) {
            animView.stopAnimation();
        }
    }

    @Override
    public void show() {
        // On first show, super.show builds the views through onCreate, so animView and both
        // layouts exist for the lines below.
        super.show();
        // 播放动画
        if (!skipIntro && displayBean != null && !TextUtils.isEmpty(displayBean.getAnimationUrl())) {
            animView.setVisibility(View.VISIBLE);
            chestShowView.setVisibility(View.GONE);
            customChestView.setVisibility(View.GONE);
            playAnimation(displayBean.getAnimationUrl(), displayBean.getUserNickname(), displayBean.getUserLogoUrl());
        } else {
            // 不播放动画
            animView.setVisibility(View.GONE);
            updateChestLayout();
        }
    }

    public final void postReveal() {
        // Defers the reveal work to mBaseHandler instead of running it inside the caller's stack.
        mBaseHandler.post(new PostRevealTask(this));
    }

    public final void startAnim() {
        // Disables the button so a second tap cannot start another spin and request. The pivot at
        // half width makes rotationY turn the button about its vertical centre line.
        gainBtn.setClickable(false);
        gainBtn.setPivotX(gainBtn.getWidth() / 2);
        rotateAnim = ObjectAnimator.ofFloat(
                gainBtn, "rotationY", 0.0f, 360.0f)
                .setDuration(550);

        // Each 550ms turn restarts from 0 with no end. When stopAnim calls end(), the button jumps
        // to 360, which looks the same as 0.
        rotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnim.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnim.start();
    }

    public final void stopAnim() {
        // Re-enables the button whatever state the spin is in.
        gainBtn.setClickable(true);
        if (rotateAnim != null && rotateAnim.isRunning()) {
            rotateAnim.end();
        }
    }

    public final boolean tryLock(ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveLock) {
        // A missing lock counts as not acquired.
        if (exclusiveLock != null) {
            return exclusiveLock.tryLock(target);
        }
        return false;
    }

    public final void releaseLock(ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveLock) {
        if (exclusiveLock != null) {
            exclusiveLock.unlock(target);
        }
    }

    public static CommonRedPacketDialog createDialog(Context context, @NonNull DisplayBean displayBean,
                                                     ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveLock,
                                                     Handler baseHandler,
                                                     String packetId, String vid, String anchorId,
                                                     boolean skipAnim,
                                                     Object target) {
        // The constructor stores only the ids; this factory sets everything else before show. The
        // dialog cannot be cancelled by back or by an outside touch, and it acts as its own show
        // listener and resolve listener.
        CommonRedPacketDialog dialog = new CommonRedPacketDialog(context, packetId, vid, anchorId);
        dialog.displayBean = displayBean;
        dialog.mBaseHandler = baseHandler;
        dialog.setOnShowListener(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setResolveListener(dialog);

        dialog.exclusiveLock = exclusiveLock;
        dialog.skipIntro = skipAnim;
        dialog.target = target;
        return dialog;
    }

    public final void playAnimation(String animUrl, String nickName, String headImageUrl) {
        if (animView != null) {
            // Empty strings fill the remaining parameters of the animation call.
            animView.playAnimation(animUrl, "", nickName, "", "", headImageUrl);
        }
    }

    public final void scheduleAnimDone(AnimationDrawable frameAnim) {
        // Sums every frame duration and posts FrameStartTask 50ms before the end. For example, 25
        // frames of 40ms total 1000ms, so the task is posted at 950ms.
        int duration = 0;
        for (int i = 0; i < frameAnim.getNumberOfFrames(); i++) {
            duration = duration + frameAnim.getDuration(i);
        }
        // 50ms earlier
        mBaseHandler.postDelayed(new FrameStartTask(this), duration - 50);
    }


    @Override
    public void onDialogResolved(GameBaseDialog dialog) {
        // On its own resolution the dialog always releases the lock. A DISMISS type means it
        // closed without a result; any other type, such as FINISH from finishWithResult, opens the
        // result dialog, which takes the lock again.
        if (dialog instanceof CommonRedPacketDialog) {
            releaseLock(exclusiveLock);
            if (dialog.getType() != GameBaseDialog.DISMISS) {
                showChestResult();
            }
        } else if (dialog instanceof CommonChestResultDialog) {
            // When the result dialog closes, the lock it held is released.
            releaseLock(exclusiveLock);
        }
    }
}
