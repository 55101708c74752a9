/*
 * Shows emotion images in a RecyclerView and reports a tap on an image back through the listener
 * with that emotion and its position. Each image is loaded from the item's message field, with a
 * default drawable shown meanwhile or on failure. The list is supplied through setEmotions and
 * counts as empty while null. setEmotions calls no notify method, so the caller refreshes the
 * view.
 */
package com.app.live.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;

import app.live.request.ApiResult;
import app.live.request.OnResultListener;

import java.util.List;

public class AudioEmotionAdapter extends RecyclerView.Adapter<AudioEmotionAdapter.EmotionViewHolder> {
    public OnResultListener listener;

    public AudioEmotionAdapter(OnResultListener listener) {
        this.listener = listener;
    }

    public List<ApiResult> emotions;

    @Override
    public int getItemCount() {
        return emotions == null ? 0 : emotions.size();
    }

    @Override
    public void onBindViewHolder(
            @NonNull final EmotionViewHolder holder, final int position) {
        // The item and position are captured when the row is bound, so a tap reports the position
        // from the last bind.
        final ApiResult emotion = emotions.get(position);
        holder.getImage().displayImage(emotion.message, R.drawable.audio_emoji_def);
        holder.getImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    listener.onResult(emotion, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public EmotionViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_emotion, parent, false);
        return new EmotionViewHolder(view);
    }

    public static class EmotionViewHolder extends RecyclerView.ViewHolder {
        public LowMemImageView image;

        public EmotionViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per holder, and every later bind reuses it.
            image = (LowMemImageView) itemView.findViewById(R.id.sdv_emotion);
        }

        public LowMemImageView getImage() {
            return image;
        }
    }

    public void setEmotions(List<ApiResult> emotions) {
        this.emotions = emotions;
    }
}
