/*
 * Feeds a RecyclerView with RichItemInfo rows showing avatar, name, formatted contribution and a
 * reminder switch. Data arrives through appendData, which either replaces or extends the list and
 * then redraws it all. Switch clicks do not touch the data; they ask the registered
 * OnNoticeChangeListener to apply the flipped state for that uid.
 */
package com.cmcm.calvatra.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.matchui.R;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.UserUtils;

import java.util.ArrayList;

public class RichNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    public ArrayList<RichItemInfo> mData = new ArrayList<>();
    public OnNoticeChangeListener listener;

    public interface OnNoticeChangeListener {
        void onRemindChanged(String uid, int newState);
    }

    public RichNoticeAdapter(Context context) {
        this.mContext = context;
    }

    public static OnNoticeChangeListener getListener(RichNoticeAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Null data leaves the list and the display unchanged; any use_for other than 1 appends.
     */
    public void appendData(int use_for, ArrayList<RichItemInfo> data) {
        if (data == null) {
            return;
        }
        // 1 replaces the current items instead of appending
        if (use_for == 1) {
            mData.clear();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public ArrayList<RichItemInfo> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // Out-of-range positions and foreign holder types are bound to nothing.
        if (holder instanceof RichNoticeViewHolder && position >= 0 && position < mData.size()) {
            final RichNoticeViewHolder viewHolder = (RichNoticeViewHolder) holder;
            final RichItemInfo info = mData.get(position);

            viewHolder.avatar.loadImage(info.face, R.drawable.default_icon);
            viewHolder.nameTv.setText(info.name);
            viewHolder.contributionTv.setText(UserUtils.formatCount(info.contribution));
            // Only remindState 1 shows as on; 0 or any other value shows off.
            viewHolder.noticeSwitch.setChecked(info.remindState == 1);
            // A new listener is set on each bind, so a recycled switch always reports the uid of
            // the row it now shows.
            viewHolder.noticeSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Asks for the flipped state: 1 becomes 0, and anything else becomes 1.
                        // info is not changed, so a rebind shows the old state until remindState
                        // is updated.
                        listener.onRemindChanged(info.uid, info.remindState == 1 ? 0 : 1);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row's layout params come from the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rich_notice_match, parent, false);
        return new RichNoticeViewHolder(view);
    }

    static class RichNoticeViewHolder extends RecyclerView.ViewHolder {
        public final RoundImageView avatar;
        public final TextView nameTv;
        public final TextView contributionTv;
        public final Switch noticeSwitch;

        public RichNoticeViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.user_image);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            contributionTv = (TextView) itemView.findViewById(R.id.contribution_tv);
            noticeSwitch = (Switch) itemView.findViewById(R.id.notice_switch);
        }
    }

    public void setOnNoticeChangeListener(OnNoticeChangeListener listener) {
        this.listener = listener;
    }
}
