/*
 * Shows the game center: a two-column grid of games fetched with HubListRequest, plus back and
 * invite buttons. onCreate wires the views and adapter, then loadGames sends the request through
 * HttpManager. On success the list goes to GameAdapter.updateGames on the UI thread; otherwise the
 * grid is hidden and an empty notice is shown. Each tap on a game, back or invite first reports an
 * entrance event through GameEntranceReporter with its own action code, then acts. GameAdapter
 * also toggles the activity's grid and notice visibility, so it shares those two views with the
 * activity.
 */
package com.app.game.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.game.match.dao.GameBean;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.net.callback.ResultCallback;
import app.live.config.UIUtils;
import app.game.match.bridge.GameEntranceReporter;
import app.game.match.request.HubListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏中心
 *
 */
public class GameCenterActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public RecyclerView recyclerView;
    public GameAdapter adapter;
    public TextView emptyNotice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_invite).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyNotice = findViewById(R.id.empty_notice);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new GameAdapter();
        recyclerView.setAdapter(adapter);
        // Called last so that recyclerView, emptyNotice and adapter are all assigned before the
        // callback can touch them.
        loadGames();
    }

    public final void loadGames() {
        HubListRequest request = new HubListRequest(false, 1, new ResultCallback() {
            @Override
            public void onResult(int resultCode, final Object result) {
                // Any code other than 1, or a result that is not a List, takes the failure path.
                // Both branches hand their view work to the main thread instead of touching views
                // inside the callback.
                if (resultCode == 1 && result instanceof List) {
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This is an unchecked cast, so the elements are assumed to be
                            // GameBean.
                            adapter.updateGames((List<GameBean>)result);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.GONE);
                            emptyNotice.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Reports entrance type 1 with action 2 for back and 3 for invite and "0" as the game
            // id. Game taps use action 1 with the real game id.
            GameEntranceReporter.reportGameEntrance((byte) 1, 2, "0");
            finish();
        } else if (id == R.id.iv_invite) {
            GameEntranceReporter.reportGameEntrance((byte) 1, 3, "0");
            openInviteActivity();
        }
    }

    public final void openInviteActivity() {
        GameInviteActivity.start(this);
    }

    public class GameAdapter extends RecyclerView.Adapter<GameViewHolder> {

        public List<GameBean> games = new ArrayList<>();

        @Override
        public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_center, null);
            final GameViewHolder holder = new GameViewHolder(view);
            // The listener is created once per holder and reads holder.position at click time, so
            // it follows whichever item the holder was last bound to.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameBean game = games.get(holder.position);
                    GameEntranceReporter.reportGameEntrance((byte) 1, 1, game.gameid);
                    GameMatchActivity.start(GameCenterActivity.this, game);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(GameViewHolder holder, int position) {
            GameBean game = games.get(position);
            // Refreshed on every bind. updateGames calls notifyDataSetChanged, so every visible
            // holder is rebound and its stored position updated after the list changes.
            holder.position = position;
            holder.nameView.setText(game.title);
            holder.playersView.setText(String.valueOf(game.playNum) + " players");
            holder.coverView.setImageURI(game.picUrl);
            // The gradient defaults to a flat fill in the playground bottom colour. The game's own
            // colours are used only when exactly two are given; for example, a list of three falls
            // back to the default.
            int[] colors = new int[2];
            colors[0] = UIUtils.getColorById(R.color.playground_bottom_bg_color);
            colors[1] = UIUtils.getColorById(R.color.playground_bottom_bg_color);
            if (game.colors != null && game.colors.size() == 2) {
                colors[0] = game.colors.get(0);
                colors[1] = game.colors.get(1);
            }
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.bottomView.setBackgroundDrawable(gd);
            } else {
                holder.bottomView.setBackground(gd);
            }
        }

        @Override
        public int getItemCount() {
            return games.size();
        }

        public void updateGames(List<GameBean> games) {
            // Visibility is decided from the incoming list before the contents are replaced: an
            // empty list hides the grid and shows the empty notice.
            if (games != null && games.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyNotice.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyNotice.setVisibility(View.VISIBLE);
            }
            // The games are copied into the adapter's own list, so later changes to the caller's
            // list do not reach the adapter.
            this.games.clear();
            this.games.addAll(games);
            notifyDataSetChanged();
        }
    }

    public static class GameViewHolder extends RecyclerView.ViewHolder {

        /**
         * Stores the adapter position from the last bind, which the item click listener reads.
         */
        public int position;
        public TextView nameView;
        public TextView playersView;
        public SimpleDraweeView coverView;
        public View bottomView;

        public GameViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.game_name);
            playersView = itemView.findViewById(R.id.game_players);
            coverView = itemView.findViewById(R.id.game_cover);
            bottomView = itemView.findViewById(R.id.ll_bottom);
        }
    }

}
