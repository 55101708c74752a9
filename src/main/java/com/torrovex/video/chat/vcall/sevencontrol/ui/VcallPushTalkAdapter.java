/*
 * Adapter for the talk-seat strip. It remembers, for each position, a status string built from the
 * user's status and muted flag. The first fill records these strings and redraws everything; later
 * fills replace the items and notify positions one by one. bindExtra hands the current mode to
 * each VcallPushTalkHolder when it binds.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.livesdk.R;

import app.live.vcall.relay.SevenVcallData;
import com.app.common.adapter.OnItemClickListener;

import java.util.HashMap;
import java.util.List;

public class VcallPushTalkAdapter extends BaseRecyclerAdapter {
    public int mode;

    public VcallPushTalkAdapter(Context context, OnItemClickListener l) {
        super(context, l);
    }

    // Status of each position from the previous update
    public HashMap<Integer, String> lastStatuses = new HashMap<>();

    @Override
    public void clear() {
        super.clear();
        // Clearing both lists sends the next setItems through the first-fill path.
        lastStatuses.clear();
    }

    @Override
    public void setItems(List datas) {
        // Which path runs depends on whether items already holds rows, not on the size of the new
        // list.
        if (items.size() > 0) {
            items.clear();
            items.addAll(datas);
            for (int i = 0; i < datas.size(); i++) {
                SevenVcallData data = (SevenVcallData) datas.get(i);
                String lastStatus = lastStatuses.get(Integer.valueOf(i));
                if (data != null && data.getUser() != null) {
                    String status = String.valueOf(data.getUser().getStatus()) + data.getUser().isMuted();

                    // Covers a seat whose status string changed, for example "2false" becoming
                    // "2true".
                    if (!TextUtils.isEmpty(lastStatus) && !TextUtils.isEmpty(status) && !lastStatus.equals(status)) {
                        notifyItemChanged(i);
                        String message = "11 lastStatus : " + lastStatus + " status : " + status;
                    } else if (!TextUtils.isEmpty(lastStatus) || TextUtils.isEmpty(status) || TextUtils.isEmpty(lastStatus) || !TextUtils.isEmpty(status)) {
                        notifyItemChanged(i);
                        String message = "11 lastStatus : " + lastStatus + " status : " + status;
                    }

                    lastStatuses.put(Integer.valueOf(i), status);

                } else if (!TextUtils.isEmpty(lastStatus)) {
                    String message = "22 lastStatus : " + lastStatus;
                    notifyItemChanged(i);
                    lastStatuses.put(Integer.valueOf(i), "");
                } else {
                    lastStatuses.put(Integer.valueOf(i), "");
                }
            }
        } else {
            // First fill: record a baseline for each position, then one full redraw.
            for (int i = 0; i < datas.size(); i++) {
                SevenVcallData data = (SevenVcallData) datas.get(i);
                if (data != null && data.getUser() != null) {
                    lastStatuses.put(i, String.valueOf(data.getUser().getStatus()) + data.getUser().isMuted());
                } else {
                    lastStatuses.put(i, "");
                }
            }

            items.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public void bindExtra(BaseRecyclerViewHolder holder, int index) {
        ((VcallPushTalkHolder) holder).setMode(mode);
    }

    @Override
    public VcallPushTalkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VcallPushTalkHolder(inflater.inflate(
                R.layout.item_vcall_push_talk, parent, false), context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
