/*
 * Shows a fixed record tile in a RecyclerView grid, and tapping it starts the short-video
 * recorder. Only the RecyclerView path works, since getView returns null.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.uicommon.R;

import app.net.callback.DensityUtil;

public class MineRecordCard extends BaseCard {
    @Override
    public View getView(int position, View oldV, ViewGroup group, String key, Context context) {
        return null;
    }

    /**
     * The context must be an Activity, because it is cast when the tile is tapped; no item data is
     * read, so position and key go unused.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, final Context context, String key) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShortVideoRecorderActivity.startRecorder((Activity) context, 1, 0, "");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.anchor_card_record, parent, false);
        view.setTag(R.id.card_id, this);
        RecyclerView.ViewHolder viewHolder = new MineRecordHolder(view);
        // Height is a third of the screen width less 60dp, in whole pixels: a 1080 px screen at
        // density 3 gives (1080 - 180) / 3 = 300 px.
        int width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(60.0F))/3;
        view.getLayoutParams().height = width;
        return viewHolder;
    }

    public Context context;


    public static class MineRecordHolder extends RecyclerView.ViewHolder {

        public MineRecordHolder(@NonNull View view) {
            super(view);
        }
    }

}
