/*
 * Drives a RecyclerView task list: each CheckInItem's getLeft value picks one of four row kinds,
 * and onCreateViewHolder inflates the matching holder, which onBindViewHolder then fills. Normal
 * rows show progress and claim state from getTop, getRight and getBottom. Claiming a row sends a
 * TaskDoneRequest, and the result marks the item claimed and removes or redraws the row. The large
 * check-in row shows seven day cards and runs the daily check-in through CheckInPresenter, then
 * onCheckInSuccess updates the button, notifies listeners and may show a reward dialog. Every
 * network result is posted through the shared handler before it touches views or the shared items
 * list.
 */
package com.app.user.task.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.checkin.view.CheckCard;
import com.app.user.checkin.view.dialog.CoinExpDialog;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.LVRecyclerView;

import app.net.callback.ResultCallback;
import app.checkin.presenter.CheckInPresenter;
import app.checkin.stats2.CheckInCounts;
import app.checkin.stats2.CheckInPair;
import app.user.session.UserSession;
import app.checkin.popup.CheckInItem;
import app.checkin.popup.CheckInItemGroup;
import app.checkin.popup.CheckInSpecialItem;
import app.newtask.request.TaskDoneRequest;
import app.chatroom.ToastUtil;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    /**
     * Held by reference from the constructor, so the caller and this adapter share one list;
     * updateAfterClaim removes entries from it in place.
     */
    public ArrayList<CheckInItem> items;
    public Context context;
    /**
     * Read when each holder is created: 3 selects the transparent light-on-dark colors, and 2
     * makes the share task post an event instead of showing a toast; it is also passed on to
     * WatchListAdapter.
     */
    public int viewMode;
    public View.OnClickListener clickListener;
    public TaskChangeListener changeListener;
    /**
     * Request callbacks post to this handler before changing views or items, so it must be set
     * before any claim or check-in can be tapped.
     */
    public Handler handler;
    public CheckInCallback checkInCallback;


    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType and onBindViewHolder, which call
        // items.get, are not reached for it.
        return items != null ? items.size() : 0;
    }

    public interface TaskChangeListener {
        void onTaskChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps getLeft to a view type: 8 gives 6 (check-in cards), 2 gives 4 (watch list), 99
        // gives 3 (daily header), and any other value, such as 5, gives 1 (normal row);
        // onCreateViewHolder must have a case for each.
        CheckInItem task = items.get(position);
        if (task.getLeft() == 8) {
            return 6;
        } else if (task.getLeft() == 2) {
            return 4;
        } else if (task.getLeft() == 99) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Only an Activity context can count as alive, so an application context returns false, which
     * blocks check-in taps and the reward dialog.
     */
    public final boolean isContextAlive() {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return false;
        } else {
            return !activity.isDestroyed() && !activity.isFinishing();
        }
    }

    /**
     * Base for all row holders; onBindViewHolder calls bind with the item at the given position.
     */
    public abstract class TaskViewHolder extends RecyclerView.ViewHolder {

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(CheckInItem task, int position);
    }

    public class NormalViewHolder extends TaskViewHolder implements View.OnClickListener {
        public View rootView;

        public TextView titleView;
        public TextView descView;
        public TextView achieveView;
        public View actionLayout;
        public TextView actionButton;
        /**
         * The original text colors and background are captured so bind can restore them on a
         * recycled holder after the claimed state has grayed them.
         */
        private ColorStateList achieveColors;
        private Drawable achieveBackground;

        public CheckInItem task;

        /**
         * Position recorded at the last bind; updateAfterClaim uses it to redraw a share task row.
         */
        public int position;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;

            titleView = itemView.findViewById(R.id.tv_share_title);
            descView = itemView.findViewById(R.id.tv_share_desc);
            achieveView = itemView.findViewById(R.id.tv_share_achieve);
            actionButton = itemView.findViewById(R.id.tv_share_btn);
            actionLayout = itemView.findViewById(R.id.rl_share_btn);
            achieveColors = achieveView.getTextColors();
            achieveBackground = achieveView.getBackground();
            View line = itemView.findViewById(R.id.line);
            // Colors are chosen once, when the holder is created, so changing viewMode later
            // affects only newly created holders.
            if (viewMode == 3) {
                itemView.setBackgroundColor(Color.TRANSPARENT);
                titleView.setTextColor(0xffffffff);
                descView.setTextColor(0x99ffffff);
                line.setBackgroundColor(0x3dFFFFFF);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
                titleView.setTextColor(0xff333333);
                descView.setTextColor(0x99333333);
                line.setBackgroundColor(0xffe0e0e0);
            }
        }

        @Override
        public void bind(CheckInItem task, int pos) {
            this.task = task;
            this.position = pos;
            // Listener, enabled state and achieve styling are reset on every bind because a
            // claimed row disables itself, and a recycled holder would otherwise keep that state.
            rootView.setOnClickListener(this);
            rootView.setEnabled(true);
            achieveView.setTextColor(achieveColors);
            achieveView.setBackground(achieveBackground);

            int max = task.getTop();
            int count = task.getRight();
            // For getRight 1 and getTop 3 this builds "(1/3)", which is appended to the title for
            // each handled task kind.
            String progress = String.format("(%d/%d)", count, max);

            int left = task.getLeft();
            // Only left values 3, 5, 6 and 7 set texts; any other value keeps the texts from this
            // holder's previous bind.
            switch (left) {
                case 3:
                    titleView.setText(context.getString(R.string.task_share_broadcasts_title) + progress);
                    descView.setText("");
                    actionButton.setText(R.string.task_share_broadcasts_share);
                    break;
                case 5:
                    titleView.setText(context.getString(R.string.task_complete_profile_title) + progress);
                    descView.setText(R.string.task_complete_profile_desc);
                    actionButton.setText(R.string.task_complete_profile_edit);
                    break;
                case 6:
                    titleView.setText(context.getString(R.string.task_connect_sns_title) + progress);
                    descView.setText(R.string.task_connect_sns_desc);
                    actionButton.setText(R.string.task_connect_sns_connect);
                    break;
                case 7:
                    titleView.setText(context.getString(R.string.task_connect_email_title) + progress);
                    descView.setText(R.string.task_connect_email_desc);
                    actionButton.setText(R.string.task_connect_sns_connect);
                    break;
            }

            // Bottom 0 shows the action button, 2 shows the claim label, and 3 shows the gray
            // claimed label and makes the row unclickable. Other values change no visibility, so
            // it carries over from the last bind of this holder.
            if (task.getBottom() == 0) {
                actionLayout.setVisibility(View.VISIBLE);
                achieveView.setVisibility(View.GONE);
            }

            if (task.getBottom() == 2) {
                actionLayout.setVisibility(View.GONE);
                achieveView.setVisibility(View.VISIBLE);
                achieveView.setText(R.string.task_watch_claim);
            }

            if (task.getBottom() == 3) {
                actionLayout.setVisibility(View.GONE);
                achieveView.setVisibility(View.VISIBLE);
                achieveView.setText(R.string.task_watch_claimed);
                achieveView.setTextColor(0x4D333333);
                achieveView.setBackgroundResource(R.drawable.bg_btn_receive_gray);

                rootView.setEnabled(false);
                rootView.setClickable(false);
            }
        }

        /**
         * Left 5, 6 and 7 rows are dropped from the shared list and the removal is animated; left
         * 3 rows stay and are redrawn so bind shows their new claimed state; then changeListener
         * is told the tasks changed.
         */
        public final void updateAfterClaim() {
            int left = task.getLeft();
            switch (left) {
                case 7:
                case 6:
                case 5:
                {
                    // indexOf finds the item by equals and returns -1 if it is already gone, for
                    // example after a second result for the same row, which the guard skips.
                    int index = items.indexOf(task);
                    if (index >= 0) {
                        items.remove(index);
                        notifyItemRemoved(index);
                    }
                }
                break;
                case 3: {
                    // Redraws the position recorded at bind time, so bind runs again and sees
                    // getBottom 3.
                    notifyItemChanged(position);
                }
                break;
                default:
                    break;
            }

            if (changeListener != null) {
                changeListener.onTaskChanged();
            }
        }

        @Override
        public void onClick(View v) {
            // A claimable row sends the claim request on any tap and returns, so the navigation
            // actions below only run for unclaimed rows.
            if (task.getBottom() == 2) {
                TaskDoneRequest req = new TaskDoneRequest(task.getLeft(), new ResultCallback() {
                    @Override
                    public void onResult(final int status, final Object data) {
                        // Posting to the handler keeps the task mutation and the notify calls on
                        // the handler's thread, whichever thread delivers the result.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Success needs status 1 and a DoneResult payload; anything else
                                // shows the failure toast for 1000 ms and leaves the row
                                // claimable.
                                if (status == 1 && data != null && (data instanceof TaskDoneRequest.DoneResult)) {
                                    TaskDoneRequest.DoneResult doneResult = (TaskDoneRequest.DoneResult) data;
                                    int renderStatus = doneResult.status;

                                    // Result status 4002 is also treated as claimed without a star
                                    // update, while 4001 and 4003 leave the row unchanged.
                                    if (renderStatus == 4001) {

                                    } else if (renderStatus == 4002){
                                        task.setBottom(3);
                                        updateAfterClaim();
                                    } else if (renderStatus == 4003) {

                                    } else {
                                        // task done success
                                        if (doneResult.star != 0) {
                                            // A nonzero star value is stored as text, so 20 is
                                            // saved as "20"; zero leaves the stored value
                                            // unchanged.
                                            UserSession.getInstance().setExtraInfo(String.valueOf(doneResult.star));
                                        }

                                        // Marking the item claimed before updateAfterClaim ensures
                                        // that a redraw of a share row binds the gray claimed
                                        // label.
                                        task.setBottom(3);
                                        updateAfterClaim();

                                        if (doneResult.isLimit == 1 && doneResult.addStar == 0) {

                                        } else {

                                        }
                                    }
                                } else {
                                    ToastUtil.showToastRes(context, R.string.task_star_done_failed, 1000);
                                }
                            }
                        });
                    }
                });
                HttpManager.getInstance().send(req);


                return;
            }

            // Already claimed rows ignore taps; bind also disables them, so this only matters if a
            // click arrives anyway.
            if (task.getBottom() == 3) {
                return;
            }

            // bind registers this listener only on rootView, so taps reaching here come from the
            // row itself.
            if (v == rootView) {
                int left = task.getLeft();
                switch (left) {
                    case 3:
                        if (viewMode == 2) {
                            EventBus.getDefault().post(new IMStateMachine.ShareFromMessageEvent());
                        } else {
                            ToastUtil.showToastRes(context, R.string.task_share_toast, 1000);
                        }
                        break;
                    case 5:
                        // When isMemberValid is true, the login guide is shown, but only for an
                        // Activity context; otherwise the attribute edit screen opens with 0.
                        if (UserSession.getInstance().isMemberValid()) {
                            if (context != null && (context instanceof Activity)) {
                                LoginGuideDialog.showLoginGuide((Activity) context, "");
                            }
                        } else {
                            LinkliveSDK.getInstance().getCalvaTraInterface().startEditAttribActivity(context, 0);
                        }
                        break;
                    case 6:
                        // The SNS task passes 1 and the email task below passes 2 to the same
                        // connect screen.
                        LinkliveSDK.getInstance().getCalvaTraInterface().startSnsConnectAct(context, 1);
                        break;
                    case 7:
                        LinkliveSDK.getInstance().getCalvaTraInterface().startSnsConnectAct(context, 2);
                        break;
                }
            }
        }
    }

    public class CheckInBigViewHolder extends TaskViewHolder {
        public CheckCard[] cards;
        public TextView checkInButton;
        /**
         * The ids are listed in card order; card i shows the label stored under key i + 1 in the
         * item's labels.
         */
        public int[] cardIds = {
                R.id.check_card_1,
                R.id.check_card_2,
                R.id.check_card_3,
                R.id.check_card_4,
                R.id.check_card_5,
                R.id.check_card_6,
                R.id.check_card_7
        };

        public CheckInBigViewHolder(@NonNull View itemView) {
            super(itemView);
            cards = new CheckCard[7];
            checkInButton = itemView.findViewById(R.id.tv_checkin_btn);
            for (int i = 0; i < 7; i++) {
                cards[i] = itemView.findViewById(cardIds[i]);
            }
        }

        @Override
        public void bind(CheckInItem task, int position) {
            // Rows that are not CheckInSpecialItem are left as previously bound.
            if (task == null || !(task instanceof CheckInSpecialItem)) {
                return;
            }

            final CheckInSpecialItem specialItem = (CheckInSpecialItem) task;

            final CheckInPair stats = specialItem.getStats();
            final SparseArray<String> labels = specialItem.getLabels();

            // This writes to the item's own stats, so the reset lasts: with first 0 and second 7,
            // second becomes 0, card 0 gets state 3 and cards 1 to 6 get state 4.
            if (stats.getFirstValue() == 0 && stats.getSecondValue() == 7) {
                stats.setSecondValue(0);
            }

            if (specialItem.isEnabled()) {
                checkInButton.setText(R.string.task_daily_btn_check_in);
                checkInButton.setTextColor(Color.WHITE);
                checkInButton.setEnabled(true);
            } else {
                checkInButton.setText(R.string.task_daily_btn_checked_in);
                checkInButton.setTextColor(0xffafafaf);
                checkInButton.setEnabled(false);
            }

            // A new listener is attached on every bind, replacing the one from the holder's
            // previous item.
            checkInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isContextAlive()) {
                        return;
                    }
                    // The button is disabled at once so repeated taps cannot send more requests
                    // while one is pending; status 2, or status 1 without CheckInCounts, enables
                    // it again.
                    checkInButton.setEnabled(false);
                    CheckInPresenter.getInstance().checkInDaily(new ResultCallback() {
                        @Override
                        public void onResult(final int status, final Object data) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    switch (status) {
                                        case 1:
                                            if (data == null || !(data instanceof CheckInCounts)) {
                                                checkInButton.setText(R.string.task_daily_btn_checked_in);
                                                checkInButton.setEnabled(true);

                                            } else {
                                                // The item is marked done so a later rebind shows
                                                // the checked-in button instead of an active one.
                                                specialItem.setEnabled(false);
                                                onCheckInSuccess(checkInButton, (CheckInCounts) data);
                                            }

                                            break;
                                        case 2:
                                            checkInButton.setText(R.string.task_daily_btn_checked_in);
                                            checkInButton.setEnabled(true);

                                            break;
                                        case 3:
                                            // Status 3 only shows the loading text and leaves the
                                            // button disabled until another result arrives.
                                            checkInButton.setText(R.string.loading);
                                            break;
                                    }
                                }
                            });
                        }
                    });
                }
            });

            // With second 3 and first 1, cards 0 to 2 get state 1, card 3 gets state 2 and cards 4
            // to 6 get state 4; with any other first value, card 3 gets state 3. SparseArray.get
            // returns null for a missing label key.
            for (int i = 0; i <= 6; i++) {
                cards[i].setExpNumber(labels.get(i + 1));
                if (i < stats.getSecondValue()) {
                    cards[i].setState(1);
                } else if (i == stats.getSecondValue()) {
                    if (stats.getFirstValue() == 1) {
                        cards[i].setState(2);
                    } else {
                        cards[i].setState(3);
                    }
                } else {
                    cards[i].setState(4);
                }
            }
        }
    }

    public class DailyDescViewHolder extends TaskViewHolder {
        public LowMemImageView moreButton;
        public TextView starNumView;

        public DailyDescViewHolder(@NonNull View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.iv_more);
            starNumView = itemView.findViewById(R.id.tv_star_num);
            TextView title = itemView.findViewById(R.id.tv_daily_star_task);
            View line = itemView.findViewById(R.id.line);

            if (viewMode == 3) {
                itemView.setBackgroundColor(Color.TRANSPARENT);
                title.setTextColor(0xffffffff);
                line.setBackgroundColor(0x3dFFFFFF);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
                title.setTextColor(0xff333333);
                line.setBackgroundColor(0xffe0e0e0);
            }
        }

        @Override
        public void bind(CheckInItem task, int position) {
            // The star count is read from the current account on every bind and turned into text
            // by concatenation.
            starNumView.setText("" + UserSession.getInstance().getCurrentAccount().star);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter field is read at click time, so a listener set through
                    // setClickListener after binding still receives clicks.
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
    }

    public class WatchListViewHolder extends TaskViewHolder {
        public LVRecyclerView watchList;

        public WatchListViewHolder(@NonNull View itemView) {
            super(itemView);
            watchList = itemView.findViewById(R.id.watch_list);
            // A horizontal layout manager with auto-measure off is installed once per holder; bind
            // only swaps adapters.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setAutoMeasureEnabled(false);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            watchList.setLayoutManager(layoutManager);

            TextView title = itemView.findViewById(R.id.tv_watch_live_title);
            TextView desc = itemView.findViewById(R.id.tv_watch_live_desc);
            View line = itemView.findViewById(R.id.line);

            if (viewMode == 3) {
                itemView.setBackgroundColor(Color.TRANSPARENT);
                title.setTextColor(0xffffffff);
                desc.setTextColor(0x99ffffff);
                line.setBackgroundColor(0x3dFFFFFF);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
                title.setTextColor(0xff333333);
                desc.setTextColor(0x99333333);
                line.setBackgroundColor(0xffe0e0e0);
            }
        }

        @Override
        public void bind(CheckInItem task, int position) {
            // Assumes every type 4 row, meaning left 2, is a CheckInItemGroup; any other item
            // would throw ClassCastException here.
            CheckInItemGroup rendgroup = (CheckInItemGroup) task;
            // A fresh child adapter is built on each bind from the group's items, and it gets the
            // changeListener value current at bind time.
            final WatchListAdapter adapter = new WatchListAdapter(context, viewMode, rendgroup.getItems(), handler);
            adapter.setActionListener(changeListener);
            watchList.setAdapter(adapter);
        }
    }

    /**
     * Click and change listeners are not set here; they start null, and every use of them is
     * null-checked.
     */
    public TaskAdapter(Context context, ArrayList<CheckInItem> items, int viewMode, Handler handler, CheckInCallback callback) {
        this.items = items;
        this.context = context;
        this.viewMode = viewMode;
        this.handler = handler;
        this.checkInCallback = callback;
    }

    @NonNull
    @Override
    public TaskAdapter.TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type that getItemViewType returns has a case; an unknown type falls through to the
        // null return.
        switch (viewType) {
            case 6:
                return new CheckInBigViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.fra_task_checkin_big_item, parent, false));
            case 3:
                return new DailyDescViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.fra_task_daily_item, parent, false));
            case 4:
                return new WatchListViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.fra_task_watchlive_item, parent, false));
            case 1:
                return new NormalViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.fra_task_normal_item, parent, false));
            default:
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull TaskAdapter.TaskViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setChangeListener(TaskChangeListener taskChangeListener) {
        changeListener = taskChangeListener;
    }

    /**
     * For 4 signed days and 2 reward days, last is 4 + 1 - 2 = 3, which becomes the dialog's
     * second argument. The runnable is posted again, so it runs after the runnable that called
     * this method.
     */
    public final void onCheckInSuccess(final TextView button, final CheckInCounts counts) {
        final int last = counts.getSignedDays() + 1 - counts.getRewardDays();
        handler.post(new Runnable() {
            @Override
            public void run() {
                button.setText(R.string.task_daily_btn_checked_in);
                button.setEnabled(false);

                // The check-in callback runs before the change listener, so a host handling both
                // sees the counts first.
                if (checkInCallback != null) {
                    checkInCallback.onCheckedIn(counts);
                }

                // A nonzero missed-day count is stored as text through the same setter the claim
                // flow uses for stars.
                if (counts.getMissedDays() != 0) {
                    UserSession.getInstance().setExtraInfo(String.valueOf(counts.getMissedDays()));
                }

                if (changeListener != null) {
                    changeListener.onTaskChanged();
                }

                // The reward dialog appears only when getStreakDays is nonzero; in every other
                // case, including total 1 with streak 0, only the button and listeners are
                // updated.
                if (counts.getTotalDays() == 1 && counts.getStreakDays() == 0) {

                } else {
                    if (counts.getStreakDays() == 0) {
                    } else {
                        Dialog dialog = CoinExpDialog.createDialog(context, last, counts.getStreakDays(), 0, 1);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                        // If the Activity is finishing or gone, the method returns before showing
                        // the dialog, so saveCheckInDate is also skipped.
                        if (!isContextAlive()) {
                            return;
                        }
                        dialog.show();
                        // The check-in date is saved only after the dialog is shown.
                        CheckInPresenter.getInstance().saveCheckInDate();

                    }
                }
            }
        });

    }

    /**
     * Receives the counts from a successful daily check-in, before changeListener is notified.
     */
    public interface CheckInCallback {
        void onCheckedIn(CheckInCounts counts);
    }
}
