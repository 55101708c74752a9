package com.app.live.livemusic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorites list of the music panel: a row a song (title and artist, a play button, a delete
 * button); taps go to the LiveMusicCallBack.
 */
public class LiveMusicRecyAdapter extends RecyclerView.Adapter<LiveMusicRecyAdapter.Holder> {

    public interface LiveMusicCallBack {
        void onClickButton(MusicBean musicBean);

        void onClickItem(MusicBean musicBean);

        void onDeleteMusic(MusicBean musicBean);
    }

    private final Context context;
    private final LiveMusicCallBack callBack;
    private List<MusicBean> data = new ArrayList<>();

    public LiveMusicRecyAdapter(Context context, LiveMusicCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void setData(List<MusicBean> list) {
        data = list != null ? list : new ArrayList<MusicBean>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final MusicBean bean = data.get(position);
        holder.title.setText(bean.getTitle() + (bean.getArtist() != null ? " - " + bean.getArtist() : ""));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClickItem(bean);
            }
        });
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClickButton(bean);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onDeleteMusic(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView play;
        final TextView delete;

        Holder(LinearLayout row) {
            super(row);
            title = new TextView(row.getContext());
            play = new TextView(row.getContext());
            play.setText(">");
            delete = new TextView(row.getContext());
            delete.setText("x");
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(play);
            row.addView(delete);
        }
    }
}
