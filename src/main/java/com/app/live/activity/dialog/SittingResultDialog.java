/*
 * Shows a centred dialog that lists the rewards carried by a SittingRewardMsgContent. A caller
 * builds it with create, passes the content with setRewardContent and then shows it. onCreate
 * inflates the layout, sizes the window and finds the views. Each onShow then calls showRewards,
 * which either switches to the empty image or fills a non-scrolling grid through RewardAdapter.
 * Both the close button and the check button dismiss the dialog.
 */
package com.app.live.activity.dialog;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;

import app.dialog.ManagedDialog;
import app.context.AppState;
import app.net.callback.DensityUtil;

import java.util.List;

public class SittingResultDialog extends ManagedDialog implements View.OnClickListener, DialogInterface.OnShowListener{
    /**
     * This is read only in onShow, so setting new content while the dialog is visible changes
     * nothing until the next show.
     */
    public SittingRewardMsgContent rewardContent;

    public TextView titleView;
    public ImageView emptyImage;
    public RecyclerView rewardList;

    public Context context;

    /**
     * The dialog registers itself as its own show listener so that showRewards runs every time it
     * becomes visible.
     */
    public SittingResultDialog(Context context) {
        super(context, R.style.christmasResultDialog);
        setOnShowListener(this);
        this.context = context;
    }

    public static SittingResultDialog create(Context context) {

        SittingResultDialog dialog = new SittingResultDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        // A window feature must be requested before content is set, and onCreate only sets it
        // later, when the dialog is first shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    public final void initView() {
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.tv_check).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        emptyImage = (ImageView) findViewById(R.id.result_novalue_image);
        rewardList = (RecyclerView) findViewById(R.id.result_rv);
    }

    /**
     * Seconds are divided by 86400 with integer truncation, and any result below one day becomes
     * 1; for example 3600 gives 1, 172799 gives 1 and 172800 gives 2.
     */
    public final String formatDays(long seconds) {

        int day = (int) (seconds / (86400));

        if (day <= 0) {
            day = 1;
        }

        return context.getResources().getString(R.string.first_recharge_day, day);
    }

    public void setRewardContent(SittingRewardMsgContent rewardContent) {
        this.rewardContent = rewardContent;
    }

    /**
     * The null checks let this run safely before initView has found the views.
     */
    public final void showEmptyState(boolean showEmpty) {
        if (rewardList != null) {
            rewardList.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        }
        if (emptyImage != null) {
            emptyImage.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        }
        if (titleView != null) {
            titleView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        }
    }

    public final void showRewards() {

        // Missing content, a null list and an empty list all lead to the same empty state.
        if (rewardContent == null
            || rewardContent.getRewardBeanList() == null
            || rewardContent.getRewardBeanList().isEmpty()) {
            showEmptyState(true);
            return;
        }

        showEmptyState(false);
        // titleView is used without a null check because onCreate, which runs initView, comes
        // before onShow.
        titleView.setText(rewardContent.getRewardType() ==3? R.string.sitting_title_luck:R.string.sitting_title_normal);

        // A single reward gets one column; any other count uses three, so four rewards lay out as
        // a row of 3 and a row of 1.
        int spanCount = 3;
        if (rewardContent.getRewardBeanList().size() == 1) {
            spanCount = 1;
        }

        RewardAdapter adapter = new RewardAdapter();
        adapter.setRewards(rewardContent.getRewardBeanList());
        // Vertical scrolling is turned off, so the grid does not scroll inside the dialog.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // A fresh adapter and layout manager are attached on every show.
        rewardList.setAdapter(adapter);
        rewardList.setLayoutManager(layoutManager);

    }

    public class RewardViewHolder extends RecyclerView.ViewHolder{
        public View itemRoot;
        public LowMemImageView icon;
        public TextView countText;

        public RewardViewHolder(View v){
            super(v);
            itemRoot = v;
            icon = (LowMemImageView)v.findViewById(R.id.item_img);
            countText = (TextView)v.findViewById(R.id.item_text);
        }
    }

    public class RewardAdapter extends RecyclerView.Adapter{

        /**
         * The caller's list reference is stored as given, and later changes to it are not
         * announced to the RecyclerView.
         */
        public List<SittingRewardMsgContent.RewardItem2> rewards;

        public RewardAdapter(){
        }

        @Override
        public int getItemCount() {
            return rewards != null?rewards.size():0;
        }

        public void setRewards(List<SittingRewardMsgContent.RewardItem2> rewards) {
            this.rewards = rewards;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder == null || rewards == null || rewards.get(position) == null)
                return;

            SittingRewardMsgContent.RewardItem2 item2 = rewards.get(position);
            if(item2 != null && holder != null && holder instanceof RewardViewHolder){
                RewardViewHolder viewHolder = (RewardViewHolder)holder;
                // Items of this type show a coin and their raw count. Every other item shows
                // dialogImg, passed along with R.drawable.gift, and its countDownTime as days.
                if(item2.type == -100){//金币数量
                    viewHolder.icon.displayImage(R.drawable.coin);
                    viewHolder.countText.setText(item2.count+"");
                }else{
                    viewHolder.icon.displayImage(item2.dialogImg, R.drawable.gift);
                    viewHolder.countText.setText(formatDays(item2.countDownTime));
                }
            }


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout_* attributes from XML are
            // not applied against the RecyclerView.
            View convertView = View.inflate(AppState.getApplication(), R.layout.item_reward_result, null);
            return new RewardViewHolder(convertView);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.close_btn || id == R.id.tv_check){
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sitting_result_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is a fixed 268dp converted to pixels, and the height follows the content.
        params.width = DensityUtil.dpToPx(268.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(params);

        // initView must come after setContentView, because findViewById needs the inflated layout.
        initView();

    }

    @Override
    public void onShow(DialogInterface dialog) {
        showRewards();
    }
}
