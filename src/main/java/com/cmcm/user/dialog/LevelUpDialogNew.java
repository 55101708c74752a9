/*
 * Builds and runs a bottom-anchored level-up dialog from a LevelUpMsgBean: onCreate inflates the
 * layout, initView looks up the views and sets up a horizontal rights list, and bindData fills
 * them and starts two animations. A looping rotation animator and a one-shot scale animator are
 * kept in fields so that onDismiss can cancel both before forwarding to an outside listener.
 * onDismiss is reached because the dialog registers itself as its own dismiss listener.
 * RightsAdapter lists either current rights or locked next rights, and SpacingDecoration sets the
 * gaps between items by item count.
 */
package com.cmcm.user.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.kit.base.impl.FlashRotateListener;
import common.kit.base.impl.HeadScaleListener;
import common.kit.base.impl.HeadAnimEndListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.cmlive.activity.event.OpenGiftInLevelEvent;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.PostALGDataUtil;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ServerFrescoImage;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.activity.LevelUpMsgBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LevelUpDialogNew extends MemoryDialog
        implements View.OnClickListener, DialogInterface.OnDismissListener {

    // 方形光斑
    public LowMemImageView flashImage;
    // 头像
    public View headView;
    // 头像里的等级图片
    public ServerFrescoImage levelIcon;
    // 头像里的等级文本
    public TextView levelText;
    // 等级粒子图片
    public FrescoImageWarpper particleImage;
    // 上下文
    public Context context;
    /**
     * Like flashAnimator, non-null only between its start method and its cancel method, so null
     * means nothing is running.
     */
    public ValueAnimator headAnimator;
    // 权利描述
    public TextView descText;
    /**
     * May be null; bindData then returns before binding anything or starting animations, leaving
     * the views as the layout inflated them.
     */
    public LevelUpMsgBean levelUpMsg;
    // 权利列表
    public RecyclerView rightsList;
    public RightsAdapter rightsAdapter;
    public ValueAnimator flashAnimator;
    /**
     * Holds the listener given to the overridden setOnDismissListener; onDismiss calls it after
     * stopping the animations.
     */
    public DialogInterface.OnDismissListener dismissListener;
    public TextView positiveButton;

    public LevelUpDialogNew(@NonNull Context context, LevelUpMsgBean msg) {
        super(context, R.style.christmasResultDialog);
        this.context = context;
        this.levelUpMsg = msg;
    }

    /**
     * Back presses and outside touches cannot cancel the result, so it closes only through its own
     * clickable views or a dismiss call; the title feature is requested here, before show triggers
     * onCreate and setContentView.
     */
    public static LevelUpDialogNew createDialog(Context context, LevelUpMsgBean msg) {
        LevelUpDialogNew dialogNew = new LevelUpDialogNew(context, msg);
        dialogNew.setCanceledOnTouchOutside(false);
        dialogNew.setCancelable(false);
        dialogNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialogNew;
    }

    /**
     * These static accessors expose the flash, head and particle views of a given dialog; the
     * animation listeners are constructed with the whole dialog, not with these views.
     */
    public static LowMemImageView getFlashImage(LevelUpDialogNew dialog) {
        return dialog.flashImage;
    }

    public static View getHeadView(LevelUpDialogNew dialog) {
        return dialog.headView;
    }

    public static FrescoImageWarpper getParticleImage(LevelUpDialogNew dialog) {
        return dialog.particleImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through super because the override below only stores its argument; this way the
        // platform calls this dialog's onDismiss, which then forwards to whatever listener callers
        // set.
        super.setOnDismissListener(this);
        // initView needs the inflated layout for findViewById and must run before bindData, which
        // dereferences every view it assigns.
        setContentView(R.layout.dialog_levelup_new);
        initView();
        bindData();
    }

    public final void bindData() {
        if (levelUpMsg == null) {
            return;
        }
        startFlashAnimation();
        startHeadAnimation();
        // Integer division picks the icon by tens: level 37 gives 3 and level_30_icon.webp, level
        // 9 gives 0 and level_1_icon.png; from level 160 on, the default branch leaves levelIcon
        // without a tagged image.
        switch (levelUpMsg.level / 10) {
            case 0:
                levelIcon.displayImageByTag("level_1_icon.png");
                break;
            case 1:
                levelIcon.displayImageByTag("level_10_icon.png");
                break;
            case 2:
                levelIcon.displayImageByTag("level_20_icon.png");
                break;
            case 3:
                levelIcon.displayImageByTag("level_30_icon.webp");
                break;
            case 4:
                levelIcon.displayImageByTag("level_40_icon.png");
                break;
            case 5:
                levelIcon.displayImageByTag("level_50_icon.png");
                break;
            case 6:
                levelIcon.displayImageByTag("level_60_icon.png");
                break;
            case 7:
                levelIcon.displayImageByTag("level_70_icon.webp");
                break;
            case 8:
                levelIcon.displayImageByTag("level_80_icon.webp");
                break;
            case 9:
                levelIcon.displayImageByTag("level_90_icon.webp");
                break;
            case 10:
                levelIcon.displayImageByTag("level_100_icon.webp");
                break;
            case 11:
                levelIcon.displayImageByTag("level_110_icon.webp");
                break;
            case 12:
                levelIcon.displayImageByTag("level_120_icon.webp");
                break;
            case 13:
                levelIcon.displayImageByTag("level_130_icon.webp");
                break;
            case 14:
                levelIcon.displayImageByTag("level_140_icon.webp");
                break;
            case 15:
                levelIcon.displayImageByTag("level_150_icon.webp");
                break;
            default:
                break;
        }
        levelText.setText(ApplicationDelegate.getApplication()
                .getString(R.string.level_info, "" + levelUpMsg.level));
        // With no current rights the dialog shows the next tier: the description names the level
        // that unlocks it, and the adapter gets the next privileges with locks on; otherwise
        // current rights are listed without locks.
        boolean isNextRights =
                levelUpMsg.getCurrentRights() == null || levelUpMsg.getCurrentRights().size() <= 0;
        if (isNextRights) {
            descText.setText(ApplicationDelegate.getApplication().getString(
                    R.string.levelup_next_rights, "" + levelUpMsg.getNextRightLevel()));
            rightsAdapter = new RightsAdapter(isNextRights, levelUpMsg.getNextPrivileges());
        } else {
            descText.setText(
                    ApplicationDelegate.getApplication().getString(R.string.levelup_current_rights));
            rightsAdapter = new RightsAdapter(isNextRights, levelUpMsg.getCurrentRights());
        }
        rightsList.setAdapter(rightsAdapter);
        // The positive button appears only when the open-button text is exactly "bag" and the chat
        // interface reports the bag enabled for this context; its description then replaces the
        // rights text set above, and the same function code 1721 is reported here and again on
        // click.
        if (!TextUtils.isEmpty(levelUpMsg.getOpenButtonText())
                && levelUpMsg.getOpenButtonText().equals("bag")
                && ChatSDKUtil.getInstance().getChatInterface().isBagEnabled(context)) {
            positiveButton.setVisibility(View.VISIBLE);
            descText.setText(R.string.new_user_level_2);
            PostALGDataUtil.postLmFunction(1721);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        // Checked last so that for level 3 this text overrides both the rights text and the bag
        // text.
        if (levelUpMsg.level == 3) {
            descText.setText(R.string.new_user_level_3);
        }
    }

    public final void initView() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_dialog_anim);
        window.setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        ImageView close = (ImageView) findViewById(R.id.levelup_close);
        ImageView question = (ImageView) findViewById(R.id.levelup_question);
        close.setOnClickListener(this);
        question.setOnClickListener(this);
        flashImage = (LowMemImageView) findViewById(R.id.levelup_flash);
        headView = findViewById(R.id.level_head);
        levelIcon = (ServerFrescoImage) findViewById(R.id.level_iv);
        levelText = (TextView) findViewById(R.id.level_tv);
        particleImage = (FrescoImageWarpper) findViewById(R.id.partical_iv);
        descText = (TextView) findViewById(R.id.levelup_des);
        rightsList = (RecyclerView) findViewById(R.id.levelup_list);
        positiveButton = (TextView) findViewById(R.id.check_positive);
        positiveButton.setOnClickListener(this);
        // Items run horizontally; SpacingDecoration reads the adapter's item count, and the
        // adapter is attached only later in bindData.
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rightsList.setLayoutManager(layout);
        // 设置item间隔
        rightsList.addItemDecoration(new SpacingDecoration());
    }

    /**
     * Every clickable view closes the dialog; only the positive button also posts an
     * OpenGiftInLevelEvent on the default EventBus and reports the function code.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.levelup_close) {
            dismiss();
        } else if (id == R.id.levelup_question) {
            dismiss();
        } else if (id == R.id.check_positive) {
            dismiss();
            EventBus.getDefault().ja(new OpenGiftInLevelEvent());
            PostALGDataUtil.postLmFunction(1721);
        }
    }

    /**
     * Stops both animators so their update listeners no longer touch the views once the window is
     * gone, then forwards to the outside listener if one was set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        cancelFlashAnimation();
        cancelHeadAnimation();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * 开始光斑旋转动画
     */
    public final void startFlashAnimation() {
        // Before initView runs, flashImage is null, so a call at that point does nothing.
        if (flashImage == null) {
            return;
        }
        // Cancelling first means a repeated call replaces the running animator instead of leaving
        // two animators driving the same view.
        cancelFlashAnimation();
        // One lap from 0 to 360 takes 5000 ms at constant speed; 5000 repeats in RESTART mode give
        // 5001 laps, about 25005 s or nearly seven hours, unless onDismiss cancels it first.
        flashAnimator = ValueAnimator.ofInt(0, 360);
        flashAnimator.setDuration(5000);
        flashAnimator.setRepeatCount(5000);
        flashAnimator.setRepeatMode(ValueAnimator.RESTART);
        flashAnimator.setInterpolator(new LinearInterpolator());
        flashAnimator.addUpdateListener(new FlashRotateListener(this));
        flashAnimator.start();
    }

    /**
     * 启动头像渐变缩放
     */
    public final void startHeadAnimation() {
        if (headView == null) {
            return;
        }
        cancelHeadAnimation();
        // The keyframes are evenly spaced in animated fraction: the value grows from 0 to 1.3,
        // falls to 0.8, rises to 1.2 and settles at 1.0. Because the accelerate interpolator
        // squares elapsed time, reaching 1.3 (fraction 0.25) takes 250 of the 500 ms, since 0.5
        // squared is 0.25.
        headAnimator = ValueAnimator.ofFloat(0f, 1.3f, 0.8f, 1.2f, 1.0f);
        headAnimator.setDuration(500);
        headAnimator.setInterpolator(new AccelerateInterpolator());
        headAnimator.addUpdateListener(new HeadScaleListener(this));
        headAnimator.addListener(new HeadAnimEndListener(this));
        // With the 500 ms start delay plus the 500 ms duration, the value reaches 1.0 one second
        // after bindData starts it.
        headAnimator.setStartDelay(500);
        headAnimator.start();
    }

    /**
     * 停止光斑旋转动画
     */
    public final void cancelFlashAnimation() {
        if (flashAnimator != null) {
            flashAnimator.cancel();
            // Nulling the field lets a later cancel or start call skip the discarded animator.
            flashAnimator.removeAllUpdateListeners();
            flashAnimator = null;
        }
    }

    /**
     * Same teardown as cancelFlashAnimation, applied to the head animator; it is called from
     * startHeadAnimation and from onDismiss.
     */
    public final void cancelHeadAnimation() {
        if (headAnimator != null) {
            headAnimator.cancel();
            headAnimator.removeAllUpdateListeners();
            headAnimator = null;
        }
    }

    /**
     * 主页面的权利列表
     */
    private static class RightsAdapter extends RecyclerView.Adapter<RightsAdapter.RightViewHolder> {

        /**
         * May be null, in which case getItemCount reports zero and nothing is bound.
         */
        public ArrayList<LevelUpMsgBean.LevelRightBean> rights;
        /**
         * True when listing next-tier privileges; it turns on every item's lock icon.
         */
        public boolean showLocks = false;

        public RightsAdapter(boolean lock, ArrayList<LevelUpMsgBean.LevelRightBean> list) {
            showLocks = lock;
            rights = list;
        }

        @Override
        public RightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RightViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.levelup_right_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RightViewHolder holder, int position) {
            // Binds only positions inside the list, and passes the total count so each item can
            // tell the single-item case apart.
            if (holder instanceof RightViewHolder && getItemCount() > position) {
                holder.bind(rights.get(position), getItemCount(), showLocks);
            }
        }

        @Override
        public int getItemCount() {
            return rights == null ? 0 : rights.size();
        }

        static class RightViewHolder extends RecyclerView.ViewHolder {

            public View itemView;
            public FrameLayout bgFrame;
            public FrescoImageWarpper rightIcon;
            public TextView nameText;
            public LowMemImageView lockIcon;

            public RightViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                bgFrame = (FrameLayout) itemView.findViewById(R.id.right_bg);
                rightIcon = (FrescoImageWarpper) itemView.findViewById(R.id.right_iv);
                lockIcon = (LowMemImageView) itemView.findViewById(R.id.right_lock);
                nameText = (TextView) itemView.findViewById(R.id.right_name);
            }

            /**
             * A null entry is skipped, which leaves a recycled holder showing whatever it bound
             * last.
             */
            public void bind(LevelUpMsgBean.LevelRightBean bean, int size, boolean showLock) {
                if (bean == null) {
                    return;
                }
                // R.drawable.gift is the fallback image for dialogImageNew.
                rightIcon.displayImage(bean.dialogImageNew, R.drawable.gift);
                nameText.setText(bean.name);
                // A lone item gets no background, because resource 0 clears it; with two or more
                // items, each gets levelup_right_bg.
                bgFrame.setBackgroundResource(size == 1 ? 0 : R.drawable.levelup_right_bg);
                lockIcon.setVisibility(showLock ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * Stores the listener instead of passing it to the platform, so it cannot displace the
     * dialog's own registration from onCreate; onDismiss calls it after stopping the animators.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With no adapter or no items, every offset stays as passed in.
            if (parent == null || view == null || parent.getAdapter() == null
                    || parent.getAdapter().getItemCount() <= 0) {
                return;
            }
            // Offsets depend only on the item count. One item is centred. With two, the first gets
            // a centring inset plus a 20 dp gap. With three or more, the row starts at the left
            // edge and every item but the last gets a 20 dp gap on its right.
            int count = parent.getAdapter().getItemCount();
            // Example: on a 1080 px wide screen at density 3, 184 dp is 552 px, so a lone item
            // gets a left inset of (1080 - 552) / 2 = 264 px; integer division drops any odd
            // pixel, and a screen narrower than 184 dp gives a negative inset.
            if (count == 1) {
                // 如果有一个item，则左右居中
                outRect.left = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(184.0f)) / 2;
            } else if (count == 2) {
                // 如果有两个item，则第一个左侧留出居中间距，右侧留间隔
                if (parent.getChildLayoutPosition(view) == 0) {
                    // On the same screen, 324 dp is 972 px, giving (1080 - 972) / 2 = 54 px before
                    // the first item and a 20 dp (60 px) gap between the two.
                    outRect.left = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(324.0f)) / 2;
                    outRect.right = DimenUtils.dp2px(20.0f);
                } else {
                    outRect.left = 0;
                }
            } else if (parent.getChildLayoutPosition(view) != count - 1) {
                // 如果有多个item，除最后一个外右侧留相同间隔
                outRect.right = DimenUtils.dp2px(20.0f);
            }
        }
    }
}
