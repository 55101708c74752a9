/*
 * Shows a list of games as a four-column grid and passes taps to a GameClickListener. newInstance
 * sets the list and listener directly as fields, not through arguments, so only instances made
 * there carry data. onViewCreated attaches the inner GameGridAdapter, which reads the fragment's
 * games field each time it binds. Each cell shows a cover image, a title and a left-to-right
 * gradient mask; a tap reports the entrance and then calls the listener.
 */
package com.app.letter.view.chat;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.match.dao.GameBean;
import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.facebook.drawee.view.SimpleDraweeView;

import app.live.config.UIUtils;
import app.game.match.bridge.GameEntranceReporter;

import java.util.List;

public class GameGridFragment extends BaseFra {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public List<GameBean> games;
    public GameClickListener clickListener;

    public static GameGridFragment newInstance(List<GameBean> games, GameClickListener listener) {
        GameGridFragment fragment = new GameGridFragment();
        fragment.games = games;
        fragment.clickListener = listener;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.game_grid_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.game_grid_view);
        // Four columns per row, so a page of eight games fills two rows.
        layoutManager = new GridLayoutManager(view.getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new GameGridAdapter());
    }

    /**
     * An inner class, not static, so it reads games and clickListener from the enclosing fragment.
     */
    public class GameGridAdapter extends RecyclerView.Adapter<GameGridAdapter.GameViewHolder> {

        @Override
        public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.game_grid_item, null);
            return new GameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GameViewHolder holder, final int position) {
            GameBean game = games.get(position);

            holder.coverView.setImageURI(game.picUrl);

            // Both gradient stops start as the default color, and the game's own colors replace
            // them only when it has exactly two. For example, a list of three colors keeps the
            // default.
            int[] color = new int[2];
            color[0] = UIUtils.getColorById(R.color.playground_bottom_bg_color);
            color[1] = UIUtils.getColorById(R.color.playground_bottom_bg_color);
            if (game.colors != null && game.colors.size() == 2) {
                color[0] = game.colors.get(0);
                color[1] = game.colors.get(1);
            }

            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.maskView.setBackgroundDrawable(drawable);
            } else {
                holder.maskView.setBackground(drawable);
            }
            holder.titleView.setText(game.title);
            // The listener keeps the position from bind time and looks the game up again on click,
            // so it assumes the list has not shifted since the last bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported index is the position plus 2, so the first cell reports 2.
                    GameEntranceReporter.reportGameEntrance((byte) 9, position + 2, games.get(position).gameid);
                    clickListener.onGameClick(games.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty grid.
            return games != null ? games.size() : 0;
        }

        public class GameViewHolder extends RecyclerView.ViewHolder {

            public SimpleDraweeView coverView;
            public TextView titleView;
            public View maskView;

            public GameViewHolder(View itemView) {
                super(itemView);
                coverView = (SimpleDraweeView) itemView.findViewById(R.id.game_cover);
                titleView = (TextView) itemView.findViewById(R.id.game_title);
                maskView = itemView.findViewById(R.id.mask);
            }
        }
    }

    public interface GameClickListener {
        void onGameClick(GameBean game);
    }

}
