/*
 * Holds the views of one head-icon row for HeadIconAdapter: the avatar, the contribution label,
 * the rank badge and the root view, whose width the adapter collapses for guard users. It
 * registers itself as the avatar's click listener, but binding replaces that listener with one
 * that reads the icon from the view tag.
 */
package com.torrovex.lvvideo.chat.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.bag.view.LevelHeadView;
import com.app.view.LowMemImageView;

public class HeadIconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public LevelHeadView mImageView;
    public TextView mContri;
    public LowMemImageView mTopIcon;
    public ImageView mVerifyType;
    public View mViewRoot;
    public HeadIconAdapter.HeadIconViewHolderCallBack mCallBack;
    public HeadIconViewHolder(View itemView, HeadIconAdapter.HeadIconViewHolderCallBack callBack) {
        super(itemView);
        mCallBack = callBack;
        mImageView = itemView.findViewById(R.id.chat_icon_xx);
        mImageView.setOnClickListener(this);
        mContri = itemView.findViewById(R.id.chat_live_contribution);
        mTopIcon = itemView.findViewById(R.id.chat_icon_tops);
        mViewRoot = itemView;
    }

    @Override
    public void onClick(View v) {
    }
}
