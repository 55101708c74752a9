/*
 * Holds the rows for the reminder screen and binds each row to an avatar, name, formatted
 * contribution and an on/off switch image. The screen feeds pages in through updateData and reads
 * the same list back through getData to change a row's state in place. A switch tap only reports
 * the uid and the opposite state to the listener; the row stays as it is until the caller updates
 * the data.
 */
package com.app.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.notification.model.UserInfo2;

import java.util.ArrayList;

public class RichNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * getData returns this list itself, so a caller's edits show up on the next
     * notifyDataSetChanged.
     */
    private ArrayList<UserInfo2> data = new ArrayList<>();

    public RichNoticeAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<UserInfo2> getData() {
        return data;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Page 1 replaces the rows and any other page appends. A null list leaves the rows and the
     * view untouched, while an empty page 1 clears them.
     */
    public void updateData(int loadPage, ArrayList<UserInfo2> list) {
        if (list == null) {
            return;
        }
        if (loadPage == 1) {
            data.clear();
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rich_notice, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null || !(holder instanceof ItemViewHolder)) {
            return;
        }

        // Skips positions outside the current list, for example after data has shrunk.
        if (position < 0 || position >= data.size()) {
            return;
        }

        ItemViewHolder vh = (ItemViewHolder) holder;
        final UserInfo2 info = data.get(position);

        vh.avatar.loadImage(info.faceUrl, R.drawable.default_icon);
        vh.nameView.setText(info.nickname);
        vh.contributionView.setText(UserUtils.followNumFormat(info.contribution));
        if (info.remindState == 1) {
            vh.switchView.setImageResource(R.drawable.check_on);
        } else {
            vh.switchView.setImageResource(R.drawable.check_off);
        }
        vh.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the opposite of the state at bind time: 1 becomes 0, and any other
                    // value becomes 1.
                    listener.onItemClick(info.uid, info.remindState == 1 ? 0 : 1);
                }
            }
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final RoundImageView avatar;
        private final TextView nameView;
        private final TextView contributionView;
        private final ImageView switchView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.user_image);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            contributionView = (TextView) itemView.findViewById(R.id.contribution_tv);
            switchView = (ImageView) itemView.findViewById(R.id.notice_switch);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String uid, int remindState);
    }

    /**
     * Read when a switch is tapped; while it is null, taps are ignored.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
