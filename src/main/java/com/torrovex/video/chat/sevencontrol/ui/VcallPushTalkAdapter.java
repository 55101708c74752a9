/*
 * Adapter for the row of push-to-talk seats. setData keeps a status string for each position so
 * that an update redraws only the seats whose user or mute state changed. While the adapter holds
 * no data, a load records the statuses, adds the list and redraws everything. Later loads replace
 * the data and notify only the changed positions. The current showMode is passed to each holder
 * when it is bound.
 */
package com.torrovex.video.chat.sevencontrol.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.OnItemClickListener;
import com.cmcm.chatcommon.R;
import com.torrovex.video.chat.sevencontrol.SevenVcallData;

import java.util.HashMap;
import java.util.List;

public class VcallPushTalkAdapter extends BaseRecyclerAdapter<SevenVcallData, VcallPushTalkHolder> {

    /**
     * Keyed by list position; the value is the uid followed by the mute flag, or an empty string
     * for an empty seat.
     */
    public HashMap<Integer, String> lastStatuses = new HashMap<>();

    public int showMode;

    public VcallPushTalkAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    /**
     * Takes effect at the next bind; nothing is redrawn here.
     */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    @Override
    public void clear() {
        super.clear();
        // The statuses are dropped with the data, so new items are never compared against old
        // entries.
        lastStatuses.clear();
    }

    @Override
    public void setData(List<SevenVcallData> list) {
        if (this.mData.size() > 0) {
            mData.clear();
            mData.addAll(list);
            for (int i = 0, size = list.size(); i < size; i++) {
                SevenVcallData item = list.get(i);
                String lastStatus = lastStatuses.get(i);
                if (item != null && item.getUser() != null) {
                    // For example, uid "42" unmuted gives "42false"; if the next update has
                    // "42true", that seat is redrawn.
                    String status = item.getUser().getUid() + item.getUser().isMute();
                    // status always ends in "true" or "false" and is never empty, so this amounts
                    // to redrawing when there was no earlier status or it differs.
                    if (!TextUtils.isEmpty(lastStatus) && !TextUtils.isEmpty(status) && !lastStatus.equals(status) ||
                        TextUtils.isEmpty(lastStatus) && !TextUtils.isEmpty(status) ||
                        !TextUtils.isEmpty(lastStatus) && TextUtils.isEmpty(status)
                    ) {
                        notifyItemChanged(i);
                        Log.d("vcalltag", "11 lastStatus : " + lastStatus + " status : " + status);
                    }
                    lastStatuses.put(i, status);
                } else {
                    // The seat is now empty, and it is redrawn only if it held a user before.
                    if (!TextUtils.isEmpty(lastStatus)) {
                        Log.d("vcalltag", "22 lastStatus : " + lastStatus);
                        notifyItemChanged(i);
                    }
                    lastStatuses.put(i, "");
                }
            }
        } else {
            for (int i = 0, size = list.size(); i < size; i++) {
                SevenVcallData item = list.get(i);
                if (item != null && item.getUser() != null) {
                    String status = item.getUser().getUid() + item.getUser().isMute();
                    lastStatuses.put(i, status);
                } else {
                    lastStatuses.put(i, "");
                }
            }
            mData.addAll(list);
            // A first load redraws the whole list at once.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindItem(VcallPushTalkHolder holder, int position) {
        // Copies the mode onto the holder, whose bindItem reads it.
        holder.setShowMode(showMode);
    }

    @Override
    public VcallPushTalkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VcallPushTalkHolder holder = new VcallPushTalkHolder(
                mLayoutInflater.inflate(R.layout.item_vcall_push_talk, parent, false), mContext);
        return holder;
    }
}
