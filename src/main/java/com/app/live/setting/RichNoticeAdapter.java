/*
 * Binds user rows into a RecyclerView, each with an avatar, a name, a formatted contribution and a
 * notice switch, and reports switch taps to one optional listener. Rows arrive by page through
 * updateData: page 1 replaces the list and later pages append. The adapter never changes a row's
 * remindState itself; a tap only asks the listener for the opposite state, so the shown switch
 * follows mData only after new data is bound.
 */
package com.app.live.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.matchui.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import java.util.ArrayList;

public class RichNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<RichItemInfo> mData = new ArrayList<>();
    public Context mContext;
    public OnNoticeChangeListener mListener;

    public interface OnNoticeChangeListener {
        /**
         * Receives the row's uid and the requested remind state: 1 for on and 0 for off.
         */
        void onSwitchChanged(String str, int i);
    }

    public RichNoticeAdapter(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * A null list is ignored without notifying; any pageIndex other than 1 appends, so page 2 with
     * 10 items after 20 rows gives 30 rows.
     */
    public void updateData(int pageIndex, ArrayList<RichItemInfo> richItems) {
        if (richItems == null) {
            return;
        }
        if (pageIndex == 1) {
            this.mData.clear();
        }
        this.mData.addAll(richItems);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show on the next
     * notify.
     */
    public ArrayList<RichItemInfo> getData() {
        return this.mData;
    }

    @Override
    public int getItemCount() {
        return this.mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips holders of another type and positions outside the list.
        if (holder != null && (holder instanceof RichNoticeViewHolder) && position >= 0 && position < this.mData.size()) {
            RichNoticeViewHolder vh = (RichNoticeViewHolder) holder;
            final RichItemInfo info = this.mData.get(position);
            RichNoticeViewHolder.getImage(vh).setImageURL(info.face, R.drawable.default_icon);
            RichNoticeViewHolder.getName(vh).setText(info.name);
            RichNoticeViewHolder.getContribution(vh).setText(UserUtils.followNumFormat(info.contribution));
            // remindState 1 shows the switch on; any other value shows it off.
            RichNoticeViewHolder.getSwitch(vh).setChecked(info.remindState == 1);
            // A new listener is set on every bind, so a recycled view acts on the row it is now
            // bound to. The listener field is read at click time, so calling setListener after
            // binding still takes effect.
            RichNoticeViewHolder.getSwitch(vh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RichNoticeAdapter.getListener(RichNoticeAdapter.this) != null) {
                        // Sends the opposite state: remindState 1 gives 0, and any other value
                        // gives 1.
                        RichNoticeAdapter.getListener(RichNoticeAdapter.this).onSwitchChanged(info.uid, info.remindState != 1 ? 1 : 0);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_rich_notice_match, parent, false);
        return new RichNoticeViewHolder(view);
    }

    public void setListener(OnNoticeChangeListener l) {
        this.mListener = l;
    }

    public static OnNoticeChangeListener getListener(RichNoticeAdapter richNoticeAdapter) {
        return richNoticeAdapter.mListener;
    }

    /**
     * Looks up the four child views once per inflated row.
     */
    static class RichNoticeViewHolder extends RecyclerView.ViewHolder {
        public final RoundImageView imageView;
        public final TextView nameTv;
        public final TextView contributionTv;
        public final Switch noticeSwitch;

        public RichNoticeViewHolder(View itemView) {
            super(itemView);
            this.imageView = (RoundImageView) itemView.findViewById(R.id.user_image);
            this.nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            this.contributionTv = (TextView) itemView.findViewById(R.id.contribution_tv);
            this.noticeSwitch = (Switch) itemView.findViewById(R.id.notice_switch);
        }

        public static RoundImageView getImage(RichNoticeViewHolder richNoticeViewHolder) {
            return richNoticeViewHolder.imageView;
        }

        public static TextView getName(RichNoticeViewHolder richNoticeViewHolder) {
            return richNoticeViewHolder.nameTv;
        }

        public static TextView getContribution(RichNoticeViewHolder richNoticeViewHolder) {
            return richNoticeViewHolder.contributionTv;
        }

        public static Switch getSwitch(RichNoticeViewHolder richNoticeViewHolder) {
            return richNoticeViewHolder.noticeSwitch;
        }
    }
}
