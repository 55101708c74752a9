/*
 * Shows the result of a sitting reward message as a centered, 268dp-wide dialog, either as a list
 * of reward items or as an empty-state image. Content is set with setRewardContent before showing,
 * and the list is built in onShow, after onCreate has looked up the views. Content changed while
 * the dialog is already visible is not displayed until it is shown again. RewardAdapter binds each
 * reward to a RewardViewHolder, with coins drawn from a local drawable and other gifts from their
 * image URL plus a day count from formatRechargeDay. The close and check buttons both just
 * dismiss.
 */
package com.cmcm.cmlive.activity.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.msgcontent.SittingRewardMsgContent;

import java.util.List;

public class SittingResultDialog extends MemoryDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    public Context mContext;
    public TextView titleView;
    public ImageView emptyImage;
    public RecyclerView resultList;

    public SittingRewardMsgContent rewardContent;

    /**
     * requestWindowFeature is called here because Android requires it before the content view is
     * set, which happens later in onCreate.
     */
    public static SittingResultDialog create(Context context) {
        SittingResultDialog dialog = new SittingResultDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public SittingResultDialog(final Context context) {
        super(context, R.style.christmasResultDialog);
        // Listening to its own show event makes updateContent run every time the dialog appears,
        // so the shown rewards match the latest setRewardContent call.
        setOnShowListener(this);
        mContext = context;
    }

    public void setRewardContent(SittingRewardMsgContent rewardContent) {
        this.rewardContent = rewardContent;
    }

    public final void updateContent() {

        // No content, a null reward list or an empty one all lead to the empty state, with only
        // the empty image visible.
        if (rewardContent == null || rewardContent.getRewardBeanList() == null || rewardContent.getRewardBeanList().isEmpty()) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
            // Reward type 3 selects the luck title, and every other type uses the normal title.
            titleView.setText(rewardContent.getRewardType() == 3 ? R.string.sitting_title_luck : R.string.sitting_title_normal);
            RewardAdapter adapter = new RewardAdapter();
            adapter.setData(rewardContent.getRewardBeanList());
            // The layout manager gets 1 when there is exactly one reward and 3 for two or more.
            RewardLayoutManager linearLayoutManager = new RewardLayoutManager(this, getContext(), rewardContent.getRewardBeanList().size() == 1 ? 1 : 3);
            resultList.setAdapter(adapter);
            resultList.setLayoutManager(linearLayoutManager);
        }
    }

    public final void setEmptyState(boolean isEmpty) {
        // Each view is null-checked, so this can run before initView without failing. It toggles
        // between list plus title and the empty image alone.
        if (resultList != null) {
            resultList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (emptyImage != null) {
            emptyImage.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        if (titleView != null) {
            titleView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    public final void initView() {
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.tv_check).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        emptyImage = (ImageView) findViewById(R.id.result_novalue_image);
        resultList = (RecyclerView) findViewById(R.id.result_rv);
    }

    // Converts seconds to whole days, showing at least one day
    public final String formatRechargeDay(long time) {
        // Integer division drops the remainder, so 200000 seconds gives 2 days. Anything under
        // 86400 seconds, including negative values, gives 0 and is shown as 1 day.
        int day = (int) (time / (24 * 3600));
        if (day <= 0) {
            return mContext.getResources().getString(R.string.first_recharge_day, 1);
        } else {
            return mContext.getResources().getString(R.string.first_recharge_day, day);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons only dismiss, so the check button has no other effect.
        if (id == R.id.close_btn || id == R.id.tv_check) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.sitting_result_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is fixed at 268 dp converted to pixels, and the height follows the content.
        lp.width = DimenUtils.dp2px(268);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(lp);
        initView();
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        updateContent();
    }

    private class RewardAdapter extends RecyclerView.Adapter {
        public List<SittingRewardMsgContent.RewardBean> rewards;

        @Override
        public int getItemCount() {
            // A missing list counts as zero items, so the RecyclerView stays empty instead of
            // failing.
            return rewards == null ? 0 : rewards.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null entry is skipped, and that row keeps whatever a previous binding put into its
            // views.
            if (holder == null || rewards == null || rewards.get(position) == null) {
                return;
            }
            SittingRewardMsgContent.RewardBean bean = rewards.get(position);
            if (bean != null && holder != null && holder instanceof RewardViewHolder) {
                RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;
                // -100 marks a coin reward
                if (bean.giftId == -100) {
                    rewardViewHolder.itemImage.displayImage(R.drawable.coin);
                    // The coin amount is shown as plain text. Other gifts load their image from
                    // the URL with a gift placeholder and show validTime as days.
                    rewardViewHolder.itemText.setText(bean.count + "");
                } else {
                    rewardViewHolder.itemImage.displayImage(bean.imageUrl, R.drawable.gift);
                    rewardViewHolder.itemText.setText(formatRechargeDay(bean.validTime));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with no parent means the root layout params of the item layout are not
            // applied to the row.
            return new RewardViewHolder(View.inflate(ApplicationDelegate.getApplication(), R.layout.item_reward_result, null));
        }

        public void setData(List<SittingRewardMsgContent.RewardBean> data) {
            rewards = data;
        }
    }

    /**
     * Holds the icon and text views of one reward row, so binding does not search the layout
     * again.
     */
    class RewardViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public LowMemImageView itemImage;
        public TextView itemText;

        public RewardViewHolder(View view) {
            super(view);
            itemView = view;
            itemImage = (LowMemImageView) view.findViewById(R.id.item_img);
            itemText = (TextView) view.findViewById(R.id.item_text);
        }
    }
}
