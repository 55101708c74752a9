/*
 * Shows a bottom-anchored level-up sheet for a RightsInfo: a level icon and label, a spinning
 * flash, a head that pops in by scaling, and a horizontal list of rights. create sets cancel
 * behaviour and drops the title bar; onCreate then inflates the layout, looks up views in initView
 * and fills them in initData, which also starts both animations, and registers with EventBus. Any
 * dismissal cancels the animators, forwards to the listener kept by the overridden
 * setOnDismissListener, and unregisters from EventBus. The list shows the current level's rights
 * when there are any, otherwise the next privileges with lock icons.
 */
package com.app.user.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.R;
import com.app.user.LevelActivity;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;

import app.live.room.chat.common.RightsInfo;

import de.greenrobot.event.EventBus;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.live.share.model.ShareTextHolder;
import app.dialog.ManagedDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class LevelUpDialogNew extends ManagedDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public Context context;
    public LowMemImageView flashView;
    public View headView;
    public ServerFrescoImage levelIcon;
    public TextView levelText;
    public FrescoImageWarpper particleView;//粒子效果
    public TextView descText;
    public RecyclerView rightsList;
    public TextView confirmButton;

    /**
     * Held so the cancel methods can stop them; null before start and after cancel.
     */
    public ValueAnimator rotateAnimator;
    public ValueAnimator scaleAnimator;

    public RightsInfo levelInfo;
    public RightsAdapter rightsAdapter;
    /**
     * The caller's listener; the dialog's own dismiss slot holds this class, so
     * setOnDismissListener stores callers here instead.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * levelInfo may be null; initData then returns at once, leaving the views unfilled and
     * starting no animation.
     */
    public LevelUpDialogNew(@NonNull Context context, RightsInfo levelInfo) {
        super(context, R.style.anchorDialognew);
        this.context = context;
        this.levelInfo = levelInfo;
    }

    public static LevelUpDialogNew create(Context context, RightsInfo rightsInfo) {
        LevelUpDialogNew dialog = new LevelUpDialogNew(context, rightsInfo);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // requestWindowFeature has to come before the content view is set, which happens later in
        // onCreate, so create does it first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is needed because this class overrides setOnDismissListener; the unqualified call
        // would only place this in dismissListener and the dialog would never call onDismiss.
        super.setOnDismissListener(this);
        setContentView(R.layout.dialog_levelup_new);
        initView();
        initData();
        // Registration here is paired with the unregister in onDismiss.
        EventBus.getDefault().register(this);
    }

    public final void initData() {
        if (levelInfo == null) {
            return;
        }

        //运行动画
        startRotation();
        // Both animators need flashView and headView, so initView must have run; each start method
        // returns early if its view is null.
        startScaleAnimation();

        //显示数据
        int dis = levelInfo.level / 10;
        // Icons go in bands of ten: levels 0 to 9 use the level_1 tag, level 25 uses level_20 (25
        // / 10 = 2), and 200 to 209 use level_200. From level 210 up no case matches and no icon
        // image is set.
        switch (dis) {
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
            case 16:
                levelIcon.displayImageByTag("level_160_icon.webp");
                break;
            case 17:
                levelIcon.displayImageByTag("level_170_icon.webp");
                break;
            case 18:
                levelIcon.displayImageByTag("level_180_icon.webp");
                break;
            case 19:
                levelIcon.displayImageByTag("level_190_icon.webp");
                break;
            case 20:
                levelIcon.displayImageByTag("level_200_icon.webp");
                break;

        }

        // The level number is turned into a string by concatenation for the level_info format
        // argument.
        levelText.setText(AppState.getApplication().getString(R.string.level_info, levelInfo.level + ""));

        //判断是否有权益，如果有则为本级权益，否则为下一级权益
        boolean isCurrentRights = false;
        if (levelInfo.getCurrentRights() == null || levelInfo.getCurrentRights().size() <= 0) {
            //表示本级没有权益
            isCurrentRights = true;
        } else {
            isCurrentRights = false;
        }

        // The flag is true when the current rights list is null or empty. In that case, the
        // description names the next rights level and the adapter gets the next privileges with
        // locks shown; otherwise it lists the current rights unlocked.
        if (isCurrentRights) {
            descText.setText(AppState.getApplication().getString(R.string.levelup_next_rights, levelInfo.getNextRightLevel() + ""));
            rightsAdapter = new RightsAdapter(isCurrentRights, levelInfo.getNextPrivileges());
        } else {
            descText.setText(AppState.getApplication().getString(R.string.levelup_current_rights));
            rightsAdapter = new RightsAdapter(isCurrentRights, levelInfo.getCurrentRights());
        }

        rightsList.setAdapter(rightsAdapter);

        //显示按钮
        if (!TextUtils.isEmpty(levelInfo.getNextLevelUrl()) && levelInfo.getNextLevelUrl().equals("bag") && !TextUtils.isEmpty(levelInfo.getSendGiftId()) && context instanceof LiveVideoPlayerActivity) {
            // The button appears only when the next-level URL is exactly "bag" and the host
            // context is a LiveVideoPlayerActivity. A non-empty send-gift id selects the send
            // label, otherwise the check label. Both visible cases replace the description chosen
            // above and post the same function code.
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(R.string.new_user_level_send);
            descText.setText(R.string.new_user_level_2_new);

            PostALGDataUtil.postLmFunction(1721);
        } else if (!TextUtils.isEmpty(levelInfo.getNextLevelUrl()) && levelInfo.getNextLevelUrl().equals("bag") && context instanceof LiveVideoPlayerActivity) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(R.string.new_user_level_check);
            descText.setText(R.string.new_user_level_2_new);

            PostALGDataUtil.postLmFunction(1721);
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        //3级
        if (levelInfo.level == 3) {
            // Overrides every description set above, including the text from the button branches.
            descText.setText(R.string.new_user_level_3);
        }


    }

    /**
     * 初始化views
     */
    public final void initView() {
        // Must run after setContentView, because every lookup below reads the inflated layout.
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.share_dialog_anim);
        dialogWindow.setGravity(Gravity.BOTTOM);

        ViewGroup.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//根据view
        ImageView closeView = findViewById(R.id.levelup_close);
        ImageView userInstruction = findViewById(R.id.levelup_question);

        closeView.setOnClickListener(this);
        userInstruction.setOnClickListener(this);

        flashView = findViewById(R.id.levelup_flash);
        headView = findViewById(R.id.level_head);
        levelIcon = findViewById(R.id.level_iv);
        levelText = findViewById(R.id.level_tv);
        particleView = findViewById(R.id.partical_iv);
        descText = findViewById(R.id.levelup_des);
        rightsList = findViewById(R.id.levelup_list);
        confirmButton = findViewById(R.id.check_positive);

        confirmButton.setOnClickListener(this);

        //设置recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rightsList.setLayoutManager(layoutManager);
        // Item spacing depends on the adapter's item count; see ItemSpacingDecoration.
        rightsList.addItemDecoration(new ItemSpacingDecoration());
    }


    /**
     * 旋转动画
     */
    public final void startRotation() {
        if (flashView == null) {
            return;
        }

        // Cancelling first means a second call replaces the running animator rather than adding
        // another.
        cancelRotation();

        // One turn from 0 to 360 degrees takes 5000 ms with linear timing and restarts up to 5000
        // times, so the flash keeps spinning for as long as the sheet is normally open; onDismiss
        // cancels it.
        rotateAnimator = ValueAnimator.ofInt(0, 360);
        rotateAnimator.setDuration(5000);
        rotateAnimator.setRepeatCount(5000);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (flashView != null) {
                    flashView.setRotation((Integer) valueAnimator.getAnimatedValue());
                }
            }
        });
        rotateAnimator.start();

    }

    /**
     * 缩放动画
     */
    public final void startScaleAnimation() {
        if (headView == null) {
            return;
        }

        cancelScaleAnimation();

        // After a 500 ms start delay, the head scales through 0, 1.3, 0.8 and 1.2 and settles at
        // 1.0 over 500 ms, accelerating. It becomes visible on the first update and stays scaled
        // on both axes alike.
        scaleAnimator = ValueAnimator.ofFloat(0.0f, 1.3f, 0.8f, 1.2f, 1.0f);
        scaleAnimator.setDuration(500);
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (headView != null) {
                    headView.setVisibility(View.VISIBLE);
                    headView.setScaleX((Float) valueAnimator.getAnimatedValue());
                    headView.setScaleY((Float) valueAnimator.getAnimatedValue());
                }
            }
        });

        // This end listener is not removed by cancelScaleAnimation, which drops only update
        // listeners, and Animator.cancel also delivers onAnimationEnd, so a cancel still loads the
        // particle image if the view exists.
        scaleAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (particleView != null) {
                    particleView.displayImage(R.drawable.level_up_partical);
                }
            }
        });

        scaleAnimator.setStartDelay(500);
        scaleAnimator.start();

    }

    /**
     * Cancels, removes the rotation update listener and clears the field; does nothing when no
     * animator is held.
     */
    public final void cancelRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator = null;
        }
    }

    /**
     * Same steps as cancelRotation for the scale animator; its end listener stays attached.
     */
    public final void cancelScaleAnimation() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator.removeAllUpdateListeners();
            scaleAnimator = null;
        }
    }


    /**
     * Each of the three buttons dismisses first. The question icon then opens the level screen,
     * and the confirm button posts the send-gift id on EventBus wrapped in a ShareTextHolder and
     * reports the function code.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.levelup_close)
            dismiss();
        else if (view.getId() == R.id.levelup_question) {
            dismiss();
            LevelActivity.openLevelAct(getContext(), (byte) 9);
        } else if (view.getId() == R.id.check_positive) {
            dismiss();
            EventBus.getDefault().post(new ShareTextHolder(levelInfo.getSendGiftId()));

            PostALGDataUtil.postLmFunction(1721);
        }

    }

    /**
     * Runs for every dismissal because onCreate set this as the dialog's own listener. Animators
     * stop before the caller is told, and unregistering pairs with the register in onCreate.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        cancelRotation();
        cancelScaleAnimation();
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by the event bus; refreshes the rights list after a configuration change.
     */
    public void onEventMainThread(String event) {
        // EventBus finds this handler by its onEventMainThread name and String parameter, so any
        // String posted on the default bus arrives here; only this exact text triggers the
        // refresh.
        if ("onConfigurationChanged".equals(event)) {
            if (rightsAdapter != null) {
                rightsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Overridden so a caller's listener cannot displace this class's own; it is kept and called
     * from onDismiss after the animators stop.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;

    }

    /**
     * Binds each right to a card; showLock applies to all items alike.
     */
    public static class RightsAdapter extends RecyclerView.Adapter<RightsAdapter.RightViewHolder> {

        public ArrayList<RightsInfo.RightItem> rights;//权益数据
        public boolean showLock = false;

        public RightsAdapter(boolean showLock, ArrayList<RightsInfo.RightItem> rights) {
            this.showLock = showLock;
            this.rights = rights;
            filterRights();
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty rather than failing.
            return rights == null ? 0 : rights.size();
        }

        /**
         * Only under the ToB config, items with id "10" are removed from the list passed in, so
         * the caller's list changes too. A null list is left as it is.
         */
        public final void filterRights() {
            if (!LVConfigManager.configEnable.isToB || rights == null) {
                return;
            }
            for (Iterator<RightsInfo.RightItem> iterator = rights.iterator(); iterator.hasNext(); ) {
                RightsInfo.RightItem r = iterator.next();
                if ("10".equals(r.id)) {
                    iterator.remove();
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RightViewHolder holder, int position) {
            // Positions at or past the current item count are skipped without binding.
            if (!(holder instanceof RightViewHolder) || getItemCount() <= position) {
                return;
            }
            holder.bind(rights.get(position), getItemCount(), showLock);

        }

        @NonNull
        @Override
        public RightViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View rightView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.levelup_right_item, viewGroup, false);
            return new RightViewHolder(rightView);
        }


        public static class RightViewHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public FrameLayout bgLayout;
            public FrescoImageWarpper iconView;
            public TextView nameText;
            public LowMemImageView lockView;

            public RightViewHolder(@NonNull View itemView) {
                super(itemView);

                rootView = itemView;
                bgLayout = itemView.findViewById(R.id.right_bg);
                iconView = itemView.findViewById(R.id.right_iv);
                lockView = itemView.findViewById(R.id.right_lock);
                nameText = itemView.findViewById(R.id.right_name);
            }

            public void bind(RightsInfo.RightItem right, int itemCount, boolean showLock) {
                if (right == null) {
                    return;
                }
                iconView.displayImage(right.dialogImage, R.drawable.gift);
                nameText.setText(right.name);
                // A lone item gets background resource 0, which clears the background, while two
                // or more items each get the card background.
                bgLayout.setBackgroundResource((itemCount == 1) ? 0 : R.drawable.levelup_right_bg);
                lockView.setVisibility(showLock ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Offsets depend on the total count. One item gets a left inset that centres a 184 dp span on
     * screen. With two, the first gets a left inset that centres a 324 dp span plus a 20 dp right
     * gap, and the second gets no left inset. With three or more, each item but the last gets a 20
     * dp right gap.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets stay at zero when there is no adapter or no items.
            if (parent == null || view == null || parent.getAdapter() == null || parent.getAdapter().getItemCount() <= 0) {
                return;
            }

            int count = parent.getAdapter().getItemCount();
            if (count == 1) {
                // Example with a 1080 px wide screen at 3x density: 184 dp is 552 px, so the left
                // inset is (1080 - 552) / 2 = 264 px.
                outRect.left = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(184)) / 2;
            } else if (count == 2) {
                //first--居中 last--右侧
                if (parent.getChildLayoutPosition(view) == 0) {
                    //first
                    outRect.left = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(324)) / 2;
                    outRect.right = DensityUtil.dpToPx(20);
                } else {
                    outRect.left = 0;
                }
            } else {
                //20dp spacing
                if (parent.getChildLayoutPosition(view) == count - 1) {
                } else {
                    outRect.right = DensityUtil.dpToPx(20);
                }
            }

        }
    }
}
