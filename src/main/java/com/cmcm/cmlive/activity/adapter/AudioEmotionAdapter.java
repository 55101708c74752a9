/*
 * Shows emotion images from a caller-supplied list and reports taps to an EmotionClickListener.
 * onCreateViewHolder inflates recycler_item_emotion. onBindViewHolder loads the model's img into
 * the holder's LowMemImageView, with audio_emoji_def as the default drawable, and attaches a click
 * handler that carries the model and its position.
 */
package com.cmcm.cmlive.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.EmotionClickListener;
import com.cmcm.cmlive.activity.EmotionModel;
import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;

import java.util.List;

/**
 * Adapter for audio emotion
 */

public class AudioEmotionAdapter extends RecyclerView.Adapter<AudioEmotionAdapter.EmotionViewHolder> {
    public EmotionClickListener mClickListener;
    public List<EmotionModel> emotionList;

    public AudioEmotionAdapter(EmotionClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Only replaces the reference and does not notify the adapter, so the caller must refresh it
     * after setting a new list.
     */
    public void setEmotionList(List<EmotionModel> emotionList) {
        this.emotionList = emotionList;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so onBindViewHolder is not reached with a
        // null list.
        if (emotionList == null) {
            return 0;
        }
        return emotionList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EmotionViewHolder holder, int position) {
        final EmotionModel emotionModel = emotionList.get(position);
        EmotionViewHolder.getImage(holder).displayImage(emotionModel.img, R.drawable.audio_emoji_def);
        EmotionViewHolder.getImage(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so a null listener makes taps do
                // nothing, and a listener assigned after binding still receives them.
                if (getClickListener(AudioEmotionAdapter.this) != null) {
                    getClickListener(AudioEmotionAdapter.this).onEmotionClick(emotionModel, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public EmotionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycler_item_emotion, parent, false);
        return new EmotionViewHolder(view);
    }

    /**
     * Static accessor the click handler uses to reach the listener field.
     */
    public static EmotionClickListener getClickListener(AudioEmotionAdapter audioEmotionAdapter) {
        return audioEmotionAdapter.mClickListener;
    }

    static class EmotionViewHolder extends RecyclerView.ViewHolder {
        public LowMemImageView image;

        public EmotionViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sdv_emotion);
        }

        public static LowMemImageView getImage(EmotionViewHolder holder) {
            return holder.image;
        }
    }
}
