/*
 * Adapter for the row of call seat avatars. It stores one talk status that every holder receives
 * on bind. It also keeps, for each position, a snapshot string made of the user's uid and muted
 * flag. The first setData on an empty list records the snapshots and refreshes everything; later
 * calls replace the data and refresh positions one by one while updating the snapshots.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cm.common.adapter.BaseRecyclerAdapter;
import com.cm.common.adapter.OnItemClickListener;
import com.cmcm.chatcommon.R;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.SevenVcallData;

import java.util.HashMap;
import java.util.List;

public class VcallPushTalkAdapter extends BaseRecyclerAdapter<SevenVcallData, VcallPushTalkHolder> {

    /**
     * setTalkStatus triggers no notify, so a new value shows only when rows are next bound.
     */
    public int talkStatus;
    /**
     * The key is the position and the value is the uid joined with the muted flag, e.g. uid "123"
     * muted becomes "123true"; rows with no data or no user store "".
     */
    public HashMap<Integer, String> lastStatuses = new HashMap<>();

    public VcallPushTalkAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public void clear() {
        super.clear();
        // Snapshots are cleared along with the data, so old positions are not compared against a
        // new list.
        lastStatuses.clear();
    }

    public void setTalkStatus(int status) {
        this.talkStatus = status;
    }

    @Override
    public void setData(List<SevenVcallData> dataList) {
        // The branch depends only on whether the adapter held any data before this call.
        int oldSize = mData.size();
        if (oldSize <= 0) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                SevenVcallData sevenVcallData = dataList.get(i);
                if (sevenVcallData != null && sevenVcallData.getVCallUser() != null) {
                    String status = sevenVcallData.getVCallUser().getUid() + sevenVcallData.getVCallUser().isMuted();
                    lastStatuses.put(i, status);
                } else {
                    lastStatuses.put(i, "");
                }
            }
            mData.addAll(dataList);
            // On a first load, the whole list is refreshed at once rather than item by item.
            notifyDataSetChanged();
        } else {
            // The data is replaced before any notify, so each notifyItemChanged binds the new item
            // at its position.
            mData.clear();
            mData.addAll(dataList);
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                SevenVcallData sevenVcallData = dataList.get(i);
                // Null when the new list is longer than any earlier one; TextUtils.isEmpty treats
                // null as empty.
                String lastStatus = lastStatuses.get(i);
                if (sevenVcallData != null && sevenVcallData.getVCallUser() != null) {
                    String status = sevenVcallData.getVCallUser().getUid() + sevenVcallData.getVCallUser().isMuted();
                    if (!TextUtils.isEmpty(lastStatus) && !TextUtils.isEmpty(status) && !lastStatus.equals(status)
                            || !TextUtils.isEmpty(lastStatus) || TextUtils.isEmpty(status)
                            || TextUtils.isEmpty(lastStatus) || !TextUtils.isEmpty(status)) {
                        notifyItemChanged(i);
                        Log.d("pushtalktag", "11 lastStatus : " + lastStatus + " status : " + status);
                    }
                    lastStatuses.put(i, status);
                } else {
                    // A row without a user is refreshed only if it had a user before, e.g.
                    // "123false" to no user refreshes, but "" to no user does not.
                    if (!TextUtils.isEmpty(lastStatus)) {
                        Log.d("pushtalktag", "22 lastStatus : " + lastStatus);
                        notifyItemChanged(i);
                    }
                    lastStatuses.put(i, "");
                }
            }
        }
    }

    @Override
    public void onBindItem(VcallPushTalkHolder holder, int position) {
        // Copies the adapter-wide talk status into the holder each time it is bound.
        holder.setTalkStatus(talkStatus);
    }

    @Override
    public VcallPushTalkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_vcall_push_talk, parent, false);
        return new VcallPushTalkHolder(itemView, mContext);
    }
}
