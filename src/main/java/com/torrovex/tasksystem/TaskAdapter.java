/*
 * Binds TaskStore.TaskItem entries to list rows and turns button taps into task actions. It joins
 * two sources: items, the list from TaskManager, and taskMap, the database task rows keyed by tid,
 * which reload rebuilds. getView looks up each item's row by id to choose a done or open button.
 * Each row's item is stored as the tag on its button views, so a single onClick serves every row.
 * After database changes, reload must run before notifyDataSetChanged for button states to update;
 * setItems calls it itself.
 */
package com.torrovex.tasksystem;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.imageloader.AsyncImageView;
import com.app.live.activity.UpLiveActivity;
import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.torrovex.db.auto_genx.TaskList;

import app.user.session.UserSession;
import app.db.DbProvider;
import app.task.TaskManager;
import app.task.TaskStore;
import app.context.AppState;
import analytics.ClientEvent;
import analytics.EventBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskAdapter extends BaseAdapter implements View.OnClickListener {
    public Context context;

    /**
     * Rebuilt on every reload. An item with no row here looks up as null, and getView treats that
     * as not done.
     */
    public HashMap<String, TaskList> taskMap;

    /**
     * Rows on screen; getCount, getItem and getView all index into this list.
     */
    public ArrayList<TaskStore.TaskItem> items = new ArrayList<>();

    public Activity activity;


    /**
     * Holds each row's child views so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        /**
         * 标题
         */
        public TextView nameView;

        /**
         * 网络头像
         */
        public AsyncImageView icon;

        /**
         * 内容
         */
        public TextView descriptionView;

        public RelativeLayout buttonLayout;

        public TextView button;

        public TextView goldValueView;
    }


    /**
     * Last rows read from the database; it may be null, in which case taskMap stays empty.
     */
    public ArrayList<TaskList> taskList;

    public TaskAdapter(Context c) {
        context = c;
        // Running reload here means taskMap is never null by the time getView runs.
        reload();
    }


    public void reload() {
        taskList = DbProvider.getTaskListManager().getAllTasks();
        // A new map replaces the old one. If two rows share a tid, the later row wins.
        taskMap = new HashMap<>();
        if (taskList != null) {
            for (TaskList list : taskList) {
                taskMap.put(list.getTid(), list);
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setItems(ArrayList<TaskStore.TaskItem> newItems) {
        // A null list leaves both items and taskMap unchanged. Otherwise the elements are copied
        // into this adapter's own list, and the caller still has to call notifyDataSetChanged.
        if (newItems != null) {
            items.clear();
            items.addAll(newItems);
            reload();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.taskitem, null);
            holder.icon = (AsyncImageView) v.findViewById(R.id.task_item_user_icon);
            holder.button = (TextView) v.findViewById(R.id.task_item_button);
            // The adapter itself listens on both the button and its layout, and it finds the row's
            // item through the tag set below.
            holder.button.setOnClickListener(this);
            holder.nameView = (TextView) v.findViewById(R.id.task_item_name);
            holder.descriptionView = (TextView) v.findViewById(R.id.task_item_description);
            holder.goldValueView = (TextView) v.findViewById(R.id.task_gold_value);
            holder.buttonLayout = (RelativeLayout) v.findViewById(R.id.task_btn_layout);
            holder.buttonLayout.setOnClickListener(this);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }


        TaskStore.TaskItem item = items.get(position);

        holder.icon.displayImage(item.icon, 0);
        // Tags are set again on every bind, because a recycled view still carries the item of its
        // previous row.
        holder.button.setTag(items.get(position));
        holder.buttonLayout.setTag(items.get(position));
        holder.nameView.setText(item.title);
        holder.descriptionView.setText(Html.fromHtml(item.desc));
        // A gold value of 20 shows as "+20".
        holder.goldValueView.setText("+" + item.gold);

        String string = null;
        TaskList task = taskMap.get(item.id);
        // Id "1" gets sign-in labels, and every other id gets do-task labels. In both cases, a
        // database row with param1 <= 0 marks the task done. For example, param1 0 gives a dark,
        // unclickable, done button, while param1 3 or no row at all leaves it clickable.
        if (item.id.equals("1")) {
            if (task != null && task.getParam1() <= 0) {
                // Both views carry the listener, so both must be disabled.
                holder.button.setClickable(false);
                holder.buttonLayout.setClickable(false);
                holder.button.setBackgroundResource(R.drawable.btn_bg_dark_task);
                string = activity.getString(R.string.task_signined_str);
            } else {
                holder.button.setClickable(true);
                holder.buttonLayout.setClickable(true);
                holder.button.setBackgroundResource(R.drawable.btn_bg_task);
                string = activity.getString(R.string.task_signin_str);
            }
        } else {
            if (task != null && task.getParam1() <= 0) {
                holder.button.setClickable(false);
                holder.buttonLayout.setClickable(false);
                holder.button.setBackgroundResource(R.drawable.btn_bg_dark_task);
                string = activity.getString(R.string.task_do_task_done_str);
            } else {
                holder.button.setClickable(true);
                holder.buttonLayout.setClickable(true);
                holder.button.setBackgroundResource(R.drawable.btn_bg_task);
                string = activity.getString(R.string.task_do_task_str);
            }
        }

        holder.button.setText(string);
        return v;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();

        // A user who is not logged in only gets the login screen: no task action runs and no event
        // is sent.
        if (!UserSession.getInstance().isLoggedIn()) {
            LinkliveSDK.getInstance().getCalvaTraInterface().startLogin(activity.getApplication(), 2, 7);
            return;
        }

        // Views without a TaskItem tag are ignored.
        if (tag instanceof TaskStore.TaskItem) {
            TaskStore.TaskItem item = (TaskStore.TaskItem) tag;
            if (TextUtils.equals(item.id, "1")) {
                // The activity's hashCode travels with the request, so TaskBaseActivity only shows
                // the reward for the screen that made the request.
                TaskManager.getInstance().consumeTask("" + item.id, this.activity.hashCode());
                EventBuilder eb = new ClientEvent("kewl_180007");
                eb.put("tag", 1);
                eb.send();
            } else if (TextUtils.equals(item.id, "2")) {
                EventBuilder eb = new ClientEvent("kewl_180007");
                eb.put("tag", 2);
                eb.send();
                if (UserSession.getInstance().isLoggedIn()) {
                    // context is cast to Activity here and below, so the adapter must be built
                    // with an Activity, as TaskActivity does.
                    UpLiveActivity.startLive((Activity) context, 8);
                } else {
                    LinkliveSDK.getInstance().getCalvaTraInterface().startLogin(context, 2, 2);
                }
            } else if (TextUtils.equals(item.id, "3")) {
                // Ids 3 to 6 open the video list with differing arguments, and each sends the same
                // event with its own tag. Any other id does nothing.
                AppState.getInstance().startVideoListActivty((Activity) context, 3, 1, 4);
                EventBuilder eb = new ClientEvent("kewl_180007");
                eb.put("tag", 6);
                eb.send();
            } else if (TextUtils.equals(item.id, "4")) {
                AppState.getInstance().startVideoListActivty((Activity) context, 1, 4);
                EventBuilder eb = new ClientEvent("kewl_180007");
                eb.put("tag", 3);
                eb.send();
            } else if (TextUtils.equals(item.id, "5")) {
                AppState.getInstance().startVideoListActivty((Activity) context, 1, 4);
                EventBuilder eb = new ClientEvent("kewl_180007");
                eb.put("tag", 4);
                eb.send();
            } else if (TextUtils.equals(item.id, "6")) {
                AppState.getInstance().startVideoListActivty((Activity) context, 1, 4);
                EventBuilder eb = new ClientEvent("kewl_180007");
                eb.put("tag", 5);
                eb.send();
            }
        }
    }
}
