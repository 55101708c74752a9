/*
 * Shows the sub-tasks of one watch-live task as a horizontal row of star cards, all using one
 * layout and one holder type. Each card's icon, star label, button text, colors, progress bar and
 * clickability follow from its reward count, where 3 is completed, 2 is waiting to be claimed, 1
 * is in progress and 0 or any other value is the waiting look. Only a card with reward count 2
 * gets a click listener, which sends a TaskDoneMessage with a WatchTaskDoneCallback. An
 * in-progress card measures its progress from the previous entry in taskList, so the list order
 * matters.
 */
package com.cmcm.user.task.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.livesdk.R;
import com.cmcm.user.task.TaskInfoNew;
import com.cmcm.user.task.callback.WatchTaskDoneCallback;
import com.cmcm.user.task.message.TaskDoneMessage;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;

public class WatchListAdapter extends RecyclerView.Adapter<WatchListAdapter.WatchListViewHolder> {
    public ArrayList<TaskInfoNew> taskList;
    public Context mContext;
    public Handler mBaseHandler;
    /**
     * Received from TaskAdapter and kept so the host can be told about star changes.
     */
    public TaskAdapter.OnStarChangeListener starChangeListener;

    /**
     * 3 gives cards a transparent background and white star text; other values give a white
     * background and dark text.
     */
    public int source;

    /**
     * Unlike TaskAdapter, the source comes before the list in the arguments.
     */
    public WatchListAdapter(Context context, int src, ArrayList<TaskInfoNew> list, Handler handler) {
        taskList = list;
        mContext = context;
        source = src;
        mBaseHandler = handler;
    }

    @Override
    public int getItemCount() {
        return taskList != null ? taskList.size() : 0;
    }

    @Override
    public void onBindViewHolder(WatchListViewHolder holder, int position) {
        holder.bind(taskList.get(position), position);
    }

    /**
     * Every position uses the same layout, so the view type is ignored.
     */
    @Override
    public WatchListAdapter.WatchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View star1Item = LayoutInflater.from(mContext).inflate(R.layout.fra_task_watchlive_item_list_item, parent, false);
        return new WatchStarViewHolder(star1Item);
    }


    abstract class WatchListViewHolder extends RecyclerView.ViewHolder {
        public WatchListViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(TaskInfoNew tin, int position);
    }


    public class WatchStarViewHolder extends WatchListViewHolder {
        public LowMemImageView starImage;
        public TextView starNum;
        public TextView action;
        public ProgressBar progressBar;

        public WatchStarViewHolder(View itemView) {
            super(itemView);
            starImage = (LowMemImageView) itemView.findViewById(R.id.iv_watch_star1);
            starNum = (TextView) itemView.findViewById(R.id.tv_watch_star1);
            action = (TextView) itemView.findViewById(R.id.tv_star1_btn);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            // The row background is set once per holder, since the source never changes.
            if (source == 3) {
                itemView.setBackgroundColor(0x0);
            } else {
                itemView.setBackgroundColor(0xffffffff);
            }
        }

        @Override
        public void bind(final TaskInfoNew taskInfo, int position) {
            // All display choices come from the reward count through the helper methods below.
            starImage.displayImage(getStarIcon(taskInfo.getRewardCount()));
            starNum.setText(taskInfo.getCompletedCount() + " " + ApplicationDelegate.getApplication().getString(R.string.task_watch_stars));
            starNum.setTextColor(getStarTextColor(taskInfo.getRewardCount()));
            action.setText(getActionText(taskInfo.getRewardCount()));
            action.setTextColor(getActionTextColor(taskInfo.getRewardCount()));
            updateProgress(taskInfo, position);
            // Cleared first so a recycled holder does not keep a previous card's claim listener;
            // the setClickable calls below must run after this, or a claimed card could end up
            // clickable.
            action.setOnClickListener(null);
            if (taskInfo.getRewardCount() == 3) {
                action.setEnabled(false);
                action.setClickable(false);
            } else {
                action.setEnabled(true);
                action.setClickable(true);
            }

            // Only a claimable card gets a listener; the claim sends the task type and its status
            // value.
            if(taskInfo.getRewardCount() == 2) {
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskDoneMessage msg = new TaskDoneMessage(taskInfo.getTaskType(), taskInfo.getStatus(), new WatchTaskDoneCallback(this));
                        HttpManager.getInstance().send(msg);
                    }
                });
            }
        }

        public final int getStarIcon(int rewardCount) {
            // Counts 2 and 3 show the achieved star, every other count the unachieved one.
            if (rewardCount == 2 || rewardCount == 3) {
                return R.drawable.task_star_icon;
            } else {
                return R.drawable.task_star_unachieve_icon;
            }
        }

        public final int getStarTextColor(int rewardCount) {
            // Only claimed cards use the theme color; the rest depend on the source.
            if (rewardCount == 3) {
                return ApplicationDelegate.getApplication().getResources().getColor(R.color.color_theme_ff);
            }
            return source == 3 ? 0xffffffff : 0x99333333;
        }

        public final int getActionText(int rewardCount) {
            switch (rewardCount) {
                case 3:
                    return R.string.task_watch_claimed;
                case 2:
                    return R.string.task_watch_claim;
                case 0:
                    return R.string.task_watch_waiting;
                // Count 1 and any unknown count show the watching label.
                case 1:
                default:
                    return R.string.task_watch_watching;
            }
        }

        public final int getActionTextColor(int rewardCount) {
            switch (rewardCount) {
                case 3:
                    return 0x4d333333;
                case 2:
                    return 0xffffffff;
                case 1:
                    return 0xffbe00e5;
                // Count 0 and unknown counts share the gray used for claimed cards.
                case 0:
                default:
                    return 0x4d333333;
            }

        }

        /**
         * Sets the bar and the button background for the reward count; in progress, each card's
         * bar spans only from the previous sub-task's status times 60 to its own.
         */
        public final void updateProgress(TaskInfoNew taskInfo, int position) {
            int rewardCount = taskInfo.getRewardCount();
            switch (rewardCount) {
                // 已完成
                case 3:
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    action.setBackgroundResource(0);
                    break;
                // 待领取
                case 2:
                    // INVISIBLE keeps the bar's space, so the card keeps its size while the pink
                    // claim button shows.
                    progressBar.setVisibility(View.INVISIBLE);
                    action.setBackgroundResource(R.drawable.bg_btn_checkin_pink);
                    break;
                // 进行中
                case 1:
                    progressBar.setVisibility(View.VISIBLE);
                    action.setBackgroundResource(0);
                    // The first card measures from zero: status 5 and timestamp 120 give max 300
                    // and progress 120.
                    if (position == 0) {
                        progressBar.setMax((int) (taskInfo.getStatus() * 60));
                        progressBar.setProgress((int) (taskInfo.getTimestamp()));
                    } else if (position > 0) {
                        // With the previous status 5, this status 10 and timestamp 420, max is 300
                        // and progress is 120.
                        TaskInfoNew prevInfo = taskList.get(position - 1);
                        progressBar.setMax((int) (taskInfo.getStatus() * 60 - prevInfo.getStatus() * 60));
                        progressBar.setProgress((int) (taskInfo.getTimestamp() - prevInfo.getStatus() * 60));
                    }
                    break;
                case 0:
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    action.setBackgroundResource(0);
                    break;
                default:
                    break;
            }
        }
    }

    public void setStarChangeListener(TaskAdapter.OnStarChangeListener listener) {
        starChangeListener = listener;
    }
}
