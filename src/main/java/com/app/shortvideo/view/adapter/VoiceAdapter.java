/*
 * Shows voice-change presets as a single-choice row of equal tiles, using each item's enabled flag
 * as the selection mark. The constructor sizes the tiles from the screen width and preselects the
 * zero-ratio preset when the media helper reports zero semitones. Binding records an enabled item
 * as selectedItem. A tap moves the flag to the tapped item, reports its ratio to the callback and
 * redraws every row.
 */
package com.app.shortvideo.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.bgm.VoiceChangePresenter;
import app.resource.model.ItemKey;

import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ViewHolder> {

    public VoiceChangePresenter source;
    public List<ItemKey> items;

    public ItemKey selectedItem;

    public Context context;
    public int itemWidth;
    public int itemHeight;

    public VoiceChangePresenter.VoiceChangeListener callback;

    public VoiceAdapter(Context context, final VoiceChangePresenter source, MediaEditHelper mediaEditHelper, VoiceChangePresenter.VoiceChangeListener callback) {
        this.context = context;
        this.source = source;
        items = source.getVoiceItems();
        this.callback = callback;
        // Divides the screen into items.size() tiles, with 10 dp gaps at both ends and between
        // tiles. For example, at 1080 px with 10 dp = 30 px and 5 items, each tile is (1080 - 180)
        // / 5 = 180 px wide and 180 * 5 / 4 = 225 px tall. An empty list throws
        // ArithmeticException here.
        this.itemWidth = (AppState.getScreenWidth() - DensityUtil.dp2px(10f) * (items.size() + 1))/ items.size();
        this.itemHeight = itemWidth * 5/4;
        // When no pitch shift is set, each preset with ratio 0 starts selected.
        if (mediaEditHelper.getSemiTones() == 0) {
            for (ItemKey i : items) {
                if (i.ratio == 0){
                    i.enabled = true;
                }
            }
        }
    }

    @Override
    public VoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_voice, null);

        return new VoiceAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VoiceAdapter.ViewHolder holder, final int position) {
        final ItemKey item = items.get(position);
        holder.nameText.setText(item.label);
        // The item's index field is used as a drawable resource id.
        holder.coverImage.setImageResource(item.index);

        if (item.enabled) {
            holder.container.setSelected(true);
            // selectedItem follows binding, so it points at the enabled item only once that row
            // has been bound.
            selectedItem = item;
        } else {
            holder.container.setSelected(false);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tile that is already selected changes nothing, and the notify below
                // still redraws.
                if (!item.enabled) {
                    item.enabled = true;
                    if (selectedItem != null) {
                        selectedItem.enabled = false;
                    }
                    selectedItem = item;
                    if (callback != null) {
                        callback.onPitchChanged(item.ratio);
                    }
                }
                // A full redraw is needed because the previously selected tile, anywhere in the
                // list, must lose its selected look.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Leaves no tile selected and does not tell the callback.
     */
    public void clearSelection() {
        if (selectedItem != null) {
            selectedItem.enabled = false;
            selectedItem = null;
            notifyDataSetChanged();
        }
    }

    /**
     * An inner class, so each holder can read itemWidth and itemHeight when it sizes its tile.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public TextView nameText;
        public LowMemImageView coverImage;

        public ViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.layout_container);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            container.setLayoutParams(params);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            coverImage = (LowMemImageView) itemView.findViewById(R.id.img_cover);
        }
    }
}
