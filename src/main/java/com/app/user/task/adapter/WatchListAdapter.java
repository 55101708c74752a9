/*
 * Shows a list of CheckInItem rows, each with a star icon, star count, action button and progress
 * bar whose look is chosen by the item's getBottom() value (0 to 3). onCreateViewHolder inflates
 * one row layout and WatchListItemViewHolder.bind fills it. updateProgress reads the previous item
 * in the shared items list, so each bar covers only the span between two thresholds. When bottom
 * is 2 the button sends a TaskDoneRequest through HttpManager; the callback is posted to the
 * supplied Handler, which marks the item 3, redraws the row and may notify the listener. The mode
 * given at construction picks transparent or white row backgrounds and the default star color.
 */
package com.app.user.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chatroom.ToastUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.user.session.UserSession;
import app.checkin.popup.CheckInItem;
import app.newtask.request.TaskDoneRequest;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class WatchListAdapter extends RecyclerView.Adapter<WatchListAdapter.BaseItemViewHolder> {
    /**
     * Read both by onBindViewHolder and by updateProgress, which also looks up the item at
     * position - 1; a null list yields zero rows.
     */
    public ArrayList<CheckInItem> items;
    public Context context;
    /**
     * Mode 3 gives rows a transparent background and white default star text; any other value
     * gives white rows and translucent grey text.
     */
    public int mode;

    public TaskAdapter.TaskChangeListener actionListener;
    /**
     * Must be set before any claim click, because the request callback posts all of its result
     * handling to this Handler, and the row and listener are touched on its thread.
     */
    public Handler handler;

    public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {
        public BaseItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(CheckInItem item, int position);
    }

    public class WatchListItemViewHolder extends BaseItemViewHolder {

        public TextView actionButton;
        public LowMemImageView thumbnail;
        public TextView starText;
        public ProgressBar progressBar;

        public WatchListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_watch_star1);
            starText = itemView.findViewById(R.id.tv_watch_star1);
            actionButton = itemView.findViewById(R.id.tv_star1_btn);
            progressBar = itemView.findViewById(R.id.progress_bar);
            // Mode is read from the outer adapter when the holder is built, so a reused row keeps
            // the background chosen at creation.
            if (mode == 3) {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                itemView.setBackgroundColor(0xFFFFFFFF);
            }
        }

        @Override
        public void bind(CheckInItem item, int position) {
            // Every visual here is chosen from getBottom(): 2 and 3 show the achieved star icon,
            // any other value the unachieved one.
            thumbnail.displayImage(getIconRes(item.getBottom()));
            starText.setText(item.getCount() + " " + AppState.getApplication().getString(R.string.task_watch_stars));
            starText.setTextColor(getStarColor(item.getBottom()));
            actionButton.setText(getButtonTextRes(item.getBottom()));
            actionButton.setTextColor(getButtonTextColor(item.getBottom()));
            updateProgress(item, position);
            // The listener is cleared first because holders are recycled; without this, a row that
            // was once claimable would still send a request after being rebound to another state.
            actionButton.setOnClickListener(null);
            // Only bottom 3 disables the button; states 0 and 1 stay enabled, but with no listener
            // a tap on them does nothing.
            if (item.getBottom() == 3) {
                actionButton.setEnabled(false);
                actionButton.setClickable(false);
            } else {
                actionButton.setEnabled(true);
                actionButton.setClickable(true);
            }
            if (item.getBottom() == 2) {
                actionButton.setOnClickListener(v -> {
                    {
                        // item.getLeft() and item.getType() are sent as the request arguments; the
                        // item and position used later are the ones captured at bind time.
                        TaskDoneRequest request = new TaskDoneRequest(item.getLeft(), item.getType(), new ResultCallback() {
                            @Override
                            public void onResult(final int resultCode, final Object data) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any reply that is not result code 1 carrying a
                                        // DoneResult falls through to the failure toast below.
                                        if (resultCode == 1 && (data != null &&
                                                data instanceof TaskDoneRequest.DoneResult)) {
                                            TaskDoneRequest.DoneResult doneResult = (TaskDoneRequest.DoneResult) data;
                                            // Status 4001 or 4003 returns with the row unchanged
                                            // and no toast.
                                            if (doneResult.status == 4001
                                                    || doneResult.status == 4003) {
                                                return;
                                            } else if (doneResult.status == 4002) {
                                                item.setBottom(3);
                                                notifyItemChanged(position);
                                                return;
                                            } else {
                                                // A non-zero star value is stored as a string
                                                // through UserSession before the row changes; zero
                                                // leaves the stored value alone.
                                                if(doneResult.star!=0){
                                                    UserSession.getInstance().setExtraInfo(String.valueOf(doneResult.star));
                                                }
                                                // 任务成功完成
                                                item.setBottom(3);
                                                notifyItemChanged(position);
                                                // When isLimit is 1 and addStar is 0 the row still
                                                // shows as claimed, but the listener is not told;
                                                // isLimit 1 with addStar 5 would still notify it.
                                                if (doneResult.isLimit == 1 && doneResult.addStar == 0) {
                                                    return;
                                                }

                                                if (actionListener != null) {
                                                    actionListener.onTaskChanged();
                                                }
                                                return;
                                            }
                                        }
                                        // Reached only when resultCode is not 1 or data is not a
                                        // DoneResult; the toast is shown with duration 1000.
                                        ToastUtil.showToastRes(context, R.string.task_star_done_failed, 1000);
                                    }
                                });
                            }
                        });
                        HttpManager.getInstance().send(request);
                    }
                });
            }
        }

        public final int getIconRes(int bottom) {
            switch (bottom) {
                case 2:
                case 3:
                    return R.drawable.task_star_icon;
                default:
                    return R.drawable.task_star_unachieve_icon;
            }
        }

        /**
         * Bottom 3 uses the theme color; every other state uses white in mode 3 and translucent
         * grey otherwise.
         */
        public final int getStarColor(int bottom) {
            switch (bottom) {
                case 3:
                    return AppState.getApplication().getResources().getColor(R.color.color_theme_ff);
                default:
                    return mode == 3 ? 0xFFFFFFFF : 0x99333333;
            }
        }

        /**
         * Bottom 1 gets purple and 2 white text, drawn on the pink background that updateProgress
         * sets for 2; 0, 3 and anything else get translucent grey.
         */
        public final int getButtonTextColor(int bottom) {
            switch (bottom) {
                case 1:
                    return 0xFFBE00E5;
                case 2:
                    return 0xFFFFFFFF;
                default:
                    return 0x4D333333;
            }
        }

        public final int getButtonTextRes(int bottom) {
            // Values outside 0 to 3 keep this initial text, the same as state 1.
            int result = R.string.task_watch_watching;
            switch (bottom) {
                case 0:
                    result = R.string.task_watch_waiting;
                    break;
                case 1:
                    result = R.string.task_watch_watching;
                    break;
                case 2:
                    result = R.string.task_watch_claim;
                    break;
                case 3:
                    result = R.string.task_watch_claimed;
                    break;
            }
            return result;
        }

        /**
         * Sets bar visibility, range and the button background for the item's state; values
         * outside 0 to 3 change nothing, so a recycled row keeps its old bar and background.
         */
        public final void updateProgress(CheckInItem item, int listPosition) {
            int bottom = item.getBottom();
            switch (bottom) {
                case 0:
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    actionButton.setBackgroundResource(0);
                    break;
                case 1:
                    progressBar.setVisibility(View.VISIBLE);
                    actionButton.setBackgroundResource(0);
                    if (listPosition == 0) {
                        // The first item's bar runs from 0 to its type * 60, with getTime() as
                        // progress; type 5 gives max 300, and a time of 120 fills 120 of 300.
                        long total = item.getType() * 60;
                        progressBar.setMax((int) total);
                        long progress = item.getTime();
                        progressBar.setProgress((int) progress);
                    } else if (listPosition > 0) {
                        // Later items measure only the span above the previous threshold: previous
                        // type 5 and this type 10 give max 600 - 300 = 300, and a time of 420
                        // shows 420 - 300 = 120.
                        CheckInItem preItem = items.get(listPosition - 1);
                        long total = item.getType() * 60 - preItem.getType() * 60;
                        progressBar.setMax((int) total);
                        long progress = item.getTime() - preItem.getType() * 60;
                        progressBar.setProgress((int) progress);
                    }
                    break;
                case 2:
                    // INVISIBLE keeps the bar's space in the layout, so the row does not shift
                    // when the claim background appears.
                    progressBar.setVisibility(View.INVISIBLE);
                    actionButton.setBackgroundResource(R.drawable.bg_btn_checkin_pink);
                    break;
                case 3:
                    progressBar.setVisibility(View.VISIBLE);
                    // Bottom 3 sets progress back to 0; the max stays whatever an earlier bind
                    // set.
                    progressBar.setProgress(0);
                    actionButton.setBackgroundResource(0);
                    break;
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fra_task_watchlive_item_list_item,
                parent, false);
        return new WatchListItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    public WatchListAdapter(Context context, int mode, ArrayList<CheckInItem> list, Handler handler) {
        // The caller's list is stored as is, so later changes to it appear only after a notify
        // call.
        this.items = list;
        this.context = context;
        this.mode = mode;
        this.handler = handler;
    }

    public void setActionListener(TaskAdapter.TaskChangeListener listener) {
        this.actionListener = listener;
    }
}
