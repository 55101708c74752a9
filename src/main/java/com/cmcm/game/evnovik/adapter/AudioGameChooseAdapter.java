/*
 * Shows a list of supported audio games, each row with an icon loaded from the game's gameCode and
 * its name, and passes taps to a dialog listener. setData supplies the list, onCreateViewHolder
 * inflates one row layout, and onBindViewHolder hands each item to bindGame, which draws the row
 * and sets its click handler. Only games whose gameType is 1 reach the listener; taps on any other
 * game do nothing.
 */
package com.cmcm.game.evnovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.game.evnovik.bean.SupportAudioGame;
import com.cmcm.game.evnovik.view.AudioGameChooseDialog;
import com.cmcm.livesdk.R;
import com.cmcm.view.FrescoImageWarpper;

import java.util.ArrayList;

public class AudioGameChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<SupportAudioGame> games = new ArrayList<>();
    private AudioGameChooseDialog.OnGameClickListener listener;

    public AudioGameChooseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // If the position falls outside the list, the row is left showing whatever it showed
        // before.
        if (position < 0 || position > games.size() - 1)
            return;
        if ((viewHolder instanceof GameChooseHolder)) {
            bindGame(((GameChooseHolder) viewHolder), games.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_support_game_item, viewGroup, false);
        return new GameChooseHolder(v);
    }

    /**
     * Keeps the caller's list by reference; a null argument leaves the current list in place.
     */
    public void setData(ArrayList<SupportAudioGame> datas) {
        if (datas == null)
            return;
        games = datas;
    }

    public void setListener(AudioGameChooseDialog.OnGameClickListener listener) {
        this.listener = listener;
    }

    private void bindGame(GameChooseHolder holder, final SupportAudioGame game) {
        if (game == null)
            return;

        // gameCode is passed as the image source, with 0 as the second argument.
        holder.icon.displayImage(game.gameCode, 0);
        holder.nameView.setText(game.gameName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is read when the tap happens, so a listener set after binding still
                // receives taps.
                if (game.gameType == 1 && listener != null) {
                    listener.onGameClick(game);
                }
            }
        });
    }

    public static class GameChooseHolder extends RecyclerView.ViewHolder {

        private final FrescoImageWarpper icon;
        private final TextView nameView;

        public GameChooseHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.game_icon);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }

}
