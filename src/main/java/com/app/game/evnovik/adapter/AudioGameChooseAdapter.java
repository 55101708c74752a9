/*
 * Lists GameNotice entries in a RecyclerView, showing each entry's image from its message field
 * and its text from its extra field. A row click reports to the chooser listener based on the
 * item's status: 1 reports the game as chosen, 2 as deselected, and any other status does nothing.
 * The list is replaced through setData. The listener is read at click time, so one set after
 * binding still receives clicks.
 */
package com.app.game.evnovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

import app.evnovik.dialog.AudioGameChooseDialog;
import app.evnovik.result.GameNotice;

import java.util.ArrayList;

public class AudioGameChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<GameNotice> items = new ArrayList<>();
    public Context context;
    public AudioGameChooseDialog.OnGameChosenListener listener;

    public AudioGameChooseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_support_game_item, parent, false);
        return new GameChooseHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips positions outside the current list instead of throwing.
        if (position < 0 || position > items.size() - 1) {
            return;
        }
        if (!(holder instanceof GameChooseHolder)) {
            return;
        }
        bindItem(((GameChooseHolder) holder), items.get(position));
    }

    /**
     * A null item leaves the recycled row showing whatever it last displayed.
     */
    public final void bindItem(GameChooseHolder holder, final GameNotice item) {
        if (item == null) {
            return;
        }
        holder.icon.displayImage(item.message, 0);
        holder.name.setText(item.extra);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.status == 1) {
                    if (listener != null) {
                        listener.onGameChosen(item);
                    }
                } else if (item.status == 2) {
                    if (listener != null) {
                        listener.onGameDeselected(item);
                    }
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list is ignored and the old list is kept. A non-null list is stored by reference, not
     * copied. No refresh is triggered here, so the caller notifies the adapter afterwards.
     */
    public void setData(ArrayList<GameNotice> list) {
        if (list == null) {
            return;
        }
        this.items = list;
    }


    public void setListener(AudioGameChooseDialog.OnGameChosenListener listener) {
        this.listener = listener;
    }

    public static class GameChooseHolder extends RecyclerView.ViewHolder {

        public final FrescoImageWarpper icon;
        public final TextView name;

        public GameChooseHolder(View itemView) {
            super(itemView);
            icon = (FrescoImageWarpper) itemView.findViewById(R.id.game_icon);
            name = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }

}
