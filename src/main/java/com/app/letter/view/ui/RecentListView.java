/*
 * Shows a horizontal strip of recent contacts and opens either a live stream or a private chat
 * when an avatar is tapped. setData hides the whole view unless it receives a
 * UserSummaryListRequest, builds the adapter on first use and afterwards only swaps its list. Each
 * row's view holder stores its UserSummary as the avatar's tag and routes the tap back to this
 * view's onClick. onClick reads that tag and launches screens from the activity saved by setData,
 * so setData must run before any tap can open anything.
 */
package com.app.letter.view.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.IntToByteUitl;
import com.app.view.LowMemImageView;

import app.letter.model.UserSummary;
import app.letter.model.UserSummaryListRequest;
import app.family.data.ConversationItem;
import app.context.AppState;
import app.dialog.ManagedDialog;
import app.util.helper.TimeUtils;

import java.util.ArrayList;

/**
 * 最近联络人视图
 */
public class RecentListView extends FrameLayout implements View.OnClickListener {

    /**
     * Saved by every setData call, including calls that hide the view, and used by onClick as the
     * launching activity; it stays null until setData has run.
     */
    public Activity activity;
    public RecyclerView recyclerView;
    public LowMemImageView topLine;
    public LowMemImageView bottomLine;
    public TextView titleView;
    /**
     * Created on the first setData call that passes the type check, then kept; later calls only
     * replace its list.
     */
    public RecentUserAdapter adapter;

