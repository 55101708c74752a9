/*
 * Recycler adapter for the compact seat list that inflates item_group_vcall_audio_small rows into
 * GroupVcallAudioSmallHolder. Item storage and click dispatch come from BaseRecyclerAdapter using
 * the given listener.
 */
package com.cmcm.letter.vcall.view;

import android.content.Context;
import android.view.ViewGroup;

import com.cm.common.adapter.BaseRecyclerAdapter;
import com.cm.common.adapter.OnItemClickListener;
import com.cmcm.chatview.R;
import com.cmcm.letter.vcall.GroupAudioUser;

public class GroupVcallAudioSmallAdapter extends BaseRecyclerAdapter<GroupAudioUser, GroupVcallAudioSmallHolder> {

    public GroupVcallAudioSmallAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public GroupVcallAudioSmallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here, because the RecyclerView attaches it.
        return new GroupVcallAudioSmallHolder(mLayoutInflater.inflate(R.layout.item_group_vcall_audio_small, parent,
                false), mContext);
    }

}
