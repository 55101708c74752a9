/*
 * Creates GroupVcallAudioSmallHolder rows from item_group_vcall_audio_small for a compact group
 * audio list and hands the context and click listener to BaseRecyclerAdapter.
 */
package com.app.letter.vcall.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.chatview.R;
import com.app.common.adapter.BaseRecyclerAdapter;

import com.app.common.adapter.OnItemClickListener;
import app.letter.vcall.GroupAudioUser;

public class GroupVcallAudioSmallAdapter extends BaseRecyclerAdapter {
    public GroupVcallAudioSmallAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
    }

    /**
     * viewType is ignored, so every row uses the small layout.
     */
    @Override public GroupVcallAudioSmallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_vcall_audio_small, parent, false);
        return new GroupVcallAudioSmallHolder(view, context);
    }
}
