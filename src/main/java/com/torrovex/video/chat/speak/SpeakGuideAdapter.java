/*
 * Binds a list of phrase strings to RecyclerView rows inflated from item_speak_guide, writing each
 * phrase into the row's speak_txt view. Tapping a row sends that row's text and position to the
 * SpeakGuideListener given through setItemClickListener. setData swaps the whole list by reference
 * and notifies nothing itself, so a redraw depends on the caller.
 */
package com.torrovex.video.chat.speak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

import app.video.speak.SpeakGuideListener;

import java.util.ArrayList;

public class SpeakGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<String> items = new ArrayList<>();
    public Context context;
    public SpeakGuideListener itemClickListener;

    public SpeakGuideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(SpeakGuideListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (context == null) return;
        // Guards against stale positions so items.get never throws IndexOutOfBoundsException.
        if (position < 0 || position >= items.size()) return;

        if(!(holder instanceof SpeakViewHolder)) return;

        final SpeakViewHolder speakViewHolder = (SpeakViewHolder) holder;
        // text and position are captured at bind time, and a click reports those values. The
        // listener is looked up at click time, so one set after binding still receives taps.
        final String text = items.get(position);
        speakViewHolder.textView.setText(text);
        speakViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onSpeakGuideUpdate(text, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_speak_guide, parent, false);
        return new SpeakViewHolder(view);
    }

    public void setData(ArrayList<String> data) {
        // A null list is ignored and the previous items stay in place.
        if (data == null) return;
        items = data;
    }

    public static class SpeakViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public SpeakViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.speak_txt);
        }
    }
}
