/*
 * Creates GroupVcallAudioHolder rows from item_group_vcall_audio for the group audio call list and
 * hands the context and click listener to BaseRecyclerAdapter.
 */
package com.app.letter.vcall.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.chatview.R;
import com.app.common.adapter.BaseRecyclerAdapter;

import com.app.common.adapter.OnItemClickListener;
import app.letter.vcall.GroupAudioUser;

public class GroupVcallAudioAdapter extends BaseRecyclerAdapter {
    public GroupVcallAudioAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
    }

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    @Override public GroupVcallAudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_vcall_audio, parent, false);
        return new GroupVcallAudioHolder(view, context);
    }
}
