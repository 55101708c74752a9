/*
 * Shows a list of tasks in a RecyclerView, picking one of four row holders from each task's type:
 * a seven-card check-in row, a watch-live row that nests a horizontal WatchListAdapter, a daily
 * star row, and a normal row for every other type. Each holder's constructor styles its row from
 * mSource, and bind fills it from the TaskInfoNew at that position. Clicks start network requests,
 * either a check-in through CheckInPresenter or a reward claim through HttpManager with a
 * TaskDoneMessage, using callback objects built around the clicked listener or holder.
 * applyStatusChange and updateCheckInView are the public ways to refresh a normal row or the
 * check-in button after such a request. taskList is the caller's list held by reference, so rows
 * removed here disappear from that list too.
 */
package com.cmcm.user.task.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.http.HttpManager;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.checkin.presenter.CheckInPresenter;
import com.cmcm.user.checkin.presenter.bo.CheckInBO;
import com.cmcm.user.checkin.presenter.bo.StatusBO;
import com.cmcm.user.checkin.view.CheckCard;
import com.cmcm.user.task.CheckInTaskInfo;
import com.cmcm.user.task.TaskInfoNew;
import com.cmcm.user.task.WatchLiveTaskInfo;
import com.cmcm.user.task.callback.CheckInRequestCallback;
import com.cmcm.user.task.callback.CheckInViewUpdater;
import com.cmcm.user.task.callback.TaskDoneCallback;
import com.cmcm.user.task.message.TaskDoneMessage;
import com.cmcm.view.LowMemImageView;
import com.torrovex.cmvideo.chat.activity.CMRecyclerView;
import com.torrovex.cmvideo.chat.activity.IMStateMachine;
import com.torrovex.cmvideo.chat.util.CustomToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    public ArrayList<TaskInfoNew> taskList;
    /**
     * Set once at construction: 3 gives every row a transparent background with light text, any
     * other value a white background with dark text, and 2 also decides where a share click goes.
     */
    public int mSource;
    /**
     * Only the daily row's more image forwards its clicks here.
     */
    public View.OnClickListener itemClickListener;
    public Context mContext;
    /**
     * Used by updateCheckInView to post button updates and handed to every nested
     * WatchListAdapter.
     */
    public Handler mBaseHandler;
    /**
     * Called at the end of applyStatusChange and handed down to each nested WatchListAdapter.
     */
    public OnStarChangeListener starChangeListener;

    public FragmentCallback callback;

    public interface FragmentCallback {
        /**
         * 签到Fragment回调
         */
        void onCheckIn(CheckInBO bo);
    }

    /**
     * The list is kept, not copied, and may be null; getItemCount then reports zero rows.
     */
    public TaskAdapter(Context context, ArrayList<TaskInfoNew> list, int src, Handler handler, FragmentCallback fragmentCallback) {
        taskList = list;
        mContext = context;
        mSource = src;
        mBaseHandler = handler;
        callback = fragmentCallback;
    }

    /**
     * A context that is not an Activity counts as not alive, so check-in clicks do nothing for an
     * adapter built with such a context.
     */
    public final boolean isActivityAlive() {
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        if (activity == null) {
            return false;
        }
        return !activity.isDestroyed() && !activity.isFinishing();
    }

    @Override
    public int getItemCount() {
        return taskList != null ? taskList.size() : 0;
    }

    /**
     * Lets the host react after a task's reward state changes and the rows have been updated.
     */
    public static interface OnStarChangeListener {
        void onStarChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Task type 8 maps to the check-in holder, 2 to the watch-live holder, 99 to the daily
        // holder, and any other type to the normal holder; each returned value has a case in
        // onCreateViewHolder.
        TaskInfoNew info = taskList.get(position);
        if (info.getTaskType() == 8) {
            return 6;
        } else if (info.getTaskType() == 2) {
            return 4;
        } else if (info.getTaskType() == 99) {
            return 3;
        } else {
            return 1;
        }
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        itemClickListener = clickListener;
    }

    @Override
    public TaskAdapter.TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type that getItemViewType never returns.
        TaskViewHolder holder = null;
        switch (viewType) {
            case 1:
                View normalItem = LayoutInflater.from(mContext).inflate(R.layout.fra_task_normal_item, parent, false);
                holder = new NormalViewHolder(normalItem);
                break;
            case 4:
                View watchItem = LayoutInflater.from(mContext).inflate(R.layout.fra_task_watchlive_item, parent, false);
                holder = new WatchLiveViewHolder(watchItem);
                break;
            case 6:
                View checkInItem = LayoutInflater.from(mContext).inflate(R.layout.fra_task_checkin_big_item, parent, false);
                holder = new CheckInViewHolder(checkInItem);
                break;
            case 3:
                View dailyItem = LayoutInflater.from(mContext).inflate(R.layout.fra_task_daily_item, parent, false);
                holder = new DailyViewHolder(dailyItem);
                break;
            default:
                break;

        }
        return holder;
    }

    public void setStarChangeListener(OnStarChangeListener listener) {
        starChangeListener = listener;
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // The position is passed on so normal holders can notify a change at it later.
        holder.bind(taskList.get(position), position);
    }

    /**
     * Common base so onBindViewHolder can bind any row without knowing its concrete holder.
     */
    abstract class TaskViewHolder extends RecyclerView.ViewHolder {
        public TaskViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(TaskInfoNew tin, int position);
    }

    public class CheckInViewHolder extends TaskViewHolder {
        public TextView checkInButton = null;
        /**
         * Filled in the same order as checkCardIds; the constructor and bind loops both assume
         * exactly seven cards.
         */
        public CheckCard[] checkCards = new CheckCard[7];
        public int[] checkCardIds = new int[]{
                R.id.check_card_1, R.id.check_card_2, R.id.check_card_3,
                R.id.check_card_4, R.id.check_card_5, R.id.check_card_6,
                R.id.check_card_7};

        public CheckInViewHolder(View itemView) {
            super(itemView);
            checkInButton = (TextView) itemView.findViewById(R.id.tv_checkin_btn);
            for (int i = 0; i < 7; i++) {
                checkCards[i] = (CheckCard) itemView.findViewById(checkCardIds[i]);
            }
        }

        @Override
        public void bind(TaskInfoNew taskInfo, int position) {
            // Any other info leaves the row showing whatever it was last bound to.
            if (taskInfo == null || !(taskInfo instanceof CheckInTaskInfo)) {
                return;
            }
            CheckInTaskInfo info = (CheckInTaskInfo) taskInfo;
            final StatusBO bo = info.getStatus2();
            final SparseArray<String> expDescription = info.getDescriptions();
            // A finished run of seven with nothing signed restarts the count: signed 0 and count 7
            // become count 0, so the loop below puts card 0 in state 3 and the other six in state
            // 4.
            if (bo.getSigned() == 0 && bo.getCount() == 7) {
                bo.setCount(0);
            }
            // 判断是否可以签到
            if (info.isSignedIn()) {
                // isSignedIn alone decides the button's label, color and enabled state.
                checkInButton.setText(R.string.task_daily_btn_check_in);
                checkInButton.setTextColor(0xffffffff);
                checkInButton.setEnabled(true);
            } else {
                checkInButton.setText(R.string.task_daily_btn_checked_in);
                checkInButton.setTextColor(0xffafafaf);
                checkInButton.setEnabled(false);
            }
            checkInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checked on every tap because the activity may have closed since the row
                    // was bound.
                    if(!isActivityAlive()){
                        return;
                    }
                    // Disabling before the request means further taps cannot send more check-in
                    // requests while this one is pending.
                    checkInButton.setEnabled(false);
                    // 签到
                    CheckInPresenter.getInstance().requestCheckIn(new CheckInRequestCallback(this));
                }
            });

            // Each card gets state 1 before the current count, state 2 or 3 at it depending on the
            // signed flag, and state 4 after it; for example count 3 with signed 1 gives cards 0
            // to 2 state 1, card 3 state 2, and cards 4 to 6 state 4.
            for (int i = 0; i <= 6;i++) {
                // The description array is keyed from 1 to 7, one past the card index.
                checkCards[i].setExpNumber(expDescription.get(i + 1));
                if (i < bo.getCount()) {
                    checkCards[i].setState(1);
                } else if (i == bo.getCount()) {
                    if (bo.getSigned() == 1) {
                        checkCards[i].setState(2);
                    } else {
                        checkCards[i].setState(3);
                    }
                } else {
                    checkCards[i].setState(4);
                }
            }
        }
    }

    public class NormalViewHolder extends TaskViewHolder implements View.OnClickListener {
        public View itemView;
        public TextView title;
        public TextView desc;
        public TextView action;
        public TextView achieveText;
        public View actionView;
        /**
         * Set on every bind so onClick and applyStatusChange act on the task currently shown.
         */
        public TaskInfoNew taskInfo;
        public int position;
        /**
         * Captured before any binding so bind can restore the normal look after a claimed row
         * changed it.
         */
        private ColorStateList achieveColors;
        private Drawable achieveBackground;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = (TextView) itemView.findViewById(R.id.tv_share_title);
            desc = (TextView) itemView.findViewById(R.id.tv_share_desc);
            achieveText = (TextView) itemView.findViewById(R.id.tv_share_achieve);
            achieveColors = achieveText.getTextColors();
            achieveBackground = achieveText.getBackground();
            action = (TextView) itemView.findViewById(R.id.tv_share_btn);
            actionView = itemView.findViewById(R.id.rl_share_btn);
            View line = itemView.findViewById(R.id.line);
            // Same source-based styling as the watch-live and daily holders.
            if (mSource == 3) {
                itemView.setBackgroundColor(0x0);
                title.setTextColor(0xffffffff);
                desc.setTextColor(0x99ffffff);
                line.setBackgroundColor(0x3dffffff);
            } else {
                itemView.setBackgroundColor(0xffffffff);
                title.setTextColor(0xff333333);
                desc.setTextColor(0x99333333);
                line.setBackgroundColor(0xffe0e0e0);
            }
        }


        /**
         * Removes a completed profile, sns or email row, refreshes a share row in place, and then
         * notifies the star listener for every task type.
         */
        public final void applyStatusChange() {
            switch (taskInfo.getTaskType()) {
                // profile, sns, email
                case 5:
                case 6:
                case 7:
                    // indexOf finds the row's current index, which stays right even after earlier
                    // removals have shifted rows; if the task is gone nothing is removed.
                    int index = taskList.indexOf(taskInfo);
                    if (index >= 0) {
                        taskList.remove(index);
                        notifyItemRemoved(index);
                    }

                    break;
                // share
                case 3:
                    // Uses the position stored at bind time.
                    notifyItemChanged(position);
                    break;
                default:
                    break;
            }
            if (starChangeListener != null) {
                starChangeListener.onStarChanged();
            }
        }

        @Override
        public void onClick(View v) {
            // Reward count 2 sends a claim for this task type, with the callback built around this
            // holder; count 3 ignores the tap; other counts fall through to the per-type action.
            if(taskInfo.getRewardCount() == 2 ) {
                TaskDoneMessage msg = new TaskDoneMessage(taskInfo.getTaskType(), new TaskDoneCallback(this));
                HttpManager.getInstance().send(msg);
                return;
            } else if (taskInfo.getRewardCount() == 3) {
                return;
            }
            // Type actions run only when the tap came from the row itself, the view bind registers
            // this listener on.
            if (v == itemView) {
                switch (taskInfo.getTaskType()) {
                    // share
                    case 3:
                        // Source 2 posts a share event on the default EventBus; every other source
                        // only shows a toast.
                        if (mSource == 2) {
                            // 弹出分享dialog
                            EventBus.getDefault().ja(new IMStateMachine.ShareVideoNotification());
                        } else {
                            CustomToast.showToast(mContext, R.string.task_share_toast, 1000);
                        }
                        break;
                    // email
                    case 7:
                        CalvaTraClient.getInstance().getLiveInterface().startSnsConnectAct(mContext, 2);
                        break;
                    // sns
                    case 6:
                        CalvaTraClient.getInstance().getLiveInterface().startSnsConnectAct(mContext, 1);
                        break;
                    // profile
                    case 5:
                        CalvaTraClient.getInstance().getLiveInterface().startEditAttribActivity(mContext, 0);
                    default:
                        break;
                }
            }
        }

        @Override
        public void bind(TaskInfoNew taskInfo, int position) {
            this.taskInfo = taskInfo;
            this.position = position;
            // Setting a listener makes the view clickable again, undoing setClickable(false) from
            // a previous claimed bind when the holder is recycled.
            itemView.setOnClickListener(this);
            itemView.setEnabled(true);
            // Reset before the reward branches so a recycled row does not keep the gray claimed
            // colors.
            achieveText.setTextColor(achieveColors);
            achieveText.setBackground(achieveBackground);
            int targetCount = taskInfo.getTargetCount();
            // For progress 1 and target 3 this gives "(1/3)", appended to the title below.
            String finishedCount = String.format("(%d/%d)", taskInfo.getCurrentProgress(),targetCount);
            switch (taskInfo.getTaskType()) {
                case 3:
                    title.setText(mContext.getString(R.string.task_share_broadcasts_title) + finishedCount);
                    desc.setText("");
                    action.setText(R.string.task_share_broadcasts_share);
                    break;
                case 5:
                    title.setText(mContext.getString(R.string.task_complete_profile_title) + finishedCount);
                    desc.setText(R.string.task_complete_profile_desc);
                    action.setText(R.string.task_complete_profile_edit);
                    break;
                case 7:
                    title.setText(mContext.getString(R.string.task_connect_email_title) + finishedCount);
                    desc.setText(R.string.task_connect_email_desc);
                    action.setText(R.string.task_connect_sns_connect);
                    break;
                case 6:
                    title.setText(mContext.getString(R.string.task_connect_sns_title) + finishedCount);
                    desc.setText(R.string.task_connect_sns_desc);
                    action.setText(R.string.task_connect_sns_connect);
                    break;
                default:
                    break;
            }

            // Reward count 0 shows the action button, 2 shows a claim label instead, and 3 shows a
            // gray claimed label and disables the row.
            if (taskInfo.getRewardCount() == 0) {
                actionView.setVisibility(View.VISIBLE);
                achieveText.setVisibility(View.GONE);
            }

            if (taskInfo.getRewardCount() == 2) {
                actionView.setVisibility(View.GONE);
                achieveText.setVisibility(View.VISIBLE);
                achieveText.setText(R.string.task_watch_claim);
            }

            if (taskInfo.getRewardCount() == 3) {
                actionView.setVisibility(View.GONE);
                achieveText.setVisibility(View.VISIBLE);
                achieveText.setText(R.string.task_watch_claimed);
                achieveText.setTextColor(0x4d333333);
                achieveText.setBackgroundResource(R.drawable.bg_btn_receive_gray);
                // Together with the count-3 check in onClick, this keeps a claimed task from being
                // acted on again.
                itemView.setEnabled(false);
                itemView.setClickable(false);
            }
        }
    }

    class WatchLiveViewHolder extends TaskViewHolder {
        public CMRecyclerView mRecyclerView;

        public WatchLiveViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = (CMRecyclerView) itemView.findViewById(R.id.watch_list);
            // A horizontal layout manager with auto-measure turned off scrolls the sub-task cards
            // sideways inside this row.
            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(mContext);
            layoutManager.setAutoMeasureEnabled(false);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            TextView title = (TextView) itemView.findViewById(R.id.tv_watch_live_title);
            TextView desc = (TextView) itemView.findViewById(R.id.tv_watch_live_desc);
            View line = itemView.findViewById(R.id.line);
            if (mSource == 3) {
                itemView.setBackgroundColor(0x0);
                title.setTextColor(0xffffffff);
                desc.setTextColor(0x99ffffff);
                line.setBackgroundColor(0x3dffffff);
            } else {
                itemView.setBackgroundColor(0xffffffff);
                title.setTextColor(0xff333333);
                desc.setTextColor(0x99333333);
                line.setBackgroundColor(0xffe0e0e0);
            }
        }

        @Override
        public void bind(TaskInfoNew task, int position) {
            // The cast assumes every type-2 task, the type getItemViewType routes here, is a
            // WatchLiveTaskInfo.
            WatchLiveTaskInfo info = (WatchLiveTaskInfo) task;
            // A fresh nested adapter is built on each bind from the task's sub-tasks and shares
            // this adapter's handler, source and star listener.
            WatchListAdapter adapter = new WatchListAdapter(mContext, mSource, info.getSubTasks(), mBaseHandler);
            adapter.setStarChangeListener(starChangeListener);
            mRecyclerView.setAdapter(adapter);
        }
    }

    class DailyViewHolder extends TaskViewHolder {
        public LowMemImageView moreImage;
        public TextView starNum;

        public DailyViewHolder(View itemView) {
            super(itemView);
            moreImage = (LowMemImageView) itemView.findViewById(R.id.iv_more);
            starNum = (TextView) itemView.findViewById(R.id.tv_star_num);
            TextView title = (TextView) itemView.findViewById(R.id.tv_daily_star_task);
            View line = itemView.findViewById(R.id.line);
            if (mSource == 3) {
                itemView.setBackgroundColor(0x0);
                title.setTextColor(0xffffffff);
                line.setBackgroundColor(0x3dffffff);
            } else {
                itemView.setBackgroundColor(0xffffffff);
                title.setTextColor(0xff333333);
                line.setBackgroundColor(0xffe0e0e0);
            }
        }

        @Override
        public void bind(TaskInfoNew task, int position) {
            // Read from the current account on each bind, so the count updates whenever the row is
            // rebound.
            starNum.setText(AccountManager.getInstance().getCurrentAccount().starCount + "");
            moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a listener set after binding still
                    // receives clicks.
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Computes the check-in count left to show and hands the button update to the handler, so it
     * runs later on that handler's thread.
     */
    public final void updateCheckInView(final TextView btn,  final CheckInBO bo) {
        // Count plus one minus the signed flag: count 2 with signed 1 gives 2, and count 2 with
        // signed 0 gives 3.
        int leftTime = bo.getCount() + 1 - bo.getSigned();
        mBaseHandler.post(new CheckInViewUpdater(this, btn, bo, leftTime));
    }
}
