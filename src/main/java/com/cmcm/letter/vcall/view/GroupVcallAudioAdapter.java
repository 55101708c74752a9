/*
 * Recycler adapter for room seats that inflates item_group_vcall_audio rows into
 * GroupVcallAudioHolder. Data handling and click dispatch come from BaseRecyclerAdapter using the
 * given listener.
 */
package com.cmcm.letter.vcall.view;

import android.content.Context;
import android.view.ViewGroup;

import com.cm.common.adapter.BaseRecyclerAdapter;
import com.cm.common.adapter.OnItemClickListener;
import com.cmcm.chatview.R;
import com.cmcm.letter.vcall.GroupAudioUser;

public class GroupVcallAudioAdapter extends BaseRecyclerAdapter<GroupAudioUser, GroupVcallAudioHolder> {


    public GroupVcallAudioAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public GroupVcallAudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached to the parent here, because the RecyclerView attaches it.
        return new GroupVcallAudioHolder(mLayoutInflater.inflate(R.layout.item_group_vcall_audio, parent,
                false), mContext);
    }
}