    public RecentListView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public RecentListView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecentListView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor. It forces match-parent width with wrap-content height and
     * inflates through the application context rather than the given one. The layout must contain
     * recent_list, iv_line_top, iv_line_bottom and tv_title, or the lookups and casts below fail.
     */
    public final void initView(Context context) {
        setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(AppState.getApplication())
                .inflate(R.layout.recent_list_view, this);
        recyclerView = findViewById(R.id.recent_list);
        topLine = (LowMemImageView) findViewById(R.id.iv_line_top);
        bottomLine = (LowMemImageView) findViewById(R.id.iv_line_bottom);
        titleView = (TextView) findViewById(R.id.tv_title);
        // Rows run left to right (horizontal, not reversed).
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false));
        // With no item animator, the full refresh done by setItems redraws rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        // In the grey title style, the title turns grey and both divider lines are removed from
        // the layout.
        if (CommonsSDK.useGreyTitleStyle()) {
            titleView.setTextColor(Color.parseColor("#ff999999"));
            topLine.setVisibility(GONE);
            bottomLine.setVisibility(GONE);
        }
    }

    public void setData(ConversationItem data, Activity activity) {
        this.activity = activity;
        // 有聊天内容的才显示
        if (data == null || !(data instanceof UserSummaryListRequest)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 首次使用时创建适配器
        if (adapter == null) {
            adapter = new RecentUserAdapter(
                    ((UserSummaryListRequest) data).getUsers(), this);
            recyclerView.setAdapter(adapter);
        }
        // On the first call this sets the same list the constructor just received and refreshes.
        // On later calls it replaces the list and rebinds every row.
        adapter.setItems(((UserSummaryListRequest) data).getUsers());
    }

    @Override
    public void onClick(View v) {
        // Only avatars receive this listener (see the view holder constructor), so any other id is
        // ignored.
        if (v.getId() != R.id.img_head) return;
        // 防止界面未生成
        if (!ManagedDialog.isActivityValid(activity)) return;
        if (v.getTag() == null) return;
        if (v.getTag() instanceof UserSummary) {
            UserSummary user = (UserSummary) v.getTag();
            if (user == null) return;
            // A live contact (status 0) with a non-empty vid opens the player. Status 0 with an
            // empty vid, or any other status, falls through to the chat branch.
            if (user.getStatus() == 0 && !TextUtils.isEmpty(
                    user.getVid())) {
                // The video info starts from an empty string, and the contact's vid is then
                // applied through its proxy together with the value 2.
                VideoDataInfo videoDataInfo = new VideoDataInfo("");
                videoDataInfo.proxy.access_vid(user.getVid(), 2);
                // The same channel value goes in once as an int and twice as a byte array produced
                // by IntToByteUitl.
                int channel = 114;
                LiveVideoPlayerFragment.startWatchVideoWithBytes(activity,
                        videoDataInfo, null, null,
                        channel, -1, IntToByteUitl.intToByte(channel),
                        IntToByteUitl.intToByte(channel));
            } else {
                // Builds a minimal account from the summary's face, nickname, sex and uid to open
                // the private chat. The fixed values 50001, 18 and 1 are passed as given.
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.face = user.getFace();
                accountInfo.nickname = user.getNickname();
                accountInfo.gender = user.getSex();
                accountInfo.uid = user.getUid();
                accountInfo.isRelation = 50001;
                LetterChatAct.startPrivateChat(activity,
                        18,
                        accountInfo, 1);
            }
        }
    }

    // 最近聊天的ViewHolder
    public static class RecentUserViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView avatarView;
        public View livingIcon;
        public TextView nameView;
        public TextView statusView;

        /**
         * Finds the four child views of item_recent_user and wires only the avatar to the
         * listener.
         */
        public RecentUserViewHolder(View itemView,
                View.OnClickListener listener) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.img_head);
            livingIcon = itemView.findViewById(R.id.img_living);
            nameView = itemView.findViewById(R.id.tv_name);
            statusView = itemView.findViewById(R.id.tv_status);
            avatarView.setOnClickListener(listener);
        }

        /** 绑定数据 **/
        public void bindData(UserSummary data) {
            if (data == null) return;
            // The tag is what onClick reads back. A null item returns before this line, so a
            // recycled row keeps its previous content.
            avatarView.setTag(data);
            avatarView.displayImage(data.getFace(), R.drawable.default_icon);
            nameView.setText(data.getNickname());
            // Every branch sets the live icon's visibility, so recycled rows never keep a stale
            // icon. For example, status 0 shows the icon and the live text, status 1 shows the
            // online label, and status 2 shows elapsed time.
            if (data.getStatus() == 0) {
                livingIcon.setVisibility(VISIBLE);
                avatarView.setVirefiedType(-1);
                statusView.setText(R.string.im_recent_live);
            } else if (data.getStatus() == 1) {
                livingIcon.setVisibility(GONE);
                // The online drawable is cast to BitmapDrawable before it is used as the avatar's
                // label bitmap.
                avatarView.setLabelBitmap((BitmapDrawable) AppState.getApplication().getResources().getDrawable(R.drawable.im_online));
                statusView.setText(R.string.im_recent_online);
            } else {
                livingIcon.setVisibility(GONE);
                avatarView.setVirefiedType(-1);
                // Any status other than 0 or 1 shows the time since getLastTime, formatted by
                // TimeUtils as elapsed seconds.
                statusView.setText(TimeUtils.formatElapsedSeconds(
                        data.getLastTime()));
            }
        }
    }


    /**
     * Adapter with a single row type; every row is a RecentUserViewHolder sharing one click
     * listener.
     */
    public static class RecentUserAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<UserSummary> items;
        public View.OnClickListener clickListener;
        public LayoutInflater inflater;

        public RecentUserAdapter(ArrayList<UserSummary> items,
                View.OnClickListener clickListener) {
            this.items = items;
            this.clickListener = clickListener;
            inflater = LayoutInflater.from(
                    AppState.getApplication().getApplicationContext());
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
            return items == null ? 0 : items.size();
        }

        /**
         * Keeps the caller's list reference as is and refreshes all rows, since no diff is
         * computed.
         */
        public void setItems(ArrayList<UserSummary> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                int position) {
            // The bounds check skips positions beyond the current list.
            if (holder instanceof RecentUserViewHolder
                    && getItemCount() > position) {
                ((RecentUserViewHolder) holder).bindData(
                        items.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            return new RecentUserViewHolder(
                    inflater.inflate(R.layout.item_recent_user, parent,
                            false), clickListener);
        }
    }
}
