/*
 * Shows a horizontal strip of recent chat users from a RecentUserMsgBO message. showMessages hides
 * the view for any other message; otherwise it creates the adapter on first use and hands it the
 * user list. The view holder draws the avatar, name and a status line, and tags the avatar with
 * its ChatUserBean. Avatar taps come back to onClick, which reads that tag and starts a chat with
 * LetterChatAct unless the user is live with a video id.
 */
package com.cmcm.letter.view.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.dynamic.view.utils.TimeUtil;
import com.cmcm.letter.bean.ChatUserBean;
import com.cmcm.letter.bean.RecentUserMsgBO;
import com.cmcm.letter.view.BO.MsgBO;
import com.cmcm.letter.view.chat.LetterChatAct;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.view.RoundImageView;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;

public class RecentListView extends FrameLayout implements View.OnClickListener {
    public RecyclerView mRecyclerView;
    public RecentUserAdapter adapter;
    /**
     * Set on every showMessages call, including calls that hide the view, and used by onClick to
     * start the chat.
     */
    public Activity mActivity;

    public RecentListView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public void showMessages(MsgBO messageBO, Activity activity) {
        mActivity = activity;
        if (messageBO == null || !(messageBO instanceof RecentUserMsgBO)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The adapter is created once and then reused; later calls only swap in the new list,
        // which triggers a full rebind.
        if (adapter == null) {
            adapter = new RecentUserAdapter(((RecentUserMsgBO) messageBO).getUserList(), this);
            mRecyclerView.setAdapter(adapter);
        }
        adapter.setItems(((RecentUserMsgBO) messageBO).getUserList());
    }

    public final void init(Context context) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        // Inflates with the application context and attaches directly to this FrameLayout, so the
        // layout's root becomes a child of this view.
        LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.recent_list_view, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recent_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setItemAnimator(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head) {
            // A tap is ignored when MemoryDialog.isActivityAlive reports false for the stored
            // activity.
            if (!MemoryDialog.isActivityAlive(mActivity)) {
                return;
            }

            // The tag is the ChatUserBean set in bind; a view without such a tag does nothing.
            if (v.getTag() == null || !(v.getTag() instanceof ChatUserBean)) {
                return;
            }
            ChatUserBean userBean = (ChatUserBean) v.getTag();
            if (userBean == null) {
                return;
            }

            // Users who are live with a video id are not opened in chat
            if (userBean.getStatus() != 0 || TextUtils.isEmpty(userBean.getVid())) {
                // Only the face, nickname, gender, uid and a fixed source type are copied into the
                // AccountInfo passed to the chat screen.
                AccountInfo userInfo = new AccountInfo();
                userInfo.faceUrl = userBean.getFace();
                userInfo.nickName = userBean.getNickname();
                userInfo.gender = userBean.getSex();
                userInfo.uid = userBean.getUid();
                userInfo.sourceType = 50001;
                LetterChatAct.startChat(mActivity, 18, userInfo, 1);
            }
        }
    }


    static class RecentUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * May be null, which getItemCount counts as an empty list.
         */
        public ArrayList<ChatUserBean> items;
        public LayoutInflater mInflater;
        public View.OnClickListener mClickListener;

        public RecentUserAdapter(ArrayList<ChatUserBean> items, View.OnClickListener listener) {
            this.items = items;
            this.mClickListener = listener;
            mInflater = LayoutInflater.from(ApplicationDelegate.getApplication().getApplicationContext());
        }

        public void setItems(ArrayList<ChatUserBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof RecentUserViewHolder)) {
                return;
            }
            // Positions beyond the current list are skipped without binding.
            if (getItemCount() <= position) {
                return;
            }
            ((RecentUserViewHolder) holder).bind(items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = mInflater.inflate(R.layout.item_recent_user, parent, false);

            return new RecentUserViewHolder(v, mClickListener);
        }
    }

    static class RecentUserViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatarView;

        public View liveIndicator;
        public TextView nameTv;
        public TextView statusView;

        public RecentUserViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.img_head);
            liveIndicator = itemView.findViewById(R.id.img_living);
            nameTv = itemView.findViewById(R.id.tv_name);
            statusView = itemView.findViewById(R.id.tv_status);
            // Every avatar shares the one listener passed in, here RecentListView, which tells
            // users apart by the tag set in bind.
            avatarView.setOnClickListener(listener);
        }

        public void bind(ChatUserBean data) {
            if (data == null) {
                return;
            }
            // The tag is set on every bind because holders are recycled; onClick relies on it
            // matching the user shown.
            avatarView.setTag(data);
            avatarView.displayImage(data.getFace(), R.drawable.default_icon);
            nameTv.setText(data.getNickname());
            //如果是直播中的需要显示去观看字样
            if (data.getStatus() == 0) {
                liveIndicator.setVisibility(View.VISIBLE);
                avatarView.setVirefiedType(-1);
                statusView.setText(R.string.im_recent_live);
            } else if (data.getStatus() == 1) {
                liveIndicator.setVisibility(View.GONE);
                // The cast requires im_online to be a bitmap drawable. Only this branch sets a
                // label bitmap; the other two call setVirefiedType(-1) instead.
                BitmapDrawable icon = (BitmapDrawable) ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.im_online);
                avatarView.setLabelBitmap(icon);
                statusView.setText(R.string.im_recent_online);
            } else {
                liveIndicator.setVisibility(View.GONE);
                avatarView.setVirefiedType(-1);
                statusView.setText(TimeUtil.format(data.getLastTime()));
            }
        }
    }
}
