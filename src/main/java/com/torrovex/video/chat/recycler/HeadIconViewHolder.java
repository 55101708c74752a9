/*
 * Finds the four child views of an inflated icon row by id once, in the constructor, so the
 * adapter can rebind them without further lookups. The casts expect the layout's views to have
 * exactly these types; a mismatch throws ClassCastException when the holder is created.
 */
package com.torrovex.video.chat.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;

public class HeadIconViewHolder extends RecyclerView.ViewHolder {
    public RoundImageView avatarImage;
    public final FrescoImageWarpper frontBg;
    public final LowMemImageView verImage;
    public TextView contributionText;
    public View rootView;

    public HeadIconViewHolder(View view) {
        super(view);
        avatarImage = (RoundImageView) view.findViewById(R.id.level_head_icon);
        frontBg = (FrescoImageWarpper) view.findViewById(R.id.level_head_front_bg);
        verImage = (LowMemImageView) view.findViewById(R.id.level_head_ver);
        contributionText = (TextView) view.findViewById(R.id.chat_live_contribution);
        rootView = view;
    }
}
